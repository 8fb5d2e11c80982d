/*
 * Stand-in for the RAID agent library (autoraidclass): new values for items of a controller page,
 * sent with Device.setPageData.
 */
package autoraidclass.message;

import java.util.ArrayList;

public class SetPageData {
  /** The page: 10 * number + subpage, e.g. 41 for (4, 1). */
  public int pageNumber;
  /**
   * long[] {item, mask, value}; a mask of 0 sets the whole item, else only its masked bits. A text
   * item, such as the controller name, is Object[] {Long item, String text}.
   */
  public final ArrayList blocks = new ArrayList();

  public void clearPageData() {
    blocks.clear();
  }

  public void setPageNumber(int page, int subpage) {
    pageNumber = 10 * page + subpage;
  }

  public void addDataBlock(long item, long mask, long value) {
    blocks.add(new long[] {item, mask, value});
  }

  public void addDataBlock(long item, String text) {
    blocks.add(new Object[] {new Long(item), text});
  }
}
