/*
 * Edits one sensor's low and high thresholds in an internal dialog. show fills the fields from a
 * voltage or temperature sensor and titles the dialog; the fields are left empty for -1 or for any
 * other object. OK parses both fields and hands them to setDeviceThreshold. If that fails, the
 * dialog stays open and shows an error message. An instance can be reused, since each show
 * replaces the sensor and the field texts.
 */
package veltevan.parameter;

import autoraidclass.SAFTE.SAFTEDevice;
import autoraidclass.SAFTE.TemperatureSensor;
import autoraidclass.SAFTE.VoltageSensor;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import veltevan.InternalDialog;
import veltevan.MainFrame;

/**
 * Sets the lower and upper thresholds of one temperature or voltage sensor, opened from the
 * ThresholdPanel menus. An empty field means the threshold is not checked (-1). A demo row holds
 * only the sensor's name, so there OK just closes.
 */
class ThresholdOptionDlg extends InternalDialog {
    MainFrame parent;
    /**
     * The object last passed to show; OK sends thresholds only when it is a SAFTEDevice.
     */
    Object sensor;
    GroupBox thresholdBox = new GroupBox();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JTextField txtLow = new JTextField();
    JTextField txtHigh = new JTextField();
    JPanel panButton = new JPanel();
    JButton butOk = new JButton();
    JButton butCancel = new JButton();

    ThresholdOptionDlg(MainFrame parent) {
        super(parent, "", true, false);
        this.parent = parent;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Shows the dialog for the sensor selObj, titled by it. */
    void show(Object selObj) {
        sensor = selObj;
        // -1 stays for any object that is neither sensor type, so both fields come up empty.
        float low = -1, high = -1;
        if (selObj instanceof VoltageSensor) {
            low = ((VoltageSensor) selObj).getCurLowVoltageThreshold();
            high = ((VoltageSensor) selObj).getCurHighVoltageThreshold();
        } else if (selObj instanceof TemperatureSensor) {
            low = ((TemperatureSensor) selObj).getCurLowTemperatureThreshold();
            high = ((TemperatureSensor) selObj).getCurHighTemperatureThreshold();
        }
        // A threshold of 45.5 shows as "45.5" and 45 as "45.0"; -1 shows as an empty field.
        txtLow.setText(low == -1 ? "" : Float.toString(low));
        txtHigh.setText(high == -1 ? "" : Float.toString(high));
        setTitle(selObj instanceof SAFTEDevice ? ((SAFTEDevice) selObj).deviceString : String.valueOf(selObj));
        pack();
        setLocationRelativeTo(parentComponent);
        setVisible(true);
    }

    static float thresholdValue(String text) {
        // Empty or blank text gives -1. Text such as "abc" throws NumberFormatException, which
        // butOk_actionPerformed turns into its error message.
        return text.trim().length() == 0 ? -1 : Float.parseFloat(text.trim());
    }

    void butOk_actionPerformed(ActionEvent e) {
        // Anything but a SAFTEDevice skips the send and just closes.
        if (sensor instanceof SAFTEDevice) {
            try {
                float low = thresholdValue(txtLow.getText());
                float high = thresholdValue(txtHigh.getText());
                // Both thresholds are sent together, even if only one field was edited.
                parent.device.realDevice.setDeviceThreshold((SAFTEDevice) sensor, low, high);
            } catch (Exception ex) {
                // Parse errors and a refused setting both end up here, and the dialog stays open
                // with the values as typed.
                parent.msg.showMessageDialog(parent.getProperty("ThresholdMsgRefused"), getTitle(), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        setVisible(false);
    }

    void butCancel_actionPerformed(ActionEvent e) {
        setVisible(false);
    }

    void jbInit() throws Exception {
        thresholdBox.setLayout(verticalFlowLayout1);
        thresholdBox.setLabel(parent.getProperty("ThresholdEmptyNotChecked"));
        thresholdBox.setBackground(parent.secondBackground);
        thresholdBox.add(CfgParameterPane.paramRow(parent, "SysInfoColumnMinValue", txtLow), null);
        thresholdBox.add(CfgParameterPane.paramRow(parent, "SysInfoColumnMaxValue", txtHigh), null);
        butOk.setText(parent.getProperty("ButOk"));
        butOk.setBackground(parent.buttonColor);
        butOk.addActionListener(new ThresholdOptionDlg_butOk_actionAdapter(this));
        butCancel.setText(parent.getProperty("ButCancel"));
        butCancel.setBackground(parent.buttonColor);
        butCancel.addActionListener(new ThresholdOptionDlg_butCancel_actionAdapter(this));
        panButton.setBackground(parent.secondBackground);
        panButton.add(butOk, null);
        panButton.add(butCancel, null);
        thresholdBox.add(panButton, null);
        this.getContentPane().setBackground(parent.secondBackground);
        this.getContentPane().add(thresholdBox);
    }
}

class ThresholdOptionDlg_butOk_actionAdapter implements java.awt.event.ActionListener {
    ThresholdOptionDlg adaptee;

    ThresholdOptionDlg_butOk_actionAdapter(ThresholdOptionDlg adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butOk_actionPerformed(e);
    }
}

class ThresholdOptionDlg_butCancel_actionAdapter implements java.awt.event.ActionListener {
    ThresholdOptionDlg adaptee;

    ThresholdOptionDlg_butCancel_actionAdapter(ThresholdOptionDlg adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butCancel_actionPerformed(e);
    }
}
