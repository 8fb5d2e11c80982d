/*
 * Builds the configuration-parameter screen for a MainFrame. It has a title and a tabbed pane, and
 * each tab wraps one parameter sub-panel in a scroll pane. The Other tab stacks the drive-side,
 * host-side and disk-array panels above one Apply button. The constructor builds every sub-panel
 * first, then init creates the tree node, title and listener, then jbInit lays everything out;
 * init must come before jbInit, which adds panTitle. The package-level static helpers offer a
 * shared row layout, the Apply question and a page send.
 */
package veltevan.parameter;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import autoraidclass.AgentException;
import autoraidclass.EIException;
import autoraidclass.message.SetPageData;

import veltevan.MainFrame;
import veltevan.message.JOptionPanel;
import veltevan.view.layout.PanelTitle;

/**
 * Holds one instance of each parameter sub-panel. It hands the navigation tree a root node and a
 * selection listener that put this pane into the frame's action view.
 */
public class CfgParameterPane extends JPanel {

    /**
     * The frame gives text lookups, colours, the message helper and the device. Every sub-panel is
     * built with this same frame.
     */
    MainFrame parent;
    /**
     * Copied from parent.msg in the constructor and used for the Apply question and the result
     * message.
     */
    JOptionPanel msg;
    PanelTitle panTitle;
    CommunicationParamPanel commParamPanel;
    ControllerParamPanel ctlrParamPanel;
    DriveSideParamPanel drvSidePanel;
    DiskArrayParamPanel dskArrayPanel;
    HostSideParamPanel hostSidePanel;
    PasswordSettingPanel passwordPanel;
    RedundantParameterPanel redundantParamPanel;
    SystemFunctionPanel systemFuncPanel;
    TriggerPanel triggerPanel;
    ThresholdPanel thresholdPanel;
    BorderLayout borderLayout2 = new BorderLayout();
    GroupBox systemParamBox = new GroupBox();
    JTabbedPane jTabbedPane1 = new JTabbedPane();
    JScrollPane tabOtherPanel = new JScrollPane();
    JScrollPane tabSystemPanel = new JScrollPane();
    JScrollPane tabPasswordPanel = new JScrollPane();
    JScrollPane tabTriggerPanel = new JScrollPane();
    JScrollPane tabThresholdPanel = new JScrollPane();
    JScrollPane tabControllerPanel = new JScrollPane();
    JScrollPane tabRedundantPanel = new JScrollPane();
    GridLayout gridLayout2 = new GridLayout();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    JScrollPane tabCommunicationPanel = new JScrollPane();
    JPanel jPanel4 = new JPanel();
    JButton bt_apply = new JButton();
    FlowLayout flowLayout3 = new FlowLayout();
    JPanel jPanel5 = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();

    /**
     * Its user object is the configParameterString text. The listener compares selected nodes
     * against that same lookup, so the label and the check stay in step.
     */
    DefaultMutableTreeNode rootNode;
    /**
     * Created in init. The frame's tree is expected to register it through
     * getTreeSelectionListener.
     */
    NaviTreeSelectionListener treeListener;
    FlowLayout flowLayout1 = new FlowLayout();
    FlowLayout flowLayout2 = new FlowLayout();

