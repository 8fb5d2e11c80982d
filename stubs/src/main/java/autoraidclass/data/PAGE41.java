/*
 * Stand-in for the RAID agent library (autoraidclass): controller page 41, the disk array
 * parameters (item 2 the rebuild priority index 0-3, item 3 the write-verify flags: bit 0 normal
 * writes, bit 1 initialization, bit 2 rebuild; item 4 the default rebuild priority index).
 */
package autoraidclass.data;

public class PAGE41 extends Page {
  PAGE41(long[] initial) {
    super(initial);
  }

  public int getCurrentRebuildPriIndex() {
    return item(2);
  }

  public int getWriteVeriMode() {
    return item(3);
  }

  public int getDefaultRebuildPriIndex() {
    return item(4);
  }
}
