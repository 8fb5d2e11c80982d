/*
 * Exercises logical volumes in the device window: making one from two logical drives, showing it,
 * splitting, merging, deleting and regrowing its partitions, mapping a partition to a host LUN,
 * and refusing delete or split while mapped. The static helpers, also used by other tests, follow
 * one pattern: show selects a navigation-tree node and checks its pane is in view, selectLv picks
 * the volume's row, and press clicks a button with optional input and an optional OK answer.
 * createLv finds the new volume by comparing the device's volume keys before and after OK. One
 * test runs against a controller on localhost and deletes the logical drives it made in a finally
 * block, whether or not the checks pass.
 */
package veltevan;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import autoraidclass.data.Controller;
import autoraidclass.data.DataManager;
import autoraidclass.data.Disk;
import autoraidclass.data.LogicalDrive;
import autoraidclass.data.LunPackage;

import veltevan.job.JobKeyObject;

/**
 * Logical volumes from the demo's start: created from the free logical drives, shown, split,
 * mapped to a host LUN, and deleted only once unmapped.
 */
public class LogicalVolumeTest extends GuiTest {

    @Test
    public void volumeOfTwoFreeDrivesIsShownSplitAndMapped() throws Exception {
        MainFrame f = loginDemo(startDesktop(), "LoginUserLevel_Configuration");
        DummyLV lv = createLv(f);
        // A volume of two whole logical drives uses exactly the sum of their sizes.
        long size = ((DummyLD) lv.LDs.get(0)).getSize() + ((DummyLD) lv.LDs.get(1)).getSize();
        assertEquals(size, lv.getUsedSize());

        show(f, f.panLvInfo, f.panLvInfo.getRootNode());
        selectLv(f.panLvInfo, lv);
        // The information pane lists the volume's two logical drives and shows its status; the
        // second table's first row, column 1, holds the used size.
        assertEquals(2, ((JList) find(f.panLvInfo, JList.class, null)).getModel().getSize());
        assertNotNull(find(f.panLvInfo, JLabel.class, "Status: " + lv.getStatusString()));
        assertEquals(size, all(f.panLvInfo, JTable.class).get(1).getValueAt(0, 1));

        show(f, f.lvPane, f.lvPane.getRootNode());
        selectLv(f.lvPane, lv);
        // Splitting at 100 leaves partitions of 100 and the rest; with a size S this is [100,
        // S-100].
        press(f, f.lvPane, "lvPanel_Split", "100", null);
        assertEquals(List.of(100L, size - 100), lv.getPartition());

        // Maps partition 1, the S-100 part, at LUN 0, so the map row's last column holds S-100.
        map(f, lv, 1, 0, null);
        assertEquals(1, lv.getMapCount());
        Object[] row = new Object[6];
        for (int c = 0; c < 6; c++) {
            row[c] = f.device.tabmodlunMap.getValueAt(0, c);
        }
        // Column 2 is the LUN, column 3 the volume's name, column 4 the partition index and column
        // 5 its size.
        assertArrayEquals(new Object[] {0, 42, 0, lv.toString(), 1, size - 100}, row);
    }

    @Test
    public void mappedVolumeStaysUntilUnmapped() throws Exception {
        MainFrame f = loginDemo(startDesktop(), "LoginUserLevel_Configuration");
        DummyLV lv = createLv(f);
        map(f, lv, 0, 0, null);
        show(f, f.lvPane, f.lvPane.getRootNode());
        selectLv(f.lvPane, lv);
        // While mapped, both delete and split must raise a warning and change nothing; the answer
        // through press keeps the modal warning from blocking.
        press(f, f.lvPane, "lvPanel_Delete", null, "Warning");
        press(f, f.lvPane, "lvPanel_Split", "100", "Warning");
        assertSame(lv, f.device.getLv(lv.getId()));
        assertEquals(1, lv.getPartition().size());

        show(f, f.hostlunpanel, f.hostlunpanel.getRootNode());
        // The only mapping is row 0 of the host LUN pane's first table.
        onEdt(() -> all(f.hostlunpanel, JTable.class).get(0).setRowSelectionInterval(0, 0));
        press(f, f.hostlunpanel, "hostLunPanel_Unmap", null, null);
        assertEquals(0, f.device.tabmodlunMap.getRowCount());

        DummyDrive d = (DummyDrive) ((DummyLD) lv.LDs.get(0)).drives.get(0);
        // A disk job keyed by a member drive's channel, ID and LUN is added, and the test expects
        // the pool to be empty after the volume is deleted.
        f.device.JobPool.addJob(DummyJobPool.TYPE_DISK, "", new Date(), null,
                new JobKeyObject(DummyJobPool.TYPE_DISK, 1, 0, d.logicalChlNum, d.scsiID, d.lun, f.device));
        show(f, f.lvPane, f.lvPane.getRootNode());
        selectLv(f.lvPane, lv);
        press(f, f.lvPane, "lvPanel_Delete", null, null);
        assertEquals(0, f.device.JobPool.getJobCount());
        assertNull(f.device.getLv(lv.getId()));
        assertEquals(0, f.device.tabmodLvs.getRowCount());
        // After deletion the first logical drive is offered again for new volumes.
        assertTrue(f.device.lstmodLdFreeForLv.contains(lv.LDs.get(0)));
    }

