/*
 * Stand-in for the RAID agent library (autoraidclass): a device that an agent serves, or a host
 * to reach one at.
 */
package autoraidclass;

public class DeviceEntry {
  public String ip;
  public int port;
  public int deviceID;
  public int uid;
  public boolean useSSL;

  public DeviceEntry(String ip, int port, int deviceID, int uid, boolean useSSL) {
    this.ip = ip;
    this.port = port;
    this.deviceID = deviceID;
    this.uid = uid;
    this.useSSL = useSSL;
  }

  /** The label of a device in an agent's list. */
  public String toString() {
    return "device " + deviceID + " (" + Integer.toHexString(uid).toUpperCase() + ") at IP " + ip + ":" + port;
  }

  /** The label of a host. */
  public String toString2() {
    return ip;
  }
}
