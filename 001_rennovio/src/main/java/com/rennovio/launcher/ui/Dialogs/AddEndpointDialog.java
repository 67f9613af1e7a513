package com.rennovio.launcher.ui.Dialogs;

import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.ui.components.Dialog.RoundedRectangleDialog;
import com.rennovio.launcher.ui.components.screens.AddEndpointScreen;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

public class AddEndpointDialog extends RoundedRectangleDialog
{
   private AddEndpointScreen screen;

   public AddEndpointDialog(String title, float alpha, Dimension newSize, boolean centerOnMainFrame, Container bottomComp, boolean screenCapture, EventMediator eventMediator)
   {
      super(title, alpha, newSize, centerOnMainFrame, bottomComp, screenCapture);
      initializeComponents(eventMediator);
   }

   public AddEndpointDialog(String title, float alpha, boolean centerOnMainFrame, Container bottomComp, boolean screenCapture, EventMediator eventMediator)
   {
      super(title, alpha, centerOnMainFrame, bottomComp, screenCapture);
      initializeComponents(eventMediator);
   }

   public AddEndpointDialog(String title, float alpha, boolean screenCapture, boolean centerOnMainFrame, EventMediator eventMediator)
   {
      super(title, alpha, screenCapture, centerOnMainFrame);
      initializeComponents(eventMediator);
   }

   private void initializeComponents(EventMediator eventMediator)
   {
      screen = new AddEndpointScreen(eventMediator);
      this.addComponent(screen, BorderLayout.CENTER);

      // the screen listens for this dialog's window events
      this.addWindowListener(screen);
   }
}
