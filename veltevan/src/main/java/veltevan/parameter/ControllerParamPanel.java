/*
 * Shows the controller's identity, clock and settings, and sends an edited name, ECC and caching
 * mode back. initData copies the values read by ctlrParameter into the controls and keeps the
 * editable ones as current values. ApplySetting compares the controls with those values, sends
 * page 0,0 and then page 3,1 only as needed, and re-reads everything afterwards. showTime
 * refreshes the clock labels from initData and whenever the panel is added to a shown hierarchy.
 * In demo mode, changes live only in this panel's current values.
 */
package veltevan.parameter;

import autoraidclass.message.SetPageData;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.event.ActionEvent;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import veltevan.DummyParameter;
import veltevan.MainFrame;

/**
 * The Controller tab of the configuration parameters: the controller's name, unique ID, date, time
 * and zone, and its SDRAM ECC (page 0,0 items 1 and text item 3) and caching mode (page 3,1 item 1:
 * bit 0 write-back, bit 8 sequential optimization).
 */
public class ControllerParamPanel extends JPanel {
    MainFrame parent;
    GroupBox controllerBox = new GroupBox();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
    JTextField txtCtlrName = new JTextField();
    JLabel labUniqueID = new JLabel();
    JLabel labDateTime = new JLabel();
    JLabel labTimeZone = new JLabel();
    JComboBox cb_sdramEcc;
    JComboBox cb_writePolicy;
    JComboBox cb_optimization;
    JButton butApply = new JButton();
    /**
     * Name and ECC index as last read or applied; a difference from the controls marks page 0,0
     * for sending.
     */
    String curCtlrName;
    int curSdramEcc;
    /** Item 1 of page 3,1 as last read or applied. */
    int curCacheMode;

