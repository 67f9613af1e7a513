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

public class LauncherApplicationFrame extends RoundedRectangleFrame implements WindowListener, WindowFocusListener, WindowStateListener {

	private MenuItem itmShow;
	private MenuItem itmExit;
	private RoundedFrameMouseInputListener mouseInputListener = new RoundedFrameMouseInputListener(this);
	private PopupMenu popup;
	private SystemTray tray;
	private TrayIcon trayIcon;
	
	private final OptionsSaver options = ServiceLocator.getInstance().getService(OptionsSaver.class);

	public LauncherApplicationFrame(String title, int cornerRadius, float offset) {
		super(title, cornerRadius, offset);
		initalizeComponents(title, cornerRadius, offset);
	}

	private void addEventListeners() {
		
		this.getFrames()[0].addWindowFocusListener(new WindowAdapter() {
			public void windowGainedFocus(WindowEvent e) {
				setFocusColors(true);
			}

			public void windowLostFocus(WindowEvent e) {
				setFocusColors(false);
			}
		});

		popup.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent args0) {
				restore();
			}
		});

		itmExit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				System.exit(0);
			}
		});

		// the tray icon only exists when the system tray is supported
		if (trayIcon != null) {
			trayIcon.addMouseListener(new MouseAdapter() {

				@Override
				public void mouseReleased(MouseEvent arg0) {
					if (arg0.getClickCount() == 2)
						restore();
				}
			});
		}
	}

	
	private void initalizeComponents(String title, int cornerRadius, float offset) {
		addWindowListener(this); 
		addWindowFocusListener(this);
		addWindowStateListener(this);
		
		setMinimumSize( new Dimension(600,400));
		
		popup = new PopupMenu();		
		itmShow = new MenuItem(LancherDictionary.lookup("xShowApplication"));
		itmShow.setActionCommand("Show");
		itmExit = new MenuItem(LancherDictionary.lookup("xExit"));
		itmExit.setActionCommand("Exit");

		popup.add(itmShow);
		popup.add(itmExit);
		
		Globals.taskBarPopupMenu = popup;
		getRootPane().addMouseListener(mouseInputListener);
		getRootPane().addMouseMotionListener(mouseInputListener);

		Image trayImage;

		ClassLoader cl = this.getClass().getClassLoader();
		URL iconURL = cl.getResource("launcher_icon.png");
		if (SystemTray.isSupported()) {
			iconURL = cl.getResource("launcher_icon_small.png");
			trayImage = Toolkit.getDefaultToolkit().getImage(iconURL);
			tray = SystemTray.getSystemTray();
			trayIcon = new TrayIcon(trayImage, LancherDictionary.lookup("xApplicationName"), popup);
		}
		addEventListeners();
	}

	/** This method restores this applications which is minimized. */
	public void restore() {
		if (tray != null)
			tray.remove(trayIcon);
		setExtendedState(getExtendedState() & ~java.awt.Frame.ICONIFIED);
		setVisible(true);
		setAlwaysOnTop(true);
		toFront();
		requestFocus();
		setAlwaysOnTop(false);
	}

	private void setFocusColors(boolean focus) {
		if (focus) {
			AWTUtilitiesWrapper.setWindowOpacity(this, alpha);
		} else {
			AWTUtilitiesWrapper.setWindowOpacity(this, alpha - UIConstants.ALPHA_NON_FOCUS);
		}
	}

	@Override
	public void windowActivated(WindowEvent arg0) {
		
	}

	@Override
	public void windowClosed(WindowEvent arg0) {
		
	}

	@Override
	public void windowClosing(WindowEvent arg0) {
		System.exit(0);
	}

	@Override
	public void windowDeactivated(WindowEvent arg0) {
		
	}

	@Override
	public void windowDeiconified(WindowEvent arg0) {
		if (tray != null && options.getOptions().isMinToSysTray())
			tray.remove(trayIcon);
		restore();
	}

	@Override
	public void windowGainedFocus(WindowEvent arg0) {
		setMaxBounds();
	}

	@Override
	public void windowIconified(WindowEvent arg0) {
		if (tray != null && options.getOptions().isMinToSysTray()) {
			try {
				tray.add(trayIcon);
			} catch (AWTException e) {
				e.printStackTrace();
			}

			setVisible(false);
		}
	}

	@Override
	public void windowLostFocus(WindowEvent arg0) {
		
	}

	@Override
	public void windowOpened(WindowEvent arg0) {
		
	}

	@Override
	public void windowStateChanged(WindowEvent arg0) {
		rp.notifyWindowChanged(getExtendedState());
	}

}
