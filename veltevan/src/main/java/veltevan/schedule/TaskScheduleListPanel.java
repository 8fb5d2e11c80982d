/*
 * Lists the device's schedules in a read-only, single-selection table backed by
 * device.tmodTaskList, with a TaskScheduleView below it for the chosen row. setListSelectRow is
 * the hub: a table click, each Command menu item and the navigation tree listener all end there.
 * It syncs the table selection, the view, the enabled state of the add and delete items, and the
 * contents of the frame's Command menu. The add items are enabled only while the row count is
 * below device.taskMaxCount. Outside dummy mode a delete goes to the controller and
 * device.initTasks is called before and after; in dummy mode only the local task map and table
 * model change.
 */
package veltevan.schedule;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.view.layout.PanelTitle;

/**
 * Maintenance > task schedules: the device's schedules (device.tmodTaskList) above a
 * TaskScheduleView, which edits the selected one or, with no selection, adds one. The Command
 * menu adds through the view or the TaskScheduleAdd dialog, or deletes the selected schedule. No schedule is added beyond device.taskMaxCount.
 */
public class TaskScheduleListPanel extends JPanel {
    MainFrame parent;
    PanelTitle panTitle;
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JScrollPane scpanList = new JScrollPane();
    JTable tabList;
    TaskScheduleView panView;
    JMenuItem mnuAdd = new JMenuItem();
    JMenuItem mnuAddDialog = new JMenuItem();
    JMenuItem mnuDelete = new JMenuItem();

