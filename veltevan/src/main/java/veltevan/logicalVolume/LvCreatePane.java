/*
 * Builds a logical volume out of logical drives from the device's list of those free for a volume.
 * The list and the front view are kept in step: list changes and drive clicks both end in
 * showSelection, which sets each drive's selected flag from the chosen logical drives, and a click
 * on a member drive toggles its logical drive in the list. OK sums the chosen drives' sizes, draws
 * an id and passes them with the write policy and controller assignment indexes to a new DummyLV;
 * OK and Reset both then return the form to its defaults, as opening the pane from its navigation
 * node does.
 */
package veltevan.logicalVolume;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyDrive;
import veltevan.DummyLD;
import veltevan.DummyLV;
import veltevan.MainFrame;
import veltevan.view.FrontViewPane;
import veltevan.view.layout.PanelTitle;

/**
 * Configuration pane that creates a logical volume from free logical drives, picked in the list
 * or by clicking their drives in the front view.
 */
public class LvCreatePane extends JPanel {
    MainFrame parent;
    String nodeString;
    PanelTitle panTitle;
    public FrontViewPane frontView;
    BorderLayout borderLayout1 = new BorderLayout();
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener = new NaviTreeSelectionListener();
    JPanel panContent = new JPanel();
    JPanel panOption = new JPanel();
    JPanel panButton = new JPanel();
    JList lstLds = new JList();
    JScrollPane spanLds = new JScrollPane();
    JLabel labPolicy = new JLabel();
    /**
     * Index 0 is Default, 1 write-through and 2 write-back; createLv passes the selected index as
     * it is.
     */
    JComboBox cboxPolicy = new JComboBox();
    JLabel labAssign = new JLabel();
    /**
     * Index 0 is the primary and 1 the secondary controller, likewise passed as an index.
     */
    JComboBox cboxAssign = new JComboBox();
    JButton butOk = new JButton();
    JButton butReset = new JButton();

    public LvCreatePane(MainFrame parent) {
        this.parent = parent;
        // The node label is also the text its Action menu item is matched by.
        nodeString = parent.getProperty("configCreateLvString");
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
        frontView = new FrontViewPane(parent);
        frontView.addMouseListenerOnDrives(new LvCreatePane_frontView_mouseAdapter(this));
        lstLds.setModel(parent.device.lstmodLdFreeForLv);
        lstLds.addListSelectionListener(new LvCreatePane_lstLds_listSelectionAdapter(this));
        spanLds.getViewport().add(lstLds);
        spanLds.setPreferredSize(new Dimension(200, 220));
        panContent.setLayout(new FlowLayout(FlowLayout.LEFT));
        panContent.setBackground(MainFrame.mainBackground);
        JPanel panLds = new JPanel(new BorderLayout());
        panLds.add(new PanelTitle(parent, parent.getProperty("configCreateLvPanel_LdList")), BorderLayout.NORTH);
        panLds.add(spanLds, BorderLayout.CENTER);
        panContent.add(frontView);
        panContent.add(panLds);
        labPolicy.setText(parent.getProperty("WritePolicy_Label") + ": ");
        cboxPolicy.addItem("Default");
        cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteThrough"));
        cboxPolicy.addItem(parent.getProperty("WritePolicy_WriteBack"));
        labAssign.setText(parent.getProperty("configCreateLdPanel_AssignmentLabel") + ": ");
        cboxAssign.addItem(parent.getProperty("PrimaryController"));
        cboxAssign.addItem(parent.getProperty("SecondaryController"));
        // As on the logical drive pane: the assignment is shown unless all three low redundancy
        // bits are set, and can be changed only when some of them are.
        int redundant = parent.device.getRedundantStatus() & 0007;
        labAssign.setVisible(redundant != 0x0007);
        cboxAssign.setVisible(redundant != 0x0007);
        cboxAssign.setEnabled(redundant != 0x0000 && redundant != 0x0007);
        panOption.setLayout(new FlowLayout(FlowLayout.LEFT));
        panOption.setBackground(MainFrame.mainBackground);
        panOption.add(labPolicy);
        panOption.add(cboxPolicy);
        panOption.add(labAssign);
        panOption.add(cboxAssign);
        butOk.setText(parent.getProperty("ButtonOk"));
        butOk.setBackground(MainFrame.buttonColor);
        // Both buttons share one adapter class; button_actionPerformed tells them apart by the
        // event source.
        butOk.addActionListener(new LvCreatePane_button_actionAdapter(this));
        butReset.setText(parent.getProperty("ButtonReset"));
        butReset.setBackground(MainFrame.buttonColor);
        butReset.addActionListener(new LvCreatePane_button_actionAdapter(this));
        panButton.setBackground(MainFrame.mainBackground);
        panButton.add(butOk);
        panButton.add(butReset);
        JPanel panBottom = new JPanel(new GridLayout(2, 1));
        panBottom.add(panOption);
        panBottom.add(panButton);
        add(panTitle, BorderLayout.NORTH);
        add(panContent, BorderLayout.CENTER);
        add(panBottom, BorderLayout.SOUTH);
    }

    void button_actionPerformed(ActionEvent e) {
        if (e.getSource() == butOk) {
            // Reset only clears the form; OK creates first and then clears it the same way, even
            // when nothing was selected or the creation failed.
            createLv();
        }
        initValue();
    }

