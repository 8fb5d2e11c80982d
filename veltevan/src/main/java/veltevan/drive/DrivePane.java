/*
 * Lets the user pick drives in a front view and run per-drive operations on them, with
 * long-running ones tracked as jobs in the device's job pool. A click on the drives or a selection
 * of this pane's node calls updateView, which enables each button by how many drives are picked
 * and by their state. A button press goes to button_actionPerformed, which acts on the picked
 * drive, queues whatever it now runs through addDriveJob, and refreshes. scanKey and copyKey build
 * keys from the drive's fields, and JobKeyObject compares by value, so a key made later for the
 * same drive equals the one queued. The pool calls jobAbort or jobFinish back here.
 */
package veltevan.drive;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyDrive;
import veltevan.DummyJobPool;
import veltevan.DummyLD;
import veltevan.MainFrame;
import veltevan.job.JobCreater;
import veltevan.job.JobKeyObject;
import veltevan.view.FrontViewPane;
import veltevan.view.layout.PanelTitle;

/**
 * Maintenance pane of the physical drives. The drives picked in the front view show their details
 * and take the operations: media scan and its abort, copy and replace from a member of a logical
 * drive to a free drive, the abort of a copy or clone and the swap after a clone, global and local
 * spare, and reserved space on and off. Running scans, copies and clones are jobs of the pool,
 * whose abort comes back here.
 */
public class DrivePane extends JPanel implements JobCreater {
    /**
     * Action codes stored in the job keys; jobAbort treats 22 as a copy or clone and every other
     * code as a media scan.
     */
    static final int ACTION_MEDIA_SCAN = 21;
    static final int ACTION_COPY = 22;
    MainFrame parent;
    String nodeString;
    PanelTitle panTitle;
    public FrontViewPane frontView;
    BorderLayout borderLayout1 = new BorderLayout();
    DefaultMutableTreeNode rootNode;
    NaviTreeSelectionListener treeListener = new NaviTreeSelectionListener();
    JPanel panSouth = new JPanel();
    JPanel panButtons = new JPanel();
    JLabel labInfo = new JLabel(" ");
    JButton butScan = new JButton();
    JButton butScanAbort = new JButton();
    JButton butCopy = new JButton();
    JButton butCopyAbort = new JButton();
    JButton butSwap = new JButton();
    JButton butGlobalSpare = new JButton();
    JButton butLocalSpare = new JButton();
    JComboBox cboxLd = new JComboBox();
    JButton butReserve = new JButton();

