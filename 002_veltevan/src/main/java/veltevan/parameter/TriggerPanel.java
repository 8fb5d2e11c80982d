package veltevan.parameter;

import javax.swing.JPanel;

import veltevan.MainFrame;

/**
 * The Trigger tab of the configuration parameters.
 * Minimal for now: its settings are the job of the issue on controller parameters.
 */
public class TriggerPanel extends JPanel {
    MainFrame parent;

    public TriggerPanel(MainFrame parent) {
        this.parent = parent;
        this.setBackground(parent.secondBackground);
    }
}
