/*
 * Stand-in for the RAID agent library (autoraidclass): controller page 31, the caching mode
 * (item 1: bit 0 write-back, bit 8 optimization for sequential I/O; item 2 the events on which
 * the cache turns to write-through, one bit each: 0 battery, 1 UPS AC power loss, 2 power supply
 * failure, 3 fan failure, 4 temperature out of range).
 */
package autoraidclass.data;

public class PAGE31 extends Page {
  PAGE31(long[] initial) {
    super(initial);
  }

  public long getMode() {
    return items[1];
  }

  public int getTriggerFlags() {
    return item(2);
  }
}