    public ControllerParamPanel(MainFrame parent) {
        this.parent = parent;
        try {
            jbInit();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initData() {
        DummyParameter.ControllerParameter ctlr = parent.device.ctlrParameter.controllerParam;
        curCtlrName = ctlr.getControllerName();
        curSdramEcc = ctlr.getSdramEcc();
        // Packs write-back into bit 0 and optimization into bit 8: write-back with sequential
        // gives 1 | 256 = 257, and write-through with random gives 0.
        curCacheMode = ctlr.getWriteBackStatus() | (ctlr.getCacheOptimization() << 8);
        txtCtlrName.setText(curCtlrName);
        labUniqueID.setText(ctlr.getUniqueID());
        cb_sdramEcc.setSelectedIndex(curSdramEcc);
        // Each combo index is taken back out of its bit; the optimization index is the part above
        // bit 7.
        cb_writePolicy.setSelectedIndex(curCacheMode & 1);
        cb_optimization.setSelectedIndex(curCacheMode >> 8);
        showTime();
    }

    /** Reads the controller's clock anew; the demo device's is the one read at login. */
    void showTime() {
        if (!parent.dummyMode) {
            parent.device.ctlrParameter.updateTime();
        }
        DummyParameter.ControllerParameter ctlr = parent.device.ctlrParameter.controllerParam;
        // getDateTime is taken as milliseconds since 1970, as new Date(long) needs, and is shown
        // in the default locale's date-time style.
        labDateTime.setText(DateFormat.getDateTimeInstance().format(new Date(ctlr.getDateTime())));
        labTimeZone.setText(Integer.toString(ctlr.getTimeZone()));
    }

    /** Sends the pages whose settings changed; true when the changes were applied. */
    boolean ApplySetting() {
        String ctlrName = txtCtlrName.getText();
        int sdramEcc = cb_sdramEcc.getSelectedIndex();
        int cacheMode = cb_writePolicy.getSelectedIndex() | (cb_optimization.getSelectedIndex() << 8);
        // Name or ECC decide page 0,0 and the cache bits decide page 3,1. With neither changed,
        // nothing is sent and false keeps the success message away.
        boolean page00 = !ctlrName.equals(curCtlrName) || sdramEcc != curSdramEcc;
        boolean page31 = cacheMode != curCacheMode;
        if (!page00 && !page31) {
            return false;
        }
        // Demo mode only moves the current values, so the next apply compares against them.
        if (parent.dummyMode) {
            curCtlrName = ctlrName;
            curSdramEcc = sdramEcc;
            curCacheMode = cacheMode;
            return true;
        }
        SetPageData newPage = parent.device.ctlrParameter.setPageData;
        boolean sent = true;
        if (page00) {
            // Both items of page 0,0 go out together even when only one changed. The shared
            // ctlrParameter.setPageData is cleared before each page.
            newPage.clearPageData();
            newPage.setPageNumber(0, 0);
            newPage.addDataBlock(1, 0, sdramEcc);
            newPage.addDataBlock(3, ctlrName);
            sent = CfgParameterPane.sendPage(parent, newPage);
        }
        // Page 3,1 is sent only when page 0,0 was either not needed or succeeded.
        if (page31 && sent) {
            newPage.clearPageData();
            newPage.setPageNumber(3, 1);
            // 0x101 has bits 0 and 8 set, the same two bits cacheMode packs.
            newPage.addDataBlock(1, 0x101, cacheMode);
            sent = CfgParameterPane.sendPage(parent, newPage);
        }
        // Re-read even after a failed send, so the controls and current values match what the
        // device now holds.
        parent.device.ctlrParameter.update();
        initData();
        return sent;
    }

    void butApply_actionPerformed(ActionEvent e) {
        if (CfgParameterPane.confirmApply(parent) && ApplySetting()) {
            parent.msg.showMessageDialog(parent.getProperty("cfgParaPaneMsg_1"));
        }
    }

    void jbInit() throws Exception {
        this.setLayout(verticalFlowLayout1);
        this.setBackground(parent.secondBackground);
        controllerBox.setLabel(parent.getProperty("cfgParaPaneController"));
        controllerBox.setLayout(verticalFlowLayout2);
        // The indexes of the ECC and cache combos are the values used, with 0 for disabled,
        // write-through or random, so the label order matters.
        cb_sdramEcc = new JComboBox(new String[] { parent.getProperty("Disabled"), parent.getProperty("Enabled") });
        cb_writePolicy = new JComboBox(new String[] { parent.getProperty("WritePolicy_WriteThrough"),
            parent.getProperty("WritePolicy_WriteBack") });
        cb_optimization = new JComboBox(new String[] { parent.getProperty("CtlrOptimizationRandom"),
            parent.getProperty("CtlrOptimizationSequential") });
        controllerBox.add(CfgParameterPane.paramRow(parent, "CtlrName", txtCtlrName), null);
        controllerBox.add(CfgParameterPane.paramRow(parent, "CtlrUniqueID", labUniqueID), null);
        controllerBox.add(CfgParameterPane.paramRow(parent, "CtlrDateTime", labDateTime), null);
        controllerBox.add(CfgParameterPane.paramRow(parent, "CtlrTimeZone", labTimeZone), null);
        controllerBox.add(CfgParameterPane.paramRow(parent, "CtlrSdramEcc", cb_sdramEcc), null);
        controllerBox.add(CfgParameterPane.paramRow(parent, "WritePolicy_Label", cb_writePolicy), null);
        controllerBox.add(CfgParameterPane.paramRow(parent, "CtlrOptimization", cb_optimization), null);
        butApply.setText(parent.getProperty("ButApply"));
        butApply.setBackground(parent.buttonColor);
        butApply.addActionListener(new ControllerParamPanel_butApply_actionAdapter(this));
        // the clock is read anew each time the tab is shown
        this.addAncestorListener(new AncestorListener() {
            public void ancestorAdded(AncestorEvent e) {
                showTime();
            }

            public void ancestorRemoved(AncestorEvent e) {
            }

            public void ancestorMoved(AncestorEvent e) {
            }
        });
        this.add(controllerBox, null);
        this.add(butApply, null);
    }
}

class ControllerParamPanel_butApply_actionAdapter implements java.awt.event.ActionListener {
    ControllerParamPanel adaptee;

    ControllerParamPanel_butApply_actionAdapter(ControllerParamPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butApply_actionPerformed(e);
    }
}
