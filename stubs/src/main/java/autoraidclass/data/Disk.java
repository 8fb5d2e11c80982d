/*
 * Stand-in for the RAID agent library (autoraidclass): a disk of the simulated controller.
 * Sizes are in MB. Status: 1 in a logical drive, 2 unused, 3 local spare, 9 global spare,
 * 19 copying; state bit 0: media scan running. A media scan or a copy takes size/10 ms.
 */
package autoraidclass.data;

import autoraidclass.AgentException;
import autoraidclass.EIException;
import autoraidclass.event.Event;

import java.util.ArrayList;
import java.util.TimerTask;

public class Disk extends EIObject {
  int slot, channel, scsiId, lun;
  long size;
  long reservedSpace;
  int status = 2;
  int state;
  int ldId;
  /** The disk a copy comes from: channel, id, lun. */
  int[] cloned = {-1, -1, -1};
  private TimerTask job;

  Disk(Controller controller, int slot, int channel, int scsiId, long size) {
    this.controller = controller;
    this.slot = slot;
    this.channel = channel;
    this.scsiId = scsiId;
    this.size = size;
  }

  public int getSlotNumber() {
    return slot;
  }

  public int getPhysicalChannelNumber() {
    return channel;
  }

  public int getLogicalChannelNumber() {
    return channel;
  }

  public int getScsiID() {
    return scsiId;
  }

  public int getScsiLun() {
    return lun;
  }

  /** No second path to the disk. */
  public int getAltPathLogicalDriveNo() {
    return -1;
  }

  public String getVendor() {
    return "FCDISK " + size / 1000 + "G";
  }

  public String getSpeedString() {
    return "2 GHz";
  }

  public long getDiskSize() {
    return size;
  }

  public int getDriveState() {
    return state;
  }

  public int getDriveStatus() {
    return status;
  }

  public int getLogicalDriveID() {
    return ldId;
  }

  public int getLdChannelNumOfCloned() {
    return cloned[0];
  }

  public int getScsiIDOfCloned() {
    return cloned[1];
  }

  public int getScsiLunOfCloned() {
    return cloned[2];
  }

  public long getReservedSpaceSize() {
    return reservedSpace;
  }

  /** Makes the reserved space when it is absent (false) and removes it when it is there (true). */
  public void setReservedSpace(boolean remove) throws AgentException, EIException {
    if (size <= 0) throw new EIException("no disk");
    reservedSpace = remove ? 0 : 256;
    controller.post(event(remove ? "reserved space removed" : "reserved space created"));
  }

  public synchronized void setMediaScan(int op, int priority) throws AgentException, EIException {
    begin(null);
    state |= 1;
    controller.post(event("media scan started"));
  }

  public synchronized void setMediaScanAbort() throws AgentException, EIException {
    end((state & 1) == 1, "media scan aborted");
  }

  /** Copies a member of a logical drive here; when done this disk replaces it. */
  public synchronized void setCopyAndReplace(int chl, int id, int lun) throws AgentException, EIException {
    Disk source = controller.disk(chl, id, lun);
    if (source == null || source.ldId == 0 || ldId != 0 || status != 2 || size < source.size)
      throw new EIException("can't copy that drive to this one");
    begin(source);
    status = 19;
    cloned = new int[] {chl, id, lun};
    controller.post(event("copy and replace started"));
  }

  public synchronized void setCopyAndReplaceAbort(int chl, int id, int lun) throws AgentException, EIException {
    end(status == 19 && cloned[0] == chl && cloned[1] == id && cloned[2] == lun, "copy and replace aborted");
  }

  public synchronized void setGlobalSpare() throws AgentException, EIException {
    if (status != 2 || ldId != 0) throw new EIException("drive in use");
    status = 9;
    controller.post(event("global spare"));
  }

  public synchronized void setLocalSpareDrive(int ldId) throws AgentException, EIException {
    if (status != 2 || this.ldId != 0 || controller.logicalDrive(ldId) == null) throw new EIException("can't be a spare of " + Integer.toHexString(ldId));
    this.ldId = ldId;
    status = 3;
    controller.post(event("local spare of logical drive " + Integer.toHexString(ldId).toUpperCase()));
  }

  private void begin(final Disk source) throws EIException {
    if (size <= 0 || job != null) throw new EIException("drive busy");
    job = new TimerTask() {
      public void run() {
        complete(this, source);
      }
    };
    controller.timer.schedule(job, size / 10);
  }

  private void end(boolean running, String text) throws EIException {
    if (!running || job == null) throw new EIException("nothing to abort");
    job.cancel();
    job = null;
    state &= ~1;
    if (status == 19) status = 2;
    cloned = new int[] {-1, -1, -1};
    controller.post(event(text));
  }

  synchronized void complete(TimerTask task, Disk source) {
    if (job != task) return;
    job = null;
    ArrayList batch = new ArrayList();
    if (source == null) {
      state &= ~1;
      batch.add(event("media scan completed"));
    }
    else {
      ldId = source.ldId;
      status = 1;
      source.ldId = 0;
      source.status = 2;
      cloned = new int[] {-1, -1, -1};
      batch.add(event("copy and replace completed"));
      batch.add(source.event("replaced"));
      batch.add(new Event(0x21, ldId, false, "Logical drive " + Integer.toHexString(ldId).toUpperCase() + ": member replaced"));
    }
    controller.post(batch);
  }

  Event event(String text) {
    return new Event(0x21, channel, scsiId, lun, (slot > 0 ? "Slot " + slot + " " : "") + "(Chl:" + channel + ",ID:" + scsiId + "): " + text);
  }
}
