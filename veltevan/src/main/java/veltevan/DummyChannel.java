/*
 * Models one controller channel for the management screens, either wrapping a live Channel or
 * standing alone as a demo channel built from explicit values. The Channel-based constructor
 * copies the live state into plain fields through mapping(), and update() refreshes that channel
 * and maps it again; the demo constructors fill the same fields directly. Either way the object
 * registers itself in the device's lstmodChannelList and, for fibre host channels, in
 * lstmodfibreChannelList. Setters write fields in demo mode but mostly only forward to the live
 * channel otherwise, so update() is needed to see the new values. Primary and secondary ids are
 * kept as sorted sets of DummySCSIID, rebuilt whole by setPID and setSID.
 */
package veltevan;

import autoraidclass.AgentException;
import autoraidclass.EIException;
import autoraidclass.data.Channel;
import autoraidclass.data.LunPackage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public class DummyChannel
{
  public static final int TYPE_SCSI = 0;
  public static final int TYPE_FIBRE = 2;
  public static final int TYPE_PATA = 3;
  public static final int TYPE_SATA = 4;
  public static final int TYPE_LAN_PORT = 17;
  public static final int MODE_DRIVE = 0;
  public static final int MODE_HOST = 1;
  public static final int MODE_DriveRCC = 512;
  public static final int MODE_RCC = 513;
  public static final int TERMINATION_DISABLE = 0;
  public static final int TERMINATION_ENABLE = 1;
  public static final int PARITY_CHECK_DISABLE = 0;
  public static final int PARITY_CHECK_ENABLE = 1;
  public static final int WIDTH_NARROW = 0;
  public static final int WIDTH_WIDE = 1;
  public static final int WIDTH_PATA = 2;
  public static final int WIDTH_SATA = 3;
  
  public static final int DRIVE_AUTO_ID = 0x7f;   // 127
  public static final int DRIVE_DISABLE_ID = 0xff;  // 255
  
  /**
   * The fields below hold the channel state that every getter reads; mapping() overwrites them all
   * from the live channel, while demo channels take them from constructor arguments.
   */
  int physicalNum;
  int logicalNum;
  int modeOfHostOrDrive;
  int channelType;
  /**
   * Set to 1 by mapping() when the live channel type carries the 0x40 bit; demo channels keep 0.
   */
  int fixRcc = 0;
  /**
   * True for channels built without a live Channel; setters then change only local fields and
   * realChannel stays null.
   */
  boolean dummyMode = false;
  
  int termination;
  public static final int TERMINATION_NONE = -1;
  int parity;
  int transferWidth;
  int syncTransferClock;
  /**
   * Defaults are read only by mapping(), so demo channels leave them 0 and the default-string
   * getters use the current values instead.
   */
  int defTransferWidth;
  int defSyncTransferClock;
  
  int fibreIdBase = 0;
  /**
   * Filled only for live fibre channels, from the third column of each host identifier row; stays
   * null otherwise.
   */
  public String [] wwpn;
  String nodeName = "";
  String portName = "";
  /**
   * Stays -1 for demo channels; only mapping() reads a real connection mode.
   */
  int fibreConnectionMode = -1;

  /**
   * Primary and secondary ids as DummySCSIID objects; being TreeSets, they iterate in
   * DummySCSIID's own ordering and drop entries that compare equal.
   */
  public Set pscsiid = new TreeSet();
  public Set sscsiid = new TreeSet();

  private boolean enableTerminator;
  
  public Channel realChannel;
  DummyDevice device;
  
  /**
   * The device must be stored before mapping(), which reads device.realDevice and the device's
   * channel lists.
   */
  public DummyChannel(Channel realChannel,DummyDevice dev){
    this.realChannel = realChannel;
    this.device = dev;
    dummyMode = false;
    mapping();
  }
  
  /**
   * Demo constructor; logicalNum is set before setPID and setSID because each DummySCSIID is
   * created with it. The channel is appended to the list without a duplicate check, unlike
   * mapping().
   */
  public DummyChannel(int c_physicalNum,
                      int c_logicalNum,
                      int c_modeOfHostOrDrive,
                      int[] _pid,
                      int[] _sid,
                      int c_channelType,
                      int c_termination,
                      int c_syncTransferClock,
                      int c_transferWidth,
                      String _nodeName,
                      String _portName,
                      DummyDevice dev)
  {
    physicalNum=c_physicalNum;
    logicalNum=c_logicalNum;
    modeOfHostOrDrive=c_modeOfHostOrDrive;
    channelType=c_channelType;
    termination=c_termination;
    transferWidth = c_transferWidth;
    syncTransferClock = c_syncTransferClock;
    nodeName = _nodeName;
    portName = _portName;
    device = dev;
    dummyMode = true;
    setPID(_pid);
    setSID(_sid);
    device.lstmodChannelList.addElement(this);
    if((channelType == TYPE_FIBRE)&&(modeOfHostOrDrive == MODE_HOST))
      device.lstmodfibreChannelList.addElement(this);
  }
  
  /**
   * Same as the constructor above, but nodeName and portName keep their empty-string defaults.
   */
  public DummyChannel(int c_physicalNum,
                      int c_logicalNum,
                      int c_modeOfHostOrDrive,
                      int[] _pid,
                      int[] _sid,
                      int c_channelType,
                      int c_termination,
                      int c_syncTransferClock,
                      int c_transferWidth,
                      DummyDevice dev)
  {
    physicalNum=c_physicalNum;
    logicalNum=c_logicalNum;
    modeOfHostOrDrive=c_modeOfHostOrDrive;
    channelType=c_channelType;
    termination=c_termination;
    transferWidth = c_transferWidth;
    syncTransferClock = c_syncTransferClock;
    device = dev;
    dummyMode = true;
    setPID(_pid);
    setSID(_sid);
    device.lstmodChannelList.addElement(this);
    if((channelType == TYPE_FIBRE)&&(modeOfHostOrDrive == MODE_HOST))
      device.lstmodfibreChannelList.addElement(this);
  }
  
  public int getChannelLogicalNum()
  {
    return(logicalNum);
  }
  
  public int getChannelMode()
  {
    return(modeOfHostOrDrive);
  }
  
  public String getChannelModeString()
  {
    String ret="";
    // A fixed redundant channel is named by bit 0 of its mode alone: even gives the RCC-drive
    // name, odd the RCC name. Otherwise only exact matches are named, so MODE_RCC with fixRcc 0
    // yields an empty string.
    if(getFixedRedundantCommChannel() > 0){
      /* fixed redundant & communication channel */
      if((getChannelMode() & 1) == 0)
        ret = device.mainFrame.getProperty("ChannelModeRccDrive");
      else  
        ret = device.mainFrame.getProperty("ChannelModeRcc");
    }
    else if(modeOfHostOrDrive == MODE_DRIVE)
      ret = device.mainFrame.getProperty("ChannelModeDrive");
    else if(modeOfHostOrDrive == MODE_HOST)
      ret = device.mainFrame.getProperty("ChannelModeHost");
    else if(modeOfHostOrDrive == MODE_DriveRCC)
      ret = device.mainFrame.getProperty("ChannelModeRccDrive");
    return(ret);
  }
  
  public int getChannelPhysicalNum()
  {
    return(physicalNum);
  }
  
  public int getChannelType()
  {
    return(channelType);
  }
  
  public String getChannelTypeString()
  {
    String ret="";
    // Any type outside the five constants yields an empty string.
    if(channelType== TYPE_SCSI)
      ret = "SCSI";
    else if(channelType == TYPE_FIBRE)
      ret = "Fibre";
    else if(channelType == TYPE_LAN_PORT)
      ret = "LAN";
    else if(channelType == TYPE_PATA)
      ret = "PATA";
    else if(channelType == TYPE_SATA)
      ret = "SATA";
    return(ret);
  }
  
  /** A demo channel has no default of its own apart from its current setting. */
  public String getDefSyncTransferClockString()
  {
    // A live channel reports its default; a demo channel reports its current period, since it
    // keeps no separate default.
    return(getSyncTransferClockString(dummyMode ? syncTransferClock : defSyncTransferClock));
  }
  
  public String getDefTransferWidthString()
  {
    return(getTransferWidthString(dummyMode ? transferWidth : defTransferWidth));
  }
  
  public int getFibreConnectionMode()
  {
    return(fibreConnectionMode);
  }
  
  public int getFibreIdBase()
  {
    return(fibreIdBase);
  }
  
  public String getFibreNodeName()
  {
    return(nodeName);
  }
  
  public String getFibrePortName()
  {
    return(portName);
  }
  
  public int getFixedRedundantCommChannel()
  {
    return(fixRcc);
  }
  
  public String getIdString()
  {
    DummySCSIID scsiid;
    StringBuffer buf = new StringBuffer();
    // Every id, primary first, is followed by ", ", so the text ends with a separator; with no ids
    // the result is empty.
    for (Iterator i=pscsiid.iterator();i.hasNext(); ){
      scsiid = (DummySCSIID)i.next();
      buf.append(scsiid.scsiid+", ");
    }
    for (Iterator i=sscsiid.iterator();i.hasNext(); ){
      scsiid = (DummySCSIID)i.next();
      buf.append(scsiid.scsiid+", ");
    }
    return(buf.toString());
  }
  
  /**
   * The LUNs of the primary ids, then of the secondary ids, each id's in LUN order.
   */
  public ArrayList getLuns()
  {
    // Copying into a list keeps each set's sorted order while putting all primary ids ahead of the
    // secondary ones.
    ArrayList ids = new ArrayList(pscsiid);
    ids.addAll(sscsiid);
    ArrayList luns = new ArrayList();
    for (int i = 0; i < ids.size(); i++) {
      luns.addAll(Arrays.asList(((DummySCSIID) ids.get(i)).dummylun));
    }
    return(luns);
  }

  public int[] getPID()
  {
    DummySCSIID scsiid;
    // The array is sized to the set, so ids the set rejected as duplicates never appear.
    int[] rc = new int[pscsiid.size()];
    int ii = 0;
    for (Iterator i=pscsiid.iterator();i.hasNext(); ){
      scsiid = (DummySCSIID)i.next();
      rc[ii++] = scsiid.scsiid;
    } 
    return(rc);
  }
  
  public int getParity()
  {
    return(parity);
  }
  
  /**
   * Turns a clock label into the period value the setters take, the inverse of
   * getSyncTransferClockString. Named labels are matched exactly, with only the fibre "Auto"
   * ignoring case; anything else is parsed as a number. LAN and any unknown type use the SCSI
   * table.
   */
  public int getPeriodFromClockString(String strClock)
  {
    int ret=-1, clk;
    if(channelType == TYPE_FIBRE){
      if(strClock.equalsIgnoreCase("Auto"))
        ret = 0;
      else if(strClock.equals("1 GHz"))
        ret=32;
      else if(strClock.equals("2 GHz"))
        ret = 16;
      else{
        // Fibre fallback: "500 MHz" gives 32000/500 = 64, and 32000/64 gives back "500 MHz". A
        // label that is not a number after removing " MHz" throws NumberFormatException, and "0
        // MHz" throws ArithmeticException.
        clk = Integer.parseInt(strClock.replaceAll(" MHz",""));
        ret= 32000/clk;
      }
    }
    else if((channelType == TYPE_PATA)||(channelType == TYPE_SATA)){
      if(strClock.equals("Auto"))
        ret = 0;
      else if(strClock.equals("33 MB"))
        ret=96;
      else if(strClock.equals("44 MB"))
        ret = 72;
      else if(strClock.equals("66 MB"))
        ret=48;
      else if(strClock.equals("100 MB"))
        ret=32;
      else if(strClock.equals("133 MB"))
        ret = 24;      
      else if(strClock.equals("150 MB"))
        ret = 21;
      else{
        // ATA fallback: "80 MB" gives 3200/80 = 40. Integer division can lose the round trip: "70
        // MB" gives 45, which prints back as "71 MB".
        clk = Integer.parseInt(strClock.replaceAll(" MB",""));
        ret= 3200/clk;
      }
    }
        
    else{
      if(strClock.equals("Async"))
        ret=0;
      else if(strClock.equals("2.5 MHz"))
        ret = 100;
      else if(strClock.equals("2.8 MHz"))
        ret = 87;
      else if(strClock.equals("3.3 MHz"))
        ret = 75;
      else if(strClock.equals("4.0 MHz"))
        ret = 62;
      else if(strClock.equals("5.0 MHz"))
        ret = 50;
      else if(strClock.equals("5.8 MHz"))
        ret= 43;
      else if(strClock.equals("6.7 MHz"))
        ret= 37;
      else if(strClock.equals("8.0 MHz"))
        ret = 31;
      else if(strClock.equals("10.0 MHz"))
        ret = 25;
      else if(strClock.equals("13.8 MHz"))
        ret = 18;
      else if(strClock.equals("16.6 MHz"))
        ret = 15;
      else if(strClock.equals("20 MHz"))
        ret = 12;
      else if(strClock.equals("33 MHz"))
        ret = 11;
      else if(strClock.equals("40 MHz"))
        ret = 10;
      else if(strClock.equals("80 MHz"))
        ret = 9;
      else if(strClock.equals("160 MHz"))
        ret = 8;
      else if(strClock.equals("320 MHz"))
        ret = 7;
      else{
        // SCSI fallback: "50 MHz" gives 250/50 = 5, which prints back as "50 MHz"; rates above 250
        // MHz give 0, which reads back as "Async".
        clk = Integer.parseInt(strClock.replaceAll(" MHz",""));
        ret= 250/clk;
      }
    }
    return(ret);
  }
  
  public int[] getSID()
  {
    DummySCSIID scsiid;
    int[] rc = new int[sscsiid.size()];
    int ii = 0;
    for (Iterator i=sscsiid.iterator();i.hasNext(); ){
      scsiid = (DummySCSIID)i.next();
      rc[ii++] = scsiid.scsiid;
    } 
    return(rc);
  }
  
  public int getSyncTransferClock()
  {
    return(syncTransferClock);
  }
  
  /**
   * Period 0 always means automatic or asynchronous; other periods use the named table of the
   * channel's type, then a fallback that divides a constant by the period. A negative period is
   * not rejected and yields a negative rate.
   */
  public String getSyncTransferClockString(int syncTxPeriod)
  {
    String ret = "";
    if(channelType == TYPE_FIBRE){
      if(syncTxPeriod == 0)
        ret = "Auto";
      else if(syncTxPeriod == 32)
        ret = "1 GHz";
      else if(syncTxPeriod == 16)
        ret = "2 GHz";
      else
        ret = (32000/syncTxPeriod) + " MHz";
    }
    else if((channelType == TYPE_PATA)||(channelType == TYPE_SATA)){
      if(syncTxPeriod == 0) 
        ret = "Auto";
      else if(syncTxPeriod == 96)
        ret = "33 MB";
      else if(syncTxPeriod == 72)
        ret = "44 MB";
      else if(syncTxPeriod == 48)
        ret = "66 MB";
      else if(syncTxPeriod == 32)
        ret = "100 MB";
      else if(syncTxPeriod == 24)
        ret = "133 MB";      
      else if(syncTxPeriod == 21)
        ret = "150 MB";
      else  
        ret = (3200/syncTxPeriod) + " MB";
    }
    else{
      if(syncTxPeriod == 0) 
        ret = "Async";
      else if(syncTxPeriod == 100)
        ret = "2.5 MHz";
      else if(syncTxPeriod == 87)
        ret = "2.8 MHz";
      else if(syncTxPeriod == 75)
        ret = "3.3 MHz";
      else if(syncTxPeriod == 62)
        ret = "4.0 MHz";
      else if(syncTxPeriod == 50)
        ret = "5.0 MHz";
      else if(syncTxPeriod == 43)
        ret = "5.8 MHz";
      else if(syncTxPeriod == 37)
        ret = "6.7 MHz";
      else if(syncTxPeriod == 31)
        ret = "8.0 MHz";
      else if(syncTxPeriod == 25)
        ret = "10.0 MHz";
      else if(syncTxPeriod == 18)
        ret = "13.8 MHz";
      else if(syncTxPeriod == 15)
        ret = "16.6 MHz";
      else if(syncTxPeriod == 12)
        ret = "20 MHz";
      else if(syncTxPeriod == 11)
        ret = "33 MHz";
      else if(syncTxPeriod == 10)
        ret = "40 MHz";
      else if(syncTxPeriod == 9)
        ret = "80 MHz";
      else if(syncTxPeriod == 8)
        ret = "160 MHz";
      else if(syncTxPeriod == 7)
        ret = "320 MHz";
      else
        ret = (250/syncTxPeriod) + " MHz";
    }
    return(ret);
  }
  
  public String getSyncTransferClockString()
  {
    return(getSyncTransferClockString(syncTransferClock));
  }
  
  public int getTermination()
  {
    return(termination);
  }

  /**
   * Builds the choices offered for the transfer clock. Demo channels use the period tables on
   * parent.device and label them; live channels get fixed labels limited by the channel's smallest
   * period. LAN channels get an empty list either way.
   */
  public Vector getTransferClockList(MainFrame parent){
    Vector list = new Vector();
     
    if(parent.dummyMode){
      switch(channelType){
      case(TYPE_SCSI):
        // The lists hold periods, shown by the same names getPeriodFromClockString reads back.
        for(int i=0;i<parent.device.SyncTxClockValueListScsi.length;i++)
          list.add(getSyncTransferClockString(parent.device.SyncTxClockValueListScsi[i]));
        break;
      case(TYPE_FIBRE):
        for(int i=0;i<parent.device.SyncTxClockValueListFibre.length;i++)
          list.add(getSyncTransferClockString(parent.device.SyncTxClockValueListFibre[i]));
        break;    
      case(TYPE_PATA):
      case(TYPE_SATA):
        for(int i=0;i<parent.device.SyncTxClockValueListATA.length;i++)
          list.add(getSyncTransferClockString(parent.device.SyncTxClockValueListATA[i]));
        break;
      }
    }
    else{// real device
      // This is the channel's smallest supported period; faster rates have smaller periods, so a
      // rate is offered only when its period is at least this value.
      int maxClk = realChannel.getMinXferClock();
      // Subtracting 64 also accepts a type still carrying the 0x40 bit, as set through
      // setChannelType; mapping() itself strips that bit.
      if((channelType == TYPE_SCSI) || ((channelType-64) == TYPE_SCSI)){
        list.addElement(parent.getProperty("hostChannelListPanelCurTxClock_Async")); 
        list.addElement("2.5 MHz");
        list.addElement("2.8 MHz");		
        list.addElement("3.3 MHz");
        list.addElement("4.0 MHz");
        list.addElement("5.0 MHz");
        list.addElement("5.8 MHz");
        list.addElement("6.7 MHz");
        list.addElement("8.0 MHz");
        list.addElement("10.0 MHz");
        list.addElement("13.8 MHz");
        list.addElement("16.6 MHz");
        // Example: with a smallest period of 10, the 20, 33 and 40 MHz entries are added but 80,
        // 160 and 320 MHz are not.
        if(maxClk <= 12)
          list.addElement("20 MHz");
        if(maxClk <= 11)
          list.addElement("33 MHz");
        if(maxClk <= 10)
          list.addElement("40 MHz");                             
        if(maxClk <= 9)
          list.addElement("80 MHz");
        if(maxClk <= 8)
          list.addElement("160 MHz");
        if(maxClk <= 7)
          list.addElement("320 MHz");
      }
      else if((channelType == TYPE_FIBRE) || ((channelType-64) == TYPE_FIBRE)){         
        // A smallest period of 32 offers only "1 GHz", 16 adds "Auto" and "2 GHz", and any other
        // value leaves the fibre list empty.
        if(maxClk == 32)
          list.addElement("1 GHz");
        else if(maxClk == 16){   
          list.addElement("Auto");
          list.addElement("1 GHz");
          list.addElement("2 GHz");
        }  
      }
      else if(channelType == TYPE_PATA){
        list.addElement("Auto");
        list.addElement("33 MB");
        list.addElement("44 MB");        
        list.addElement("66 MB");
        list.addElement("100 MB");
        list.addElement("133 MB");        
      }
      else if(channelType == TYPE_SATA){
        list.addElement("Auto");
        list.addElement("33 MB");
        list.addElement("44 MB");        
        list.addElement("66 MB");
        list.addElement("100 MB");
        list.addElement("133 MB");        
        list.addElement("150 MB");        
      }
    }
    return(list);
  }
  
  public Vector getTransferWideList(MainFrame parent)
  {
    Vector list = new Vector();
    
    // One localized label per type, two for SCSI; LAN and unknown types give an empty list.
    if(channelType == TYPE_SCSI){
      list.addElement(parent.getProperty("hostChannelListPanelCurTxWidth_scsi_narrow"));
      list.addElement(parent.getProperty("hostChannelListPanelCurTxWidth_scsi_wide"));
    }
    else if(channelType == TYPE_FIBRE){
      list.addElement(parent.getProperty("hostChannelListPanelCurTxWidth_fibre"));
    }
    else if(channelType == TYPE_PATA){
      list.addElement(parent.getProperty("hostChannelListPanelCurTxWidth_PATA"));
    }
    else if(channelType == TYPE_SATA){
      list.addElement(parent.getProperty("hostChannelListPanelCurTxWidth_SATA"));
    }
    return(list);
  }
  
  public int getTransferWidth()
  {
    return(transferWidth);
  }
  
  public String getTransferWidthString(int width)
  {
    String ret="";
    // Only SCSI looks at the width: any value other than WIDTH_NARROW reads as "Wide". Other types
    // name their fixed medium and ignore the argument.
    if(channelType == TYPE_SCSI){
      if(width == WIDTH_NARROW)
        ret="Narrow";
      else
        ret = "Wide";
    }
    else if(channelType == TYPE_FIBRE){
      ret = "Serial";
    }
    else if(channelType == TYPE_LAN_PORT){
      ret = "Network I/O";
    }
    else if(channelType == TYPE_PATA){
      ret = "PATA";
    }
    else if(channelType == TYPE_SATA){
      ret = "SATA";
    }
        
    return(ret);
  }
  
  public String getTransferWidthString() 
  {
    return(getTransferWidthString(transferWidth));
  }
 
  public boolean isHostChannel()
  {
    // Only the low six bits are compared, so MODE_RCC (513 & 0x3f = 1) counts as a host channel
    // while MODE_DriveRCC (512 & 0x3f = 0) does not.
    return((modeOfHostOrDrive & 0x3f) == MODE_HOST);
  }

  public boolean isTermEnable(){
    return enableTerminator;
  } 
  
  /**
   * Copies the live channel's state into this object and rebuilds its ids and LUN data. update()
   * calls it again after a refresh; the identity checks at the end keep repeated calls from
   * registering the object twice.
   */
  private void mapping()
  {
    physicalNum = realChannel.getPhysicalChannelNumber();
    logicalNum = realChannel.getLogicalChannelNumber();
    int mode = realChannel.getChannelMode();
    // Keeps bits 0 and 9 of the mode word, so the result is 0, 1, 512 or 513, the four MODE
    // constants.
    modeOfHostOrDrive = mode & 0x201;
    // The low six bits give the type and the 0x40 bit gives fixRcc; for example a raw type of 0x42
    // maps to TYPE_FIBRE with fixRcc 1.
    channelType = realChannel.getChannelType()&0x3f;
    fixRcc = (realChannel.getChannelType()&0x40)>0?1:0;
    // Termination and parity are single bits of the mode word, bits 1 and 2; setTermination and
    // setParity write those same bits back.
    termination = (mode & 0x2)>>1;
    parity = (mode & 0x4)>>2;
    transferWidth = realChannel.getCurrentXferWidth();
    defTransferWidth = realChannel.getDefaultXferWidth();
    syncTransferClock = realChannel.getCurrentXferClock();
    defSyncTransferClock = realChannel.getDefaultXferClock();
    fibreIdBase = realChannel.getFiberHostIDBase();
    portName = realChannel.getWwpn();
    nodeName = realChannel.getWwnn();
    fibreConnectionMode = realChannel.getFibreConnectionMode();
    DummySCSIID scsiid;
    // Bit 0 alone picks host id lists, so MODE_RCC channels also read host ids; otherwise the
    // channel has exactly one primary and one secondary drive id.
    if((modeOfHostOrDrive & 0x1) == 1){
      setPID(realChannel.getHostIdList(true));
      setSID(realChannel.getHostIdList(false));
    }
    else{
      int [] priDrvId = new int[1];
      priDrvId[0] = realChannel.getDriveId(true);
      int [] secDrvId = new int[1];
      secDrvId[0] = realChannel.getDriveId(false);
      setPID(priDrvId);
      setSID(secDrvId);
    }
    if(channelType == TYPE_FIBRE){
      try{
        // A null result leaves any earlier wwpn array in place, and either exception leaves it
        // unchanged without being reported.
        String[][] ids = device.realDevice.getHostIdentifier(logicalNum,0);
        if(ids != null) {
          wwpn = new String[ids.length];
          for (int i=0;i<ids.length;i++){
            wwpn[i]=ids[i][2];
          }
        }
      }catch(EIException e){
      }catch(AgentException e){
      }
    }
    // LUN data is loaded only for an exact MODE_HOST; MODE_RCC channels get their host ids but no
    // LUNs. The ids were just rebuilt by setPID and setSID, so each mapping starts from empty LUN
    // entries.
    if(modeOfHostOrDrive == MODE_HOST){
      for (Iterator i=pscsiid.iterator();i.hasNext(); ){
        scsiid = (DummySCSIID)i.next();
        // The bound is inclusive, so each id is queried for maxlun + 1 LUNs and dummylun must hold
        // that many entries.
        for(int lun=0;lun<=DummySCSIID.maxlun;lun++){
          try{
            Vector v = device.realDevice.getHostLun(logicalNum,scsiid.scsiid,lun);
            if(v.size()>0) {
              LunPackage lunPack = (LunPackage) v.get(0);
              // The first package's type decides the use: type 0 stores that single package, type
              // 2 stores the whole vector as filters, and any other type is skipped.
              switch(lunPack.getPackageType()){
              case 0:
                scsiid.dummylun[lun].add(lunPack);
                break;
              case 2:
                scsiid.dummylun[lun].addfilters(v);
                break;
              default:
                break;
              }  
            }
          }
          catch(Exception e){}
        }
      }
      // Same loading as for the primary ids, applied to each secondary id.
      for (Iterator i=sscsiid.iterator();i.hasNext(); ){
        scsiid = (DummySCSIID)i.next();
        for(int lun=0;lun<=DummySCSIID.maxlun;lun++){
          try{
            Vector v = device.realDevice.getHostLun(logicalNum,scsiid.scsiid,lun);
            if(v.size()>0){
              LunPackage lunPack = (LunPackage) v.get(0);
              switch(lunPack.getPackageType()){
              case 0:
                scsiid.dummylun[lun].add(lunPack);
                break;
              case 2:
                scsiid.dummylun[lun].addfilters(v);
                break;
              default:
                break;
              }
            }
          }
          catch(Exception e){}
        }
      }
    } 
      
    /*enable terminator store*/
    enableTerminator = realChannel.getTerminatorEnable();
  
    /*store in lstmodChannelList*/
    boolean find = false;
    // Membership is tested by identity, so another DummyChannel for the same channel would still
    // be added.
    Enumeration chls = device.lstmodChannelList.elements();
    while(chls.hasMoreElements()){
      DummyChannel lsChl = (DummyChannel)chls.nextElement();
      if(lsChl == this){
        find = true;
        break;
      }
    }
    if(!find)
      device.lstmodChannelList.addElement(this);
    
    if(channelType == TYPE_FIBRE){
      /*store in lstmodfibreChannelList*/
      find = false;
      Enumeration chls1 = device.lstmodfibreChannelList.elements();
      while(chls1.hasMoreElements()){
        DummyChannel lsChl = (DummyChannel)chls1.nextElement();
        if(lsChl == this){
          find = true;
          break;
        }
      }
      // Only fibre channels in exactly MODE_HOST join the fibre list, matching the demo
      // constructors' rule.
      if((!find)&&(modeOfHostOrDrive == MODE_HOST))
        device.lstmodfibreChannelList.addElement(this);
    }
  }

  /**
   * Unlike the other setters, a live channel also gets its local mode updated here, so the getters
   * change without a call to update().
   */
  public void setChannelMode(int mode) throws AgentException,EIException
  {
    if(!dummyMode)
      realChannel.setChannelParameter(1, 513, mode);
    modeOfHostOrDrive = mode;
  }
  
  /**
   * Changes only the local field, even for a live channel; the value is not masked, so a type
   * carrying 0x40 is kept as given.
   */
  public void setChannelType(int channelType)
  {
    this.channelType = channelType;
    
  }
  
  public void setFibreIdBase(int fibreIdBase)
  {
    this.fibreIdBase = fibreIdBase;
  }
 
  /**
   * Replaces all primary ids. Returns false when any id was dropped as a duplicate by the set, for
   * example {3, 3} leaves one entry and returns false; an empty array clears the set and returns
   * true.
   */
  public boolean setPID(int[] PidList)
  {
    pscsiid.clear();
    boolean temp,rc = true;
    DummySCSIID dummy;
    for(int i=0 ; i<PidList.length ; i++) {
      dummy = new DummySCSIID(device,logicalNum,PidList[i]);
      temp = pscsiid.add(dummy) ;
      rc = rc && temp; 
    }
    return(rc);
  }
  
  public void setParity(int parity) throws AgentException,EIException
  {
    // A live channel is only told the new value, shifted into bit 2; the local field changes after
    // update() maps the channel again.
    if(dummyMode)
      this.parity = parity;
    else
      realChannel.setChannelParameter(1, 4, parity<<2);
  }
  
  /**
   * Same replacement rule as setPID, applied to the secondary ids.
   */
  public boolean setSID(int[] SidList)
  {
    sscsiid.clear();
    DummySCSIID dummy;
    boolean r,rc = true;
    for(int i=0 ; i<SidList.length ; i++){
      dummy = new DummySCSIID(device,logicalNum,SidList[i]);
      r = sscsiid.add(dummy);
      rc = rc && r;
    }
    return(rc);
  }

  /**
   * Demo channels ignore this call, and neither mode updates the local id sets here; setPID,
   * setSID or update() do that.
   */
  public void setScsiId(int[] pids , int[] sids) 
    throws AgentException,EIException {
    if(!dummyMode)
      realChannel.setScsiId(pids,sids);
  }
 
  /**
   * The argument is a period, as from getPeriodFromClockString, not a rate; a live channel keeps
   * its old local value until update().
   */
  public void setSyncTransferClock(int syncTransferClock) throws AgentException,EIException
  {
    if(dummyMode)
      this.syncTransferClock = syncTransferClock;
    else
      realChannel.setChannelParameter(15, 0, syncTransferClock);
  }
  
  public void setTermination(int termination) throws AgentException,EIException
  {
    // A live channel gets the value shifted into bit 1, the bit mapping() reads termination from.
    if(dummyMode)
      this.termination = termination;
    else
      realChannel.setChannelParameter(1, 2, termination<<1);
  }
  
  public void setTransferWidth(int transferWidth) throws AgentException,EIException
  {
    // The argument is a width code such as WIDTH_NARROW; as with the other setters, a live
    // channel's local field waits for update().
    if(dummyMode)
      this.transferWidth = transferWidth;
    else
      realChannel.setChannelParameter(17, 0, transferWidth);
  }
  
  /**
   * Requires a live channel, since demo channels have no realChannel. The refresh must come first
   * so that mapping() reads the channel's new values.
   */
  public void update() throws AgentException,EIException
  {
    this.realChannel.device.refreshEIObjectData(this.realChannel) ;
    this.mapping() ;
  }
}
