/*
 * Drives the configuration-parameters pane through the Swing UI, both in demo mode and on the
 * device reached at localhost, and checks what the demo or device holds afterwards. The static
 * helpers open the pane, switch tabs, fill fields and click buttons, and each answer call then
 * waits for the dialog that a click raised and dismisses it. The device tests that change the
 * name, priority, password or thresholds put them back in a finally block, so later tests start
 * from the same device state.
 */
package veltevan;

import static org.junit.Assert.*;

import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import autoraidclass.Device;
import autoraidclass.SAFTE.TemperatureSensor;
import autoraidclass.data.Controller;
import autoraidclass.message.SetPageData;

/**
 * Configuration > configuration parameters: the tabs, the controller name, the rebuild priority,
 * the passwords and the sensor thresholds, in demo and on the controller stand-in.
 */
public class ParameterTest extends GuiTest {

    /** Clicks the button of the text under root as the user does, then says Yes to the question. */
    static void apply(Container root, String button) throws Exception {
        JButton b = (JButton) find(root, JButton.class, button);
        // doClick blocks while the modal question it raises is open, so the click is queued and
        // the test thread is left free to answer it.
        SwingUtilities.invokeLater(b::doClick);
        answer("Question", "Yes");
    }

    /** Renames the controller and sets the rebuild priority High, each told applied; the pane. */
    static Container renameAndRaisePriority(MainFrame f, String oldName) throws Exception {
        Container pane = (Container) openNode(f, "configParameterString");
        Container ctlr = tab(pane, f.getProperty("cfgParaPaneController"));
        JTextField name = (JTextField) fieldOf(ctlr, f.getProperty("CtlrName") + ":");
        assertEquals(oldName, name.getText());
        // Swing components are changed on the event thread, so setText goes through onEdt.
        onEdt(() -> name.setText("array 7"));
        apply(ctlr, f.getProperty("ButApply"));
        // Each accepted apply is followed by an Information message, which is dismissed before the
        // other tab is touched.
        answer("Information", "OK");
        Container other = tab(pane, f.getProperty("cfgParaPaneOther"));
        JComboBox priority = (JComboBox) fieldOf(other, f.getProperty("DiskArrayPaneRebuildPri") + ":");
        // The device test reads this choice back as rebuild priority index 3.
        onEdt(() -> priority.setSelectedItem(f.getProperty("PriorityHigh")));
        apply(other, f.getProperty("ButApply"));
        answer("Information", "OK");
        return pane;
    }

    /** Types the two entries of the first password group and presses its OK; the new-password field. */
    static JPasswordField typePassword(MainFrame f, String password, String confirmation) throws Exception {
        Container pw = tab((Container) openNode(f, "configParameterString"), f.getProperty("cfgParaPanePassword"));
        // The password labels are matched with a colon and a space, unlike the colon alone used
        // for the controller name and priority.
        JPasswordField newPw = (JPasswordField) fieldOf(pw, f.getProperty("cfgParaPanePassword_newPw") + ": ");
        JPasswordField confirm = (JPasswordField) fieldOf(pw, f.getProperty("cfgParaPanePassword_confirmPw") + ": ");
        onEdt(() -> {
            newPw.setText(password);
            confirm.setText(confirmation);
        });
        JButton ok = (JButton) find(pw, JButton.class, f.getProperty("ButOk"));
        // The message this OK raises is left to the caller, because the two password tests expect
        // different outcomes under the same title.
        SwingUtilities.invokeLater(ok::doClick);
        return newPw;
    }

