package veltevan.logicalVolume;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyLV;
import veltevan.MainFrame;
import veltevan.view.FrontViewPane;
import veltevan.view.layout.PanelTitle;

/**
 * Monitoring pane of the logical volumes: the volume list, and for the selected volume its member
 * logical drives, status, partitions and drives. It registers with the device for its events.
 */
public class LvInfoPane extends JPanel {
    MainFrame parent;
    String nodeString;
    PanelTitle panTitle;
    BorderLayout borderLayout1 = new BorderLayout();
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener = new NaviTreeSelectionListener();
    FrontViewPane frontView;
    JTable tabLvs;
    JList lstMembers = new JList();
    JLabel labStatus = new JLabel();
    DefaultTableModel tabmodParts = new DefaultTableModel();
    JTable tabParts;

    public LvInfoPane(MainFrame parent) {
        this.parent = parent;
        // The node label is also the text its Action menu item is matched by.
        nodeString = parent.getProperty("arrayLvInfoString");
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
     * Called with each batch of device events. The pane's drives are the device's, so it selects
     * them only while it shows (another pane may hold a pick); it shows afresh when opened.
     */
    public void notify(List events) {
        if (isShowing()) {
            showLv();
        }
    }

    void jbInit() throws Exception {
        panTitle = new PanelTitle(parent, nodeString);
        setLayout(borderLayout1);
        setBackground(MainFrame.mainBackground);
        frontView = new FrontViewPane(parent);
        tabLvs = newTable(parent.device.tabmodLvs);
        tabLvs.getSelectionModel().addListSelectionListener(new LvInfoPane_tabLvs_listSelectionAdapter(this));
        tabParts = newTable(tabmodParts);
        JPanel panContent = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panContent.setBackground(MainFrame.mainBackground);
        panContent.setPreferredSize(new Dimension(750, 560));
        panContent.add(scroll(tabLvs, 300, 200));
        JPanel panMembers = new JPanel(new BorderLayout());
        panMembers.add(new PanelTitle(parent, parent.getProperty("lvPanel_MemberLds")), BorderLayout.NORTH);
        panMembers.add(scroll(lstMembers, 200, 150), BorderLayout.CENTER);
        panMembers.add(labStatus, BorderLayout.SOUTH);
        panContent.add(panMembers);
        panContent.add(scroll(tabParts, 300, 120));
        panContent.add(frontView);
        add(panTitle, BorderLayout.NORTH);
        add(panContent, BorderLayout.CENTER);
        showLv();
    }

    /**
     * Shows the selected volume's members, status and partitions, and selects its drives.
     */
    void showLv() {
        DummyLV lv = getSelectedLv(parent, tabLvs);
        lstMembers.setModel(lv == null ? new DefaultListModel() : lv.getLdListModel());
        labStatus.setText(parent.getProperty("lvPanel_Status") + ": " + (lv == null ? "" : lv.getStatusString()));
        fillPartitions(parent, tabmodParts, lv);
        frontView.setViewMode(2);
        frontView.unSelectedAllDrives();
        if (lv != null) {
            frontView.setSelectedByLDLVID(lv.getId());
        }
        frontView.refresh();
    }

    /**
     * A table of the pane's look whose cells can't be edited.
     */
    public static JTable newTable(TableModel model) {
        JTable table = new JTable(model);
        table.setDefaultEditor(Object.class, null);
        table.getTableHeader().setBackground(MainFrame.tableHeaderBackground);
        table.getTableHeader().setForeground(MainFrame.tableHeaderForeground);
        table.getTableHeader().setReorderingAllowed(false);
        table.setBackground(MainFrame.tableRowBackground);
        table.setForeground(MainFrame.tableRowForeground);
        table.setSelectionBackground(MainFrame.selectedBackground);
        table.setSelectionForeground(MainFrame.selectedForeground);
        return table;
    }

    public static JScrollPane scroll(java.awt.Component view, int width, int height) {
        JScrollPane span = new JScrollPane(view);
        span.setPreferredSize(new Dimension(width, height));
        return span;
    }

    /**
     * A row of components, left-aligned.
     */
    public static JPanel row(java.awt.Component[] items) {
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        row.setBackground(MainFrame.mainBackground);
        for (int i = 0; i < items.length; i++) {
            row.add(items[i]);
        }
        return row;
    }

    /**
     * The volume of the selected row of a table on device.tabmodLvs, whose column 1 is the id.
     */
    static DummyLV getSelectedLv(MainFrame parent, JTable table) {
        int row = table.getSelectedRow();
        return row < 0 ? null : parent.device.getLv((String) table.getValueAt(row, 1));
    }

    /**
     * One row a partition: its number, size and the host LUNs (channel/ID/LUN) it is mapped to.
     */
    static void fillPartitions(MainFrame parent, DefaultTableModel model, DummyLV lv) {
        Vector rows = new Vector();
        ArrayList parts = lv == null ? new ArrayList() : lv.getPartition();
        for (int i = 0; i < parts.size(); i++) {
            StringBuffer maps = new StringBuffer();
            for (int j = 0; j < lv.partitionMapped.size(); j++) {
                int[] map = (int[]) lv.partitionMapped.get(j);
                if (map[0] == i) {
                    maps.append(maps.length() > 0 ? ", " : "").append(map[1] + "/" + map[2] + "/" + map[3]);
                }
            }
            Vector row = new Vector();
            row.add(new Integer(i));
            row.add(parts.get(i));
            row.add(maps.toString());
            rows.add(row);
        }
        Vector columns = new Vector();
        columns.add(parent.getProperty("lvPanel_Partition"));
        columns.add(parent.getProperty("SizeWithUnitLabel_MB"));
        columns.add(parent.getProperty("lvPanel_MappedTo"));
        model.setDataVector(rows, columns);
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
                parent.actionViewPane.getViewport().add(LvInfoPane.this);
                showLv();
                repaint();
            }
        }
    }
}

class LvInfoPane_tabLvs_listSelectionAdapter implements ListSelectionListener {
    private LvInfoPane adaptee;

    LvInfoPane_tabLvs_listSelectionAdapter(LvInfoPane adaptee) {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e) {
        adaptee.showLv();
    }
}
