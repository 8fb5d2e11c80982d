/*
 * Stand-in for the RAID agent library (autoraidclass): controller page 31, the caching mode
 * (item 1: bit 0 write-back, bit 8 optimization for sequential I/O).
 */
package autoraidclass.data;

public class PAGE31 extends Page {
  PAGE31(long[] initial) {
    super(initial);
  }

  public long getMode() {
    return items[1];
  }
}
