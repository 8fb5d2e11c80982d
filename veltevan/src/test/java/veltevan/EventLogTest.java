/*
 * Logs into the agent on localhost at the configuration level, makes a two-drive RAID 1 logical
 * drive through LogicalDriveTest.createLd, and waits for the event log's first row to name the
 * drive's id and be of the info kind. It then waits for the configuration tree to list the drive
 * under its logical-drive node. The finally block deletes the drive through Controller, so later
 * tests find the controller as before.
 */
package veltevan;

import static org.junit.Assert.*;

import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

import autoraidclass.data.Controller;

/**
 * The bottom tabs of a device window: a logical drive made through the GUI on the controller
 * stand-in comes into the event log and the configuration list.
 */
public class EventLogTest extends GuiTest {

    @Test
    public void aNewLogicalDriveIsLoggedAndListed() throws Exception {
        MainFrame f = loginDevice(startDesktop(), "localhost", "", "LoginUserLevel_Configuration");
        JTable log = (JTable) find(f.evtPane, JTable.class, null);
        JTree tree = (JTree) find(f.inforPane, JTree.class, null);
        // The wait below needs the log to grow past this count, so a row that was already there
        // cannot satisfy it.
        int events = log.getRowCount();
        DummyDrive drive = LogicalDriveTest.createLd(f, 2, "configCreateLdPanel_RaidLevel_Raid1",
                "configCreateLdPanel_ExecuteInit_OnLine").get(0);
        // The id as upper-case hex, e.g. 0x1A2B gives "1A2B", the form in which it is searched for
        // in the log and tree texts.
        String id = Integer.toHexString(drive.logicalDriveID).toUpperCase();
        try {
            waitFor(() -> log.getRowCount() > events && ((String) log.getValueAt(0, 2)).contains(id) ? true : null);
            assertEquals(f.getProperty("notificationDialogTitle_Info"), log.getValueAt(0, 1));
            waitFor(() -> {
                Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration();
                while (e.hasMoreElements()) {
                    DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
                    // A node counts only when its parent's text is the maintainLdString label, so
                    // the same id elsewhere in the tree does not match.
                    if (n.toString().contains(id) && n.getParent().toString().equals(f.getProperty("maintainLdString"))) return true;
                }
                return null;
            });
        } finally {
            Controller c = Controller.forHost("localhost");
            c.deleteLogicalDrive(c.logicalDrive(drive.logicalDriveID));
        }
    }
}
