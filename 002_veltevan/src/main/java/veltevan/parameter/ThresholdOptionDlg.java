package veltevan.parameter;

import veltevan.InternalDialog;
import veltevan.MainFrame;

/**
 * Sets the thresholds of one enclosure sensor, opened from the ThresholdPanel menus. Minimal for
 * now: the threshold fields are the job of the issue on controller parameters.
 */
class ThresholdOptionDlg extends InternalDialog {

    ThresholdOptionDlg(MainFrame parent) {
        super(parent, "", true, false);
    }

    /** Shows the dialog for the sensor selObj, titled by it. */
    void show(Object selObj) {
        setTitle(String.valueOf(selObj));
        pack();
        setLocationRelativeTo(parentComponent);
        setVisible(true);
    }
}
