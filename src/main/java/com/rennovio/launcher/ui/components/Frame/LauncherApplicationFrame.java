package com.rennovio.launcher.ui.components.Frame;

import com.rennovio.launcher.dao.interfaces.OptionsSaver;
import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.shared.Globals;
import com.rennovio.launcher.ui.components.shared.UIConstants;
import com.rennovio.launcher.ui.components.utilities.AWTUtilitiesWrapper;

import java.awt.AWTException;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.net.URL;

import javax.swing.JFrame;

public class LauncherApplicationFrame extends RoundedRectangleFrame implements WindowListener, WindowFocusListener, WindowStateListener {



	private MenuItem itmShow;
	private MenuItem itmExit;
	private RoundedFrameMouseInputListener mouseInputListener = new RoundedFrameMouseInputListener(this);
	private PopupMenu popup;
	private SystemTray tray;
	private TrayIcon trayIcon;
	private final OptionsSaver options = ServiceLocator.getInstance().getService(OptionsSaver.class);

	public LauncherApplicationFrame(String title, int cornerRadius, float alpha) {
		super(title,cornerRadius,alpha);
		this.initalizeComponents(title,cornerRadius,alpha);
	}
	
	private void addEventListeners(){
		this.addWindowFocusListener(new WindowAdapter () {
			public void windowGainedFocus(WindowEvent e) {
				setFocusColors(true);
			}

			public void windowLostFocus(WindowEvent e) {
				setFocusColors(false);
			}
		});
		
		this.popup.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				restore();
			}
		});

		this.itmExit.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});

		// The tray icon only exists when the system tray is supported
		if (this.trayIcon != null) {
			this.trayIcon.addMouseListener(new MouseAdapter () {
			    public void mouseReleased(MouseEvent e) {
			        if (e.getClickCount() == 2) {
			        	restore();
			        }
			    }
			});
		}
	}

	private void initalizeComponents(String title, int cornerRadius, float alpha) {
		
		this.addWindowListener(this);
		this.addWindowFocusListener(this);
		this.addWindowStateListener(this);
		
		this.setMinimumSize(new Dimension(600,400));

		this.popup = new PopupMenu();

		this.itmShow = new MenuItem(LancherDictionary.lookup("xShowApplication"));
		this.itmShow.setActionCommand("Show");
		this.itmExit = new MenuItem(LancherDictionary.lookup("xExit"));
		this.itmExit.setActionCommand("Exit");
		this.popup.add(itmShow);
		this.popup.add(itmExit);
		
		Globals.taskBarPopupMenu = popup;
		
		this.getRootPane().addMouseListener(mouseInputListener);
		this.getRootPane().addMouseMotionListener(mouseInputListener);

		ClassLoader classloader = this.getClass().getClassLoader();
		URL iconURL = classloader.getResource("launcher_icon.png");

		if (SystemTray.isSupported()) {
			iconURL = classloader.getResource("launcher_icon_small.png");
			Image image = Toolkit.getDefaultToolkit().getImage(iconURL);
			this.tray = SystemTray.getSystemTray();
			this.trayIcon = new TrayIcon(image, LancherDictionary.lookup("xApplicationName"), this.popup);
		}
		
		this.addEventListeners();
	}

	/* (non-Javadoc)
	 * @see com.rennovio.launcher.ui.components.Frame.RoundedRectangleFrame#restore()
	 */
	@Override
	public void restore() {
		if (this.tray != null)
			this.tray.remove(this.trayIcon);
		this.setExtendedState(this.getExtendedState() & ~JFrame.ICONIFIED);
		this.setVisible(true);
		this.setAlwaysOnTop(true);
		this.toFront();
		this.requestFocus();
		this.setAlwaysOnTop(false);
	}
	
	/**
	 * Sets the focus colors.
	 * 
	 * @param b
	 *            the new focus colors
	 */
	private void setFocusColors(boolean b) {
		if (b) {
			AWTUtilitiesWrapper.setWindowOpacity(this, alpha);
		} else {
			AWTUtilitiesWrapper.setWindowOpacity(this, alpha - UIConstants.ALPHA_NON_FOCUS);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.WindowListener#windowActivated(java.awt.event.
	 * WindowEvent)
	 */
	@Override
	public void windowActivated(WindowEvent arg0) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowClosed(WindowEvent arg0) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowClosing(WindowEvent arg0) {
		System.exit(0);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.
	 * WindowEvent)
	 */
	@Override
	public void windowDeactivated(WindowEvent arg0) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.
	 * WindowEvent)
	 */
	@Override
	public void windowDeiconified(WindowEvent arg0) {

		if(options.getOptions().isMinToSysTray() && tray != null)tray.remove(trayIcon);
		this.restore();

	}

	

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent
	 * )
	 */
	@Override
	public void windowIconified(WindowEvent e) {
		
		if(options.getOptions().isMinToSysTray() && tray != null){
			try { 
				tray.add(trayIcon); } 
			catch (AWTException exc) { 
				exc.printStackTrace(); 
				return; // no tray icon to bring the window back from
			} 
			setVisible(false);
		}
	}

	

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowOpened(WindowEvent arg0) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.WindowStateListener#windowStateChanged(java.awt.event.
	 * WindowEvent)
	 */
	@Override
	public void windowStateChanged(WindowEvent e) {

		this.rp.notifyWindowChanged(this.getExtendedState());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.WindowFocusListener#windowGainedFocus(java.awt.event.WindowEvent
	 * )
	 */
	@Override
	public void windowGainedFocus(WindowEvent arg0) {
		this.setMaxBounds();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.WindowFocusListener#windowLostFocus(java.awt.event.WindowEvent
	 * )
	 */
	@Override
	public void windowLostFocus(WindowEvent arg0) {

	}

}
