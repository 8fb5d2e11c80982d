/*
 * Stand-in for the RAID agent library (autoraidclass): the simulated controller that the library
 * would reach over the network (the stand-in's own class). One is made in memory for each host
 * address the first time a Device or an Agent reaches it; later connections share it. It holds the
 * controller's state: its objects (dataManager), enclosure units, pages, passwords, host LUN
 * entries, schedules and event list. Each change posts events, which reach the observers on a
 * thread of their own, as agent notifications do. Until a password is set, it is the system
 * property "controller.password" (empty by default). A user of the stand-in may fail its
 * enclosure devices and partner controller (setDeviceStatus, setRedundantStatus) or have it go
 * down (goDown).
 */
package autoraidclass.data;

import autoraidclass.AgentException;
import autoraidclass.EIException;
import autoraidclass.NotifyHandler;
import autoraidclass.SAFTE.Battery;
import autoraidclass.SAFTE.SAFTEDevice;
import autoraidclass.SAFTE.SAFTEUnit;
import autoraidclass.SAFTE.Slot;
import autoraidclass.SAFTE.TemperatureSensor;
import autoraidclass.SAFTE.VoltageSensor;
import autoraidclass.event.Event;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Observable;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class Controller extends Observable {
  static HashMap controllers = new HashMap();

  public final String model = "ES F16F-R2A2A";
  public final int uid;
  /** Its number among the devices of its host, from 1. */
  public final int deviceID;
  /** Passwords of user level 0 (configuration) and 1 (maintenance) once set; see password(). */
  public final String[] passwords = new String[2];
  public final DataManager dataManager = new DataManager();
  /** Enclosure units (SAFTEUnit) and their devices (ArrayList of SAFTEDevice), in order. */
  public final LinkedHashMap units = new LinkedHashMap();
  final HashMap pages = new HashMap();
  public final ArrayList events = new ArrayList();
  /** Host WWN names and LUN mappings (LunPackage). */
  public final ArrayList hostLuns = new ArrayList();
  public static final int MAX_SCHEDULES = 16;
  public final ArrayList schedules = new ArrayList();
  public int scheduleSeq = 1;
  public int lastScheduleId = 0;
  public long statisticsStart = System.currentTimeMillis();
  public final int redundantCfg = 1;
  /** The partner controller: 0 inactive, 1 scanning, 0x11 detected, 0x12 enabled, 0x3F failed. */
  public int redundantStatus = 0x12;
  /** The agents' notify handlers that hear of this controller. */
  public final ArrayList notifyHandlers = new ArrayList();
  public final int timeZone = 33;
  final byte[] address;
  final Timer timer = new Timer(true);
  private final Random random = new Random();

  /** The controller at a host; 354 when the host can't be resolved. */
  public static Controller forHost(String ip) throws AgentException {
    return forHost(ip, 1);
  }

  /** One of the controllers at a host. */
  public static Controller forHost(String ip, int deviceID) throws AgentException {
    InetAddress host;
    try {
      host = InetAddress.getByName(ip);
    }
    catch (Exception ex) {
      throw new AgentException(354, "cannot connect to " + ip);
    }
    synchronized (controllers) {
      Controller c = (Controller) controllers.get(host.getHostAddress() + "#" + deviceID);
      if (c == null) {
        c = new Controller(host.getAddress(), deviceID);
        controllers.put(host.getHostAddress() + "#" + deviceID, c);
      }
      return c;
    }
  }

  Controller(byte[] address, int deviceID) {
    this.address = address;
    this.deviceID = deviceID;
    uid = (Arrays.hashCode(address) + deviceID - 1 & 0xfffff) | 0x100000;
    // host channels 0-2 (mode 1), drive channels 3-4 (mode 0, 4 a loop of 1 GHz only), LAN port 8
    ArrayList channels = dataManager.getEIObjects(DataManager.CHANNELS);
    channels.add(new Channel(this, 0, Channel.FIBER, 1, new int[] {0x70}, new int[0]));
    channels.add(new Channel(this, 1, Channel.FIBER, 1, new int[0], new int[] {0x71}));
    channels.add(new Channel(this, 2, 0 /* SCSI */, 1, new int[] {0}, new int[] {1}));
    channels.add(new Channel(this, 3, Channel.FIBER, 0, new int[] {119}, new int[] {120}));
    Channel loop = new Channel(this, 4, Channel.FIBER, 0, new int[] {119}, new int[] {120});
    loop.params[15] = loop.minClock = 32;
    channels.add(loop);
    channels.add(new Channel(this, 8, Channel.Network, 0, new int[0], new int[0]));

    ArrayList devices = new ArrayList();
    devices.add(new Battery("Battery Backup Unit"));
    devices.add(new TemperatureSensor("CPU Temperature", 50, 0, 90));
    devices.add(new TemperatureSensor("Board Temperature", 40, 0, 80));
    devices.add(new VoltageSensor("+3.3V Value", 3.3f, 2.9f, 3.6f));
    devices.add(new VoltageSensor("+5V Value", 5, 4.5f, 5.5f));
    devices.add(new VoltageSensor("+12V Value", 12, 10.8f, 13.2f));
    units.put(new SAFTEUnit(2, 0, model, 0, 0), devices);
    // the controller's own enclosure (I2C) and two JBODs (SES) on the drive channels, 16 slots each
    enclosure(3, 0, model, 3, 0, 12);
    enclosure(4, 1, "F16F JBOD", 4, 16, 8);
    enclosure(4, 2, "F16F JBOD", 4, 32, 0);
    // a disk on a drive channel that no enclosure slot holds
    dataManager.getEIObjects(DataManager.DISKS).add(new Disk(this, 0, 4, 48, 70006));

    pages.put(new Integer(0), new PAGE00(new long[] {0, 1, 2}));
    pages.put(new Integer(21), new PAGE21(new long[] {2, 7, 1, 6, 0}));
    pages.put(new Integer(31), new PAGE31(new long[] {0, 0x101, 0x1f}));
    pages.put(new Integer(41), new PAGE41(new long[] {0, 0, 1, 4, 1}));
    pages.put(new Integer(51), new PAGE51(new long[0]));
    pages.put(new Integer(52), new PAGE52(new long[] {0, 0, 0, 0, 0, 0, 1, 1, 4, 2, 0x18}));
    pages.put(new Integer(61), new PAGE61(new long[] {0, 0, 7, 4}));
    pages.put(new Integer(62), new PAGE62(new long[] {0, 1, 5, 3}));
  }

  /**
   * Slots n+1 to n+16 hold the drives with SCSI ids n to n+15; the first ones hold disks. Disks in
   * a JBOD (SES, type 4) report no slot number (0).
   */
  private void enclosure(int typeCode, int i2cIndex, String name, int chl, int firstId, int disks) {
    ArrayList devices = new ArrayList();
    for (int i = 0; i < 2; i++) {
      devices.add(new SAFTEDevice(1, "Power Supply " + i, 0));
      devices.add(new SAFTEDevice(2, "Cooling Fan " + i, 0));
    }
    for (int i = 0; i < 16; i++) {
      int id = firstId + i;
      if (i < disks)
        dataManager.getEIObjects(DataManager.DISKS).add(new Disk(this, typeCode == 4 ? 0 : id + 1, chl, id, i % 4 == 3 ? 140013 : 70006));
      devices.add(new Slot("Slot " + (id + 1), chl, id, i < disks));
    }
    units.put(new SAFTEUnit(typeCode, i2cIndex, name, chl, firstId), devices);
  }

  /** The password of a user level; until one is set, the system property "controller.password". */
  public String password(int user) {
    return passwords[user] != null ? passwords[user] : System.getProperty("controller.password", "");
  }

  public Page page(int number) {
    return (Page) pages.get(new Integer(number));
  }

  public Disk disk(int chl, int id, int lun) {
    for (Iterator i = dataManager.getEIObjects(DataManager.DISKS).iterator(); i.hasNext(); ) {
      Disk disk = (Disk) i.next();
      if (disk.channel == chl && disk.scsiId == id && disk.lun == lun) return disk;
    }
    return null;
  }

  public Channel channel(int number) {
    for (Iterator i = dataManager.getEIObjects(DataManager.CHANNELS).iterator(); i.hasNext(); ) {
      Channel channel = (Channel) i.next();
      if (channel.number == number) return channel;
    }
    return null;
  }

  public LogicalDrive logicalDrive(int id) {
    for (Iterator i = dataManager.getEIObjects(DataManager.LOGICAL_DRIVES).iterator(); i.hasNext(); ) {
      LogicalDrive ld = (LogicalDrive) i.next();
      if (ld.id == id) return ld;
    }
    return null;
  }

  public LogicalVolume logicalVolume(int id) {
    for (Iterator i = dataManager.getEIObjects(DataManager.LOGICAL_VOLUMES).iterator(); i.hasNext(); ) {
      LogicalVolume lv = (LogicalVolume) i.next();
      if (lv.id == id) return lv;
    }
    return null;
  }

  /** A new id for a logical drive or volume. */
  public int newId() {
    int id;
    do id = random.nextInt() & 0x7fffffff | 0x10000000;
    while (logicalDrive(id) != null || logicalVolume(id) != null);
    return id;
  }

  /**
   * Adds a schedule, or replaces the one with its id (id 0 gets a new one). seq must be the
   * sequence number of the list as last read, else the list has changed since and it is refused.
   */
  public synchronized void schedule(int seq, ScheduleDescriptor schedule) throws EIException {
    if (seq != scheduleSeq) throw new EIException("the schedule list has changed");
    if (schedule.id == 0) schedule.id = ++lastScheduleId;
    for (Iterator i = schedules.iterator(); i.hasNext(); )
      if (((ScheduleDescriptor) i.next()).id == schedule.id) i.remove();
    if (schedules.size() >= MAX_SCHEDULES) throw new EIException("no more than " + MAX_SCHEDULES + " schedules");
    schedules.add(schedule);
    scheduleSeq++;
    post(new Event(1, 0x21, "Schedule " + schedule.id + " set"));
  }

  /**
   * Makes a logical drive of free disks, using size MB of each; with a spare the last disk becomes
   * its local spare. It initializes (status 2) for size/10 ms, then it is good.
   */
  public synchronized LogicalDrive createLogicalDrive(ArrayList disks, int raidLevel, long size, int spareCount)
      throws EIException {
    int data = disks.size() - (spareCount > 0 ? 1 : 0);
    if (data < 1 || size <= 0) throw new EIException("no disk");
    for (Iterator i = disks.iterator(); i.hasNext(); ) {
      Disk disk = (Disk) i.next();
      if (disk(disk.channel, disk.scsiId, disk.lun) != disk || disk.status != 2 || disk.size < size)
        throw new EIException("disk " + disk.slot + " not free");
    }
    int parity = raidLevel == 4 || raidLevel == 6 ? 1 : 0;
    final LogicalDrive ld = new LogicalDrive(this, newId(), raidLevel, (raidLevel == 3 ? data / 2 : data - parity) * size);
    for (int i = 0; i < disks.size(); i++) {
      Disk disk = (Disk) disks.get(i);
      disk.ldId = ld.id;
      disk.status = i < data ? 1 : 3;
    }
    dataManager.getEIObjects(DataManager.LOGICAL_DRIVES).add(ld);
    ld.status = 2;
    ld.init = new TimerTask() {
      public void run() {
        synchronized (Controller.this) {
          ld.status = 0;
          post(new Event(0x21, ld.id, false, "Logical drive " + Integer.toHexString(ld.id).toUpperCase() + " initialized"));
        }
      }
    };
    timer.schedule(ld.init, size / 10);
    post(new Event(0x20, ld.id, false, "Logical drive " + Integer.toHexString(ld.id).toUpperCase() + " created"));
    return ld;
  }

  /** Deletes a logical drive that belongs to no volume; its disks come free. */
  public synchronized void deleteLogicalDrive(LogicalDrive ld) throws EIException {
    if (ld.lvId != 0 || !dataManager.getEIObjects(DataManager.LOGICAL_DRIVES).remove(ld))
      throw new EIException("logical drive not free");
    ld.init.cancel();
    for (Iterator i = dataManager.getEIObjects(DataManager.DISKS).iterator(); i.hasNext(); ) {
      Disk disk = (Disk) i.next();
      if (disk.ldId == ld.id) {
        disk.ldId = 0;
        disk.status = 2;
      }
    }
    post(new Event(2, ld.id, false, "Logical drive " + Integer.toHexString(ld.id).toUpperCase() + " deleted"));
  }

  public synchronized void unschedule(int seq, int id) throws EIException {
    if (seq != scheduleSeq) throw new EIException("the schedule list has changed");
    for (Iterator i = schedules.iterator(); i.hasNext(); )
      if (((ScheduleDescriptor) i.next()).id == id) {
        i.remove();
        scheduleSeq++;
        post(new Event(1, 0x21, "Schedule " + id + " deleted"));
        return;
      }
    throw new EIException("no schedule " + id);
  }

  /** Makes a logical volume of logical drives that belong to no volume yet. */
  public synchronized LogicalVolume createLogicalVolume(ArrayList lds, int writePolicy, int assign) throws EIException {
    if (lds.isEmpty()) throw new EIException("no logical drive");
    for (Iterator i = lds.iterator(); i.hasNext(); ) {
      LogicalDrive ld = (LogicalDrive) i.next();
      if (logicalDrive(ld.id) != ld || ld.lvId != 0) throw new EIException("logical drive " + Integer.toHexString(ld.id) + " not free");
    }
    LogicalVolume lv = new LogicalVolume(this, newId(), new ArrayList(lds), writePolicy, assign);
    dataManager.getEIObjects(DataManager.LOGICAL_VOLUMES).add(lv);
    post(new Event(0x20, lv.id, true, "Logical volume " + Integer.toHexString(lv.id).toUpperCase() + " created"));
    return lv;
  }

  public synchronized void deleteLogicalVolume(LogicalVolume lv) throws EIException {
    for (Iterator i = hostLuns.iterator(); i.hasNext(); )
      if (((LunPackage) i.next()).ldLvId == lv.id) throw new EIException("logical volume is mapped");
    if (!dataManager.getEIObjects(DataManager.LOGICAL_VOLUMES).remove(lv)) throw new EIException("no such logical volume");
    for (Iterator i = lv.lds.iterator(); i.hasNext(); ) ((LogicalDrive) i.next()).lvId = 0;
    post(new Event(2, lv.id, true, "Logical volume " + Integer.toHexString(lv.id).toUpperCase() + " deleted"));
  }

  /** The partitions of a logical volume: Vector {Long start, Long size} each. */
  public Vector partitions(int lvId) throws EIException {
    LogicalVolume lv = logicalVolume(lvId);
    if (lv == null) throw new EIException("no such logical volume");
    return new Vector(lv.partitions);
  }

  /** Sets the status bits (see SAFTEDevice) of its enclosure devices of that name. */
  public void setDeviceStatus(String name, int status) {
    for (Iterator i = units.values().iterator(); i.hasNext(); )
      for (Iterator j = ((ArrayList) i.next()).iterator(); j.hasNext(); ) {
        SAFTEDevice device = (SAFTEDevice) j.next();
        if (device.deviceString.equals(name)) {
          device.status = status;
          post(new Event(1, 0x21, name + ": " + device.getStatusString()));
        }
      }
  }

  public void setRedundantStatus(int status) {
    redundantStatus = status;
    post(new Event(1, 0x21, "Redundant controller status " + Integer.toHexString(status)));
  }

  /** The controller goes down: each notify handler gets code 0x386, on a thread of its own. */
  public void goDown() {
    final Object[] handlers = notifyHandlers.toArray();
    for (int i = 0; i < handlers.length; i++) {
      final NotifyHandler handler = (NotifyHandler) handlers[i];
      new Thread() {
        public void run() {
          handler.notifyCall(0x386, 0, 0);
        }
      }.start();
    }
  }

  public void post(Event event) {
    post(Arrays.asList(new Event[] {event}));
  }

  /** Adds the events to the event list and sends them to the observers as one batch. */
  public void post(final List batch) {
    synchronized (events) {
      events.addAll(batch);
    }
    timer.schedule(new TimerTask() {
      public void run() {
        setChanged();
        try {
          notifyObservers(batch);
        }
        catch (RuntimeException ex) {
          ex.printStackTrace();
        }
      }
    }, 0);
  }
}
