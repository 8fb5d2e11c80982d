/*
 * Builds a Swing form for adding or editing a media-scan schedule, then sends it to the real
 * device or, in dummy mode, builds a DummyScheduleDescriptor from it. jbInit fills the period and
 * priority combos from value lists, turning seconds into readable units, and lays out a drive
 * view, a start-time spinner, checkboxes and buttons. show(int) resets the form for a new entry
 * (-1) or loads an existing task, and picks which of Add and Apply is visible. The scan-type combo
 * and clicks on drives in FrontViewPane both write the shared mediaScanTarget, and setSchedule
 * writes nothing while it is -1. The adapter classes at the end pass Swing events to the view's
 * handlers.
 */
package veltevan.schedule;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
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
import veltevan.DummyScheduleDescriptor;
import veltevan.DummyScheduleMediaScan;
import veltevan.MainFrame;
import veltevan.view.FrontViewPane;
import veltevan.view.layout.PanelTitle;

public class TaskScheduleView extends JPanel {
  MainFrame parent;
  TaskScheduleListPanel panList;

  /**
   * Holds the task loaded by show for an edit; it is read only inside show and is left as it was
   * in add mode.
   */
  DummyScheduleDescriptor scheduleData;

  BorderLayout bdlayThis = new BorderLayout();
  JLabel labPriority = new JLabel();
  FlowLayout flayPriority = new FlowLayout();
  JComboBox cbxPriority;
  JPanel panPriority = new JPanel();
  FlowLayout flayPeriod = new FlowLayout();
  JLabel labPeriod = new JLabel();
  JComboBox cbxPeriod;
  JPanel panPeriod = new JPanel();
  JButton butApply = new JButton();
  JButton butAdd = new JButton();
  JPanel panButton = new JPanel();

  /**
   * These three are filled from entries 2, 3 and 4 of the period value list in jbInit.
   */
  int periodBaseIdx = 0;
  int periodExeOnceIdx = 0;
  int periodMinStartTime = 0;
  /**
   * Seconds for each period combo entry by index; entry 0 is the ExeOnce choice with 0 seconds,
   * which lets show map a stored period back to a combo index by searching this array.
   */
  int[] periodSec;

  /**
   * Taken from entry 2 of the priority list; in device mode it is added to the priority combo
   * index to form the value passed to setMediaScanSchedule.
   */
  int priorityBaseIdx = 0;
  /** The priority value list: the values start at index 3. */
  int[] priorityValues;

  GroupBox gbxSchedule = new GroupBox();
  JPanel panSchedule = new JPanel();
  JPanel panMediaScan = new JPanel();
  VerticalFlowLayout vlayMediaScan = new VerticalFlowLayout();
  FlowLayout flaySchedule = new FlowLayout();
  VerticalFlowLayout vlaySchedule = new VerticalFlowLayout();
  JPanel panStartTime = new JPanel();
  JLabel labStartTime = new JLabel();
  SpinnerDateModel dmStartTime = new SpinnerDateModel();
  JSpinner spinStartTime = new JSpinner(dmStartTime);
  FlowLayout flayStartTime = new FlowLayout();
  FrontViewPane frontView;
  JPanel panScanType = new JPanel();
  JLabel labScanType = new JLabel();
  JComboBox cbxScanType;
  FlowLayout flayScanType = new FlowLayout();
  JPanel panCtlrInit = new JPanel();
  JCheckBox chkCtlrInit = new JCheckBox();
  JPanel panExeConcurrently = new JPanel();
  JCheckBox chkExeConcurrently = new JCheckBox();
  FlowLayout flayCtlrInit = new FlowLayout();
  FlowLayout flayExeConcurrently = new FlowLayout();

  MouseListenerOnDrives drivesListener;

  PanelTitle panViewTitle;

