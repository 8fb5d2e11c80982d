/*
 * Stand-in for the RAID agent library (autoraidclass): a voltage sensor (volts).
 */
package autoraidclass.SAFTE;

public class VoltageSensor extends SAFTEDevice {
  public VoltageSensor(String name, float nominal, float low, float high) {
    super(5, name, nominal);
    this.low = low;
    this.high = high;
  }

  public float getCurLowVoltageThreshold() {
    return low;
  }

  public float getCurHighVoltageThreshold() {
    return high;
  }
}
