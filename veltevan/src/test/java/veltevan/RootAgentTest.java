/*
 * Exercises the login dialog's root agent list, which is kept in a file named .proxy in the
 * working directory. One test starts with no file and expects a warning, followed by an empty list
 * editor. The other test adds localhost through the editor, checks the line written to the file,
 * refreshes the host list and logs into the device found there. The file is deleted after each
 * test, so one run's list never reaches the next.
 */
package veltevan;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Root agents on the login dialog: the list kept in the working directory and the devices found
 * through them.
 */
public class RootAgentTest extends GuiTest {
    /**
     * The relative path resolves against the working directory, where the list is read and
     * written.
     */
    final File proxyFile = new File(".proxy");

    @After
    public void dropFile() {
        proxyFile.delete();
    }

    static void press(JDialog dlg, String text) {
        // The click is queued because it can open a modal dialog, which the test thread then waits
        // for.
        SwingUtilities.invokeLater(() -> ((AbstractButton) find(dlg, AbstractButton.class, text)).doClick());
    }

    @Test
    public void anEmptyAgentListAsksToAddOne() throws Exception {
        // The file is removed before the desktop starts, so the list is surely empty when it is
        // read.
        proxyFile.delete();
        DesktopFrame desk = startDesktop();
        LoginDialog login = loginDialog();
        press(login, "Retrieve IP List");
        press(dialog("No Root Agent List!"), "OK");
        JDialog editor = dialog(desk.getProperty("rootAgentListTitle"));
        assertEquals(0, ((JTable) find(editor, JTable.class, null)).getRowCount());
    }

    @Test
    public void anAgentAddedAtThisMachineGivesItsDeviceWhichOpens() throws Exception {
        DesktopFrame desk = startDesktop();
        LoginDialog login = loginDialog();
        press(login, "Show Root Agent List");
        JDialog editor = dialog(desk.getProperty("rootAgentListTitle"));
        JTable table = (JTable) find(editor, JTable.class, null);
        // Add, typing the host into the cell editor, and OK run in one event-thread task, so the
        // editor that Add opens is still active when the text is set.
        onEdt(() -> {
            ((AbstractButton) find(editor, AbstractButton.class, desk.getProperty("ButtonAdd"))).doClick();
            ((JTextField) table.getEditorComponent()).setText("localhost");
            ((AbstractButton) find(editor, AbstractButton.class, desk.getProperty("ButOk"))).doClick();
        });
        // The entry is written as the typed host with :58632 appended.
        assertEquals("localhost:58632", Files.readAllLines(proxyFile.toPath()).get(0));

        onEdt(() -> login.refreshBut.doClick());
        // The refresh counts as finished when the list holds exactly one entry and the button is
        // enabled again.
        waitFor(() -> login.ipTxt.getItemCount() == 1 && login.refreshBut.isEnabled() ? true : null);
        String entry = login.ipTxt.getItemAt(0).toString();
        assertTrue(entry, entry.contains("localhost"));
        assertEquals("localhost", login.ipTxt.getSelectedValue());
        int frames = desk.allFrames.size();
        onEdt(() -> login.okBut.doClick());
        // A successful login appends a frame to allFrames and disposes the dialog, so the new
        // frame sits at the old size as its index.
        waitFor(() -> desk.allFrames.size() > frames && !login.isDisplayable() ? true : null);
        MainFrame f = (MainFrame) desk.allFrames.get(frames);
        assertNotNull(f.device.realDevice);
    }
}
