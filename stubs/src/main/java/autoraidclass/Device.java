/*
 * Stand-in for the RAID agent library (autoraidclass): a storage controller reached through its
 * agent. The controller is a device that can't be had here, so each host name stands for one
 * plain simulated controller kept in memory (made when a Device first connects to that host, and
 * shared by later connections): its disks, their sizes and reserved space. The controller password
 * is the system property "controller.password" (empty by default).
 */
package autoraidclass;

import autoraidclass.data.DataManager;

import java.awt.Component;
import java.net.InetAddress;
import java.util.HashMap;

public class Device {
  static HashMap controllers = new HashMap();

  public String codeBase = "";
  public DataManager dataManager;
  public HashMap SAFTEDevices = new HashMap();
  public int uid;
  public int deviceID;
  Agent agent;
  boolean locked;

  public Device(Component owner, String ip, int port, byte b, boolean useSSL) throws AgentException {
    this(owner, ip, port, 0, 0, b, useSSL);
  }

  public Device(Component owner, String ip, int port, int uid, int deviceId, byte b, boolean useSSL)
      throws AgentException {
    String host;
    try {
      host = InetAddress.getByName(ip).getHostAddress();
    } catch (Exception ex) {
      throw new AgentException(354, "cannot connect to " + ip);
    }
    synchronized (controllers) {
      dataManager = (DataManager) controllers.get(host);
      if (dataManager == null) {
        dataManager = new DataManager(this);
        controllers.put(host, dataManager);
      }
    }
    this.uid = uid;
    this.deviceID = deviceId;
    agent = new Agent(ip, port, b, useSSL);
  }

  /** Logs in at the given user level; a wrong controller password is refused. */
  public void forceLock(String pw, int userLevel) throws AgentException {
    if (!System.getProperty("controller.password", "").equals(pw == null ? "" : pw))
      throw new AgentException(1, "wrong password");
    locked = true;
  }

  public void initControllerPagesData() throws AgentException {
    checkLocked();
  }

  public void initAllDisks() throws AgentException {
    checkLocked();
  }

  void checkLocked() throws AgentException {
    if (!locked) throw new AgentException(2, "not logged in");
  }

  public Agent getAgent() {
    return agent;
  }

  public void close() throws AgentException {
    locked = false;
  }
}
