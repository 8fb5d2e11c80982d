/*
 * Stand-in for the RAID agent library (autoraidclass): a logical drive of the simulated
 * controller, built from disks that carry its id. Sizes are in MB. RAID levels: 1 NRAID, 2 RAID 0,
 * 3 RAID 1, 4 RAID 3, 6 RAID 5. Status: 0 good, 2 initializing.
 */
package autoraidclass.data;

import java.util.TimerTask;

public class LogicalDrive extends EIObject {
  int id;
  long size;
  /** The logical volume it belongs to, 0 for none. */
  int lvId;
  int raidLevel;
  int status;
  TimerTask init;

  LogicalDrive(Controller controller, int id, int raidLevel, long size) {
    this.controller = controller;
    this.id = id;
    this.raidLevel = raidLevel;
    this.size = size;
  }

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

  public int getRaidLevel() {
    return raidLevel;
  }

  public int getStatus() {
    return status;
  }
}
