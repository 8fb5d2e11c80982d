/*
 * Wraps one logical volume for the UI, holding its member logical drives, its partition sizes and
 * its partition-to-LUN mappings. When the main frame is not in dummy mode, changes are also made
 * on a real device volume. One constructor adopts an existing real volume through mapping(). The
 * other builds a volume from chosen drives, creating the real one when not in dummy mode and
 * taking its id. Both register the object in device.LVs under its uppercase hex id and call
 * initModels(), which keeps a row in device.tabmodLvs and an entry in device.lstmodLdLvAll
 * matching usedSize. Partition edits go through addPartition/delPartition, and split/merge then
 * send the resulting layout down via setRealPartition.
 */
package veltevan;

import autoraidclass.AgentException;
import autoraidclass.EIException;
import autoraidclass.data.DataManager;
import autoraidclass.data.LogicalVolume;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;

public class DummyLV {
      public LogicalVolume realLV;
      public ArrayList LDs; // LDs belong to current LDG
      int assignCtlr;
      private DefaultListModel lstmodLd;
      /**
       * addPartition and delPartition add or subtract each entry's size from usedSize, and
       * setRealPartition lays the entries out back to back in list order.
       */
      public ArrayList partition; // size is Long!
      /**
       * Filled only by setMap and emptied by delMap; its size is getMapCount, which blocks delMe.
       */
      public ArrayList partitionMapped; // each entry is int[]{partNo, channelId, scsiId, lunNo}
      public boolean canUse; // true only once the LV is backed by a real device LV
      DummyDevice device;
      boolean dummyMode;
      int id;
      /**
       * In the adopting constructor this is the real volume's size plus its expandable size; in
       * the creating constructor it is the given total.
       */
      long totalSize;
      /**
       * Returned by both getSize and getUsedSize; it is the figure shown in column 2 of
       * device.tabmodLvs.
       */
      long usedSize;
      int writePolicy;

      public DummyLV(LogicalVolume realLV, DummyDevice device){
            partition=new ArrayList();
            partitionMapped=new ArrayList();
            this.assignCtlr = 0;
            this.lstmodLd = new DefaultListModel();
            this.LDs = new ArrayList();
            this.writePolicy=0;
            canUse = false;
            dummyMode = false;
            this.realLV = realLV;
            this.device = device;
            // mapping must run before the loop below, because it fills LDs and id from the real
            // volume while LDs is still empty.
            mapping();
            for (int i = 0; i < LDs.size(); i++) {
                  DummyLD ld = (DummyLD) LDs.get(i);
                  // Every member drive records this volume's id, and lstmodLd collects the same
                  // drives for getLdListModel.
                  ld.setLvId(this.id);
                  lstmodLd.addElement(ld);
            }
            initModels();
            // Registration here happens only outside dummy mode, whereas the creating constructor
            // always registers.
            if (!device.mainFrame.dummyMode)
                  device.LVs.put(Integer.toHexString(this.id).toUpperCase(), this);
      }

      /**
       * @param id :
       *            LV id, replaced by the real LV's id when not in dummy mode
       * @param totalSize :
       *            total size of all selected LD
       * @param lds :
       *            for create a LV using
       * @param assign :
       *            assigned controller
       * @param policy :
       *            write policy
       * @param device :
       *            dummydevice that owner it
       */
      public DummyLV(int id, int totalSize, List lds, int assign, int policy,
              DummyDevice device) throws AgentException, EIException {
            partition=new ArrayList();
            partitionMapped=new ArrayList();
            this.assignCtlr = 0;
            this.lstmodLd = new DefaultListModel();
            this.LDs = new ArrayList();
            canUse = false;
            dummyMode = true;
            this.id = id;
            usedSize = 0;
            this.totalSize = totalSize;
            LDs.addAll(lds);
            this.device = device;
            this.assignCtlr = assign;
            this.writePolicy = policy;
            // Outside dummy mode the real volume is built from each chosen drive's realLD, and the
            // id argument is replaced by the id the device assigns. A device exception propagates
            // before the drives are tagged or the object is registered.
            if (!device.mainFrame.dummyMode) {
                  ArrayList realLDs = new ArrayList();
                  for (int i = 0; i < LDs.size(); i++) {
                        DummyLD ld = (DummyLD) LDs.get(i);
                        realLDs.add(ld.realLD);
                  }
                  realLV = device.realDevice.createAndGetLogicalVolume(realLDs,
                          policy, assign);
                  this.id = realLV.getId();
            }
            for (int i = 0; i < LDs.size(); i++) {
                  DummyLD ld = (DummyLD) LDs.get(i);
                  ld.setLvId(this.id);
                  lstmodLd.addElement(ld);
            }
            device.LVs.put(Integer.toHexString(this.id).toUpperCase(), this);
            // The whole total becomes one first partition, so a total of 500 gives partition [500]
            // and usedSize 500.
            addPartition(totalSize);
            initModels();
      }

