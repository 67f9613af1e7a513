package com.rennovio.launcher.ui.components.actions;

import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.shared.Globals;
import com.rennovio.launcher.ui.Dialogs.MessageDialog;
import com.rennovio.launcher.ui.components.panels.GridPanel;
import com.rennovio.launcher.ui.components.panels.TabPanel;

import java.awt.Container;
import java.awt.Menu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DeleteAction implements ActionListener, KeyListener {
   
   private Container parent;
   private ChangeListener buttonEnablementChangeListener;
   private EventMediator em;
   private static void deletePopupMenuItem(String value) {
      EndPoint endPoint = new EndPoint(value);
      for (int i = 0; i < Globals.taskBarPopupMenu.getItemCount(); i++) {
         if (Globals.taskBarPopupMenu.getItem(i) instanceof Menu) {
            Menu menuItem = (Menu) Globals.taskBarPopupMenu.getItem(i);
            if (menuItem.getActionCommand().equals("ONLINE") || 
               menuItem.getActionCommand().equals("CONFIG") || 
               menuItem.getActionCommand().equals("OTHER")) {
               for (int j = 0; j < menuItem.getItemCount(); j++) {
                  if (endPoint.equals(new EndPoint(menuItem.getItem(j).getActionCommand()))) {
                     menuItem.remove(j);
                     if(menuItem.getItemCount() == 0){
                        menuItem.setEnabled(false);
                     }
                  }
               }
            }
         }
      }
   }
 
   /**
    * @param buttonEnablementChangeListener
    *            notified when the deleted endpoint leaves nothing selected
    */
   public DeleteAction(Container parent, ChangeListener buttonEnablementChangeListener, EventMediator em) {
      super();
      this.buttonEnablementChangeListener = buttonEnablementChangeListener;
      this.parent = parent;
      this.em = em;
   }

   /* (non-Javadoc)
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
   public void actionPerformed(ActionEvent e) {
      show();
   }
   
    /* (non-Javadoc)
    * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
    */
   public void keyPressed(KeyEvent e) {}

   /* (non-Javadoc)
    * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
    */
   public void keyReleased(KeyEvent e) {
      if (e.getKeyCode() == KeyEvent.VK_DELETE) {
         show();
      }
   }

   /* (non-Javadoc)
    * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
    */
   public void keyTyped(KeyEvent e) {}

   private void show(){
      MessageDialog dlg = MessageDialog.constructDeleteDialog(parent);
      dlg.setVisible(true);
      if( dlg.isConfirmed() ){
         //drop the remembered selection of the deleted endpoint's tab, if any
         Globals.selectedTabEndPoints.remove(Globals.selectedEndPoint.getMode().toString());
         String tmp = Globals.selectedEndPoint.toString();
         GridPanel.model.deleteEndPoint(Globals.selectedEndPoint);
         em.saveEndpontModel( GridPanel.model.getEndPoints() );         
         TabPanel.showHideTabs();         
         Globals.selectedEndPoint = null; 
         buttonEnablementChangeListener.stateChanged(new ChangeEvent(Boolean.FALSE));
         deletePopupMenuItem(tmp);
      }
   }
}
