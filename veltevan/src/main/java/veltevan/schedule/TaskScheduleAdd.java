/*
 * Builds a dialog for adding a media-scan schedule to the device held by the parent MainFrame.
 * jbInit fills the period and priority combo boxes from value lists the device returns, or from
 * fixed lists in dummy mode, and places a front view of the drives beside the schedule controls.
 * Choosing a scan type switches the front view's mode. A click on a drive, handled by
 * MouseListenerOnDrives, stores the chosen slot or logical drive in mediaScanTarget. The Add
 * button then turns the selections into device indices and passes them to setMediaScanSchedule,
 * while the three adapter classes forward the button and combo events to the handlers here.
 */
package veltevan.schedule;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerDateModel;
import javax.swing.event.MouseInputAdapter;

import veltevan.DummyDrive;
import veltevan.InternalDialog;
import veltevan.MainFrame;
import veltevan.view.FrontViewPane;

/**
 * Extends InternalDialog; every label, every scan-type string and the device used for value lists
 * and scheduling come through the parent frame.
 */
public class TaskScheduleAdd extends InternalDialog
{
    MainFrame parent;
    MouseListenerOnDrives drivesListener;

    /**
     * Set only by MouseListenerOnDrives, and sent as the single argument for the slot and
     * logical-drive scan types.
     */
    int mediaScanTarget = 0xffffffff; // -1:no selection

    BorderLayout bdlayThis = new BorderLayout();
    JPanel panButton = new JPanel();
    JButton butCancel = new JButton();
    JButton butAdd = new JButton();
    GroupBox gbxSchedule = new GroupBox();
    JPanel panPeriod = new JPanel();
    JLabel labPeriod = new JLabel();
    FlowLayout flayPeriod = new FlowLayout();
    /**
     * Offset added to the period combo's selected index before it goes to the device; read from
     * element 2 of the period value list.
     */
    int periodBaseIdx = 0;
    /**
     * periodExeOnceIdx and periodMinStartTime keep elements 3 and 4 of that same list.
     */
    int periodExeOnceIdx = 0;
    int periodMinStartTime = 0;
    /**
     * Seconds for each period combo entry, in the same order as the combo; there are five entries
     * in dummy mode.
     */
    int[] periodSec;
    JComboBox cbxPeriod;
    JPanel panPriority = new JPanel();
    JLabel labPriority = new JLabel();
    JComboBox cbxPriority;
    FlowLayout flayPriority = new FlowLayout();
    /**
     * Offset added to the priority combo's index, read from element 2 of the priority value list.
     */
    int priorityBaseIdx = 0;
    JPanel panMediaScan;
    VerticalFlowLayout vlayMediaScan = new VerticalFlowLayout();
    FrontViewPane frontView;
    JLabel labScanType;
    JComboBox cbxScanType;
    JPanel panSchedule;
    FlowLayout flaySchedule = new FlowLayout();
    VerticalFlowLayout vlaySchedule = new VerticalFlowLayout();
    JPanel panStartTime;
    JLabel labStartTime;
    SpinnerDateModel dmStartTime;
    JSpinner spinStartTime;
    FlowLayout flayStartTime;
    FlowLayout flayScanType;
    JPanel panScanType;
    JCheckBox chkCtlrInit;
    JPanel panCtlrInit;
    FlowLayout flayCtlrInit;
    FlowLayout flayExeConcurrently;
    JCheckBox chkExeConcurrently;
    JPanel panExeConcurrently;

