/*
 * Logs in through the desktop's login dialog against Controller.forHost("localhost") and checks
 * the MainFrame and device model built from what it reports. Before logging in, each test changes
 * controller data or a system property, and it restores that in a finally block so the next test
 * starts from the same state. The disk and enclosure tests look at how disks become numbered
 * drives. The password tests drive the re-prompt dialog through retype.
 */
package veltevan;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import autoraidclass.Device;
import autoraidclass.SAFTE.SAFTEUnit;
import autoraidclass.data.Controller;
import autoraidclass.data.Disk;
import autoraidclass.data.LogicalDrive;
import autoraidclass.data.LogicalVolume;

/** Logging in to a storage device through its agent (the controller stand-in). */
public class DeviceLoginTest extends GuiTest {

    @Test
    public void configurationLoginShowsTheDevice() throws Exception {
        // The Device is built directly, without a login, to put a logical drive, a logical volume,
        // a WWN and a media scan schedule on the controller before the desktop reads it.
        Device dev = new Device(null, "localhost", 58632, (byte) 4, false);
        Controller c = Controller.forHost("localhost");
        dev.addWwn("210000E08B0000AA", "login-host");
        // The drive is made of the disks at 4,20,0 and 4,21,0, which the assertions below expect
        // as drives 21 and 22.
        LogicalDrive ld = dev.createAndGetLogicalDrive(new ArrayList(List.of(c.disk(4, 20, 0), c.disk(4, 21, 0))), 3, 70006, 0, 0, 0, 0, 0);
        LogicalVolume lv = dev.createAndGetLogicalVolume(new ArrayList(List.of(ld)), 0, 0);
        dev.setMediaScanSchedule(((Integer) dev.getScheduledTaskList().get(0)).intValue(), 0, false, new Date(), 0, false, 0,
                17, new int[] { ld.getId() });
        // The schedule just added is the last in the list and is kept so finally can remove it;
        // the volume is deleted before the drive it contains.
        Object schedule = c.schedules.get(c.schedules.size() - 1);
        try {
            DesktopFrame desk = startDesktop();
            MainFrame f = loginDevice(desk, "localhost", "", "LoginUserLevel_Configuration");
            DummyDevice d = f.device;
            assertFalse(f.dummyMode);
            assertEquals("ES F16F-R2A2A Array (localhost)", f.getTitle());
            assertEquals(3, ((JTabbedPane) find(f.envi.frontView, JTabbedPane.class, null)).getTabCount());
            // the controller's own enclosure gives the slot numbers; JBOD disks are placed by their SES slot
            assertEquals(48, d.drives.size());
            // Drive numbers start at 1: the first slot of the controller's own enclosure, 3,0,0,
            // is drive 1, and 4,16,0 is drive 17.
            assertSame(d.getDrive(3, 0, 0), d.getDrive(1));
            assertSame(d.getDrive(4, 16, 0), d.getDrive(17));
            assertEquals(0, d.getDrive(13).status);
            // a disk that no slot holds is not shown
            assertNull(d.getDrive(4, 48, 0));
            assertEquals(List.of(d.getDrive(21), d.getDrive(22)), d.getLd(ld.getId()).drives);
            assertEquals(ld.getId(), d.getLd(ld.getId()).realLD.getId());
            assertTrue(d.getLv(lv.getId()).getLdListModel().contains(d.getLd(ld.getId())));
            // Each controller schedule, including the media scan added above, becomes one row of
            // the task table.
            assertEquals(c.schedules.size(), d.tmodTaskList.getRowCount());
            assertEquals(Set.of(0, 1, 2), d.HCs.keySet());
            assertEquals(Set.of(3, 4), d.DCs.keySet());
            Set names = new HashSet();
            // WNs holds DummyWWName entries, whose wwname is compared with the name passed to
            // addWwn.
            for (Object w : d.WNs) {
                names.add(((DummyWWName) w).wwname);
            }
            assertTrue(names.contains("login-host"));
        } finally {
            c.schedules.remove(schedule);
            dev.deleteLogicalVolume(lv);
            dev.deleteLogicalDrive(ld);
        }
    }

    @Test
    public void anEnclosureWithFewerSlotsThanItsModelMapOpens() throws Exception {
        Controller c = Controller.forHost("localhost");
        ArrayList devices = null;
        // If more than one unit has type code 3 and index 0, the last one found is used.
        for (Object unit : c.units.keySet()) {
            if (((SAFTEUnit) unit).typeCode == 3 && ((SAFTEUnit) unit).I2CIndex == 0) {
                devices = (ArrayList) c.units.get(unit);
            }
        }
        // the model's map names bays 0 to 15; this enclosure reports 15 slots
        Object last = devices.remove(devices.size() - 1);
        try {
            MainFrame f = loginDevice(startDesktop(), "localhost", "", "LoginUserLevel_Configuration");
            assertEquals(48, f.device.drives.size());
            assertSame(f.device.getDrive(4, 16, 0), f.device.getDrive(17));
            assertNull(f.device.getDrive(4, 48, 0));
        } finally {
            // The removed entry goes back at the end, where it was taken from.
            devices.add(last);
        }
    }

