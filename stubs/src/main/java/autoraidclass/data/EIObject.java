/*
 * Stand-in for the RAID agent library (autoraidclass): an object held by the controller.
 */
package autoraidclass.data;

import autoraidclass.Device;

public class EIObject {
  public Device device;
}
