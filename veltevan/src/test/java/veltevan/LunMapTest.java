/*
 * Covers host LUN mapping in the demo window: a LUN holds only one logical drive, a mapped drive
 * can't be deleted until unmapped, and host WWN names are added and removed. It reuses the panel
 * helpers of the logical drive and volume tests through static imports.
 */
package veltevan;

import static org.junit.Assert.*;
import static veltevan.LogicalDriveTest.*;
import static veltevan.LogicalVolumeTest.*;

import java.util.List;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Host LUN mapping from the demo's start: a logical drive mapped whole, and the host WWN names.
 */
public class LunMapTest extends GuiTest {

    @Test
    public void aLunTakesOneLogicalDrive() throws Exception {
        MainFrame f = loginDemo(startDesktop(), "LoginUserLevel_Configuration");
        DummyLD ld = (DummyLD) f.device.lstmodLdLvAll.get(0);
        // The first entry of the drive and volume list is mapped whole at LUN 3; mapping a second
        // one at the same LUN must warn and add nothing.
        map(f, ld, 0, 3, null);
        map(f, f.device.lstmodLdLvAll.get(1), 0, 3, "Warning");
        assertEquals(1, f.device.tabmodlunMap.getRowCount());
        assertEquals(ld.toString(), f.device.tabmodlunMap.getValueAt(0, 3));
        assertEquals(ld.getSize(), f.device.tabmodlunMap.getValueAt(0, 5));
        // The one row holds the drive's name, its full size and LUN 3.
        assertEquals(3, f.device.tabmodlunMap.getValueAt(0, 2));
    }

    /** Delete refuses a mapped logical drive; after Unmap it goes. */
    @Test
    public void aMappedLogicalDriveIsDeletedOnlyOnceUnmapped() throws Exception {
        MainFrame f = loginDemo(startDesktop(), "LoginUserLevel_Configuration");
        DummyLD ld = (DummyLD) f.device.lstmodLdLvAll.get(0);
        map(f, ld, 0, 1, null);
        open(f, "configString", "configExistLdString");
        onEdt(() -> ((JList) find(f.ldCfgPane1, JList.class, null)).setSelectedValue(ld, false));
        // The refusal names the drive's ID string, and the drive stays in the device.
        assertEquals("LD(" + ld.getIdString() + ") has been mapped, so it cannot be deleted.", pressForMessage(
                f.ldCfgPane1, f.getProperty("ldPane_Delete"), f.getProperty("notificationDialogTitle_Warning")));
        assertSame(ld, f.device.getLd(ld.getId()));
        show(f, f.hostlunpanel, f.hostlunpanel.getRootNode());
        onEdt(() -> all(f.hostlunpanel, JTable.class).get(0).setRowSelectionInterval(0, 0));
        press(f, f.hostlunpanel, "hostLunPanel_Unmap", null, null);
        open(f, "configString", "configExistLdString");
        onEdt(() -> ((JList) find(f.ldCfgPane1, JList.class, null)).setSelectedValue(ld, false));
        // After unmapping, delete raises no message and removes the drive.
        press(f, f.ldCfgPane1, "ldPane_Delete", null, null);
        assertNull(f.device.getLd(ld.getId()));
    }

    @Test
    public void hostWwnNameIsAddedAndRemoved() throws Exception {
        MainFrame f = loginDemo(startDesktop(), "LoginUserLevel_Configuration");
        show(f, f.hostlunpanel, f.hostlunpanel.getRootNode());
        JList names = (JList) find(f.hostlunpanel, JList.class, null);
        // The first text field takes the host name and the second the host ID.
        List<JTextField> fields = all(f.hostlunpanel, JTextField.class);
        onEdt(() -> {
            fields.get(0).setText("backup host");
            fields.get(1).setText("21000024FF3X");
        });
        // This ID, which differs from the accepted one only in its last character, must warn and
        // leave the one name the demo starts with.
        press(f, f.hostlunpanel, "hostLunMapMenu_MapWWN", null, "Warning");
        assertEquals(1, names.getModel().getSize());
        onEdt(() -> fields.get(1).setText("21000024FF3A"));
        press(f, f.hostlunpanel, "hostLunMapMenu_MapWWN", null, null);
        assertEquals(2, names.getModel().getSize());
        // A new name goes to index 1 of the device's list, after the existing one.
        DummyWWName added = (DummyWWName) f.device.WNs.get(1);
        assertEquals("backup host", added.wwname);
        assertEquals("21000024FF3A", added.hostid);
        onEdt(() -> names.setSelectedIndex(0));
        // Removing index 0 leaves only the added name, in both the device list and the pane's
        // list.
        press(f, f.hostlunpanel, "hostLunMapMenu_UnmapWWN", null, null);
        assertEquals(List.of(added), f.device.WNs);
        assertEquals(added, names.getModel().getElementAt(0));
    }
}
