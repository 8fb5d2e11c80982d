/*
 * Stand-in for the RAID agent library (autoraidclass): a disk of the simulated controller.
 * Sizes are in MB.
 */
package autoraidclass.data;

import autoraidclass.AgentException;
import autoraidclass.Device;
import autoraidclass.EIException;

public class Disk extends EIObject {
  int slot, channel, scsiId, lun;
  long size;
  long reservedSpace;

  public Disk(Device device, int slot, int channel, int scsiId, int lun, long size) {
    this.device = device;
    this.slot = slot;
    this.channel = channel;
    this.scsiId = scsiId;
    this.lun = lun;
    this.size = size;
  }

  public long getDiskSize() {
    return size;
  }

  public long getReservedSpaceSize() {
    return reservedSpace;
  }

  /** Makes the reserved space when it is absent (false) and removes it when it is there (true). */
  public void setReservedSpace(boolean remove) throws AgentException, EIException {
    if (size <= 0) throw new EIException("no disk");
    reservedSpace = remove ? 0 : 256;
  }
}
