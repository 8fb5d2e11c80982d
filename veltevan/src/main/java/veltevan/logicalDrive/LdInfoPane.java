/*
 * Shows the device's logical drives in a read-only table above a front view of the drives;
 * selecting a row parses its hex id and marks that logical drive's drives in the front view. The
 * pane registers itself with the device, and each batch of events refreshes the front view and
 * repaints the table, whose model the device owns. Opening the pane from its navigation node
 * clears the table selection and resets the front view.
 */
package veltevan.logicalDrive;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.view.FrontViewPane;
import veltevan.view.layout.PanelTitle;

/**
 * Monitoring pane of the logical drives: the device's LD table (id, RAID level, size, status,
 * name) over the front view, where a selected row marks its drives. It registers with the device
 * for its events.
 */
public class LdInfoPane extends JPanel {
    MainFrame parent;
    String nodeString;
    PanelTitle panTitle;
    public FrontViewPane frontView;
    BorderLayout borderLayout1 = new BorderLayout();
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener = new NaviTreeSelectionListener();
    JScrollPane spanLds = new JScrollPane();
    /**
     * Cells are never editable, so clicks only select rows.
     */
    JTable tabLds = new JTable() {
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };

    public LdInfoPane(MainFrame parent) {
        this.parent = parent;
        // The node label is also the text its Action menu item is matched by.
        nodeString = parent.getProperty("arrayLdInfoString");
        rootNode = new DefaultMutableTreeNode(nodeString);
        try {
            // Only registered listeners hear of device events.
            parent.device.registerListenEvent(this);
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

    /**
     * Called with each batch of device events.
     */
    public void notify(List events) {
        // The events' contents are not read: any batch refreshes the whole front view, and
        // repainting the table shows the device model's current values.
        frontView.refresh();
        tabLds.repaint();
    }

    void jbInit() throws Exception {
        panTitle = new PanelTitle(parent, nodeString);
        setLayout(borderLayout1);
        setBackground(MainFrame.mainBackground);
        add(panTitle, BorderLayout.NORTH);
        tabLds.setModel(parent.device.tabmodLds);
        tabLds.setBackground(MainFrame.tableRowBackground);
        tabLds.setForeground(MainFrame.tableRowForeground);
        tabLds.setSelectionBackground(MainFrame.selectedBackground);
        tabLds.setSelectionForeground(MainFrame.selectedForeground);
        tabLds.getTableHeader().setBackground(MainFrame.tableHeaderBackground);
        tabLds.getTableHeader().setForeground(MainFrame.tableHeaderForeground);
        tabLds.getSelectionModel().addListSelectionListener(new LdInfoPane_tabLds_listSelectionAdapter(this));
        spanLds.getViewport().add(tabLds);
        // The table asks for 600 by 150 pixels, leaving the south region to the front view.
        spanLds.setPreferredSize(new Dimension(600, 150));
        add(spanLds, BorderLayout.CENTER);
        frontView = new FrontViewPane(parent);
        add(frontView, BorderLayout.SOUTH);
    }

    /**
     * Parsing through Long and then casting lets an eight-digit id with the top bit set fit an
     * int: FFFFFFFE gives 4294967294 as a long and -2 after the cast.
     */
    void tabLds_valueChanged(ListSelectionEvent e) {
        int row = tabLds.getSelectedRow();
        // A cleared selection, as the navigation listener makes, gives -1 and leaves the front
        // view untouched.
        if (row < 0) {
            return;
        }
        // Column 1 holds the id in hex.
        frontView.setSelectedByLDLVID((int) Long.parseLong(tabLds.getValueAt(row, 1).toString(), 16));
        // The repaint makes the new marks show at once.
        frontView.repaint();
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
                parent.actionViewPane.getViewport().add(LdInfoPane.this);
                // Entering the pane starts fresh: no row is selected, the front view goes to view
                // mode 1 with no drive marked, and it is refreshed from the device.
                tabLds.clearSelection();
                frontView.setViewMode(1);
                frontView.unSelectedAllDrives();
                frontView.refresh();
                repaint();
            }
        }
    }
}

class LdInfoPane_tabLds_listSelectionAdapter implements ListSelectionListener {
    LdInfoPane adaptee;

    LdInfoPane_tabLds_listSelectionAdapter(LdInfoPane adaptee) {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e) {
        adaptee.tabLds_valueChanged(e);
    }
}
