/*
 * Holds controller settings for display. The no-argument constructor fills fixed demo values. The
 * Device constructor sets defaults, then reads the controller through mapping() and updateTime().
 * The inner ControllerParameter returns the outer fields at call time, so its getters reflect the
 * latest values after update(). Serial and LAN settings exist both as separate cur fields and as
 * the rs232 arrays and lanPortParam table; mapping() rewrites only the arrays, table, queue and
 * LUN counts, and those arrays and table are what getRs232Parameter and getNetworkParameter
 * return.
 */
package veltevan;

import autoraidclass.Device;
import autoraidclass.data.Channel;
import autoraidclass.message.SetPageData;

import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

public class DummyParameter {
      public ControllerParameter controllerParam;
      public SetPageData setPageData;
      /**
       * A non-static inner class, so each instance reads its outer object's fields rather than
       * holding copies.
       */
      public class ControllerParameter {
            public String getBrVersion() {
                  return BrVersion;
            }

            /**
             * Returns curOptimizeOption, which mapping() takes from bit 8 of the page 31 mode.
             */
            public int getCacheOptimization() {
                  return curOptimizeOption;
            }

            public String getCacheSize() {
                  return CacheSize;
            }

            public String getControllerName() {
                  return CtlrName;
            }

            public String getCputype() {

                  return CpuType;
            }

            public long getDateTime() {
                  return dateTime;
            }

            public String getFwVersion() {
                  return FwVersion;
            }

            public int getSdramEcc() {
                  return sdramECC;
            }

            public String getSerialNumber() {

                  return SerialNo;
            }

            public int getTimeZone() {
                  return timeZone;
            }

            public String getUniqueID() {
                  return uniqueID;
            }

            /**
             * Returns curWriteOption, which mapping() takes from bit 0 of the page 31 mode.
             */
            public int getWriteBackStatus() {
                  return curWriteOption;
            }

            ControllerParameter() {

            }
      }
      Device realDevice;
      int timeZone;
      long dateTime;
      int sdramECC;
      String uniqueID;
      String CtlrName;
      String CpuType;
      String CacheSize;
      String FwVersion;
      String BrVersion;
      String SerialNo;
      int curWriteOption;
      int curOptimizeOption;
      /**
       * Indexed by serial port, with the same length as rs232Emulation.
       */
      int[] rs232BuadIndex;
      int[] rs232Emulation;
      int rs232PortCnt = 2;
      int lanPortCnt;
      String[][] lanPortParam;
      int curBaudOfCom1;
      int curBaudOfCom2;
      int curEmulationOfCom1;
      int curEmulationOfCom2;
      int curNetTypeOfLan0;
      int curNetTypeOfLan1;
      String curIpAddressOfLan0;
      String curIpAddressOfLan1;
      String curSubnetOfLan0;
      String curSubnetOfLan1;
      String curGatewayOfLan0;
      String curGatewayOfLan1;
      String macAddrOfLan0;
      String macAddrOfLan1;
      int curMaxQueue;
      int curLunPerID;

      /**
       * No realDevice is set and mapping() is not called, so the redundancy getters return their
       * fixed value of 1.
       */
      public DummyParameter() {
            lanPortCnt=2;
            curBaudOfCom1 = 7;
            curBaudOfCom2 = 6;
            curEmulationOfCom1 = 1;
            curEmulationOfCom2 = 0;
            curNetTypeOfLan0 = 0;
            curNetTypeOfLan1 = 1;
            curIpAddressOfLan0 = "192.168.199.249";
            curIpAddressOfLan1 = "10.10.105.111";
            curSubnetOfLan0 = "255.255.0.0";
            curSubnetOfLan1 = "255.255.255.0";
            curGatewayOfLan0 = "192.168.1.254";
            curGatewayOfLan1 = "10.10.105.254";
            macAddrOfLan0 = "00:D0:23:04:B3:63";
            macAddrOfLan1 = "00:D0:87:CE:54:CA";
            curMaxQueue = 9;
            curLunPerID = 8;
            setPageData=new SetPageData();
            controllerParam = new ControllerParameter();
            timeZone = 33;
            dateTime = (new Date()).getTime();
            sdramECC = 1;
            uniqueID = "10A3B7";
            CtlrName = "demo raid";
            CpuType = "PPC750";
            CacheSize = "256MB(ECC SDRAM)";
            FwVersion = "3.42J";
            BrVersion = "1.31C";
            SerialNo = "1090487";
            curWriteOption = 1;
            curOptimizeOption = 1;
            // Sized from the field initializer of rs232PortCnt, so indexes 0 and 1 below exist.
            rs232BuadIndex=new int[rs232PortCnt];
            rs232Emulation=new int[rs232PortCnt];
            rs232BuadIndex[0]=curBaudOfCom1;
            rs232BuadIndex[1]=curBaudOfCom2;
            rs232Emulation[0]=curEmulationOfCom1;
            rs232Emulation[1]=curEmulationOfCom2;
            lanPortParam=new String[lanPortCnt][6]; //each lan port:NetType,IP,Subnet,Gateway,Mac,PhysicChannel
            lanPortParam[0][0]=Integer.toString(curNetTypeOfLan0);
            lanPortParam[0][1]=curIpAddressOfLan0;
            lanPortParam[0][2]=curSubnetOfLan0;
            lanPortParam[0][3]=curGatewayOfLan0;
            lanPortParam[0][4]=macAddrOfLan0;
            // Demo rows put "-1" where mapping() stores the physical channel number.
            lanPortParam[0][5] = "-1";

            lanPortParam[1][0]=Integer.toString(curNetTypeOfLan1);
            lanPortParam[1][1]=curIpAddressOfLan1;
            lanPortParam[1][2]=curSubnetOfLan1;
            lanPortParam[1][3]=curGatewayOfLan1;
            lanPortParam[1][4]=macAddrOfLan1;
            lanPortParam[1][5] = "-1";

      }

