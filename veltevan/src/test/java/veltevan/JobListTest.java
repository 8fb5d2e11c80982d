/*
 * Three tests on the demo window's job list. Two make a RAID 5 logical drive from three drives and
 * follow its one initialisation job on the job status node. With online initialisation the job
 * shows its description, a predicted time and a disabled Abort, progresses, and leaves the list
 * with the drive kept. With offline initialisation the job is aborted, which removes the drive and
 * frees its members. The third puts a disk job on a member of a new volume and checks that
 * removing jobs by the volume's id empties the pool.
 */
package veltevan;

import static org.junit.Assert.*;
import static veltevan.LogicalDriveTest.*;

import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Test;

import veltevan.job.JobKeyObject;
import veltevan.job.JobProgressPanel;

/** The list of tasks under process in the demo window. */
public class JobListTest extends GuiTest {

    @Test
    public void initialisationProgressesAndLeavesTheList() throws Exception {
        MainFrame f = loginDemo(startDesktop(), "LoginUserLevel_Configuration");
        List<DummyDrive> drives = createLd(f, 3, "configCreateLdPanel_RaidLevel_Raid5",
                "configCreateLdPanel_ExecuteInit_OnLine");
        DummyLD ld = f.device.getLd(drives.get(0).logicalDriveID);
        open(f, "arrayInfoString", "arrayJobStatusString");
        JTable table = (JTable) find(f.jobStatusNode, JTable.class, null);
        // Only one job is listed: the new drive's initialisation.
        assertEquals(1, table.getRowCount());
        // The expected description is the message template with #LogicalDriveID# replaced by the
        // drive's id string.
        String description = f.getProperty("configCreateLdPanel_Msg_OnLineInit").replace("#LogicalDriveID#", ld.getIdString());
        assertEquals(description, table.getValueAt(0, 1));
        onEdt(() -> table.setRowSelectionInterval(0, 0));
        // After the row is selected, the details are the first label whose text begins with the
        // description.
        String info = all(f.jobStatusNode, JLabel.class).stream().map(JLabel::getText)
                .filter(t -> t.startsWith(description)).findFirst().get();
        // The predicted time must follow its label as four digits and a dash.
        assertTrue(info, info.matches(".*" + f.getProperty("jobstatusPanel_JobPredictTime") + ": \\d{4}-.*"));
        assertFalse(find(f.jobStatusNode, AbstractButton.class, f.getProperty("jobStatusPane_Abort")).isEnabled());
        JobProgressPanel progress = (JobProgressPanel) table.getValueAt(0, 2);
        // Progress above zero is awaited before the row's removal, so the job is seen running and
        // not only vanishing.
        waitFor(() -> progress.getProgressPercentage() > 0 ? true : null);
        waitFor(() -> table.getRowCount() == 0 ? true : null);
        // The same DummyLD object is still registered under its id once the job has ended.
        assertSame(ld, f.device.getLd(ld.getId()));
    }

    @Test
    public void abortFreesTheDrivesAndTheListIsEmpty() throws Exception {
        MainFrame f = loginDemo(startDesktop(), "LoginUserLevel_Configuration");
        List<DummyDrive> drives = createLd(f, 3, "configCreateLdPanel_RaidLevel_Raid5",
                "configCreateLdPanel_ExecuteInit_OffLine");
        int id = drives.get(0).logicalDriveID;
        open(f, "arrayInfoString", "arrayJobStatusString");
        JTable table = (JTable) find(f.jobStatusNode, JTable.class, null);
        AbstractButton abort = (AbstractButton) find(f.jobStatusNode, AbstractButton.class, f.getProperty("jobStatusPane_Abort"));
        onEdt(() -> table.setRowSelectionInterval(0, 0));
        // Run with invokeAndWait, so the assertions below read the state as soon as the click's
        // handling returns.
        onEdt(abort::doClick);
        assertEquals(0, table.getRowCount());
        assertFalse(abort.isEnabled());
        assertNull(f.device.getLd(id));
        // The logical drive table is left with two rows once the aborted drive is gone.
        assertEquals(2, f.device.tabmodLds.getRowCount());
        for (DummyDrive d : drives) {
            // Each member is free again, with logicalDriveID 0, the value LiveEventTest also uses
            // to pick unused drives.
            assertEquals(0, d.logicalDriveID);
        }
    }

    @Test
    public void jobsOnTheDrivesOfAVolumeGoWithIt() throws Exception {
        MainFrame f = loginDemo(startDesktop(), "LoginUserLevel_Configuration");
        DummyLD ld = f.device.getLd(0x3F744216);
        DummyDrive d = (DummyDrive) ld.drives.get(0);
        // All three steps run in one event-thread task, so nothing else on that thread runs
        // between adding the job and removing it.
        onEdt(() -> {
            try {
                // The DummyLV object is not kept; the test relies only on its construction over ld
                // with id 0x1234 on f.device.
                new DummyLV(0x1234, 600, List.of(ld), 0, 0, f.device);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
            f.device.JobPool.addJob(DummyJobPool.TYPE_DISK, "scan", new Date(), null,
                    new JobKeyObject(1, 21, 0, d.logicalChlNum, d.scsiID, d.lun, f.device), true);
            f.device.JobPool.removeAllJobByLdLvId(0x1234);
        });
        // A count of zero shows that removeAllJobByLdLvId also removed the disk job reached
        // through the volume's logical drive.
        assertEquals(0, f.device.JobPool.getJobCount());
    }
}
