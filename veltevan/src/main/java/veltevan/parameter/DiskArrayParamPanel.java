/*
 * Shows the disk array parameters (rebuild priority and three write-verify switches) and writes
 * changes back to the controller. The constructor builds the widgets in jbInit and then initData
 * loads the selections from the device's page 41. In dummy mode, initData instead records the
 * jbInit defaults in demoSetting. ApplySetting compares the current selections with page 41 again.
 * It fills the shared SetPageData only with blocks that differ and hands that page to
 * CfgParameterPane.sendPage. The combo indices double as device values: priority index plus one,
 * and each verify index as one bit.
 */
package veltevan.parameter;

import autoraidclass.data.PAGE41;
import autoraidclass.message.SetPageData;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import veltevan.MainFrame;

public class DiskArrayParamPanel
    extends JPanel
{
    /**
     * Supplies dummyMode, the device and its page data, localized strings and the background
     * colour; jbInit reads it, so it must be set first.
     */
    MainFrame parent;
    JPanel jPanel6;

    FlowLayout flowLayout7;
    JComboBox cb_rebuildPriority;
    JLabel l_rebuildPriority = new JLabel();
    JPanel jPanel8;
    FlowLayout flowLayout4;
    JLabel l_verifyOnInit;
    GroupBox diskArrayBox;
    VerticalFlowLayout verticalFlowLayout4;
    JLabel l_verifyOnNormal;
    JComboBox cb_verifyOnNormal;
    JComboBox cb_verifyOnInit;
    JLabel l_verifyOnRebuild;
    JComboBox cb_verifyOnRebuild;
    JPanel jPanel7;
    JPanel jPanel9;
    FlowLayout flowLayout9;
    FlowLayout flowLayout8;
    GridLayout gridLayout1;
    /** The demo device's settings, as getSelections gives them. */
    int[] demoSetting;

    public DiskArrayParamPanel(MainFrame parent)
    {
        jPanel8 = new JPanel();
        cb_verifyOnNormal = new JComboBox();
        cb_verifyOnInit = new JComboBox();
        jPanel7 = new JPanel();
        verticalFlowLayout4 = new VerticalFlowLayout();
        cb_verifyOnRebuild = new JComboBox();
        l_verifyOnRebuild = new JLabel();
        jPanel6 = new JPanel();
        flowLayout7 = new FlowLayout();
        cb_rebuildPriority = new JComboBox();
        l_verifyOnInit = new JLabel();
        flowLayout4 = new FlowLayout();
        l_verifyOnNormal = new JLabel();
        diskArrayBox = new GroupBox();
        jPanel9 = new JPanel();
        flowLayout9 = new FlowLayout();
        flowLayout8 = new FlowLayout();
        gridLayout1 = new GridLayout();
        this.parent = parent;
        // Every component is created above because jbInit configures them. initData must come
        // after jbInit, because setSelectedIndex on a combo box with no items throws
        // IllegalArgumentException. Any exception is printed and leaves the panel partly built.
        try
        {
            jbInit();
            initData();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sends only the settings that differ from page 41, and returns true when a page was sent. The
     * demo device keeps the selections as its settings.
     */
    public boolean ApplySetting()
    {
        // In demo mode no page is read or sent; the last applied selections stand in for the
        // device values.
        if (parent.dummyMode == true)
        {
            int[] selected = getSelections();
            // Example: baseline {1,0,0,1}; the user picks init verify Enabled, giving {1,0,1,1},
            // which returns true; applying again unchanged returns false.
            boolean changed = !Arrays.equals(selected, demoSetting);
            demoSetting = selected;
            return changed;
        }

        int writeVerifyMode;
        // Page 41 is read on each call, so the comparison uses the device values as they are now,
        // not as they were when the panel opened.
        PAGE41 p41 = parent.device.realDevice.getPage41();
        writeVerifyMode = p41.getWriteVeriMode();
        boolean bModified = false;
        SetPageData newPage = parent.device.ctlrParameter.setPageData; //直接用原来的就可以了
        // The same SetPageData object is used by HostSideParamPanel too, so blocks left from an
        // earlier page are dropped before new ones are added.
        newPage.clearPageData();
        newPage.setPageNumber(4, 1);
        // Index 0 (Default) always counts as a change. Other indices are sent only when index
        // minus one differs from the current priority index. With nothing selected (index -1), no
        // priority block is added.
        if ( (cb_rebuildPriority.getSelectedIndex() == 0)
            || ( (cb_rebuildPriority.getSelectedIndex() > 0)
                 && ( (cb_rebuildPriority.getSelectedIndex() - 1) != p41.
                     getCurrentRebuildPriIndex()))
            )
        {
            if (cb_rebuildPriority.getSelectedIndex() == 0)
            { //如果是默认值
                // Default resolves to page 41's own default priority index rather than to a fixed
                // number.
                newPage.addDataBlock(2, 0,
                                     p41.getDefaultRebuildPriIndex()
                                     );
            }
            else
            {
                // Example: combo index 3 sends priority index 2, the same offset that initData
                // adds when loading.
                newPage.addDataBlock(2, 0, cb_rebuildPriority.getSelectedIndex() - 1);
            }
            bModified = true;
        }
        // write-verify flags: bit 0 normal, bit 1 init, bit 2 rebuild
        if ( (cb_verifyOnNormal.getSelectedIndex() != (writeVerifyMode & 0x01))
            || (cb_verifyOnInit.getSelectedIndex() != (writeVerifyMode & 2) >> 1)
            ||
            (cb_verifyOnRebuild.getSelectedIndex() != (writeVerifyMode & 4) >> 2))
        {
            // Each verify combo index is 0 or 1 and becomes one bit. Example: normal Enabled, init
            // Disabled and rebuild Enabled give 1 | 0<<1 | 1<<2 = 5. All three bits go in one
            // block even if only one switch changed.
            int dataValue =
                (cb_verifyOnNormal.getSelectedIndex()
                 | (cb_verifyOnInit.getSelectedIndex() << 1)
                 | (cb_verifyOnRebuild.getSelectedIndex() << 2));
            newPage.addDataBlock(3, 7, dataValue);
            bModified = true;
        }
        // Nothing is sent when no block was added. Send failures are only printed, and give false.
        if (bModified)
        {
            bModified = CfgParameterPane.sendPage(parent, newPage);
        }
        // True only when at least one block was added and sendPage reported success; always false
        // when nothing differed.
        return bModified;
    }

    /** Rebuild priority, then verify on normal, initialization and rebuild writes. */
    int[] getSelections()
    {
        return new int[] {cb_rebuildPriority.getSelectedIndex(), cb_verifyOnNormal.getSelectedIndex(),
            cb_verifyOnInit.getSelectedIndex(), cb_verifyOnRebuild.getSelectedIndex()};
    }

    void initData()
    {
        // The defaults chosen in jbInit become the baseline, so a first ApplySetting without user
        // changes returns false.
        if (parent.dummyMode == true)
        {
            demoSetting = getSelections();
            return;
        }

        int writeVerifyMode;
        PAGE41 p41 = parent.device.realDevice.getPage41();
        // Index 0 is the Default entry, so device priority index 0 appears as combo index 1.
        cb_rebuildPriority.setSelectedIndex(p41.getCurrentRebuildPriIndex() + 1);
        writeVerifyMode = p41.getWriteVeriMode();
        // Example: writeVerifyMode 6 (binary 110) selects normal 0, init 1 and rebuild 1.
        cb_verifyOnNormal.setSelectedIndex(writeVerifyMode & 0x01);
        cb_verifyOnInit.setSelectedIndex( (writeVerifyMode & 2) >> 1);
        cb_verifyOnRebuild.setSelectedIndex( (writeVerifyMode & 4) >> 2);
    }

    /**
     * Sizes each label and combo, puts each pair in its own left-aligned flow row, and stacks the
     * rows in the labelled group box. It then fills the combo boxes and picks their initial
     * entries; all texts come from parent.getProperty.
     */
    void jbInit() throws Exception
    {
        jPanel8.setBackground(parent.secondBackground);
        jPanel8.setMinimumSize(new Dimension(350, 30));
        jPanel8.setPreferredSize(new Dimension(350, 30));
        jPanel8.setLayout(flowLayout8);
        l_rebuildPriority.setText(parent.getProperty("DiskArrayPaneRebuildPri") +
                                  ":");
        l_rebuildPriority.setLabelFor(cb_rebuildPriority);
        l_rebuildPriority.setPreferredSize(new Dimension(182, 20));
        l_rebuildPriority.setMinimumSize(new Dimension(182, 20));
        l_rebuildPriority.setMaximumSize(new Dimension(182, 20));
        this.setLayout(gridLayout1);
        cb_verifyOnNormal.setMaximumSize(new Dimension(80, 24));
        cb_verifyOnNormal.setMinimumSize(new Dimension(80, 24));
        cb_verifyOnNormal.setPreferredSize(new Dimension(80, 24));
        cb_verifyOnInit.setMaximumSize(new Dimension(80, 24));
        cb_verifyOnInit.setMinimumSize(new Dimension(80, 24));
        cb_verifyOnInit.setPreferredSize(new Dimension(80, 24));
        jPanel7.setLayout(flowLayout7);
        jPanel7.setBackground(parent.secondBackground);
        jPanel7.setMinimumSize(new Dimension(350, 30));
        jPanel7.setPreferredSize(new Dimension(350, 30));
        cb_verifyOnRebuild.setMaximumSize(new Dimension(80, 24));
        cb_verifyOnRebuild.setMinimumSize(new Dimension(80, 24));
        cb_verifyOnRebuild.setPreferredSize(new Dimension(80, 24));
        l_verifyOnRebuild.setMaximumSize(new Dimension(182, 20));
        l_verifyOnRebuild.setMinimumSize(new Dimension(182, 20));
        l_verifyOnRebuild.setPreferredSize(new Dimension(182, 20));
        l_verifyOnRebuild.setLabelFor(cb_verifyOnRebuild);
        l_verifyOnRebuild.setText(parent.getProperty(
            "DiskArrayPaneWriteVerifyRebuild") + ":");
        jPanel6.setLayout(flowLayout4);
        jPanel6.setBackground(parent.secondBackground);
        jPanel6.setMaximumSize(new Dimension(32767, 32767));
        jPanel6.setMinimumSize(new Dimension(350, 30));
        jPanel6.setPreferredSize(new Dimension(350, 30));
        flowLayout7.setAlignment(FlowLayout.LEFT);
        flowLayout7.setVgap(0);
        cb_rebuildPriority.setMaximumSize(new Dimension(80, 24));
        cb_rebuildPriority.setMinimumSize(new Dimension(80, 24));
        cb_rebuildPriority.setPreferredSize(new Dimension(80, 24));
        l_verifyOnInit.setPreferredSize(new Dimension(182, 20));
        l_verifyOnInit.setLabelFor(cb_verifyOnInit);
        l_verifyOnInit.setText(parent.getProperty("DiskArrayPaneWriteVerifyInit") +
                               ":");
        flowLayout4.setAlignment(FlowLayout.LEFT);
        flowLayout4.setVgap(0);
        l_verifyOnNormal.setLabelFor(cb_verifyOnNormal);
        l_verifyOnNormal.setText(parent.getProperty(
            "DiskArrayPaneWriteVerifyNormal") + ":");
        diskArrayBox.setLabel(parent.getProperty("DiskArrayPaneParmeter"));
        diskArrayBox.setLayout(verticalFlowLayout4);
        jPanel9.setLayout(flowLayout9);
        jPanel9.setBackground(parent.secondBackground);
        jPanel9.setMinimumSize(new Dimension(350, 30));
        jPanel9.setPreferredSize(new Dimension(350, 30));
        flowLayout9.setAlignment(FlowLayout.LEFT);
        flowLayout9.setVgap(0);
        flowLayout8.setAlignment(FlowLayout.LEFT);
        flowLayout8.setVgap(0);
        verticalFlowLayout4.setVgap(0);
        this.setBackground(parent.secondBackground);
        // The rows appear in the order they are added to the box: rebuild priority, verify on
        // normal, verify on rebuild, verify on init.
        diskArrayBox.add(jPanel6, null);
        jPanel6.add(l_rebuildPriority, null);
        jPanel6.add(cb_rebuildPriority, null);
        jPanel8.add(l_verifyOnRebuild, null);
        jPanel8.add(cb_verifyOnRebuild, null);
        diskArrayBox.add(jPanel9, null);
        diskArrayBox.add(jPanel8, null);
        jPanel9.add(l_verifyOnNormal, null);
        jPanel9.add(cb_verifyOnNormal, null);
        diskArrayBox.add(jPanel7, null);
        jPanel7.add(l_verifyOnInit, null);
        jPanel7.add(cb_verifyOnInit, null);
        add(diskArrayBox, null);
        // Item order fixes the index mapping: 0 Default, then Low to High at 1 to 4, which is
        // device priority index plus one.
        cb_rebuildPriority.addItem(parent.getProperty("PriorityDefault"));
        cb_rebuildPriority.addItem(parent.getProperty("PriorityLow"));
        cb_rebuildPriority.addItem(parent.getProperty("PriorityNormal"));
        cb_rebuildPriority.addItem(parent.getProperty("PriorityImproved"));
        cb_rebuildPriority.addItem(parent.getProperty("PriorityHigh"));

        // In device mode initData overwrites these selections; in dummy mode they become
        // demoSetting.
        cb_rebuildPriority.setSelectedIndex(1);
        // For every verify combo, Disabled is index 0 and Enabled index 1, so the index equals the
        // bit value used by initData and ApplySetting.
        cb_verifyOnInit.addItem(parent.getProperty("Disabled"));
        cb_verifyOnInit.addItem(parent.getProperty("Enabled"));
        cb_verifyOnInit.setSelectedIndex(0);
        cb_verifyOnRebuild.addItem(parent.getProperty("Disabled"));
        cb_verifyOnRebuild.addItem(parent.getProperty("Enabled"));
        cb_verifyOnRebuild.setSelectedIndex(1);
        cb_verifyOnNormal.addItem(parent.getProperty("Disabled"));
        cb_verifyOnNormal.addItem(parent.getProperty("Enabled"));
        cb_verifyOnNormal.setSelectedIndex(0);
    }
}
