/*
 * Each test logs into the agent on localhost, changes the controller directly through
 * Controller.forHost and waits until the device window reflects the change. The changes are a
 * disk's reserved space, shown in the front view's tooltip and the event list; a logical drive
 * made in the GUI, shown in the event log and the drive tooltips; the controller going down, shown
 * as a warning that asks to close the window; and device and redundancy statuses, shown in the
 * rear view's tooltip. The reserved space, the logical drive and the statuses are put back in
 * finally blocks.
 */
package veltevan;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Test;

import autoraidclass.data.Controller;
import autoraidclass.data.Disk;
import veltevan.view.RearViewPane;

/** A device window following its controller: events, the controller-down notice, the rear view's LEDs. */
public class LiveEventTest extends GuiTest {

    @Test
    public void aChangeOnTheControllerReachesTheViews() throws Exception {
        DesktopFrame desk = startDesktop();
        MainFrame f = loginDevice(desk, "localhost", "", "LoginUserLevel_Configuration");
        Disk disk = Controller.forHost("localhost").disk(3, 2, 0);
        DummyDrive drive = f.device.getDrive(3, 2, 0);
        // The drive's formatted flag sets what is expected: when it is formatted the tooltip must
        // turn to New Drive and the event must end in "removed", otherwise Formated Drive and
        // "created".
        boolean formatted = drive.getIsFormated();
        JTable table = (JTable) find(f.envi.frontView, JTable.class, null);
        int[] refreshed = new int[1];
        // Counting model events makes the wait need a refresh after the change, not just a tooltip
        // text that may already have been there.
        table.getModel().addTableModelListener(e -> refreshed[0]++);
        disk.setReservedSpace(formatted);
        try {
            waitFor(() -> refreshed[0] > 0 && tooltip(table, drive).contains(formatted ? "New Drive" : "Formated Drive") ? true : null);
            // E.g. for a formatted drive at channel 3, id 2 the event must end in "(Chl:3,ID:2):
            // reserved space removed".
            String text = "(Chl:3,ID:2): reserved space " + (formatted ? "removed" : "created");
            assertTrue(f.device.getAllEvents().stream().anyMatch(e -> e.toString().endsWith(text)));
        } finally {
            disk.setReservedSpace(!formatted);
        }
    }

    @Test
    public void aLogicalDriveMadeOnTheDeviceShowsInTheLogAndTheViews() throws Exception {
        DesktopFrame desk = startDesktop();
        MainFrame f = loginDevice(desk, "localhost", "", "LoginUserLevel_Configuration");
        clickNode(f.naviTree, new TreePath(f.ldPane1.getRootNode().getPath()));
        JTable drives = (JTable) find(f.ldPane1.frontView, JTable.class, null);
        onEdt(() -> {
            // Walks the first 16 cells row by row, cell i being row i / columns and column i %
            // columns (with 8 columns, cell 9 is row 1, column 1), and clicks the first three
            // drives with status 1 and logicalDriveID 0.
            int picked = 0;
            for (int i = 0; i < 16 && picked < 3; i++) {
                DummyDrive d = (DummyDrive) drives.getValueAt(i / drives.getColumnCount(), i % drives.getColumnCount());
                if (d.status == 1 && d.logicalDriveID == 0) {
                    click(drives, drives.getCellRect(i / drives.getColumnCount(), i % drives.getColumnCount(), false));
                    picked++;
                }
            }
        });
        // The LD keys before OK; the new drive's id is the key that appears afterwards.
        Set before = new HashSet(f.device.LDs.keySet());
        // invokeLater, because OK leads to the notify dialog that answer() must click from this
        // thread.
        SwingUtilities.invokeLater(() -> ((AbstractButton) find(f.ldPane1, AbstractButton.class, "OK")).doClick());
        answer(f.getProperty("notificationDialogTitle_Notify"), "OK");
        String id = waitFor(() -> {
            Set now = new HashSet(f.device.LDs.keySet());
            now.removeAll(before);
            // null keeps the wait going until a new key shows; the first new key is taken as the
            // drive's id.
            return now.isEmpty() ? null : (String) now.iterator().next();
        });
        DummyLD ld = f.device.getLd(id);
        try {
            JTable log = (JTable) find(f.evtPane, JTable.class, null);
            waitFor(() -> {
                for (int r = 0; r < log.getRowCount(); r++) {
                    // Some row's third column must read exactly "Logical drive <id> created".
                    if (("Logical drive " + id + " created").equals(log.getValueAt(r, 2))) {
                        return true;
                    }
                }
                return null;
            });
            JTable front = (JTable) find(f.envi.frontView, JTable.class, null);
            // Three members, matching the three cells clicked above, each of whose tooltips must
            // name the drive.
            assertEquals(3, ld.drives.size());
            for (Object d : ld.drives) {
                assertTrue(tooltip(front, (DummyDrive) d).contains("LD: " + id));
            }
        } finally {
            // Deletes through the controller with the DummyLD's realLD, so the drive goes from the
            // agent even when an assertion failed.
            Controller.forHost("localhost").deleteLogicalDrive(ld.realLD);
        }
    }

