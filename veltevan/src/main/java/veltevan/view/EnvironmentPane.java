/*
 * Builds a Swing panel that stacks a title and a front-view drive display vertically, and
 * assembles a read-only two-column hardware failure table. The owning MainFrame supplies every
 * label through getProperty, plus the colors. The constructor stores that frame first, then runs
 * init and then jbInit. A navigation tree can take the root node and the selection listener from
 * the getters. When that listener sees the root node selected, it resets the front view, mounts it
 * in this panel and puts this panel into the frame's action view.
 */
package veltevan.view;

import com.borland.jbcl.layout.PaneConstraints;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyDrive;
import veltevan.MainFrame;
import veltevan.view.layout.PanelTitle;

public class EnvironmentPane extends JPanel {
    PanelTitle panTitle;
    PanelTitle panHwTitle;
    public FrontViewPane frontView;    
    FlowLayout flayFrontView = new FlowLayout();
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener;
    JScrollPane scpanHwMsg = new JScrollPane();
    MyTableModel tableModel;
    MyTableCellRender tableCellRenderer = new MyTableCellRender();
    JPanel panHwMsg = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    JTableHeader tabHeadHw;
    MainFrame parent;
    MouseListenerOnDrives drivesListener;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    TitledBorder titledBorder1;
    JTable hardwareFailTableList;
    FlowLayout flowLayout2 = new FlowLayout();    
    TitledBorder titledBorder2;
    TitledBorder titledBorder3;
    TitledBorder titledBorder4;
    JPanel frontviewPane = new JPanel();

