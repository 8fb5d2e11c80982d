package veltevan.parameter;

import javax.swing.JPanel;

import veltevan.MainFrame;

/**
 * The Controller tab of the configuration parameters: name, date, time and the controller settings.
 * Minimal for now: its settings are the job of the issue on controller parameters.
 */
public class ControllerParamPanel extends JPanel {
    MainFrame parent;

    public ControllerParamPanel(MainFrame parent) {
        this.parent = parent;
        this.setBackground(parent.secondBackground);
    }
}
