/*
 * Follows the program from start to exit: the desktop with its menus and modal login dialog, demo
 * windows at each user level with their navigation tree and Action menu, the enclosure view with
 * drive tips and selection, model definitions read from settings, then logout and exit. Settings
 * text passed to startDesktop overrides entries, which the colour and model-definition tests use.
 * The exit test expects the exit to surface as an InvocationTargetException with exitStatus set to
 * 0, rather than the program going on.
 */
package veltevan;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The start path: desktop and login dialog, the demo device window by user level, the enclosure
 * view, logout and exit.
 */
public class MainAppTest extends GuiTest {

    @Test
    public void desktopOpensWithItsMenusAndTheLoginDialog() throws Exception {
        DesktopFrame desk = startDesktop("tableRowBackgroundColor_R=10\n");
        // Only the red part is overridden to 10; green and blue still come from the settings.
        assertEquals(new Color(10, Integer.parseInt(desk.getSets("tableRowBackgroundColor_G")),
                Integer.parseInt(desk.getSets("tableRowBackgroundColor_B"))), MainFrame.tableRowBackground);
        assertTrue(desk.isShowing());
        JMenuBar bar = desk.getJMenuBar();
        // The desktop bar has four menus, and System, Window and Help hold the items checked
        // below.
        assertEquals(4, bar.getMenuCount());
        assertNotNull(menuItem(bar, desk.getProperty("menuSystem"), desk.getProperty("menuSysOpenHost")));
        assertNotNull(menuItem(bar, desk.getProperty("menuSystem"), desk.getProperty("menuSysExit")));
        assertNotNull(menuItem(bar, desk.getProperty("menuWindow"), desk.getProperty("menuWinCascade")));
        assertNotNull(menuItem(bar, desk.getProperty("menuHelp"), desk.getProperty("menuAbout")));
        LoginDialog dlg = loginDialog();
        // The login dialog must belong to the desktop and be modal.
        assertSame(desk, dlg.getOwner());
        assertTrue(dlg.isModal());
    }

