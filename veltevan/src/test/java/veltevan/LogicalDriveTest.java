/*
 * Drives the demo device window through logical-drive work: opening a pane from the Action menu,
 * clicking free drives in the enclosure view, choosing a RAID level and initialisation, and
 * reading the notice or warning that OK raises. The static helpers are shared with other tests
 * through static imports. createLd chains open, pick and pressForMessage in that order, because
 * the drives must be clicked in the freshly opened create pane before OK is pressed. rowOf finds a
 * drive's row in the device's information table model by its ID string, which later checks use for
 * row contents or absence.
 */
package veltevan;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Logical drives in the demo window: create, information, the existing drives and delete. */
public class LogicalDriveTest extends GuiTest {

    /** Opens the pane of the Action menu's item in the branch. */
    static void open(MainFrame f, String branchKey, String itemKey) throws Exception {
        // The menu path is the localized Action title, then the branch, then the item, each looked
        // up through getProperty so the test follows the window's language.
        onEdt(() -> menuItem(f.getJMenuBar(), f.getProperty("menuAction"), f.getProperty(branchKey),
                f.getProperty(itemKey)).doClick());
    }

    /** Clicks count free good drives of the front view; returns them in that order. */
    static List<DummyDrive> pick(Container view, int count) throws Exception {
        // Filled from inside the event-thread lambda, so the list is read only after onEdt
        // returns.
        List<DummyDrive> picked = new ArrayList<>();
        onEdt(() -> {
            // Scans every table of the view, row by row and cell by cell, so drives are picked in
            // that order and the returned list matches it.
            for (JTable t : all(view, JTable.class)) {
                for (int r = 0; r < t.getRowCount(); r++) {
                    for (int c = 0; c < t.getColumnCount(); c++) {
                        DummyDrive d = (DummyDrive) t.getValueAt(r, c);
                        // The size check stops new picks once count is reached while the loops
                        // keep running; if fewer drives qualify, the list is just shorter and
                        // nothing here fails. A drive qualifies with status 1, no logical drive,
                        // not already selected, and either no real drive or a real drive whose
                        // status is 2.
                        if (picked.size() < count && d.status == 1 && d.logicalDriveID == 0 && !d.selected
                                && (d.realDrive == null || d.realDrive.getDriveStatus() == 2)) {
                            click(t, t.getCellRect(r, c, true));
                            picked.add(d);
                        }
                    }
                }
            }
        });
        return picked;
    }

    /** Presses the pane's button, then OK on the message with the title; returns the message. */
    static String pressForMessage(Container pane, String button, String title) throws Exception {
        // invokeLater, not a blocking call, because the click opens a modal message whose show
        // call does not return until it is closed; dialog(title) then waits for that message on
        // this thread.
        SwingUtilities.invokeLater(() -> ((AbstractButton) find(pane, AbstractButton.class, button)).doClick());
        JDialog d = dialog(title);
        // The message text is read before OK, while the option pane still exists.
        String text = ((JOptionPane) find(d, JOptionPane.class, null)).getMessage().toString();
        // Closing with OK lets the queued click finish, so the pane's state is settled before the
        // caller goes on.
        answer(title, "OK");
        return text;
    }

    /** Creates a logical drive of count free drives at the level with the initialisation; returns its drives. */
    static List<DummyDrive> createLd(MainFrame f, int count, String levelKey, String initKey) throws Exception {
        open(f, "configString", "configCreateLdString");
        // Drives are picked before the level and initialisation are chosen, and the returned list
        // keeps pick's order, which the RAID 5 test compares with the new drive's own drive list.
        List<DummyDrive> drives = pick(f.ldPane1.frontView, count);
        onEdt(() -> {
            choose(f.ldPane1, f.getProperty(levelKey));
            choose(f.ldPane1, f.getProperty(initKey));
        });
        // Every creation is expected to end with the initialisation-complete notice; any other
        // message fails the test here.
        assertEquals(f.getProperty("configCreateLdPanel_Msg_InitComplete"), pressForMessage(f.ldPane1,
                f.getProperty("ButtonOk"), f.getProperty("notificationDialogTitle_Notify")));
        return drives;
    }

    /** The index of the logical drive's row in the information table, -1 for none. */
    static int rowOf(MainFrame f, DummyLD ld) {
        // Column 1 of the information table holds the logical drive's ID string.
        for (int r = 0; r < f.device.tabmodLds.getRowCount(); r++) {
            if (ld.getIdString().equals(f.device.tabmodLds.getValueAt(r, 1))) {
                return r;
            }
        }
        // -1 lets the delete test assert that the drive has left the table.
        return -1;
    }

