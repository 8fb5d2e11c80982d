/*
 * Stand-in for the RAID agent library (autoraidclass): a logical volume of the simulated
 * controller, made of logical drives and cut into partitions (Vector {Long start, Long size}).
 * Sizes are in MB; it can grow into the space of its logical drives that it does not use yet.
 */
package autoraidclass.data;

import autoraidclass.AgentException;
import autoraidclass.EIException;
import autoraidclass.event.Event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class LogicalVolume extends EIObject {
  int id;
  long size;
  int writePolicy, assign;
  final ArrayList lds;
  ArrayList partitions = new ArrayList();

  LogicalVolume(Controller controller, int id, ArrayList lds, int writePolicy, int assign) {
    this.controller = controller;
    this.id = id;
    this.lds = lds;
    this.writePolicy = writePolicy;
    this.assign = assign;
    for (Iterator i = lds.iterator(); i.hasNext(); ) {
      LogicalDrive ld = (LogicalDrive) i.next();
      ld.lvId = id;
      size += ld.size;
    }
    partitions.add(partition(0, size));
  }

  private static Vector partition(long start, long size) {
    Vector v = new Vector();
    v.add(new Long(start));
    v.add(new Long(size));
    return v;
  }

  public int getId() {
    return id;
  }

  public long getSize() {
    return size;
  }

  public long getExpandableSize() {
    long all = 0;
    for (Iterator i = lds.iterator(); i.hasNext(); ) all += ((LogicalDrive) i.next()).size;
    return all - size;
  }

  public int getWritePolicy() {
    return writePolicy;
  }

  public int getAssignController() {
    return assign;
  }

  public boolean isLdIncluded(int ldId) {
    for (Iterator i = lds.iterator(); i.hasNext(); )
      if (((LogicalDrive) i.next()).id == ldId) return true;
    return false;
  }

  /** New partitions (Vector {start, size}); the volume shrinks to their end, which frees space to expand into. */
  public synchronized void setPartition(ArrayList parts) throws AgentException, EIException {
    ArrayList list = new ArrayList();
    long next = 0;
    for (Iterator i = parts.iterator(); i.hasNext(); ) {
      Vector v = (Vector) i.next();
      long start = Long.parseLong(v.get(0).toString()), length = Long.parseLong(v.get(1).toString());
      if (start != next || length <= 0) throw new EIException("partitions must follow each other");
      list.add(partition(start, length));
      next += length;
    }
    if (next > size) throw new EIException("partitions must fit in " + size + " MB");
    partitions = list;
    size = next;
    changed("partitions changed");
  }

  public void setAssignController(int assign) throws AgentException, EIException {
    this.assign = assign;
    changed("assigned to controller " + assign);
  }

  public void setWritePolicy(int writePolicy) throws AgentException, EIException {
    this.writePolicy = writePolicy;
    changed("write policy " + writePolicy);
  }

  /** Grows the volume by a new last partition of the given size. */
  public synchronized void setLogicalVolumeExpand(long expandSize) throws AgentException, EIException {
    if (expandSize <= 0 || expandSize > getExpandableSize()) throw new EIException("can't expand by " + expandSize + " MB");
    partitions.add(partition(size, expandSize));
    size += expandSize;
    changed("expanded to " + size + " MB");
  }

  void changed(String text) {
    controller.post(new Event(0x21, id, true, "Logical volume " + Integer.toHexString(id).toUpperCase() + ": " + text));
  }
}
