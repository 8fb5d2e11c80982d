/*
 * Two tests drive the Help menu from a fresh desktop. The first clicks About and checks that the
 * About window shows the title label and a logo as wide as the desktop's logoGif icon. The second
 * logs into the demo, gives the navigation tree the focus and sends it F1. It checks that the
 * desktop's help broker opens at the tree's topic and URL, and that Help Topics then moves it to
 * the index page.
 */
package veltevan;

import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.help.HelpBroker;
import javax.swing.Icon;
import javax.swing.JLabel;

import org.junit.Test;

/**
 * The Help menu: About, and the help that F1 opens at the topic of the part that has the focus.
 */
public class HelpTest extends GuiTest {

    @Test
    public void aboutShowsTheLogoAndTheTitle() throws Exception {
        DesktopFrame desk = startDesktop();
        onEdt(() -> menuItem(desk.getJMenuBar(), desk.getProperty("menuHelp"), desk.getProperty("menuAbout")).doClick());
        // The About window opens on the event thread after the click, so it is found by polling
        // every showing window.
        AboutFrame about = waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof AboutFrame && w.isShowing()) {
                    return (AboutFrame) w;
                }
            }
            return null;
        });
        assertNotNull(find(about, JLabel.class, desk.getProperty("mainFrameTitle")));
        Icon logo = desk.getImageIcon("logoGif");
        assertEquals(logo.getIconWidth(), about.logoLab.getIcon().getIconWidth());
    }

    @Test
    public void f1OnTheNavigationTreeAndHelpTopicsOpenTheirTopics() throws Exception {
        DesktopFrame desk = startDesktop();
        MainFrame f = loginDemo(desk, "LoginUserLevel_Information");
        // Focus is requested again on each poll until the tree owns it, because the F1 key is sent
        // to the tree and the topic expected is the tree's.
        waitFor(() -> {
            f.naviTree.requestFocus();
            return f.naviTree.isFocusOwner() ? true : null;
        });
        onEdt(() -> f.naviTree.dispatchEvent(new KeyEvent(f.naviTree, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED)));
        HelpBroker help = desk.getHelpObj().getHelpBroker();
        waitFor(() -> help.isDisplayed() ? true : null);
        // The expected id is read through desk.loadCustomHelp with the tree's key, not written out
        // here.
        assertEquals(desk.loadCustomHelp("NaviTree.navigateTree"), help.getCurrentID().id);
        assertTrue(help.getCurrentURL().toString().endsWith("help/window.html#tree"));
        // Clicked inside onEdt and checked at once, so the help id must already have changed when
        // the click returns.
        onEdt(() -> menuItem(desk.getJMenuBar(), desk.getProperty("menuHelp"), desk.getProperty("memuHelpTopic")).doClick());
        assertEquals(desk.loadCustomHelp("helpIndexHTMLpage"), help.getCurrentID().id);
    }
}
