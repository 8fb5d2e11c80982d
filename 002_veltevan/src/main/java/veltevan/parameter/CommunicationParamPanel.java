package veltevan.parameter;

import javax.swing.JPanel;

import veltevan.MainFrame;

/**
 * The Communication tab of the configuration parameters: the serial ports and the LAN.
 * Minimal for now: its settings are the job of the issue on controller parameters.
 */
public class CommunicationParamPanel extends JPanel {
    MainFrame parent;

    public CommunicationParamPanel(MainFrame parent) {
        this.parent = parent;
        this.setBackground(parent.secondBackground);
    }
}
