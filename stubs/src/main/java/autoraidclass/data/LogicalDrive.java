/*
 * Stand-in for the RAID agent library (autoraidclass): a logical drive of the simulated
 * controller, built from disks that carry its id. Sizes are in MB.
 */
package autoraidclass.data;

public class LogicalDrive extends EIObject {
  int id;
  long size;
  /** The logical volume it belongs to, 0 for none. */
  int lvId;

  public int getId() {
    return id;
  }

  public int getLogicalVolumeID() {
    return lvId;
  }

  public long getLogicalDriveSize() {
    return size;
  }

  /** The size it is being expanded to; the same as its size when no expansion runs. */
  public long getSizeToBeSize() {
    return size;
  }
}
