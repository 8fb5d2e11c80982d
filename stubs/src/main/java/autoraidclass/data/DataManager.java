/*
 * Stand-in for the RAID agent library (autoraidclass): the objects a simulated controller holds,
 * listed by kind.
 */
package autoraidclass.data;

import java.util.ArrayList;
import java.util.HashMap;

public class DataManager {
  public static final int CHANNELS = 1;
  public static final int DISKS = 2;
  public static final int LOGICAL_DRIVES = 3;
  public static final int LOGICAL_VOLUMES = 4;

  HashMap objects = new HashMap();

  /** The live list of the controller's objects of one kind. */
  public ArrayList getEIObjects(int type) {
    ArrayList list = (ArrayList) objects.get(new Integer(type));
    if (list == null) {
      list = new ArrayList();
      objects.put(new Integer(type), list);
    }
    return list;
  }
}
