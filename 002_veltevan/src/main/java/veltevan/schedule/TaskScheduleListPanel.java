package veltevan.schedule;

import com.borland.jbcl.layout.VerticalFlowLayout;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.view.layout.PanelTitle;

/**
 * Maintenance > task schedules. Minimal for now: it opens with its title; the schedule list and
 * TaskScheduleView beside it are the job of the issue on task schedules.
 */
public class TaskScheduleListPanel extends JPanel {
    MainFrame parent;
    PanelTitle panTitle;
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();

    public TaskScheduleListPanel(MainFrame parent) {
        this.parent = parent;
        try {
            init();
            jbInit();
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

    /** Deletes the schedule selected in the list (TaskScheduleView edits by delete and add). */
    void deleteSchedule_ActionPerformed() {
    }

    /** Selects a row of the list; -1 clears the selection after a schedule was saved. */
    void setListSelectRow(int row) {
    }

    void init() {
        rootNode = new DefaultMutableTreeNode(parent.getProperty("configTaskListString"));
        panTitle = new PanelTitle(parent, parent.getProperty("configTaskListString"));
        treeListener = new NaviTreeSelectionListener();
    }

    void jbInit() throws Exception {
        this.setLayout(verticalFlowLayout1);
        this.setBackground(parent.mainBackground);
        this.add(panTitle, null);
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
            if (node.getUserObject().equals(parent.getProperty("configTaskListString"))) {
                parent.actionViewPane.getViewport().removeAll();
                parent.actionViewPane.getViewport().add(TaskScheduleListPanel.this);
                repaint();
            }
        }
    }
}
