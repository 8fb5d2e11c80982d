/*
 * Shows three drive-side settings as combos and sends the ones that changed. initData takes the
 * current values from page 62 of the real device, or keeps the demo defaults, and selects them.
 * ApplySetting is called by the Other tab's Apply handling, since this panel has no button. It
 * puts each changed index on the shared page object and sends that page.
 */
package veltevan.parameter;

import autoraidclass.data.PAGE62;
import autoraidclass.message.SetPageData;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import veltevan.MainFrame;

/**
 * The drive-side settings on the Other tab of the configuration parameters, read from page 62 and
 * sent with setPageNumber(6, 2) by that tab's shared Apply button. Each combo's index is the value
 * of its page item.
 */
public class DriveSideParamPanel extends JPanel {
    MainFrame parent;
    GroupBox driveSideBox = new GroupBox();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    GridLayout gridLayout1 = new GridLayout();
    JComboBox cb_motorSpinUp;
    JComboBox cb_maxTagCount;
    JComboBox cb_driveCheckTime;
    /** Items 1 to 3 of page 62 as last read or applied; the demo device's at first. */
    int[] curSetting = { 1, 5, 3 };

    public DriveSideParamPanel(MainFrame parent) {
        this.parent = parent;
        try {
            jbInit();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initData() {
        if (!parent.dummyMode) {
            PAGE62 p62 = parent.device.realDevice.getPage62();
            curSetting = new int[] { p62.getMotorSpinUp(), p62.getMaxTagCountIndex(), p62.getDriveCheckTimeIndex() };
        }
        // Each index selects the label of that value: the demo's {1, 5, 3} shows Enabled, 16 and 2
        // s.
        cb_motorSpinUp.setSelectedIndex(curSetting[0]);
        cb_maxTagCount.setSelectedIndex(curSetting[1]);
        cb_driveCheckTime.setSelectedIndex(curSetting[2]);
    }

    /** Sends only the changed items; true when something was applied. */
    public boolean ApplySetting() {
        int[] selected = { cb_motorSpinUp.getSelectedIndex(), cb_maxTagCount.getSelectedIndex(),
            cb_driveCheckTime.getSelectedIndex() };
        SetPageData newPage = parent.device.ctlrParameter.setPageData;
        // The shared page object is cleared first, so blocks left there by another panel are not
        // sent.
        newPage.clearPageData();
        newPage.setPageNumber(6, 2);
        boolean bModified = false;
        for (int i = 0; i < selected.length; i++) {
            if (selected[i] != curSetting[i]) {
                // Items are numbered from 1, in the order motor spin-up, max tag count, drive
                // check time.
                newPage.addDataBlock(i + 1, 0, selected[i]);
                bModified = true;
            }
        }
        // In demo mode a change counts as applied without a send. A failed send sets the flag
        // false, leaving curSetting as it was so the next apply tries again.
        if (bModified && !parent.dummyMode) {
            bModified = CfgParameterPane.sendPage(parent, newPage);
        }
        if (bModified) {
            // The selections become current only on success, so unchanged items stay off the next
            // page.
            curSetting = selected;
        }
        return bModified;
    }

    void jbInit() throws Exception {
        this.setLayout(gridLayout1);
        this.setBackground(parent.secondBackground);
        driveSideBox.setLabel(parent.getProperty("DriveSidePara"));
        driveSideBox.setLayout(verticalFlowLayout1);
        verticalFlowLayout1.setVgap(0);
        cb_motorSpinUp = new JComboBox(new String[] { parent.getProperty("Disabled"), parent.getProperty("Enabled") });
        cb_maxTagCount = new JComboBox(new String[] { parent.getProperty("Disabled"), "1", "2", "4", "8", "16", "32", "64", "128" });
        cb_driveCheckTime = new JComboBox(new String[] { parent.getProperty("Disabled"), "0.5 s", "1 s", "2 s", "5 s", "10 s", "30 s" });
        driveSideBox.add(CfgParameterPane.paramRow(parent, "DriveSideMotorSpinUp", cb_motorSpinUp), null);
        driveSideBox.add(CfgParameterPane.paramRow(parent, "DriveSideMaxTagCount", cb_maxTagCount), null);
        driveSideBox.add(CfgParameterPane.paramRow(parent, "DriveSideCheckTime", cb_driveCheckTime), null);
        this.add(driveSideBox, null);
    }
}