    public TaskScheduleListPanel(MainFrame parent) {
        this.parent = parent;
        try {
            // init must run first, because jbInit adds panTitle to the layout and init is what
            // creates it.
            init();
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Its user object is the same property string that the tree listener compares against to
     * decide when to show this pane.
     */
    public DefaultMutableTreeNode getRootNode() {
        return rootNode;
    }

    public TreeSelectionListener getTreeSelectionListener() {
        return treeListener;
    }

    /**
     * Deletes the schedule selected in the list (TaskScheduleView edits by delete and add): on the
     * controller, then here.
     */
    void deleteSchedule_ActionPerformed() {
        // The table has no row sorter, so the selected view row indexes tmodTaskList directly, and
        // model column 0 holds the schedule id.
        int row = tabList.getSelectedRow();
        if (row < 0) {
            return;
        }
        Integer id = (Integer) parent.device.tmodTaskList.getValueAt(row, 0);
        try {
            if (!parent.dummyMode) {
                // reads the list's sequence number anew, which the controller checks
                parent.device.initTasks();
                // tasks is updated only if this call returns without an exception; an exception
                // skips both the removal and the second initTasks and leads to the warning below.
                parent.device.realDevice.deleteSchedule(parent.device.taskSeqNum, id.intValue());
                parent.device.tasks.remove(id);
                parent.device.initTasks();
            } else {
                // Dummy mode has no controller to read from again, so the map entry and the table
                // row are removed directly.
                parent.device.tasks.remove(id);
                parent.device.tmodTaskList.removeRow(row);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            parent.msg.showMessageDialog(parent.getProperty("ScheduleMsg_deleteScheduleFail"), parent.getProperty("taskList_delete"), JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Selects a row of the list and edits its schedule in the view; -1 clears the selection and
     * turns the view to adding, which is allowed while there are fewer than taskMaxCount.
     */
    void setListSelectRow(int row) {
        // Counted before the selection changes: with taskMaxCount at, say, 8 and 8 rows, both add
        // items and the view's add button are disabled.
        boolean canAdd = parent.device.tmodTaskList.getRowCount() < parent.device.taskMaxCount;
        if (row < 0) {
            tabList.clearSelection();
            panView.show(-1);
        } else {
            tabList.setRowSelectionInterval(row, row);
            // The view gets the schedule id from column 0, not the row index.
            panView.show(((Integer) parent.device.tmodTaskList.getValueAt(row, 0)).intValue());
        }
        panView.butAdd.setEnabled(canAdd);
        mnuAdd.setEnabled(canAdd);
        mnuAddDialog.setEnabled(canAdd);
        mnuDelete.setEnabled(row >= 0);
        // The frame's Command menu is emptied and filled again on every call, so repeated
        // selections never add the three items twice.
        parent.mnuCmd.removeAll();
        parent.mnuCmd.add(mnuAdd);
        parent.mnuCmd.add(mnuAddDialog);
        parent.mnuCmd.add(mnuDelete);
        parent.mnuCmd.setVisible(true);
    }

    void mnuAdd_actionPerformed(ActionEvent e) {
        setListSelectRow(-1);
    }

    void mnuAddDialog_actionPerformed(ActionEvent e) {
        new TaskScheduleAdd(parent).show();
        // Afterwards the list returns to no selection, and the add items are enabled or disabled
        // again from the current row count.
        setListSelectRow(-1);
    }

    void mnuDelete_actionPerformed(ActionEvent e) {
        deleteSchedule_ActionPerformed();
        // Runs even when no row was selected; a delete can bring the count back under
        // taskMaxCount, so the add state is worked out again.
        setListSelectRow(-1);
    }

    void tabList_mouseClicked(MouseEvent e) {
        // rowAtPoint returns -1 for a click below the last row, and such a click leaves the
        // current selection as it is.
        int row = tabList.rowAtPoint(new Point(e.getX(), e.getY()));
        if (row < 0) {
            return;
        }
        setListSelectRow(row);
    }

    void init() {
        rootNode = new DefaultMutableTreeNode(parent.getProperty("configTaskListString"));
        panTitle = new PanelTitle(parent, parent.getProperty("configTaskListString"));
        treeListener = new NaviTreeSelectionListener();
    }

    void jbInit() throws Exception {
        // The table shares the device's model, so rows changed through tmodTaskList appear here;
        // cells cannot be edited, so schedules change only through the view and the Command items.
        tabList = new JTable(parent.device.tmodTaskList) {
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };
        tabList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tabList.getTableHeader().setReorderingAllowed(false);
        tabList.addMouseListener(new TaskScheduleListPanel_tabList_mouseAdapter(this));
        tabList.getTableHeader().setBackground(parent.tableHeaderBackground);
        tabList.getTableHeader().setForeground(parent.tableHeaderForeground);
        tabList.setBackground(parent.tableRowBackground);
        tabList.setForeground(parent.tableRowForeground);
        tabList.setSelectionBackground(parent.selectedBackground);
        tabList.setSelectionForeground(parent.selectedForeground);
        scpanList.setPreferredSize(new Dimension(600, 150));
        scpanList.getViewport().setBackground(parent.mainBackground);
        scpanList.getViewport().add(tabList, null);
        panView = new TaskScheduleView(parent, this);
        mnuAdd.setText(parent.getProperty("panAddTitle"));
        mnuAdd.addActionListener(new TaskScheduleListPanel_mnuAdd_actionAdapter(this));
        mnuAddDialog.setText(parent.getProperty("taskList_addDialog"));
        mnuAddDialog.addActionListener(new TaskScheduleListPanel_mnuAddDialog_actionAdapter(this));
        mnuDelete.setText(parent.getProperty("taskList_delete"));
        mnuDelete.addActionListener(new TaskScheduleListPanel_mnuDelete_actionAdapter(this));
        this.setLayout(verticalFlowLayout1);
        this.setBackground(parent.mainBackground);
        this.add(panTitle, null);
        this.add(scpanList, null);
        this.add(panView, null);
    }

    /**
     * Shows this pane in the action view when its node is selected.
     */
    class NaviTreeSelectionListener implements TreeSelectionListener {
        public void valueChanged(TreeSelectionEvent e) {
            JTree naviTree = (JTree) e.getSource();
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) naviTree.getLastSelectedPathComponent();
            if (node == null) {
                return;
            }
            // The match is on the label string that init also uses for rootNode, so the two must
            // stay equal.
            if (node.getUserObject().equals(parent.getProperty("configTaskListString"))) {
                // The action view is emptied before this panel goes in, so it holds one pane at a
                // time.
                parent.actionViewPane.getViewport().removeAll();
                parent.actionViewPane.getViewport().add(TaskScheduleListPanel.this);
                // Each time the pane is shown, it starts with no selection and its own items in
                // the Command menu.
                setListSelectRow(-1);
                repaint();
            }
        }
    }
}

/**
 * Sends clicks on the table to tabList_mouseClicked.
 */
class TaskScheduleListPanel_tabList_mouseAdapter extends java.awt.event.MouseAdapter {
    TaskScheduleListPanel adaptee;

    TaskScheduleListPanel_tabList_mouseAdapter(TaskScheduleListPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.tabList_mouseClicked(e);
    }
}

class TaskScheduleListPanel_mnuAdd_actionAdapter implements java.awt.event.ActionListener {
    TaskScheduleListPanel adaptee;

    TaskScheduleListPanel_mnuAdd_actionAdapter(TaskScheduleListPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.mnuAdd_actionPerformed(e);
    }
}

class TaskScheduleListPanel_mnuAddDialog_actionAdapter implements java.awt.event.ActionListener {
    TaskScheduleListPanel adaptee;

    TaskScheduleListPanel_mnuAddDialog_actionAdapter(TaskScheduleListPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.mnuAddDialog_actionPerformed(e);
    }
}

class TaskScheduleListPanel_mnuDelete_actionAdapter implements java.awt.event.ActionListener {
    TaskScheduleListPanel adaptee;

    TaskScheduleListPanel_mnuDelete_actionAdapter(TaskScheduleListPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.mnuDelete_actionPerformed(e);
    }
}
