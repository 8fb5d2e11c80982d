/*
 * Stand-in for the RAID agent library (autoraidclass): a storage controller reached through its
 * agent. The controller is a device that can't be had here, so each host address stands for one
 * plain simulated controller kept in memory (autoraidclass.data.Controller, made when a Device
 * first connects to that host and shared by later connections). A Device takes the configuration
 * or maintenance lock with forceLock; until a password is set, it is the system property
 * "controller.password" (empty by default). Reading needs no lock.
 */
package autoraidclass;

import autoraidclass.SAFTE.SAFTEDevice;
import autoraidclass.data.Channel;
import autoraidclass.data.Controller;
import autoraidclass.data.DataManager;
import autoraidclass.data.Disk;
import autoraidclass.data.EIObject;
import autoraidclass.data.HostDriveStatisticsPage_RWCount;
import autoraidclass.data.LogicalDrive;
import autoraidclass.data.LogicalVolume;
import autoraidclass.data.LunPackage;
import autoraidclass.data.PAGE00;
import autoraidclass.data.PAGE21;
import autoraidclass.data.PAGE31;
import autoraidclass.data.PAGE41;
import autoraidclass.data.PAGE51;
import autoraidclass.data.PAGE52;
import autoraidclass.data.PAGE61;
import autoraidclass.data.PAGE62;
import autoraidclass.data.Page;
import autoraidclass.data.PeripheralDeviceStatus;
import autoraidclass.data.ScheduleDescriptor;
import autoraidclass.data.ValidValueList;
import autoraidclass.event.Event;
import autoraidclass.message.SetPageData;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Observer;
import java.util.Vector;

public class Device {
  public String codeBase = "";
  public DataManager dataManager;
  /** The enclosure units (SAFTEUnit) and their devices (ArrayList of SAFTEDevice). */
  public HashMap SAFTEDevices = new LinkedHashMap();
  public int uid;
  public int deviceID;
  Controller controller;
  Agent agent;
  private final ArrayList listeners = new ArrayList();
  private PeripheralDeviceStatus peripheral;

  public Device(Component owner, String ip, int port, byte b, boolean useSSL) throws AgentException {
    this(owner, ip, port, 0, 0, b, useSSL);
  }

  public Device(Component owner, String ip, int port, int uid, int deviceId, byte b, boolean useSSL)
      throws AgentException {
    controller = Controller.forHost(ip, deviceId == 0 ? 1 : deviceId);
    dataManager = controller.dataManager;
    this.uid = uid;
    this.deviceID = deviceId;
    agent = new Agent(ip, port, b, useSSL);
    agent.deviceID = controller.deviceID;
  }

  /** Logs in at a user level (0 configuration, 1 maintenance); a wrong password is refused. */
  public void forceLock(String pw, int userLevel) throws AgentException {
    if (!controller.password(userLevel == 1 ? 1 : 0).equals(pw == null ? "" : pw))
      throw new AgentException(1, "wrong password");
  }

  public void initControllerPagesData() throws AgentException {
  }

  public void initAllChannels() throws AgentException {
    own(DataManager.CHANNELS);
  }

  public void initPeripheralDevice() throws AgentException {
    peripheral = new PeripheralDeviceStatus(controller.redundantStatus);
  }

  public void initAllSAFTEDevices() throws AgentException {
    SAFTEDevices.clear();
    SAFTEDevices.putAll(controller.units);
  }

  public void initAllDisks() throws AgentException {
    own(DataManager.DISKS);
  }

  public void initAllLogicalDrives() throws AgentException {
    own(DataManager.LOGICAL_DRIVES);
  }

  public void initAllLogicalVolumes() throws AgentException {
    own(DataManager.LOGICAL_VOLUMES);
  }

  /** The controller's objects of a kind are now reached through this connection. */
  private void own(int kind) throws AgentException {
    for (Iterator i = dataManager.getEIObjects(kind).iterator(); i.hasNext(); ) ((EIObject) i.next()).device = this;
  }

  public void register() throws AgentException {
  }

  public List getAllEvents() {
    synchronized (controller.events) {
      return new ArrayList(controller.events);
    }
  }

  /** The observer gets each batch of new events, a List of Event, on the notification thread. */
  public void addEvtListener(Observer o) {
    controller.addObserver(o);
    listeners.add(o);
  }

  public void close() throws AgentException {
    for (Iterator i = listeners.iterator(); i.hasNext(); ) controller.deleteObserver((Observer) i.next());
    listeners.clear();
    controller.notifyHandlers.remove(agent.notifyHandler);
  }

  public Agent getAgent() {
    return agent;
  }

