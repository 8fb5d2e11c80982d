package veltevan.statistics;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The graph in a statistics row, fed once a second by its StatisticsThread through surf: the
 * last samples as a line scaled to the largest of them, newest at the right, with the newest
 * value written above. Green while samples come, grey while the row is paused.
 */
public class StatisticMonitor extends JPanel {
    Surface surf = new Surface();
    BorderLayout borderLayout1 = new BorderLayout();

    public StatisticMonitor() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        this.setBackground(Color.black);
        surf.setBackground(Color.black);
        this.add(surf, BorderLayout.CENTER);
    }

    /** Keeps the samples and draws them. Samples come from the thread, painting on the EDT. */
    static class Surface extends JComponent {
        /** One sample a second: the last 160 seconds fit the 170 px column. */
        int[] samples = new int[160];
        int count = 0;
        boolean paintable = false;

        /** False means no new sample this second. */
        synchronized void setPaintable(boolean paintable) {
            this.paintable = paintable;
        }

        /**
         * Adds a sample: the counters' growth in the last second; -1 (not known yet) adds none.
         */
        synchronized void setCounterCurrentValue(int value) {
            paintable = true;
            if (value < 0) {
                return;
            }
            if (count == samples.length) {
                System.arraycopy(samples, 1, samples, 0, count - 1);
                count--;
            }
            samples[count++] = value;
        }

        protected synchronized void paintComponent(Graphics g) {
            int w = getWidth(), h = getHeight(), top = 14;
            g.setColor(getBackground());
            g.fillRect(0, 0, w, h);
            g.setColor(Color.darkGray);
            for (int y = top; y < h; y += 10) {
                g.drawLine(0, y, w, y);
            }
            int max = 1;
            for (int i = 0; i < count; i++) {
                max = Math.max(max, samples[i]);
            }
            g.setColor(paintable ? Color.green : Color.gray);
            for (int i = 1; i < count; i++) {
                int x = w - count + i;
                g.drawLine(x - 1, h - 1 - (int) ((long) samples[i - 1] * (h - top - 1) / max),
                           x, h - 1 - (int) ((long) samples[i] * (h - top - 1) / max));
            }
            if (count > 0) {
                g.drawString(Integer.toString(samples[count - 1]), 2, top - 2);
            }
        }
    }
}
