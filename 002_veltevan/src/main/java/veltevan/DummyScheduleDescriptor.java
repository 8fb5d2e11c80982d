package veltevan;

import autoraidclass.data.ScheduleDescriptor;

/**
 * A scheduled task of the device, built from the controller's descriptor or, in demo mode, from
 * the values of the schedule view.
 */
public class DummyScheduleDescriptor {
  MainFrame parent;
  DummyDevice device;
  ScheduleDescriptor realTask;
  int id;
  long startingTime;
  int period;
  boolean isExeOnCtlrInit = false;
  String identifierString = "";
  String description = "";
  DummyScheduleMediaScan parameter = new DummyScheduleMediaScan(0);

  public DummyScheduleDescriptor(MainFrame parent, DummyDevice device, ScheduleDescriptor realTask) {
    this.parent = parent;
    this.device = device;
    this.realTask = realTask;
  }

  public DummyScheduleDescriptor(MainFrame parent, DummyDevice device, int id, int idType,
                                 long startSec, int period, String identifierString,
                                 String description) {
    this.parent = parent;
    this.device = device;
    this.id = id;
    this.startingTime = startSec;
    this.period = period;
    this.identifierString = identifierString;
    this.description = description;
    parameter = new DummyScheduleMediaScan(idType);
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
