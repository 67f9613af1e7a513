/*
 * Wraps a download screen in a rounded dialog. The constructor only sets up the dialog frame,
 * `initialize` then builds the screen from the resource requirements and places it in the center,
 * and `wasSuccessful` reports the screen's outcome.
 */
package com.rennovio.launcher.ui.Dialogs;

import com.rennovio.components.versioning.VersionNumber;
import com.rennovio.launcher.bo.ResourceRequirements;
import com.rennovio.launcher.bo.RuntimeMode;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.ui.components.Dialog.RoundedRectangleDialog;
import com.rennovio.launcher.ui.components.screens.DownloadScreen;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

public class DownloadDialog extends RoundedRectangleDialog
{
   private DownloadScreen screen;

      public DownloadDialog(String title, float alpha, Dimension newSize, boolean modal, Container bottomComp, boolean resizable)
      {
         super(title, alpha, newSize, modal, bottomComp, resizable);
      }

      /**
       * Must run before `wasSuccessful`, since the screen field stays null until this call.
       */
      public void initialize(EventMediator eventMediator, ResourceRequirements resourceRequirements, String address, RuntimeMode runtimeMode, boolean uiReleaseIndependent, boolean localeLibrariesReleaseIndependent, VersionNumber prodVersion, boolean launcherLiteUsed)
      {
         screen = new DownloadScreen(eventMediator, resourceRequirements, address, runtimeMode, uiReleaseIndependent, localeLibrariesReleaseIndependent, prodVersion, launcherLiteUsed);
         this.addComponent(screen, BorderLayout.CENTER);
      }

      /**
       * Passes the screen's own outcome through; the dialog keeps no result of its own.
       */
      public boolean wasSuccessful()
      {
         return screen.wasSucessful();
      }
}