      /**
       * Delete partition.
       *
       * @param idx -
       *            index of partition
       */
      public void delPartition(int idx) {
            // An index at or past the end is ignored; a negative index reaches ArrayList and
            // throws.
            if (idx < partition.size()) {
                  // The size is read and subtracted before removal, so usedSize drops by exactly
                  // the removed entry.
                  this.usedSize -= ((Long) partition.get(idx)).longValue();
                  partition.remove(idx);
                  initModels();
            }
      }

      /**
       * Add a new partition with given size at the end.
       *
       * @param size
       *            the partition's size
       */
      public void addPartition(long size) {
            int idx = partition.size();
            addPartition(idx, size);
      }

      /**
       * Add a new partition with given size at the given index.
       *
       * @param idx
       *            the partition's index
       * @param size
       *            the partition's size
       */
      public void addPartition(int idx, long size) {
            // ArrayList.add accepts idx from 0 up to the current size, so addPartition(long)
            // appends by passing the size.
            this.usedSize += size;
            partition.add(idx, new Long(size));
            initModels();
      }

      /**
       * Returns an error text, or an empty string on success. With delNow false, only the mapping
       * check runs, so callers can test whether deletion is allowed before doing it.
       */
      public String delMe(boolean delNow) {
            if (getMapCount() > 0) {
                  return new StringBuffer().append("LV(").append(getIdString())
                          .append(") has been mapped, so it cannot be deleted.").toString();
            }
            if (delNow) {
                  if (!device.mainFrame.dummyMode) {
                        try {
                              // The device-side delete runs first; if it throws, the exception
                              // text is returned and no local state has changed yet.
                              device.realDevice.deleteLogicalVolume(realLV);
                        } catch (AgentException e) {
                              return e.toString();
                        } catch (EIException e) {
                              return e.toString();
                        }
                  }
                  // Releasing the members sets their LV id back to 0.
                  for (int i = 0; i < LDs.size(); i++) {
                        DummyLD ld = (DummyLD) LDs.get(i);
                        ld.setLvId(0);
                  }
                  // The row is found by the hex id in column 1, the same key initModels writes.
                  for (int i = 0; i < device.tabmodLvs.getRowCount(); i++) {
                        String rowLvId = (String) device.tabmodLvs.getValueAt(i,
                                1);
                        if (rowLvId.equals(this.getIdString())) {
                              device.tabmodLvs.removeRow(i);
                              device.tabmodLvs.fireTableDataChanged();
                              break;
                        }
                  }
                  device.lstmodLdLvAll.removeElement(this);
                  device.LVs.remove(Integer.toHexString(id).toUpperCase());
                  return "";
            }
            return "";
      }
      
      /**
       * Does the same local cleanup as delMe, but without the mapping check or a device delete
       * call. It then also drops realLV from the data manager's logical volume collection, so it
       * needs a volume that has a realLV.
       */
      public void forceDelMe(){
            for (int i = 0; i < LDs.size(); i++) {
                  DummyLD ld = (DummyLD) LDs.get(i);
                  ld.setLvId(0);
            }
            for (int i = 0; i < device.tabmodLvs.getRowCount(); i++) {
                  String rowLvId = (String) device.tabmodLvs.getValueAt(i,
                          1);
                  if (rowLvId.equals(this.getIdString())) {
                        device.tabmodLvs.removeRow(i);
                        device.tabmodLvs.fireTableDataChanged();
                        break;
                  }
            }
            device.lstmodLdLvAll.removeElement(this);
            device.LVs.remove(Integer.toHexString(id).toUpperCase());
          realLV.device.dataManager.getEIObjects(DataManager.LOGICAL_VOLUMES).remove(realLV);
 
      }

