/*
 * Stand-in for the RAID agent library (autoraidclass): a channel of the simulated controller, a
 * host or drive channel (SCSI or fibre) or a LAN port. Logical and physical numbers are the same.
 * Transfer clocks are periods: SCSI 250/MHz, fibre 32 for 1 GHz and 16 for 2 GHz, 0 automatic.
 * Settings take effect at once, so the default clock and width are also the current ones.
 */
package autoraidclass.data;

import autoraidclass.AgentException;
import autoraidclass.EIException;
import autoraidclass.event.Event;

import java.util.ArrayList;

public class Channel extends EIObject {
  public static final int FIBER = 2;
  public static final int PATA = 3;
  public static final int SATA = 4;
  public static final int Network = 17;

  int number;
  int type;
  /**
   * Settable parameters: 1 the mode (bit 0 host, bit 1 termination, bit 2 parity, 0x200 RCC), 15
   * the clock, 17 the width; a LAN port's 20 address, 21 mask and 22 gateway (4 bytes, high first).
   */
  final long[] params = new long[18];
  int minClock;
  int[] pids, sids;
  String wwnn = "", wwpn = "";
  byte[] ipEntry;

  Channel(Controller controller, int number, int type, int mode, int[] pids, int[] sids) {
    this.controller = controller;
    this.number = number;
    this.type = type;
    this.pids = pids;
    this.sids = sids;
    minClock = type == FIBER ? 16 : type == 0 ? 9 : 0;
    params[1] = type == 0 ? mode | 6 : mode;
    params[15] = minClock;
    params[17] = 1;
    if (type == FIBER) {
      wwnn = Integer.toHexString(0x20000000 | controller.uid).toUpperCase() + "0000000" + number;
      wwpn = Integer.toHexString(0x21000000 | controller.uid).toUpperCase() + "0000000" + number;
    }
    // the LAN port has the address the controller was reached at: address, mask, gateway
    ipEntry = new byte[12];
    if (controller.address.length == 4) System.arraycopy(controller.address, 0, ipEntry, 0, 4);
    ipEntry[4] = ipEntry[5] = ipEntry[6] = (byte) 255;
  }

  public int getPhysicalChannelNumber() {
    return number;
  }

  public int getLogicalChannelNumber() {
    return number;
  }

  public int getChannelType() {
    return type;
  }

  public int getChannelMode() {
    return (int) params[1];
  }

  public boolean getTerminatorEnable() {
    return type == 0 && (params[1] & 2) != 0;
  }

  public int getCurrentXferClock() {
    return (int) params[15];
  }

  public int getDefaultXferClock() {
    return (int) params[15];
  }

  public int getMinXferClock() {
    return minClock;
  }

  public int getCurrentXferWidth() {
    return (int) params[17];
  }

  public int getDefaultXferWidth() {
    return (int) params[17];
  }

  public int getFiberHostIDBase() {
    return pids.length > 0 ? pids[0] & 0x70 : sids.length > 0 ? sids[0] & 0x70 : 0;
  }

  /** 0: arbitrated loop. */
  public int getFibreConnectionMode() {
    return 0;
  }

  public String getWwnn() {
    return wwnn;
  }

  public String getWwpn() {
    return wwpn;
  }

  public int[] getHostIdList(boolean primary) {
    return (int[]) (primary ? pids : sids).clone();
  }

  public int getDriveId(boolean primary) {
    int[] ids = primary ? pids : sids;
    return ids.length > 0 ? ids[0] : 0xff;
  }

  public void setChannelParameter(int param, int mask, int value) throws AgentException, EIException {
    if (type == Network && param >= 20 && param <= 22) {
      for (int i = 0; i < 4; i++) ipEntry[4 * (param - 20) + i] = (byte) (value >> 24 - 8 * i);
    }
    else if (param != 1 && param != 15 && param != 17) throw new EIException("no channel parameter " + param);
    else params[param] = masked(params[param], mask, value);
    controller.post(new Event(1, 0x21, "Channel " + number + ": parameter " + param + " changed"));
  }

  /** New primary and secondary ids (a drive channel has one of each); null for none. */
  public void setScsiId(int[] pids, int[] sids) throws AgentException, EIException {
    if (pids == null) pids = new int[0];
    if (sids == null) sids = new int[0];
    int max = type == 0 ? 15 : 125;
    for (int i = 0; i < pids.length + sids.length; i++) {
      int id = i < pids.length ? pids[i] : sids[i - pids.length];
      if (id < 0 || id > max) throw new EIException("id " + id + " out of range");
    }
    this.pids = (int[]) pids.clone();
    this.sids = (int[]) sids.clone();
    controller.post(new Event(1, 0x21, "Channel " + number + ": ids changed"));
  }

  /** The LAN port's address entry; mechOut gets its configuration mechanism (1 static). */
  public byte[] getIPEntry(ArrayList mechOut) {
    mechOut.add(new Integer(1));
    return (byte[]) ipEntry.clone();
  }

  public String getIPString(byte[] entry) {
    return address(entry, 0);
  }

  public String getIPMaskString(byte[] entry) {
    return address(entry, 4);
  }

  public String getIPGateString(byte[] entry) {
    return address(entry, 8);
  }

  private static String address(byte[] entry, int at) {
    return (entry[at] & 0xff) + "." + (entry[at + 1] & 0xff) + "." + (entry[at + 2] & 0xff) + "." + (entry[at + 3] & 0xff);
  }

  public String getMacHexString() {
    return String.format("00:D0:23:%02X:%02X:%02X", new Object[] {new Integer(controller.uid >> 8 & 0xff),
        new Integer(controller.uid & 0xff), new Integer(number)});
  }
}
