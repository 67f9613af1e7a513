package com.rennovio.lite.ui.dialogs;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.ui.Dialogs.MessageDialog;

import java.awt.Container;
import java.text.MessageFormat;

/**
 * Creates the message dialogs used for the Lite applications
 */
public class MessageDialogCreatorLite {

  public static void showCommunicationsErrorDialogLite(Container parentDialog, String endPointAddress, RuntimeMode runtimeMode) {

    String title = LancherDictionary.lookup("xCommErrorDialog.Title");
    String msg = MessageFormat.format(LancherDictionary.lookup("xCommErrorDialog.Message"), endPointAddress, runtimeMode.getName()) + "<br>";
    String reason = "<br>- " + LancherDictionary.lookup("xCommFailureReason.Network");
    MessageDialog dialog = MessageDialog.constructSimpleErrorDialog(title, (msg + reason), parentDialog);
    dialog.setVisible(true);
  }

  public static void showLegacyDialog(Container parentDialog, String endPointAddress, VersionNumber endPointVersion, VersionNumber appVersion) {

    String title = LancherDictionary.lookup("xLite.Dialog.Legacy.Title");
    String msg = MessageFormat.format(LancherDictionary.lookup("xLite.Dialog.Legacy.Message"), endPointVersion.toString(), endPointAddress, appVersion.toString());
    MessageDialog.constructHyperlinkDialog(title, msg, parentDialog, "http://" + endPointAddress + "/metasys").setVisible(true);
  }

  public static void showOSDialog(Container parentDialog, String endPointAddress, VersionNumber endPointVersion, VersionNumber appVersion) {

    String title = LancherDictionary.lookup("xLite.Dialog.OSMismatch.Title");
    String msg = MessageFormat.format(LancherDictionary.lookup("xLite.Dialog.OSMismatch.Message"), endPointVersion.toString(), endPointAddress, appVersion.toString());
    MessageDialog.constructHyperlinkDialog(title, msg, parentDialog, "http://" + endPointAddress + "/metasys").setVisible(true);
  }

  public static void showWrongVersionDialog(Container parentDialog, String endPointAddress, VersionNumber endPointVersion, VersionNumber appVersion) {

    String title = LancherDictionary.lookup("xLite.Dialog.VersionMismatch.Title");
    String msg = MessageFormat.format(LancherDictionary.lookup("xLite.Dialog.VersionMismatch.Message"), endPointVersion.toString(), endPointAddress, appVersion.toString());
    MessageDialog.constructHyperlinkDialog(title, msg, parentDialog, "http://" + endPointAddress + "/metasys").setVisible(true);
  }

}
