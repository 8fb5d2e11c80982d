/*
 * Shows the redundant controller settings and lets the user change two bits of the controller's
 * mode flags: 0x8000 from the RS232 combo box and 8 from the write-policy combo box. jbInit reads
 * the RCC type and the mode flags from the device's controller parameters, fills the labels and
 * selects each combo from its bit. On Apply, the handler builds new flags from the cached
 * modeFlags and the selections, then asks for confirmation. ApplySetting then sends the changed
 * bits as a mask, with the new value, in page 5,2 block 6. modeFlags is the shared state: it is
 * read at setup and replaced only after a successful write or in dummy mode.
 */
package veltevan.parameter;

import autoraidclass.message.SetPageData;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import veltevan.DummyChannel;
import veltevan.MainFrame;

public class RedundantParameterPanel extends JPanel {

    MainFrame mainFrame;

    JPanel panRedundantWritePolicy = new JPanel();
    JPanel panRedundantRs232 = new JPanel();
    JPanel panRccType = new JPanel();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    JLabel labRccTypeValue = new JLabel();
    JLabel labRedundantRs232 = new JLabel();
    JLabel labRedundantWritePolicy = new JLabel();
    JLabel labRccType = new JLabel();
    FlowLayout flowLayout1 = new FlowLayout();
    FlowLayout flowLayout2 = new FlowLayout();
    FlowLayout flowLayout3 = new FlowLayout();
    JPanel panButton = new JPanel();
    JButton butApply = new JButton();

    /**
     * RCC type read once in jbInit; only the values 0 and 1 fill the type label.
     */
    int rccChanelType;
    JComboBox cbRedundantRs232 = new JComboBox();
    JComboBox cbRedundantWritePolicy = new JComboBox();
    /**
     * Last known mode flags and the base for each Apply. ApplySetting updates it, so a later Apply
     * compares against what was written rather than what was read at setup.
     */
    int modeFlags;

