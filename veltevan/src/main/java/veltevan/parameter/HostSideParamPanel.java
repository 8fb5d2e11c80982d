/*
 * Shows the host-side parameters (maximum queued host I/O and LUNs per ID) and sends them when
 * they change. The constructor reads the current values as strings from
 * ctlrParameter.getHostSideParameter. jbInit then builds the rows and fills both combo boxes. They
 * get fixed lists in dummy mode, or ranges from the device's page 61 otherwise, and each is
 * selected by value. ApplySetting compares the selected values with the stored current ones,
 * updates them, and fills the shared SetPageData with two blocks. Outside dummy mode it sends that
 * page through CfgParameterPane.sendPage.
 */
package veltevan.parameter;

import autoraidclass.data.MyComboBox;
import autoraidclass.message.SetPageData;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import veltevan.MainFrame;

public class HostSideParamPanel
    extends JPanel
{
    /**
     * Provides dummyMode, the device, localized strings and colours; the nested combo boxes reach
     * it through their panel reference.
     */
    MainFrame parent;
    FlowLayout flowLayout5;
    JPanel jPanel4;
    QueueComboBox cb_hostMaxQueue;
    JLabel l_lunPerID;
    /**
     * Field initializers run before the constructor body, so parent is still null here;
     * LunComboBox only stores the panel and reads parent later, in makeItemStrings.
     */
    LunComboBox cb_lunPerID = new LunComboBox(this);
    JPanel jPanel5;
    FlowLayout flowLayout6;
    JLabel l_hostMaxQueue;
    GroupBox hostSideBox = new GroupBox();
    VerticalFlowLayout verticalFlowLayout3;

    GridLayout gridLayout1;

    /**
     * cur holds the last loaded or applied values and sel the combo selections; all are -1 until
     * SetParameter runs.
     */
    int curMaxQueue = -1;
    int curLunPerID = -1;
    int selMaxQueue = -1;
    int selLunPerID = -1;

    public HostSideParamPanel(MainFrame parent)
    {
        flowLayout5 = new FlowLayout();
        jPanel4 = new JPanel();
        cb_hostMaxQueue = new QueueComboBox(this);
        l_lunPerID = new JLabel();
        jPanel5 = new JPanel();
        flowLayout6 = new FlowLayout();
        verticalFlowLayout3 = new VerticalFlowLayout();
        l_hostMaxQueue = new JLabel();
        gridLayout1 = new GridLayout();
        this.parent = parent;
        // Must run before jbInit, which selects entries by selMaxQueue and selLunPerID. It sits
        // outside the try, so a failing read ends the constructor with an exception.
        SetParameter();
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public boolean ApplySetting()
    {
        boolean bModified = false;
        selMaxQueue = cb_hostMaxQueue.getSelectedValue();
        selLunPerID = cb_lunPerID.getSelectedValue();

        if ( (curMaxQueue != selMaxQueue) || (curLunPerID != selLunPerID))
        {
            // The current values are updated before sending, and the result of sendPage is not
            // used. A repeat call with the same selections returns false even if the send failed.
            curMaxQueue = selMaxQueue;
            curLunPerID = selLunPerID;
            SetPageData newPage = parent.device.ctlrParameter.setPageData; //直接用原来的就可以了
            // The same SetPageData object is shared with DiskArrayParamPanel, so its earlier
            // blocks are cleared first.
            newPage.clearPageData();
            newPage.setPageNumber(6, 1);
            // Sends the queue code from the combo's value list, not the depth. For example, code 5
            // is shown as 16.
            newPage.addDataBlock(2, 0, selMaxQueue);
            // Block 3 gets getSelectedValueListIndex, not the LUN value that was compared above.
            newPage.addDataBlock(3, 0, cb_lunPerID.getSelectedValueListIndex());
            // In dummy mode nothing is sent, but the change is still reported as true.
            if (parent.dummyMode != true)
            {
                CfgParameterPane.sendPage(parent, newPage);
            }
            bModified = true;
        }
        return bModified;
    }

    void SetParameter()
    {
        Vector hostSideParams = parent.device.ctlrParameter.getHostSideParameter();
        // Element 0 is the queue code and element 1 the LUN value, both as decimal strings;
        // Integer.parseInt throws NumberFormatException on anything else.
        curMaxQueue = Integer.parseInt( (String) (hostSideParams.elementAt(0)));
        curLunPerID = Integer.parseInt( (String) (hostSideParams.elementAt(1)));
        selMaxQueue = curMaxQueue;
        selLunPerID = curLunPerID;
    }

    void jbInit() throws Exception
    {
        hostSideBox.setLayout(verticalFlowLayout3);
        hostSideBox.setLabel(parent.getProperty("HostSidePara"));
        cb_lunPerID.setPreferredSize(new Dimension(80, 24));
        cb_lunPerID.setMinimumSize(new Dimension(80, 24));
        this.setLayout(gridLayout1);
        flowLayout5.setAlignment(FlowLayout.LEFT);
        jPanel4.setLayout(flowLayout6);
        jPanel4.setBackground(parent.secondBackground);
        jPanel4.setMinimumSize(new Dimension(350, 30));
        jPanel4.setPreferredSize(new Dimension(350, 30));
        cb_hostMaxQueue.setMaximumSize(new Dimension(80, 24));
        cb_hostMaxQueue.setMinimumSize(new Dimension(80, 24));
        cb_hostMaxQueue.setPreferredSize(new Dimension(80, 24));
        l_lunPerID.setMaximumSize(new Dimension(169, 20));
        l_lunPerID.setMinimumSize(new Dimension(169, 20));
        l_lunPerID.setPreferredSize(new Dimension(169, 20));
        l_lunPerID.setText(parent.getProperty("HostSideLunOfScsi") + ":");
        jPanel5.setLayout(flowLayout5);
        jPanel5.setBackground(parent.secondBackground);
        jPanel5.setMinimumSize(new Dimension(350, 30));
        jPanel5.setPreferredSize(new Dimension(350, 30));
        flowLayout6.setAlignment(FlowLayout.LEFT);
        l_hostMaxQueue.setMaximumSize(new Dimension(169, 20));
        l_hostMaxQueue.setText(parent.getProperty("HostSideMaxQueueIo") + ":");
        verticalFlowLayout3.setVgap(0);
        this.setBackground(parent.secondBackground);
        jPanel5.add(l_lunPerID, null);
        jPanel5.add(cb_lunPerID, null);
        hostSideBox.add(jPanel4, null);
        hostSideBox.add(jPanel5, null);
        jPanel4.add(l_hostMaxQueue, null);
        jPanel4.add(cb_hostMaxQueue, null);
        this.add(hostSideBox, null);

        // Items must exist before setSelectedByValue can match a value, so each list is built
        // first.
        cb_hostMaxQueue.makeItemStrings();
        cb_hostMaxQueue.setSelectedByValue(selMaxQueue);
        cb_lunPerID.makeItemStrings();
        cb_lunPerID.setSelectedByValue(selLunPerID);
    }

    static class LunComboBox
        extends MyComboBox
    {
        private final HostSideParamPanel panel;
        LunComboBox(HostSideParamPanel panel)
        {
            this.panel = panel;
        }

        public void makeItemStrings()
        {
            // The demo list is fixed at 1, 2, 4, 8, 16 and 32 LUNs, and each value equals the
            // shown count.
            if (panel.parent.dummyMode == true)
            {
                itemStrings = new String[6];
                valueList = new int[6];

                this.addItem("1 " + panel.parent.getProperty("LUN"));
                this.addItem("2 " + panel.parent.getProperty("LUNs"));
                this.addItem("4 " + panel.parent.getProperty("LUNs"));
                this.addItem("8 " + panel.parent.getProperty("LUNs"));
                this.addItem("16 " + panel.parent.getProperty("LUNs"));
                this.addItem("32 " + panel.parent.getProperty("LUNs"));

                itemStrings[0] = "1 " + panel.parent.getProperty("LUN");
                itemStrings[1] = "2 " + panel.parent.getProperty("LUNs");
                itemStrings[2] = "4 " + panel.parent.getProperty("LUNs");
                itemStrings[3] = "8 " + panel.parent.getProperty("LUNs");
                itemStrings[4] = "16 " + panel.parent.getProperty("LUNs");
                itemStrings[5] = "32 " + panel.parent.getProperty("LUNs");

                valueList[0] = 1;
                valueList[1] = 2;
                valueList[2] = 4;
                valueList[3] = 8;
                valueList[4] = 16;
                valueList[5] = 32;
                return;
            }

            int min = panel.parent.device.realDevice.getPage61().getMinLuns();
            int max = panel.parent.device.realDevice.getPage61().getMaxLuns();
            // The arrays hold max-min+1 slots, but only the powers-of-two steps are filled.
            // Example: min 1 and max 32 give 32 slots, of which indices 0 to 5 hold 1, 2, 4, 8, 16
            // and 32.
            itemStrings = new String[max - min + 1];
            valueList = new int[max - min + 1];
            baseIndex = 1;

            // i doubles on each pass and j counts the items, so valueList[j] is the LUN count
            // shown at item j.
            for (int i = min, j = 0; i <= max; i = (i << 1) , j++)
            {
                // Counts of one or less use the singular LUN text, the rest use LUNs.
                if (i <= 1)
                {
                    panel.cb_lunPerID.addItem(i + " " + panel.parent.getProperty("LUN"));
                    itemStrings[j] = i + " " + panel.parent.getProperty("LUN");
                }
                else
                {
                    panel.cb_lunPerID.addItem(i + " " + panel.parent.getProperty("LUNs"));
                    itemStrings[j] = i + " " + panel.parent.getProperty("LUNs");
                }
                valueList[j] = i;
            }
            return;
        }
    }

    static class QueueComboBox
        extends MyComboBox
    {
        private final HostSideParamPanel panel;
        QueueComboBox(HostSideParamPanel panel)
        {
            this.panel = panel;
        }

        public void makeItemStrings()
        {
            if (panel.parent.dummyMode == true)
            {
                // Twelve entries: Auto, then depths 1 to 1024, with values 0 to 11 used as codes.
                itemStrings = new String[12];
                valueList = new int[12];
                this.addItem(panel.parent.getProperty("HostSideMaxQueueIoAuto"));
                this.addItem("1");
                this.addItem("2");
                this.addItem("4");
                this.addItem("8");
                this.addItem("16");
                this.addItem("32");
                this.addItem("64");
                this.addItem("128");
                this.addItem("256");
                this.addItem("512");
                this.addItem("1024");
                itemStrings[0] = panel.parent.getProperty("HostSideMaxQueueIoAuto");
                for (int i = 1; i < 12; i++)
                {
                    // Example: i = 11 gives Math.pow(2, 10) = 1024, the text of the last entry.
                    itemStrings[i] = Integer.toString( (int) Math.pow(2, i - 1));
                }
                valueList[0] = 0;
                valueList[1] = 1;
                valueList[2] = 2;
                valueList[3] = 3;
                valueList[4] = 4;
                valueList[5] = 5;
                valueList[6] = 6;
                valueList[7] = 7;
                valueList[8] = 8;
                valueList[9] = 9;
                valueList[10] = 10;
                valueList[11] = 11;
                return;
            }

            // Bounds are inclusive, and each code from min to max gets exactly one item.
            int min = panel.parent.device.realDevice.getPage61().getMinHostQueCount();
            int max = panel.parent.device.realDevice.getPage61().getMaxHostQueCount();
            itemStrings = new String[max - min + 1];
            valueList = new int[max - min + 1];
            // value 0 means automatic, otherwise the queue depth is 2^(value-1)
            for (int i = min, j = 0; i <= max; i++, j++)
            {
                // Example: min 0 and max 3 give Auto, 1, 2 and 4 with values 0 to 3. Auto lands at
                // index 0 only because code 0 can appear only when min is 0, so j is 0 then.
                if (i == 0)
                {
                    itemStrings[0] = panel.parent.getProperty("HostSideMaxQueueIoAuto");
                    this.addItem(panel.parent.getProperty("HostSideMaxQueueIoAuto"));
                }
                else
                {
                    itemStrings[j] = Integer.toString(1 << (i - 1));
                    this.addItem(Integer.toString(1 << (i - 1)));
                }
                valueList[j] = i;
            }
            return;
        }
    }
}
