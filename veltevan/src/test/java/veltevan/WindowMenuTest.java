/*
 * Opens two demo windows on the desktop and works the Window menu: tile, cascade, hide, selection
 * through each window's own menu item, next, and close all. It checks the bounds, icon and
 * selection state of both frames, and the number of Window menu items. A second test writes a 37
 * by 21 picture, names it in the customize.sets text given to startDesktop, and checks that the
 * background label carries an icon of that size.
 */
package veltevan;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The desktop's Window menu on two demo device windows, and a custom picture of customize.sets.
 */
public class WindowMenuTest extends GuiTest {

    void click(DesktopFrame desk, String... texts) throws Exception {
        // The texts are the menu path, from the top-level menu down to the item clicked.
        onEdt(() -> menuItem(desk.getJMenuBar(), texts).doClick());
    }

    @Test
    public void twoWindowsAreTiledCascadedHiddenBroughtBackAndClosed() throws Exception {
        DesktopFrame desk = startDesktop();
        MainFrame a = loginDemo(desk, "LoginUserLevel_Information");
        // The click is queued because it opens the login dialog, which loginDemo then works.
        SwingUtilities.invokeLater(() -> menuItem(desk.getJMenuBar(), desk.getProperty("menuSystem"),
                desk.getProperty("menuSysOpenHost")).doClick());
        MainFrame b = loginDemo(desk, "LoginUserLevel_Information");
        String win = desk.getProperty("menuWindow");

        click(desk, win, desk.getProperty("menuWinTile"));
        // Tiled windows must not overlap, and each must lie fully inside the desktop pane.
        assertFalse(a.getBounds().intersects(b.getBounds()));
        assertTrue(new Rectangle(desk.deskPane.getSize()).contains(a.getBounds()));
        assertTrue(new Rectangle(desk.deskPane.getSize()).contains(b.getBounds()));

        click(desk, win, desk.getProperty("menuWinCascade"));
        // In cascade, the second window sits below and to the right of the first, and both have
        // the same size.
        assertTrue(a.getX() < b.getX() && a.getY() < b.getY());
        assertEquals(a.getSize(), b.getSize());

        assertTrue(b.isSelected());
        // Hide iconifies only the selected window b and leaves a as it is.
        click(desk, win, desk.getProperty("menuWinHide"));
        assertTrue(b.isIcon());
        assertFalse(a.isIcon());
        // frameMenu maps each frame to its Window menu item, and clicking that item selects the
        // frame.
        onEdt(() -> ((JMenuItem) desk.frameMenu.get(a)).doClick());
        assertTrue(a.isSelected());
        // Next moves to b and brings it back from the icon.
        click(desk, win, desk.getProperty("menuWinNext"));
        assertFalse(b.isIcon());
        assertTrue(b.isSelected());

        click(desk, win, desk.getProperty("menuWinHide"));
        assertTrue(b.isIcon());
        onEdt(() -> ((JMenuItem) desk.frameMenu.get(b)).doClick());
        assertFalse(b.isIcon());
        assertTrue(b.isSelected());
        // The Window menu holds 6 fixed items plus one per open window, 8 here.
        assertEquals(6 + 2, desk.winMenu.getItemCount());

        click(desk, win, desk.getProperty("menuWinClose"));
        assertTrue(a.isClosed() && b.isClosed());
        assertTrue(desk.allFrames.isEmpty());
        assertEquals(6, desk.winMenu.getItemCount());
    }

    @Test
    public void aPictureFileNamedInCustomizeSetsIsShown() throws Exception {
        File picture = new File("custom-background.png");
        // The picture is deleted right after startDesktop returns, so the desktop must load it
        // during startup.
        ImageIO.write(new BufferedImage(37, 21, BufferedImage.TYPE_INT_RGB), "png", picture);
        DesktopFrame desk;
        try {
            desk = startDesktop("desktopbackground=" + picture.getName() + "\n");
        } finally {
            picture.delete();
        }
        Icon[] icon = new Icon[1];
        onEdt(() -> {
            // The background label sits in layer Integer.MIN_VALUE; if there are several
            // components there, the last one's icon is kept.
            for (Component c : desk.deskPane.getComponentsInLayer(Integer.MIN_VALUE)) {
                icon[0] = ((JLabel) c).getIcon();
            }
        });
        // An icon of exactly 37 by 21 shows that the written picture was loaded.
        assertEquals(37, icon[0].getIconWidth());
        assertEquals(21, icon[0].getIconHeight());
    }
}
