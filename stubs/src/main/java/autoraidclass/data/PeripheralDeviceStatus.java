/*
 * Stand-in for the RAID agent library (autoraidclass): the state of the controller's peripherals
 * as last read (the type Device.getPeripheralDeviceStatus returns).
 */
package autoraidclass.data;

public class PeripheralDeviceStatus {
  private final int redundantStatus;

  public PeripheralDeviceStatus(int redundantStatus) {
    this.redundantStatus = redundantStatus;
  }

  /** The partner controller: 0x11 detected, 0x12 enabled. */
  public int getRedundantStatus() {
    return redundantStatus;
  }
}
