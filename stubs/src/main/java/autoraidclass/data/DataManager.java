/*
 * Stand-in for the RAID agent library (autoraidclass): the objects a simulated controller holds,
 * listed by kind.
 */
package autoraidclass.data;

import autoraidclass.Device;

import java.util.ArrayList;
import java.util.HashMap;

public class DataManager {
  public static final int CHANNELS = 1;
  public static final int DISKS = 2;
  public static final int LOGICAL_DRIVES = 3;
  public static final int LOGICAL_VOLUMES = 4;

  HashMap objects = new HashMap();

  public DataManager(Device device) {
    ArrayList disks = getEIObjects(DISKS);
    for (int slot = 1; slot <= 4; slot++)
      disks.add(new Disk(device, slot, 0, slot - 1, 0, 70000L * slot));
  }

  /** The live list of the controller's objects of one kind. */
  public ArrayList getEIObjects(int type) {
    ArrayList list = (ArrayList) objects.get(type);
    if (list == null) {
      list = new ArrayList();
      objects.put(type, list);
    }
    return list;
  }
}
