/*
 * Lets the user map a partition of a logical drive or volume to a LUN of a host channel ID, unmap
 * it, and add or delete named WWNs. initValue reloads the choices, the LUN table and the WWN list
 * from the device; it runs when the pane is built, each time its node is selected and after every
 * button action, so the display follows the device. The table shows the device's tabmodlunMap, and
 * mappedLuns holds the DummyLun behind each row in the same order, which is how Unmap finds the
 * selected row's LUN. Changes of cboxLdLv and cboxChl refill the partition and ID choices; every
 * other source goes through one try block that reports failures in a dialog.
 */
package veltevan.hostlunmap;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import com.borland.jbcl.layout.VerticalFlowLayout;

import veltevan.DummyChannel;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.DummyLun;
import veltevan.DummySCSIID;
import veltevan.DummyWWName;
import veltevan.MainFrame;
import veltevan.logicalVolume.LvInfoPane;
import veltevan.view.layout.PanelTitle;

/**
 * Configuration pane of the host LUN mapping: the partitions of logical drives and volumes mapped
 * to the LUNs of the host channels' IDs, and the names given to host IDs/WWNs.
 */
public class HostLunPanel extends JPanel {
    MainFrame parent;
    String nodeString;
    PanelTitle panTitle;
    BorderLayout borderLayout1 = new BorderLayout();
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener = new NaviTreeSelectionListener();
    /**
     * Built on the device's shared tabmodlunMap, whose rows initLunTable rewrites.
     */
    JTable tabLunMap;
    /**
     * The DummyLun of each row of the LUN table.
     */
    ArrayList mappedLuns = new ArrayList();
    JComboBox cboxLdLv = new JComboBox();
    JComboBox cboxPart = new JComboBox();
    JComboBox cboxChl = new JComboBox();
    JComboBox cboxId = new JComboBox();
    /**
     * Holds LUN numbers 0 to maxlun in order, so its selected index is also the LUN number.
     */
    JComboBox cboxLun = new JComboBox();
    JButton butMap = new JButton();
    JButton butUnmap = new JButton();
    DefaultListModel lstmodWwn = new DefaultListModel();
    JList lstWwn = new JList(lstmodWwn);
    JTextField txtWwnName = new JTextField(12);
    JTextField txtWwn = new JTextField(16);
    JButton butAddWwn = new JButton();
    JButton butDelWwn = new JButton();