    @Test
    public void theControllerGoingDownAsksToCloseTheWindow() throws Exception {
        DesktopFrame desk = startDesktop();
        MainFrame f = loginDevice(desk, "localhost", "", "LoginUserLevel_Information");
        Controller controller = Controller.forHost("localhost");
        // Two rounds: after Cancel the window must still be open, which the loop's first check
        // tests again, and after OK it must close, which the final wait tests.
        for (String answer : new String[] { "Cancel", "OK" }) {
            assertTrue(desk.allFrames.contains(f));
            controller.goDown();
            JDialog notice = dialog(desk.getProperty("notificationDialogTitle_Warning"));
            assertEquals(f.getProperty("MessageCtlrDown"), ((JOptionPane) find(notice, JOptionPane.class, null)).getMessage());
            answer(desk.getProperty("notificationDialogTitle_Warning"), answer);
        }
        waitFor(() -> desk.allFrames.contains(f) ? null : true);
    }

    @Test
    public void theRearViewLedsFollowTheController() throws Exception {
        DesktopFrame desk = startDesktop();
        MainFrame f = loginDevice(desk, "localhost", "", "LoginUserLevel_Information");
        RearViewPane rear = (RearViewPane) find(f.envi.frontView, RearViewPane.class, null);
        // The tooltip must first show the normal state, so the later wait can only pass through
        // the status changes made below.
        waitFor(() -> tip(rear).contains("Host/Drive is busy") && tip(rear).contains("Cache Dirty")
                && tip(rear).contains("Cooling Fan 0 functioning normally") && !tip(rear).contains("Redundant") ? true : null);
        Controller controller = Controller.forHost("localhost");
        controller.setDeviceStatus("Battery Backup Unit", 2);
        controller.setDeviceStatus("Cooling Fan 0", 2);
        controller.setDeviceStatus("Power Supply 1", 1);
        // Set to 0x3F here and back to 0x12 in finally; the test expects 0x3F to show as a failed
        // redundant controller, and the starting state to mention no Redundant text.
        controller.setRedundantStatus(0x3F);
        try {
            waitFor(() -> tip(rear).contains("BBU Failed") && tip(rear).contains("Cooling Fan 0 failed")
                    && tip(rear).contains("Power Supply 1 malfunctioning")
                    && tip(rear).contains("Redundant Controller is Failed") ? true : null);
        } finally {
            controller.setDeviceStatus("Battery Backup Unit", 0);
            controller.setDeviceStatus("Cooling Fan 0", 0);
            controller.setDeviceStatus("Power Supply 1", 0);
            controller.setRedundantStatus(0x12);
        }
    }

    private static String tip(JComponent c) {
        // String.valueOf turns a null tooltip into the text "null", so the contains checks never
        // meet null.
        return String.valueOf(c.getToolTipText());
    }

    /** The tooltip the front view shows over the drive. */
    private static String tooltip(JTable table, DummyDrive drive) {
        // Finds the drive's cell by identity and reads the tooltip from the component the table's
        // renderer prepares for that cell.
        for (int r = 0; r < table.getRowCount(); r++) {
            for (int c = 0; c < table.getColumnCount(); c++) {
                if (table.getValueAt(r, c) == drive) {
                    return tip((JComponent) table.prepareRenderer(table.getCellRenderer(r, c), r, c));
                }
            }
        }
        // Empty when no cell holds the drive, so the contains checks fail and a wait goes on
        // polling.
        return "";
    }
}
