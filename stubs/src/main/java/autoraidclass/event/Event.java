/*
 * Stand-in for the RAID agent library (autoraidclass): an event the controller reports. evtType:
 * 1 the controller, 17 a drive, 33 a logical drive or volume. Codes of logical drive events: 2
 * deleted, 0x20 created, 0x21 changed (codes up to 0x11 are failures); other events use 0x21.
 */
package autoraidclass.event;

import java.util.Date;

public class Event {
  public int evtType;
  int code;
  int chl, id, lun;
  int ldId;
  boolean isLV;
  final Date time = new Date();
  final String text;

  public Event(int evtType, int code, String text) {
    this.evtType = evtType;
    this.code = code;
    this.text = text;
  }

  /** A drive event. */
  public Event(int code, int chl, int id, int lun, String text) {
    this(17, code, text);
    this.chl = chl;
    this.id = id;
    this.lun = lun;
  }

  /** A logical drive or logical volume event. */
  public Event(int code, int ldId, boolean isLV, String text) {
    this(33, code, text);
    this.ldId = ldId;
    this.isLV = isLV;
  }

  public int Controller_getCode() {
    return code;
  }

  public int Drive_getLogicalChlNum() {
    return chl;
  }

  public int Drive_getScsiID() {
    return id;
  }

  public int Drive_getScsiLun() {
    return lun;
  }

  public int LD_getCode() {
    return code;
  }

  public int LD_getLDId() {
    return ldId;
  }

  public boolean LD_isLV() {
    return isLV;
  }

  public Date getTime() {
    return time;
  }

  /** 1 information, 2 warning (a failed or aborted command, codes up to 0x11). */
  public int getSeverity() {
    return code <= 0x11 ? 2 : 1;
  }

  public String getText() {
    return text;
  }

  public String toString() {
    return time + " " + text;
  }
}
