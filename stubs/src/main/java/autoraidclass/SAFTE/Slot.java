/*
 * Stand-in for the RAID agent library (autoraidclass): a drive slot of an enclosure, holding the
 * drive at channelNum and deviceID when installed.
 */
package autoraidclass.SAFTE;

public class Slot extends SAFTEDevice {
  public int channelNum;
  public int deviceID;

  public Slot(String name, int channelNum, int deviceID, boolean installed) {
    super(17, name, 0);
    this.channelNum = channelNum;
    this.deviceID = deviceID;
    status = installed ? 0 : 0x80;
  }
}
