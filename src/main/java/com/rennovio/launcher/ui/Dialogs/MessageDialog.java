/*
 * Builds modal message dialogs that show an HTML message, an OK button, a Cancel button and an
 * optional hyperlink. Static construct methods look up localized title and message text, fill
 * placeholders with `MessageFormat`, pick a fixed size and adjust the buttons, while the show
 * methods also make the dialog visible at once. Both private constructors store the message, build
 * the components, then attach listeners, so later changes such as hiding Cancel or renaming the
 * confirm button always find the buttons in place. Only the confirm listener sets the confirmed
 * flag, which callers read through `isConfirmed` once the dialog is hidden.
 */
package com.rennovio.launcher.ui.Dialogs;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.framework.ui.components.buttons.HyperlinkButton;
import com.rennovio.launcher.bo.EndPoint;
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
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class MessageDialog extends RoundedRectangleDialog
{
   private JLabel messageLabel;
   private RoundedButton confirmButton;
   private RoundedButton cancelButton;
   private HyperlinkButton hyperlinkButton;

   private String message;
   /**
    * Set only by the confirm button; Cancel, or any other way of hiding the dialog, leaves it
    * false.
    */
   private boolean confirmed = false;

   /**
    * The message puts the localized prompt first, then a blank line, then the endpoint's
    * description followed by its address in parentheses.
    */
   public static MessageDialog constructDeleteDialog(Container bottomLevelComp, EndPoint selectedEndpoint)
   {
      String title = LancherDictionary.lookup("xDeleteDialog.Title");
      StringBuilder message = new StringBuilder();
      message.append(LancherDictionary.lookup("xDeleteDialog.Message") + "<br>");
      message.append("<br>" + selectedEndpoint.getDescription() + " (" + selectedEndpoint.getAddress() + ")");
      return new MessageDialog(title, message.toString(), new Dimension(300, 150), bottomLevelComp);
   }
   
   public static MessageDialog constructDuplicateShortcutDialog(Container bottomLevelComp)
   {
      String title = LancherDictionary.lookup("xShortcutExists");
      String message = LancherDictionary.lookup("xShortcutExistsMsg");
      return new MessageDialog(title, message, new Dimension(300, 150), bottomLevelComp);
   }
   
   /**
    * Shows the link below the message and keeps only the confirm button, since the cancel button
    * is hidden.
    */
   public static MessageDialog constructHyperlinkDialog(String title, String message, Container bottomLevelComp, String link)
   {
      MessageDialog dlg = new MessageDialog(title, message, new Dimension(350, 250), bottomLevelComp, link);
      dlg.hideCancelButton();
      return dlg;
   }

   public static MessageDialog constructLauncherUpdatesAvailableDialog(VersionNumber newVersion, Container bottomLevelComp)
   {
      String title = LancherDictionary.lookup("xUpdateAvailable.Title");
      String message = LancherDictionary.lookup("xUpdateAvailable.Message");
      // Passes the version string as argument 0 to the localized pattern; the confirm button is
      // then relabelled with the download text.
      message = MessageFormat.format(message, newVersion.toString());
      MessageDialog dlg = new MessageDialog(title, message, new Dimension(300, 175), bottomLevelComp);
      dlg.overrideConfirmButtonText(LancherDictionary.lookup("xDownload"));
      return dlg;
   }

   public static MessageDialog constructSimpleErrorDialog(String title, String message, Container parent)
   {
      MessageDialog dlg = new MessageDialog(title, message, new Dimension(300, 200), parent);
      dlg.hideCancelButton();
      return dlg;
   }
   
   public static MessageDialog constructLauncherUpgradeNeededDialog(VersionNumber newVersion, Container parent)
   {
      String title = LancherDictionary.lookup("xLauncherUpgrade.Title");
      String message = LancherDictionary.lookup("xLauncherUpgrade.Message");
      // The version object is passed as is, and `MessageFormat` formats it through its `toString`,
      // the same text the launcher-update dialog passes explicitly.
      message = MessageFormat.format(message, newVersion);
      // The launcher site from application properties becomes the hyperlink, so this dialog offers
      // only an OK button.
      String webSite = ApplicationProperties.instance().getLauncherSite().toString();
      return MessageDialog.constructHyperlinkDialog(title, message, parent, webSite);
   }
   
   public static MessageDialog constructLanguageInstallFailedDialog(String language, Container parent)
   {
      String title = LancherDictionary.lookup("xLanguageInstallFailed.Title");
      String message = LancherDictionary.lookup("xLanguageInstallFailed.Message");
      message = MessageFormat.format(message, language);
      return new MessageDialog(title, message, new Dimension(300, 250), parent);
   }
   
   /**
    * The message stacks the general warning, the untrusted-file line with the resource name and
    * file path formatted in, and the allow question, separated by blank lines; the dialog is also
    * kept above other windows.
    */
   public static MessageDialog constructAllowUntrustedFilesDialog(String resourceName, String resourceFilePath, Container parent)
   {
      StringBuilder messageBuilder = new StringBuilder(LancherDictionary.lookup("xAllowUntrustedFiles.Message") + "<br>");
      messageBuilder.append("<br>" + MessageFormat.format(LancherDictionary.lookup("xAllowUntrustedFiles.Message.UntrustedFile"), resourceName, resourceFilePath));
      messageBuilder.append("<br><br>" + LancherDictionary.lookup("xAllowUntrustedFiles.Message.Allow"));
      
      MessageDialog dlg = new MessageDialog(LancherDictionary.lookup("xAllowUntrustedFiles.Title"), messageBuilder.toString(), new Dimension(350, 200), parent);
      dlg.overrideConfirmButtonText(LancherDictionary.lookup("xAllowUntrustedFiles.ConfirmButton"));
      dlg.setAlwaysOnTop(true);
      return dlg;
   }
   
   public static MessageDialog constructUpdatesNeededDialog(ResourceRequirements resourceRequirements, Container parent)
   {      
      //build the message describing which resources need to be downloaded
      StringBuilder message = new StringBuilder(LancherDictionary.lookup("xUpdatesNeededDialog.Message") + "<br>");
      
      // Lists the product version only when the UI itself must be downloaded.
      if (resourceRequirements.requiresUI())
      {
         message.append("<br> - " + MessageFormat.format(LancherDictionary.lookup("xUpdatesNeededDialog.Message.MetasysVersion"), resourceRequirements.getProdVersion().toString()));
      }
            
      //determine whether the launcher is requesting dictionaries, languages, or both
      Set<Locale> localesNeeded = new HashSet<Locale>();
      // When locale libraries are release independent, the needed languages are the keys of the
      // dictionary and language requirement maps together; otherwise they come from the general
      // locale list. The set merges a locale present in both maps into one entry.
      if (resourceRequirements.isLocaleLibrariesReleaseIndependent())
      {
         if ((resourceRequirements.getDictionaryRequirements().size() > 0) ||
             (resourceRequirements.getLanguageRequirements().size() > 0))
         {
            localesNeeded.addAll(resourceRequirements.getDictionaryRequirements().keySet());
            localesNeeded.addAll(resourceRequirements.getLanguageRequirements().keySet());            
         }
      }
      else
      {
         if (resourceRequirements.getLocales().size() > 0)
         {
            localesNeeded.addAll(resourceRequirements.getLocales());
         }
      }
      
      //build a string of the locales needed and them append to the message
      if (localesNeeded.size() > 0)
      {
         // Joins display languages with ", " and trims the trailing separator: English and German
         // give "English, German, " and then "English, German". The set is a `HashSet`, so the
         // order of the languages is not fixed. The trim never meets an empty string, because this
         // block needs at least one locale.
         String localeString = "";
         Iterator<Locale> iter = localesNeeded.iterator();
         while (iter.hasNext())
         {
            Locale locale = iter.next();
            localeString += (locale.getDisplayLanguage() + ", ");
         }
         
         //remove the last ", "
         localeString = localeString.substring(0, (localeString.length() - 2));
         
         //append to message
         message.append("<br> - " + MessageFormat.format(LancherDictionary.lookup("xUpdatesNeededDialog.Message.Language"), localeString));
      }      
      
      if ((resourceRequirements.getUIVersion().isGreaterThanOrEqualTo(new VersionNumber("10.3.0.0"))) && (resourceRequirements.getUIVersion().isLessThan(new VersionNumber("10.4.0.0"))))
      {
         if (resourceRequirements.requiresGraphics())
         {
            message.append("<br> - " + MessageFormat.format("Graphics required: {0}", resourceRequirements.getGraphicsVersion()));
         }
      }
      
      // Callers learn through `isConfirmed` whether the user accepted the listed updates with the
      // relabelled confirm button.
      MessageDialog dlg = new MessageDialog(LancherDictionary.lookup("xUpdatesNeededDialog.Title"), message.toString(), new Dimension(300, 250), parent);
      dlg.overrideConfirmButtonText(LancherDictionary.lookup("xUpdatesNeededDialog.ConfirmButton"));

      return dlg;
   }

   /**
    * Show dialog that explains that a communication error has occurred
    */
   public static void showCommunicationsErrorDialog(Container parent, String host, RuntimeMode runtimeMode)
   {
      // The message fills the host and runtime mode name into the localized text, then lists
      // network and proxy problems as possible causes; the simple error dialog hides Cancel.
      String title = LancherDictionary.lookup("xCommErrorDialog.Title");
      StringBuilder message = new StringBuilder();
      message.append(MessageFormat.format(LancherDictionary.lookup("xCommErrorDialog.Message"), host, runtimeMode.getName()) + "<br>");
      message.append("<br>- " + LancherDictionary.lookup("xCommFailureReason.Network"));
      message.append("<br>- " + LancherDictionary.lookup("xCommFailureReason.Proxy"));

      MessageDialog dlg = MessageDialog.constructSimpleErrorDialog(title, message.toString(), parent);
      dlg.setVisible(true);
   }

   /**
    * launched when the user quick-launches the launcher incorrectly
    */
   public static void showInvalidArgsDialog()
   {
      String header = LancherDictionary.lookup("xQuickLaunch.InvalidArgsDialog.Title");
      String msg = LancherDictionary.lookup("xQuickLaunch.InvalidArgsDialog.Message");
      // Passes null as the parent, since no launcher window is available here.
      MessageDialog dlg = MessageDialog.constructSimpleErrorDialog(header, msg, null);
      dlg.setVisible(true);
   }
   
   /**
    * launched when the user launches the automatic proxy configuration test and
    * the dialog with the results
    */
   public static void showProxyTestDialog(String message, Container parent)
   {
      String title = LancherDictionary.lookup("xProxyAutoConfigTestResults");
      // Uses the same size as the delete dialog and is shown with only the OK button.
      MessageDialog dlg = new MessageDialog(title, message, new Dimension(300, 150), parent);
      dlg.hideCancelButton();
      dlg.setVisible(true);
   }
   
   public static void showUnsupportedMetasysVersionDialog()
   {
      String header = LancherDictionary.lookup("xAdd Text");
      String msg = LancherDictionary.lookup("xAdd more text");
      MessageDialog dlg = MessageDialog.constructSimpleErrorDialog(header, msg, null);
      dlg.setVisible(true);
   }
   
   /**
    * Modal and not resizable; `initUIComponents` must precede `addButtonListeners`, which would
    * otherwise meet null buttons.
    */
   private MessageDialog(String header, String message, Dimension dialogSize, Container parent)
   {
      super(header, UIConstants.ALPHA, dialogSize, true, parent, false);
      this.message = message;
      initUIComponents();
      addButtonListeners();
   }

   private MessageDialog(String header, String message, Dimension dialogSize, Container parent, String hyperlink)
   {
      super(header, UIConstants.ALPHA, dialogSize, true, parent, false);
      this.message = message;
      // Created before `initUIComponents`, which adds it under the message only when this field is
      // non-null.
      hyperlinkButton = new HyperlinkButton(hyperlink);
      initUIComponents();
      addButtonListeners();
   }
   
   private void addButtonListeners()
   {
      confirmButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            // Records confirmation before hiding, so a caller that checks `isConfirmed` after the
            // dialog closes sees true.
            MessageDialog.this.confirmed = true;
            MessageDialog.this.setVisible(false);
         }      
      });
      
      cancelButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent evt)
         {
            // Only hides the dialog; confirmed keeps its current value.
            MessageDialog.this.setVisible(false);
         }      
      });
   }

   public void hideCancelButton()
   {
      cancelButton.setVisible(false);
   }
   
   private void initUIComponents()
   {
      //init components
      GradientPanel dialogPanel = new GradientPanel();
      dialogPanel.setBorder(new EmptyBorder(2, 2, 2, 2));
      messageLabel = new JLabel();
      confirmButton = new RoundedButton();
      cancelButton = new RoundedButton();  
 
      //setup all the fields
      JPanel buttonPanel = new JPanel();
      buttonPanel.setOpaque(false);
      // Wrapping the text in HTML makes the `JLabel` render the `<br>` tags that the construct
      // methods put into messages as line breaks.
      messageLabel.setText("<HTML>" + message + "</HTML>");
      confirmButton.setText(LancherDictionary.lookup("xOK"));
      cancelButton.setText(LancherDictionary.lookup("xCancel"));

      dialogPanel.setLayout(new BorderLayout(0, 0));

      JPanel messagePanel = new JPanel(new BorderLayout(0, 0));
      messagePanel.setOpaque(false);
      messagePanel.add(messageLabel, BorderLayout.NORTH);
      if (hyperlinkButton != null)
      {
         messagePanel.add(hyperlinkButton, BorderLayout.SOUTH);
      }
      
      dialogPanel.add(messagePanel, BorderLayout.NORTH);
      // The buttons sit in columns 0 and 1 with an equal `weightx` of 0.5, so they share the row
      // width evenly; `GridBagLayout` skips a hidden cancel button, and the confirm button then
      // takes the extra space.
      buttonPanel.setLayout(new GridBagLayout());
      // Preferred, minimum and maximum sizes share a height of 35, which fixes the height of the
      // button row in the dialog's south area.
      buttonPanel.setSize(new Dimension(25, 100));
      buttonPanel.setMaximumSize(new Dimension(25, 35));
      buttonPanel.setPreferredSize(new Dimension(25, 35));
      buttonPanel.setMinimumSize(new Dimension(25, 35));

      GridBagConstraints gc = new GridBagConstraints();
      gc.gridx = 0;
      gc.gridy = 0;
      gc.fill = GridBagConstraints.HORIZONTAL;
      gc.anchor = GridBagConstraints.NORTHWEST;
      gc.weightx = .5;
      gc.insets = new Insets(2, 4, 2, 4);
      buttonPanel.add(confirmButton, gc);

      GridBagConstraints gc2 = new GridBagConstraints();
      gc2.gridx = 1;
      gc2.gridy = 0;
      gc2.fill = GridBagConstraints.HORIZONTAL;
      gc2.anchor = GridBagConstraints.NORTHWEST;
      gc2.weightx = .5;
      gc2.insets = new Insets(2, 4, 2, 4);
      buttonPanel.add(cancelButton, gc2);

      dialogPanel.add(buttonPanel, BorderLayout.SOUTH);
      // The finished panel goes into the rounded dialog's center through its `addComponent`
      // method.
      this.addComponent(dialogPanel, BorderLayout.CENTER);
   }

   /**
    * Reads the flag set by the confirm button; it is false until that button is pressed.
    */
   public boolean isConfirmed()
   {
      return confirmed;
   }

   public void overrideConfirmButtonText(String text)
   {
      confirmButton.setText(text);
   }

   /**
    * Undoes `hideCancelButton` for dialogs built by the construct methods that hide Cancel.
    */
   public void showCancelButton()
   {
      cancelButton.setVisible(true);
   }

}
