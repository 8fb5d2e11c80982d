package veltevan.parameter;

import javax.swing.JPanel;

import veltevan.MainFrame;

/**
 * The drive-side settings on the Other tab of the configuration parameters, applied by that tab's
 * shared Apply button. Minimal for now: its settings are the job of the issue on controller
 * parameters.
 */
public class DriveSideParamPanel extends JPanel {
    MainFrame parent;

    public DriveSideParamPanel(MainFrame parent) {
        this.parent = parent;
        this.setBackground(parent.secondBackground);
    }

    /** Returns true when a changed setting was sent; nothing changes here yet. */
    public boolean ApplySetting() {
        return false;
    }
}
