package veltevan;

import autoraidclass.AgentException;
import autoraidclass.EIException;
import autoraidclass.data.DataManager;
import autoraidclass.data.LogicalDrive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * In-memory model of one logical drive (LD) and its member drives. Kept in DummyDevice.LDs under
 * the upper-case hex value of its id. In dummy mode it changes only local state. Otherwise it
 * follows realLD on the device. RAID levels: 1 NRAID, 2 RAID 0, 3 RAID 1, 4 RAID 3, 6 RAID 5.
 * Status codes 0..7: Good, Rebuild, OffLineInit, DriveFail, Dead, Invalid, Incomplete,
 * DriveAbsent.
 */
public class DummyLD {
  public LogicalDrive realLD;
  public ArrayList drives = new ArrayList();
  DummyDevice device;
  int id;
  int raidLevel;
  long size;
  String name = "";
  int assign;
  int lvId = 0;
  int status = 0;
  int state = 0;

  /**
   * Creates the LD. diskSize is the size of the smallest drive and usedSize the MB used of each.
   * With a spare (spareCount 1, or 2 for RAID 1) the last drive becomes its local spare. Outside
   * dummy mode the device creates it and picks the id.
   */
  public DummyLD(int id, int raidLevel, int diskSize, long usedSize, String name, int assign,
                 ArrayList drives, int spareCount, int stripeIdx, int initMode, int writePolicy,
                 DummyDevice device) throws AgentException, EIException {
    this.device = device;
    if (!device.mainFrame.dummyMode) {
      ArrayList disks = new ArrayList();
      for (int i = 0; i < drives.size(); i++) {
        disks.add(((DummyDrive) drives.get(i)).realDrive);
      }
      realLD = device.realDevice.createAndGetLogicalDrive(disks, raidLevel, usedSize, spareCount,
          stripeIdx, initMode, writePolicy, assign);
      id = realLD.getId();
    }
    int members = drives.size() - (spareCount > 0 ? 1 : 0);
    long dataDrives = raidLevel == 3 ? members / 2 : raidLevel == 4 || raidLevel == 6 ? members - 1 : members;
    init(id, raidLevel, dataDrives * usedSize, name, assign, drives);
    for (int i = members; i < drives.size(); i++) {
      ((DummyDrive) drives.get(i)).setStatus(3);
    }
    if (realLD != null) {
      mapping();
      initModels();
    }
  }

  /**
   * A demo LD: diskSize is the size of each drive and usedSize the MB used of each.
   */
  public DummyLD(int id, int raidLevel, long diskSize, long usedSize, String name, int assign,
                 ArrayList drives, DummyDevice device) {
    this.device = device;
    init(id, raidLevel, (raidLevel == 4 || raidLevel == 6 ? drives.size() - 1 : drives.size()) * usedSize,
        name, assign, drives);
  }

  /**
   * An LD of the device; its members are the drives that carry its id.
   */
  public DummyLD(LogicalDrive realLD, DummyDevice device) {
    this.realLD = realLD;
    this.device = device;
    mapping();
    device.LDs.put(getIdString(), this);
    initModels();
  }

  private void init(int id, int raidLevel, long size, String name, int assign, ArrayList drives) {
    this.id = id;
    this.raidLevel = raidLevel;
    this.size = size;
    this.name = name;
    this.assign = assign;
    this.drives.addAll(drives);
    for (int i = 0; i < drives.size(); i++) {
      ((DummyDrive) drives.get(i)).logicalDriveID = id;
    }
    device.LDs.put(getIdString(), this);
    initModels();
  }

  private void mapping() {
    id = realLD.getId();
    raidLevel = realLD.getRaidLevel();
    size = realLD.getLogicalDriveSize();
    status = realLD.getStatus();
    lvId = realLD.getLogicalVolumeID();
    drives.clear();
    for (Iterator i = device.drives.values().iterator(); i.hasNext(); ) {
      DummyDrive d = (DummyDrive) i.next();
      if (d.logicalDriveID == id) {
        drives.add(d);
      }
    }
  }