      public int getAssign() {
            return assignCtlr;
      }

      public int getId() {
            return id;
      }

      /**
       * Produces uppercase hex, for example id 26 gives "1A"; this string is the key in device.LVs
       * and column 1 of tabmodLvs.
       */
      public String getIdString() {
            return Integer.toHexString(this.id).toUpperCase();
      }

      /**
       * Shown in the lists that hold logical drives and volumes together.
       */
      public String toString() {
            return "LV " + getIdString();
      }

      public DefaultListModel getLdListModel() {

            return lstmodLd;
      }

      
       
      /**
       * Returns the used size, not totalSize; initModels displays this value.
       */
      public long getSize() {
            return usedSize;
      }

      public long getTotalSize() {
            return totalSize;
      }

      public long getUsedSize() {
            return usedSize;
      }

      /**
       * Adds the volume to the combined list once, then updates its size cell (column 2) if a row
       * with its id exists.
       */
      public void initModels() {
            if (!device.lstmodLdLvAll.contains(this))
                  this.device.lstmodLdLvAll.addElement(this);
            int i = 0;
            for (i = 0; i < device.tabmodLvs.getRowCount(); i++) {
                  String rowLvId = (String) device.tabmodLvs.getValueAt(i, 1);
                  if (rowLvId.equals(this.getIdString())) {
                        device.tabmodLvs.setValueAt(Long.toString(this.getSize()), i, 2);
                        break;
                  }
            }
            // If the loop ended without a break, i equals the row count. A new row with a blank
            // first cell, the id and the size is then appended at the end.
            if (i == device.tabmodLvs.getRowCount()) {
                  Vector rowData = new Vector();
                  rowData.add(" ");
                  rowData.add(this.getIdString());
                  rowData.add(Long.toString(this.getSize()));
                  device.tabmodLvs.insertRow(i, rowData);
                  device.tabmodLvs.fireTableDataChanged();
            }
      }

      /**
       * Only an exact duplicate of all four values is refused with false. The same channel, SCSI
       * id and LUN may still be added for a different partition.
       */
      public boolean setMap(int partNo, int channelId, int scsiId, int lunNo) {
            for (int i = 0; i < partitionMapped.size(); i++) {
                  int[] oldMap = (int[]) partitionMapped.get(i);
                  if (((oldMap[0] == partNo) && (oldMap[1] == channelId)
                          && (oldMap[2] == scsiId) && (oldMap[3] == lunNo)))
                        return false;
            }
            int[] newMap = new int[4];
            newMap[0] = partNo;
            newMap[1] = channelId;
            newMap[2] = scsiId;
            newMap[3] = lunNo;
            System.out.print(partitionMapped.size());
            partitionMapped.add(newMap);
            return true;
      }

      /**
       * Delete mapping
       *
       * @param partNo
       *            - index of partition
       * @param channelId
       *            - channel's id
       * @param scsiId
       *            - SCSI id
       * @param lunNo
       *            - LUN number
       */
      public void delMap(int partNo, int channelId, int scsiId, int lunNo) {
          // Removes at most one entry, the first match in insertion order; if nothing matches,
          // nothing happens.
          for (int i = 0; i < partitionMapped.size(); i++) {
              int[] oldMap = (int[]) partitionMapped.get(i);
              if (partNo >= 0) {
                  if (oldMap[0] == partNo && oldMap[1] == channelId && oldMap[2] == scsiId && oldMap[3] == lunNo) {
                      partitionMapped.remove(i);
                      return;
                  }
              } else {
                  //a negative partNo matches a mapping of any partition
                  if (oldMap[1] == channelId && oldMap[2] == scsiId && oldMap[3] == lunNo) {
                      partitionMapped.remove(i);
                      return; // Assume only one mapping was mapped at each location.
                  }
              }
          }
      }

