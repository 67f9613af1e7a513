/*
 * Shows localized error dialogs for the Lite launcher. Each static method fetches a title and a
 * message pattern from LancherDictionary by key, fills the pattern with MessageFormat, and makes
 * the resulting MessageDialog visible. The three mismatch dialogs also pass a link to a web page
 * on the endpoint.
 */
package com.rennovio.lite.ui.dialogs;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.ui.Dialogs.MessageDialog;

import java.awt.Container;
import java.text.MessageFormat;

/*
 * Message dialogs shown by the Lite launcher.
 */
public class MessageDialogCreatorLite {
	
	/*
	 * Opens up a Launcher Error Dialog with the default message.
	 */
	public static void showCommunicationsErrorDialogLite(Container parentContainer, String endPointName, RuntimeMode currentMode) {
		String title = LancherDictionary.lookup("xCommErrorDialog.Title");
		// Placeholder {0} receives the endpoint name and {1} the runtime mode's name, so
		// currentMode must not be null.
		String message = MessageFormat.format(LancherDictionary.lookup("xCommErrorDialog.Message"), endPointName, currentMode.getName());
		// HTML line breaks add a blank line and then a dash-led line giving the network failure
		// reason.
		message += "<br>";
		message += "<br>- ";
		message += LancherDictionary.lookup("xCommFailureReason.Network");
		MessageDialog.constructSimpleErrorDialog(title, message, parentContainer).setVisible(true);
	}
	
	/*
	 * Shows the MessageDialog when there is a compatibility issue.
	 */
	public static void showLegacyDialog(Container parentContainer, String endPointName, VersionNumber modeRequired, VersionNumber modeFound) {
		String url = "http://" + endPointName+"/metasys";
		// In the message pattern {0} is the required version, {1} the endpoint name and {2} the
		// version found; the OS and version dialogs below fill the same three slots.
		MessageDialog.constructHyperlinkDialog(
				LancherDictionary.lookup("xLite.Dialog.Legacy.Title"),
				MessageFormat.format(LancherDictionary.lookup("xLite.Dialog.Legacy.Message"), modeRequired.toString(), endPointName, modeFound.toString()),
				 parentContainer, url).setVisible(true);
	}

	/*
	 * Shows the MessageDialog when there is an OS mismatch.
	 */
	public static void showOSDialog(Container parentContainer, String endPointName, VersionNumber modeRequired, VersionNumber modeFound) {
		String url = "http://" + endPointName+"/metasys";
		MessageDialog.constructHyperlinkDialog(
				LancherDictionary.lookup("xLite.Dialog.OSMismatch.Title"),
				MessageFormat.format(LancherDictionary.lookup("xLite.Dialog.OSMismatch.Message"), modeRequired.toString(), endPointName, modeFound.toString()),
				 parentContainer, url).setVisible(true);
	}
	
	/*
	 * Shows the MessageDialog when there is an version mismatch.
	 */
	public static void showWrongVersionDialog(Container parentContainer, String endPointName, VersionNumber modeRequired, VersionNumber modeFound) {
		String url = "http://" + endPointName+"/metasys";
		MessageDialog.constructHyperlinkDialog(
				LancherDictionary.lookup("xLite.Dialog.VersionMismatch.Title"),
				MessageFormat.format(LancherDictionary.lookup("xLite.Dialog.VersionMismatch.Message"), modeRequired.toString(), endPointName, modeFound.toString()),
				 parentContainer, url).setVisible(true);
	}
}
