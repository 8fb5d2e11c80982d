/*
 * Builds the Communication tab from the controller parameters and sends changed settings back. The
 * constructor lays out one box per RS-232 port and one per LAN port, with the counts taken from
 * getRs232Parameter and getNetworkParameter. It then fills the controls from those same vectors.
 * Apply asks through CfgParameterPane.confirmApply and checks every LAN field. It then sends the
 * changed RS-232 items as one page and sets the changed LAN parameters channel by channel. In demo
 * mode nothing is sent, and the new values are kept in the vectors themselves.
 */
package veltevan.parameter;

import autoraidclass.data.Channel;
import autoraidclass.message.SetPageData;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import veltevan.MainFrame;

/**
 * The Communication tab of the configuration parameters: each RS-232 port's baud rate and terminal
 * emulation (page 2,1: item 1+2p the baud rate index, item 2+2p bit 0 the emulation of port p), and
 * each LAN port's address, subnet mask and gateway, set as parameters 20 to 22 of its channel.
 */
public class CommunicationParamPanel extends JPanel {
    /**
     * A combo's selected index is the value sent, so index 3 shows 9600 and index 7 shows 115200.
     */
    static final String[] BAUD_RATES = { "1200", "2400", "4800", "9600", "19200", "38400", "57600", "115200" };

    MainFrame parent;
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JComboBox[] cb_baudRate;
    JComboBox[] cb_emulation;
    /** Per LAN port: address, subnet mask, gateway. */
    JTextField[][] txtLan;
    /**
     * Per LAN port, the MAC text from element 4 of its network row; it is only displayed, never
     * compared or sent.
     */
    JLabel[] labMac;
    /** Per RS-232 port {emulation, baud rate index}, as DummyParameter.getRs232Parameter gives it. */
    Vector curRs232;
    JButton butApply = new JButton();