    @Test
    public void demoPaneIsWholeAndAppliesTheControllerNameAndTheRebuildPriority() throws Exception {
        MainFrame f = loginDemo(startDesktop(), "LoginUserLevel_Configuration");
        Container pane = renameAndRaisePriority(f, "demo raid");
        JTabbedPane tabs = (JTabbedPane) find(pane, JTabbedPane.class, null);
        String[] titles = { "cfgParaPaneCommunicate", "cfgParaPaneController", "cfgParaPaneSystem", "cfgParaPanePassword",
            "cfgParaPaneRedundant", "cfgParaPaneTrigger", "cfgParaPaneThreshold", "cfgParaPaneOther" };
        // The tab count and every title must match the eight keys, in that order.
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(f.getProperty(titles[i]), tabs.getTitleAt(i));
        }
    }

    @Test
    public void deviceTakesTheControllerNameAndTheRebuildPriorityInItsPages() throws Exception {
        MainFrame f = loginDevice(startDesktop(), "localhost", "", "LoginUserLevel_Configuration");
        Device ctlr = f.device.realDevice;
        // The current priority index is saved so that the finally block can write it back.
        int priority = ctlr.getPage41().getCurrentRebuildPriIndex();
        try {
            // The device's controller name is expected to start out empty.
            renameAndRaisePriority(f, "");
            assertEquals("array 7", ctlr.getControllerName());
            assertEquals(3, ctlr.getPage41().getCurrentRebuildPriIndex());
        } finally {
            // The state is restored with two page writes that reuse one SetPageData: the first
            // writes an empty string, and clearPageData runs between them so that the second write
            // carries only the saved priority index.
            SetPageData p = new SetPageData();
            p.setPageNumber(0, 0);
            p.addDataBlock(3, "");
            ctlr.setPageData(p);
            p.clearPageData();
            p.setPageNumber(4, 1);
            p.addDataBlock(2, 0, priority);
            ctlr.setPageData(p);
        }
    }

    @Test
    public void aPasswordAndADifferentConfirmationAreRefused() throws Exception {
        MainFrame f = loginDemo(startDesktop(), "LoginUserLevel_Configuration");
        JPasswordField newPw = typePassword(f, "secret", "secreT");
        answer(f.getProperty("cfgParaPanePassword_MsgTitle"), "OK");
        // A refused pair empties the new-password field. waitFor keeps polling while the lambda
        // returns null, so it ends once the array has length 0.
        waitFor(() -> newPw.getPassword().length == 0 ? true : null);
    }

    @Test
    public void deviceTakesANewPassword() throws Exception {
        MainFrame f = loginDevice(startDesktop(), "localhost", "", "LoginUserLevel_Configuration");
        try {
            typePassword(f, "n3w", "n3w");
            answer(f.getProperty("cfgParaPanePassword_MsgTitle"), "OK");
            // The stored password at index 1 must equal the typed one, and the finally block nulls
            // that same slot again.
            assertEquals("n3w", Controller.forHost("localhost").password(1));
        } finally {
            Controller.forHost("localhost").passwords[1] = null;
        }
    }

    @Test
    public void aClickOnADemoSensorOffersItsThresholds() throws Exception {
        MainFrame f = loginDemo(startDesktop(), "LoginUserLevel_Configuration");
        Container thresholds = tab((Container) openNode(f, "configParameterString"), f.getProperty("cfgParaPaneThreshold"));
        JTable table = (JTable) find(thresholds, JTable.class, null);
        // A click on row 0, column 1 fills the first item of the command menu for that sensor, and
        // its text must name the sensor.
        onEdt(() -> click(table, table.getCellRect(0, 1, true)));
        assertTrue(f.mnuCmd.getItem(0).getText().contains("CPU Temperature Sensor"));
        SwingUtilities.invokeLater(() -> f.mnuCmd.getItem(0).doClick());
        // The threshold dialog is titled with the sensor's name and is closed with OK.
        answer("CPU Temperature Sensor", f.getProperty("ButOk"));
    }

    @Test
    public void thresholdsShownAgainAreRefreshedByOneLoop() throws Exception {
        // Loop threads that are already running, for example those left by other tests, are taken
        // out of both counts below.
        java.util.Set<Thread> before = refreshLoops();
        MainFrame f = loginDevice(startDesktop(), "localhost", "", "LoginUserLevel_Configuration");
        Container pane = (Container) openNode(f, "configParameterString");
        tab(pane, f.getProperty("cfgParaPaneThreshold"));
        // The first wait returns the set of loop threads started by this showing, as soon as there
        // is at least one.
        java.util.Set<Thread> first = waitFor(() -> {
            java.util.Set<Thread> started = refreshLoops();
            started.removeAll(before);
            return started.isEmpty() ? null : started;
        });
        // Switching to another tab and back shows the threshold table a second time.
        tab(pane, f.getProperty("cfgParaPaneOther"));
        tab(pane, f.getProperty("cfgParaPaneThreshold"));
        // the loop of the first showing ends at its next pass, and the second showing's loop runs alone
        waitFor(() -> {
            java.util.Set<Thread> now = refreshLoops();
            now.removeAll(before);
            // The wait ends only when exactly one new loop remains and that loop is not one of the
            // first showing's threads.
            return now.size() == 1 && !first.containsAll(now) ? true : null;
        });
    }

    /** The threads running a sensor refresh loop (those of closed windows end within a pass). */
    static java.util.Set<Thread> refreshLoops() {
        // A thread counts when any frame of its stack belongs to a class whose name ends in
        // ThresholdPanel$SystemInfoThread. Each call collects a fresh, changeable set, so callers
        // can use removeAll on it.
        return Thread.getAllStackTraces().entrySet().stream().filter(e -> java.util.Arrays.stream(e.getValue())
                .anyMatch(s -> s.getClassName().endsWith("ThresholdPanel$SystemInfoThread")))
                .map(java.util.Map.Entry::getKey).collect(java.util.stream.Collectors.toSet());
    }

    @Test
    public void deviceSensorTakesNewThresholds() throws Exception {
        MainFrame f = loginDevice(startDesktop(), "localhost", "", "LoginUserLevel_Configuration");
        Container thresholds = tab((Container) openNode(f, "configParameterString"), f.getProperty("cfgParaPaneThreshold"));
        JTable table = (JTable) find(thresholds, JTable.class, null);
        // The sensor object is read from the cell before anything changes, so that the finally
        // block can reset it.
        TemperatureSensor cpu = (TemperatureSensor) table.getValueAt(0, 1);
        try {
            onEdt(() -> click(table, table.getCellRect(0, 1, true)));
            SwingUtilities.invokeLater(() -> f.mnuCmd.getItem(0).doClick());
            // The dialog is awaited by the sensor's deviceString before its fields are filled.
            JDialog dlg = dialog(cpu.deviceString);
            onEdt(() -> {
                ((JTextField) fieldOf(dlg, f.getProperty("SysInfoColumnMinValue") + ":")).setText("");
                ((JTextField) fieldOf(dlg, f.getProperty("SysInfoColumnMaxValue") + ":")).setText("85");
            });
            answer(cpu.deviceString, f.getProperty("ButOk"));
            // An empty minimum is expected to leave the low threshold at -1.
            assertEquals(-1f, cpu.getCurLowTemperatureThreshold(), 0);
            assertEquals(85f, cpu.getCurHighTemperatureThreshold(), 0);
        } finally {
            // The low and high thresholds are written back as 0 and 90 on the device.
            f.device.realDevice.setDeviceThreshold(cpu, 0, 90);
        }
    }
}