    public DrivePane(MainFrame parent) {
        this.parent = parent;
        // The node label is also the text its Action menu item is matched by.
        nodeString = parent.getProperty("maintainPhyDriveString");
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

    /**
     * Puts the drive jobs already running on the controller back into the job pool, and sets the
     * buttons by the state of the picked drive, since an event may have ended one of them.
     */
    public void createPreviousJob() {
        // Each drive of the device is checked; a drive that runs nothing adds no job.
        for (Iterator i = parent.device.drives.values().iterator(); i.hasNext(); ) {
            addDriveJob((DummyDrive) i.next());
        }
        updateView();
    }

    JobKeyObject scanKey(DummyDrive d) {
        // Media scan key: disk type, action 21, stop code 0 and the drive's address. This
        // constructor sets the logical drive to -1, and the source fields stay at -1.
        return new JobKeyObject(DummyJobPool.TYPE_DISK, ACTION_MEDIA_SCAN, 0, d.logicalChlNum, d.scsiID, d.lun, this);
    }

    JobKeyObject copyKey(DummyDrive d) {
        // The copy key also carries the clone source address from the drive's CloneSrc fields, so
        // it only matches a key made while those fields name the same source.
        return new JobKeyObject(DummyJobPool.TYPE_DISK, ACTION_COPY, 0, d.logicalChlNum, d.scsiID, d.lun,
                                d.CloneSrcChNo, d.CloneSrcScsiId, d.CloneSrcScsiLun, this);
    }

    /**
     * Queues the scan and the copy or clone that run on the drive.
     */
    void addDriveJob(DummyDrive d) {
        // The slot number replaces "#Slot#" in the job label, e.g. slot 3 turns "Scan #Slot#" into
        // "Scan 3".
        String slot = Integer.toString(d.slot);
        // A drive that runs a scan and a copy at once gets two jobs.
        if (d.isMediaScan()) {
            parent.device.JobPool.addJob(DummyJobPool.TYPE_DISK,
                parent.getProperty("drivePane_Job_MediaScan").replaceAll("#Slot#", slot), new Date(), null, scanKey(d), true);
        }
        // A clone and a copy share the copy key with action 22; only the label text tells them
        // apart.
        if (d.isCopyReplace() || d.isCloning()) {
            parent.device.JobPool.addJob(DummyJobPool.TYPE_DISK,
                parent.getProperty(d.isCloning() ? "drivePane_Job_Clone" : "drivePane_Job_Copy").replaceAll("#Slot#", slot),
                new Date(), null, copyKey(d), true);
        }
    }

    public void jobAbort(JobKeyObject jobKey) {
        // The key's target address finds the drive the job ran on.
        DummyDrive d = parent.device.getDrive(jobKey.getScsiChannelNumber(), jobKey.getScsiID(), jobKey.getScsiLun());
        try {
            if (jobKey.getActionType() == ACTION_COPY) {
                d.setCopyAndReplaceAbort(parent.device.getDrive(jobKey.getSrcScsiChannelNumber(),
                    jobKey.getSrcScsiID(), jobKey.getSrcScsiLun()));
            }
            else {
                d.setMediaScanAbort();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        frontView.refresh();
        updateView();
    }

    /**
     * Nothing has to be undone on finish; the front view and the buttons are redrawn to show the
     * new drive state.
     */
    public void jobFinish(JobKeyObject jobKey) {
        frontView.refresh();
        updateView();
    }

    /**
     * The non-empty drives picked in the front view.
     */
    ArrayList selectedDrives() {
        ArrayList sel = new ArrayList();
        for (Iterator i = parent.device.drives.values().iterator(); i.hasNext(); ) {
            DummyDrive d = (DummyDrive) i.next();
            // Drives with status 0 are left out even if picked, so they never reach the buttons.
            if (d.selected && d.status != 0) {
                sel.add(d);
            }
        }
        return sel;
    }

    /**
     * Of two picked drives, the good member of a logical drive that nothing copies yet and the free
     * good drive to copy it to: {source, target}, or null.
     */
    DummyDrive[] copyPair(ArrayList sel) {
        // Runs only when exactly two drives are picked and tries each as the source: i = 0 takes
        // the first as source and the second as target, i = 1 the reverse, so picking order does
        // not matter.
        for (int i = 0; sel.size() == 2 && i < 2; i++) {
            DummyDrive src = (DummyDrive) sel.get(i), dst = (DummyDrive) sel.get(1 - i);
            if (src.logicalDriveID != 0 && src.status == 1 && !src.isBeenClonedOrCopyed()
                && dst.logicalDriveID == 0 && dst.status == 1) {
                return new DummyDrive[] {src, dst};
            }
        }
        return null;
    }

    void updateView() {
        ArrayList sel = selectedDrives();
        // Single-drive buttons need exactly one pick; with two picked d is null, so only copy can
        // be enabled.
        DummyDrive d = sel.size() == 1 ? (DummyDrive) sel.get(0) : null;
        boolean free = d != null && d.status == 1 && d.logicalDriveID == 0;
        // A scan needs a status other than 2 and no scan already running on the drive.
        butScan.setEnabled(d != null && d.status != 2 && !d.isMediaScan());
        butScanAbort.setEnabled(d != null && d.isMediaScan());
        butCopy.setEnabled(copyPair(sel) != null);
        butCopyAbort.setEnabled(d != null && (d.isCopyReplace() || d.isCloning()));
        butSwap.setEnabled(d != null && d.getRealStatus() == 18);
        butGlobalSpare.setEnabled(free);
        // A local spare also needs a logical drive to choose in cboxLd.
        butLocalSpare.setEnabled(free && cboxLd.getItemCount() > 0);
        butReserve.setEnabled(d != null && d.logicalDriveID == 0);
        // The same button reserves space or removes it, by whether the drive reports
        // getIsFormated.
        butReserve.setText(parent.getProperty(d != null && d.getIsFormated() ? "drivePane_RemoveReserved" : "drivePane_Reserve"));
        String info = "";
        for (int i = 0; i < sel.size(); i++) {
            // Each drive's info has its own html tags stripped so all can share one html label,
            // e.g. two drives give "<html>a<br>b</html>".
            info += (i > 0 ? "<br>" : "") + ((DummyDrive) sel.get(i)).getInfoString().replaceAll("</?html>", "");
        }
        labInfo.setText("<html>" + info + "</html>");
        frontView.repaint();
    }

    void button_actionPerformed(ActionEvent e) {
        ArrayList sel = selectedDrives();
        // updateView enables the buttons only when at least one drive is picked, so the first
        // picked drive is the one acted on.
        DummyDrive d = (DummyDrive) sel.get(0);
        Object button = e.getSource();
        try {
            if (button == butScan) {
                d.setMediaScan(0, 0);
            }
            else if (button == butScanAbort) {
                d.setMediaScanAbort();
                // An abort from this pane removes the job itself; jobAbort handles aborts that
                // start from the pool.
                parent.device.JobPool.removeJob(scanKey(d));
            }
            else if (button == butCopy) {
                DummyDrive[] pair = copyPair(sel);
                // d moves to the target so the addDriveJob call at the end queues the copy on the
                // target drive.
                d = pair[1];
                d.setCopyAndReplace(pair[0]);
            }
            else if (button == butCopyAbort) {
                JobKeyObject key = copyKey(d);
                d.setCopyAndReplaceAbort(parent.device.getDrive(d.CloneSrcChNo, d.CloneSrcScsiId, d.CloneSrcScsiLun));
                parent.device.JobPool.removeJob(key);
            }
            else if (button == butSwap) {
                // The swap is called on the clone's source drive, found through the picked drive's
                // CloneSrc fields, with the picked drive as the argument.
                parent.device.getDrive(d.CloneSrcChNo, d.CloneSrcScsiId, d.CloneSrcScsiLun).setReplaceClone(d);
            }
            else if (button == butGlobalSpare) {
                // A global spare passes 0 where a local spare passes the chosen logical drive's
                // id.
                d.setSpare(0);
            }
            else if (button == butLocalSpare) {
                d.setSpare(((DummyLD) cboxLd.getSelectedItem()).getId());
            }
            else if (button == butReserve) {
                d.setFormat();
            }
            // After any action the drive is checked for a running scan or copy, and what it runs
            // is queued.
            addDriveJob(d);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // The failed button's own text names the operation in the dialog text and title.
            String op = ((JButton) button).getText();
            parent.msg.showMessageDialog(op + " " + parent.getProperty("Fail") + "!", op, JOptionPane.ERROR_MESSAGE);
        }
        frontView.refresh();
        updateView();
    }

    void jbInit() throws Exception {
        panTitle = new PanelTitle(parent, nodeString);
        setLayout(borderLayout1);
        setBackground(MainFrame.mainBackground);
        add(panTitle, BorderLayout.NORTH);
        frontView = new FrontViewPane(parent);
        frontView.addMouseListenerOnDrives(new DrivePane_frontView_mouseAdapter(this));
        add(frontView, BorderLayout.CENTER);
        // The buttons and keys are parallel arrays; each label is the property "drivePane_" plus
        // the key at the same index.
        JButton[] buttons = {butScan, butScanAbort, butCopy, butCopyAbort, butSwap, butGlobalSpare, butLocalSpare, butReserve};
        String[] keys = {"MediaScan", "MediaScanAbort", "Copy", "CopyAbort", "Swap", "GlobalSpare", "LocalSpare", "Reserve"};
        // Three columns, as many rows as needed, with 5-pixel gaps.
        panButtons.setLayout(new GridLayout(0, 3, 5, 5));
        panButtons.setBackground(MainFrame.mainBackground);
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setText(parent.getProperty("drivePane_" + keys[i]));
            buttons[i].setBackground(MainFrame.buttonColor);
            // Every button gets an adapter to the same handler, which tells them apart by the
            // event source.
            buttons[i].addActionListener(new DrivePane_button_actionAdapter(this));
            panButtons.add(buttons[i]);
        }
        // Index 7 puts the logical drive choice before butReserve, right after the local spare
        // button it serves.
        panButtons.add(cboxLd, 7);
        panSouth.setLayout(new BorderLayout());
        panSouth.setBackground(MainFrame.mainBackground);
        panSouth.add(panButtons, BorderLayout.NORTH);
        panSouth.add(labInfo, BorderLayout.CENTER);
        add(panSouth, BorderLayout.SOUTH);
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
                parent.actionViewPane.getViewport().add(DrivePane.this);
                frontView.setViewMode(0);
                // Picks are cleared, so the pane opens with no drive picked and every drive button
                // disabled.
                frontView.unSelectedAllDrives();
                // The logical drives are refilled on each showing, so ones added or deleted
                // elsewhere are current.
                cboxLd.removeAllItems();
                for (int i = 0; i < parent.device.lstmodLdAll.size(); i++) {
                    cboxLd.addItem(parent.device.lstmodLdAll.get(i));
                }
                updateView();
                repaint();
            }
        }
    }
}

/**
 * Forwards each button press to DrivePane.button_actionPerformed.
 */
class DrivePane_button_actionAdapter implements ActionListener {
    DrivePane adaptee;

    DrivePane_button_actionAdapter(DrivePane adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.button_actionPerformed(e);
    }
}

class DrivePane_frontView_mouseAdapter extends MouseInputAdapter {
    DrivePane adaptee;

    DrivePane_frontView_mouseAdapter(DrivePane adaptee) {
        this.adaptee = adaptee;
    }

    /**
     * After a click on the drives, the buttons and info are recomputed from the drives' selected
     * flags.
     */
    public void mouseClicked(MouseEvent e) {
        adaptee.updateView();
    }
}
