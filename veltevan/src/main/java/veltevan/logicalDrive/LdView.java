/*
 * Lists every logical drive of the device and, for the selected one, marks its drives in a front
 * view and writes its id, RAID level, size, status, member slots and running jobs into an HTML
 * label. In mode 1 a delete button and a local spare button are also shown; both act on the
 * selected logical drive and then rebuild the view. reset returns to no selection, and
 * createPreviousJob puts jobs for logical drives still initializing back into the device's job
 * pool.
 */
package veltevan.logicalDrive;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import veltevan.DummyDrive;
import veltevan.DummyJobPool;
import veltevan.DummyLD;
import veltevan.MainFrame;
import veltevan.job.JobKeyObject;
import veltevan.view.FrontViewPane;

/**
 * The logical drives of an LdPane: the list of LDs beside the front view. A selected LD shows its
 * drives, state and running jobs. In configuration mode (1) it can be deleted, and the free drives
 * picked in the front view become its local spares.
 */
public class LdView extends JPanel {
    MainFrame parent;
    int mode;
    public FrontViewPane frontView;
    JList lstLds = new JList();
    JScrollPane spanLds = new JScrollPane();
    JLabel labInfo = new JLabel(" ");
    JPanel panSouth = new JPanel();
    JButton butDelete = new JButton();
    JButton butSpare = new JButton();

