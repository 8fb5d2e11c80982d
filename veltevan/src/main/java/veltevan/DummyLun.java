package veltevan;

import autoraidclass.AgentException;
import autoraidclass.EIException;
import autoraidclass.data.LunPackage;

import java.util.Vector;

/**
 * One LUN of a host channel SCSI ID: the partition of a logical drive or volume mapped to it, and
 * the host filters (type 2 packages) the controller reports for it.
 */
public class DummyLun {
  public DummySCSIID owner;
  public int lun;
  public LunPackage map;
  public Vector filters = new Vector();
  /**
   * The DummyLD or DummyLV mapped here, null while the LUN is free. A logical drive is mapped as a
   * whole, its partition 0.
   */
  public Object ldlv;
  public int partition;

  public DummyLun(DummySCSIID owner, int lun) {
    this.owner = owner;
    this.lun = lun;
  }

  /**
   * Takes the mapping package the controller reports for this LUN.
   */
  public void add(LunPackage lunPack) {
    map = lunPack;
    Object target = owner.device.getLv(lunPack.getLdLvId());
    if (target == null) {
      target = owner.device.getLd(lunPack.getLdLvId());
    }
    if (target != null) {
      setLocalMap(target, lunPack.getPartition());
    }
  }

  public void addfilters(Vector v) {
    filters.addAll(v);
  }

  /**
   * Maps a partition here; with a device the controller maps it first, and a failure leaves the
   * LUN free.
   */
  public void setMap(Object ldlv, int partition) throws AgentException, EIException {
    if (owner.device.realDevice != null) {
      owner.device.realDevice.setHostLun(owner.logicalChannel, owner.scsiid, lun, getLdLvId(ldlv), partition);
    }
    setLocalMap(ldlv, partition);
  }

  private void setLocalMap(Object ldlv, int partition) {
    this.ldlv = ldlv;
    this.partition = partition;
    if (ldlv instanceof DummyLV) {
      ((DummyLV) ldlv).setMap(partition, owner.logicalChannel, owner.scsiid, lun);
    }
  }

  public void delMap() throws AgentException, EIException {
    if (owner.device.realDevice != null) {
      owner.device.realDevice.deleteHostLun(owner.logicalChannel, owner.scsiid, lun);
    }
    if (ldlv instanceof DummyLV) {
      ((DummyLV) ldlv).delMap(partition, owner.logicalChannel, owner.scsiid, lun);
    }
    ldlv = null;
    map = null;
  }

  public static int getLdLvId(Object ldlv) {
    return ldlv instanceof DummyLV ? ((DummyLV) ldlv).getId() : ((DummyLD) ldlv).getId();
  }
}
