package com.rennovio.launcher.ui.Dialogs;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.framework.ui.components.buttons.HyperlinkButton;
import com.rennovio.launcher.bo.ResourceRequirements;
import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.properties.ApplicationProperties;
import com.rennovio.launcher.ui.components.Dialog.RoundedRectangleDialog;
import com.rennovio.launcher.ui.components.shared.GradientPanel;
import com.rennovio.launcher.ui.components.shared.RoundedButton;
import com.rennovio.launcher.ui.components.shared.UIConstants;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class MessageDialog extends RoundedRectangleDialog
{

	private RoundedButton	cancelButton;
	/**
	 * When the confirm button is pressed this is set to true
	 */
	private boolean			confirmed	= false;
	private RoundedButton	confirmButton;
	private String			message;
	private HyperlinkButton hyperlinkButton;

	private JLabel			messageLabel;

	public static MessageDialog constructDeleteDialog(Container parentFrame)
	{
		String title = LancherDictionary.lookup("xDeleteDialog.Title");
		String message = LancherDictionary.lookup("xDeleteDialog.Message");

		return new MessageDialog(title, message, new Dimension(300, 150), parentFrame);
	}

	public static MessageDialog constructDuplicateShortcutDialog(Container parentFrame)
	{
		String title = LancherDictionary.lookup("xShortcutExists");
		String message = LancherDictionary.lookup("xShortcutExistsMsg");

		return new MessageDialog(title, message, new Dimension(300, 150), parentFrame);
	}

	public static MessageDialog constructHyperlinkDialog(String title, String message, Container parentFrame, String hyperlink)
	{
		MessageDialog dialog = new MessageDialog(title, message, new Dimension(350, 250), parentFrame, hyperlink);
		dialog.hideCancelButton();
		
		return dialog;
	}

	public static MessageDialog constructLauncherUpdatesAvailableDialog(VersionNumber versionNumber, Container parentFrame)
	{
		String title = LancherDictionary.lookup("xUpdateAvailable.Title");
		String message = MessageFormat.format(LancherDictionary.lookup("xUpdateAvailable.Message"), versionNumber.toString());

		MessageDialog dialog = new MessageDialog(title, message, new Dimension(300, 175), parentFrame);
		dialog.overrideConfirmButtonText(LancherDictionary.lookup("xDownload"));

		return dialog;
	}

	public static MessageDialog constructSimpleErrorDialog(String title, String message, Container parentFrame)
	{
		MessageDialog dialog = new MessageDialog(title, message, new Dimension(300, 200), parentFrame);
		dialog.hideCancelButton();

		return dialog;
	}

	public static MessageDialog constructLauncherUpgradeNeededDialog(VersionNumber requiredLauncherVersion, Container parentFrame)
	{
		String title = LancherDictionary.lookup("xLauncherUpgrade.Title");
		String required = MessageFormat.format(LancherDictionary.lookup("xLauncherUpgrade.Message"), requiredLauncherVersion);
		return constructHyperlinkDialog(title, required, parentFrame, ApplicationProperties.instance().getLauncherSite().toString());
	}

	public static MessageDialog constructUpdatesNeededDialog(ResourceRequirements requirements, Container parentFrame)
	{
		String message = LancherDictionary.lookup("xUpdatesNeededDialog.Message");

		message += "<br>";

		if (requirements.requiresUI())
			message += "<br> - " + MessageFormat.format(LancherDictionary.lookup("xUpdatesNeededDialog.Message.MetasysVersion"), requirements.getProdVersion().toString());

		// the set will eliminate duplicates which is key since we are going to go through a Map here and we could have a match for the same locale
		// from the dictionary and language entries
		Set<Locale> localeSet = new HashSet<Locale>();

		// Release independent locale libraries: collect from the dictionary and language requirements
		if(requirements.isLocaleLibrariesReleaseIndependent())
		{
			if(requirements.getDictionaryRequirements().size() > 0 || requirements.getLanguageRequirements().size() > 0)
			{
				localeSet.addAll(requirements.getDictionaryRequirements().keySet());
				localeSet.addAll(requirements.getLanguageRequirements().keySet());


			}
			
		}
		// Otherwise use the required locales directly
		else if (requirements.getLocales().size() > 0)
		{
			localeSet.addAll(requirements.getLocales());
		}

		if (localeSet.size() > 0)
		{
			String langString = "";

			for (Locale locale : localeSet)
				langString += locale.getDisplayLanguage() + ", ";

			langString = langString.substring(0, langString.length() - 2);

			message += "<br> - " + MessageFormat.format(LancherDictionary.lookup("xUpdatesNeededDialog.Message.Language"), langString);
		}

		MessageDialog dialog = new MessageDialog(LancherDictionary.lookup("xUpdatesNeededDialog.Title"), message, new Dimension(300, 250), parentFrame);
		dialog.overrideConfirmButtonText(LancherDictionary.lookup("xUpdatesNeededDialog.ConfirmButton"));

		return dialog;
	}

	public static void showCommunicationsErrorDialog(Container parentFrame, String serverName, RuntimeMode mode)
	{

		String title = LancherDictionary.lookup("xCommErrorDialog.Title");
		String message = MessageFormat.format(LancherDictionary.lookup("xCommErrorDialog.Message"), serverName, mode.getName());

		message += "<br>";

		message += "<br>- " + LancherDictionary.lookup("xCommFailureReason.Network");
		message += "<br>- " + LancherDictionary.lookup("xCommFailureReason.Proxy");

		MessageDialog dialog = constructSimpleErrorDialog(title, message, parentFrame);
		dialog.setVisible(true);
	}

	public static void showInvalidArgsDialog()
	{
		String title = LancherDictionary.lookup("xQuickLaunch.InvalidArgsDialog.Title");
		String message = LancherDictionary.lookup("xQuickLaunch.InvalidArgsDialog.Message");

		MessageDialog dialog = constructSimpleErrorDialog(title, message, null);
		dialog.setVisible(true);
	}

	public static void showProxyTestDialog(String message, Container parentFrame)
	{
		String title = LancherDictionary.lookup("xProxyAutoConfigTestResults");

		MessageDialog dialog = new MessageDialog(title, message, new Dimension(300, 150), parentFrame);

		dialog.hideCancelButton();
		dialog.setVisible(true);
	}

	public static void showUnsupportedMetasysVersionDialog()
	{
		MessageDialog dialog = constructSimpleErrorDialog(LancherDictionary.lookup("xAdd Text"), LancherDictionary.lookup("xAdd more text"), null);
		dialog.setVisible(true);
	}

	private MessageDialog(final String title, final String message, final Dimension dialogSize, final Container parentFrame)
	{
		super(title, UIConstants.ALPHA, dialogSize, true, parentFrame, false);

		this.message = message;

		initUIComponents();

		addButtonListeners();

	}

	private MessageDialog(final String title, final String message, final Dimension dialogSize, final Container parentFrame, final String hyperlink)
	{
		super(title, UIConstants.ALPHA, dialogSize, true, parentFrame, false);

		this.message = message;
		this.hyperlinkButton = new HyperlinkButton(hyperlink);

		initUIComponents();

		addButtonListeners();

	}

	private void addButtonListeners()
	{
		confirmButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				confirmed = true;
				setVisible(false);
			}
		});

		cancelButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				setVisible(false);
			}
		});
	}

	public void hideCancelButton()
	{
		cancelButton.setVisible(false);
	}

	private void initUIComponents()
	{

		final GradientPanel localGradientPanel = new GradientPanel();

		localGradientPanel.setBorder(new EmptyBorder(2, 2, 2, 2));

		messageLabel = new JLabel();
		confirmButton = new RoundedButton();
		cancelButton = new RoundedButton();
		final JPanel localJPanel1 = new JPanel();

		localJPanel1.setOpaque(false);
		
		messageLabel.setText("<HTML>" + message + "</HTML>");

		confirmButton.setText(LancherDictionary.lookup("xOK"));
		cancelButton.setText(LancherDictionary.lookup("xCancel"));

		{
			localGradientPanel.setLayout(new BorderLayout(0, 0));

			JPanel textPanel = new JPanel(new BorderLayout(0,0));
			textPanel.setOpaque(false);
			
			textPanel.add(messageLabel, BorderLayout.NORTH);
			
			if(hyperlinkButton != null)
				textPanel.add(hyperlinkButton, BorderLayout.SOUTH);
			
			localGradientPanel.add(textPanel, BorderLayout.NORTH);
			
			{
				localJPanel1.setLayout(new GridBagLayout());
				localJPanel1.setSize(new Dimension(25, 100));
				localJPanel1.setMaximumSize(new Dimension(25, 35));
				localJPanel1.setPreferredSize(new Dimension(25, 35));
				localJPanel1.setMinimumSize(new Dimension(25, 35));
				{
					final GridBagConstraints localGridBagConstraints = new GridBagConstraints();

					localGridBagConstraints.gridx = 0;
					localGridBagConstraints.gridy = 0;
					localGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
					localGridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
					localGridBagConstraints.weightx = 0.5;
					localGridBagConstraints.insets = new Insets(2, 4, 2, 4);

					localJPanel1.add(confirmButton, localGridBagConstraints);
				}
				{
					final GridBagConstraints localGridBagConstraints = new GridBagConstraints();

					localGridBagConstraints.gridx = 1;
					localGridBagConstraints.gridy = 0;
					localGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
					localGridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
					localGridBagConstraints.weightx = 0.5;
					localGridBagConstraints.insets = new Insets(2, 4, 2, 4);

					localJPanel1.add(cancelButton, localGridBagConstraints);
				}

				localGradientPanel.add(localJPanel1, BorderLayout.SOUTH);

			}
		}

		this.addComponent(localGradientPanel, BorderLayout.CENTER);
	}

	public boolean isConfirmed()
	{
		return confirmed;
	}

	public void overrideConfirmButtonText(String newText)
	{
		confirmButton.setText(newText);
	}

	public void showCancelButton()
	{
		cancelButton.setVisible(true);
	}
}