    public CommunicationParamPanel(MainFrame parent) {
        this.parent = parent;
        try {
            jbInit();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Element i of each vector belongs to port i, and element 0 of a network row is not shown.
     * Both loops run over the array lengths fixed in jbInit, so the vectors must still hold at
     * least that many rows.
     */
    void initData() {
        curRs232 = parent.device.ctlrParameter.getRs232Parameter();
        for (int i = 0; i < cb_baudRate.length; i++) {
            int[] port = (int[]) curRs232.elementAt(i);
            cb_emulation[i].setSelectedIndex(port[0]);
            cb_baudRate[i].setSelectedIndex(port[1]);
        }
        Vector lans = parent.device.ctlrParameter.getNetworkParameter();
        for (int i = 0; i < txtLan.length; i++) {
            String[] lan = (String[]) lans.elementAt(i);
            for (int j = 0; j < 3; j++) {
                txtLan[i][j].setText(lan[j + 1]);
            }
            labMac[i].setText(lan[4]);
        }
    }

    /** The address a.b.c.d as four bytes, high first. */
    static int ipValue(String address) {
        String[] parts = address.trim().split("\\.");
        // An empty text splits into a single part, so it fails here just like a missing part.
        if (parts.length != 4) {
            throw new NumberFormatException(address);
        }
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int part = Integer.parseInt(parts[i]);
            if (part < 0 || part > 255) {
                throw new NumberFormatException(address);
            }
            value = (value << 8) | part;
        }
        return value;
    }

    /**
     * Sends the changed settings; true when they were applied. A LAN entry that is no address
     * stops it before anything is sent. The demo device keeps the LAN rows, which
     * getNetworkParameter hands out themselves.
     */
    boolean ApplySetting() {
        // Every LAN field, changed or not, is parsed before anything is built or sent, so one bad
        // entry leaves the device untouched; the parsed values wait in lanValues.
        Vector lans = parent.device.ctlrParameter.getNetworkParameter();
        int[][] lanValues = new int[txtLan.length][3];
        for (int i = 0; i < txtLan.length; i++) {
            for (int j = 0; j < 3; j++) {
                try {
                    lanValues[i][j] = ipValue(txtLan[i][j].getText());
                } catch (NumberFormatException ex) {
                    parent.msg.showMessageDialog(parent.getProperty("CommLanMsgNotAddress") + " " + txtLan[i][j].getText(),
                            parent.getProperty("cfgParaPaneCommunicate"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        }
        // The page object is the shared ctlrParameter.setPageData, so it is cleared before this
        // tab adds its items.
        SetPageData newPage = parent.device.ctlrParameter.setPageData;
        newPage.clearPageData();
        newPage.setPageNumber(2, 1);
        for (int i = 0; i < cb_baudRate.length; i++) {
            int[] port = (int[]) curRs232.elementAt(i);
            // Only changed items go on the page. Port p's baud rate is item 1+2p and its emulation
            // item 2+2p: moving port 0 from 9600 to 115200 adds item 1 with 7, and changing port
            // 1's emulation adds item 4.
            if (cb_baudRate[i].getSelectedIndex() != port[1]) {
                newPage.addDataBlock(1 + 2 * i, 0, cb_baudRate[i].getSelectedIndex());
            }
            if (cb_emulation[i].getSelectedIndex() != port[0]) {
                newPage.addDataBlock(2 + 2 * i, 1, cb_emulation[i].getSelectedIndex());
            }
        }
        // The flag covers the RS-232 page here and is set again by any LAN change below, so it
        // ends true when either part changed.
        boolean changed = !newPage.blocks.isEmpty();
        // A failed page send returns before any LAN parameter is set.
        if (changed && !parent.dummyMode && !CfgParameterPane.sendPage(parent, newPage)) {
            return false;
        }
        // Demo mode has no channels; the loop below stores into the rows before it would reach
        // lanChannels.
        Channel[] lanChannels = parent.dummyMode ? null : parent.device.realDevice.getNetworkChannel();
        for (int i = 0; i < txtLan.length; i++) {
            String[] lan = (String[]) lans.elementAt(i);
            for (int j = 0; j < 3; j++) {
                // A field equal to the stored text after trimming is skipped, so only edited
                // entries are set.
                if (txtLan[i][j].getText().trim().equals(lan[j + 1])) {
                    continue;
                }
                changed = true;
                if (parent.dummyMode) {
                    // Writes into the row getNetworkParameter handed out, so the next initData
                    // shows the new text.
                    lan[j + 1] = txtLan[i][j].getText().trim();
                    continue;
                }
                try {
                    // Parameters 20, 21 and 22 take address, mask and gateway. A failure returns
                    // false even though the RS-232 page and earlier LAN entries may already be
                    // applied.
                    lanChannels[i].setChannelParameter(20 + j, 0, lanValues[i][j]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return false;
                }
            }
        }
        // With nothing changed in either part, false keeps the success message from showing.
        if (!changed) {
            return false;
        }
        if (parent.dummyMode) {
            // With no device to re-read, the selections become the current pairs, emulation first
            // as getRs232Parameter orders them.
            for (int i = 0; i < cb_baudRate.length; i++) {
                curRs232.setElementAt(new int[] { cb_emulation[i].getSelectedIndex(), cb_baudRate[i].getSelectedIndex() }, i);
            }
        } else {
            // After a real apply, the parameters are re-read and the controls refilled, so the
            // next apply compares against the device's values.
            parent.device.ctlrParameter.update();
            initData();
        }
        return true;
    }

    void butApply_actionPerformed(ActionEvent e) {
        if (CfgParameterPane.confirmApply(parent) && ApplySetting()) {
            parent.msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_1"));
        }
    }

    void jbInit() throws Exception {
        this.setLayout(verticalFlowLayout1);
        this.setBackground(parent.secondBackground);
        // Port counts are read once here; the controls are not rebuilt if the vectors later change
        // size.
        int ports = parent.device.ctlrParameter.getRs232Parameter().size();
        cb_baudRate = new JComboBox[ports];
        cb_emulation = new JComboBox[ports];
        for (int i = 0; i < ports; i++) {
            GroupBox portBox = new GroupBox();
            // RS-232 boxes are numbered from 1, LAN boxes below from 0.
            portBox.setLabel(parent.getProperty("CommRs232Port") + " " + (i + 1));
            portBox.setLayout(new VerticalFlowLayout());
            cb_baudRate[i] = new JComboBox(BAUD_RATES);
            // Index 0 is disabled and 1 enabled, the emulation value stored for the port.
            cb_emulation[i] = new JComboBox(new String[] { parent.getProperty("Disabled"), parent.getProperty("Enabled") });
            portBox.add(CfgParameterPane.paramRow(parent, "CommBaudRate", cb_baudRate[i]), null);
            portBox.add(CfgParameterPane.paramRow(parent, "CommTerminalEmulation", cb_emulation[i]), null);
            this.add(portBox, null);
        }
        int lanPorts = parent.device.ctlrParameter.getNetworkParameter().size();
        txtLan = new JTextField[lanPorts][3];
        labMac = new JLabel[lanPorts];
        String[] lanKeys = { "CommLanAddress", "CommLanSubnetMask", "CommLanGateway" };
        for (int i = 0; i < lanPorts; i++) {
            GroupBox lanBox = new GroupBox();
            lanBox.setLabel(parent.getProperty("CommLanPort") + " " + i);
            lanBox.setLayout(new VerticalFlowLayout());
            for (int j = 0; j < 3; j++) {
                txtLan[i][j] = new JTextField();
                lanBox.add(CfgParameterPane.paramRow(parent, lanKeys[j], txtLan[i][j]), null);
            }
            labMac[i] = new JLabel();
            lanBox.add(CfgParameterPane.paramRow(parent, "CommLanMac", labMac[i]), null);
            this.add(lanBox, null);
        }
        butApply.setText(parent.getProperty("ButApply"));
        butApply.setBackground(parent.buttonColor);
        butApply.addActionListener(new CommunicationParamPanel_butApply_actionAdapter(this));
        this.add(butApply, null);
    }
}

class CommunicationParamPanel_butApply_actionAdapter implements java.awt.event.ActionListener {
    CommunicationParamPanel adaptee;

    CommunicationParamPanel_butApply_actionAdapter(CommunicationParamPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butApply_actionPerformed(e);
    }
}
