/*
 * Wraps either a connected controller (the Device) or a demo built from fixed, partly random data,
 * and keeps the maps and Swing list and table models that the views read. The connecting
 * constructor logs in, loads the controller's data, builds the JBOD and enclosure lists, derives
 * the slot grid from model definitions, and then fills drives, logical drives and volumes,
 * channels, WWNs and tasks before it subscribes to events. Drives are keyed by slot number from 1,
 * logical drives and volumes by upper-case hex ID, and idMap ties each grid cell to a channel and
 * SCSI ID. update() takes each event batch, passes it to registered panes, collects drive and
 * logical-drive changes into sets so each item is updated once, and then refreshes the views.
 */
package veltevan;

import autoraidclass.AgentException;
import autoraidclass.Device;
import autoraidclass.EIException;
import autoraidclass.SAFTE.SAFTEDevice;
import autoraidclass.SAFTE.SAFTEUnit;
import autoraidclass.SAFTE.Slot;
import autoraidclass.data.Channel;
import autoraidclass.data.Disk;
import autoraidclass.data.LogicalDrive;
import autoraidclass.data.LogicalVolume;
import autoraidclass.data.LunPackage;
import autoraidclass.data.ScheduleDescriptor;
import autoraidclass.event.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.table.DefaultTableModel;

import veltevan.job.JobCreater;
import veltevan.job.JobKeyObject;
import veltevan.logicalDrive.LdInfoPane;
import veltevan.logicalVolume.LvInfoPane;
import veltevan.message.EvtPane;
import veltevan.statistics.StatisticsTableModel;
import veltevan.view.model.ParseDef;

/**
 *
 * Just like implement the interfaces of Device class. This make a dummy simulate instead of generate NPE.
 * @see autoraidclass.Device
 */
