package veltevan.statistics;

import javax.swing.JPanel;

/**
 * The graph in a statistics row, fed once a second by its StatisticsThread through surf. Minimal
 * for now: the graph is the job of the issue on statistics.
 */
public class StatisticMonitor extends JPanel {
    Surface surf = new Surface();

    public StatisticMonitor() {
    }

    /** Takes the counter samples for the graph. */
    static class Surface {
        /** False means no new sample this second. */
        void setPaintable(boolean paintable) {
        }

        /** Adds a sample: the counters' growth in the last second, -1 when not known yet. */
        void setCounterCurrentValue(int value) {
        }
    }
}
