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

      public DownloadDialog(String title, float alpha, Dimension newSize, boolean centerOnMainFrame, Container bottomComp, boolean screenCapture)
      {
         super(title, alpha, newSize, centerOnMainFrame, bottomComp, screenCapture);
      }

      public void initialize(EventMediator eventMediator, ResourceRequirements resourceRequirements, String resourceDirPath, RuntimeMode runtimeMode, boolean allowBypassMode, boolean respondToPortConflict, VersionNumber currentLauncherVersion, boolean isRollback)
      {
         screen = new DownloadScreen(eventMediator, resourceRequirements, resourceDirPath, runtimeMode, allowBypassMode, respondToPortConflict, currentLauncherVersion, isRollback);
         this.addComponent(screen, BorderLayout.CENTER);
      }

      public boolean wasSuccessful()
      {
         return screen.wasSucessful();
      }
}
