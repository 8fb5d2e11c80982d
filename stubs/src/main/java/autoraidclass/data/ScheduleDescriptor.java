/*
 * Stand-in for the RAID agent library (autoraidclass): a task the simulated controller has
 * scheduled, a media scan: its start, period (seconds, 0 once), priority value and target (id
 * type 0 a drive {channel, id, lun}, 1 a slot {slot}, 17 a logical drive {id}, 18 global spares,
 * 25 assigned drives, 26 eligible drives).
 */
package autoraidclass.data;

import java.util.Date;

public class ScheduleDescriptor {
  int id;
  boolean ctlrInit, concurrent;
  Date start;
  int period, priority, idType;
  int[] argv;

  public ScheduleDescriptor(int id, boolean ctlrInit, Date start, int period, boolean concurrent, int priority,
                            int idType, int[] argv) {
    this.id = id;
    this.ctlrInit = ctlrInit;
    this.start = start;
    this.period = period;
    this.concurrent = concurrent;
    this.priority = priority;
    this.idType = idType;
    this.argv = argv;
  }

  public int getId() {
    return id;
  }

  public boolean getIsExeOnCtlrInit() {
    return ctlrInit;
  }

  public Date getStartTime() {
    return start;
  }

  public int getPeriod() {
    return period;
  }

  public boolean getIsExeConcurrently() {
    return concurrent;
  }

  public int getPriority() {
    return priority;
  }

  public int getIdentifierType() {
    return idType;
  }

  /** The target: {channel, id, lun} of a drive, {slot}, {logical drive id}, or null. */
  public int[] getArgv() {
    return argv;
  }
}
