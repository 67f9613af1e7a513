/*
 * Swing panel that shows the launcher's saved options, lets the user edit them and writes them
 * back. The constructor builds the widgets, attaches listeners, then loads the current Options
 * from the OptionsSaver into them. The proxy radio buttons enable only the fields for the chosen
 * proxy mode, and the untrusted-files checkboxes are kept consistent with each other. Save reads
 * every widget into a new Options, applies the storage directory strategy, calls findInstalls and
 * reloadEndpoints, and then persists. The services are fetched from the ServiceLocator once, when
 * the panel is created, and are shared by all handlers.
 */
package com.rennovio.launcher.ui.components.screens;

import com.rennovio.framework.resources.InstalledResources;
import com.rennovio.launcher.bo.MemoryConfiguration;
import com.rennovio.launcher.bo.NameValue;
import com.rennovio.launcher.bo.Options;
import com.rennovio.launcher.bo.ProxySelection;
import com.rennovio.launcher.dao.interfaces.OptionsSaver;
import com.rennovio.launcher.directory.DirectoryStrategy;
import com.rennovio.launcher.directory.DirectoryStrategyService;
import com.rennovio.launcher.i18n.LancherDictionary;
import com.rennovio.launcher.service.ServiceLocator;
import com.rennovio.launcher.shared.EventMediator;
import com.rennovio.launcher.ui.Dialogs.MessageDialog;
import com.rennovio.launcher.ui.components.shared.GradientPanel;
import com.rennovio.launcher.ui.components.shared.UIConstants;
import com.rennovio.launcher.ui.renderers.ComboBoxRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class OptionsScreen extends JPanel {

  private JButton testProxyAutoConfigButton;
  private JTextField proxyAutoConfigField;
  private JTextField proxyHostField;
  private JTextField proxyPortField;
  private JButton btnSave;
  private GradientPanel main;

  private JRadioButton allUsersRadioButton, singleUserRadioButton;
  /**
   * Field initializers run before the constructor body, so these services are already available
   * when initalizeComponents asks for the current directory strategy and its paths.
   */
  private final DirectoryStrategyService directoryStrategyService = ServiceLocator.getInstance().getService(
      DirectoryStrategyService.class);
  private final InstalledResources installedResources = ServiceLocator.getInstance().getService(InstalledResources.class);
  private final OptionsSaver optionsSaver = ServiceLocator.getInstance().getService(OptionsSaver.class);

  private JRadioButton proxySelectionNoneButton;
  private JRadioButton proxySelectionManualButton;
  private JRadioButton proxySelectionAutoConfigButton;
  private JLabel lblComms;
  private JCheckBox httpsComms;
  private JLabel lblAllowUntrustedFiles;
  private JCheckBox allowAllUntrustedFiles;
  private JCheckBox allowOldUntrustedFiles;

  /**
   * The order is required: addEvents and setData dereference widgets that only exist after
   * initalizeComponents. setData also calls the chooseProxy methods, which touch the proxy fields.
   */
  public OptionsScreen(EventMediator em) {
    this.em = em;
    initalizeComponents();
    addEvents();
    setData();
  }

  /**
   * Mediator used by saveOptions to reload endpoints and by the test button to check a proxy
   * auto-config address.
   */
  private EventMediator em;
  private JCheckBox autoSelectSCT;
  private JCheckBox autoSelectSMP;
  private JComboBox<NameValue> cmboLanguage;
  private JComboBox<NameValue> cmboMemory;

  private JCheckBox chkSystemTray;
  private JLabel addNewDefaultsLabel;

  private JLabel lblDefaultMemory;
  private JLabel lblLanguage;
  private JButton btnCancel;

  private void addEvents() {
    btnSave.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        saveOptions();
      }
    });
    btnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Cancel only hides the enclosing window. No widget is read and nothing is saved.
        getTopLevelAncestor().setVisible(false);
      }
    });
    testProxyAutoConfigButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        testProxyConfigConnection();
      }
    });
    // Only the "trust all" box has a listener, because its state decides whether the "trust old"
    // box may be edited.
    allowAllUntrustedFiles.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        enableDisableTrust();
      }
    });
  }

  // Public Getters
  public JComboBox<NameValue> getCmboLanguage() {
    return cmboLanguage;
  }

  public JComboBox<NameValue> getCmboMemory() {
    return cmboMemory;
  }

  public JTextField getTxtHost() {
    return proxyHostField;
  }

  public JTextField getTxtPort() {
    return proxyPortField;
  }

  public JTextField getTxtProxyAutoConfig() {
    return proxyAutoConfigField;
  }

  /**
   * Creates, configures and lays out every widget. It does not read saved options, apart from the
   * directory strategy, which selects the storage radio buttons.
   */
  private void initalizeComponents() {
    this.setLayout(new BorderLayout());
    main = new GradientPanel();
    main.setBorder(new EmptyBorder(0, 5, 0, 5));
    lblDefaultMemory = new JLabel();
    lblLanguage = new JLabel();
    proxyHostField = new JTextField(20);
    proxyHostField.setPreferredSize(new Dimension(proxyHostField.getWidth(), 24));
    cmboLanguage = new JComboBox<NameValue>();

    // Labels for the checkbox sections
    lblComms = new JLabel();
    lblAllowUntrustedFiles = new JLabel();

    btnSave = new JButton(LancherDictionary.lookup("xSave"));
    btnCancel = new JButton(LancherDictionary.lookup("xCancel"));
    addNewDefaultsLabel = new JLabel();
    proxyPortField = new JTextField(3);
    proxyPortField.setPreferredSize(new Dimension(proxyPortField.getWidth(), 24));
    cmboMemory = new JComboBox<NameValue>();
    testProxyAutoConfigButton = new JButton(LancherDictionary.lookup("xTest"));
    // The test button and the auto-config field start disabled. setData enables them through
    // chooseProxyAutoConfig when the saved mode is AUTOCONFIG.
    testProxyAutoConfigButton.setEnabled(false);
    proxyAutoConfigField = new JTextField(20);
    proxyAutoConfigField.setPreferredSize(new Dimension(proxyAutoConfigField.getWidth(), 24));
    cmboLanguage.setRenderer(new ComboBoxRenderer());
    cmboMemory.setRenderer(new ComboBoxRenderer());

    proxyAutoConfigField.setEnabled(false);
    lblDefaultMemory.setText(LancherDictionary.lookup("xDefaultMemory"));
    lblDefaultMemory.setFont(UIConstants.STD_FONT_BOLD);
    lblLanguage.setText(LancherDictionary.lookup("xOptionsDialog.LauncherLaungage"));
    lblLanguage.setFont(UIConstants.STD_FONT_BOLD);

    addNewDefaultsLabel.setText(LancherDictionary.lookup("xOptionsDialog.AddNew.Header"));
    addNewDefaultsLabel.setFont(UIConstants.STD_FONT_BOLD);

    // Radio labels come from the ProxySelection constants, so each button corresponds to the
    // constant that saveOptions maps it back to.
    proxySelectionNoneButton = new JRadioButton(ProxySelection.NONE.getLabel());
    proxySelectionNoneButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        chooseProxyNone();
      }
    });

    proxySelectionManualButton = new JRadioButton(ProxySelection.MANUAL.getLabel());
    proxySelectionManualButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        chooseProxyManual();
      }
    });
    proxySelectionAutoConfigButton = new JRadioButton(ProxySelection.AUTOCONFIG.getLabel());
    proxySelectionAutoConfigButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        chooseProxyAutoConfig();
      }
    });
    // The group makes the three proxy choices mutually exclusive. No button is selected here;
    // setData selects the saved one.
    ButtonGroup bgProxy = new ButtonGroup();
    bgProxy.add(proxySelectionNoneButton);
    bgProxy.add(proxySelectionManualButton);
    bgProxy.add(proxySelectionAutoConfigButton);

    btnSave.setText(LancherDictionary.lookup("xSave"));
    btnCancel.setText(LancherDictionary.lookup("xCancel"));
    autoSelectSMP = new JCheckBox(LancherDictionary.lookup("xOptionsDialog.AddNew.SMPAutoSelect"));
    autoSelectSCT = new JCheckBox(LancherDictionary.lookup("xOptionsDialog.AddNew.SCTAutoSelect"));

    // The names LOW, MEDIUM and HIGH are the keys that setData compares with the saved
    // MemoryConfiguration's name and that saveOptions passes to getMemoryConfigurationFromName.
    // The localized text is only for display.
    DefaultComboBoxModel<NameValue> memoryComboBoxModel = new DefaultComboBoxModel<NameValue>();
    memoryComboBoxModel.addElement(new NameValue("LOW", LancherDictionary
        .lookup("xLow")));
    memoryComboBoxModel.addElement(new NameValue("MEDIUM", LancherDictionary
        .lookup("xMedium")));
    memoryComboBoxModel.addElement(new NameValue("HIGH", LancherDictionary
        .lookup("xHigh")));
    cmboMemory.setModel(memoryComboBoxModel);

    allUsersRadioButton = new JRadioButton(LancherDictionary.lookup("xOptionsDialog.storage.allUsers"));
    singleUserRadioButton = new JRadioButton(LancherDictionary.lookup("xOptionsDialog.storage.singleUser"));

    ButtonGroup storageRadioButtons = new ButtonGroup();
    storageRadioButtons.add(allUsersRadioButton);
    storageRadioButtons.add(singleUserRadioButton);

    // For CUSTOM both buttons stay unselected, and saveOptions reads "neither selected" back as
    // CUSTOM, so a custom strategy survives a save. Any other value throws and aborts construction
    // of the panel.
    switch (directoryStrategyService.getCurrentDirectoryStrategy()) {
    case SINGLE_USER:
      allUsersRadioButton.setSelected(false);
      singleUserRadioButton.setSelected(true);
      break;
    case ALL_USERS:
      allUsersRadioButton.setSelected(true);
      singleUserRadioButton.setSelected(false);
      break;
    case CUSTOM:
      allUsersRadioButton.setSelected(false);
      singleUserRadioButton.setSelected(false);
      break;
    default:
      throw new UnsupportedOperationException("OptionsScreen - Unsupported DirectoryStrategy.");
    }

    // Configure the communications options
    lblComms.setText(LancherDictionary.lookup("xOptionsDialog.comms"));
    lblComms.setFont(UIConstants.STD_FONT_BOLD);
    httpsComms = new JCheckBox(LancherDictionary.lookup("xOptionsDialog.comms.https"));
    // Both this default and the untrusted-files defaults below are overwritten by setData with the
    // saved values.
    httpsComms.setSelected(true);

    // Configure the allow untrusted files options
    lblAllowUntrustedFiles.setText(LancherDictionary.lookup("xOptionsDialog.validation"));
    lblAllowUntrustedFiles.setFont(UIConstants.STD_FONT_BOLD);
    allowAllUntrustedFiles = new JCheckBox(LancherDictionary.lookup("xOptionsDialog.validation.trustAll"));
    allowAllUntrustedFiles.setSelected(false);
    allowOldUntrustedFiles = new JCheckBox(LancherDictionary.lookup("xOptionsDialog.validation.trustOld"));
    allowOldUntrustedFiles.setSelected(false);

    JLabel lblStorage = new JLabel(LancherDictionary.lookup("xOptionsDialog.storage.header"));
    lblStorage.setFont(UIConstants.STD_FONT_BOLD);

    // In MigLayout, "wrap" ends the current row. "x 28" below indents each strategy's path label
    // under its radio button.
    this.main.setLayout(new MigLayout("gap 5px 5px"));
    this.main.add(lblDefaultMemory, "wrap");
    this.main.add(cmboMemory, "wrap");
    this.main.add(lblLanguage, "wrap");
    this.main.add(cmboLanguage, "wrap");

    this.main.add(lblStorage, "wrap");
    this.main.add(allUsersRadioButton, "wrap");
    this.main.add(new JLabel(directoryStrategyService.getDirectoryStrategyPath(DirectoryStrategy.ALL_USERS)),
        "x 28, wrap");
    this.main.add(singleUserRadioButton, "wrap");
    this.main.add(new JLabel(directoryStrategyService.getDirectoryStrategyPath(DirectoryStrategy.SINGLE_USER)),
        "x 28, wrap");

    chkSystemTray = new JCheckBox(LancherDictionary.lookup("xMinToSysTray"));
    chkSystemTray.setFont(UIConstants.STD_FONT_BOLD);
    this.main.add(chkSystemTray, "wrap");
    this.main.add(addNewDefaultsLabel, "wrap");
    this.main.add(autoSelectSMP, "wrap");
    this.main.add(autoSelectSCT, "wrap");

    JLabel proxySelection = new JLabel(LancherDictionary.lookup("xProxy.selection"));
    proxySelection.setFont(UIConstants.STD_FONT_BOLD);
    this.main.add(proxySelection, "wrap");

    this.main.add(proxySelectionNoneButton, "wrap");
    this.main.add(proxySelectionManualButton, "wrap");

    JLabel host = new JLabel();
    host.setText(LancherDictionary.lookup("xHost"));
    host.setFont(UIConstants.STD_FONT_BOLD);
    // "split3" puts the host label and the two colon labels in one cell; the port label then takes
    // the next cell.
    this.main.add(host, "split3");
    JLabel httpLabel1 = new JLabel(":");
    httpLabel1.setFont(UIConstants.STD_FONT_BOLD);
    this.main.add(httpLabel1);
    JLabel httpLabel2 = new JLabel(":");
    httpLabel2.setFont(UIConstants.STD_FONT_BOLD);
    this.main.add(httpLabel2);
    JLabel port = new JLabel();
    port.setText(LancherDictionary.lookup("xPort"));
    port.setFont(UIConstants.STD_FONT_BOLD);
    this.main.add(port, "wrap");

    this.main.add(proxyHostField, "split3");
    // httpLabel2 was already added above. A Swing component can have only one position in a
    // container, so adding it again moves it here, between the host and port fields.
    this.main.add(httpLabel2);
    this.main.add(proxyPortField, "wrap");
    this.main.add(proxySelectionAutoConfigButton, "wrap");
    // "split2" puts the auto-config address and its test button in a single cell.
    this.main.add(proxyAutoConfigField, "split2");
    this.main.add(testProxyAutoConfigButton, "wrap");

    this.main.add(lblComms, "wrap");
    this.main.add(httpsComms, "wrap");

    this.main.add(lblAllowUntrustedFiles, "wrap");
    this.main.add(allowAllUntrustedFiles, "wrap");
    this.main.add(allowOldUntrustedFiles, "wrap");

    this.main.add(btnSave, "split2");
    this.main.add(btnCancel, "wrap");
    this.add(this.main, BorderLayout.CENTER);
  }

  /**
   * With no proxy, all proxy inputs are disabled; their text is left as is and is still saved.
   */
  private void chooseProxyNone() {
    proxyHostField.setEnabled(false);
    proxyPortField.setEnabled(false);
    proxyAutoConfigField.setEnabled(false);
    testProxyAutoConfigButton.setEnabled(false);
  }

  /**
   * Manual mode enables only host and port.
   */
  private void chooseProxyManual() {
    proxyHostField.setEnabled(true);
    proxyPortField.setEnabled(true);
    proxyAutoConfigField.setEnabled(false);
    testProxyAutoConfigButton.setEnabled(false);
  }

  /**
   * Auto-config mode enables only the address field and the test button.
   */
  private void chooseProxyAutoConfig() {
    proxyHostField.setEnabled(false);
    proxyPortField.setEnabled(false);
    proxyAutoConfigField.setEnabled(true);
    testProxyAutoConfigButton.setEnabled(true);
  }

  /**
   * Builds an Options from the current state of every widget. It assumes both combo boxes have a
   * selection: with an empty model getSelectedItem returns null and the getName call throws.
   */
  private void saveOptions() {

    boolean autoSelectSCT = this.autoSelectSCT.isSelected();
    boolean autoSelectSMP = this.autoSelectSMP.isSelected();

    String language = ((NameValue) this.getCmboLanguage().getSelectedItem()).getName();
    MemoryConfiguration memoryConfig = MemoryConfiguration.getMemoryConfigurationFromName(((NameValue) this
        .getCmboMemory().getSelectedItem()).getName());
    boolean minimizeToSystemTray = this.chkSystemTray.isSelected();
    String proxyAutoConfigURL = this.getTxtProxyAutoConfig().getText();
    String proxyHost = this.getTxtHost().getText();
    String proxyPort = this.getTxtPort().getText();
    // If neither "none" nor "manual" is selected, auto-config is assumed. setData normally selects
    // one of the three buttons.
    ProxySelection proxySelection;
    if (proxySelectionNoneButton.isSelected()) {
      proxySelection = ProxySelection.NONE;
    } else if (proxySelectionManualButton.isSelected()) {
      proxySelection = ProxySelection.MANUAL;
    } else {
      proxySelection = ProxySelection.AUTOCONFIG;
    }

    boolean httpsCommunication = this.httpsComms.isSelected();
    boolean allowAllUntrustedFiles = this.allowAllUntrustedFiles.isSelected();
    boolean allowOldUntrustedFiles = this.allowOldUntrustedFiles.isSelected();

    Options options = new Options(autoSelectSCT, autoSelectSMP, language, memoryConfig, minimizeToSystemTray,
        proxyAutoConfigURL, proxyHost, proxyPort, proxySelection, httpsCommunication, allowAllUntrustedFiles,
        allowOldUntrustedFiles);

    // This mirrors the switch in initalizeComponents: no storage button selected means CUSTOM.
    DirectoryStrategy newDirectoryStrategy;
    if (allUsersRadioButton.isSelected()) {
      newDirectoryStrategy = DirectoryStrategy.ALL_USERS;
    } else if (singleUserRadioButton.isSelected()) {
      newDirectoryStrategy = DirectoryStrategy.SINGLE_USER;
    } else {
      newDirectoryStrategy = DirectoryStrategy.CUSTOM;
    }

    // The strategy change, findInstalls and reloadEndpoints all run before the options are saved
    // and whatever the save returns. They happen even if the window then stays open.
    directoryStrategyService.changeDirectoryStrategy(newDirectoryStrategy);
    installedResources.findInstalls();
    em.reloadEndpoints();
    // The window is hidden only when save reports success. On false it stays open with the user's
    // edits intact.
    if (optionsSaver.save(options)) {
      getTopLevelAncestor().setVisible(false);
    }
  }

  /**
   * Copies the saved Options into the widgets. It runs once, from the constructor, after all
   * widgets exist.
   */
  private void setData() {
    Options options = optionsSaver.getOptions();
    // The memory entry is matched on its stable name, not its localized label. If nothing matches,
    // the selection is unchanged, which for a DefaultComboBoxModel is its first element, LOW.
    for (int i = 0; i < cmboMemory.getItemCount(); i++) {
      if (cmboMemory.getItemAt(i).getName().equals(options.getMemoryConfiguration().getName())) {
        cmboMemory.setSelectedIndex(i);
        break;
      }
    }

    // The switch both selects the radio button and enables the matching fields, since setSelected
    // does not fire the buttons' action listeners.
    switch (options.getProxySelection()) {

    case NONE: {
      proxySelectionNoneButton.setSelected(true);
      chooseProxyNone();
      break;
    }
    case MANUAL: {
      proxySelectionManualButton.setSelected(true);
      chooseProxyManual();
      break;
    }
    case AUTOCONFIG: {
      proxySelectionAutoConfigButton.setSelected(true);
      chooseProxyAutoConfig();
      break;
    }
    // The fields are disabled before throwing, but the exception still propagates out of the
    // constructor.
    default: {
      chooseProxyNone();
      throw new IllegalArgumentException("Invalid proxy selection. Using proxy selection - none.");
    }
    }
    // set texts
    if (options.getProxyAutoConfigURL() != null) {
      proxyAutoConfigField.setText(options.getProxyAutoConfigURL());
    }
    if (options.getProxyHost() != null) {
      proxyHostField.setText(options.getProxyHost());
    }
    if (options.getProxyPort() != null) {
      proxyPortField.setText(options.getProxyPort());
    }
    // get languages
    ArrayList<NameValue> languages = LancherDictionary.getAvailableLanguages();
    // A new model replaces the combo box's contents with the dictionary's available languages. As
    // with memory, adding to an empty DefaultComboBoxModel selects the first element.
    DefaultComboBoxModel model = new DefaultComboBoxModel();

    for (NameValue nv : languages) {
      model.addElement(nv);
    }
    this.cmboLanguage.setModel(model);

    // set language
    for (int i = 0; i < languages.size(); i++) {
      // The saved language is read with a fresh getOptions call on each iteration instead of the
      // options fetched at the top.
      if (this.cmboLanguage.getItemAt(i).getName().equals(optionsSaver.getOptions().getLanguage())) {
        cmboLanguage.setSelectedIndex(i);
      }
    }
    this.chkSystemTray.setSelected(options.isMinToSysTray());

    this.autoSelectSMP.setSelected(options.isAutoSelectSMP());
    this.autoSelectSCT.setSelected(options.isAutoSelectSCT());
    this.httpsComms.setSelected(options.isHttpsComms());
    this.allowAllUntrustedFiles.setSelected(options.allowAllUntrustedFiles());
    this.allowOldUntrustedFiles.setSelected(options.allowOldUntrustedFiles());
    // Called after both trust boxes are loaded, so a saved "trust all" forces "trust old" checked
    // and disabled from the start.
    enableDisableTrust();
  }

  /**
   * Sends whatever text the auto-config field holds, even an empty string, to the mediator and
   * shows a localized success or failure message in a dialog over this window.
   */
  private void testProxyConfigConnection() {
    boolean success = em.testProxyAutoConfig(proxyAutoConfigField.getText());
    String message = "";
    if (success) {
      message = LancherDictionary.lookup("xSuccess");
    } else {
      message = LancherDictionary.lookup("xFailure");
    }
    MessageDialog.showProxyTestDialog(message, this.getTopLevelAncestor());
  }

  /**
   * Keeps "trust old" implied by "trust all". If "all" is checked, "old" is set to checked and
   * disabled. When "all" is unchecked, "old" becomes editable again but keeps its checked state
   * until the user clears it.
   */
  private void enableDisableTrust() {
    if (this.allowAllUntrustedFiles.isSelected()) {
      this.allowOldUntrustedFiles.setSelected(true);
    }
    this.allowOldUntrustedFiles.setEnabled(!this.allowAllUntrustedFiles.isSelected());
  }
}
