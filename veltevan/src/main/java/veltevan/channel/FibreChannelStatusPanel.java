/*
 * Builds a read-only table of the device's fibre host channels and puts it into the main frame's
 * action view when its navigation node is picked. The constructor runs init, then jbInit, then
 * initData: init makes the title that jbInit adds, and initData fills the table jbInit has placed.
 * The tree listener calls initData again on each selection, so the table shows the fibre channel
 * list as it is at that moment. Each channel becomes one row with six cells, in the order of
 * COLUMN_KEYS.
 */
package veltevan.channel;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyChannel;
import veltevan.MainFrame;
import veltevan.view.layout.PanelTitle;

/**
 * Monitoring > fibre channel status, shown when the device has fibre host channels: each one's
 * connection mode, data rate, node and port names and the host ports it sees, read anew each time
 * the pane is shown.
 */
public class FibreChannelStatusPanel extends JPanel {
    /**
     * Property keys of the column headers, in the same order as the cells initData adds to each
     * row; a new column needs both a key here and a cell there.
     */
    static final String[] COLUMN_KEYS = { "hostChannelListChannelLabel", "FcStatusConnectionMode",
        "hostChannelListPanelCurTxClockLabel_fibre", "hostChannelListPanelFibreNodeNameLabel",
        "hostChannelListPanelFibrePortNameLabel", "FcStatusHostIds" };

    /**
     * Supplies the texts, the colours, the device's channel list and the action view this pane is
     * shown in.
     */
    MainFrame parent;
    PanelTitle panTitle;
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JScrollPane channelPane = new JScrollPane();
    DefaultTableModel tableModel = new DefaultTableModel();
    /**
     * Cells are never editable, so the table only displays values.
     */
    JTable channelTable = new JTable(tableModel) {
        public boolean isCellEditable(int row, int col) {
            return false;
        }
    };

    public FibreChannelStatusPanel(MainFrame parent) {
        this.parent = parent;
        // If any step throws, the trace is printed and the panel stays as far as it got.
        try {
            init();
            jbInit();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DefaultMutableTreeNode getRootNode() {
        return rootNode;
    }

    public TreeSelectionListener getTreeSelectionListener() {
        return treeListener;
    }

    void init() {
        // The same property text labels the node and is what the listener compares selected nodes
        // against, so both must use one key.
        rootNode = new DefaultMutableTreeNode(parent.getProperty("arrayFCStatusString"));
        panTitle = new PanelTitle(parent, parent.getProperty("arrayFCStatusString"));
        treeListener = new NaviTreeSelectionListener();
    }

    /** Connection mode 0 is a loop, 1 point to point; the demo channels' is not known (-1). */
    String getConnectionModeString(int mode) {
        // Any value other than 0 or 1 gets the unknown text, not just -1.
        return parent.getProperty(mode == 0 ? "FcStatusLoop" : mode == 1 ? "FcStatusPointToPoint" : "FcStatusUnknown");
    }

    void initData() {
        Vector columns = new Vector();
        for (int i = 0; i < COLUMN_KEYS.length; i++) {
            columns.add(parent.getProperty(COLUMN_KEYS[i]));
        }
        Vector rows = new Vector();
        // Rows follow lstmodfibreChannelList in its order; an empty list leaves the headers with
        // no rows.
        for (int i = 0; i < parent.device.lstmodfibreChannelList.size(); i++) {
            DummyChannel chl = (DummyChannel) parent.device.lstmodfibreChannelList.elementAt(i);
            Vector row = new Vector();
            row.add(Integer.toString(chl.getChannelPhysicalNum()));
            row.add(getConnectionModeString(chl.getFibreConnectionMode()));
            row.add(chl.getSyncTransferClockString());
            row.add(chl.getFibreNodeName());
            row.add(chl.getFibrePortName());
            // The host ports are joined into one cell, e.g. two entries "A" and "B" show as "A,
            // B"; a null wwpn shows an empty cell.
            row.add(chl.wwpn == null ? "" : String.join(", ", chl.wwpn));
            rows.add(row);
        }
        // setDataVector replaces rows and headers together, so calling initData again does not
        // pile up rows.
        tableModel.setDataVector(rows, columns);
    }

    void jbInit() throws Exception {
        this.setLayout(verticalFlowLayout1);
        this.setBackground(parent.mainBackground);
        channelTable.setRowHeight(20);
        channelTable.getTableHeader().setReorderingAllowed(false);
        channelTable.getTableHeader().setBackground(parent.tableHeaderBackground);
        channelTable.getTableHeader().setForeground(parent.tableHeaderForeground);
        channelTable.setBackground(parent.tableRowBackground);
        channelTable.setForeground(parent.tableRowForeground);
        channelPane.getViewport().setBackground(parent.mainBackground);
        // Fixes the table area at 640 by 200 under the vertical flow layout; further rows scroll.
        channelPane.setPreferredSize(new Dimension(640, 200));
        channelPane.getViewport().add(channelTable, null);
        this.add(panTitle, null);
        this.add(channelPane, null);
    }

    /**
     * Shows this pane, read anew, in the action view when its node is selected.
     */
    class NaviTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            JTree naviTree = (JTree) e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
            // The selection can be cleared, and then there is no node to match.
            if (node == null) {
                return;
            }
            if (node.getUserObject().equals(parent.getProperty("arrayFCStatusString"))) {
                initData();
                // The viewport shows one view, so the pane there before is removed before this one
                // is added.
                parent.actionViewPane.getViewport().removeAll();
                parent.actionViewPane.getViewport().add(FibreChannelStatusPanel.this);
                repaint();
            }
        }
    }
}