    @Test
    public void onTheControllerAMappedVolumeStaysUntilUnmapped() throws Exception {
        // Works on a controller reached at localhost rather than the demo.
        Controller c = Controller.forHost("localhost");
        List<LogicalDrive> made = new ArrayList<>();
        for (Object o : c.dataManager.getEIObjects(DataManager.DISKS).toArray()) {
            Disk d = (Disk) o;
            // Stops after two disks whose drive status is 2, each becoming a one-disk logical
            // drive of its full size.
            if (made.size() < 2 && d.getDriveStatus() == 2) {
                made.add(c.createLogicalDrive(new ArrayList<>(List.of(d)), 2, d.getDiskSize(), 0));
            }
        }
        // The finally block deletes the logical drives made above even if any check fails, so
        // later runs start from the same disks.
        try {
            DesktopFrame desk = startDesktop();
            MainFrame f = loginDevice(desk, "localhost", "", "LoginUserLevel_Configuration");
            DummyLV lv = createLv(f, f.device.getLd(made.get(0).getId()), f.device.getLd(made.get(1).getId()));
            // The volume is mapped only once canUse turns true; waitFor keeps checking until the
            // lambda returns a non-null value.
            waitFor(() -> lv.canUse ? true : null);
            map(f, lv, 0, 0, null);
            // Exactly one host LUN package must sit at channel 0, ID 0x70, LUN 0.
            assertEquals(1, c.hostLuns.stream().filter(p -> ((LunPackage) p).isAt(0, 0x70, 0)).count());
            // a second window reads the mapping back from the controller
            SwingUtilities.invokeLater(() -> menuItem(desk.getJMenuBar(), desk.getProperty("menuSystem"),
                    desk.getProperty("menuSysOpenHost")).doClick());
            MainFrame g = loginDevice(desk, "localhost", "", "LoginUserLevel_Configuration");
            // The second window builds its own device state, so the count of 1 shows the mapping
            // was read from the controller.
            assertEquals(1, g.device.getLv(lv.getId()).getMapCount());
            show(g, g.lvPane, g.lvPane.getRootNode());
            selectLv(g.lvPane, g.device.getLv(lv.getId()));
            // The second combo box's index 2 is expected to reach the controller as write policy 2
            // after Apply.
            onEdt(() -> all(g.lvPane, JComboBox.class).get(1).setSelectedIndex(2));
            press(g, g.lvPane, "ButApply", null, null);
            assertEquals(2, c.logicalVolume(lv.getId()).getWritePolicy());
            // Delete from the second window must warn while the first window's mapping stands.
            press(g, g.lvPane, "lvPanel_Delete", null, "Warning");
            show(f, f.hostlunpanel, f.hostlunpanel.getRootNode());
            onEdt(() -> all(f.hostlunpanel, JTable.class).get(0).setRowSelectionInterval(0, 0));
            press(f, f.hostlunpanel, "hostLunPanel_Unmap", null, null);
            show(f, f.lvPane, f.lvPane.getRootNode());
            selectLv(f.lvPane, lv);
            // Unmapped from the first window, the volume can then be deleted there, leaving
            // neither the volume nor its host LUN on the controller.
            press(f, f.lvPane, "lvPanel_Delete", null, null);
            assertNull(c.logicalVolume(lv.getId()));
            assertTrue(c.hostLuns.stream().noneMatch(p -> ((LunPackage) p).isAt(0, 0x70, 0)));
        } finally {
            for (LogicalDrive ld : made) {
                c.deleteLogicalDrive(ld);
            }
        }
    }

    @Test
    public void partitionsAreMergedDeletedAndRegrownWithinTheVolume() throws Exception {
        MainFrame f = loginDemo(startDesktop(), "LoginUserLevel_Configuration");
        DummyLV lv = createLv(f);
        long size = lv.getTotalSize();
        show(f, f.lvPane, f.lvPane.getRootNode());
        selectLv(f.lvPane, lv);
        // Splitting at the whole size S must warn; splitting at 100 then gives [100, S-100].
        press(f, f.lvPane, "lvPanel_Split", "" + size, "Warning");
        press(f, f.lvPane, "lvPanel_Split", "100", null);
        press(f, f.lvPane, "lvPanel_Merge", null, null);
        assertEquals(List.of(size), lv.getPartition());
        press(f, f.lvPane, "lvPanel_Split", "100", null);
        // Selects the second partition in the pane's second table, so deleting it leaves only the
        // 100 part in use.
        onEdt(() -> all(f.lvPane, JTable.class).get(1).setRowSelectionInterval(1, 1));
        press(f, f.lvPane, "lvPanel_DeletePartition", null, null);
        assertEquals(100, lv.getUsedSize());
        // Expanding by S would exceed the volume, which warns; S-100 fits exactly and regrows
        // [100, S-100].
        press(f, f.lvPane, "lvPanel_Expand", "" + size, "Warning");
        press(f, f.lvPane, "lvPanel_Expand", "" + (size - 100), null);
        assertEquals(List.of(100L, size - 100), lv.getPartition());
        // The volume table shows the total size as a string in column 2, unchanged by the
        // partition work.
        assertEquals("" + size, f.device.tabmodLvs.getValueAt(0, 2));
    }

