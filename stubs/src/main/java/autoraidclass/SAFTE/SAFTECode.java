/*
 * Stand-in for the RAID agent library (autoraidclass): the names of the kinds of enclosure
 * devices, indexed by their type code (index 0 stands for the controller itself).
 */
package autoraidclass.SAFTE;

public class SAFTECode {
  public static String[] SAFTESTRING = {"CONTROLLER", "POWER SUPPLY", "FAN", "TEMPERATURE SENSOR", "UPS",
      "VOLTAGE SENSOR", "CURRENT SENSOR", "TEMPERATURE OUT OF RANGE", "DOOR", "RESERVED", "SPEAKER", "BATTERY"};
}
