/*
 * Stand-in for the RAID agent library (autoraidclass): the connection to a RAID agent. The agent
 * here serves the simulated controllers of the host it is asked for (see Device): one, or as many
 * as the system property "controller.devices" says.
 */
package autoraidclass;

import autoraidclass.data.Channel;
import autoraidclass.data.Controller;
import autoraidclass.data.DataManager;
import autoraidclass.data.LunPackage;

import java.util.ArrayList;
import java.util.Iterator;

public class Agent {
  String host;
  int port;
  byte b;
  boolean ssl;
  /** The devices the agent serves (Device), after getAllComm. */
  public ArrayList devices = new ArrayList();
  NotifyHandler notifyHandler;
  /** The device whose controller the notify handler hears of. */
  int deviceID = 1;
  private boolean loggedIn;

  public Agent(String host, int port, byte b, boolean ssl) {
    this.host = host;
    this.port = port;
    this.b = b;
    this.ssl = ssl;
  }

  public void login() throws AgentException {
    Controller.forHost(host);
    loggedIn = true;
  }

  /** Lists the agent's devices. */
  public void getAllComm() throws AgentException {
    if (!loggedIn) throw new AgentException(2, "not logged in");
    devices.clear();
    for (int d = 1; d <= Integer.getInteger("controller.devices", 1).intValue(); d++) {
      Controller controller = Controller.forHost(host, d);
      devices.add(new Device(null, host, port, controller.uid, controller.deviceID, b, ssl));
    }
  }

  public void logout() {
    loggedIn = false;
  }

  public void close() {
    devices.clear();
  }

  /** The handler hears of the device's controller (see Controller.goDown). */
  public void setNotifyHandler(NotifyHandler handler) {
    notifyHandler = handler;
    try {
      Controller.forHost(host, deviceID).notifyHandlers.add(handler);
    }
    catch (AgentException ex) {
    }
  }

  /** What the host sees of the controller: {channel, id, lun} at each host id of its host channels. */
  public int[][] getHostSCSIDeviceList() throws AgentException {
    ArrayList rows = new ArrayList();
    ArrayList channels = Controller.forHost(host, deviceID).dataManager.getEIObjects(DataManager.CHANNELS);
    for (Iterator i = channels.iterator(); i.hasNext(); ) {
      Channel channel = (Channel) i.next();
      if ((channel.getChannelMode() & 1) == 0 || channel.getChannelType() == Channel.Network) continue;
      for (int p = 0; p < 2; p++) {
        int[] ids = channel.getHostIdList(p == 0);
        for (int j = 0; j < ids.length; j++) rows.add(new int[] {channel.getPhysicalChannelNumber(), ids[j], 0});
      }
    }
    return (int[][]) rows.toArray(new int[rows.size()][]);
  }

  /**
   * SCSI inquiry data: a disk where a LUN is mapped, else the storage controller itself. The
   * vendor-specific bytes 240-243 carry the controller maker's signature.
   */
  public byte[] getHostSCSIDeviceQueryData(int path, int id, int lun) throws AgentException {
    Controller controller = Controller.forHost(host, deviceID);
    byte[] data = new byte[244];
    data[0] = 0x0c;
    for (Iterator i = controller.hostLuns.iterator(); i.hasNext(); )
      if (((LunPackage) i.next()).isAt(path, id, lun)) data[0] = 0;
    data[4] = (byte) 239;
    byte[] signature = {0x6a, 0x1e, (byte) 0xa0, 0x18};
    System.arraycopy(signature, 0, data, 240, 4);
    String text = "SIMRAID " + (controller.model + "                ").substring(0, 16) + "1.0 ";
    for (int i = 0; i < text.length(); i++) data[8 + i] = (byte) text.charAt(i);
    return data;
  }
}
