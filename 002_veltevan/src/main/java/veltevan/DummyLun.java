package veltevan;

import autoraidclass.data.LunPackage;

import java.util.Vector;

/**
 * One LUN of a host channel SCSI ID: the mapping package (type 0) and the host filters (type 2)
 * the controller reports for it.
 */
public class DummyLun {
  public LunPackage map;
  public Vector filters = new Vector();

  public void add(LunPackage lunPack) {
    map = lunPack;
  }

  public void addfilters(Vector v) {
    filters.addAll(v);
  }
}
