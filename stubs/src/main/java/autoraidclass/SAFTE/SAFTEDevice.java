/*
 * Stand-in for the RAID agent library (autoraidclass): a device of an enclosure unit. typeCode
 * indexes SAFTECode.SAFTESTRING (1 power supply, 2 fan, 3 temperature, 5 voltage, 11 battery,
 * 17 slot). Status bits: 0x80 not installed, 0x40 malfunction, 0x02 failed, 0x01 off. A sensor's
 * reading drifts a little around its nominal value each time it is read.
 */
package autoraidclass.SAFTE;

public class SAFTEDevice {
  public int typeCode;
  public String deviceString;
  public int status;
  final float nominal;
  float value;
  /** Thresholds of a sensor, -1 when not checked. */
  float low = -1, high = -1;

  public SAFTEDevice(int typeCode, String deviceString, float nominal) {
    this.typeCode = typeCode;
    this.deviceString = deviceString;
    this.nominal = value = nominal;
  }

  /** Sets the thresholds (the stand-in's own, called by Device.setDeviceThreshold). */
  public void setThresholds(float low, float high) {
    this.low = low;
    this.high = high;
  }

  /** Takes a new reading (the stand-in's own, called by Device.getDeviceStatus). */
  public void read() {
    value = nominal * (float) (1 + 0.02 * Math.sin(System.currentTimeMillis() / 7000.0 + deviceString.length()));
  }

  public String getDeviceValueString() {
    if (nominal == 0) return "";
    return typeCode == 5 ? String.format("%.2f V", new Object[] {new Float(value)}) : String.format("%.1f C", new Object[] {new Float(value)});
  }

  public int getStatus() {
    return status;
  }

  public boolean isFail() {
    return (status & 2) != 0;
  }

  public String getStatusString() {
    if ((status & 0x80) != 0) return "Not Installed";
    if (isFail()) return "Failed";
    if (low != -1 && value < low || high != -1 && value > high) return "Out of Range";
    return "OK";
  }

  public String toString() {
    return deviceString;
  }
}
