package veltevan.parameter;

import javax.swing.JPanel;

import veltevan.MainFrame;

/**
 * The System tab of the configuration parameters.
 * Minimal for now: its settings are the job of the issue on controller parameters.
 */
public class SystemFunctionPanel extends JPanel {
    MainFrame parent;

    public SystemFunctionPanel(MainFrame parent) {
        this.parent = parent;
        this.setBackground(parent.secondBackground);
    }
}