      /**
       * Returns the queue count, then the LUNs per id, both as strings.
       */
      public Vector getHostSideParameter(){
    	  Vector v=new Vector();
    	  v.addElement(Integer.toString(curMaxQueue));
    	  v.addElement(Integer.toString(curLunPerID));
    	  return v;
      }

      public Vector getNetworkParameter(){
            Vector v=new Vector();
            for(int i=0;i<lanPortCnt;i++){
                  // The row arrays themselves are added, so a caller writing into them changes
                  // this object's table.
                  v.addElement(lanPortParam[i]);
            }
            return v;
      }

      /**
       * Reads realDevice on every call. The demo device's flags are 1.
       */
      public int getRedundantParameterModeFlags(){
	     // don't need store the ModeFlags in dummydevice, you can get it from the real device.
	      if (realDevice == null) return 1;
	      return realDevice.getPage52().getCurrentRedundantConMode();
      }

      /** 0 RS-232, 1 a channel; the demo device's controllers talk over a channel. */
      public int getRedundantParameterRccType(){
	     if (realDevice == null) return 1;
	     return realDevice.getPage52().getCurrentRedundantConRccChannelType();
      }

      public Vector getRs232Parameter(){
            Vector v=new Vector();
            // Fresh pairs of [emulation, baud index] are built per port, so callers get copies.
            int [][]temp=new int[rs232PortCnt][2];
            for(int i=0;i<rs232PortCnt;i++){
                  temp[i][0]=rs232Emulation[i];
                  temp[i][1]=rs232BuadIndex[i];
                  v.addElement(temp[i]);
            }
            return v;
      }