      /**
       * The parameter order here is channel, SCSI id, LUN, then partition, unlike setMap and
       * delMap.
       */
      public boolean getIsMap(int channelId, int scsiId, int lunNo, int partNo) {
            for (int i = 0; i < partitionMapped.size(); i++) {
                  int[] oldMap = (int[]) partitionMapped.get(i);
                  if (((oldMap[0] == partNo) && (oldMap[1] == channelId)
                          && (oldMap[2] == scsiId) && (oldMap[3] == lunNo)))
                        return true;
            }
            return false;
      }

      /**
       * @param memId
       *            id of the LD to look for among this LV's members
       */
      public boolean getIsMyMember(int memId) {
            for (int i = 0; i < LDs.size(); i++) {
                  DummyLD ld = (DummyLD) LDs.get(i);
                  if (ld.getId() == memId)
                        return true;
            }
            return false;
      }

      //Write the partition layout (start, size) to the real LV
      public void setRealPartition() throws AgentException, EIException {
            // Each size becomes a [start, size] pair with cumulative starts. Sizes [100, 200, 50]
            // give [0,100], [100,200] and [300,50].
            long base = 0L;
            ArrayList partData = new ArrayList();
            for (Iterator i = partition.iterator(); i.hasNext();) {
                  Vector vec = new Vector();
                  Long s = (Long) i.next();
                  vec.add(new Long(base));
                  vec.add(s);
                  base += s;
                  partData.add(vec);
            }
            this.realLV.setPartition(partData);
      }

      public void splitPartition(int idx, long size) {
            // The copy is taken before any change so the list can be put back if the device
            // rejects the new layout.
            ArrayList oldPats = (ArrayList) partition.clone();
            if (idx < partition.size()) {
                  long oriSize = ((Long) partition.get(idx)).longValue();
                  this.delPartition(idx);
                  // A requested size larger than the partition is clamped to it. In that case, or
                  // when the sizes are equal, no second piece is added. Splitting 300 at 120 gives
                  // 120 followed by 180.
                  if (size > oriSize)
                        size = oriSize;
                  addPartition(idx, size);
                  if (oriSize - size > 0)
                        addPartition(idx + 1, oriSize - size);
                  // In dummy mode the new layout stays local only.
                  if (!device.mainFrame.dummyMode) {
                        try {
                              this.setRealPartition();
                        } catch (Exception e) {
                              e.printStackTrace();
                              partition = oldPats;
                        }
                  }
            }
      }

      public void mergePartition(int idx) {
            ArrayList oldPats = (ArrayList) partition.clone();
            if (partition.size() > 1) {
                  // Index 0 is treated as 1, so the first partition merges with the second;
                  // otherwise idx merges with the one before it.
                  if (idx == 0)
                        idx = 1;
                  long newSize = ((Long) partition.get(idx)).longValue()
                          + ((Long) partition.get(idx - 1)).longValue();
                  // For sizes [100, 200, 50] and idx 2, this inserts 250 at 1 to give [100, 250,
                  // 200, 50]. The two deletes at index 2 then leave [100, 250], and usedSize ends
                  // where it began (+250 -200 -50).
                  addPartition(idx - 1, newSize);
                  delPartition(idx);
                  delPartition(idx);
                  if (!device.mainFrame.dummyMode) {
                        try {
                              this.setRealPartition();
                        } catch (Exception e) {
                              e.printStackTrace();
                              partition = oldPats;
                        }
                  }
            }
      }

      public void setTotalSize(long newSize) {
            this.totalSize = newSize;
      }

