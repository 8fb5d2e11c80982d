/*
 * Checks the statistics view in demo mode by painting the graph components from table column 2
 * into 170 by 72 offscreen images and counting pure green pixels. Ticking the cache-hit row's box
 * in column 0 must make green appear. Unticking must remove the green and freeze the picture. The
 * second row's graph shows no green at the end.
 */
package veltevan;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JTable;

import org.junit.Test;

/**
 * Statistics in demo mode: ticking the cache-hit row starts its graph, unticking pauses it.
 */
public class StatisticsTest extends GuiTest {

    @Test
    public void cacheHitGraphStartsAndStops() throws Exception {
        MainFrame f = loginDemo(startDesktop(), "LoginUserLevel_Information");
        onEdt(() -> menuItem(f.getJMenuBar(), f.getProperty("menuAction"), f.getProperty("arrayInfoString"),
                f.getProperty("arrayStatisticString")).doClick());
        JTable table = (JTable) find((JComponent) f.actionViewPane.getViewport().getView(), JTable.class, null);
        assertEquals(f.getProperty("statisticsCacheHit"), table.getValueAt(0, 1));
        JComponent graph = (JComponent) table.getValueAt(0, 2);
        // A count of 0 is a non-null result, so this checks the first result, which must be blank
        // before the row is ticked.
        assertEquals(0, (int) waitFor(() -> greenPixels(graph)));

        onEdt(() -> click(table, table.getCellRect(0, 0, true)));
        assertEquals(Boolean.TRUE, table.getValueAt(0, 0));
        // More than 20 green pixels are required, so a stray pixel does not count as a drawn
        // graph.
        waitFor(() -> greenPixels(graph) > 20 ? true : null);

        onEdt(() -> click(table, table.getCellRect(0, 0, true)));
        assertEquals(Boolean.FALSE, table.getValueAt(0, 0));
        waitFor(() -> greenPixels(graph) == 0 ? true : null);
        // After the green is gone, a snapshot is taken. The picture must be unchanged 2.5 seconds
        // later, which shows that the graph has stopped and is not just clear.
        BufferedImage paused = waitFor(() -> paint(graph));
        Thread.sleep(2500);
        assertTrue(waitFor(() -> same(paused, paint(graph))));
        assertEquals(0, (int) waitFor(() -> greenPixels((JComponent) table.getValueAt(1, 2))));
    }

    /** The graph as the table's renderer draws it (on the event thread). */
    static BufferedImage paint(JComponent c) {
        // The component is sized and laid out first, because a component taken from the table may
        // have no size of its own.
        BufferedImage img = new BufferedImage(170, 72, BufferedImage.TYPE_INT_RGB);
        c.setSize(170, 72);
        c.doLayout();
        c.paint(img.getGraphics());
        return img;
    }

    static int greenPixels(JComponent c) {
        BufferedImage img = paint(c);
        int n = 0;
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                if (img.getRGB(x, y) == Color.green.getRGB()) n++;
        return n;
    }

    /**
     * Reads pixels by a's bounds, so b must be at least as large; both come from paint at 170 by
     * 72.
     */
    static boolean same(BufferedImage a, BufferedImage b) {
        for (int x = 0; x < a.getWidth(); x++)
            for (int y = 0; y < a.getHeight(); y++)
                if (a.getRGB(x, y) != b.getRGB(x, y)) return false;
        return true;
    }
}
