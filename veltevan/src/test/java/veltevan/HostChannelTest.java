/*
 * Tests change a host channel's ids through the configuration channel view and check the channel
 * object afterwards. addPrimaryId opens that view, picks the channel row, ticks the id's check box
 * on the IDs tab, applies and answers Yes to the question. The demo test reads the result from the
 * DummyChannel. The device test also answers the agent's notice, reads the ids back from the
 * controller's Channel and restores them. A third test checks that the SCSI clock field, disabled
 * for the first channel picked, becomes enabled when a SCSI host channel is picked.
 */
package veltevan;

import static org.junit.Assert.*;

import java.awt.Container;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

import autoraidclass.data.Channel;

/**
 * Configuration > channel: a host channel's ids changed as the user does it.
 */
public class HostChannelTest extends GuiTest {

    /** Picks the channel, checks the id on the IDs tab (primary ids) and applies. */
    static void addPrimaryId(MainFrame f, int channel, int id) throws Exception {
        Container pane = (Container) openNode(f, "configChannelString");
        JList channels = (JList) find(pane, JList.class, null);
        onEdt(() -> click(channels, channels.getCellBounds(channel, channel)));
        Container ids = tab(pane, f.getProperty("hostChannelListPanelIdTab"));
        JList pids = (JList) find(ids, JList.class, null);
        // Precondition: id must be the text of one of the listed check boxes; otherwise index
        // stays -1 and there is no row to click.
        int index = -1;
        for (int i = 0; i < pids.getModel().getSize(); i++) {
            if (((JCheckBox) pids.getModel().getElementAt(i)).getText().equals(Integer.toString(id))) {
                index = i;
            }
        }
        // Copied into an effectively final local so the lambda below may use it.
        int row = index;
        onEdt(() -> click(pids, pids.getCellBounds(row, row)));
        JButton apply = (JButton) find(pane, JButton.class, f.getProperty("applyButtonString"));
        // Clicked later rather than with invokeAndWait, because Apply brings up a modal question
        // and the test thread must stay free to answer it.
        SwingUtilities.invokeLater(apply::doClick);
        answer(f.getProperty("notificationDialogTitle_Question"), "Yes");
    }

    @Test
    public void demoChannelTakesNewIds() throws Exception {
        MainFrame f = loginDemo(startDesktop(), "LoginUserLevel_Configuration");
        DummyChannel chl = (DummyChannel) f.device.lstmodChannelList.get(1);
        addPrimaryId(f, 1, 114);
        // Expects 112 kept and 114 added to the primary ids, while the secondary ids and the clock
        // text stay as they were.
        waitFor(() -> Arrays.equals(new int[] { 112, 114 }, chl.getPID()) ? true : null);
        assertArrayEquals(new int[] { 113 }, chl.getSID());
        assertEquals("1 GHz", chl.getSyncTransferClockString());
    }

    @Test
    public void scsiChannelPickedAfterALoopOfOneClockOffersItsClocks() throws Exception {
        MainFrame f = loginDevice(startDesktop(), "localhost", "", "LoginUserLevel_Configuration");
        Container pane = (Container) openNode(f, "configChannelString");
        JList channels = (JList) find(pane, JList.class, null);
        JComboBox clock = (JComboBox) fieldOf(pane, f.getProperty("hostChannelListPanelDefTxClockLabel_scsi") + ":");
        // Picking the row of DCs.get(4) first leaves the clock field disabled, which is asserted,
        // so the later enabling can only come from the SCSI pick.
        int loop = f.device.lstmodChannelList.indexOf(f.device.DCs.get(4));
        onEdt(() -> click(channels, channels.getCellBounds(loop, loop)));
        assertFalse(clock.isEnabled());
        int scsi = f.device.lstmodChannelList.indexOf(f.device.HCs.get(2));
        onEdt(() -> click(channels, channels.getCellBounds(scsi, scsi)));
        assertTrue(clock.isEnabled());
    }

    @Test
    public void deviceChannelTakesNewIds() throws Exception {
        MainFrame f = loginDevice(startDesktop(), "localhost", "", "LoginUserLevel_Configuration");
        // The Channel at 2, 0 is read straight from the controller, so the ids are checked at the
        // agent and not in the window's model.
        Channel scsi = f.device.realDevice.getChannelObject(2, 0);
        try {
            addPrimaryId(f, f.device.lstmodChannelList.indexOf(f.device.HCs.get(2)), 2);
            answer(f.getProperty("MSG_SetChlParameter"), "OK");
            assertArrayEquals(new int[] { 0, 2 }, scsi.getHostIdList(true));
            assertArrayEquals(new int[] { 1 }, scsi.getHostIdList(false));
        } finally {
            // Puts back primary id 0 and secondary id 1, the ids the assertions show beside the
            // added 2, so later tests find the channel unchanged.
            scsi.setScsiId(new int[] { 0 }, new int[] { 1 });
        }
    }
}
