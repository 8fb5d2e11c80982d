/*
 * Stand-in for the RAID agent library (autoraidclass): the controller's backup battery. It
 * charges for its first minute.
 */
package autoraidclass.SAFTE;

public class Battery extends SAFTEDevice {
  public boolean isCharging = true;
  private final long installed = System.currentTimeMillis();

  public Battery(String name) {
    super(11, name, 0);
  }

  public boolean isEnable() {
    return (status & 0x80) == 0;
  }

  public void read() {
    isCharging = System.currentTimeMillis() - installed < 60000;
  }
}
