/*
 * Lists the device's job pool in a table, lets the user abort the selected job when its row marks
 * it abortable, and advances every job from a one-second Swing timer. The table's model belongs to
 * the device's JobPool; this pane reads it, asks the pool for the selected job's info text, and
 * calls execute and removeJob on it. Selection, abort and timer events reach the pane through
 * three small adapter classes, and showSelectedJob keeps the button and info line in step after
 * each of them.
 */
package veltevan.job;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.MainFrame;
import veltevan.view.layout.PanelTitle;

/**
 * Monitoring pane of the jobs in progress on the device: the job pool's table with each job's
 * progress, the start and predicted finish of the selected job, and the abort of an abortable
 * one. Once a second it moves every job on through the pool; a job that reaches 100 leaves the
 * pool and its creater is told that it finished.
 */
public class JobStatusPane extends JPanel {
    MainFrame parent;
    String nodeString;
    PanelTitle panTitle;
    BorderLayout borderLayout1 = new BorderLayout();
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener = new NaviTreeSelectionListener();
    JScrollPane spanJobs = new JScrollPane();
    JTable tabJobs = new JTable() {
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    JPanel panSouth = new JPanel();
    JLabel labInfo = new JLabel(" ");
    JButton butAbort = new JButton();
    /**
     * A Swing timer firing every 1000 ms on the event thread; each tick runs
     * timer_actionPerformed, so the pool is advanced on the same thread that paints the table.
     */
    Timer timer = new Timer(1000, new JobStatusPane_timer_actionAdapter(this));

    public JobStatusPane(MainFrame parent) {
        this.parent = parent;
        // The node label is also the text its Action menu item is matched by.
        nodeString = parent.getProperty("arrayJobStatusString");
        rootNode = new DefaultMutableTreeNode(nodeString);
        try {
            jbInit();
            // The timer starts only after jbInit returns normally; if building the pane throws,
            // jobs are never advanced from here.
            timer.start();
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
     * Binds the table to the device's job pool again, after the pool has been rebuilt.
     */
    public void reInitJobPanel() {
        // Replacing the model drops the old pool's rows from the view; showSelectedJob then sets
        // the abort button and info line for whatever row is selected afterwards.
        tabJobs.setModel(parent.device.JobPool.jobTableModel);
        showSelectedJob();
    }

    void jbInit() throws Exception {
        panTitle = new PanelTitle(parent, nodeString);
        setLayout(borderLayout1);
        setBackground(MainFrame.mainBackground);
        add(panTitle, BorderLayout.NORTH);
        tabJobs.setRowHeight(22);
        tabJobs.setBackground(MainFrame.tableRowBackground);
        tabJobs.setForeground(MainFrame.tableRowForeground);
        tabJobs.getTableHeader().setBackground(MainFrame.tableHeaderBackground);
        tabJobs.getTableHeader().setForeground(MainFrame.tableHeaderForeground);
        // The progress cell holds the job's progress panel itself.
        tabJobs.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                           boolean hasFocus, int row, int column) {
                // Any other value, such as plain text, falls back to the default label rendering.
                if (value instanceof Component) {
                    return (Component) value;
                }
                return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            }
        });
        tabJobs.getSelectionModel().addListSelectionListener(new JobStatusPane_tabJobs_listSelectionAdapter(this));
        spanJobs.getViewport().setBackground(MainFrame.mainBackground);
        spanJobs.getViewport().add(tabJobs);
        add(spanJobs, BorderLayout.CENTER);
        butAbort.setText(parent.getProperty("jobStatusPane_Abort"));
        butAbort.setBackground(MainFrame.buttonColor);
        butAbort.addActionListener(new JobStatusPane_butAbort_actionAdapter(this));
        panSouth.setLayout(new FlowLayout(FlowLayout.LEFT));
        panSouth.setBackground(MainFrame.mainBackground);
        panSouth.add(butAbort);
        panSouth.add(labInfo);
        add(panSouth, BorderLayout.SOUTH);
        reInitJobPanel();
    }

    /**
     * The key of the selected job and whether it can be aborted, or null when none is selected.
     */
    Object[] selectedJob() {
        int row = tabJobs.getSelectedRow();
        // The row is also checked against the row count, so a selection left over after the pool
        // shrank reads as no selection rather than a bad index.
        if (row < 0 || row >= tabJobs.getRowCount()) {
            return null;
        }
        // Model columns 5 and 6 hold the job key and the abortable flag; they are read from the
        // model by index, so the view's column order does not matter.
        return new Object[] {tabJobs.getModel().getValueAt(row, 5), tabJobs.getModel().getValueAt(row, 6)};
    }

    void showSelectedJob() {
        Object[] job = selectedJob();
        // Boolean.TRUE.equals treats a null or non-Boolean flag as not abortable, so the button is
        // off unless the flag is exactly true.
        butAbort.setEnabled(job != null && Boolean.TRUE.equals(job[1]));
        labInfo.setText(job == null ? " " : parent.device.JobPool.getJobInfoString(job[0]));
    }

    void butAbort_actionPerformed(ActionEvent e) {
        Object[] job = selectedJob();
        // The checks are repeated because the selection is read again at click time.
        if (job == null || !Boolean.TRUE.equals(job[1])) {
            return;
        }
        JobKeyObject key = (JobKeyObject) job[0];
        // The creater is told of the abort while the job is still in the pool; only then is it
        // removed, and the button and info line are refreshed for the row now selected.
        key.creater.jobAbort(key);
        parent.device.JobPool.removeJob(key);
        showSelectedJob();
    }

    void timer_actionPerformed(ActionEvent e) {
        // Once the main frame reports closed, the timer stops itself so no further ticks reach the
        // pool.
        if (parent.isClosed()) {
            timer.stop();
            return;
        }
        // The keys are copied into a list first so execute or jobFinish may change the pool's map
        // during the loop without breaking this iteration.
        ArrayList keys = new ArrayList(parent.device.JobPool.getJobList().keySet());
        for (Iterator i = keys.iterator(); i.hasNext(); ) {
            JobKeyObject key = (JobKeyObject) i.next();
            // Only a value of exactly 100 from execute makes the creater hear jobFinish; any other
            // value leaves the job for the next tick.
            if (parent.device.JobPool.execute(key) == 100) {
                key.creater.jobFinish(key);
            }
        }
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
            // Selecting this pane's node clears the action view's viewport and puts this pane in
            // it; other nodes are left to their own listeners.
            if (node.getUserObject().equals(nodeString)) {
                parent.actionViewPane.getViewport().removeAll();
                parent.actionViewPane.getViewport().add(JobStatusPane.this);
                repaint();
            }
        }
    }
}

class JobStatusPane_butAbort_actionAdapter implements ActionListener {
    JobStatusPane adaptee;

    JobStatusPane_butAbort_actionAdapter(JobStatusPane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butAbort_actionPerformed(e);
    }
}

class JobStatusPane_timer_actionAdapter implements ActionListener {
    JobStatusPane adaptee;

    JobStatusPane_timer_actionAdapter(JobStatusPane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.timer_actionPerformed(e);
    }
}

class JobStatusPane_tabJobs_listSelectionAdapter implements ListSelectionListener {
    JobStatusPane adaptee;

    JobStatusPane_tabJobs_listSelectionAdapter(JobStatusPane adaptee) {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e) {
        adaptee.showSelectedJob();
    }
}