    @Test
    public void demoWindowShowsTheBranchesOfTheUserLevel() throws Exception {
        DesktopFrame desk = startDesktop();
        String[] levels = { "LoginUserLevel_Information", "LoginUserLevel_Maintenance", "LoginUserLevel_Configuration" };
        // Levels run Information, Maintenance, Configuration; level n opens n+1 Action items and
        // fills branches 0..n. For Maintenance (n=1) that is two items, with branches 0 and 1
        // filled and branch 2 empty.
        for (int level = 0; level < levels.length; level++) {
            if (level > 0) {
                // From the second level on, a new login is opened through System > Open Host;
                // queued because the login dialog is modal.
                SwingUtilities.invokeLater(() -> menuItem(desk.getJMenuBar(), desk.getProperty("menuSystem"),
                        desk.getProperty("menuSysOpenHost")).doClick());
            }
            MainFrame f = loginDemo(desk, levels[level]);
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) f.naviTree.getModel().getRoot();
            assertSame(f.device, root.getUserObject());
            JMenu action = (JMenu) menuItem(f.getJMenuBar(), f.getProperty("menuAction"));
            assertEquals(level + 1, action.getItemCount());
            // An identity set, so each node must show its own view object, not just an equal one.
            Set views = Collections.newSetFromMap(new IdentityHashMap());
            for (int c = 0; c < 3; c++) {
                DefaultMutableTreeNode branch = (DefaultMutableTreeNode) root.getChildAt(c);
                assertEquals(branch.toString(), c <= level, branch.getChildCount() > 0);
                if (c > level) {
                    continue;
                }
                JMenu menu = (JMenu) action.getItem(c);
                assertEquals(branch.toString(), menu.getText());
                assertEquals(branch.getChildCount(), menu.getItemCount());
                for (int i = 0; i < branch.getChildCount(); i++) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) branch.getChildAt(i);
                    clickNode(f.naviTree, new TreePath(node.getPath()));
                    Component view = f.actionViewPane.getViewport().getView();
                    assertTrue(node.toString(), view != null && views.add(view));
                    // Selecting row 0 first means the check below only passes if the menu item
                    // selects the node itself.
                    onEdt(() -> f.naviTree.setSelectionRow(0));
                    JMenu m = menu;
                    int item = i;
                    onEdt(() -> m.getItem(item).doClick());
                    assertSame(node, f.naviTree.getLastSelectedPathComponent());
                    assertSame(view, f.actionViewPane.getViewport().getView());
                }
            }
        }
    }

    @Test
    public void environmentShowsEachEnclosureWithItsDrives() throws Exception {
        MainFrame f = loginDemo(startDesktop(), "LoginUserLevel_Information");
        assertSame(f.envi, f.actionViewPane.getViewport().getView());
        JTabbedPane tabs = (JTabbedPane) find(f.envi, JTabbedPane.class, null);
        assertEquals(f.device.numOfTab, tabs.getTabCount());
        JTable[] tables = new JTable[tabs.getTabCount()];
        for (int t = 0; t < tables.length; t++) {
            JTable table = tables[t] = (JTable) find((Container) tabs.getComponentAt(t), JTable.class, null);
            assertEquals(f.device.numOfRow[t], table.getRowCount());
            assertEquals(f.device.numOfCol[t], table.getColumnCount());
            for (int r = 0; r < table.getRowCount(); r++) {
                for (int c = 0; c < table.getColumnCount(); c++) {
                    DummyDrive d = (DummyDrive) table.getValueAt(r, c);
                    Rectangle cell = table.getCellRect(r, c, true);
                    String[] tip = new String[1];
                    // The tip is read for a point 5 pixels inside each cell, on the event thread,
                    // into a one-element array the lambda can write.
                    onEdt(() -> tip[0] = table.getToolTipText(new MouseEvent(table, MouseEvent.MOUSE_MOVED, 0, 0,
                            cell.x + 5, cell.y + 5, 0, false)));
                    // Spaces are dropped so the slot check holds however the tip is spaced.
                    assertTrue(tip[0], tip[0].replace(" ", "").contains("Slot:" + d.slot + ","));
                    // The LD part must appear exactly when the drive belongs to a logical drive.
                    assertEquals(tip[0], d.logicalDriveID != 0, tip[0].contains("LD: " + d.getLdIdString()));
                }
            }
        }
        DummyDrive drive = (DummyDrive) tables[0].getValueAt(1, 1);
        // Clicking cell (1,1) of the first enclosure must mark that drive selected.
        onEdt(() -> click(tables[0], tables[0].getCellRect(1, 1, true)));
        assertTrue(drive.selected);
    }

    @Test
    public void aModelDefinitionReadsTheSectionAfterItsMap() throws Exception {
        // Both enclosure models are pointed at definition files in settings.
        DesktopFrame desk = startDesktop("ES_F16F-R2A2A=fan-after-map.def\nJBOD-ES_F16F-R2A2A=JBOD-fan-after-map.def\n");
        MainFrame f = loginDemo(desk, "LoginUserLevel_Information");
        for (int t = 0; t < f.device.numOfTab; t++) {
            // Each tab's definition must give 15 at map[3][3] and two entries for LED 2.
            assertEquals(15, f.device.modelDef[t].getMap()[3][3]);
            assertEquals(2, f.device.modelDef[t].getLed(2).size());
        }
    }

    @Test
    public void logoutClosesTheDeviceWindowAndExitEndsTheProgram() throws Exception {
        DesktopFrame desk = startDesktop();
        MainFrame f = loginDemo(desk, "LoginUserLevel_Information");
        String windowMenu = desk.getProperty("menuWindow");
        // The Window menu lists the open device window by the device's name until logout removes
        // it.
        assertNotNull(menuItem(desk.getJMenuBar(), windowMenu, f.device.toString()));
        onEdt(() -> menuItem(f.getJMenuBar(), f.getProperty("menuSystem"), f.getProperty("menuSysLogout")).doClick());
        assertTrue(f.isClosed());
        assertEquals(0, desk.deskPane.getAllFrames().length);
        assertTrue(desk.allFrames.isEmpty());
        assertNull(menuItem(desk.getJMenuBar(), windowMenu, f.device.toString()));
        // Cleared so a value left by an earlier test can't satisfy the check below.
        exitStatus = null;
        try {
            onEdt(() -> menuItem(desk.getJMenuBar(), desk.getProperty("menuSystem"), desk.getProperty("menuSysExit")).doClick());
            // Reached only if Exit returned normally.
            fail("the program went on");
        } catch (InvocationTargetException ex) {
            assertEquals(Integer.valueOf(0), exitStatus);
        }
    }
}
