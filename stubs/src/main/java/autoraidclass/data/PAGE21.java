/*
 * Stand-in for the RAID agent library (autoraidclass): controller page 21, the RS-232 ports
 * (item 0 the port count; for port p, item 1+2p its baud rate index and item 2+2p its mode, bit 0
 * terminal emulation).
 */
package autoraidclass.data;

public class PAGE21 extends Page {
  PAGE21(long[] initial) {
    super(initial);
  }

  public int getRs232Count() {
    return item(0);
  }

  public int getCurrentBaudRateIndex(int port) {
    return item(1 + 2 * port);
  }

  public int getMode(int port) {
    return item(2 + 2 * port);
  }
}