public class DummyDevice
    implements Observer, JobCreater {
  /**
   * Each flag is a distinct power of two, so flags can be OR-ed together; update() itself switches
   * on the literal evtType codes 1, 17 and 33.
   */
  static int CONTROLLER_EVT       = 1;
  static int DRIVE_EVT            = 2;
  static int HOST_EVT             = 4;
  static int LD_EVT               = 8;
  static int LV_EVT         = 16;
  static int GENERALIZED_EVT = 32;
  /**
   * initChannel keys all four channel maps by physical channel number and picks the map from the
   * channel's type and mode bits; the demo constructor fills only HCs, with keys 0 and 1.
   */
  public HashMap DCs = new HashMap();    // HashMap from Integer to DummyChannel
  public HashMap HCs = new HashMap();    // HashMap from Integer to DummyChannel
  public HashMap RCs = new HashMap();    // HashMap from Integer to DummyChannel
  public HashMap DRCs = new HashMap();    // HashMap from Integer to DummyChannel

  public HashMap hostids = new HashMap();
  /**
   * Holds DummyWWName entries; deleteWwn passes one index both to the controller and to this list,
   * so entries here follow the order in which they were added.
   */
  public ArrayList WNs = new ArrayList();

  public String ip;
  MainFrame mainFrame;

  /**
   *
   * JBODs information, ArrayList<Vector(Integer(chl), Integer(id), String(modelName)[, ArrayList(Slot)])>
   */
  public ArrayList JBODs = new ArrayList();
  /**
   *
   * Enclosure information, Vector(String("0"), String("0"), String(modelName)[, ArrayList(Slot)])
   */
  public Vector enclosure = new Vector();

  /**
   * Both constructors overwrite this. In the connecting constructor jbInit runs first and copies
   * this default into two placeholder JBOD entries, which are cleared before setJBODAndEnclosure
   * runs.
   */
  String modelName = "ES F16F-R2A2A";
  public HashMap threads = new HashMap();

  /**
   * Keyed by Integer slot number starting at 1; after initDrivesAndView every slot from 1 to
   * driveCount has an entry, placeholder or real.
   */
  public HashMap drives = new HashMap();
  /**
   * logical drives information, HashMap<String, DummyLD> String: upper-case hex value of LD ID.
   */
  public HashMap LDs = new HashMap();
  /**
   * logical volumes information, HashMap<String, DummyLV> String: upper-case hex value of LV ID.
   */
  public HashMap LVs = new HashMap();

  /**
   * How many drives will be created.
   */
  int driveCount = 48;
  /**
   * Amount of default drives in each row.
   */
  public int numOfCol[] = {4, 4, 4};
  /**
   * Amount of default rows.
   */
  public int numOfRow[] = {4, 4, 4};
  /**
   * Amount of default models
   */
  public int numOfTab = 3;
  /**
   * Parsed model definitaion
   */
  public ParseDef modelDef[];
  /**
   * Slot-id mapping
   */
  public SlotInfor idMap[][][];
  int hostchannelCount = 2;
  /**
   * Integer identifier to DummyScheduleDescriptor, read by getScheduledTask.
   */
  public HashMap tasks = new HashMap();
  /**
   * The most schedules allowed: taken from the controller's schedule value list in initTasks, or
   * set to 16 by the demo constructor.
   */
  public int taskMaxCount = 0;
  /**
   * The first element of the controller's scheduled task list.
   */
  public int taskSeqNum = 0;
  /**
   * The views show these models directly; jbInit sets the column headers of tabmodLds, tabmodLvs,
   * tmodStatistics and tmodTaskList.
   */
  public DefaultListModel lstmodLdAll = new DefaultListModel();
  public DefaultListModel lstmodLdFreeForLv = new DefaultListModel();
  public DefaultTableModel tabmodLds = new DefaultTableModel();
  public Vector tabmodLdsColumn;
  public DefaultListModel lstmodLdLvAll = new DefaultListModel();
  public DefaultTableModel tabmodLvs = new DefaultTableModel();
  public Vector tabmodLvsColumn;
  public DefaultTableModel tabmodlunMap = new DefaultTableModel();
  public DefaultListModel lstmodChannelList = new DefaultListModel();
  public DefaultListModel lstmodfibreChannelList = new DefaultListModel();
  public DefaultTableModel tmodTaskList = new DefaultTableModel();
  public Vector colTaskList = new Vector();

  public DummyParameter ctlrParameter;
  public DummyStatisticsPool statPool;
  public DummyJobPool JobPool;
  public Device realDevice;

  /**
   * Option lists per channel type; each starts with 0, followed by values in falling order.
   */
  public int[] SyncTxClockValueListScsi = new int[] {0, 100, 87, 75, 62, 50, 43, 37, 31, 25, 18, 15, 12, 11, 10, 9, 8, 7};
  public int[] SyncTxClockValueListFibre = new int[] {0, 32, 16};
  public int[] SyncTxClockValueListATA = new int[] {0, 96, 72, 48, 32, 24, 21};

  public Vector tmodStatisticsColumn = new Vector();
  public StatisticsTableModel tmodStatistics = new StatisticsTableModel();
  /**
   * Keyed by the listener's hashCode, so registering the same object again replaces its entry, and
   * two objects with equal hash codes also share one entry.
   */
  HashMap evtListener = new HashMap();
  /**
   * Seeded with the controller's events at connect time and appended by every update() batch;
   * getAllEvents hands out this list itself.
   */
  private ArrayList evtList = new ArrayList();

  /**
   * Passing 0 for both uid and deviceId selects the Device constructor that takes only address and
   * port.
   */
  public DummyDevice(MainFrame main, String ip, String port, boolean useSSL, String pw, String codeBase) throws Exception {
    this(main, ip, port, useSSL, pw, codeBase, 0, 0);
  }

  public DummyDevice(MainFrame main, String ip, String port, boolean useSSL, String pw, String codeBase, int uid,
                     int deviceId) throws Exception {
    // mainFrame must be set before jbInit, which reads localized column headers from it.
    mainFrame = main;
    this.ip = ip;
    jbInit();

    // Integer.parseInt on the port throws NumberFormatException out of the constructor when the
    // port is not numeric.
    if (uid == 0 && deviceId == 0) {
      realDevice = new Device(main, ip, Integer.parseInt(port), (byte) 4, useSSL);
    }
    else {
      realDevice = new Device(main, ip, Integer.parseInt(port), uid, deviceId, (byte) 4, useSSL);
    }
    realDevice.codeBase = codeBase;
    // Check authority
    boolean pass = false;
    // Loops until authorised. A user level other than 2 is checked by forceLock on the controller,
    // while level 2 is checked only against the locally stored informationPassword. A failed check
    // shows a password prompt: Cancel ends the constructor with ConnectException and OK retries
    // with the new password.
    do {
      try {
        System.out.println("mainFrame.UserLevel: " + mainFrame.UserLevel);
        if (mainFrame.UserLevel != 2)
        {
          realDevice.forceLock(pw, mainFrame.UserLevel);
          pass = true;
        }
        else if (mainFrame.UserLevel == 2 && pw.compareTo(mainFrame.getSets(
            "informationPassword")) == 0)
        {
          // as Information Authority
          pass = true;
        }
      }
      catch (Exception ex) {
        ex.printStackTrace();
        // Status 354 ends the attempt at once instead of prompting for another password.
        if (ex instanceof AgentException && ( (AgentException) ex).status == 354) {
          throw new java.net.ConnectException();
        }
      }
      if (!pass) {
        JPasswordField jpf = new JPasswordField(30);
        jpf.setText(null);
        JPanel messagePanel = new JPanel();
        messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));
        messagePanel.add(new JLabel(
            "Connect failed! Maybe the password is wrong, input the password again, please."));
        messagePanel.add(jpf);
        int ret = mainFrame.msg.showConfirmDialog(null, messagePanel,
                                                  "Password", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
        if (ret != JOptionPane.OK_OPTION) {
          throw new java.net.ConnectException();
        }
        else {
          // getPassword returns a char array, so it is turned into a String for the next forceLock
          // or comparison.
          pw = String.copyValueOf(jpf.getPassword());
        }
      }
    }
    while (!pass);
    // Initialize page data and basic information
    realDevice.initControllerPagesData();
    realDevice.initAllChannels(); // Channel
    realDevice.initPeripheralDevice();
    realDevice.initAllSAFTEDevices(); // enclosure
    realDevice.initAllDisks(); // disk
    realDevice.initAllLogicalDrives(); // LD
    realDevice.initAllLogicalVolumes(); // LV
    realDevice.register();
    // Starts the event history with what the controller already holds, before any update() batch
    // adds to it.
    evtList.addAll(realDevice.getAllEvents());

    //create view
    modelName = realDevice.getModelName();
    // The placeholder JBOD entries from jbInit are removed here. setUpViewByModelName sizes its
    // tabs from JBODs, so setJBODAndEnclosure must fill JBODs before that call.
    JBODs.clear();
    enclosure.clear();
    setJBODAndEnclosure();
    setUpViewByModelName();

    //create new parameter
    ctlrParameter = new DummyParameter(realDevice);
    JobPool = new DummyJobPool(main);
    statPool = new DummyStatisticsPool(main);

    //set status and LD/LV
    initDrivesAndView();
    // initDrivesAndView depends on driveCount and idMap, which setUpViewByModelName has just
    // computed.
    initLDLV();
    // The controller reports a count of LUNs, and maxlun holds the highest index; for example, 32
    // current LUNs give a maxlun of 31.
    DummySCSIID.maxlun = realDevice.getPage61().getCurrentLuns() -1;

    initChannel();
    initWWNLabel();
    initTasks();

    // The listener is added last, after every map and model exists, because update() reads them.
    realDevice.addEvtListener(this);
  }

  /**
   * Builds the demo: realDevice stays null, which addWwn, deleteWwn, askForReset and toString
   * check for.
   */
  public DummyDevice(MainFrame main, String name) {
    // Set before jbInit so that the two placeholder JBOD entries carry this name; here they are
    // kept and become tabs 1 and 2.
    this.modelName = name;
    mainFrame = main;
    jbInit();
    // Uses the default driveCount of 48, because the demo computes no layout from slots.
    createDrives();
    ctlrParameter = new DummyParameter();
    JobPool = new DummyJobPool(main);
    statPool = new DummyStatisticsPool(main);
    // the most schedules the demo holds, as many as the controller stand-in
    taskMaxCount = 16;

    createDummyChannel();

    // The default numOfTab of 3 matches one controller tab plus the two placeholder JBOD entries
    // from jbInit.
    modelDef = new ParseDef[numOfTab];
    numOfRow = new int[numOfTab];
    numOfCol = new int[numOfTab];
    idMap = new SlotInfor[numOfTab][][];
    for (int i = 0; i < numOfTab; i++) {
      modelDef[i] = new ParseDef(mainFrame);
      String modelName, def;
      if (i == 0) {
        modelName = getModelName().trim();
        // The settings key is the model name with spaces turned into underscores, for example "ES
        // F16F-R2A2A" gives "ES_F16F-R2A2A"; the value "no-defined" falls back to defaultModel.
        def = mainFrame.getSets(modelName.replaceAll(" ", "_"));
        if (def.equals("no-defined")) {
          def = mainFrame.getSets("defaultModel");
        }
        modelDef[i].parseCtlrDef(def);
        System.out.println("model: " + modelName + " (" + def + ")");
        numOfRow[i] = modelDef[i].getNumOfRow();
        numOfCol[i] = modelDef[i].getNumOfCol();
        int[][] map = modelDef[i].getMap();
        idMap[i] = new SlotInfor[numOfRow[i]][numOfCol[i]];
        for (int j = 0; j < map.length; j++) {
          for (int jj = 0; jj < map[j].length; jj++) {
            // Channel -1 makes getSlotByScsiID match this cell by SCSI ID alone.
            idMap[i][j][jj] = new SlotInfor( -1, map[j][jj]);
          }
        }
      }
      else {
        // For JBOD tabs the demo records only the grid size from the JBOD definition.
        modelName = ( (Vector) JBODs.get(i - 1)).get(2).toString().trim();
        def = mainFrame.getSets("JBOD-" + modelName.replaceAll(" ", "_"));
        if (def.equals("no-defined")) {
          def = mainFrame.getSets("defaultJbod");
        }
        System.out.println("jbod" + i + ": " + modelName + " (" + def + ")");
        modelDef[i].parseJBODDef(def);
        numOfRow[i] = modelDef[i].getNumOfRow();
        numOfCol[i] = modelDef[i].getNumOfCol();
      }
    }
  }

  /**
   * With a real controller the WWN is added there first; on failure an error is shown and the
   * method returns without touching WNs, so the list and the controller stay in step.
   */
  public void addWwn(MainFrame parent, DummyWWName wwn) {
    if (realDevice != null) {
      try {
        realDevice.addWwn(wwn.hostid, wwn.wwname);
      }
      catch (Exception ex) {
        ex.printStackTrace();
        mainFrame.msg.showMessageDialog(parent.getProperty(
            "hostLunMapMenu_MapWWN") +
                                                " " +
                                                parent.getProperty("Fail") + "!",
                                                parent.getProperty(
            "hostLunMapMenu_MapWWN"), JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    WNs.add(wwn);
  }

  public void askForReset(MainFrame parent) {
    // Nothing happens unless the user answers Yes; a failed reset is only printed.
    if (JOptionPane.YES_OPTION == mainFrame.msg.showConfirmDialog(parent.getProperty("questResetCtlr"),
                                             parent.getProperty(""),
                                             JOptionPane.YES_NO_OPTION)) {
      // the demo device has no controller to reset
      if (realDevice != null) {
        try {
          realDevice.resetController();
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
  }

  /**
   * The set removes duplicates by channel, SCSI ID and LUN, so many events for one drive lead to
   * one update.
   */
  private void chkDriveIssue(Event evt, Set container) {
    container.add(new DriveIssue(evt.Drive_getLogicalChlNum(),
                                 evt.Drive_getScsiID(),
                                 evt.Drive_getScsiLun()));
  }

  private void chkLDIssue(Event evt, Set container) {
    // Opcodes up to 0x11 are logged as failed or aborted commands; opcode 2 also drops the local
    // LD or LV object through forceDelMe.
    int opcode = evt.LD_getCode();
    int ldid = evt.LD_getLDId();

    if (opcode <= 0x11) {
      System.out.println("command failed/abort event");
      if (opcode == 2) {
        if (evt.LD_isLV()) {
          DummyLV lv = getLv(ldid);
          if (lv != null) {
            lv.forceDelMe();
          }
        }
        else {
          DummyLD ld = getLd(ldid);
          if (ld != null) {
            ld.forceDelMe();
          }
        }
      }
    }

    // An ID of 0 is not queued, so updateLDEvent never looks it up.
    if (ldid != 0) {
      container.add(new LDIssue(ldid, evt.LD_isLV()));
    }
  }

  /**
   * Builds demo drives in slots 1 to driveCount with size 200 and a random status;
   * (int)(Math.random()*3) gives 0, 1 or 2.
   */
  public void createDrives() {
    DummyDrive[] rc = new DummyDrive[driveCount];
    for (int i = 0; i < driveCount; i++) {
      rc[i] = new DummyDrive(i + 1, this);
      rc[i].status = (int) (Math.random() * 3);
      rc[i].size = 200;
      drives.put(new Integer(i + 1), rc[i]);
    }

    //create LD

    int ld_id = 0x3F744216;
    // Slots 1 to 3 (array indexes 0 to 2) become members of the first logical drive and are forced
    // to status 1.
    rc[0].logicalDriveID = ld_id;
    rc[1].logicalDriveID = ld_id;
    rc[2].logicalDriveID = ld_id;

    rc[0].status = 1;
    rc[1].status = 1;
    rc[2].status = 1;

    ArrayList ds = new ArrayList();
    ds.add(rc[0]);
    ds.add(rc[1]);
    ds.add(rc[2]);
    try {
      DummyLD ld = new DummyLD(ld_id, 1, 200, 200, "Ld 1", 0, ds, this);

      // Keys match getLd: toHexString(0x3F744216) gives "3f744216", stored as "3F744216".
      LDs.put(Integer.toHexString(ld_id).toUpperCase(), ld);
      //create LD2
      ld_id = 0x3EDBB9A5;
      // Slots 15 to 17 (indexes 14 to 16) form the second logical drive.
      rc[14].logicalDriveID = ld_id;
      rc[15].logicalDriveID = ld_id;
      rc[16].logicalDriveID = ld_id;

      rc[14].status = 1;
      rc[15].status = 1;
      rc[16].status = 1;

      ds = new ArrayList();
      ds.add(rc[14]);
      ds.add(rc[15]);
      ds.add(rc[16]);
      ld = new DummyLD(ld_id, 4, 200,  100, "Ld 2", 0, ds,this);
      LDs.put(Integer.toHexString(ld_id).toUpperCase(), ld);
      DummyWWName dummywwname = new DummyWWName("demo raid",
                                                    "9989890232890344");
      this.WNs.add(dummywwname);
    }
    catch (Exception e) {}
  }

  /**
   * Creates two fibre host channels with fixed IDs for the demo; the pid and sid arrays are filled
   * again for the second channel.
   */
  public void createDummyChannel() {
    int[] pid = new int[1];
    int[] sid = new int[1];
    pid[0] = 0x2a;
    sid[0] = 0x2f;
    DummyChannel ch1 = new DummyChannel(0, 0, DummyChannel.MODE_HOST, pid, sid, DummyChannel.TYPE_FIBRE, DummyChannel.TERMINATION_NONE, 32, 1,
                                        "1000002064A12345", "2000002064A12345",
                                        this);
    ch1.setFibreIdBase(32);
    this.HCs.put(new Integer(0), ch1);

    pid[0] = 0x70;
    sid[0] = 0x71;
    DummyChannel ch2 = new DummyChannel(1, 1, DummyChannel.MODE_HOST, pid, sid, DummyChannel.TYPE_FIBRE, DummyChannel.TERMINATION_NONE, 32, 1, this);
    ch2.setFibreIdBase(112);
    this.HCs.put(new Integer(1), ch2);
  }

  /**
   * Mirrors addWwn: the controller entry is deleted first, and a failure leaves WNs unchanged. In
   * the demo an out-of-range index makes ArrayList.remove throw IndexOutOfBoundsException.
   */
  public void deleteWwn(MainFrame parent, int entryIndex) {
    if (realDevice != null) {
      try {
        realDevice.deleteWwn(entryIndex);
      }
      catch (Exception ex) {
        mainFrame.msg.showMessageDialog(parent.getProperty(
            "hostLunMapMenu_UnmapWWN") +
                                                " " +
                                                parent.getProperty("Fail") + "!",
                                                parent.getProperty(
            "hostLunMapMenu_UnmapWWN"), JOptionPane.ERROR_MESSAGE);
        return;
      }
    }
    WNs.remove(entryIndex);
  }

  public List getAllEvents() {
    return evtList;
  }

  public DummyDrive getDrive(int logicalChlNum, int scsiID,
                                 int lun) {
    DummyDrive disk = null;
    // Scans every drive and returns the first one that matches channel, ID and LUN, or null.
    // updateByDriveEvent uses null to mean the drive is new.
    for (Iterator i = drives.values().iterator(); i.hasNext(); ) {
      DummyDrive sel = (DummyDrive) i.next();
      if (sel.logicalChlNum == logicalChlNum &&
          sel.scsiID == scsiID &&
          sel.lun == lun) {
        disk = sel;
        break;
      }
    }
    return disk;
  }

  public DummyDrive getDrive(int slot) {
    // Returns null for a slot that has no entry, such as 0 or anything above driveCount.
    return (DummyDrive) drives.get(new Integer(slot));
  }

  public DummyLD getLd(String ldId) {
    // Upper-casing the key makes lookups case-insensitive.
    return (DummyLD) LDs.get(ldId.toUpperCase());
  }

  public DummyLD getLd(int ldId) {
    // toHexString gives unsigned hex, so a negative ID such as -1 looks up "FFFFFFFF".
    return getLd(Integer.toHexString(ldId));
  }

  public DummyLV getLv(String lvId) {
    return (DummyLV) LVs.get(lvId.toUpperCase());
  }

  public DummyLV getLv(int lvId) {
    return getLv(Integer.toHexString(lvId));
  }

  public String getModelName() {
    return modelName;
  }

  public int getRedundantStatus() {
    if (mainFrame.dummyMode) {
      return 0x1;
    }
    // Keeps only the low three bits; for example, a configuration of 0x0D gives 5.
    return realDevice.getRedundantCfg() & 0x7;
  }

  public DummyScheduleDescriptor getScheduledTask(int identifier) {
    return (DummyScheduleDescriptor) tasks.get(new Integer(identifier));
  }

  private int getSlotByScsiID(int chl, int scsiid) {
    // When either channel is unknown (-1), match by SCSI ID only. 0: no slot matches.
    int slot = 1;
    // Tabs are searched from last to first, so when an ID appears in several tabs the highest tab
    // wins.
    for (int i = idMap.length - 1; i >= 0 ; i--) {
      for (int j = 0; j < idMap[i].length; j++) {
        for (int k = 0; k < idMap[i][j].length; k++) {
          boolean found = false;
          if (chl == -1 ||  idMap[i][j][k].chl == -1) {
            if (idMap[i][j][k].id ==  scsiid) {
              found = true;
            }
          }
          else {
            if (idMap[i][j][k].chl == chl && idMap[i][j][k].id ==  scsiid) {
              found = true;
            }
          }
          if (found) {
            for (int c = 0; c < i; c++) {
              slot += (numOfRow[c] * numOfCol[c]);
            }
            slot += j * idMap[i][j].length + k;
            return slot;
          }
        }
      }
    }
    return 0;
  }

  private void initChannel() {
    DCs.clear();
    HCs.clear();
    RCs.clear();
    // All four maps are cleared first, so calling this again rebuilds them instead of mixing old
    // and new channels.
    DRCs.clear();
    ArrayList chls = realDevice.dataManager.getEIObjects(realDevice.
        dataManager.CHANNELS);
    for (Iterator i = chls.iterator(); i.hasNext(); ) {
      Channel ch = (Channel) i.next();
      // Network channels are left out of every map.
      if (ch.getChannelType() == Channel.Network) {
        continue;
      }
      DummyChannel dch = new DummyChannel(ch, this);
      int mode = ch.getChannelMode();
      // Type bit 0x40 decides between DRCs (mode bit 0 clear) and RCs (mode bit 0 set). For other
      // types, mode bit 0 and bit 0x200 decide: host when bit 0 is set and 0x200 clear, drive when
      // both are clear and the type is neither PATA nor SATA, DRCs when bit 0 is clear and 0x200
      // set. Any other combination goes into no map.
      if ( (ch.getChannelType() & 0x40) > 0) {
        if ( (mode & 1) == 0) {
          DRCs.put(new Integer(ch.getPhysicalChannelNumber()), dch);
        }
        else {
          RCs.put(new Integer(ch.getPhysicalChannelNumber()), dch);
        }
      }
      else if ( (mode & 1) == 1 &&
               (mode & 0x200) == 0) {
        HCs.put(new Integer(ch.getPhysicalChannelNumber()), dch);
      }
      else if ( (mode & 1) == 0 &&
               (mode & 0x200) == 0 &&
               (ch.getChannelType() != Channel.PATA &&
                ch.getChannelType() != Channel.SATA)) {
        DCs.put(new Integer(ch.getPhysicalChannelNumber()), dch);
      }
      else if ( (mode & 1) == 0 &&
               (mode & 0x200) == 0x200) {
        DRCs.put(new Integer(ch.getPhysicalChannelNumber()), dch);
      }
    }
  }

  private void initDrivesAndView() {
    drives.clear();
    ArrayList disks = realDevice.dataManager.getEIObjects(realDevice.
        dataManager.DISKS);
    // With a driveCount of 0 no slots exist, so drives stays empty.
    if (driveCount == 0) {
      return;
    }
    DummyDrive[] rc = new DummyDrive[driveCount];
    for (Iterator ii = disks.iterator(); ii.hasNext(); ) {
      Disk disk = (Disk) ii.next();
      int slot = disk.getSlotNumber();
      if (slot == 0) {
        // A disk that reports slot 0 is placed through the idMap grid; if no cell matches, the
        // result is 0 and the disk is skipped by the range check below.
        slot = getSlotByScsiID(disk.getPhysicalChannelNumber(), disk.getScsiID());
      }
      if (slot > 0 && slot <= driveCount) {
        rc[slot - 1] = new DummyDrive(disk, slot, this);
      }
    }
    // Fills every slot from 1 to driveCount, so getDrive(slot) finds an entry for any slot in that
    // range.
    for (int i = 0; i < driveCount; i++) {
      if (rc[i] == null) {
        rc[i] = new DummyDrive(i + 1, this); // For model definition but no physical hard drive.
      }
      drives.put(new Integer(i + 1), rc[i]);
    }
  }

  public void initLDLV() {
    // Both maps are rebuilt from the controller lists; the keys are upper-case hex IDs, matching
    // getLd and getLv.
    LDs.clear();
    LVs.clear();
    ArrayList lds = realDevice.dataManager.getEIObjects(realDevice.
        dataManager.LOGICAL_DRIVES);
    ArrayList lvs =
        realDevice.dataManager.getEIObjects(realDevice.dataManager.
                                            LOGICAL_VOLUMES);

    for (Iterator i = lds.iterator(); i.hasNext(); ) {
      LogicalDrive ld = (LogicalDrive) i.next();

      DummyLD dld = new DummyLD(ld, this);
      LDs.put(Integer.toHexString(ld.getId()).toUpperCase(), dld);
    }
    for (Iterator i = lvs.iterator(); i.hasNext(); ) {
      LogicalVolume lv = (LogicalVolume) i.next();

      DummyLV dlv = new DummyLV(lv, this);
      LVs.put(Integer.toHexString(lv.getId()).toUpperCase(), dlv);
    }
  }

  public void initTasks() throws AgentException, EIException {
    int rowCount = tmodTaskList.getRowCount();
    // Rows are removed from the last to the first so the indexes still to be removed stay valid.
    for (int i = rowCount - 1; i >= 0; i--) {
      tmodTaskList.removeRow(i);
    }
    try {
      // Element 0 of the returned vector is the sequence number and the remaining elements are
      // ScheduleDescriptor objects; any failure is dropped and leaves the task table empty.
      taskMaxCount = realDevice.getScheduleValueList(0)[0];
      Vector rv =  realDevice.getScheduledTaskList();
      taskSeqNum = ( (Integer)rv.get(0)).intValue();
      for (int i = 1 ; i < rv.size() ; i++ ) {
        new DummyScheduleDescriptor(mainFrame,this, (ScheduleDescriptor) rv.get(i));
      }
    }catch(Exception ex) {}

  }

  private void initWWNLabel() throws AgentException ,EIException {
    // Each returned LunPackage becomes a DummyWWName built from its name and host ID, appended
    // after any entries already in WNs.
    Vector v = realDevice.getHostLun(0xff, 0, 0xff);
    DummyWWName wwn;
    for (Iterator i = v.iterator(); i.hasNext(); ) {
      LunPackage entry = (LunPackage) i.next();
      wwn = new DummyWWName(entry.getName(),
                            entry.getHostId());
      this.WNs.add(wwn);
    }
  }

  private void jbInit() {
    // The first column of each table has a blank header; the other headers come from localized
    // properties.
    tabmodLdsColumn = new Vector();
    tabmodLdsColumn.add(" ");
    tabmodLdsColumn.add(mainFrame.getProperty(
        "arrayLdInfoPanel_LdListTableHeader_ID"));
    tabmodLdsColumn.add(mainFrame.getProperty(
        "arrayLdInfoPanel_LdListTableHeader_RaidLevel"));
    tabmodLdsColumn.add(mainFrame.getProperty("SizeWithUnitLabel_MB"));
    tabmodLdsColumn.add(mainFrame.getProperty(
        "arrayLdInfoPanel_LdListTableHeader_Status"));
    tabmodLdsColumn.add(mainFrame.getProperty(
        "arrayLdInfoPanel_LdListTableHeader_Name"));
    tabmodLds.setDataVector(null, tabmodLdsColumn);

    tabmodLvsColumn = new Vector();
    tabmodLvsColumn.add(" ");
    tabmodLvsColumn.add(mainFrame.getProperty(
        "arrayLvInfoPanel_LvListTableHeader_ID"));
    tabmodLvsColumn.add(mainFrame.getProperty("SizeWithUnitLabel_MB"));
    tabmodLvs.setDataVector(null, tabmodLvsColumn);

    tmodStatisticsColumn = new Vector();
    tmodStatisticsColumn.add(" ");
    tmodStatisticsColumn.add(mainFrame.getProperty(
        "arrayStatisticPanel_ListTableHeader_Description"));
    tmodStatisticsColumn.add(mainFrame.getProperty(
        "arrayStatisticPanel_ListTableHeader_Value"));
    tmodStatistics.setDataVector(null, tmodStatisticsColumn);

    colTaskList = new Vector();
    colTaskList.add(mainFrame.getProperty(
        "colTaskList_id"));
    colTaskList.add(mainFrame.getProperty(
        "colTaskList_typeString"));
    colTaskList.add(mainFrame.getProperty(
        "colTaskList_startTime"));
    colTaskList.add(mainFrame.getProperty(
        "colTaskList_period"));
    colTaskList.add(mainFrame.getProperty(
        "colTaskList_description"));
    tmodTaskList.setDataVector(null, colTaskList);

    // Adds two placeholder JBOD entries on channel 0 with IDs 16 and 32 (16 + i*16 for i = 0 and
    // 1); the demo keeps them and the connecting constructor clears them.
    for (int i = 0; i < 2; i++) {
      Vector v = new Vector();
      v.add(new Integer(0));
      v.add(new Integer(16+ i * 16));
      v.add(modelName);
      JBODs.add(v);
    }

  }

  /**
   * JobCreater callbacks; this class takes no action on them.
   */
  public void jobAbort(JobKeyObject jobKey) {
  }

  public void jobFinish(JobKeyObject jobKey) {
  }

  /**
   *
   * Registers an object to be notified of device events.
   */
  public synchronized void registerListenEvent(Object obj) {
    // Synchronized with the snapshot that update() takes, so registering during event dispatch
    // does not disturb the copy being iterated.
    evtListener.put(new Integer(obj.hashCode()), obj);
  }

  public void setIp(String ip) {
    this.ip = ip;
  }

  private void setJBODAndEnclosure() {
    // A type-3 unit with I2CIndex 0 becomes the enclosure; a type-4 unit with a non-empty name, or
    // a type-3 unit with I2CIndex 1, becomes a JBOD entry.
    Set units = realDevice.SAFTEDevices.keySet();
    Iterator i = units.iterator();
    while (i.hasNext()) {
      SAFTEUnit unit = (SAFTEUnit) i.next();
      if (unit.typeCode == 3 &&
          unit.I2CIndex == 0) {
        enclosure.add("0");
        enclosure.add("0");
        enclosure.add(unit.logicalUnitIDString.trim());
        ArrayList devices = (ArrayList) realDevice.SAFTEDevices.get(unit);
        ArrayList slots = new ArrayList();
        for (Iterator j = devices.iterator(); j.hasNext();) {
          SAFTEDevice dev = (SAFTEDevice) j.next();
          if (dev instanceof Slot) {
            Slot s = (Slot) dev;
            slots.add(s);

          }
        }
        // The slot list is added only when non-empty, so setUpViewByModelName treats an enclosure
        // of three or fewer elements as having no slot list.
        if(slots.size()>0)
          enclosure.add(slots);
      }
      // && binds tighter than ||, so this reads (type 4 with a non-empty name) or (type 3 with
      // I2CIndex 1).
      if (unit.typeCode == 4 &&
          (unit.logicalUnitIDString != null &&
           unit.logicalUnitIDString.length() > 0)
           || unit.typeCode == 3 && unit.I2CIndex == 1
           ) {
        Vector v = new Vector();
        v.add(new Integer(unit.channelNum));
        v.add(new Integer(unit.deviceID));
        v.add(unit.logicalUnitIDString.trim());
        ArrayList devices = (ArrayList) realDevice.SAFTEDevices.get(unit);
        ArrayList slots = new ArrayList();
        for (Iterator j = devices.iterator(); j.hasNext();) {
          SAFTEDevice dev = (SAFTEDevice) j.next();
          if (dev instanceof Slot) {
            Slot s = (Slot) dev;
            slots.add(s);
          }
        }
        // JBOD entries always carry the slot list at index 3, even when it is empty;
        // setUpViewByModelName reads it from there.
        v.add(slots);
        JBODs.add(v);
      }
    }
  }

  private DummyDrive setNewDisk(Disk disk) {
    // Resolves the slot the same way initDrivesAndView does, then attaches the disk to the
    // placeholder drive that already fills that slot and remaps it.
    int slot = disk.getSlotNumber();
    if (slot == 0) {
      slot = getSlotByScsiID(disk.getPhysicalChannelNumber(), disk.getScsiID());
    }
    DummyDrive d = getDrive(slot);
    d.realDrive = disk;
    d.mapping();
    return d;
  }

  private void setUpViewByModelName() {
    // One tab for the controller plus one per JBOD, and driveCount becomes the sum of rows times
    // columns; for example, a 4x4 controller and one 3x4 JBOD give 16 + 12 = 28.
    driveCount = 0;
    numOfTab = JBODs.size() + 1;
    numOfRow = new int[numOfTab];
    numOfCol = new int[numOfTab];
    idMap = new SlotInfor[numOfTab][][];
    modelDef = new ParseDef[numOfTab];
    for (int i = 0; i <= JBODs.size(); i++) {
      modelDef[i] = new ParseDef(mainFrame);
      String modelName, def;
      if (i == 0) {
        modelName = getModelName().trim();
        def = mainFrame.getSets(modelName.replaceAll(" ", "_"));
        // An unknown model falls back to defaultModel with a warning; when the debug setting is
        // "false", the device connection and the frame are also closed.
        if (def.equals("no-defined")) {
          def = mainFrame.getSets("defaultModel");
          mainFrame.msg.showMessageDialog(modelName + ": " +
                                          mainFrame.getProperty(
              "NotSupportModel"),
                                          mainFrame.getProperty(
              "notificationDialogTitle_Warning"),
                                          JOptionPane.WARNING_MESSAGE);
          if (mainFrame.getSets("debug").equals("false")) {
            try {
              realDevice.close();
            }
            catch (AgentException ex1) {}
            mainFrame.this_internalFrameClosed(null);
          }
        }
        System.out.println("model: " + modelName + " (" + def + ")");
        modelDef[i].parseCtlrDef(def);
        numOfRow[i] = modelDef[i].getNumOfRow();
        numOfCol[i] = modelDef[i].getNumOfCol();
        idMap[i] = new SlotInfor[numOfRow[i]][numOfCol[i]];

        int[][] map = modelDef[i].getMap();

        // Without a slot list the definition's map values are used directly as SCSI IDs on channel
        // -1; with a slot list each map value indexes that list, which supplies the channel and
        // ID.
        if (enclosure.size() <= 3) {
          // No enclosure slot list.
          if (map != null) {
            for (int j = 0; j < map.length; j++) {
              for (int jj = 0; jj < map[j].length; jj++) {
                idMap[i][j][jj] = new SlotInfor(-1, map[j][jj]);
              }
            }
          }
        }
        else {
          ArrayList slots = (ArrayList) enclosure.get(3);
          if (map != null) {
            for (int j = 0; j < map.length; j++) {
              for (int jj = 0; jj < map[j].length; jj++) {
                try {
                  Slot slot = (Slot) slots.get(map[j][jj]);
                  idMap[i][j][jj] = new SlotInfor(slot.channelNum,
                      slot.deviceID);
                } catch (Exception e) {
                  // A map value outside the slot list leaves (-1, -1) in the cell so it is never
                  // null.
                  idMap[i][j][jj] = new SlotInfor(-1, -1);
                  e.printStackTrace();
                  System.out.println("Index out of Slot range" + map[j][jj]);
                }
              }
            }
          }
        }
      }
      else {
        modelName = ( (Vector) JBODs.get(i - 1)).get(2).toString().trim();
        def = mainFrame.getSets("JBOD-" + modelName.replaceAll(" ", "_"));
        if (def.equals("no-defined")) {
          def = mainFrame.getSets("defaultJbod");
        }
        System.out.println("jbod(" + i + "): " + modelName + " (" + def + ")");
        modelDef[i].parseJBODDef(def);
        numOfRow[i] = modelDef[i].getNumOfRow();
        numOfCol[i] = modelDef[i].getNumOfCol();
        int[][] map = modelDef[i].getMap();
        idMap[i] = new SlotInfor[numOfRow[i]][numOfCol[i]];
        ArrayList slots = (ArrayList) ( (Vector) JBODs.get(i - 1)).get(3);
        for (int j = 0; j < map.length; j++) {
          for (int jj = 0; jj < map[j].length; jj++) {
            try {
              Slot slot = (Slot) slots.get(map[j][jj]);
              idMap[i][j][jj] = new SlotInfor(slot.channelNum,
                                              slot.deviceID);
            } catch (Exception ex) {
                idMap[i][j][jj] = new SlotInfor(-1,-1);
                ex.printStackTrace();
            }
          }
        }
      }
      // Runs for every tab, so the slots of each tab add to the running drive count.
      driveCount += numOfRow[i] * numOfCol[i];
    }
  }

  /**
   *
   * @return model name followed by the address, or by (Demo) without a real device.
   */
  public String toString() {
    String name = modelName + " Array ";
    // A null realDevice marks the demo, so the label shows "(Demo)" instead of the address.
    if (realDevice == null) {
      name += "(Demo)";
    }
    else {
      name += "(" + ip + ")";
    }
    return name;
  }

 public void update(final Observable ob, final Object o) {
   // Events come on the agent's thread; the models they change are the views', so the batch is
   // handled on the event dispatch thread.
   if (!javax.swing.SwingUtilities.isEventDispatchThread()) {
     javax.swing.SwingUtilities.invokeLater(new Runnable() {
       public void run() {
         update(ob, o);
       }
     });
     return;
   }
   // The batch is added to the history first, then the listener map is copied under the lock so
   // that panes can register while the batch is handled.
   this.evtList.addAll((List) o);
   java.util.ArrayList listeners;
   synchronized (this) {
     listeners = new java.util.ArrayList(evtListener.values());
   }
   boolean needrefreshalldriveinfo = false;
   // Only EvtPane, LdInfoPane and LvInfoPane listeners are notified; other registered objects are
   // skipped.
   for (int i = 0; i < listeners.size(); i++) {
     Object listener = listeners.get(i);
     if (listener instanceof EvtPane) {
       ( (EvtPane) listener).
           notify( (List) o);
     }
     else if (listener instanceof LdInfoPane) {
       ( (LdInfoPane) listener).
           notify( (List) o);
     }
     else if (listener instanceof LvInfoPane) {
       ( (LvInfoPane) listener).
           notify( (List) o);
     }
   }

   // The sets collect each drive or logical ID once per batch, however many events name it.
   Set driveIssues = new HashSet();
   Set ldIssues = new HashSet();
   for (Iterator j = ( (List) o).iterator(); j.hasNext(); ) {
     Event evt = (Event) j.next();
     switch (evt.evtType) {
       // Controller events reload pages 51 and 52 and the peripheral data; failures are ignored.
       case 1:
         System.out.println("Controlelr Event: " + evt.Controller_getCode());
         try {
           realDevice.getPage51().refreshData();
           realDevice.getPage52().refreshData();
           realDevice.initPeripheralDevice();
         }
         catch (Exception ex) {
         }

         break;
       case 17:
         chkDriveIssue(evt, driveIssues);
         break;
       // The first logical-drive event in a batch updates every drive once; the flag then stops
       // updateByDriveEvent from updating single drives again.
       case 33:
         if (!needrefreshalldriveinfo) {
           updateAllDrive();
           needrefreshalldriveinfo = true;
         }
         chkLDIssue(evt, ldIssues);
         break;

     }
   }
   // Drive changes are applied before logical-drive changes, and createPreviousJob runs after
   // both.
   updateByDriveEvent(driveIssues, needrefreshalldriveinfo);
   updateLDEvent(ldIssues);
   mainFrame.createPreviousJob();
 }

private void updateAllDrive() {
  // A failing drive update is ignored so the remaining drives are still updated.
  for (java.util.Iterator i = drives.values().iterator(); i.hasNext();) {
    DummyDrive drive = (DummyDrive) i.next();
    try {
      drive.update();
    }
    catch (Exception e) {
    }
  }
}

  /**
   * Updates the drives named by drive events, adds newly found ones, then refreshes the views.
   */

  private void updateByDriveEvent(Set issue, boolean needrefreshalldriveinfo) {
    for (Iterator i = issue.iterator(); i.hasNext(); ) {
      DriveIssue iss = (DriveIssue) i.next();

      System.out.println("Issue:" + iss.logicalChlNum + "," + iss.scsiID);
      DummyDrive drive = getDrive(iss.logicalChlNum, iss.scsiID, iss.lun);
      if (drive == null) {
        try {
          // Only SCSI IDs below 112 are fetched as new disks; other unknown drives are skipped.
          if (iss.scsiID < 112) {
            System.out.println("iss new drive, chl:" + iss.logicalChlNum + ",id:" + iss.scsiID);
            Disk newDisk = realDevice.getAndSetNewDisk(iss.logicalChlNum , iss.scsiID , iss.lun);
            drive = setNewDisk(newDisk);
          }
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
      else {
        try {
          System.out.println("iss update a dirve slot:" + drive.slot);
          // Skips the single-drive update when this batch has already refreshed every drive.
          if (!needrefreshalldriveinfo) {
            drive.update();
          }
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    // The views are refreshed after every batch, even when the set is empty.
    mainFrame.envi.frontView.refresh();
    mainFrame.drivePane.frontView.refresh();

    mainFrame.ldPane1.frontView.refresh();
    mainFrame.panLdInfo.frontView.refresh();
    mainFrame.lvPane1.frontView.refresh();
    mainFrame.ldPane.ldView.frontView.refresh();
  }

  private void updateLDEvent(Set issue) {
    // Known logical drives and volumes are updated; unknown IDs are fetched from the controller
    // and stored under their upper-case hex key. A failure is printed and the loop moves on to the
    // next issue.
    for (Iterator i = issue.iterator(); i.hasNext(); ) {
      LDIssue iss = (LDIssue) i.next();
      if (iss.isLV) {
        DummyLV lv = getLv(iss.logicalID);
        try {
          if (lv != null) {
            lv.update();
          }
          else {
            LogicalVolume realLV = realDevice.getAndSetNewLogicalVolume(iss.
                logicalID);
            lv = new DummyLV(realLV, this);
            LVs.put(Integer.toHexString(iss.logicalID).toUpperCase(), lv);
          }
          System.out.println("update a LV id:" + lv.id);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
      else {
        DummyLD ld = getLd(iss.logicalID);
        try {
          if (ld != null) {
            ld.update();
          }else {
            LogicalDrive realLD = realDevice.getAndSetNewLogicalDrive(iss.logicalID);
            ld = new DummyLD(realLD, this);
            LDs.put(Integer.toHexString(iss.logicalID).toUpperCase(), ld);
          }
          System.out.println("update a LD id:" + ld.id);
          System.out.println("update a LD sts:" + ld.status+","+ld.state+","+ld.realLD.getLogicalDriveSize()+","+ld.realLD.getSizeToBeSize());
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    mainFrame.envi.frontView.refresh();
    mainFrame.drivePane.frontView.refresh();
    mainFrame.ldPane1.frontView.refresh();
    mainFrame.panLdInfo.frontView.refresh();
    mainFrame.lvPane1.frontView.refresh();
    mainFrame.ldPane.ldView.frontView.refresh();
  }

  private void updateMemberDrive(int id) {
    try {
      // Each row of the returned list holds channel, SCSI ID and LUN for getDrive; the first
      // exception ends the loop silently.
      int[][] list = realDevice.getSCSIDriveDeviceList(0xff, 0, id);
      for (int i = 0; i < list.length; i++) {
        getDrive(list[i][0], list[i][1], list[i][2]).update();
      }
    }
    catch (Exception e) {
    }
  }

  /**
   * Set element for a drive named by an event.
   */
  class DriveIssue {
    int logicalChlNum, scsiID, lun;
    public DriveIssue(int logicalChlNum, int scsiID, int lun) {
      this.logicalChlNum = logicalChlNum;
      this.scsiID = scsiID;
      this.lun = lun;
    }

    public boolean equals(Object o) {
      // Casts without a type check; only DriveIssue objects go into the drive set.
      DriveIssue issue = (DriveIssue) o;
      if (issue.logicalChlNum == this.logicalChlNum && issue.scsiID == this.
          scsiID && issue.lun == this.lun) {
        return true;
      }
      else {
        return false;
      }
    }

    public int hashCode() {
      // Hashes only channel and ID as concatenated text, so (1, 23) and (12, 3) both hash "123";
      // equals still tells them apart, and entries that differ only in LUN share a hash.
      return new String(Integer.toString(logicalChlNum) +
                        Integer.toString(scsiID)).hashCode();
    }
  }

  /**
   * Set element for a logical drive or volume named by an event.
   */
  class LDIssue {
    int logicalID;
    boolean isLV;
    public LDIssue(int logicalID, boolean isLV) {
      this.logicalID = logicalID;
      this.isLV = isLV;
    }

    public boolean equals(Object o) {
      LDIssue issue = (LDIssue) o;
      // Equality ignores isLV, so an LD and an LV with the same ID count as one issue, and HashSet
      // keeps whichever was added first.
      if (issue.logicalID == this.logicalID) {
        return true;
      }
      else {
        return false;
      }
    }

    public int hashCode() {
      return Integer.toString(logicalID).hashCode();
    }
  }

  /**
   * Grid cell target; a channel of -1 makes getSlotByScsiID match by SCSI ID alone.
   */
  class SlotInfor {
    int chl; //channel
    int id; //scsi id
    public SlotInfor(int chl,int id) {
      this.chl = chl;
      this.id = id;
    }
  }
}