    @Test
    public void raid5ShowsInTheInformationTableAndTheExistingDrives() throws Exception {
        // Each test logs into a fresh demo window at the configuration level, which the create and
        // delete panes need.
        MainFrame f = loginDemo(startDesktop(), "LoginUserLevel_Configuration");
        List<DummyDrive> drives = createLd(f, 3, "configCreateLdPanel_RaidLevel_Raid5",
                "configCreateLdPanel_ExecuteInit_OnLine");
        // Any picked drive carries the new drive's ID after creation; the first is used to look it
        // up.
        DummyLD ld = f.device.getLd(drives.get(0).logicalDriveID);
        assertEquals(drives, ld.drives);
        open(f, "arrayInfoString", "arrayLdInfoString");
        JTable table = (JTable) find(f.panLdInfo, JTable.class, null);
        // The demo starts with two logical drives (okWarnsOfNoDriveAndOfATooLargeSize asserts
        // two), so one new drive makes three rows.
        assertEquals(3, table.getRowCount());
        int r = rowOf(f, ld);
        // Three drives at RAID 5 give 400; the other tests' figures (200 for a two-drive maximum
        // and for RAID 1 with a spare) fit 200 per drive, with one drive's worth not counted here.
        assertEquals(List.of(" ", ld.getIdString(), "RAID 5", "400", "Good", ""), f.device.tabmodLds.getDataVector().get(r));
        // Selecting the row in the information table is expected to mark every member drive as
        // selected in the enclosure view.
        onEdt(() -> table.setRowSelectionInterval(r, r));
        for (DummyDrive d : drives) {
            assertTrue(d.selected);
        }
        open(f, "configString", "configExistLdString");
        JList list = (JList) find(f.ldCfgPane1, JList.class, null);
        onEdt(() -> list.setSelectedValue(ld, false));
        String info = all(f.ldCfgPane1, JLabel.class).stream().map(JLabel::getText)
                .filter(t -> t.startsWith("<html>")).findFirst().get();
        // The detail label is the first one whose text starts with "<html>"; it must name level,
        // size and status and list the first drive's slot after a colon.
        assertTrue(info, info.contains("RAID 5, 400 MB, Good") && info.contains(": " + drives.get(0).slot + " "));
    }

    @Test
    public void raid1WithASpare() throws Exception {
        MainFrame f = loginDemo(startDesktop(), "LoginUserLevel_Configuration");
        // A RAID 5 drive is made first, so the RAID 1 drive is the fourth row (two from the demo,
        // two created).
        createLd(f, 3, "configCreateLdPanel_RaidLevel_Raid5", "configCreateLdPanel_ExecuteInit_OnLine");
        List<DummyDrive> drives = createLd(f, 3, "configCreateLdPanel_RaidLevel_Raid1Spare",
                "configCreateLdPanel_ExecuteInit_OnLine");
        DummyLD ld = f.device.getLd(drives.get(0).logicalDriveID);
        assertEquals(4, f.device.tabmodLds.getRowCount());
        assertEquals(List.of(" ", ld.getIdString(), "RAID 1", "200", "Good", ""),
                f.device.tabmodLds.getDataVector().get(rowOf(f, ld)));
        // Of three drives picked for RAID 1 with a spare, the third becomes the local spare, yet
        // it still carries the new logical drive's ID.
        assertEquals("Local Spare", drives.get(2).getStatusString());
        assertEquals(ld.getId(), drives.get(2).logicalDriveID);
    }

    @Test
    public void okWarnsOfNoDriveAndOfATooLargeSize() throws Exception {
        MainFrame f = loginDemo(startDesktop(), "LoginUserLevel_Configuration");
        open(f, "configString", "configCreateLdString");
        String ok = f.getProperty("ButtonOk"), warning = f.getProperty("notificationDialogTitle_Warning");
        // OK with no drive clicked must warn before anything else is checked.
        assertEquals(f.getProperty("configCreateLdPanel_Msg_NoSelectedDisk"), pressForMessage(f.ldPane1, ok, warning));
        List<DummyDrive> drives = pick(f.ldPane1.frontView, 2);
        // The pane's first text field holds the size; 201 is one more than the 200 that two free
        // drives allow.
        onEdt(() -> ((JTextField) find(f.ldPane1, JTextField.class, null)).setText("201"));
        String tooLarge = pressForMessage(f.ldPane1, ok, warning);
        // The warning is HTML and states the 200 MB maximum inside a font tag.
        assertTrue(tooLarge, tooLarge.contains(">200</font> MB"));
        assertEquals(0, drives.get(0).logicalDriveID);
        // Neither refused OK may create a drive: the demo's two remain and the picked drive stays
        // free.
        assertEquals(2, f.device.LDs.size());
    }

    @Test
    public void okWarnsOfAnEmptySize() throws Exception {
        MainFrame f = loginDemo(startDesktop(), "LoginUserLevel_Configuration");
        open(f, "configString", "configCreateLdString");
        List<DummyDrive> drives = pick(f.ldPane1.frontView, 2);
        onEdt(() -> {
            // RAID 1 is chosen before the size field is cleared, so the warning names 200, the
            // size that two drives give at that level.
            choose(f.ldPane1, f.getProperty("configCreateLdPanel_RaidLevel_Raid1"));
            ((JTextField) find(f.ldPane1, JTextField.class, null)).setText("");
        });
        assertEquals(f.getProperty("lvPanel_Msg_Size").replaceAll("#Size#", "200"), pressForMessage(f.ldPane1,
                f.getProperty("ButtonOk"), f.getProperty("notificationDialogTitle_Warning")));
        assertEquals(0, drives.get(0).logicalDriveID);
    }

    @Test
    public void deleteFreesTheDrives() throws Exception {
        MainFrame f = loginDemo(startDesktop(), "LoginUserLevel_Configuration");
        open(f, "configString", "configExistLdString");
        DummyLD ld = f.device.getLd(0x3F744216);
        // Copied before deletion, so the check below does not depend on what deletion leaves in
        // ld.drives.
        List<DummyDrive> drives = new ArrayList<>(ld.drives);
        onEdt(() -> ((JList) find(f.ldCfgPane1, JList.class, null)).setSelectedValue(ld, false));
        // No message is expected for an unmapped drive, so the click can run as a blocking call.
        onEdt(() -> ((AbstractButton) find(f.ldCfgPane1, AbstractButton.class, f.getProperty("ldPane_Delete"))).doClick());
        // Deletion must clear the drive from the device, the information table and the all-drives
        // list, and free each member drive.
        assertNull(f.device.getLd(ld.getId()));
        assertEquals(-1, rowOf(f, ld));
        assertFalse(f.device.lstmodLdAll.contains(ld));
        for (DummyDrive d : drives) {
            assertEquals(0, d.logicalDriveID);
        }
    }
}