    public TaskScheduleAdd(MainFrame parent)
    {
        // The field initializers have already run at this point, so the assignments below replace
        // those instances with new ones before jbInit wires them up.
        super(parent, parent.getProperty("taskAdd_title"), true, false);
        panMediaScan = new JPanel();
        vlayMediaScan = new VerticalFlowLayout();
        panPriority = new JPanel();
        labPriority = new JLabel();
        flayPriority = new FlowLayout();
        panPeriod = new JPanel();
        flayPeriod = new FlowLayout();
        labPeriod = new JLabel();
        gbxSchedule = new GroupBox();
        panSchedule = new JPanel();
        flaySchedule = new FlowLayout();
        vlaySchedule = new VerticalFlowLayout();
        labStartTime = new JLabel();
        panStartTime = new JPanel();
        dmStartTime = new SpinnerDateModel();
        spinStartTime = new JSpinner(dmStartTime);
        flayStartTime = new FlowLayout();
        flayScanType = new FlowLayout();
        labScanType = new JLabel();
        panScanType = new JPanel();
        chkCtlrInit = new JCheckBox();
        panCtlrInit = new JPanel();
        flayCtlrInit = new FlowLayout();
        flayExeConcurrently = new FlowLayout();
        chkExeConcurrently = new JCheckBox();
        panExeConcurrently = new JPanel();
        this.parent = parent;
        // An exception from jbInit is only printed, so the constructor still returns and the
        // dialog may lack the parts that jbInit had not yet built.
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

   void butAdd_actionPerformed(ActionEvent e)
   {
        // In dummy mode, or while the scan panel is hidden, the click does nothing and the dialog
        // stays open.
        if(!parent.dummyMode && panMediaScan.isVisible())
        {
            try
            {
                // idType stays 0 and argv stays null when the selected text matches none of the
                // five scan-type strings; only the slot and logical-drive types carry an argument,
                // the current mediaScanTarget.
                int idType = 0;
                int[] argv = null;
                if(cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeSlot")))
                {
                    idType = 1;
                    argv = new int[1];
                    argv[0] = mediaScanTarget;
                }
                else if(cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeLd")))
                {
                    idType = 17;
                    argv = new int[1];
                    argv[0] = mediaScanTarget;
                }
                else if(cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeGSpare")))
                {
                    idType = 18;
                }
                else if(cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeAssignDrive")))
                {
                    idType = 25;
                }
                else if(cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeEligibleDrive")))
                {
                    idType = 26;
                }
                System.out.println("concurrent " + chkCtlrInit.isSelected());
                // Period and priority are sent as device indices, not combo positions: with the
                // dummy period list the base is 1, so picking the second entry (index 1) sends 2,
                // while the priority base is 0, so that index is sent unchanged.
                parent.device.realDevice.setMediaScanSchedule(parent.device.taskSeqNum, 0, chkCtlrInit.isSelected(), dmStartTime.getDate(),
                        periodBaseIdx + cbxPeriod.getSelectedIndex(), chkExeConcurrently.isSelected(), priorityBaseIdx + cbxPriority.getSelectedIndex(),
                        idType, argv);
                // The dialog is disposed before the success message appears, and only after that
                // does initTasks reload the device's task list.
                this.dispose();
                parent.msg.showMessageDialog(parent.getProperty("ScheduleMsg_addScheduleSuccess"), parent.getProperty("Schedule_newSchedule"), JOptionPane.INFORMATION_MESSAGE);
                parent.device.initTasks();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                // The failure may come from initTasks after dispose has already run, so show()
                // re-packs, re-centres and redisplays the dialog; it clears the drawn selection
                // but leaves mediaScanTarget as it was.
                show();
                parent.msg.showMessageDialog(parent.getProperty("ScheduleMsg_addScheduleFail"), parent.getProperty("Schedule_newSchedule"), JOptionPane.WARNING_MESSAGE);
            }
        }
   }

   void butCancel_actionPerformed(ActionEvent e)
   {
        this.dispose();
   }

   void cbxScanType_itemStateChanged(ItemEvent e)
   {
        // A JComboBox fires this for both the deselected and the selected item, so it runs twice
        // per change; each run reads the current selection, so both runs leave the same state.
        frontView.unSelectedAllDrives();
        frontView.showSelected = true;
        // switch the front view to match the chosen scan type
        if(cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeSlot")))
            frontView.setViewMode(0);
        else if(cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeLd")))
            frontView.setViewMode(1);
        else if(cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeGSpare")))
            frontView.setViewMode(5);
        else if(cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeAssignDrive")))
            frontView.setViewMode(3);
        else if(cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeEligibleDrive")))
            frontView.setViewMode(6);
        frontView.repaint();
   }

    private void jbInit() throws Exception
    {
        frontView = new FrontViewPane(parent);
        // Mode 0 is the mode the scan-type handler uses for the first combo entry, the slot type,
        // which is selected initially.
        frontView.setViewMode(0);

        Vector scanTypes = new Vector();
        flayStartTime.setAlignment(FlowLayout.LEFT);
        flayStartTime.setHgap(5);

        // Every handler compares the selected text against these same property strings, so the
        // combo contents and those comparisons must stay in step.
        scanTypes.add(parent.getProperty("taskAdd_ScanTypeSlot"));
        scanTypes.add(parent.getProperty("taskAdd_ScanTypeLd"));
        scanTypes.add(parent.getProperty("taskAdd_ScanTypeGSpare"));
        scanTypes.add(parent.getProperty("taskAdd_ScanTypeAssignDrive"));
        scanTypes.add(parent.getProperty("taskAdd_ScanTypeEligibleDrive"));
        cbxScanType = new JComboBox(scanTypes);
        cbxScanType.addItemListener(new TaskScheduleAdd_cbxScanType_itemAdapter(this));

        Vector periods = new Vector();
        int[] rv;
        // Period list layout as read here: element 2 is the index base, elements 3 and 4 fill
        // periodExeOnceIdx and periodMinStartTime, and elements from 5 on are periods in seconds.
        if(!parent.dummyMode)
            rv = parent.device.realDevice.getScheduleValueList(20);
        else
        {
            rv = new int[10];
            rv[0] = 5;
            rv[1] = 4;
            rv[2] = 1;
            rv[3] = 0;
            rv[4] = 1;
            rv[5] = 1;
            rv[6] = 60;
            rv[7] = 3600;
            rv[8] = 86400;
            rv[9] = 604800;
        }
        // One slot per period value; the dummy list of ten values gives five.
        periodSec = new int[rv.length - 5];
        periodBaseIdx = rv[2];
        periodExeOnceIdx = rv[3];
        periodMinStartTime = rv[4];
        for(int i = 5; i < rv.length; i++)
        {
            periodSec[i - 5] = rv[i];
            // Units are tested largest first, so 604800 reads as 1 Week rather than 7 Days and
            // 7200 as 2 Hours; a value such as 90 divides by no unit and shows as 90 Secs.
            if(rv[i] % 604800 == 0)
            {
                if(rv[i] == 604800)
                    periods.add("" + 1 + " " + parent.getProperty("Week"));
                else
                    periods.add("" + (rv[i] / 604800) + " " + parent.getProperty("Weeks"));
            }
            else if(rv[i] % 86400 == 0)
            {
                if(rv[i] == 86400)
                    periods.add("" + 1 + " " + parent.getProperty("Day"));
                else
                    periods.add("" + (rv[i] / 86400) + " " + parent.getProperty("Days"));
            }
            else if(rv[i] % 3600 == 0)
            {
                if(rv[i] == 3600)
                    periods.add("" + 1 + " " + parent.getProperty("Hour"));
                else
                    periods.add("" + (rv[i] / 3600) + " " + parent.getProperty("Hours"));
            }
            else if(rv[i] % 60 == 0)
            {
                if(rv[i] == 60)
                    periods.add("" + 1 + " " + parent.getProperty("Min"));
                else
                    periods.add("" + (rv[i] / 60) + " " + parent.getProperty("Mins"));
            }
            else
            {
                if(rv[i] == 1)
                    periods.add("" + 1 + " " + parent.getProperty("Sec"));
                else
                    periods.add("" + rv[i] + " " + parent.getProperty("Secs"));
            }
        }
        cbxPeriod = new JComboBox(periods);

        Vector priorities = new Vector();
        // Priority list: element 2 is the index base, and each value from element 3 on becomes one
        // label.
        if(!parent.dummyMode)
            rv = parent.device.realDevice.getScheduleValueList(12);
        else
        {
            rv = new int[7];
            rv[0] = 4;
            rv[1] = 1;
            rv[2] = 0;
            rv[3] = 0;
            rv[4] = 30;
            rv[5] = 40;
            rv[6] = 70;
        }
        priorityBaseIdx = rv[2];
        for(int i = 3; i < rv.length; i++)
        {
            // Bands are below 30, 30 to 39, 40 to 69 and 70 to 99; the dummy values 30, 40 and 70
            // fall in the second, third and fourth bands, and a value of 100 or more adds no
            // label.
            if(rv[i] < 30)
                priorities.add(parent.getProperty("taskPriority_low"));
            else if(rv[i] < 40)
                priorities.add(parent.getProperty("taskPriority_normal"));
            else if(rv[i] < 70)
                priorities.add(parent.getProperty("taskPriority_imporved"));
            else if(rv[i] < 100)
                priorities.add(parent.getProperty("taskPriority_high"));
        }
        cbxPriority = new JComboBox(priorities);

        // The group box puts the front view beside panSchedule, which stacks the start time, the
        // controller-init box and panMediaScan; panMediaScan stacks the concurrency box, scan
        // type, priority and period in the order added below, and the buttons sit at the bottom.
        this.getContentPane().setLayout(bdlayThis);
        butCancel.setText(parent.getProperty("ButCancel"));
        butCancel.addActionListener(new TaskScheduleAdd_butCancel_actionAdapter(this));
        butAdd.setText(parent.getProperty("ButtonAdd"));
        butAdd.addActionListener(new TaskScheduleAdd_butAdd_actionAdapter(this));
        labPeriod.setPreferredSize(new Dimension(60, 17));
        labPeriod.setToolTipText("");
        labPeriod.setText(parent.getProperty("taskAdd_period") + ":");
        panPeriod.setLayout(flayPeriod);
        flayPeriod.setAlignment(FlowLayout.LEFT);
        labPriority.setPreferredSize(new Dimension(60, 17));
        labPriority.setText(parent.getProperty("taskAdd_priority") + ":");
        panPriority.setLayout(flayPriority);
        flayPriority.setAlignment(FlowLayout.LEFT);
        gbxSchedule.setLayout(flaySchedule);
        gbxSchedule.setLabel("");
        gbxSchedule.setOpaque(true);
        panMediaScan.setLayout(vlayMediaScan);
        flaySchedule.setAlignment(FlowLayout.LEFT);
        panSchedule.setLayout(vlaySchedule);
        labStartTime.setPreferredSize(new Dimension(60, 17));
        labStartTime.setText(parent.getProperty("taskAdd_startTime") + ":");
        panStartTime.setLayout(flayStartTime);
        // Fixed at 400 by 250, so pack() sizes the dialog around a constant drive view.
        frontView.setMaximumSize(new Dimension(400, 250));
        frontView.setMinimumSize(new Dimension(400, 250));
        frontView.setPreferredSize(new Dimension(400, 250));
        labScanType.setText(parent.getProperty("taskAdd_ScanType") + ":");
        panScanType.setLayout(flayScanType);
        flayScanType.setAlignment(FlowLayout.LEFT);
        chkCtlrInit.setText(parent.getProperty("taskAdd_ExeWhenCtlrInit"));
        panCtlrInit.setLayout(flayCtlrInit);
        flayCtlrInit.setAlignment(FlowLayout.LEFT);
        chkExeConcurrently.setText(parent.getProperty("taskAdd_ExeConcurrently"));
        panExeConcurrently.setLayout(flayExeConcurrently);
        flayExeConcurrently.setAlignment(FlowLayout.LEFT);
        vlayMediaScan.setHgap(0);
        vlayMediaScan.setHorizontalFill(true);
        panMediaScan.add(panExeConcurrently, null);
        panSchedule.add(panStartTime, null);
        panSchedule.add(panCtlrInit, null);
        panStartTime.add(labStartTime, null);
        panStartTime.add(spinStartTime, null);
        panMediaScan.add(panScanType, null);
        panScanType.add(labScanType, null);
        panScanType.add(cbxScanType, null);
        panMediaScan.add(panPriority, null);
        gbxSchedule.add(frontView, null);
        gbxSchedule.add(panSchedule, null);
        panSchedule.add(panMediaScan, null);
        panButton.add(butAdd, null);
        panButton.add(butCancel, null);
        this.getContentPane().add(gbxSchedule, BorderLayout.CENTER);
        this.getContentPane().add(panButton, BorderLayout.SOUTH);
        panPriority.add(labPriority, null);
        panPriority.add(cbxPriority, null);
        panMediaScan.add(panPeriod, null);
        panPeriod.add(labPeriod, null);
        panPeriod.add(cbxPeriod, null);
        panCtlrInit.add(chkCtlrInit, null);
        panExeConcurrently.add(chkExeConcurrently, null);

        // The listener reaches back through its outer reference for the scan-type combo, the front
        // view and mediaScanTarget.
        drivesListener = new MouseListenerOnDrives(this);
        frontView.addMouseListenerOnDrives(drivesListener);
   }

    public void show()
    {
        // Runs on every opening, including the redisplay after a failed add, so no drive stays
        // drawn as selected from an earlier click.
        frontView.unSelectedAllDrives();
        pack();
        setResizable(false);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialogSize = this.getSize();
        // Centres the packed dialog: a 400-wide dialog on a 1280-wide screen sits at x = 440.
        this.setLocation((screenSize.width - dialogSize.width) / 2, (screenSize.height - dialogSize.height) / 2);
        // setVisible(true) would come back here through Component.show(), so Dialog.show() shows it.
        super.show();
    }

    /**
     * Static nested class, so it reaches the dialog only through the outer reference passed to its
     * constructor.
     */
    static class MouseListenerOnDrives extends MouseInputAdapter
    {
        // listener for frontview
        private final TaskScheduleAdd outer;
        MouseListenerOnDrives(TaskScheduleAdd outer)
        {
            this.outer = outer;
        }

        public void mouseClicked(MouseEvent e)
        {
            // The event source is cast to a JTable whose cells hold DummyDrive objects, and the
            // cell under the click gives the drive.
            JTable table = (JTable)e.getSource();
            int row = table.rowAtPoint(new Point(e.getX(), e.getY()));
            int col = table.columnAtPoint(new Point(e.getX(), e.getY()));
            DummyDrive drv = (DummyDrive)table.getValueAt(row, col);

            outer.frontView.unSelectedAllDrives();
            // The target is reset first, so for the three scan types not handled below a click
            // leaves it at 0.
            outer.mediaScanTarget = 0;
            if(outer.cbxScanType.getSelectedItem().toString().equals(outer.parent.getProperty("taskAdd_ScanTypeSlot")))
            {
                // For a slot scan, only a drive with status 1 is marked, and its slot becomes the
                // target; any other status sets the target to -1.
                if(drv.status == 1)
                {
                    drv.selected = true;
                    outer.mediaScanTarget = drv.slot;
                }
                else
                    outer.mediaScanTarget = -1;
            }
            else if(outer.cbxScanType.getSelectedItem().toString().equals(outer.parent.getProperty("taskAdd_ScanTypeLd")))
            {
                // A drive whose logical ID is 0 sets the target to -1; otherwise the front view
                // highlights by that ID and the ID becomes the target.
                if(drv.logicalDriveID != 0)
                {
                    outer.frontView.setSelectedByLDLVID(drv.logicalDriveID);
                    outer.mediaScanTarget = drv.logicalDriveID;
                }
                else
                    outer.mediaScanTarget = -1;
            }
            // Repaints after the selection flags change so that the new selection shows.
            outer.frontView.repaint();
        }
    }
}
