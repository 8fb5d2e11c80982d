/*
 * Works the task schedule list through the Maintenance menu. In demo mode, a weekly logical-drive
 * media scan is added in the embedded view, edited and then deleted. On the device, a scan is
 * added through the add dialog and removed again from the list. Every add or apply is confirmed by
 * a message whose label must carry the success text; press finds that dialog among the showing
 * windows and dismisses it. Clicks that open modal dialogs are queued with invokeLater, and other
 * Swing calls go through onEdt.
 */
package veltevan;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import veltevan.schedule.TaskScheduleListPanel;
import veltevan.schedule.TaskScheduleView;

/**
 * Task schedules in demo mode: a weekly media scan of a logical drive is added, its start time
 * changed and then it is deleted, as a user does it through the Maintenance menu.
 */
public class ScheduleTest extends GuiTest {

    @Test
    public void weeklyMediaScanOfALogicalDriveIsAddedEditedAndDeleted() throws Exception {
        MainFrame f = loginDemo(startDesktop(), "LoginUserLevel_Maintenance");
        onEdt(() -> menuItem(f.getJMenuBar(), f.getProperty("menuAction"), f.getProperty("maintainString"),
                f.getProperty("configTaskListString")).doClick());
        TaskScheduleListPanel pane = (TaskScheduleListPanel) f.actionViewPane.getViewport().getView();
        TaskScheduleView view = (TaskScheduleView) find(pane, TaskScheduleView.class, null);
        JTable list = (JTable) find(pane, JTable.class, null);
        assertEquals(0, list.getRowCount());
        // With a limit of one task, a single add must disable both ways of adding another, as
        // checked after the add.
        f.device.taskMaxCount = 1;

        // Choosing the logical-drive type fills the drive table, which may be filled later, hence
        // the wait below.
        onEdt(() -> choose(view, f.getProperty("taskAdd_ScanTypeLd")));
        JTable drives = (JTable) find(view, JTable.class, null);
        // The table is scanned row by row, and the first cell whose drive has a nonzero
        // logicalDriveID is returned as {row, column}.
        int[] cell = waitFor(() -> {
            for (int r = 0; r < drives.getRowCount(); r++)
                for (int c = 0; c < drives.getColumnCount(); c++)
                    if (((DummyDrive) drives.getValueAt(r, c)).logicalDriveID != 0) return new int[] {r, c};
            return null;
        });
        onEdt(() -> click(drives, drives.getCellRect(cell[0], cell[1], true)));
        onEdt(() -> choose(view, "1 " + f.getProperty("Week")));
        press(view, f.getProperty("ButtonAdd"), f.getProperty("ScheduleMsg_addScheduleSuccess"));
        assertEquals(1, list.getRowCount());
        // Column 3 holds the period text, for example "1 " followed by the Week word.
        assertEquals("1 " + f.getProperty("Week"), list.getValueAt(0, 3));
        AbstractButton add = (AbstractButton) find(view, AbstractButton.class, f.getProperty("ButtonAdd"));
        assertFalse(add.isEnabled() || menuItem(f.getJMenuBar(), f.getProperty("menuCommand"), f.getProperty("panAddTitle")).isEnabled());

        onEdt(() -> click(list, list.getCellRect(0, 0, true)));
        // The start time is three days ahead, at 86400000 ms per day.
        Date start = new Date(System.currentTimeMillis() + 86400000L * 3);
        onEdt(() -> ((JSpinner) find(view, JSpinner.class, null)).setValue(start));
        press(view, f.getProperty("ButApply"), f.getProperty("ScheduleMsg_addScheduleSuccess"));
        assertEquals(1, list.getRowCount());
        // Column 2 must equal the default-locale date-time format of the chosen start.
        assertEquals(java.text.DateFormat.getDateTimeInstance().format(start), list.getValueAt(0, 2));
        assertEquals("1 " + f.getProperty("Week"), list.getValueAt(0, 3));
        onEdt(() -> click(list, list.getCellRect(0, 0, true)));
        // Reselecting the row must load the schedule's scan type and period back into the view's
        // combo boxes.
        assertTrue(shows(view, f.getProperty("taskAdd_ScanTypeLd")) && shows(view, "1 " + f.getProperty("Week")));
        // a slot scan with no slot picked is not written, and the schedule stays
        onEdt(() -> choose(view, f.getProperty("taskAdd_ScanTypeSlot")));
        // No message is expected here, so the click runs synchronously.
        onEdt(() -> ((AbstractButton) find(view, AbstractButton.class, f.getProperty("ButApply"))).doClick());
        assertEquals(1, list.getRowCount());
        // a global spare scan needs no pick, and a click on a drive leaves it to be written
        onEdt(() -> choose(view, f.getProperty("taskAdd_ScanTypeGSpare")));
        // With a global spare scan chosen, a click on a drive must not stop the schedule from
        // being written.
        onEdt(() -> click(drives, drives.getCellRect(0, 0, true)));
        press(view, f.getProperty("ButApply"), f.getProperty("ScheduleMsg_addScheduleSuccess"));
        // Apply changes the schedule in place, so there is still only one row.
        assertEquals(1, list.getRowCount());
        onEdt(() -> click(list, list.getCellRect(0, 0, true)));

        onEdt(() -> menuItem(f.getJMenuBar(), f.getProperty("menuCommand"), f.getProperty("taskList_delete")).doClick());
        assertEquals(0, list.getRowCount());
        // Deleting the only task brings the count back under the limit, so Add is enabled again.
        assertTrue(add.isEnabled());
    }