    /**
     * The sub-panels are built before init and jbInit because jbInit sizes and adds them. An
     * exception in init or jbInit is printed and construction goes on with a partly built pane,
     * and setTabPanelHelp still runs.
     */
    public CfgParameterPane(MainFrame parent) {
        this.parent = parent;
        this.msg = parent.msg;
        //create the sub panels
        commParamPanel = new CommunicationParamPanel(parent);
        ctlrParamPanel = new ControllerParamPanel(parent);
        drvSidePanel = new DriveSideParamPanel(parent);
        dskArrayPanel = new DiskArrayParamPanel(parent);
        hostSidePanel = new HostSideParamPanel(parent);
        systemFuncPanel = new SystemFunctionPanel(parent);
        passwordPanel = new PasswordSettingPanel(this.parent);
        redundantParamPanel = new RedundantParameterPanel(parent);
        triggerPanel = new TriggerPanel(parent);
        thresholdPanel = new ThresholdPanel(parent);

        try {
            init();
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        setTabPanelHelp();
    }

    /**
     * Calls all three panels in turn with no short-circuit, so each one is applied even after an
     * earlier one returns true. The result is true if any returned true. For example, host false,
     * drive true and disk false gives true.
     */
    private boolean ApplySetting() {
        boolean rc = false;
        if (hostSidePanel.ApplySetting()) {
            rc = true;
        }
        if (drvSidePanel.ApplySetting()) {
            rc = true;
        }
        if (dskArrayPanel.ApplySetting()) {
            rc = true;
        }
        return rc;
    }

    /**
     * A row of the parameter panels: the text of key, then the field. Rows go into a GroupBox with
     * a VerticalFlowLayout.
     */
    static JPanel paramRow(MainFrame parent, String key, JComponent field) {
        // Left-aligned, with a 5-pixel horizontal gap and no vertical gap, so stacked rows sit
        // tight.
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        JLabel label = new JLabel(parent.getProperty(key) + ":");
        // The fixed 182-pixel label width lines the fields up in one column across rows.
        label.setPreferredSize(new Dimension(182, 20));
        // Fields that are JLabels get 200 pixels and all others 130. Both are 24 pixels high.
        field.setPreferredSize(new Dimension(field instanceof JLabel ? 200 : 130, 24));
        row.setBackground(parent.secondBackground);
        row.add(label, null);
        row.add(field, null);
        return row;
    }

    /** The question the Apply buttons ask; true when it is answered yes. */
    static boolean confirmApply(MainFrame parent) {
        // Only YES_OPTION gives true. No, or closing the dialog, gives false.
        return JOptionPane.YES_OPTION == parent.msg.showConfirmDialog(parent.getProperty("MessageContentApply"),
                parent.getProperty("MessageTitleQuestion"), JOptionPane.YES_NO_OPTION);
    }

    /** Sends a page through the shared SetPageData; a failure is printed and gives false. */
    static boolean sendPage(MainFrame parent, SetPageData newPage) {
        try {
            // The page goes straight to parent.device.realDevice.
            parent.device.realDevice.setPageData(newPage);
            return true;
        } catch (EIException es) {
            es.printStackTrace();
        } catch (AgentException ae) {
            ae.printStackTrace();
        }
        return false;
    }

    void bt_apply_actionPerformed(ActionEvent e) {
        // Applies only on a Yes. Any other answer leaves all three panels untouched.
        int flag = msg.showConfirmDialog(this.parent.getProperty("MessageContentApply"), this.parent.getProperty("MessageTitleQuestion"), JOptionPane.YES_NO_OPTION);
        if (flag == JOptionPane.YES_OPTION) {
            // The cfgParaPaneMsg_1 message appears only when at least one panel reports true. If
            // all three return false, nothing is shown.
            if (ApplySetting()) {
                msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_1"));
            }
        }
    }

    /**
     * Null until init has run.
     */
    public DefaultMutableTreeNode getRootNode() {
        return rootNode;
    }

    public TreeSelectionListener getTreeSelectionListener() {
        return treeListener;
    }

    /**
     * Builds the objects the navigation tree needs and the title that jbInit places at the top.
     */
    public void init() {
        this.rootNode = new DefaultMutableTreeNode(parent.getProperty("configParameterString"));
        this.panTitle = new PanelTitle(parent, parent.getProperty("configurationParameterPanelTitle"));
        this.treeListener = new NaviTreeSelectionListener();
    }
    TitledBorder titledBorder1;

    void jbInit() throws Exception {
        this.titledBorder1 = new TitledBorder("");
        // The vertical flow stacks the title above jPanel5, which holds the tabbed pane.
        this.setLayout(verticalFlowLayout3);
        // Style 1 is Font.BOLD.
        systemParamBox.setFont(new java.awt.Font("SansSerif", 1, 18));
        systemParamBox.setForeground(SystemColor.activeCaption);
        systemParamBox.setLabel(this.parent.getProperty("configParameterString"));
        systemParamBox.setLayout(gridLayout2);
        tabOtherPanel.getViewport().setBackground(this.parent.secondBackground);
        tabOtherPanel.setBorder(BorderFactory.createEtchedBorder());
        tabOtherPanel.setMinimumSize(new Dimension(654, 385));
        tabOtherPanel.setPreferredSize(new Dimension(654, 385));
        // The controller tab's viewport uses mainBackground, while the other tabs use
        // secondBackground.
        tabControllerPanel.getViewport().setBackground(this.parent.mainBackground);
        tabControllerPanel.setBorder(BorderFactory.createEtchedBorder());
        jTabbedPane1.setBackground(this.parent.secondBackground);
        jTabbedPane1.setFont(new java.awt.Font("Dialog", 1, 13));
        jTabbedPane1.setForeground(SystemColor.textHighlight);
        jTabbedPane1.setBorder(null);
        jPanel1.setLayout(verticalFlowLayout2);
        jPanel2.setBackground(this.parent.secondBackground);
        jPanel2.setMinimumSize(new Dimension(650, 190));
        jPanel2.setPreferredSize(new Dimension(692, 190));
        jPanel2.setLayout(borderLayout4);
        jPanel1.setBackground(this.parent.secondBackground);
        jPanel1.setMinimumSize(new Dimension(650, 360));
        jPanel1.setPreferredSize(new Dimension(650, 360));
        jPanel1.setToolTipText("");
        dskArrayPanel.setMinimumSize(new Dimension(320, 250));
        dskArrayPanel.setPreferredSize(new Dimension(320, 250));
        jPanel3.setBackground(this.parent.secondBackground);
        jPanel3.setMinimumSize(new Dimension(692, 160));
        jPanel3.setPreferredSize(new Dimension(650, 160));
        jPanel3.setLayout(borderLayout3);
        hostSidePanel.setMinimumSize(new Dimension(310, 220));
        hostSidePanel.setPreferredSize(new Dimension(310, 220));
        verticalFlowLayout2.setVgap(0);
        drvSidePanel.setMinimumSize(new Dimension(650, 190));
        drvSidePanel.setPreferredSize(new Dimension(650, 190));
        tabCommunicationPanel.getViewport().setBackground(this.parent.secondBackground);
        tabCommunicationPanel.setBorder(BorderFactory.createEtchedBorder());
        tabCommunicationPanel.setMinimumSize(new Dimension(511, 385));
        tabCommunicationPanel.setPreferredSize(new Dimension(511, 385));
        bt_apply.setBackground(this.parent.buttonColor);
        bt_apply.setActionCommand(this.parent.getProperty("ButApply"));
        bt_apply.setText(this.parent.getProperty("ButApply"));
        bt_apply.addActionListener(new CfgParameterPane_bt_apply_actionAdapter(this));
        jPanel4.setLayout(flowLayout3);
        flowLayout3.setHgap(0);
        flowLayout3.setVgap(0);
        tabSystemPanel.getViewport().setBackground(this.parent.secondBackground);
        tabSystemPanel.setBorder(BorderFactory.createEtchedBorder());
        tabPasswordPanel.getViewport().setBackground(this.parent.secondBackground);
        tabPasswordPanel.setBorder(BorderFactory.createEtchedBorder());
        jPanel5.setLayout(gridLayout1);
        this.setBackground(this.parent.mainBackground);
        jPanel5.setBackground(this.parent.mainBackground);
        jPanel4.setBackground(this.parent.secondBackground);
        tabTriggerPanel.setBorder(BorderFactory.createEtchedBorder());
        tabRedundantPanel.setBorder(BorderFactory.createEtchedBorder());

        // Added first so the title sits above the tabs.
        this.add(panTitle, null);
        jPanel5.add(jTabbedPane1, null);
        // Tabs appear in the order of the jTabbedPane1.add calls, not the order in which panels go
        // into viewports.
        jTabbedPane1.add(tabCommunicationPanel, this.parent.getProperty("cfgParaPaneCommunicate"));

        tabCommunicationPanel.getViewport().add(commParamPanel, null);

        jTabbedPane1.add(tabControllerPanel, this.parent.getProperty("cfgParaPaneController"));
        tabControllerPanel.getViewport().add(ctlrParamPanel, null);

        jTabbedPane1.add(tabSystemPanel, this.parent.getProperty("cfgParaPaneSystem"));
        tabSystemPanel.getViewport().add(systemFuncPanel, null);
        jTabbedPane1.add(tabPasswordPanel, this.parent.getProperty("cfgParaPanePassword"));
        tabPasswordPanel.getViewport().add(passwordPanel, null);

        // Filling the threshold viewport here does not place its tab. That happens further down,
        // after Trigger.
        tabThresholdPanel.getViewport().add(thresholdPanel, null);

        // the redundant tab is shown only for redundant configurations other than 0 and 7
        if ((this.parent.device.getRedundantStatus() & 7) != 7) {
            // The mask keeps the low three bits of the status. For example, 0x0B gives 3 and the
            // tab is added, 0x08 gives 0 and 0x0F gives 7, and both hide it.
            if ((this.parent.device.getRedundantStatus() & 7) != 0)
            {
                jTabbedPane1.add(tabRedundantPanel, this.parent.getProperty("cfgParaPaneRedundant"));
            }
        }
        jTabbedPane1.add(tabTriggerPanel, this.parent.getProperty("cfgParaPaneTrigger"));
        jTabbedPane1.add(tabThresholdPanel, this.parent.getProperty("cfgParaPaneThreshold"));
        // The redundant panel goes into its scroll pane even when that tab was not added, so it is
        // built but never displayed.
        tabRedundantPanel.getViewport().add(redundantParamPanel, null);
        tabTriggerPanel.getViewport().add(triggerPanel, null);
        // The tab order is Communication, Controller, System, Password, the optional Redundant
        // tab, Trigger, Threshold, then Other.
        jTabbedPane1.add(tabOtherPanel, this.parent.getProperty("cfgParaPaneOther"));
        this.add(jPanel5, null);

        // jPanel1 stacks three rows: jPanel2 with the drive-side panel at its south edge, jPanel3
        // with host-side west and disk-array centre, and jPanel4 with the Apply button.
        tabOtherPanel.getViewport().add(jPanel1, null);
        jPanel1.add(jPanel2, null);
        jPanel2.add(drvSidePanel, BorderLayout.SOUTH);
        jPanel1.add(jPanel3, null);
        jPanel3.add(hostSidePanel, BorderLayout.WEST);
        jPanel3.add(dskArrayPanel, BorderLayout.CENTER);
        jPanel1.add(jPanel4, null);
        jPanel4.add(bt_apply, null);
        tabTriggerPanel.getViewport().setBackground(this.parent.secondBackground);
        tabRedundantPanel.getViewport().setBackground(this.parent.secondBackground);
    }

    /**
     * Inner class, so it reaches the outer pane's parent field and the outer pane itself.
     */
    class NaviTreeSelectionListener implements TreeSelectionListener {

        public NaviTreeSelectionListener() {
        }

        public void valueChanged(TreeSelectionEvent e) {
            // Assumes the event comes from a JTree whose nodes are DefaultMutableTreeNode. Any
            // other node type fails the cast.
            JTree naviTree = (JTree) e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
            // The last selected path component is null when the selection is cleared, so the view
            // is left unchanged.
            if (node == null) {
                return;
            }
            // Matching is by label text, so any node with this text swaps in this pane and every
            // other node is ignored.
            if (node.getUserObject().equals(parent.getProperty("configParameterString"))) {
                // Clearing the viewport first leaves this pane as its only child.
                parent.actionViewPane.getViewport().removeAll();//remove the current panel first
                parent.actionViewPane.getViewport().add(CfgParameterPane.this);
                // The listener is not a component, so this resolves to the outer pane's repaint.
                repaint();
            }
        }
    }

    /**
     * Binds a help id to each scroll pane. The redundant pane gets one even when its tab is
     * hidden.
     */
    void setTabPanelHelp() {
        parent.setHelpId(this.tabCommunicationPanel, "configParameter.communicationPanel");
        parent.setHelpId(this.tabControllerPanel, "configParameter.controllerPanel");
        parent.setHelpId(this.tabSystemPanel, "configParameter.systemPanel");
        parent.setHelpId(this.tabPasswordPanel, "configParameter.passwordPanel");
        parent.setHelpId(this.tabOtherPanel, "configParameter.othersPanel");
        parent.setHelpId(this.tabRedundantPanel, "configParameter.redundantPanel");
        parent.setHelpId(this.tabTriggerPanel, "configParameter.triggerPanel");
    }
}

/**
 * Registered on bt_apply in jbInit; it forwards each action to bt_apply_actionPerformed on the
 * pane it was given.
 */
class CfgParameterPane_bt_apply_actionAdapter implements java.awt.event.ActionListener {
    CfgParameterPane adaptee;

    CfgParameterPane_bt_apply_actionAdapter(CfgParameterPane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.bt_apply_actionPerformed(e);
    }
}
