/*
 * Stand-in for the RAID agent library (autoraidclass): controller page 62, the drive side
 * parameters (item 1 motor spin-up on, item 2 the maximum tag count index, item 3 the periodic
 * drive check time index).
 */
package autoraidclass.data;

public class PAGE62 extends Page {
  PAGE62(long[] initial) {
    super(initial);
  }

  public int getMotorSpinUp() {
    return item(1);
  }

  public int getMaxTagCountIndex() {
    return item(2);
  }

  public int getDriveCheckTimeIndex() {
    return item(3);
  }
}
