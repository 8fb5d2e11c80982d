/*
 * Logs into the agent on localhost, opens the host SCSI device dialog from the System menu and
 * checks that its map holds one component per entry of the agent's host device list, the first
 * showing the expected vendor and id. It then presses on that device and releases 300 to the right
 * and 200 down, and expects the component to have moved by exactly that offset.
 */
package veltevan;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The device window's System menu shows the host's SCSI devices, which can be dragged about.
 */
public class HostScsiDeviceTest extends GuiTest {

    @Test
    public void theHostScsiDevicesShowAndOneIsDraggedAside() throws Exception {
        DesktopFrame desk = startDesktop();
        MainFrame f = loginDevice(desk, "localhost", "", "LoginUserLevel_Information");
        int[][] list = f.device.realDevice.getAgent().getHostSCSIDeviceList();
        assertTrue(list.length > 0);
        // invokeLater, so the test thread is free to find the dialog the menu item opens while it
        // is showing.
        SwingUtilities.invokeLater(() -> menuItem(f.getJMenuBar(), f.getProperty("menuSystem"),
                f.getProperty("menuHostDeviceInfor")).doClick());
        JDialog dlg = dialog("Host SCSI Device(s) Information");
        DeviceMapPanel map = (DeviceMapPanel) find(dlg, DeviceMapPanel.class, null);
        assertEquals(list.length, map.getComponentCount());
        SCSIDevice dev = (SCSIDevice) map.getComponent(0);
        assertTrue(dev.IFTDevice);
        assertEquals("SIMRAID", dev.vendorID);
        // The second column of the list's first entry must equal the first component's id.
        assertEquals(list[0][1], dev.id);
        assertNotNull(dev.getIcon());

        Point from = dev.getLocation();
        onEdt(() -> {
            dev.dispatchEvent(new MouseEvent(dev, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
            // No drag events are sent between press and release, so the release point alone must
            // move the device, from press (5, 5) to release (305, 205).
            dev.dispatchEvent(new MouseEvent(dev, MouseEvent.MOUSE_RELEASED, 0, 0, 5 + 300, 5 + 200, 1, false, MouseEvent.BUTTON1));
        });
        assertEquals(new Point(from.x + 300, from.y + 200), dev.getLocation());
    }
}
