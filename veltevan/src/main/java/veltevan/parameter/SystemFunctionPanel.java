/*
 * Shows one box with a single button that hands a controller reset to the device object's
 * askForReset, which asks before resetting. The panel keeps no state of its own.
 */
package veltevan.parameter;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

import veltevan.MainFrame;

/**
 * The System tab of the configuration parameters: resets the controller, after the question of
 * DummyDevice.askForReset.
 */
public class SystemFunctionPanel extends JPanel {
    MainFrame parent;
    GroupBox systemBox = new GroupBox();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    JButton butReset = new JButton();

    public SystemFunctionPanel(MainFrame parent) {
        this.parent = parent;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each press calls askForReset again; the panel does not track whether a reset already
     * happened.
     */
    void butReset_actionPerformed(ActionEvent e) {
        parent.device.askForReset(parent);
    }

    void jbInit() throws Exception {
        this.setLayout(verticalFlowLayout1);
        this.setBackground(parent.secondBackground);
        systemBox.setLabel(parent.getProperty("cfgParaPaneSystem"));
        systemBox.setLayout(verticalFlowLayout2);
        // The button carries the OK label, while the SystemResetController row label names the
        // action.
        butReset.setText(parent.getProperty("ButOk"));
        butReset.setBackground(parent.buttonColor);
        butReset.addActionListener(new SystemFunctionPanel_butReset_actionAdapter(this));
        systemBox.add(CfgParameterPane.paramRow(parent, "SystemResetController", butReset), null);
        this.add(systemBox, null);
    }
}

class SystemFunctionPanel_butReset_actionAdapter implements java.awt.event.ActionListener {
    SystemFunctionPanel adaptee;

    SystemFunctionPanel_butReset_actionAdapter(SystemFunctionPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butReset_actionPerformed(e);
    }
}