    /**
     * Any exception thrown by init or jbInit is printed and swallowed, so a failure leaves the
     * panel partly built instead of reaching the caller.
     */
    public EnvironmentPane(MainFrame parent) {
        try {
            this.parent = parent;
            // init must run first because it creates frontView and rootNode, and the code after it
            // relies on parent already being set.
            init();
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

    private void init() {
        // The root's user object is the same property string that NaviTreeSelectionListener
        // compares against, so both must use the same key for a root selection to be recognised.
        rootNode = new DefaultMutableTreeNode(parent.getProperty("arrayEnvironmentString"));                
        frontView = new FrontViewPane(parent, true);
        drivesListener = new MouseListenerOnDrives();
        // The drive listener is handed to the front view here, once, at construction.
        frontView.addMouseListenerOnDrives(drivesListener);
        treeListener = new NaviTreeSelectionListener();
    }

    void jComboBox1_actionPerformed(ActionEvent e) {
        frontView.repaint();
    }

    void jbInit() throws Exception {
        titledBorder1 = new TitledBorder("");
        titledBorder2 = new TitledBorder("");
        titledBorder3 = new TitledBorder("");
        titledBorder4 = new TitledBorder("");
        setLayout(verticalFlowLayout1);
        this.frontviewPane.setLayout(flayFrontView);
        scpanHwMsg.getViewport().setBackground(parent.mainBackground);
        scpanHwMsg.setBorder(BorderFactory.createRaisedBevelBorder());
        // Setting both the minimum and preferred size to 300 by 120 fixes the height the table's
        // scroll area asks for.
        scpanHwMsg.setMinimumSize(new Dimension(300, 120));
        scpanHwMsg.setPreferredSize(new Dimension(300, 120));
        this.setBackground(parent.mainBackground);
        setBorder(null);
        frontviewPane.setBackground(parent.mainBackground);
        frontviewPane.setAlignmentY((float) 0.5);
        flayFrontView.setAlignment(FlowLayout.LEFT);
        panTitle = new PanelTitle(parent, parent.getProperty("environmentPaneTitle"));
        panHwTitle = new PanelTitle(parent, parent.getProperty("environmentPaneHwFailListTitle"));
        // panel for hardware failed table
        panHwMsg.setBackground(parent.mainBackground);
        panHwMsg.setLayout(borderLayout1);
        // Vertical fill lets the stacked children use the panel's height in the vertical flow.
        verticalFlowLayout1.setVerticalFill(true);
        add(panTitle, null);
        // Only the title and the front view holder are added to this panel by this method;
        // panHwMsg is assembled below on its own.
        add(frontviewPane, null);
        // hardware failed table
        panHwMsg.add(panHwTitle, BorderLayout.NORTH);
        panHwMsg.add(scpanHwMsg, BorderLayout.CENTER);
        // table for hardware failed list
        String tableHead[] = { parent.getProperty("environmentPaneHwFailColumnType"),
                parent.getProperty("environmentPaneHwFailColumnStatus") };
        // When dummyMode is off the data stays null, and DefaultTableModel treats that as zero
        // rows under the two headings. In dummy mode a single example row is filled in.
        String hardwareFailList[][] = null;
        if (parent.dummyMode) {
            // for debug
            hardwareFailList = new String[1][2];
            hardwareFailList[0][0] = "Controller Fan 0";
            hardwareFailList[0][1] = "Fan Failure";
        }
        tableModel = new MyTableModel(hardwareFailList, tableHead);
        tableModel.fireTableDataChanged();
        hardwareFailTableList = new JTable(tableModel);
        // Adding the table to the viewport makes it the scrolled view, so its header appears above
        // the rows.
        scpanHwMsg.getViewport().add(hardwareFailTableList, null);

        hardwareFailTableList.setSelectionBackground(parent.selectedBackground);
        hardwareFailTableList.setSelectionForeground(parent.selectedForeground);
        hardwareFailTableList.setBackground(parent.tableRowBackground);
        hardwareFailTableList.setForeground(parent.tableRowForeground);
        tabHeadHw = hardwareFailTableList.getTableHeader();
        tabHeadHw.setBackground(new Color(222, 223, 231));
    }

    public void removeHardwareFailTableList() {
    }

    static class MyTableModel extends DefaultTableModel {
        public MyTableModel(Object[][] hardwareFailList, Object[] tableHead) {
            super(hardwareFailList, tableHead);
        }

        /**
         * Every cell reports itself as not editable, so the table is display-only, though rows can
         * still be selected.
         */
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    }

    class MyTableCellRender extends DefaultTableCellRenderer {
        MyTableCellRender() {
            super();
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            return this;
        }
    }

    class MouseListenerOnDrives extends MouseInputAdapter {
        public void mouseClicked(MouseEvent e) {
            JTable table = (JTable) (e.getSource());
            // Only left-button clicks are handled. The source is cast to JTable, and the cell
            // under the click is cast to DummyDrive.
            if (e.getButton() == MouseEvent.BUTTON1) {
                int row = table.rowAtPoint(new Point(e.getX(), e.getY()));
                int col = table.columnAtPoint(new Point(e.getX(), e.getY()));
                DummyDrive drive = (DummyDrive) (table.getValueAt(row, col));

            }
        }
    }

    class NaviTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            JTree tree = (JTree) (e.getSource());
            DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) (tree.getLastSelectedPathComponent());
            // Clearing the tree selection gives a null node, so the listener returns without
            // changing anything.
            if (currentNode == null) {
                return;
            }
            // Only the node whose user object equals the root label triggers the reset; selecting
            // any other node is ignored here.
            if (currentNode.getUserObject().equals(parent.getProperty("arrayEnvironmentString"))) {
                // View mode 0 is set, every drive is deselected and both selection flags are
                // cleared before the view is shown again.
                frontView.setViewMode(0);
                frontView.unSelectedAllDrives();
                frontView.multiSelected = false;
                frontView.showSelected = false;
                // Removing everything before adding frontView means repeated root selections still
                // leave a single copy of it in the holder.
                frontviewPane.removeAll();
                frontviewPane.add(frontView, new PaneConstraints("frontView", "frontView", "Root", (float) 0.5));
                // Emptying the frame's viewport and then adding the outer EnvironmentPane swaps
                // this panel into the action area; EnvironmentPane.this is needed because this
                // code runs inside an inner class.
                parent.actionViewPane.getViewport().removeAll();
                parent.actionViewPane.getViewport().add(EnvironmentPane.this);
                repaint();
            }
        }
    }
}
