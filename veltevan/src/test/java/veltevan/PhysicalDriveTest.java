/*
 * Runs physical-drive maintenance against the device at localhost. Each test picks a free drive,
 * clicks its cell in the drive pane's front view, presses a maintenance button, and then checks
 * both the DummyDrive shown and the realDrive behind it. One test starts a media scan and aborts
 * it, first from the drive pane and then from the job status list. The other test turns a free
 * drive into a global spare. Helpers from LogicalDriveTest are imported statically.
 */
package veltevan;

import static org.junit.Assert.*;
import static veltevan.LogicalDriveTest.*;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.Test;

/** Physical-drive maintenance on a device through the controller stand-in. */
public class PhysicalDriveTest extends GuiTest {

    /** The device's free disks by slot. */
    static List<DummyDrive> freeDrives(MainFrame f) {
        // The raw List cast is needed because the values are not typed as DummyDrive. Only drives
        // that have a realDrive with status 2 are kept, sorted by ascending slot, so slots 5, 1
        // and 3 come out as 1, 3 and 5. The list is empty when no drive qualifies.
        return ((List<DummyDrive>) (List) f.device.drives.values().stream()
                .filter(d -> ((DummyDrive) d).realDrive != null && ((DummyDrive) d).realDrive.getDriveStatus() == 2)
                .sorted(Comparator.comparingInt(d -> ((DummyDrive) d).slot)).collect(Collectors.toList()));
    }

    /** Picks the drive alone in the drive pane and presses the button. */
    static void operate(MainFrame f, DummyDrive drive, String buttonKey) throws Exception {
        onEdt(() -> {
            // Every table under the front view is scanned, and cells are compared by identity. Any
            // cell holding that same DummyDrive object is clicked.
            for (JTable t : all(f.drivePane.frontView, JTable.class)) {
                for (int r = 0; r < t.getRowCount(); r++) {
                    for (int c = 0; c < t.getColumnCount(); c++) {
                        if (t.getValueAt(r, c) == drive) {
                            click(t, t.getCellRect(r, c, true));
                        }
                    }
                }
            }
        });
        press(f, buttonKey);
    }

    /** Presses the drive pane's button on the drives picked. */
    static void press(MainFrame f, String buttonKey) throws Exception {
        // The button is clicked synchronously because these drive actions are not answered through
        // a dialog here.
        onEdt(() -> ((AbstractButton) find(f.drivePane, AbstractButton.class, f.getProperty(buttonKey))).doClick());
    }

    /**
     * Returns the first row whose column 1 equals the description, or -1 when no row matches.
     */
    static int rowOf(JTable table, String description) {
        for (int r = 0; r < table.getRowCount(); r++) {
            if (description.equals(table.getValueAt(r, 1))) {
                return r;
            }
        }
        return -1;
    }

    /** A scan is aborted in the drive pane after its event came (the pick stays), then again from the task list. */
    @Test
    public void mediaScanStartsAndIsAbortedFromTheDrivePaneAndTheTaskList() throws Exception {
        MainFrame f = loginDevice(startDesktop(), "localhost", "", "LoginUserLevel_Maintenance");
        DummyDrive drive = freeDrives(f).get(0);
        open(f, "maintainString", "maintainPhyDriveString");
        // The event count is taken before the scan, so the wait below can detect the event that
        // the scan adds.
        int events = f.device.getAllEvents().size();
        operate(f, drive, "drivePane_MediaScan");
        assertTrue(drive.isMediaScan());
        waitFor(() -> f.device.getAllEvents().size() > events ? true : null);
        // The abort is pressed without a new click, because the drive stays picked after the
        // event.
        press(f, "drivePane_MediaScanAbort");
        assertFalse(drive.isMediaScan());
        press(f, "drivePane_MediaScan");
        assertTrue(drive.isMediaScan());
        open(f, "arrayInfoString", "arrayJobStatusString");
        JTable table = (JTable) find(f.jobStatusNode, JTable.class, null);
        // The #Slot# placeholder is replaced by the drive's slot, so a drive in slot 4 gives the
        // job text with 4 in it.
        String description = f.getProperty("drivePane_Job_MediaScan").replace("#Slot#", "" + drive.slot);
        // The job row can appear in the table later, so the test waits for it.
        waitFor(() -> rowOf(table, description) >= 0 ? true : null);
        onEdt(() -> {
            // Both row lookups and the abort click run in one event-thread task, so the row cannot
            // change between them.
            table.setRowSelectionInterval(rowOf(table, description), rowOf(table, description));
            ((AbstractButton) find(f.jobStatusNode, AbstractButton.class, f.getProperty("jobStatusPane_Abort"))).doClick();
        });
        assertEquals(-1, rowOf(table, description));
        assertFalse(drive.isMediaScan());
        // The lowest bit of the real drive's state must be clear once the scan is aborted.
        assertEquals(0, drive.realDrive.getDriveState() & 1);
    }

    @Test
    public void aFreeDriveBecomesAGlobalSpare() throws Exception {
        MainFrame f = loginDevice(startDesktop(), "localhost", "", "LoginUserLevel_Maintenance");
        List<DummyDrive> free = freeDrives(f);
        // The last free drive by slot is taken, which differs from the scan test's first drive
        // whenever two or more drives are free.
        DummyDrive drive = free.get(free.size() - 1);
        open(f, "maintainString", "maintainPhyDriveString");
        operate(f, drive, "drivePane_GlobalSpare");
        waitFor(() -> "Global Spare".equals(drive.getStatusString()) ? true : null);
        // The real drive's status is expected to be 9 once the drive shows as Global Spare.
        assertEquals(9, drive.realDrive.getDriveStatus());
    }
}