      private void mapping() {
            // Sets canUse and copies id, sizes, policy and controller from the real volume; member
            // drives are those in device.LDs that the real volume reports as included.
            id = realLV.getId();
            canUse = true;
            totalSize = realLV.getSize()
                    + realLV.getExpandableSize();
            usedSize = realLV.getSize();
            writePolicy = realLV.getWritePolicy();
            this.assignCtlr = realLV.getAssignController();
            this.LDs.clear();
            for (Iterator i = device.LDs.values().iterator(); i.hasNext();) {
                  DummyLD dld = (DummyLD) i.next();
                  if (realLV.isLdIncluded(dld.getId())) {
                        this.LDs.add(dld);
                  }
            }
            partition.clear();
            try{
            // Element 1 of each partition vector is parsed as the size. On any exception the stack
            // trace is printed and partition keeps whatever was read before the failure.
            for (Iterator i = device.realDevice.getPartitionAllList(realLV.getId()).iterator();i.hasNext();) {
                  Vector vec = (Vector)i.next();
                  long size=Long.parseLong(vec.get(1).toString());
                  this.partition.add(new Long(size));
            }
            }catch(Exception e){e.printStackTrace();}
      }

      public void setAssign(int assign) throws AgentException, EIException {
            if (!device.mainFrame.dummyMode) {
                  // The device is called only when the value actually changes. If it throws, the
                  // local field keeps its old value because the assignment comes after.
                  if (assignCtlr != assign)
                        realLV.setAssignController(assign);
            }
            this.assignCtlr = assign;
      }

      public int getPolicy() {
            return writePolicy;
      }
      public void setPolicy(int policy) throws AgentException, EIException {
            if (!device.mainFrame.dummyMode) {
                  // As in setAssign, the device call is made only for a changed value and before
                  // the local update.
                  if (writePolicy != policy)
                        realLV.setWritePolicy(policy);
            }
            this.writePolicy=policy;
      }

      public void setExpand(long expandSize) throws AgentException, EIException {
            if (!device.mainFrame.dummyMode) {
                  // The expansion is applied on the device first; if that throws, no partition is
                  // added. Otherwise the new space becomes a new last partition.
                  realLV.setLogicalVolumeExpand(expandSize);
            }
            addPartition(expandSize);
      }

      public int getMapCount() {
            return partitionMapped.size();
      }

      public ArrayList getPartition() {
            // An empty list gets one partition of getSize() without changing usedSize, so this
            // getter can modify the list.
            if (partition.size() == 0)
                  partition.add(new Long(this.getSize()));
            return partition;
      }

      public void update() throws AgentException, EIException {
            // Refreshes the real volume's data before mapping() rereads it, then rebuilds lstmodLd
            // and retags members with the current id.
            realLV.device.refreshEIObjectData(realLV);
            mapping();
            lstmodLd.clear();
            for (int i = 0; i < LDs.size(); i++) {
                  DummyLD ld = (DummyLD) LDs.get(i);
                  ld.setLvId(this.id);
                  lstmodLd.addElement(ld);
            }
            this.initModels();
      }

      public int getStatus() {
            // Returns the highest status among the member drives, or 0 when there are none.
            int status = 0;
            for (int i = 0; i < LDs.size(); i++) {
                  DummyLD ld = (DummyLD) LDs.get(i);
                  if (status < ld.getStatus())
                        status = ld.getStatus();
            }
            return status;
      }

    public String getStatusString() {
        String ret = "";
        // Status values 0 to 7 pick a localized label; any other value yields an empty string.
        switch (getStatus()) {
          case 0:
            ret = device.mainFrame.getProperty("LogicalDriveStatus_Good");
            break;
          case 1:
            ret = device.mainFrame.getProperty("LogicalDriveStatus_Rebuild");
            break;
          case 2:
            ret = device.mainFrame.getProperty("LogicalDriveStatus_OffLineInit");
            break;
          case 3:
            ret = device.mainFrame.getProperty("LogicalDriveStatus_DriveFail");
            break;
          case 4:
            ret = device.mainFrame.getProperty("LogicalDriveStatus_Dead");
            break;
          case 5:
            ret = device.mainFrame.getProperty("LogicalDriveStatus_Invalid");
            break;
          case 6:
            ret = device.mainFrame.getProperty("LogicalDriveStatus_Incomplete");
            break;
          case 7:
            ret = device.mainFrame.getProperty("LogicalDriveStatus_DriveAbsent");
            break;
          default:
              break;
        }
        return ret;
    }

}