  /**
   * Returns "" when the LD is gone, and also when delNow is false. Otherwise it returns a message:
   * an LD in a logical volume is refused. The device delete runs first, so if it fails, no local
   * state changes.
   */
  public String delMe(boolean delNow) {
    if (lvId != 0) {
      return "LD(" + getIdString() + ") belongs to LV(" + Integer.toHexString(lvId).toUpperCase()
          + "), so it cannot be deleted.";
    }
    if (isMapped()) {
      return "LD(" + getIdString() + ") has been mapped, so it cannot be deleted.";
    }
    if (delNow) {
      if (realLD != null) {
        try {
          device.realDevice.deleteLogicalDrive(realLD);
        } catch (AgentException e) {
          return e.toString();
        } catch (EIException e) {
          return e.toString();
        }
      }
      forceDelMe();
    }
    return "";
  }

  /**
   * Drops the LD from the local models, frees its drives and drops realLD from the data manager's
   * LD list, with no device call.
   */
  public void forceDelMe() {
    for (int i = 0; i < drives.size(); i++) {
      DummyDrive d = (DummyDrive) drives.get(i);
      if (d.logicalDriveID == id) {
        d.logicalDriveID = 0;
        d.logicalVolumeID = 0;
        if (d.status == 3) {
          d.setStatus(2);
        }
      }
    }
    device.LDs.remove(getIdString());
    if (realLD != null) {
      realLD.device.dataManager.getEIObjects(DataManager.LOGICAL_DRIVES).remove(realLD);
    }
    initModels();
  }

  /**
   * Whether a LUN of a host channel's SCSI ID maps this logical drive (by its id).
   */
  boolean isMapped() {
    for (int c = 0; c < device.lstmodChannelList.size(); c++) {
      ArrayList luns = ((DummyChannel) device.lstmodChannelList.get(c)).getLuns();
      for (int l = 0; l < luns.size(); l++) {
        Object ldlv = ((DummyLun) luns.get(l)).ldlv;
        if (ldlv instanceof DummyLD && ((DummyLD) ldlv).id == id) {
          return true;
        }
      }
    }
    return false;
  }

  public int getId() {
    return id;
  }

  public String getIdString() {
    return Integer.toHexString(id).toUpperCase();
  }

  public long getSize() {
    return size;
  }

  public int getStatus() {
    return status;
  }

  public String getRaidLevelString() {
    String[] keys = {"", "NonRaid", "Raid0", "Raid1", "Raid3", "", "Raid5"};
    return device.mainFrame.getProperty("configCreateLdPanel_RaidLevel_" + keys[raidLevel]);
  }

  public String getStatusString() {
    String[] keys = {"Good", "Rebuild", "OffLineInit", "DriveFail", "Dead", "Invalid",
        "Incomplete", "DriveAbsent"};
    return device.mainFrame.getProperty("LogicalDriveStatus_" + keys[status]);
  }

  /**
   * Rebuilds the device's LD models from all its LDs: the table, the list of all LDs, and the LDs
   * in no logical volume, which are free for a volume and mappable as themselves.
   */
  public void initModels() {
    device.tabmodLds.setRowCount(0);
    device.lstmodLdAll.clear();
    device.lstmodLdFreeForLv.clear();
    Object[] all = device.lstmodLdLvAll.toArray();
    for (int i = 0; i < all.length; i++) {
      if (all[i] instanceof DummyLD) {
        device.lstmodLdLvAll.removeElement(all[i]);
      }
    }
    for (Iterator i = device.LDs.values().iterator(); i.hasNext(); ) {
      DummyLD ld = (DummyLD) i.next();
      Vector row = new Vector();
      row.add(" ");
      row.add(ld.getIdString());
      row.add(ld.getRaidLevelString());
      row.add(Long.toString(ld.size));
      row.add(ld.getStatusString());
      row.add(ld.name);
      device.tabmodLds.addRow(row);
      device.lstmodLdAll.addElement(ld);
      if (ld.lvId == 0) {
        device.lstmodLdFreeForLv.addElement(ld);
        device.lstmodLdLvAll.addElement(ld);
      }
    }
  }

  /**
   * The member drives take the LV id too, so views grouped by volume find them. With an LV id the
   * LD is no longer free for a volume; with 0 it is free again.
   */
  public void setLvId(int lvId) {
    this.lvId = lvId;
    for (int i = 0; i < drives.size(); i++) {
      ((DummyDrive) drives.get(i)).logicalVolumeID = lvId;
    }
    initModels();
  }

  public void update() throws AgentException, EIException {
    if (realLD == null) {
      return;
    }
    realLD.device.refreshEIObjectData(realLD);
    mapping();
    initModels();
  }

  public String toString() {
    return getIdString();
  }
}
