/*
 * Stand-in for the RAID agent library (autoraidclass): an enclosure unit of the simulated
 * controller. typeCode: 1 SAF-TE, 2 the RAID controller, 3 I2C (I2CIndex 0 the controller's own
 * enclosure), 4 SES (a JBOD at channelNum and deviceID).
 */
package autoraidclass.SAFTE;

public class SAFTEUnit {
  public int typeCode;
  public int I2CIndex;
  /** The enclosure's model name. */
  public String logicalUnitIDString;
  public int channelNum;
  public int deviceID;

  public SAFTEUnit(int typeCode, int I2CIndex, String logicalUnitIDString, int channelNum, int deviceID) {
    this.typeCode = typeCode;
    this.I2CIndex = I2CIndex;
    this.logicalUnitIDString = logicalUnitIDString;
    this.channelNum = channelNum;
    this.deviceID = deviceID;
  }
}