    @Test
    public void aDiskInASlotPastTheModelsSlotsIsLeftOut() throws Exception {
        // the disk that no enclosure holds reports slot 49; the model's views have 48
        java.lang.reflect.Field slot = Disk.class.getDeclaredField("slot");
        slot.setAccessible(true);
        Disk disk = Controller.forHost("localhost").disk(4, 48, 0);
        slot.setInt(disk, 49);
        try {
            MainFrame f = loginDevice(startDesktop(), "localhost", "", "LoginUserLevel_Configuration");
            // The disk in the out-of-range slot adds no drive: the count stays 48 and the 4,48,0
            // lookup returns null.
            assertEquals(48, f.device.drives.size());
            assertSame(f.device.getDrive(3, 0, 0), f.device.getDrive(1));
            assertNull(f.device.getDrive(4, 48, 0));
        } finally {
            slot.setInt(disk, 0);
        }
    }

    @Test
    public void aWrongPasswordAsksAgainAndCancelGivesUp() throws Exception {
        // With controller.password set, login checks a password; clearing it in finally keeps it
        // out of other tests.
        System.setProperty("controller.password", "secret");
        try {
            DesktopFrame desk = startDesktop();
            LoginDialog first = submitLogin(desk, "localhost", "wrong", "LoginUserLevel_Configuration");
            // The wrong first password brings up the re-prompt; the right one there opens one
            // frame and disposes the first login dialog.
            retype("secret", "OK");
            waitFor(() -> desk.allFrames.size() == 1 && !first.isDisplayable() ? true : null);
            // The menu click goes through invokeLater so the test thread stays free to handle the
            // login dialog that follows.
            SwingUtilities.invokeLater(() -> menuItem(desk.getJMenuBar(), desk.getProperty("menuSystem"),
                    desk.getProperty("menuSysOpenHost")).doClick());
            LoginDialog dlg = submitLogin(desk, "localhost", "wrong", "LoginUserLevel_Configuration");
            // Cancel on the re-prompt leads to the connect-failed notice, after which the login
            // dialog stays open and no second frame is added.
            retype("", "Cancel");
            JDialog failed = dialog(desk.getProperty("notificationDialogTitle_Info"));
            assertEquals(desk.getProperty("SysConnectFail"), ((JOptionPane) find(failed, JOptionPane.class, null)).getMessage());
            answer(desk.getProperty("notificationDialogTitle_Info"), "OK");
            assertTrue(dlg.isShowing());
            assertEquals(1, desk.allFrames.size());
        } finally {
            System.clearProperty("controller.password");
        }
    }

    @Test
    public void informationLevelChecksTheInformationPassword() throws Exception {
        System.setProperty("controller.password", "secret");
        try {
            // The desktop settings set a separate informationPassword; the controller password is
            // given first, and the information password at the re-prompt.
            DesktopFrame desk = startDesktop("informationPassword=look\n");
            submitLogin(desk, "localhost", "secret", "LoginUserLevel_Information");
            retype("look", "OK");
            MainFrame f = waitFor(() -> desk.allFrames.isEmpty() ? null : (MainFrame) desk.allFrames.get(0));
            assertEquals(2, f.UserLevel);
        } finally {
            System.clearProperty("controller.password");
        }
    }

    @Test
    public void severalDevicesFillTheHostBox() throws Exception {
        // With two devices, the dialog does not log in at once but fills its host box, and the
        // test chooses the entry that starts with device 2.
        System.setProperty("controller.devices", "2");
        try {
            DesktopFrame desk = startDesktop();
            LoginDialog dlg = submitLogin(desk, "localhost", "", "LoginUserLevel_Configuration");
            waitFor(() -> dlg.ipTxt.getItemCount() == 2 ? true : null);
            String second = waitFor(() -> {
                for (int i = 0; i < 2; i++) {
                    if (dlg.ipTxt.getItemAt(i).toString().startsWith("device 2 ")) {
                        return dlg.ipTxt.getItemAt(i).toString();
                    }
                }
                return null;
            });
            assertTrue(dlg.isShowing());
            assertTrue(desk.allFrames.isEmpty());
            onEdt(() -> dlg.ipTxt.setSelectedItem(second));
            SwingUtilities.invokeLater(() -> dlg.okBut.doClick());
            MainFrame f = waitFor(() -> desk.allFrames.isEmpty() ? null : (MainFrame) desk.allFrames.get(0));
            // The deviceID of the opened frame's device confirms that the second entry was the one
            // logged in to.
            assertEquals(2, f.device.realDevice.deviceID);
        } finally {
            System.clearProperty("controller.devices");
        }
    }

    /** Answers the password re-prompt with the password and the button. */
    private static void retype(String password, String button) throws Exception {
        // The prompt is found by its Password title, and the text is set on the EDT before the
        // button is pressed.
        JDialog prompt = dialog("Password");
        onEdt(() -> ((JPasswordField) find(prompt, JPasswordField.class, null)).setText(password));
        answer("Password", button);
    }
}
