/*
 * Stand-in for the RAID agent library (autoraidclass): a parameter page of the simulated
 * controller (the stand-in's own base of the PAGEnn classes). A page is a row of numbered items;
 * a SetPageData sends new item values to it.
 */
package autoraidclass.data;

import autoraidclass.EIException;

import java.util.Iterator;
import java.util.List;

public class Page {
  final long[] items = new long[16];
  final String[] texts = new String[16];

  Page(long[] initial) {
    System.arraycopy(initial, 0, items, 0, initial.length);
  }

  int item(int i) {
    return (int) items[i];
  }

  String text(int i) {
    return texts[i] == null ? "" : texts[i];
  }

  /**
   * Sets the items of the blocks (long[] {item, mask, value}, or Object[] {Long item, String text});
   * refuses all if one is unknown.
   */
  public synchronized void apply(List blocks) throws EIException {
    for (Iterator i = blocks.iterator(); i.hasNext(); ) {
      Object block = i.next();
      long item = block instanceof long[] ? ((long[]) block)[0] : ((Long) ((Object[]) block)[0]).longValue();
      if (item < 1 || item >= items.length) throw new EIException("no page item " + item);
    }
    for (Iterator i = blocks.iterator(); i.hasNext(); ) {
      Object next = i.next();
      if (next instanceof Object[]) {
        texts[((Long) ((Object[]) next)[0]).intValue()] = (String) ((Object[]) next)[1];
        continue;
      }
      long[] block = (long[]) next;
      items[(int) block[0]] = EIObject.masked(items[(int) block[0]], block[1], block[2]);
    }
  }

  /** The page is the controller's own, so it is always current. */
  public void refreshData() {
  }
}