    /**
     * An exception from jbInit, including one from its device reads, is printed and leaves the
     * panel partly built.
     */
    public RedundantParameterPanel(MainFrame mainFrame) {
        this.mainFrame = mainFrame;

        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the flags were written. Only then are they kept as the last known ones;
     * the demo device keeps them without a send.
     */
    private boolean ApplySetting(int ModeMask, int Value) {
        // Set(52, 6, Mode Mask, Value)
        SetPageData p52w = mainFrame.device.ctlrParameter.setPageData;
        // The page data object comes from the controller parameters, so it is cleared first to
        // drop any blocks left by an earlier send.
        p52w.clearPageData();
        p52w.setPageNumber(5,2);
        p52w.addDataBlock(6L, ModeMask, Value);

        // The && short-circuits, so sendPage is called only outside dummy mode. A false result
        // returns before modeFlags is touched, so the panel keeps comparing against the old value.
        if(!mainFrame.dummyMode && !CfgParameterPane.sendPage(mainFrame, p52w)) {
            return false;
        }
        modeFlags = Value;
        return true;
    }

    /**
     * Starts from the cached flags so all bits other than 0x8000 and 8 pass through unchanged.
     */
    void butApply_actionPerformed(ActionEvent e) {
        // Set(52, 6, Mode Mask, Value)
        int newFlags = modeFlags;

        // Index 0 clears 0x8000 and index 1 sets it; a selected index of -1 leaves the bit as it
        // was.
        if(cbRedundantRs232.getSelectedIndex() == 0)
            newFlags &= ~0x8000;               // Disable
        else if(cbRedundantRs232.getSelectedIndex() == 1)
            newFlags |= 0x8000;                // Enable

        // Index 1 clears 8 and index 0 sets it, which matches how jbInit selects this combo from
        // the same bit.
        if(cbRedundantWritePolicy.getSelectedIndex() == 1)
            newFlags &= ~8;                // Enable
        else if(cbRedundantWritePolicy.getSelectedIndex() == 0)
            newFlags |= 8;                 // Disable

        // With no bit changed, nothing is asked or sent. For example, flags 0x0008 show Disabled
        // for both combos, and applying that unchanged gives 0x0008 again.
        if(newFlags == modeFlags)
            return;

        // Only a Yes writes; any other answer cancels without writing.
        if(JOptionPane.YES_OPTION != mainFrame.msg.showConfirmDialog(mainFrame.getProperty("MessageContentApply"),
            mainFrame.getProperty("MessageTitleQuestion"),JOptionPane.YES_NO_OPTION)) {
            return;
        }

        // The XOR keeps only the changed bits as the mask. From 0x8008, choosing RS232 Disabled
        // and write policy Enabled gives newFlags 0, so mask 0x8008 and value 0 are sent. The
        // success message appears only when ApplySetting returns true.
        if(ApplySetting(newFlags ^ modeFlags, newFlags)) {
            mainFrame.msg.showMessageDialog(mainFrame.getProperty("cfgParaPaneMsg_1"));
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(verticalFlowLayout1);
        this.setBackground(mainFrame.secondBackground);

        // Read before the label is built; a type other than 0 or 1 leaves the value label empty.
        rccChanelType = mainFrame.device.ctlrParameter.getRedundantParameterRccType();
        if(rccChanelType == 0)
            labRccTypeValue.setText("<html><font color=\"blue\">RS 232</font></htm>");
        else if(rccChanelType == 1) {
            // Only the first channel the iterator returns decides the label: channel type 0 gives
            // SCSI and 2 gives Fibre. Any other type, or an empty collection, leaves the label
            // blank.
            Collection channels = mainFrame.device.HCs.values();
            Iterator iter = channels.iterator();
            if(iter.hasNext()) {
                DummyChannel ch = (DummyChannel)iter.next();
                if(ch.getChannelType() == 0)
                    labRccTypeValue.setText("<html><font color=\"blue\">SCSI Channel</font></htm>");
                else if(ch.getChannelType() == 2)
                    labRccTypeValue.setText("<html><font color=\"blue\">Fibre Channel</font></htm>");
            }
        }

        labRccTypeValue.setBackground(mainFrame.secondBackground);

        labRedundantRs232.setMaximumSize(new Dimension(280, 20));
        labRedundantRs232.setMinimumSize(new Dimension(280, 20));
        labRedundantRs232.setPreferredSize(new Dimension(280, 20));
        labRedundantRs232.setText(mainFrame.getProperty("RedundantParam_RCCRs232")+":");
        labRedundantRs232.setBackground(mainFrame.secondBackground);

        labRedundantWritePolicy.setMaximumSize(new Dimension(280, 20));
        labRedundantWritePolicy.setMinimumSize(new Dimension(280, 20));
        labRedundantWritePolicy.setPreferredSize(new Dimension(280, 20));
        labRedundantWritePolicy.setText(mainFrame.getProperty("RedundantParam_WritePolicy")+":");
        labRedundantWritePolicy.setBackground(mainFrame.secondBackground);

        labRccType.setMaximumSize(new Dimension(280, 20));
        labRccType.setMinimumSize(new Dimension(280, 20));
        labRccType.setPreferredSize(new Dimension(280, 20));
        labRccType.setText(mainFrame.getProperty("RedundantParam_RCCtype")+":");
        labRccType.setBackground(mainFrame.secondBackground);

        panRccType.setLayout(flowLayout1);
        panRedundantRs232.setLayout(flowLayout2);
        panRedundantWritePolicy.setLayout(flowLayout3);
        panRccType.setBackground(mainFrame.secondBackground);
        panRedundantRs232.setBackground(mainFrame.secondBackground);
        panRedundantWritePolicy.setBackground(mainFrame.secondBackground);
        panButton.setBackground(mainFrame.secondBackground);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        flowLayout2.setAlignment(FlowLayout.LEFT);
        flowLayout3.setAlignment(FlowLayout.LEFT);
        
        this.setBorder(null);

        butApply.setText(mainFrame.getProperty("ButApply"));
        butApply.setBackground(mainFrame.buttonColor);
        butApply.addActionListener(new RedundantParameterPanel_butApply_actionAdapter(this));

        cbRedundantRs232.setMaximumSize(new Dimension(80, 26));
        cbRedundantRs232.setMinimumSize(new Dimension(80, 26));
        cbRedundantRs232.setPreferredSize(new Dimension(80, 26));
        cbRedundantRs232.addItem(mainFrame.getProperty("Disabled"));
        cbRedundantRs232.addItem(mainFrame.getProperty("Enabled"));


        cbRedundantWritePolicy.setMaximumSize(new Dimension(80, 24));
        cbRedundantWritePolicy.setMinimumSize(new Dimension(80, 24));
        cbRedundantWritePolicy.setPreferredSize(new Dimension(80, 24));
        cbRedundantWritePolicy.addItem(mainFrame.getProperty("Disabled"));
        cbRedundantWritePolicy.addItem(mainFrame.getProperty("Enabled"));
        // Read here so the combos start from the controller's current state and modeFlags becomes
        // the base for Apply.
        modeFlags = mainFrame.device.ctlrParameter.getRedundantParameterModeFlags();
        // Bit 0x8000 set selects Enabled at index 1; clear selects Disabled at index 0.
        if((modeFlags & 0x8000) > 0)
            cbRedundantRs232.setSelectedIndex(1);
        else
            cbRedundantRs232.setSelectedIndex(0);

        // Bit 8 set shows Disabled and clear shows Enabled, as Apply writes it.
        if((modeFlags & 8) > 0)
            cbRedundantWritePolicy.setSelectedIndex(0);
        else
            cbRedundantWritePolicy.setSelectedIndex(1);

        // Rows are added to this vertical layout in order: RCC type, RS232, write policy, then the
        // button row. Adding a row's contents after the row does not change that order.
        this.add(panRccType, null);
        this.add(panRedundantRs232, null);
        this.add(panRedundantWritePolicy, null);
        panRccType.add(labRccType, null);
        panRccType.add(labRccTypeValue, null);
        panRedundantRs232.add(labRedundantRs232, null);
        panRedundantWritePolicy.add(labRedundantWritePolicy, null);
        this.add(panButton, null);
        panButton.add(butApply, null);
        this.panRedundantRs232.add(cbRedundantRs232, null);
        this.panRedundantWritePolicy.add(cbRedundantWritePolicy, null);
    }
}


/**
 * Routes Apply button events to butApply_actionPerformed.
 */
class RedundantParameterPanel_butApply_actionAdapter implements java.awt.event.ActionListener {
    RedundantParameterPanel adaptee;

    RedundantParameterPanel_butApply_actionAdapter(RedundantParameterPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.butApply_actionPerformed(e);
    }
}
