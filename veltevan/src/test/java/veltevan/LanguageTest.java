/*
 * Starts the desktop, cancels the first login, switches the Language menu to Chinese and reopens
 * the login through System > Open Device. The new dialog's title must match chinese.lang. After a
 * demo login, so must the device window's first menu and its top navigation nodes.
 */
package veltevan;

import static org.junit.Assert.*;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

import tool.UnicodeProperties;

/**
 * The Language menu: windows made after a switch speak the new language.
 */
public class LanguageTest extends GuiTest {

    @Test
    public void aDeviceWindowOpenedAfterSwitchingToChineseHasChineseLabels() throws Exception {
        DesktopFrame desk = startDesktop();
        UnicodeProperties chinese = DeskFilesTest.load("chinese.lang");
        LoginDialog first = loginDialog();
        onEdt(first.cancelBut::doClick);
        onEdt(() -> menuItem(desk.getJMenuBar(), "Language", "Chinese").doClick());
        // The desktop's own menus are still found by their English texts after the switch;
        // invokeLater keeps the test thread free while the login dialog the item opens is modal.
        SwingUtilities.invokeLater(() -> menuItem(desk.getJMenuBar(), "System", "Open Device...").doClick());
        assertEquals(chinese.getProperty("mainFrameUserLoginDialogTitle"), loginDialog().getTitle());
        MainFrame f = loginDemo(desk, "LoginUserLevel_Information");
        assertEquals("系統", f.getJMenuBar().getMenu(0).getText());
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) f.naviTree.getModel().getRoot();
        assertEquals(chinese.getProperty("arrayInfoString"), root.getChildAt(0).toString());
        assertEquals(chinese.getProperty("arrayEnvironmentString"), root.getChildAt(0).getChildAt(0).toString());
    }
}