  public String getModelName() {
    return controller.model;
  }

  public String getControllerName() {
    return getPage00().getControllerName();
  }

  public String getCPUType() {
    return "PPC750";
  }

  /** MB */
  public int getCachesize() {
    return 256;
  }

  /** 3: ECC SDRAM */
  public int getMemoryType() {
    return 3;
  }

  public String getFWVersion() {
    return "3.42J";
  }

  public String getBRVersion() {
    return "1.31C";
  }

  public int getSerialNum() {
    return controller.uid;
  }

  public long getUID() {
    return controller.uid;
  }

  /** Low 3 bits: 0 or 7 a single controller, else the role in a redundant pair. */
  public int getRedundantCfg() {
    return controller.redundantCfg;
  }

  public int getControllerSlot() {
    return 0;
  }

  public PeripheralDeviceStatus getPeripheralDeviceStatus() {
    if (peripheral == null) peripheral = new PeripheralDeviceStatus(controller.redundantStatus);
    return peripheral;
  }

  public PAGE00 getPage00() {
    return (PAGE00) controller.page(0);
  }

  public PAGE21 getPage21() {
    return (PAGE21) controller.page(21);
  }

  public PAGE31 getPage31() {
    return (PAGE31) controller.page(31);
  }

  public PAGE41 getPage41() {
    return (PAGE41) controller.page(41);
  }

  public PAGE51 getPage51() {
    return (PAGE51) controller.page(51);
  }

  public PAGE52 getPage52() {
    return (PAGE52) controller.page(52);
  }

  public PAGE61 getPage61() {
    return (PAGE61) controller.page(61);
  }

  public PAGE62 getPage62() {
    return (PAGE62) controller.page(62);
  }

  public void setPageData(SetPageData data) throws AgentException, EIException {
    Page page = controller.page(data.pageNumber);
    if (page == null) throw new EIException("no page " + data.pageNumber);
    page.apply(data.blocks);
    controller.post(new Event(1, 0x21, "Controller page " + data.pageNumber + " changed"));
  }

  /** Resets the controller; the simulated one keeps its settings, which take effect at once. */
  public void resetController() throws AgentException, EIException {
    controller.post(new Event(1, 0x21, "Controller reset"));
  }

  /** user 0: the configuration password, 1: the maintenance password. */
  public void setPassword(int user, String pw) throws AgentException, EIException {
    if (user < 0 || user > 1 || pw == null || pw.length() > 8) throw new EIException("password refused");
    controller.passwords[user] = pw;
    controller.post(new Event(1, 0x21, "Password " + user + " changed"));
  }

  /** {Long seconds since 1970, Integer time zone} of the controller's clock. */
  public Vector getTime() {
    Vector v = new Vector();
    v.add(new Long(System.currentTimeMillis() / 1000));
    v.add(new Integer(controller.timeZone));
    return v;
  }

  public Channel getChannelObject(int chl, int x) {
    return controller.channel(chl);
  }

  /** The LAN ports. */
  public Channel[] getNetworkChannel() {
    ArrayList lans = new ArrayList();
    for (Iterator i = dataManager.getEIObjects(DataManager.CHANNELS).iterator(); i.hasNext(); ) {
      Channel channel = (Channel) i.next();
      if (channel.getChannelType() == Channel.Network) lans.add(channel);
    }
    return (Channel[]) lans.toArray(new Channel[lans.size()]);
  }

  /** The host ports seen on a host fibre channel, {index, WWNN, WWPN} each; null on other channels. */
  public String[][] getHostIdentifier(int logicalChl, int x) throws AgentException, EIException {
    Channel channel = controller.channel(logicalChl);
    if (channel == null) throw new EIException("no channel " + logicalChl);
    if (channel.getChannelType() != Channel.FIBER || (channel.getChannelMode() & 1) == 0) return null;
    String host = Integer.toHexString(0x10000000 | controller.uid).toUpperCase() + "C900000" + logicalChl;
    return new String[][] {{"0", "2" + host.substring(1), host}};
  }

  /** The host WWN names at channel 0xff, LUN 0xff; else the mappings at a host channel, id and LUN. */
  public Vector getHostLun(int chl, int id, int lun) {
    Vector v = new Vector();
    for (Iterator i = controller.hostLuns.iterator(); i.hasNext(); ) {
      LunPackage entry = (LunPackage) i.next();
      if (chl == 0xff && lun == 0xff ? entry.getPackageType() == 1 : entry.isAt(chl, id, lun)) v.add(entry);
    }
    return v;
  }

