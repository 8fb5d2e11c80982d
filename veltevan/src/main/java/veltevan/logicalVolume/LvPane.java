/*
 * Lets the user change an existing logical volume. The volume table shares the device's tabmodLvs
 * model. Selecting a row, opening the pane's tree node or finishing a button action calls showLv,
 * which refills the partition table and shows the selected volume's used and total size,
 * assignment and write policy. All six buttons share one adapter, so button_actionPerformed tells
 * them apart by event source, and it does nothing while no volume row is selected. Delete, expand
 * and apply act on any volume. Split, merge and partition delete are refused with a warning while
 * the volume has a mapping, and a thrown exception is reported in an error dialog.
 */
package veltevan.logicalVolume;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyLV;
import veltevan.MainFrame;
import veltevan.view.layout.PanelTitle;

/**
 * Configuration pane of the existing logical volumes: delete a volume, split, merge and delete
 * its partitions, expand it, and set its assignment and write policy. Partition operations act on
 * the selected partition, the first one when none is selected.
 */
public class LvPane extends JPanel {
    MainFrame parent;
    String nodeString;
    PanelTitle panTitle;
    BorderLayout borderLayout1 = new BorderLayout();
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener = new NaviTreeSelectionListener();
    JTable tabLvs;
    DefaultTableModel tabmodParts = new DefaultTableModel();
    JTable tabParts;
    JLabel labSize = new JLabel();
    JButton butDelete = new JButton();
    JTextField txtSplit = new JTextField(8);
    JButton butSplit = new JButton();
    JButton butMerge = new JButton();
    JButton butDelPart = new JButton();
    JTextField txtExpand = new JTextField(8);
    JButton butExpand = new JButton();
    JComboBox cboxAssign = new JComboBox();
    JComboBox cboxPolicy = new JComboBox();
    JButton butApply = new JButton();

    public LvPane(MainFrame parent) {
        this.parent = parent;
        // The node label is also the text its Action menu item is matched by.
        nodeString = parent.getProperty("configExistLvString");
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
        // The rows come from the device's shared tabmodLvs, the same model LvInfoPane shows, but
        // this JTable keeps its own selection, so the two panes can have different volumes picked.
        tabLvs = LvInfoPane.newTable(parent.device.tabmodLvs);
        tabLvs.getSelectionModel().addListSelectionListener(new LvPane_tabLvs_listSelectionAdapter(this));
        tabParts = LvInfoPane.newTable(tabmodParts);
        cboxAssign.addItem(parent.getProperty("PrimaryController"));
        cboxAssign.addItem(parent.getProperty("SecondaryController"));
        // 0007 is octal 7, so only the low three bits of the redundant status count: the box is
        // enabled unless they are all clear or all set. For example, 0x0003 gives 3 and enables
        // it, while 0x000F gives 7 and disables it.
        cboxAssign.setEnabled((parent.device.getRedundantStatus() & 0007) != 0x0000
                              && (parent.device.getRedundantStatus() & 0007) != 0x0007);
        cboxPolicy.addItem("Default");
        cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteThrough"));
        cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteBack"));
        JPanel panOps = new JPanel(new GridLayout(5, 1));
        panOps.add(LvInfoPane.row(new java.awt.Component[] {labSize, butDelete}));
        panOps.add(LvInfoPane.row(new java.awt.Component[] {txtSplit, butSplit, butMerge, butDelPart}));
        panOps.add(LvInfoPane.row(new java.awt.Component[] {txtExpand, butExpand}));
        panOps.add(LvInfoPane.row(new java.awt.Component[] {new JLabel(parent.getProperty("configCreateLdPanel_AssignmentLabel") + ": "),
                   cboxAssign, new JLabel(parent.getProperty("WritePolicy_Label") + ": "), cboxPolicy, butApply}));
        // Every button gets its own adapter instance, but all of them call the same
        // button_actionPerformed, which branches on e.getSource().
        button(butDelete, "lvPanel_Delete");
        button(butSplit, "lvPanel_Split");
        button(butMerge, "lvPanel_Merge");
        button(butDelPart, "lvPanel_DeletePartition");
        button(butExpand, "lvPanel_Expand");
        button(butApply, "ButApply");
        JPanel panContent = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panContent.setBackground(MainFrame.mainBackground);
        panContent.setPreferredSize(new Dimension(750, 400));
        panContent.add(LvInfoPane.scroll(tabLvs, 300, 200));
        panContent.add(LvInfoPane.scroll(tabParts, 300, 200));
        panContent.add(panOps);
        add(panTitle, BorderLayout.NORTH);
        add(panContent, BorderLayout.CENTER);
        showLv();
    }

    private void button(JButton but, String key) {
        but.setText(parent.getProperty(key));
        but.setBackground(MainFrame.buttonColor);
        but.addActionListener(new LvPane_button_actionAdapter(this));
    }

    /**
     * With no row selected, the partition table is emptied and the size label shows only its
     * caption, while both combo boxes keep their last selections. The volume's assign and policy
     * codes are used directly as combo indexes, so they must be 0–1 and 0–2;
     * JComboBox.setSelectedIndex throws for any index outside its items.
     */
    void showLv() {
        DummyLV lv = LvInfoPane.getSelectedLv(parent, tabLvs);
        LvInfoPane.fillPartitions(parent, tabmodParts, lv);
        labSize.setText(parent.getProperty("SizeWithUnitLabel_MB") + ": "
                        + (lv == null ? "" : lv.getUsedSize() + " / " + lv.getTotalSize()));
        if (lv != null) {
            cboxAssign.setSelectedIndex(lv.getAssign());
            cboxPolicy.setSelectedIndex(lv.getPolicy());
        }
    }

