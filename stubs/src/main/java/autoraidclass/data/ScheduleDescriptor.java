/*
 * Stand-in for the RAID agent library (autoraidclass): a task the simulated controller has
 * scheduled, a media scan: its start, period index, priority and target (id type 0 a drive
 * {channel, id, lun}, 17 a logical drive {id}, 18 global spares, 25 assigned drives, 26 eligible
 * drives).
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
}