  /** Names a host by its WWN (hex). */
  public void addWwn(String hostId, String name) throws AgentException, EIException {
    if (name == null || name.length() == 0 || hostId == null || !hostId.matches("[0-9A-Fa-f]{1,16}"))
      throw new EIException("not a host WWN: " + hostId);
    controller.hostLuns.add(new LunPackage(1, name, hostId, 0xff, 0, 0xff));
    controller.post(new Event(1, 0x21, "Host WWN " + hostId + " named " + name));
  }

  /** Removes the host WWN name at an index of getHostLun(0xff, 0, 0xff). */
  public void deleteWwn(int entryIndex) throws AgentException, EIException {
    Vector names = getHostLun(0xff, 0, 0xff);
    if (entryIndex < 0 || entryIndex >= names.size()) throw new EIException("no host WWN name " + entryIndex);
    controller.hostLuns.remove(names.get(entryIndex));
    controller.post(new Event(1, 0x21, "Host WWN name " + ((LunPackage) names.get(entryIndex)).getName() + " removed"));
  }

  public Disk getAndSetNewDisk(int chl, int id, int lun) throws AgentException, EIException {
    return (Disk) owned(controller.disk(chl, id, lun));
  }

  public LogicalDrive getAndSetNewLogicalDrive(int id) throws AgentException, EIException {
    return (LogicalDrive) owned(controller.logicalDrive(id));
  }

  public LogicalVolume getAndSetNewLogicalVolume(int id) throws AgentException, EIException {
    return (LogicalVolume) owned(controller.logicalVolume(id));
  }

  private EIObject owned(EIObject o) throws EIException {
    if (o == null) throw new EIException("no such object");
    o.device = this;
    return o;
  }

  public LogicalDrive getLogicalDriveObject(int ldId) {
    return controller.logicalDrive(ldId);
  }

  /** The disks of a logical drive, {channel, id, lun} each, on one channel or all (0xff). */
  public int[][] getSCSIDriveDeviceList(int chl, int id, int ldId) {
    ArrayList rows = new ArrayList();
    for (Iterator i = dataManager.getEIObjects(DataManager.DISKS).iterator(); i.hasNext(); ) {
      Disk disk = (Disk) i.next();
      if (disk.getLogicalDriveID() == ldId && (chl == 0xff || chl == disk.getLogicalChannelNumber()))
        rows.add(new int[] {disk.getLogicalChannelNumber(), disk.getScsiID(), disk.getScsiLun()});
    }
    return (int[][]) rows.toArray(new int[rows.size()][]);
  }

  /** The objects are the controller's own and always current; a removed one is refused. */
  public void refreshEIObjectData(EIObject o) throws AgentException, EIException {
    for (int kind = DataManager.CHANNELS; kind <= DataManager.LOGICAL_VOLUMES; kind++)
      if (dataManager.getEIObjects(kind).contains(o)) return;
    throw new EIException("no longer on the controller");
  }

  /**
   * Makes a logical drive of the disks (Disk) at a RAID level with size MB of each; the stand-in
   * keeps no stripe size, initialization mode, write policy or assignment.
   */
  public LogicalDrive createAndGetLogicalDrive(ArrayList disks, int raidLevel, long size, int spareCount,
                                               int stripeIdx, int initMode, int writePolicy, int assign)
      throws AgentException, EIException {
    return (LogicalDrive) owned(controller.createLogicalDrive(disks, raidLevel, size, spareCount));
  }

  public void deleteLogicalDrive(LogicalDrive ld) throws AgentException, EIException {
    controller.deleteLogicalDrive(ld);
  }

  public LogicalVolume createAndGetLogicalVolume(ArrayList realLDs, int policy, int assign)
      throws AgentException, EIException {
    return (LogicalVolume) owned(controller.createLogicalVolume(realLDs, policy, assign));
  }

  public void deleteLogicalVolume(LogicalVolume lv) throws AgentException, EIException {
    controller.deleteLogicalVolume(lv);
  }

  public Vector getPartitionAllList(int lvId) throws AgentException, EIException {
    return controller.partitions(lvId);
  }

  /** Stripe size codes (2^(code-1) KB) for RAID 0, 1, 3, 4 and 5. */
  public ValidValueList[] getLogicalDriveStripeValueList() {
    ValidValueList[] lists = new ValidValueList[5];
    for (int raid = 0; raid < 5; raid++) lists[raid] = new ValidValueList(new int[] {5, 6, 7, 8, 9}, raid == 1 ? 6 : 8);
    return lists;
  }