      /**
       * Needs a non-null realDevice. The cache text combines size and memory type: 128 with type 2
       * gives "128MB(SDRAM)", a size of 0 or less gives an empty string, and an unknown type gives
       * plain "MB".
       */
      private void mapping() {
            CtlrName = realDevice.getControllerName();
            CpuType = realDevice.getCPUType();
            int cacheSize = realDevice.getCachesize();
            int memType = realDevice.getMemoryType();

            if( cacheSize <= 0 ) {
                CacheSize = "";
            }
            else {
                if (memType == 0) {
                    CacheSize = new StringBuffer().append(cacheSize).append(
                        "MB(FPG)").toString();
                }
                else if (memType == 1) {
                    CacheSize = new StringBuffer().append(cacheSize).append(
                        "MB(EDO)").toString();
                }
                else if (memType == 2) {
                    CacheSize = new StringBuffer().append(cacheSize).append(
                        "MB(SDRAM)").toString();
                }
                else if (memType == 3) {
                    CacheSize = new StringBuffer().append(cacheSize).append(
                        "MB(ECC SDRAM)").toString();
                }
                else CacheSize = new StringBuffer().append(cacheSize).append("MB").toString();
            }
            FwVersion = realDevice.getFWVersion();
            BrVersion = realDevice.getBRVersion();
            SerialNo = "" + realDevice.getSerialNum();
            // Long.toHexString yields lowercase hex, unlike the uppercase ids used for volumes.
            uniqueID = Long.toHexString(realDevice.getUID());
            sdramECC = realDevice.getPage00().getECCFun();
            long mode = realDevice.getPage31().getMode();
            // Mode 0x101 gives a write option of 1 and an optimize option of 1; mode 0x100 gives 0
            // and 1.
            curWriteOption = (int) mode & 1;

            curOptimizeOption = ((int) mode & 0x100) >> 8;
            rs232PortCnt = realDevice.getPage21().getRs232Count();
            // The arrays are reallocated to the device's port count, so their length can differ
            // from the demo's two.
            rs232BuadIndex = new int[rs232PortCnt];
            rs232Emulation = new int[rs232PortCnt];

            for (int i = 0; i < rs232PortCnt; i++) {
                rs232BuadIndex[i] = realDevice.getPage21().
                                    getCurrentBaudRateIndex(i);
                rs232Emulation[i] = (int) realDevice.getPage21().getMode(i) &
                                    1;
            }
            curMaxQueue = realDevice.getPage61().getCurrentHostQueCount();
            curLunPerID = realDevice.getPage61().getCurrentLuns();
            Channel[] lans = realDevice.getNetworkChannel();
            // The LAN table is resized to the number of network channels the device reports.
            lanPortCnt = lans.length;
            lanPortParam = new String[lanPortCnt][6];
            for (int i = 0; i < lanPortCnt; i++) {
                ArrayList mechList = new ArrayList();
                byte[] IPEntry = lans[i].getIPEntry(mechList);
                int iptype = 0; //unknown
                // More than one mechanism, or none, leaves type 0. A single mechanism of 1, 2 or 3
                // is kept, so [2] stores "2" and [1, 3] stores "0".
                if (mechList.size() > 1)
                  iptype = 0;
                else if (mechList.size() == 1) {
                  int type = ((Integer) mechList.get(0)).intValue();
                  if (type == 1)
                    iptype = 1;
                  else if (type == 2)
                    iptype = 2;
                  else if (type == 3)
                    iptype = 3;
              }
                lanPortParam[i][0] = Integer.toString(iptype);
                lanPortParam[i][1] = lans[i].getIPString(IPEntry);
                lanPortParam[i][2] = lans[i].getIPMaskString(IPEntry);
                lanPortParam[i][3] = lans[i].getIPGateString(IPEntry);
                lanPortParam[i][4] = lans[i].getMacHexString();
                lanPortParam[i][5] = Integer.toString(lans[i].
                        getPhysicalChannelNumber());
            }
      }

      public void update() {
            // Rereads everything except the clock, which only updateTime refreshes.
            this.mapping();
      }

      public void updateTime() {
            try {
                  Vector data = (Vector) realDevice.getTime();
                  // Element 0 is multiplied by 1000, so 1000 becomes 1,000,000 milliseconds. Any
                  // exception, including a missing realDevice, is printed and leaves both values
                  // unchanged.
                  dateTime = ((Long) data.get(0)).longValue() * 1000;
                  timeZone = ((Integer) data.get(1)).intValue();
            } catch (Exception e) {
                  e.printStackTrace();
            }
      }

      public DummyParameter(Device realDevice) {
            lanPortCnt=2;
            curBaudOfCom1 = 7;
            curBaudOfCom2 = 6;
            curEmulationOfCom1 = 1;
            curEmulationOfCom2 = 0;
            curNetTypeOfLan0 = 0;
            curNetTypeOfLan1 = 1;
            curIpAddressOfLan0 = "192.168.199.249";
            curIpAddressOfLan1 = "10.10.105.111";
            curSubnetOfLan0 = "255.255.0.0";
            curSubnetOfLan1 = "255.255.255.0";
            curGatewayOfLan0 = "192.168.1.254";
            curGatewayOfLan1 = "10.10.105.254";
            macAddrOfLan0 = "00:D0:23:04:B3:63";
            macAddrOfLan1 = "00:D0:87:CE:54:CA";
            curMaxQueue = 9;
            curLunPerID = 8;
            setPageData=new SetPageData();
            controllerParam = new ControllerParameter();
            timeZone = 33;
            dateTime = (new Date()).getTime();
            sdramECC = 1;
            uniqueID = "";
            CtlrName = "";
            CpuType = "";
            CacheSize = "";
            FwVersion = "";
            BrVersion = "";
            SerialNo = "";
            curWriteOption = 1;
            curOptimizeOption = 1;
            // realDevice must be assigned before mapping() and updateTime(), which both read it;
            // the cur serial and LAN fields keep these defaults because mapping() does not
            // overwrite them.
            this.realDevice = realDevice;
            mapping();
            updateTime();
      }

}
