package veltevan;

/**
 * A primary or secondary SCSI ID of a channel with its LUNs 0..maxlun. Ordered by ID, so a
 * channel's ID set rejects the same ID twice.
 */
public class DummySCSIID implements Comparable {
  /**
   * The highest LUN index; 7 fits the demo's 8 LUNs per ID.
   */
  public static int maxlun = 7;
  public DummyDevice device;
  public int logicalChannel;
  public int scsiid;
  public DummyLun[] dummylun;

  public DummySCSIID(DummyDevice device, int logicalChannel, int scsiid) {
    this.device = device;
    this.logicalChannel = logicalChannel;
    this.scsiid = scsiid;
    dummylun = new DummyLun[maxlun + 1];
    for (int i = 0; i < dummylun.length; i++) {
      dummylun[i] = new DummyLun(this, i);
    }
  }

  public String toString() {
    return Integer.toString(scsiid);
  }

  public int compareTo(Object o) {
    return scsiid - ((DummySCSIID) o).scsiid;
  }
}