  /**
   * -1 means no target and stops setSchedule and Apply from doing anything; 0 is used by spare,
   * assigned and eligible scans; otherwise it holds a drive slot or a logical drive id, depending
   * on the scan type.
   */
  int mediaScanTarget = -1;
  /**
   * The id passed to show: -1 in add mode, otherwise the schedule id that Apply passes to
   * setSchedule.
   */
  int taskId = -1;
  //constructor
  public TaskScheduleView(MainFrame frame, TaskScheduleListPanel listPanel) {
    parent = frame;
    panList = listPanel;
    // If jbInit throws, the stack trace is printed and construction still returns.
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Add passes 0 as the schedule id, while Apply passes the edited taskId.
   */
  void butAdd_actionPerformed(ActionEvent e) {
    setSchedule(0);
  }

  void butApply_actionPerformed(ActionEvent e) {
    // An edit is done as a delete of the listed schedule followed by an add under the same taskId;
    // the delete waits for a schedule that setSchedule can write, so none is lost.
    if (panMediaScan.isVisible() && mediaScanTarget != -1) {
      panList.deleteSchedule_ActionPerformed();
      setSchedule(taskId);
    }
  }

  /**
   * Works on the outer view through the reference it is given: each click rewrites mediaScanTarget
   * and the selection drawn in frontView, according to the current scan type.
   */
  static class MouseListenerOnDrives extends MouseInputAdapter {
    private final TaskScheduleView outerView;
    MouseListenerOnDrives(TaskScheduleView outerView){
      this.outerView=outerView;
    }
    /**
     * Every click first clears all drive selection and the target, so clicking an ineligible drive
     * after a valid one leaves no target rather than the earlier pick.
     */
    public void mouseClicked(MouseEvent e) {
      JTable table = (JTable)e.getSource();
      int row = table.rowAtPoint(new java.awt.Point(e.getX(), e.getY()));
      int col = table.columnAtPoint(new java.awt.Point(e.getX(), e.getY()));

      // The cast relies on the drive table in frontView holding DummyDrive objects in its cells.
      DummyDrive value = (DummyDrive)table.getValueAt(row, col);
      outerView.frontView.unSelectedAllDrives();
      outerView.frontView.showSelected = true;
      outerView.mediaScanTarget = -1;
      if (outerView.cbxScanType.getSelectedItem().toString().equals(outerView.parent.getProperty("taskAdd_ScanTypeSlot"))) {
        // Only a good drive (status 1) can be a slot target. Clicking any other drive leaves
        // mediaScanTarget at -1, which blocks saving.
        if (value.status == 1) {
          value.selected = true;
          outerView.mediaScanTarget = value.slot;
        }
      } else if (outerView.cbxScanType.getSelectedItem().toString().equals(outerView.parent.getProperty("taskAdd_ScanTypeLd"))) {
        // A drive whose logicalDriveID is 0 gives no LD pick; otherwise frontView selects by that
        // id and the id becomes the target.
        if (value.logicalDriveID != 0) {
          outerView.frontView.setSelectedByLDLVID(value.logicalDriveID);
          outerView.mediaScanTarget = value.logicalDriveID;
        }
      } else {
        // Spare, assigned and eligible scans need no drive pick and keep their target of 0.
        outerView.mediaScanTarget = 0;
      }
      outerView.frontView.repaint();
    }
  }
  /**
   * Runs on each scan type change and once from jbInit with a null event, which it never reads. It
   * clears any drive pick and sets the target to -1, then sets the frontView mode for the type;
   * spare, assigned and eligible scans set the target to 0 at once because they need no drive
   * click.
   */
  void cbxScanType_itemStateChanged(ItemEvent e) {
    frontView.unSelectedAllDrives();
    frontView.showSelected = true;
    mediaScanTarget = -1;
    if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeSlot"))) {
      frontView.setViewMode(0);
    } else if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeLd"))) {
      frontView.setViewMode(1);
    } else if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeGSpare"))) {
      frontView.setViewMode(5);
      mediaScanTarget = 0;
    } else if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeAssignDrive"))) {
      frontView.setViewMode(3);
      mediaScanTarget = 0;
    } else if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeEligibleDrive"))) {
      frontView.setViewMode(6);
      mediaScanTarget = 0;
    }
    frontView.repaint();
  }

  /**
   * The combos are built first because their items come from device or dummy value lists; the
   * panels are laid out next, and the drive view is synced with the first scan type last.
   */
  private void jbInit() throws Exception {
    frontView = new FrontViewPane(parent);
    frontView.setViewMode(0);
    // The order added here fixes combo indexes 0 to 4 (slot, LD, spare, assigned, eligible), which
    // show selects by number.
    Vector scanTypes = new Vector();
    flayStartTime.setAlignment(FlowLayout.LEFT);
    flayStartTime.setHgap(5);
    spinStartTime.setMinimumSize(new Dimension(129,22));
    spinStartTime.setPreferredSize(new Dimension(150,22));
    scanTypes.add(parent.getProperty("taskAdd_ScanTypeSlot"));
    scanTypes.add(parent.getProperty("taskAdd_ScanTypeLd"));
    scanTypes.add(parent.getProperty("taskAdd_ScanTypeGSpare"));
    scanTypes.add(parent.getProperty("taskAdd_ScanTypeAssignDrive"));
    scanTypes.add(parent.getProperty("taskAdd_ScanTypeEligibleDrive"));
    cbxScanType = new JComboBox(scanTypes);
    cbxScanType.addItemListener(new TaskScheduleView_cbxScanType_itemAdapter(this));

    Vector periods = new Vector();
    int[] rv;
    // Entries from index 5 on are period lengths in seconds, as the unit formatting below treats
    // them.
    if (!parent.dummyMode) {
      // schedule period values
      rv = parent.device.realDevice.getScheduleValueList(20);
    } else {
      rv = new int[10];
      rv[0] = 5; rv[1] = 4; rv[2] = 1;
      rv[3] = 0; rv[4] = 1; rv[5] = 1;
      rv[6] = 60; rv[7] = 3600; rv[8] = 86400;
      rv[9] = 604800;
    }
    // periodSec has one slot per combo entry: index 0 for ExeOnce and one for each value from
    // rv[5] on. The dummy list of 10 values gives 6 entries: 0, 1, 60, 3600, 86400 and 604800,
    // shown as ExeOnce, 1 Sec, 1 Min, 1 Hour, 1 Day and 1 Week.
    periodSec = new int[rv.length - 4 ];
    periodSec[0] = 0;
    periods.add(parent.getProperty("ExeOnce"));
    periodBaseIdx = rv[2];
    periodExeOnceIdx = rv[3];
    periodMinStartTime = rv[4];
    for (int i = 5; i < rv.length; i++) {
      periodSec[i-4] = rv[i];
      // Units are tried from largest to smallest, so a multiple of a week is not shown as days.
      // For example 1209600 gives 2 Weeks, 172800 gives 2 Days, 7200 gives 2 Hours and 90 falls
      // through to 90 Secs.
      if ((rv[i] % (86400*7)) == 0){
        if(rv[i] == 86400*7){
          periods.add("1 "+parent.getProperty("Week"));
        }else{
          periods.add((rv[i] / (86400*7)) + " " + parent.getProperty("Weeks"));
        }
      } else if ((rv[i] % 86400) == 0) {
        if (rv[i] == 86400) {
          periods.add("1 "+parent.getProperty("Day"));
        } else {
          periods.add((rv[i] / 86400) + " " + parent.getProperty("Days"));
        }
      } else if ((rv[i] % 3600) == 0) {
        if (rv[i] == 3600) {
          periods.add("1 "+parent.getProperty("Hour"));
        } else {
          periods.add((rv[i] / 3600) + " " + parent.getProperty("Hours"));
        }
      } else if ((rv[i] % 60) == 0) {
        if (rv[i] == 60) {
          periods.add("1 "+parent.getProperty("Min"));
        } else {
          periods.add((rv[i] / 60) + " " + parent.getProperty("Mins"));
        }

      } else if (rv[i] == 1) {
        periods.add("1 "+parent.getProperty("Sec"));
      } else {
        periods.add(rv[i] + " " + parent.getProperty("Secs"));
      }
    }
    cbxPeriod = new JComboBox(periods);

    Vector priorities = new Vector();
    // The priority list is read the same way. Each value from index 3 on is shown as the label of
    // its band: below 30, 30 to 39, 40 to 69, or 70 to 99. The dummy values 0, 30, 40 and 70 give
    // one entry per band.
    if (!parent.dummyMode) {
      // background priority values
      rv = parent.device.realDevice.getScheduleValueList(12);
    } else {
      rv = new int[7];
      rv[0] = 4; rv[1] = 1; rv[2] = 0;
      rv[3] = 0; rv[4] = 30; rv[5] = 40;
      rv[6] = 70;
    }
    priorityBaseIdx = rv[2];
    for (int i = 3; i < rv.length; i++) {
      if (rv[i] < 30) {
        priorities.add(parent.getProperty("taskPriority_low"));
      } else if (rv[i] < 40) {
        priorities.add(parent.getProperty("taskPriority_normal"));
      } else if (rv[i] < 70) {
        priorities.add(parent.getProperty("taskPriority_imporved"));
      } else if (rv[i] < 100) {
        priorities.add(parent.getProperty("taskPriority_high"));
      }
    }
    cbxPriority = new JComboBox(priorities);
    // The whole list is kept, so a dummy-mode save reads priorityValues[3 + combo index].
    priorityValues = rv;

    setLayout(bdlayThis);
    butApply.setText(parent.getProperty("ButApply"));
    butApply.addActionListener(new TaskScheduleView_butApply_actionAdapter(this));
    butAdd.setText(parent.getProperty("ButtonAdd"));
    butAdd.addActionListener(new TaskScheduleView_butAdd_actionAdapter(this));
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
    frontView.setMaximumSize(new Dimension(400, 250));
    frontView.setMinimumSize(new Dimension(400, 250));
    frontView.setPreferredSize(new Dimension(400, 250));
    labScanType.setText(parent.getProperty("taskAdd_ScanType")+":");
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
    panButton.add(butApply, null);

    // The title starts as the edit title; show sets it again for each mode.
    panViewTitle = new PanelTitle(parent, parent.getProperty("panEditTitle"));
    add(panViewTitle, BorderLayout.NORTH);
    add(gbxSchedule, BorderLayout.CENTER);
    add(panButton, BorderLayout.SOUTH);

    panPriority.add(labPriority, null);
    panPriority.add(cbxPriority, null);
    panMediaScan.add(panPeriod, null);
    panPeriod.add(labPeriod, null);
    panPeriod.add(cbxPeriod, null);
    panCtlrInit.add(chkCtlrInit, null);
    panExeConcurrently.add(chkExeConcurrently, null);

    // A single listener instance is registered on the drives in frontView and writes back into
    // this view.
    drivesListener = new MouseListenerOnDrives(this);
    frontView.addMouseListenerOnDrives(drivesListener);
    setBackground(parent.mainBackground);
    gbxSchedule.setBackground(parent.mainBackground);
    panButton.setBackground(parent.mainBackground);
    panCtlrInit.setBackground(parent.mainBackground);
    panExeConcurrently.setBackground(parent.mainBackground);
    panMediaScan.setBackground(parent.mainBackground);
    panPeriod.setBackground(parent.mainBackground);
    panPriority.setBackground(parent.mainBackground);
    panScanType.setBackground(parent.mainBackground);
    panSchedule.setBackground(parent.mainBackground);
    panStartTime.setBackground(parent.mainBackground);
    butAdd.setBackground(parent.buttonColor);
    butApply.setBackground(parent.buttonColor);
    chkCtlrInit.setBackground(parent.mainBackground);
    chkExeConcurrently.setBackground(parent.mainBackground);

    // Syncs the view mode and target with the first scan type, giving mode 0 and target -1 before
    // the view is first shown.
    cbxScanType_itemStateChanged(null);
  }

  /**
   * Writes the form as one media-scan schedule with the given id. Nothing is written and no
   * message appears when the scan panel is hidden or mediaScanTarget is -1. On success a message
   * is shown and the list selection is cleared; any exception shows a failure message instead.
   */
  void setSchedule(int scheduleId) {
    if (!parent.dummyMode) {
      try{
        // Reloads tasks before the write; an exception here is ignored and the write is still
        // tried.
        parent.device.initTasks();
      }catch(Exception ex1){
      }
      if (panMediaScan.isVisible()) {
        if (mediaScanTarget != -1) {
          int idType = 0;
          int[] argv = null;
          DummyDrive disk;
          try {
            // A slot scan sends the channel, SCSI id and LUN of the target drive under id type 0;
            // show maps these back to a slot by channel and SCSI id.
            if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeSlot"))) {
              idType = 0;
              argv = new int[3];
              disk = parent.device.getDrive(mediaScanTarget);
              argv[0] = disk.realDrive.getPhysicalChannelNumber();
              argv[1] = disk.realDrive.getScsiID();
              argv[2] = disk.realDrive.getScsiLun();
            } else if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeLd"))) {
              idType = 17;
              argv = new int[1];
              argv[0] = mediaScanTarget;
            } else if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeGSpare"))) {
              // Spare, assigned and eligible scans send no argument array.
              idType = 18;
            } else if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeAssignDrive"))) {
              idType = 25;
            } else if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeEligibleDrive"))) {
              idType = 26;
            }
            // Device mode passes the raw period combo index and the priority base plus index.
            // Dummy mode below keeps the period in seconds and the priority value instead.
            parent.device.realDevice.setMediaScanSchedule(parent.device.taskSeqNum, scheduleId,
                                             chkCtlrInit.isSelected(), dmStartTime.getDate(),
                                             cbxPeriod.getSelectedIndex(),
                                             chkExeConcurrently.isSelected(),
                                             (priorityBaseIdx + cbxPriority.getSelectedIndex()),
                                             idType, argv);

            // Reloads the device tasks after the write, before the list selection is cleared.
            parent.device.initTasks();
            parent.msg.showMessageDialog(parent.getProperty("ScheduleMsg_addScheduleSuccess"), parent.getProperty("Schedule_newSchedule"), JOptionPane.INFORMATION_MESSAGE);
            panList.setListSelectRow(-1);
          }
          catch (Exception ex) {
            ex.printStackTrace();
            // Keeps the form shown with its current values under the failure message.
            setVisible(true);
            parent.msg.showMessageDialog(parent.getProperty("ScheduleMsg_addScheduleFail"), parent.getProperty("Schedule_newSchedule"), JOptionPane.WARNING_MESSAGE);
          }
        }
      }
    } else {
      if (panMediaScan.isVisible()) {
        if (mediaScanTarget != -1) {
          int idType = 0;
          int[] argv = null;
          try {
            if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeSlot"))) {
              // Dummy mode stores the slot itself under id type 1, which show reads back with
              // getSlotNum.
              idType = 1;
              argv = new int[1];
              argv[0] = mediaScanTarget;
            } else if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeLd"))) {
              idType = 17;
              argv = new int[1];
              argv[0] = mediaScanTarget;
            } else if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeGSpare"))) {
              idType = 18;
            } else if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeAssignDrive"))) {
              idType = 25;
            } else if (cbxScanType.getSelectedItem().toString().equals(parent.getProperty("taskAdd_ScanTypeEligibleDrive"))) {
              idType = 26;
            }
            System.out.println(dmStartTime.getDate());
            // The start time is passed as whole seconds since the epoch, which matches the
            // multiply by 1000 in show. With the dummy lists, period index 2 passes 60 seconds and
            // priority index 1 passes priorityValues[4], which is 30.
            new DummyScheduleDescriptor(parent, parent.device, scheduleId, idType,
                dmStartTime.getDate().getTime()/1000 ,
                periodSec[cbxPeriod.getSelectedIndex()], "MediaScan", "Media Scan",
                chkCtlrInit.isSelected(), chkExeConcurrently.isSelected(),
                priorityValues[3 + cbxPriority.getSelectedIndex()], argv);
            parent.msg.showMessageDialog(parent.getProperty("ScheduleMsg_addScheduleSuccess"), parent.getProperty("Schedule_newSchedule"), JOptionPane.INFORMATION_MESSAGE);
            panList.setListSelectRow(-1);
          }
          catch (Exception ex) {
            ex.printStackTrace();
            setVisible(true);
            parent.msg.showMessageDialog(parent.getProperty("ScheduleMsg_addScheduleFail"), parent.getProperty("Schedule_newSchedule"), JOptionPane.WARNING_MESSAGE);
          }
        }
      }
    }
  }

  /**
   * Prepares the form for add (newTaskId -1) or for edit, then revalidates and shows it. In both
   * cases the drive view is cleared and set to mode 0 first. Add resets every control to its
   * default; edit loads the task from the device and, for a media scan, restores the scan type,
   * drive pick, concurrency and priority.
   */
  public void show(int newTaskId) {
    taskId = newTaskId;
    frontView.unSelectedAllDrives();
    frontView.showSelected = false;
    frontView.setViewMode(0);
    if (newTaskId == -1) {
      butApply.setVisible(false);
      butAdd.setVisible(true);
      panViewTitle.setTitle(parent.getProperty("panAddTitle"));
      // a new schedule is a media scan; an edit of another kind has hidden its controls
      panMediaScan.setVisible(true);

      //set default
      dmStartTime.setValue(new Date());
      spinStartTime.setModel(dmStartTime);
      chkCtlrInit.setSelected(false);
      cbxPeriod.setSelectedIndex(0);
      cbxScanType.setSelectedIndex(0);
      chkExeConcurrently.setSelected(false);
      cbxPriority.setSelectedIndex(0);
    } else {
      butApply.setVisible(true);
      butAdd.setVisible(false);
      panViewTitle.setTitle(parent.getProperty("panEditTitle"));

      //data
      scheduleData = parent.device.getScheduledTask(newTaskId);

      if (scheduleData != null) {
        // Stored start times are in seconds; the 1000L keeps the multiply in long arithmetic, so
        // large times do not overflow int.
        dmStartTime.setValue(new Date(scheduleData.getStartingTime()*1000L));
        spinStartTime.setModel(dmStartTime);
        chkCtlrInit.setSelected(scheduleData.getIsExeOnCtlrInit());
        // Finds the combo index whose seconds equal the stored period; a period of 0 matches the
        // ExeOnce entry at index 0.
        int i, secs = scheduleData.getPeriod();
        for(i=0; i < periodSec.length; i++)
          if(periodSec[i] == secs) break;
        cbxPeriod.setSelectedIndex(i);
        // Stays hidden unless the task is a media scan, and setSchedule and Apply do nothing while
        // it is hidden.
        panMediaScan.setVisible(false);
        ArrayList disks;
        if (scheduleData.getIdentifierString().equals("MediaScan")) {
          panMediaScan.setVisible(true);
          DummyScheduleMediaScan parameterData = (DummyScheduleMediaScan)scheduleData.getParameter();
          chkExeConcurrently.setSelected(parameterData.getIsExeConcurrently());
          frontView.showSelected = true;
          // Each case selects the scan type before it sets the drive selection and the target,
          // because a change of scan type runs cbxScanType_itemStateChanged, which clears the
          // selection and resets the target.
          switch (parameterData.getIdentifierType()) {
            case 0: {
              // find the slot of the drive on the stored channel and SCSI id
              cbxScanType.setSelectedIndex(0);
              // Searches all known drives for a real drive on the stored channel and SCSI id; with
              // no match slot stays -1, which leaves no target and makes Apply do nothing.
              disks = new ArrayList(parent.device.drives.values());
              int slot = -1;
              for (int j = 0; j < disks.size(); j++) {
                DummyDrive disk = (DummyDrive)disks.get(j);
                if (disk.realDrive != null
                    && disk.realDrive.getPhysicalChannelNumber() == parameterData.getLogicalChannelNumber()
                    && disk.realDrive.getScsiID() == parameterData.getLogicalDriveId()) {
                  slot = disk.slot;
                  break;
                }
              }
              frontView.setSelectedBySlot(slot);
              mediaScanTarget = slot;
              break;
            }
            case 1:
              cbxScanType.setSelectedIndex(0);
              frontView.setSelectedBySlot(parameterData.getSlotNum());
              mediaScanTarget = parameterData.getSlotNum();
              break;
            case 17:
              cbxScanType.setSelectedIndex(1);
              frontView.setSelectedByLDLVID(parameterData.getLdId());
              mediaScanTarget = parameterData.getLdId();
              break;
            case 18:
              cbxScanType.setSelectedIndex(2);
              break;
            case 25:
              cbxScanType.setSelectedIndex(3);
              break;
            case 26:
              cbxScanType.setSelectedIndex(4);
              break;
          }
          // Maps the stored value to a band with the same limits used in jbInit; the index matches
          // the combo only when the combo holds one entry per band in order, as it does for the
          // dummy list.
          if (parameterData.getPriority() < 30) {
            cbxPriority.setSelectedIndex(0);
          } else if (parameterData.getPriority() < 40) {
            cbxPriority.setSelectedIndex(1);
          } else if (parameterData.getPriority() < 70) {
            cbxPriority.setSelectedIndex(2);
          } else if (parameterData.getPriority() < 100) {
            cbxPriority.setSelectedIndex(3);
          }
        }
      }
    }
    // revalidate lays out again the controls whose visibility changed, and then super.setVisible
    // shows the panel.
    this.revalidate();
    super.setVisible(true);
  }
}

/**
 * Passes Apply clicks to butApply_actionPerformed; registered in jbInit.
 */
class TaskScheduleView_butApply_actionAdapter implements java.awt.event.ActionListener {
  TaskScheduleView adaptee;

  TaskScheduleView_butApply_actionAdapter(TaskScheduleView adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.butApply_actionPerformed(e);
  }
}

/**
 * Passes Add clicks to butAdd_actionPerformed; registered in jbInit.
 */
class TaskScheduleView_butAdd_actionAdapter implements java.awt.event.ActionListener {
  TaskScheduleView adaptee;

  TaskScheduleView_butAdd_actionAdapter(TaskScheduleView adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.butAdd_actionPerformed(e);
  }
}

/**
 * Passes scan-type combo changes to cbxScanType_itemStateChanged; registered in jbInit.
 */
class TaskScheduleView_cbxScanType_itemAdapter implements java.awt.event.ItemListener {
  TaskScheduleView adaptee;

  TaskScheduleView_cbxScanType_itemAdapter(TaskScheduleView adaptee) {
    this.adaptee = adaptee;
  }

  public void itemStateChanged(ItemEvent e) {
    adaptee.cbxScanType_itemStateChanged(e);
  }
}
