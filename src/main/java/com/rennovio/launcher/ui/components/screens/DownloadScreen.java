/*
 * Shows a progress label, a progress bar and a Cancel button while a DownloadMetasysThread,
 * created in the constructor with this screen as an argument, carries out the download. The worker
 * is started from componentResized of the inner panel, so it begins only after that panel is first
 * laid out. Hiding the panel or pressing Cancel calls cancelDownload(true). The getters expose the
 * label, bar and button, and setSuccess stores the result that wasSucessful reports, which is
 * false until set.
 */
package com.rennovio.launcher.ui.components.screens;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.launcher.bo.ResourceRequirements;
import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.threads.DownloadMetasysThread;
import com.rennovio.launcher.ui.components.shared.GradientPanel;
import com.rennovio.launcher.ui.components.shared.RoundedButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("serial")
public class DownloadScreen extends JPanel implements ComponentListener {


    private EventMediator em;
    private GradientPanel main;
    private DownloadMetasysThread downloadWorker;
    private RoundedButton btnCancel;
    private JProgressBar progressBar;
    private JLabel lblDownloading;

    private boolean success = false;

    public DownloadScreen(EventMediator mediator, ResourceRequirements req, String address, RuntimeMode mode,
	    boolean uiReleaseIndependent, boolean localeLibrariesReleaseIndependent, VersionNumber prodVersion, boolean launcherLiteUsed) {
	em = mediator;
	initalizeComponents();
	// initalizeComponents runs first, so the label, bar and button already exist when the worker
	// receives this screen.
	downloadWorker = new DownloadMetasysThread(em, req, address, mode, this, uiReleaseIndependent, localeLibrariesReleaseIndependent, prodVersion,
		launcherLiteUsed);
    }

    /**
     * Thread.start on a thread that is no longer NEW throws IllegalThreadStateException, so this
     * state check is what makes repeated resize events harmless.
     */
    private void beginDownload() {
	if (downloadWorker.getState() == Thread.State.NEW) { // a later resize starts no second download
	    downloadWorker.start();
	}
    }

    @Override
    public void componentHidden(ComponentEvent e) {
	// Hiding the panel cancels the download even when Cancel was never pressed.
	downloadWorker.cancelDownload(true);
    }

    @Override
    public void componentMoved(ComponentEvent e) {

    }

    @Override
    public void componentResized(ComponentEvent e) {
	beginDownload();
    }

    @Override
    public void componentShown(ComponentEvent e) {

    }

    public RoundedButton getBtnCancel() {
	return btnCancel;
    }

    public JLabel getLblDownloading() {
	return lblDownloading;
    }

    public JProgressBar getProgressBar() {
	return progressBar;
    }

    private void initalizeComponents() {
	setLayout(new BorderLayout());

	main = new GradientPanel(new BorderLayout());
	main.setBorder(new EmptyBorder(2, 2, 2, 2));
	main.setOpaque(false);
	// The listener is added to main rather than to this panel, so the resize and hide events that
	// start and cancel the download come from main.
	main.addComponentListener(this);

	progressBar = new JProgressBar();

	btnCancel = new RoundedButton(LancherDictionary.lookup("xCancel"));
	btnCancel.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// The worker is told to cancel before the enclosing window is hidden.
		downloadWorker.cancelDownload(true);
		getTopLevelAncestor().setVisible(false);
	    }
	});

	lblDownloading = new JLabel();
	lblDownloading.setMaximumSize(new Dimension(350, 15));
	add(main, BorderLayout.CENTER);

	GridBagLayout gridBagLayout = new GridBagLayout();
	gridBagLayout.columnWidths = new int[] { 0, 0 };
	gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0 };
	// Each Double.MIN_VALUE weight marks a trailing empty column or row; the three components fill
	// rows 0 to 2 of column 0, which alone takes the extra width.
	gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
	gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
	main.setLayout(gridBagLayout);
	GridBagConstraints gbc_lblDownloading = new GridBagConstraints();
	gbc_lblDownloading.fill = GridBagConstraints.HORIZONTAL;
	gbc_lblDownloading.insets = new Insets(5, 5, 5, 5);
	gbc_lblDownloading.gridx = 0;
	gbc_lblDownloading.gridy = 0;
	main.add(lblDownloading, gbc_lblDownloading);
	GridBagConstraints gbc_progressBar = new GridBagConstraints();
	gbc_progressBar.insets = new Insets(5, 5, 5, 5);
	gbc_progressBar.fill = GridBagConstraints.HORIZONTAL;
	gbc_progressBar.gridx = 0;
	gbc_progressBar.gridy = 1;
	main.add(progressBar, gbc_progressBar);
	GridBagConstraints gbc_btnCancel = new GridBagConstraints();
	gbc_btnCancel.insets = new Insets(5, 5, 5, 5);
	gbc_btnCancel.fill = GridBagConstraints.HORIZONTAL;
	gbc_btnCancel.gridx = 0;
	gbc_btnCancel.gridy = 2;
	main.add(btnCancel, gbc_btnCancel);

    }

    public void setSuccess(boolean success) {
	this.success = success;
    }

    public boolean wasSucessful() {
	return success;
    }
}
