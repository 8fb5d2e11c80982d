/*
 * Stand-in for the RAID agent library (autoraidclass): controller page 61, the host side
 * parameters (item 2 the host queue code: 0 automatic, n a depth of 2^(n-1); item 3 the LUNs per
 * host id code: n gives 2^(n-1) LUNs).
 */
package autoraidclass.data;

public class PAGE61 extends Page {
  PAGE61(long[] initial) {
    super(initial);
  }

  public int getCurrentHostQueCount() {
    return item(2);
  }

  public int getMinHostQueCount() {
    return 0;
  }

  public int getMaxHostQueCount() {
    return 11;
  }

  public int getCurrentLuns() {
    return 1 << (item(3) - 1);
  }

  public int getMinLuns() {
    return 1;
  }

  public int getMaxLuns() {
    return 32;
  }
}