    public HostLunPanel(MainFrame parent) {
        this.parent = parent;
        // The node label is also the text its Action menu item is matched by.
        nodeString = parent.getProperty("configHostLunMapString");
        rootNode = new DefaultMutableTreeNode(nodeString);
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public DefaultMutableTreeNode getRootNode() {
        return rootNode;
    }

    public TreeSelectionListener getTreeSelectionListener() {
        return treeListener;
    }

    void jbInit() throws Exception {
        panTitle = new PanelTitle(parent, nodeString);
        setLayout(borderLayout1);
        setBackground(MainFrame.mainBackground);
        // The table takes the device's model, so initLunTable updates it through parent.device,
        // not through the table.
        tabLunMap = LvInfoPane.newTable(parent.device.tabmodlunMap);
        button(butMap, "hostLunPanel_Map");
        button(butUnmap, "hostLunPanel_Unmap");
        button(butAddWwn, "hostLunMapMenu_MapWWN");
        button(butDelWwn, "hostLunMapMenu_UnmapWWN");
        // The combo boxes share the buttons' handler, which deals with them first and returns
        // early.
        cboxLdLv.addActionListener(new HostLunPanel_button_actionAdapter(this));
        cboxChl.addActionListener(new HostLunPanel_button_actionAdapter(this));
        JPanel panContent = new JPanel(new VerticalFlowLayout());
        panContent.setBackground(MainFrame.mainBackground);
        panContent.add(LvInfoPane.scroll(tabLunMap, 700, 180));
        panContent.add(LvInfoPane.row(new Component[] {new JLabel(parent.getProperty("hostLunPanel_LdLv")), cboxLdLv,
                       new JLabel(parent.getProperty("lvPanel_Partition")), cboxPart,
                       new JLabel(parent.getProperty("hostChannelListChannelLabel")), cboxChl,
                       new JLabel(parent.getProperty("hostLunPanel_Id")), cboxId,
                       new JLabel(parent.getProperty("LUN")), cboxLun}));
        panContent.add(LvInfoPane.row(new Component[] {butMap, butUnmap}));
        panContent.add(new PanelTitle(parent, parent.getProperty("hostLunPanel_WwnList")));
        panContent.add(LvInfoPane.row(new Component[] {LvInfoPane.scroll(lstWwn, 300, 100)}));
        panContent.add(LvInfoPane.row(new Component[] {new JLabel(parent.getProperty("hostLunPanel_WwnName")), txtWwnName,
                       new JLabel(parent.getProperty("hostLunPanel_Wwn")), txtWwn}));
        panContent.add(LvInfoPane.row(new Component[] {butAddWwn, butDelWwn}));
        add(panTitle, BorderLayout.NORTH);
        add(panContent, BorderLayout.CENTER);
        // Runs after the combo listeners are attached, so filling cboxLdLv and cboxChl also fills
        // the partitions and IDs.
        initValue();
    }

    private void button(JButton but, String key) {
        but.setText(parent.getProperty(key));
        but.setBackground(MainFrame.buttonColor);
        but.addActionListener(new HostLunPanel_button_actionAdapter(this));
    }

    /**
     * Fills the choices, the LUN table and the WWN list from the device.
     */
    void initValue() {
        // Refilling changes the selection, which fires the combo's action listener and refills
        // cboxPart from the new first item.
        cboxLdLv.removeAllItems();
        for (int i = 0; i < parent.device.lstmodLdLvAll.size(); i++) {
            Object ldlv = parent.device.lstmodLdLvAll.get(i);
            // A new volume is offered on a device once the controller has reported it.
            if (!(ldlv instanceof DummyLV) || ((DummyLV) ldlv).canUse || parent.dummyMode) {
                cboxLdLv.addItem(ldlv);
            }
        }
        // cboxChl must be filled before initLunTable, which walks the channels through this
        // combo's items.
        cboxChl.removeAllItems();
        for (int i = 0; i < parent.device.lstmodChannelList.size(); i++) {
            DummyChannel chl = (DummyChannel) parent.device.lstmodChannelList.get(i);
            if (chl.isHostChannel()) {
                // A host channel is listed by its logical number as an Integer, the form
                // getChannel matches against.
                cboxChl.addItem(new Integer(chl.getChannelLogicalNum()));
            }
        }
        cboxLun.removeAllItems();
        // The bound is inclusive, e.g. a maxlun of 7 gives eight entries, 0 to 7.
        for (int i = 0; i <= DummySCSIID.maxlun; i++) {
            cboxLun.addItem(new Integer(i));
        }
        initLunTable();
        lstmodWwn.clear();
        for (Iterator i = parent.device.WNs.iterator(); i.hasNext(); ) {
            lstmodWwn.addElement(i.next());
        }
    }

    /**
     * Returns the host channel whose logical number equals the given Integer, or null if none
     * matches or the object is not an Integer.
     */
    DummyChannel getChannel(Object logicalNum) {
        for (int i = 0; i < parent.device.lstmodChannelList.size(); i++) {
            DummyChannel chl = (DummyChannel) parent.device.lstmodChannelList.get(i);
            if (chl.isHostChannel() && new Integer(chl.getChannelLogicalNum()).equals(logicalNum)) {
                return chl;
            }
        }
        return null;
    }

    /**
     * One row a mapped LUN: channel, ID, LUN, logical drive or volume, partition and its size. A
     * mapping whose logical drive or volume is gone is dropped.
     */
    void initLunTable() {
        Vector rows = new Vector();
        mappedLuns.clear();
        for (int c = 0; c < cboxChl.getItemCount(); c++) {
            DummyChannel chl = getChannel(cboxChl.getItemAt(c));
            // Each item came from a host channel of the same list, so getChannel finds it here.
            ArrayList luns = chl.getLuns();
            for (int l = 0; l < luns.size(); l++) {
                DummyLun lun = (DummyLun) luns.get(l);
                // The mapped object must be the very object the device now returns for its id, as
                // a volume or as a logical drive; the comparison is by identity, so an object the
                // device no longer returns fails and its mapping is cleared.
                if (lun.ldlv != null && lun.ldlv != parent.device.getLv(DummyLun.getLdLvId(lun.ldlv))
                    && lun.ldlv != parent.device.getLd(DummyLun.getLdLvId(lun.ldlv))) {
                    lun.ldlv = null;
                }
                if (lun.ldlv != null) {
                    Vector row = new Vector();
                    row.add(new Integer(chl.getChannelLogicalNum()));
                    row.add(new Integer(lun.owner.scsiid));
                    row.add(new Integer(lun.lun));
                    row.add(lun.ldlv.toString());
                    row.add(new Integer(lun.partition));
                    // The size column comes from getPartitionSize, by volume partition or whole
                    // logical drive.
                    row.add(new Long(getPartitionSize(lun.ldlv, lun.partition)));
                    rows.add(row);
                    mappedLuns.add(lun);
                }
            }
        }
        Vector columns = new Vector();
        columns.add(parent.getProperty("hostChannelListChannelLabel"));
        columns.add(parent.getProperty("hostLunPanel_Id"));
        columns.add(parent.getProperty("LUN"));
        columns.add(parent.getProperty("hostLunPanel_LdLv"));
        columns.add(parent.getProperty("lvPanel_Partition"));
        columns.add(parent.getProperty("SizeWithUnitLabel_MB"));
        // Rows and headers are replaced together; row i of the table matches entry i of
        // mappedLuns.
        parent.device.tabmodlunMap.setDataVector(rows, columns);
    }

    /**
     * A logical drive is mapped whole, as its only partition.
     */
    long getPartitionSize(Object ldlv, int partition) {
        if (ldlv instanceof DummyLV) {
            // A volume's partition list holds the sizes as Long, indexed by partition number.
            return ((Long) ((DummyLV) ldlv).getPartition().get(partition)).longValue();
        }
        // Anything that is not a volume is taken as a logical drive, and the partition number is
        // ignored.
        return ((DummyLD) ldlv).getSize();
    }

    void button_actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == cboxLdLv) {
            cboxPart.removeAllItems();
            Object ldlv = cboxLdLv.getSelectedItem();
            // A volume offers one entry per partition, a logical drive one, and nothing selected
            // none; e.g. a volume with three partitions gives entries 0, 1 and 2, each with its
            // size in MB.
            int count = ldlv instanceof DummyLV ? ((DummyLV) ldlv).getPartition().size() : ldlv == null ? 0 : 1;
            for (int i = 0; i < count; i++) {
                cboxPart.addItem(i + " (" + getPartitionSize(ldlv, i) + " MB)");
            }
            // Returns before initValue, which would refill cboxLdLv and fire this handler again.
            return;
        }
        if (src == cboxChl) {
            cboxId.removeAllItems();
            DummyChannel chl = getChannel(cboxChl.getSelectedItem());
            // Primary IDs come first, then secondary ones; with no channel the list stays empty.
            for (Iterator i = chl == null ? new ArrayList().iterator() : chl.pscsiid.iterator(); i.hasNext(); ) {
                cboxId.addItem(i.next());
            }
            for (Iterator i = chl == null ? new ArrayList().iterator() : chl.sscsiid.iterator(); i.hasNext(); ) {
                cboxId.addItem(i.next());
            }
            return;
        }
        try {
            if (src == butMap && cboxLdLv.getSelectedItem() != null && cboxId.getSelectedItem() != null) {
                // The LUN index comes from cboxLun's selected index, which equals the LUN number.
                DummyLun lun = ((DummySCSIID) cboxId.getSelectedItem()).dummylun[cboxLun.getSelectedIndex()];
                // A LUN already in use is not overwritten; the user gets a warning.
                if (lun.ldlv != null) {
                    warn(parent.getProperty("hostLunPanel_Msg_LunUsed"));
                }
                else {
                    // The partition number is cboxPart's selected index, as entries were added
                    // from 0 up.
                    lun.setMap(cboxLdLv.getSelectedItem(), cboxPart.getSelectedIndex());
                }
            }
            else if (src == butUnmap && tabLunMap.getSelectedRow() >= 0) {
                ((DummyLun) mappedLuns.get(tabLunMap.getSelectedRow())).delMap();
            }
            else if (src == butAddWwn) {
                String name = txtWwnName.getText().trim();
                String wwn = txtWwn.getText().trim();
                // The name must not be blank and the WWN must be 1 to 16 hex digits, e.g. "ABC123"
                // passes and "12G4" fails.
                if (name.length() == 0 || !wwn.matches("[0-9A-Fa-f]{1,16}")) {
                    warn(parent.getProperty("hostLunPanel_Msg_BadWwn"));
                    // Returns before initValue so the typed values stay in place for correction.
                    return;
                }
                parent.device.addWwn(parent, new DummyWWName(name, wwn));
                // The fields are cleared only after the WWN was added without an exception.
                txtWwnName.setText("");
                txtWwn.setText("");
            }
            else if (src == butDelWwn && lstWwn.getSelectedIndex() >= 0) {
                // The list index is passed as is; the list was filled from WNs in iteration order.
                parent.device.deleteWwn(parent, lstWwn.getSelectedIndex());
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // The combo boxes returned earlier, so the source here is always a button; its text,
            // the failure word and the exception message make the dialog text.
            parent.msg.showMessageDialog(((JButton) src).getText() + " " + parent.getProperty("Fail") + "! "
                                         + ex.getMessage(), parent.getProperty("notificationDialogTitle_Error"),
                                         JOptionPane.ERROR_MESSAGE);
        }
        // Runs after every button action, even a failed or empty one, so all choices and the table
        // show the device's current state.
        initValue();
    }

    private void warn(String text) {
        parent.msg.showMessageDialog(text, parent.getProperty("notificationDialogTitle_Warning"),
                                     JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Shows this pane in the action view when its own node is selected.
     */
    class NaviTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            JTree naviTree = (JTree) e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
            if (node == null) {
                return;
            }
            if (node.getUserObject().equals(nodeString)) {
                parent.actionViewPane.getViewport().removeAll();
                parent.actionViewPane.getViewport().add(HostLunPanel.this);
                // Reloads on each showing, so changes made on other panes appear here.
                initValue();
                repaint();
            }
        }
    }
}

/**
 * Forwards each button press and combo box change to HostLunPanel.button_actionPerformed.
 */
class HostLunPanel_button_actionAdapter implements ActionListener {
    private HostLunPanel adaptee;

    HostLunPanel_button_actionAdapter(HostLunPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.button_actionPerformed(e);
    }
}
