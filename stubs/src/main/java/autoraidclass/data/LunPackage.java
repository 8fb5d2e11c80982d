/*
 * Stand-in for the RAID agent library (autoraidclass): an entry of the controller's host LUN
 * table: type 0 a LUN mapping at a host channel, id and LUN, type 1 a host WWN name, type 2 a
 * host filter.
 */
package autoraidclass.data;

public class LunPackage {
  int type;
  String name, hostId;
  int chl, id, lun;
  int ldLvId, partition;

  public LunPackage(int type, String name, String hostId, int chl, int id, int lun) {
    this.type = type;
    this.name = name;
    this.hostId = hostId;
    this.chl = chl;
    this.id = id;
    this.lun = lun;
  }

  /** A mapping of a logical drive's or volume's partition to a host channel, id and LUN. */
  public LunPackage(int chl, int id, int lun, int ldLvId, int partition) {
    this(0, "", "", chl, id, lun);
    this.ldLvId = ldLvId;
    this.partition = partition;
  }

  public int getPackageType() {
    return type;
  }

  public String getName() {
    return name;
  }

  /** The host's WWN, in hex. */
  public String getHostId() {
    return hostId;
  }

  /** The mapped logical drive or volume. */
  public int getLdLvId() {
    return ldLvId;
  }

  public int getPartition() {
    return partition;
  }

  /** Whether it is a mapping or filter at the host channel, id and LUN. */
  public boolean isAt(int chl, int id, int lun) {
    return type != 1 && this.chl == chl && this.id == id && this.lun == lun;
  }
}
