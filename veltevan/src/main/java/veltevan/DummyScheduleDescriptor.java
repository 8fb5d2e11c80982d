package veltevan;

import autoraidclass.data.ScheduleDescriptor;

import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * A scheduled task of the device, built from the controller's descriptor or, in demo mode, from
 * the values of the schedule view. It registers itself in device.tasks under its id and adds its
 * row (id, type, start time, period, description) to device.tmodTaskList.
 */
public class DummyScheduleDescriptor {
  MainFrame parent;
  DummyDevice device;
  ScheduleDescriptor realTask;
  int id;
  /** Seconds since 1970. */
  long startingTime;
  /** Seconds; 0 runs once. */
  int period;
  boolean isExeOnCtlrInit = false;
  String identifierString = "";
  String description = "";
  DummyScheduleMediaScan parameter;

  public DummyScheduleDescriptor(MainFrame parent, DummyDevice device, ScheduleDescriptor realTask) {
    this(parent, device, realTask.getId(), realTask.getIdentifierType(),
         realTask.getStartTime().getTime() / 1000, realTask.getPeriod(), "MediaScan",
         parent.getProperty("taskAdd_title"), realTask.getIsExeOnCtlrInit(),
         realTask.getIsExeConcurrently(), realTask.getPriority(), realTask.getArgv());
    this.realTask = realTask;
  }

  /** Id 0 gives a new schedule the lowest free id (demo mode). */
  public DummyScheduleDescriptor(MainFrame parent, DummyDevice device, int id, int idType,
                                 long startSec, int period, String identifierString,
                                 String description, boolean isExeOnCtlrInit,
                                 boolean isExeConcurrently, int priority, int[] argv) {
    this.parent = parent;
    this.device = device;
    this.startingTime = startSec;
    this.period = period;
    this.identifierString = identifierString;
    this.description = description;
    this.isExeOnCtlrInit = isExeOnCtlrInit;
    parameter = new DummyScheduleMediaScan(idType, argv, isExeConcurrently, priority);
    if (id == 0) {
      id = 1;
      while (device.tasks.containsKey(new Integer(id))) {
        id++;
      }
    }
    this.id = id;
    device.tasks.put(new Integer(id), this);
    Vector row = new Vector();
    row.add(new Integer(id));
    row.add(identifierString);
    row.add(DateFormat.getDateTimeInstance().format(new Date(startSec * 1000L)));
    row.add(getPeriodString());
    row.add(description);
    device.tmodTaskList.addRow(row);
  }

  /** "Once", or the period in its largest whole unit, e.g. "1 Week" or "2 Days". */
  String getPeriodString() {
    if (period == 0) {
      return parent.getProperty("ExeOnce");
    }
    int[] units = {604800, 86400, 3600, 60, 1};
    String[] keys = {"Week", "Day", "Hour", "Min", "Sec"};
    int i = 0;
    while (period % units[i] != 0) {
      i++;
    }
    int count = period / units[i];
    return count + " " + parent.getProperty(count == 1 ? keys[i] : keys[i] + "s");
  }

  public long getStartingTime() {
    return startingTime;
  }

  public boolean getIsExeOnCtlrInit() {
    return isExeOnCtlrInit;
  }

  public int getPeriod() {
    return period;
  }

  public String getIdentifierString() {
    return identifierString;
  }

  public Object getParameter() {
    return parameter;
  }
}
