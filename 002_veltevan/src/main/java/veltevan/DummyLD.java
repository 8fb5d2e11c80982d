package veltevan;

import autoraidclass.AgentException;
import autoraidclass.EIException;
import autoraidclass.data.LogicalDrive;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * In-memory model of one logical drive (LD) and its member drives. Kept in DummyDevice.LDs under
 * the upper-case hex value of its id.
 */
public class DummyLD {
  public LogicalDrive realLD;
  public ArrayList drives = new ArrayList();
  DummyDevice device;
  int id;
  int raidLevel;
  long diskSize;
  long usedSize;
  String name = "";
  int assign;
  int lvId = 0;
  int status = 0;
  int state = 0;

  public DummyLD(int id, int raidLevel, int diskSize, long usedSize, String name, int assign,
                 ArrayList drives, int spareCount, int stripeIdx, int initMode, int writePolicy,
                 DummyDevice device) throws AgentException, EIException {
    this(id, raidLevel, diskSize, usedSize, name, assign, drives, device);
    device.LDs.put(getIdString(), this);
  }

  public DummyLD(int id, int raidLevel, long diskSize, long usedSize, String name, int assign,
                 ArrayList drives, DummyDevice device) {
    this.id = id;
    this.raidLevel = raidLevel;
    this.diskSize = diskSize;
    this.usedSize = usedSize;
    this.name = name;
    this.assign = assign;
    this.device = device;
    this.drives.addAll(drives);
    for (int i = 0; i < drives.size(); i++) {
      ((DummyDrive) drives.get(i)).logicalDriveID = id;
    }
  }

  public DummyLD(LogicalDrive realLD, DummyDevice device) {
    this.realLD = realLD;
    this.device = device;
    this.id = realLD.getId();
    for (Iterator i = device.drives.values().iterator(); i.hasNext(); ) {
      DummyDrive d = (DummyDrive) i.next();
      if (d.logicalDriveID == id) {
        drives.add(d);
      }
    }
  }

  /**
   * Returns "" when the LD is gone, and also when delNow is false.
   */
  public String delMe(boolean delNow) {
    if (delNow) {
      forceDelMe();
    }
    return "";
  }

  public void forceDelMe() {
    setLvId(0);
    device.LDs.remove(getIdString());
  }

  public int getId() {
    return id;
  }

  public String getIdString() {
    return Integer.toHexString(id).toUpperCase();
  }

  public int getStatus() {
    return status;
  }

  /**
   * The member drives take the LV id too, so views grouped by volume find them.
   */
  public void setLvId(int lvId) {
    this.lvId = lvId;
    for (int i = 0; i < drives.size(); i++) {
      ((DummyDrive) drives.get(i)).logicalVolumeID = lvId;
    }
  }

  public void update() throws AgentException, EIException {
  }

  public String toString() {
    return getIdString();
  }
}