    void button_actionPerformed(ActionEvent e) {
        DummyLV lv = LvInfoPane.getSelectedLv(parent, tabLvs);
        if (lv == null) {
            return;
        }
        Object src = e.getSource();
        // getSelectedRow gives -1 when no partition row is picked, and max turns that into 0, so
        // partition operations fall back to the first partition.
        int idx = Math.max(0, tabParts.getSelectedRow());
        // This size is read for every button, not only split, and it is the same Long value that
        // the partition table shows in its size column.
        long partSize = ((Long) lv.getPartition().get(idx)).longValue();
        try {
            if (src == butDelete) {
                // delMe(false) only tells whether the volume may go; its jobs are found through
                // it, so they are removed while it is still there.
                String rc = lv.delMe(false);
                // An empty string from the check means the volume may be deleted. Any other string
                // is the reason it may not, and it is shown as a warning below.
                if (rc.length() == 0) {
                    parent.device.JobPool.removeAllJobByLdLvId(lv.getId());
                    rc = lv.delMe(true);
                }
                // This covers both a refusal from the check and a non-empty result from the actual
                // delete.
                if (rc.length() > 0) {
                    warn(rc);
                }
            }
            else if (src == butExpand) {
                // The expansion is capped at the unused space. With a total of 1000 and 600 used,
                // only 1 to 400 is accepted.
                long size = readSize(txtExpand, lv.getTotalSize() - lv.getUsedSize());
                if (size > 0) {
                    lv.setExpand(size);
                }
            }
            else if (src == butApply) {
                // These are the reverse of showLv: the combo indexes are written back as the
                // volume's assign and policy codes.
                lv.setAssign(cboxAssign.getSelectedIndex());
                lv.setPolicy(cboxPolicy.getSelectedIndex());
            }
            // A partition's mappings follow its number, so the partitions of a mapped volume stay.
            else if (lv.getMapCount() > 0) {
                warn(parent.getProperty("lvPanel_Msg_Mapped"));
            }
            else if (src == butSplit) {
                // The cap of partSize - 1 leaves at least 1 in each half. A partition of 500
                // accepts 1 to 499, and a partition of 1 gets a cap of 0, so every value is
                // refused with a warning.
                long size = readSize(txtSplit, partSize - 1);
                if (size > 0) {
                    lv.splitPartition(idx, size);
                }
            }
            else if (src == butMerge) {
                lv.mergePartition(idx);
            }
            else if (src == butDelPart && lv.getPartition().size() > 1) {
                lv.delPartition(idx);
                // In dummy mode only the volume's partition list changes; otherwise
                // setRealPartition is also called after the delete.
                if (!parent.dummyMode) {
                    lv.setRealPartition();
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // src is always one of the buttons, because this handler is registered only on them,
            // so the cast holds and the dialog names the failed operation by the button's label.
            parent.msg.showMessageDialog(((JButton) src).getText() + " " + parent.getProperty("Fail") + "! "
                                         + ex.getMessage(), parent.getProperty("notificationDialogTitle_Error"),
                                         JOptionPane.ERROR_MESSAGE);
        }
        // This runs after success, after a warning and after a caught failure, so the view always
        // shows the volume's state after the attempt.
        showLv();
    }

    /**
     * The size typed in, or -1 after a warning when it is not a number from 1 to max.
     */
    private long readSize(JTextField txt, long max) {
        // Blank or non-numeric text goes to the catch, and a number outside 1 to max falls
        // through. Both reach the single warning below.
        try {
            long size = Long.parseLong(txt.getText().trim());
            if (size >= 1 && size <= max) {
                return size;
            }
        }
        catch (NumberFormatException ex) {
        }
        // The cap is put in place of #Size# in the message. The pattern has no special regex
        // characters, so it is matched literally.
        warn(parent.getProperty("lvPanel_Msg_Size").replaceAll("#Size#", Long.toString(max)));
        return -1;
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
            // A node matches by its user object equal to this pane's label. The viewport is
            // cleared first so that only this pane shows, and showLv refreshes it for whatever row
            // is still selected.
            if (node.getUserObject().equals(nodeString)) {
                parent.actionViewPane.getViewport().removeAll();
                parent.actionViewPane.getViewport().add(LvPane.this);
                showLv();
                repaint();
            }
        }
    }
}

/**
 * Routes every button of an LvPane to its single action handler.
 */
class LvPane_button_actionAdapter implements ActionListener {
    private LvPane adaptee;

    LvPane_button_actionAdapter(LvPane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.button_actionPerformed(e);
    }
}

/**
 * Re-shows the volume's details on any change in the volume table's selection, including adjusting
 * events.
 */
class LvPane_tabLvs_listSelectionAdapter implements ListSelectionListener {
    private LvPane adaptee;

    LvPane_tabLvs_listSelectionAdapter(LvPane adaptee) {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e) {
        adaptee.showLv();
    }
}
