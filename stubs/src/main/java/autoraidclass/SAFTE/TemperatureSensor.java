/*
 * Stand-in for the RAID agent library (autoraidclass): a temperature sensor (degrees C).
 */
package autoraidclass.SAFTE;

public class TemperatureSensor extends SAFTEDevice {
  public TemperatureSensor(String name, float nominal, float low, float high) {
    super(3, name, nominal);
    this.low = low;
    this.high = high;
  }

  public float getCurLowTemperatureThreshold() {
    return low;
  }

  public float getCurHighTemperatureThreshold() {
    return high;
  }
}