    /** Configuration > Create Logical Volume: both free logical drives, OK, and the notice. */
    static DummyLV createLv(MainFrame f) throws Exception {
        // The demo start must offer exactly two free logical drives.
        assertEquals(2, f.device.lstmodLdFreeForLv.size());
        return createLv(f, f.device.lstmodLdFreeForLv.get(0), f.device.lstmodLdFreeForLv.get(1));
    }

    static DummyLV createLv(MainFrame f, Object ld1, Object ld2) throws Exception {
        show(f, f.lvPane1, f.lvPane1.getRootNode());
        JList lds = (JList) find(f.lvPane1, JList.class, null);
        // Both drives are selected by their positions in the free list that backs the pane's list.
        onEdt(() -> lds.setSelectedIndices(new int[] {f.device.lstmodLdFreeForLv.indexOf(ld1),
                f.device.lstmodLdFreeForLv.indexOf(ld2)}));
        // The keys are copied before OK so the one new key can be found by set difference.
        Set<Object> before = new HashSet<>(f.device.LVs.keySet());
        press(f, f.lvPane1, "ButtonOk", null, "Notification");
        Set<Object> added = new HashSet<>(f.device.LVs.keySet());
        added.removeAll(before);
        // Exactly one volume must appear, and it must hold just the two chosen drives in any
        // order.
        assertEquals(1, added.size());
        DummyLV lv = f.device.getLv((String) added.iterator().next());
        assertEquals(Set.of(ld1, ld2), new HashSet<>(lv.LDs));
        return lv;
    }

    /** Configuration > Host LUN Mapping: the partition of the logical drive or volume to channel 0, its first ID. */
    static void map(MainFrame f, Object ldlv, int partition, int lun, String title) throws Exception {
        show(f, f.hostlunpanel, f.hostlunpanel.getRootNode());
        // Boxes in order: logical drive or volume, partition index, channel item 0, first ID, LUN;
        // the LUN box index is taken as the LUN itself.
        List<JComboBox> boxes = all(f.hostlunpanel, JComboBox.class);
        onEdt(() -> {
            boxes.get(0).setSelectedItem(ldlv);
            boxes.get(1).setSelectedIndex(partition);
            boxes.get(2).setSelectedItem(0);
            boxes.get(3).setSelectedIndex(0);
            boxes.get(4).setSelectedIndex(lun);
        });
        // A non-null title means a warning or notice is expected and answered with OK.
        press(f, f.hostlunpanel, "hostLunPanel_Map", null, title);
    }

    static void show(MainFrame f, JPanel pane, DefaultMutableTreeNode node) throws Exception {
        clickNode(f.naviTree, new TreePath(node.getPath()));
        // The click must have put the given pane into the action view, or the test fails here.
        assertSame(pane, f.actionViewPane.getViewport().getView());
    }

    static void selectLv(JPanel pane, DummyLV lv) throws Exception {
        JTable table = all(pane, JTable.class).get(0);
        onEdt(() -> {
            for (int r = 0; r < table.getRowCount(); r++) {
                // Column 1 holds the ID string; no match leaves the selection unchanged.
                if (lv.getIdString().equals(table.getValueAt(r, 1))) {
                    table.setRowSelectionInterval(r, r);
                }
            }
        });
    }

    /**
     * Types text (when not null) into the field before the button, presses it, and answers OK to
     * the message with the title (when not null).
     */
    static void press(MainFrame f, JPanel pane, String key, String text, String title) throws Exception {
        // Buttons are found by their localized label.
        AbstractButton but = (AbstractButton) find(pane, AbstractButton.class, f.getProperty(key));
        if (text != null) {
            // The text field is the first component of the button's parent, so this depends on
            // that layout.
            onEdt(() -> ((JTextField) but.getParent().getComponent(0)).setText(text));
        }
        if (title == null) {
            onEdt(but::doClick);
            return;
        }
        // With a dialog expected, the click is queued, since a modal dialog would block a direct
        // call until answered.
        SwingUtilities.invokeLater(but::doClick);
        answer(title, "OK");
    }
}