    public LdView(MainFrame parent, int mode) {
        this.parent = parent;
        this.mode = mode;
        try {
            jbInit();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        frontView = new FrontViewPane(parent);
        setLayout(new BorderLayout());
        setBackground(MainFrame.mainBackground);
        // The list shows the device's own list model of all logical drives, so it follows changes
        // the device makes to that model.
        lstLds.setModel(parent.device.lstmodLdAll);
        lstLds.addListSelectionListener(new LdView_lstLds_listSelectionAdapter(this));
        spanLds.getViewport().add(lstLds);
        spanLds.setPreferredSize(new Dimension(120, 230));
        add(spanLds, BorderLayout.WEST);
        add(frontView, BorderLayout.CENTER);
        panSouth.setLayout(new FlowLayout(FlowLayout.LEFT));
        panSouth.setBackground(MainFrame.mainBackground);
        butDelete.setText(parent.getProperty("ldPane_Delete"));
        butDelete.setBackground(MainFrame.buttonColor);
        butDelete.addActionListener(new LdView_butDelete_actionAdapter(this));
        butSpare.setText(parent.getProperty("ldPane_LocalSpare"));
        butSpare.setBackground(MainFrame.buttonColor);
        butSpare.addActionListener(new LdView_butSpare_actionAdapter(this));
        // Only mode 1 shows the two buttons; in mode 0 they are built but never added, and only
        // the info label appears.
        if (mode == 1) {
            panSouth.add(butDelete);
            panSouth.add(butSpare);
        }
        panSouth.add(labInfo);
        add(panSouth, BorderLayout.SOUTH);
    }

    /**
     * Clears the selection and groups the drives by logical drive again.
     */
    void reset() {
        lstLds.clearSelection();
        frontView.setViewMode(1);
        frontView.unSelectedAllDrives();
        frontView.refresh();
        // With the selection cleared, showSelectedLd disables both buttons and blanks the label.
        showSelectedLd();
    }

    /**
     * Puts the logical-drive jobs already running on the controller back into the job pool: the
     * initializations, which the device owns and which cannot be aborted from here.
     */
    public void createPreviousJob() {
        for (Iterator i = parent.device.LDs.values().iterator(); i.hasNext(); ) {
            DummyLD ld = (DummyLD) i.next();
            // A status code of 2 picks the LDs re-registered here; each gets one job whose
            // description has #LogicalDriveID# replaced by its id string, started now, with the
            // last argument false marking it not abortable in the job pane.
            if (ld.getStatus() == 2) {
                parent.device.JobPool.addJob(DummyJobPool.TYPE_LOGICAL_DRIVE,
                    parent.getProperty("configCreateLdPanel_Msg_OffLineInit").replaceAll("#LogicalDriveID#", ld.getIdString()),
                    new Date(), null, new JobKeyObject(1, 16, 130, ld.getId(), parent.device), false);
            }
        }
    }

    void showSelectedLd() {
        DummyLD ld = (DummyLD) lstLds.getSelectedValue();
        butDelete.setEnabled(ld != null);
        butSpare.setEnabled(ld != null);
        if (ld == null) {
            labInfo.setText(" ");
            return;
        }
        frontView.setSelectedByLDLVID(ld.getId());
        frontView.repaint();
        String drives = "";
        for (int i = 0; i < ld.drives.size(); i++) {
            DummyDrive d = (DummyDrive) ld.drives.get(i);
            // Each member drive adds its slot, and one with status code 3 also adds its status
            // text, so members in slots 2 and 5, slot 5 at code 3, read 2 and then 5 followed by
            // its status in brackets.
            drives += " " + d.slot + (d.status == 3 ? "(" + d.getStatusString() + ")" : "");
        }
        String jobs = "";
        for (Iterator i = parent.device.JobPool.getJobList().keySet().iterator(); i.hasNext(); ) {
            JobKeyObject key = (JobKeyObject) i.next();
            // Jobs are matched by the logical drive id in their key, and each shows its
            // description and progress, so a job at 40 reads its description followed by (40%).
            if (key.getLogicalDriveID() == ld.getId()) {
                jobs += " " + parent.device.JobPool.getJobDescription(key) + " (" + parent.device.JobPool.getProgress(key) + "%)";
            }
        }
        // HTML lets the label break the text into three lines.
        labInfo.setText("<html>" + ld.getIdString() + ": " + ld.getRaidLevelString() + ", " + ld.getSize() + " MB, "
            + ld.getStatusString() + "<br>" + parent.getProperty("ldPane_Drives") + ":" + drives
            + "<br>" + parent.getProperty("ldPane_Jobs") + ":" + jobs + "</html>");
    }

    void butDelete_actionPerformed(ActionEvent e) {
        DummyLD ld = (DummyLD) lstLds.getSelectedValue();
        // An LD that cannot go keeps its jobs.
        String msg = ld.delMe(false);
        // delMe(false) is asked first; only an empty answer lets the LD's jobs leave the pool
        // before delMe(true) runs, and that call's own message is then checked as well.
        if (msg.length() == 0) {
            parent.device.JobPool.removeAllJobByLdLvId(ld.getId());
            msg = ld.delMe(true);
        }
        // A message from either call is shown as a warning, and the view is reset whether or not
        // the drive was deleted.
        if (msg.length() > 0) {
            parent.msg.showMessageDialog(msg, parent.getProperty("notificationDialogTitle_Warning"),
                                         JOptionPane.WARNING_MESSAGE);
        }
        reset();
    }

    void butSpare_actionPerformed(ActionEvent e) {
        DummyLD ld = (DummyLD) lstLds.getSelectedValue();
        for (Iterator i = parent.device.drives.values().iterator(); i.hasNext(); ) {
            DummyDrive d = (DummyDrive) i.next();
            // Only drives picked in the front view, in no logical drive (id 0) and with status
            // code 1 become spares; a failure on one drive shows its own error and the loop goes
            // on with the rest.
            if (d.selected && d.logicalDriveID == 0 && d.status == 1) {
                try {
                    d.setSpare(ld.getId());
                }
                catch (Exception ex) {
                    parent.msg.showMessageDialog(butSpare.getText() + " " + parent.getProperty("Fail") + "!",
                                                 butSpare.getText(), JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        // The label is rebuilt from the device's current state after the spares are set.
        showSelectedLd();
    }
}

class LdView_lstLds_listSelectionAdapter implements ListSelectionListener {
    LdView adaptee;

    LdView_lstLds_listSelectionAdapter(LdView adaptee) {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e) {
        adaptee.showSelectedLd();
    }
}

class LdView_butDelete_actionAdapter implements ActionListener {
    LdView adaptee;

    LdView_butDelete_actionAdapter(LdView adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butDelete_actionPerformed(e);
    }
}

class LdView_butSpare_actionAdapter implements ActionListener {
    LdView adaptee;

    LdView_butSpare_actionAdapter(LdView adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butSpare_actionPerformed(e);
    }
}