    @Test
    public void onADeviceTheDialogAddsASlotScanAndTheListDeletesIt() throws Exception {
        MainFrame f = loginDevice(startDesktop(), "localhost", "", "LoginUserLevel_Maintenance");
        onEdt(() -> menuItem(f.getJMenuBar(), f.getProperty("menuAction"), f.getProperty("maintainString"),
                f.getProperty("configTaskListString")).doClick());
        JTable list = (JTable) find((Container) f.actionViewPane.getViewport().getView(), JTable.class, null);
        // The rows already on the device are counted, and the new task is expected at that index.
        int rows = list.getRowCount();
        // The add dialog is modal, so its menu click is queued.
        SwingUtilities.invokeLater(() -> menuItem(f.getJMenuBar(), f.getProperty("menuCommand"),
                f.getProperty("taskList_addDialog")).doClick());
        JDialog dlg = dialog(f.getProperty("taskAdd_title"));
        JTable drives = (JTable) find(dlg, JTable.class, null);
        onEdt(() -> {
            click(drives, drives.getCellRect(0, 0, true));
            choose(dlg, "1 " + f.getProperty("Week"));
        });
        press(dlg, f.getProperty("ButtonAdd"), f.getProperty("ScheduleMsg_addScheduleSuccess"));
        // The wait ends once the row is appended and the dialog has closed.
        waitFor(() -> list.getRowCount() == rows + 1 && !dlg.isShowing() ? true : null);
        assertEquals("1 " + f.getProperty("Week"), list.getValueAt(rows, 3));

        onEdt(() -> click(list, list.getCellRect(rows, 0, true)));
        onEdt(() -> menuItem(f.getJMenuBar(), f.getProperty("menuCommand"), f.getProperty("taskList_delete")).doClick());
        assertEquals(rows, list.getRowCount());
        assertEquals(rows, f.device.realDevice.getScheduledTaskList().size() - 1);
    }

    /** Whether a combo box of the view has the item selected. */
    static boolean shows(Container root, String item) {
        // The search is recursive and depth-first. A JComboBox is judged by its selected item
        // alone; any other container is searched further.
        for (Component c : root.getComponents())
            if (c instanceof JComboBox ? item.equals(((JComboBox) c).getSelectedItem())
                    : c instanceof Container && shows((Container) c, item)) return true;
        return false;
    }

    /** Presses the button and confirms the message that follows, which must be text. */
    static void press(Container root, String button, String text) throws Exception {
        // The button press is queued because the message it raises is modal. The wait then returns
        // the first showing JDialog that holds a JLabel with the expected text.
        SwingUtilities.invokeLater(() -> ((AbstractButton) find(root, AbstractButton.class, button)).doClick());
        JDialog msg = waitFor(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && find((JDialog) w, JLabel.class, text) != null) return (JDialog) w;
            return null;
        });
        // The message is answered under its own title, which the caller does not need to know.
        answer(msg.getTitle(), "OK");
        // The empty event-thread task lets the events queued by OK run first, so the list is up to
        // date before the caller's asserts.
        onEdt(() -> { });
    }
}