  /**
   * 0: {the most tasks}; 20: the periods {count, last index, base index, execute-once index,
   * earliest start, seconds...}; 12: the priorities {count, last index, base index, values...}.
   */
  public int[] getScheduleValueList(int type) throws AgentException, EIException {
    switch (type) {
      case 0:
        return new int[] {Controller.MAX_SCHEDULES};
      case 12:
        return new int[] {4, 3, 0, 0, 30, 40, 70};
      case 20:
        return new int[] {5, 4, 1, 0, 1, 1, 60, 3600, 86400, 604800};
    }
    throw new EIException("no value list " + type);
  }

  /** {Integer sequence number of the list, ScheduleDescriptor...} */
  public Vector getScheduledTaskList() {
    Vector v = new Vector();
    synchronized (controller) {
      v.add(new Integer(controller.scheduleSeq));
      v.addAll(controller.schedules);
    }
    return v;
  }

  /**
   * Sets a media scan schedule; scheduleId 0 adds one, another id replaces that one. The period
   * and the priority are indices into the value lists 20 and 12; the schedule keeps the seconds
   * and the priority value.
   */
  public void setMediaScanSchedule(int seq, int scheduleId, boolean ctlrInit, Date start, int period,
                                   boolean concurrent, int priority, int idType, int[] argv)
      throws AgentException, EIException {
    if (idType == 0 && (argv == null || controller.disk(argv[0], argv[1], argv[2]) == null)
        || idType == 17 && (argv == null || controller.logicalDrive(argv[0]) == null))
      throw new EIException("no such media scan target");
    int[] periods = getScheduleValueList(20), priorities = getScheduleValueList(12);
    int periodAt = 5 + period - periods[2], priorityAt = 3 + priority - priorities[2];
    if (period != periods[3] && (periodAt < 5 || periodAt >= periods.length) || priorityAt < 3 || priorityAt >= priorities.length)
      throw new EIException("no such period or priority");
    controller.schedule(seq, new ScheduleDescriptor(scheduleId, ctlrInit, start, period == periods[3] ? 0 : periods[periodAt],
        concurrent, priorities[priorityAt], idType, argv));
  }

  public void deleteSchedule(int seq, int scheduleId) throws AgentException, EIException {
    controller.unschedule(seq, scheduleId);
  }

  public void setResetStatistics(int a, int b) {
    controller.statisticsStart = System.currentTimeMillis();
  }

  /** Host counters since the last reset: read and write requests, sectors read and written. */
  private long[] counters() {
    long t = System.currentTimeMillis() - controller.statisticsStart;
    return new long[] {t * 3 / 10, t / 5, t * 48 / 10, t * 16 / 5};
  }

  /**
   * Fills out with a statistics page: 2 the host's requests and sectors, 4 the cache's read and
   * write requests; 4-byte numbers from byte 20.
   */
  public void getStatistics(int page, int a, int b, byte[] paramTargetQual, byte[] dataQual, byte[] out)
      throws AgentException, EIException {
    if (page != 2 && page != 4) throw new EIException("no statistics page " + page);
    long[] counters = counters();
    out[0] = (byte) page;
    for (int i = 0; i < (page == 2 ? 4 : 2); i++)
      for (int j = 0; j < 4; j++) out[20 + 4 * i + j] = (byte) (counters[i] >> 24 - 8 * j);
  }

  /**
   * The host side's counters, or the drive side's, where half the reads come from the cache. A
   * read is a round trip to the controller (2 ms), so two reads in a row see the traffic between.
   */
  public HostDriveStatisticsPage_RWCount getHostDriveStatisticPages_RWCount(boolean host) {
    try {
      Thread.sleep(2);
    }
    catch (InterruptedException ex) {
    }
    long[] c = counters();
    return host ? new HostDriveStatisticsPage_RWCount(c[0], c[1], c[2], c[3])
        : new HostDriveStatisticsPage_RWCount(c[0] / 2, c[1], c[2] / 2, c[3]);
  }

  public int getDirtyCacheBlock() {
    return (int) ((System.currentTimeMillis() - controller.statisticsStart) / 20 % 128);
  }

  /** Reads the device's state and value anew. */
  public void getDeviceStatus(SAFTEDevice device) {
    device.read();
  }

  /** New thresholds of a temperature or voltage sensor, -1 for not checked; low must be below high. */
  public void setDeviceThreshold(SAFTEDevice device, float low, float high) throws AgentException, EIException {
    if (device.typeCode != 3 && device.typeCode != 5 || low != -1 && high != -1 && low >= high)
      throw new EIException("thresholds refused");
    device.setThresholds(low, high);
    controller.post(new Event(1, 0x21, "Thresholds of " + device.deviceString + " changed"));
  }
}
