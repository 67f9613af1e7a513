package com.rennovio.launcher.ui.components.actions;

import com.rennovio.framework.resources.InstalledResources;
import com.rennovio.launcher.bo.EndPoint;
import com.rennovio.launcher.bo.ResourceRequirements;
import com.rennovio.launcher.properties.ApplicationProperties;
import com.rennovio.launcher.properties.MetasysPropertiesSubset;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.shared.Globals;
import com.rennovio.launcher.ui.Dialogs.DownloadDialog;
import com.rennovio.launcher.ui.Dialogs.MessageDialog;
import com.rennovio.launcher.ui.components.panels.GridPanel;
import com.rennovio.launcher.ui.components.shared.UIConstants;
import com.rennovio.launcher.utilities.StringUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JDialog;

public class LaunchAction implements ActionListener, MouseListener, KeyListener {
   private static EventMediator eventMediator;
   protected final InstalledResources installedResources = ServiceLocator.getInstance().getService(InstalledResources.class);

   public LaunchAction(EventMediator eventMediator) {
      super();
      LaunchAction.eventMediator = eventMediator;
   }

   /* (non-Javadoc)
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
   public void actionPerformed(ActionEvent e) {      
      EndPoint endPoint = null;
      if (!StringUtil.isNullOrEmpty(e.getActionCommand())) {
         endPoint = new EndPoint(e.getActionCommand());
      } else {
         endPoint = Globals.selectedEndPoint;
      }
      
      launchEndPoint(endPoint, e.getSource());
   }
   
   public void keyPressed(KeyEvent e) {
      if (e.getKeyCode() == KeyEvent.VK_ENTER) {
         if (Globals.selectedEndPoint != null) {
            launchEndPoint(Globals.selectedEndPoint, e.getSource());
         }
         e.consume();
      }
   }
   
   public void keyReleased(KeyEvent e) {
      if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_TAB) {
         GridPanel.setSelectedEndPoint();
      }
   }

   public void keyTyped(KeyEvent e) {}
   
   private void launchEndPoint(EndPoint endPoint){
      if(endPoint.getMode().isOther()){
         eventMediator.launchOtherEndPoint(endPoint);
      }
     else{
         MetasysPropertiesSubset metasysProperties = eventMediator.getMetasysProperties(endPoint.getAddress(),endPoint.getMode());
         if (metasysProperties.hasError()) {
            if (metasysProperties.hasCommunicatonError()){
               MessageDialog.showCommunicationsErrorDialog(null, endPoint.getAddress(),endPoint.getMode());
            }
            else{
               MessageDialog.showInvalidArgsDialog();
            }
         } 
         else {
            if (!endPoint.getProdVersionNumber().equals(metasysProperties.getProdVersion()) || !endPoint.getResourceVersionNumber().equals(metasysProperties.getResourceVersion())) {                     
               endPoint.setVersion(metasysProperties.getProdVersion(),metasysProperties.getResourceVersion());
               eventMediator.updateEndPoint(GridPanel.model.getEndPoints(), endPoint );                            
            }
            //legacy
            if (!metasysProperties.isInstalledApp()) {
               eventMediator.launchLegacyEndPoint(endPoint);
            }
            else{
               if( metasysProperties.hasMinimumLauncherVersionRequirement() 
                     && ApplicationProperties.instance().getBuildVersion().isLessThan(metasysProperties.getMinLauncherRequired())){
                  MessageDialog.constructLauncherUpgradeNeededDialog(metasysProperties.getMinLauncherRequired(),eventMediator.getApplicationFrame()).setVisible(true);
                  return;
               }                     
               boolean needsUpdate = false;   
               ResourceRequirements missingResourceRequirements = installedResources.determineMissingResourceRequirements(metasysProperties.getResourceRequirements());
               needsUpdate = !missingResourceRequirements.isEmpty();
               if (needsUpdate) {
                  if (!update(endPoint, metasysProperties, missingResourceRequirements)) {
                     return;
                  }
               }
               if(metasysProperties.isNanosys()){
                  eventMediator.launchEndPoint(new EndPoint(endPoint.getAddress(), endPoint.getMode(), endPoint.getProdVersionNumber(), endPoint.getResourceVersionNumber(),endPoint.getDescription(),true), metasysProperties.getResourceRequirements());
               }
               else { 
                  eventMediator.launchEndPoint(endPoint, metasysProperties.getResourceRequirements());
               }
            } 
         }
      }
   }
   
   private void launchEndPoint(EndPoint endPoint, Object o) {
      if (!(o instanceof Component)) {
         launchEndPoint(endPoint);
         return;
      }
      Component component = (Component)o;
      component.setCursor(UIConstants.busyCursor);
      launchEndPoint(endPoint);
      component.setCursor(UIConstants.defaultCursor);
   }
   
   
   public void mouseClicked(MouseEvent e){
   }

   public void mouseEntered(MouseEvent e){
   }

   public void mouseExited(MouseEvent e){}

   public void mousePressed(MouseEvent m){
      if (m.getClickCount() == 2)
      {
         launchEndPoint(Globals.selectedEndPoint,m.getSource());
      }
   }

   public void mouseReleased(MouseEvent m){}
   
   private boolean update(EndPoint endPoint, MetasysPropertiesSubset metasysProperties, ResourceRequirements resourceRequirements) {
      JDialog dlg = MessageDialog.constructUpdatesNeededDialog(resourceRequirements,null);
      dlg.setVisible(true);
      if ( !((MessageDialog)dlg).isConfirmed() ) {
         return false;
      } else {
         dlg = new DownloadDialog("", UIConstants.ALPHA, new Dimension(450, 120), true, null, false);
         ((DownloadDialog)dlg).initialize(eventMediator, resourceRequirements, endPoint.getAddress(), endPoint.getMode(),metasysProperties.isUIReleaseIndependent(), metasysProperties.isLocaleLibrariesReleaseIndependent());
         ((DownloadDialog)dlg).hideTitleBar(true);
         dlg.setVisible(true);            
         return ((DownloadDialog)dlg).wasSuccessful();
      }
   }
}
