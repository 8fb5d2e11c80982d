/*
 * Shows one Disabled/Enabled box per trigger key and packs the selections into a bit mask, where
 * bit i belongs to TRIGGER_KEYS[i]. initData reads the mask from the controller's page 3,1, except
 * in dummy mode, and sets each box from its bit. ApplySetting rebuilds the mask from the boxes and
 * writes it as data block 2 of page 3,1 through CfgParameterPane.sendPage, but only when it
 * differs from curTriggerFlags. Both methods share curTriggerFlags, which changes only after a
 * send succeeds. jbInit must run before initData, because initData selects the boxes that jbInit
 * creates.
 */
package veltevan.parameter;

import autoraidclass.message.SetPageData;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import veltevan.MainFrame;

/**
 * The Trigger tab of the configuration parameters: the events on which the controller turns its
 * cache to write-through, one bit each of page 3,1 item 2.
 */
public class TriggerPanel extends JPanel {
    /**
     * The order matters: a key's index is its bit number in the flags, so the five keys use bits 0
     * to 4 and an all-on mask is 0x1f.
     */
    static final String[] TRIGGER_KEYS = { "TriggerBattery", "TriggerUpsAcLoss", "TriggerPowerSupply",
        "TriggerFan", "TriggerTemperature" };

    MainFrame parent;
    GroupBox triggerBox = new GroupBox();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    /**
     * Index 0 of each box is Disabled and index 1 is Enabled, so the selected index is the bit
     * value itself.
     */
    JComboBox[] cb_trigger = new JComboBox[TRIGGER_KEYS.length];
    JButton butApply = new JButton();
    /** The flags last read or applied; the demo device has every trigger on. */
    int curTriggerFlags = 0x1f;

    public TriggerPanel(MainFrame parent) {
        this.parent = parent;
        try {
            // jbInit comes first so the boxes exist when initData selects them.
            jbInit();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initData() {
        if (!parent.dummyMode) {
            // In dummy mode the field keeps its initial value, with every bit set.
            curTriggerFlags = parent.device.realDevice.getPage31().getTriggerFlags();
        }
        for (int i = 0; i < cb_trigger.length; i++) {
            // Moves bit i down to the lowest place: with flags 0b10101, box 1 gets (0b10101 >> 1)
            // & 1 = 0, Disabled, and box 2 gets 1, Enabled.
            cb_trigger[i].setSelectedIndex((curTriggerFlags >> i) & 1);
        }
    }

    /** Sends the flags when they changed; true when they were applied. */
    boolean ApplySetting() {
        int flags = 0;
        for (int i = 0; i < cb_trigger.length; i++) {
            // Each index is 0 or 1, so ORing it in at position i rebuilds the mask; with only
            // boxes 0 and 3 Enabled the result is 1 | 8 = 9.
            flags |= cb_trigger[i].getSelectedIndex() << i;
        }
        // When no box changed, nothing is sent and the caller shows no confirmation.
        if (flags == curTriggerFlags) {
            return false;
        }
        if (!parent.dummyMode) {
            SetPageData newPage = parent.device.ctlrParameter.setPageData;
            // The shared page object is cleared first so no block from an earlier send goes out
            // with this one.
            newPage.clearPageData();
            newPage.setPageNumber(3, 1);
            newPage.addDataBlock(2, 0, flags);
            // On failure curTriggerFlags keeps its old value, so the next Apply sends the same
            // selection again.
            if (!CfgParameterPane.sendPage(parent, newPage)) {
                return false;
            }
        }
        // Dummy mode also reaches this line, without sending, so the demo still keeps the chosen
        // flags.
        curTriggerFlags = flags;
        return true;
    }

    void butApply_actionPerformed(ActionEvent e) {
        // The && skips ApplySetting when the user declines, and the success message appears only
        // when flags were really applied.
        if (CfgParameterPane.confirmApply(parent) && ApplySetting()) {
            parent.msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_1"));
        }
    }

    void jbInit() throws Exception {
        this.setLayout(verticalFlowLayout1);
        this.setBackground(parent.secondBackground);
        triggerBox.setLabel(parent.getProperty("TriggerWriteThrough"));
        triggerBox.setLayout(verticalFlowLayout2);
        for (int i = 0; i < cb_trigger.length; i++) {
            cb_trigger[i] = new JComboBox(new String[] { parent.getProperty("Disabled"), parent.getProperty("Enabled") });
            triggerBox.add(CfgParameterPane.paramRow(parent, TRIGGER_KEYS[i], cb_trigger[i]), null);
        }
        butApply.setText(parent.getProperty("ButApply"));
        butApply.setBackground(parent.buttonColor);
        butApply.addActionListener(new TriggerPanel_butApply_actionAdapter(this));
        this.add(triggerBox, null);
        this.add(butApply, null);
    }
}

class TriggerPanel_butApply_actionAdapter implements java.awt.event.ActionListener {
    TriggerPanel adaptee;

    TriggerPanel_butApply_actionAdapter(TriggerPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butApply_actionPerformed(e);
    }
}