    /**
     * The volume's size is the sum of its logical drives'; its id is drawn at random as for a new
     * logical drive, and the controller replaces it with its own.
     */
    void createLv() {
        Object[] sel = lstLds.getSelectedValues();
        // With no logical drive selected, the user is warned and nothing is created.
        if (sel.length == 0) {
            parent.msg.showMessageDialog(parent.getProperty("configCreateLvPanel_Msg_NoSelectedLd"),
                                         parent.getProperty("notificationDialogTitle_Warning"),
                                         JOptionPane.WARNING_MESSAGE);
            return;
        }
        ArrayList lds = new ArrayList();
        long totalSize = 0;
        for (int i = 0; i < sel.length; i++) {
            lds.add(sel[i]);
            // Sizes are summed in a long and cast to int for the constructor: drives of 1000 and
            // 2000 give 3000.
            totalSize += ((DummyLD) sel[i]).getSize();
        }
        // The id comes from the bit pattern of a random double in [0, 1), written in upper-case
        // hex and cut to its first eight digits: 0.5 has bits 0x3FE0000000000000, giving 3FE00000
        // and the id 1071644672.
        String idStr = Long.toHexString(Double.doubleToLongBits(Math.random())).toUpperCase();
        // A string of eight digits or fewer, such as 0 for the value 0.0, is kept whole.
        if (idStr.length() > 8) {
            idStr = idStr.substring(0, 8);
        }
        // A failing constructor is logged and reported with its message under the pane's title;
        // success shows a notice.
        try {
            new DummyLV(Integer.parseInt(idStr, 16), (int) totalSize, lds, cboxAssign.getSelectedIndex(),
                        cboxPolicy.getSelectedIndex(), parent.device);
            parent.msg.showMessageDialog(parent.getProperty("configCreateLvPanel_Msg_Created"),
                                         parent.getProperty("notificationDialogTitle_Notify"),
                                         JOptionPane.INFORMATION_MESSAGE);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            parent.msg.showMessageDialog(nodeString + " " + parent.getProperty("Fail") + "! " + ex.getMessage(),
                                         parent.getProperty("notificationDialogTitle_Error"),
                                         JOptionPane.ERROR_MESSAGE);
        }
    }

    public void initValue() {
        lstLds.clearSelection();
        // The form goes back to the first policy and controller entries and view mode 1, as in
        // LdView.reset, and showSelection then clears every drive mark since the list has no
        // selection.
        cboxPolicy.setSelectedIndex(0);
        cboxAssign.setSelectedIndex(0);
        frontView.setViewMode(1);
        showSelection();
    }

    /**
     * Selects in the front view exactly the drives of the logical drives selected in the list.
     */
    void showSelection() {
        ArrayList ids = new ArrayList();
        Object[] sel = lstLds.getSelectedValues();
        for (int i = 0; i < sel.length; i++) {
            // Integer wrappers let contains compare ids by value.
            ids.add(new Integer(((DummyLD) sel[i]).getId()));
        }
        for (Iterator i = parent.device.drives.values().iterator(); i.hasNext(); ) {
            DummyDrive d = (DummyDrive) i.next();
            // Every drive's flag is overwritten, so marks left by earlier clicks are cleared;
            // drives in no logical drive (id 0) are never marked.
            d.selected = d.logicalDriveID != 0 && ids.contains(new Integer(d.logicalDriveID));
        }
        frontView.repaint();
    }

    /**
     * A click on a drive of a free logical drive toggles that logical drive in the list; clicks
     * elsewhere change nothing.
     */
    void frontView_mouseClicked(MouseEvent e) {
        JTable table = (JTable) e.getSource();
        // The front view's drives sit in a JTable whose cells hold DummyDrive objects; the clicked
        // cell is found from the event's point.
        DummyDrive value = (DummyDrive) table.getValueAt(table.rowAtPoint(new Point(e.getX(), e.getY())),
                                                         table.columnAtPoint(new Point(e.getX(), e.getY())));
        for (int i = 0; i < parent.device.lstmodLdFreeForLv.size(); i++) {
            DummyLD ld = (DummyLD) parent.device.lstmodLdFreeForLv.get(i);
            // A drive whose logical drive is in the free list toggles that list row; a drive of
            // another or no logical drive matches nothing, so the list is unchanged.
            if (value.logicalDriveID != 0 && ld.getId() == value.logicalDriveID) {
                if (lstLds.isSelectedIndex(i)) {
                    lstLds.removeSelectionInterval(i, i);
                }
                else {
                    lstLds.addSelectionInterval(i, i);
                }
            }
        }
        // The list changes above already reach showSelection through the list listener; this call
        // also covers a click that changed nothing.
        showSelection();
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
                parent.actionViewPane.getViewport().add(LvCreatePane.this);
                // Opening the pane from its node resets the form and the drive marks.
                initValue();
                repaint();
            }
        }
    }
}

class LvCreatePane_button_actionAdapter implements ActionListener {
    private LvCreatePane adaptee;

    LvCreatePane_button_actionAdapter(LvCreatePane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.button_actionPerformed(e);
    }
}

class LvCreatePane_lstLds_listSelectionAdapter implements ListSelectionListener {
    private LvCreatePane adaptee;

    LvCreatePane_lstLds_listSelectionAdapter(LvCreatePane adaptee) {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e) {
        adaptee.showSelection();
    }
}

class LvCreatePane_frontView_mouseAdapter extends MouseInputAdapter {
    private LvCreatePane adaptee;

    LvCreatePane_frontView_mouseAdapter(LvCreatePane adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        // Only left-button clicks toggle; other buttons are ignored.
        if (e.getButton() == MouseEvent.BUTTON1) {
            adaptee.frontView_mouseClicked(e);
        }
    }
}
