/*
 * Mirrors one enclosure slot as a display model: an occupied slot copies its fields from a Disk
 * through mapping(), while an empty slot keeps the defaults and display status 0. update()
 * refreshes the Disk through its device and then remaps. The command methods forward to the Disk
 * and then patch the local fields, so the view changes before the next refresh. The owning
 * DummyDevice supplies the drive map for clone lookups and the main frame's dummy mode flag, on
 * which the Disk-backed commands other than setFormat return early.
 */
package veltevan;

import autoraidclass.AgentException;
import autoraidclass.EIException;
import autoraidclass.data.Disk;
import autoraidclass.data.LogicalDrive;

import java.util.Iterator;
import java.util.Vector;

public class DummyDrive {
	public Disk realDrive;
	public int slot;
	public int color;
	/**
	 * Display status read by getStatusString: 0 empty, 1 good (shown as Cloning or Copying for raw
	 * 17 or 19), 2 bad, 3 spare or cloned; derived from diskStatus by mapping and setStatus.
	 */
	public int status;
	public boolean selected;
	public int logicalDriveID = 0;
	public int logicalVolumeID = 0;
	public int logicalChlNum = -1;
	public int scsiID = -1;
    public int lun;
	public String vendor = "IBM DTLA 3200";
	public long size = 20000;
	public String speed = "100 MB";
	/**
	 * Raw drive status from the Disk; getStatusString reads 17, 18 and 19 as Cloning, Cloned and
	 * Copying.
	 */
	public int diskStatus = 0;
	/**
	 * Raw drive state bit field; bit 0 marks a running media scan.
	 */
	public int diskState = 0;
	/**
	 * Address (logical channel, SCSI ID, LUN) of the drive this one clones or copies from, or -1
	 * in all three when not cloning.
	 */
	public int CloneSrcChNo = -1;
	public int CloneSrcScsiId = -1;
	public int CloneSrcScsiLun = -1;
	public boolean isFormated = true;
	DummyDevice device;

	/**
	 * Requires a non-null Disk, since mapping() dereferences it at once.
	 */
	public DummyDrive(Disk realDrive, int slot,DummyDevice dd) {
		this.realDrive = realDrive;
		this.slot = slot;
		this.device=dd;
		mapping();
	}

	/**
	 * Leaves realDrive null and status 0, so getVendor returns an empty string and getStatusString
	 * reports Empty.
	 */
	public DummyDrive(int emptySlot,DummyDevice dd) {
		this.slot = emptySlot;
		this.device=dd;
	}

	public int getAltPathLogicalChannelNo() {
		if (realDrive!= null) {
			return realDrive.getAltPathLogicalDriveNo();
		} else {
			return -1;
		}
	}

	/**
	 * Builds HTML text with <br> line breaks; it shows the LV ID when set, else the LD ID, else
	 * whether the drive is formatted. For an empty slot the channel comes from logicalChlNum, -1
	 * by default.
	 */
	public String getInfoString() {
		String ret = "<html>";
		ret += "Slot: " + slot + ", ";
		ret += "(Chl:" + (realDrive == null ? logicalChlNum : realDrive.getPhysicalChannelNumber()) + ",ID:" + scsiID
				+ ") " + getVendor().trim() + "<br>";
		ret += "Size(MB): " + size + ", " + "Status: " + getStatusString()
				+ ", " + "Speed: " + speed;
		if (logicalVolumeID != 0) {
			ret += "<br>" + "LV: " + getLvIdString();
		} else if (logicalDriveID != 0) {
			ret += "<br>" + "LD: " + getLdIdString();
		} else {
			if (isFormated) {
				ret += "<br>" + "Formated Drive";
			} else {
				ret += "<br>" + "New Drive";
			}
		}
		
		if (getAltPathLogicalChannelNo() > -1) {
			ret += "<br>" + "Alternate Path Logical Channel Num: "
					+ getAltPathLogicalChannelNo();
		}

		ret += "</html>";
		return ret;
	}

	public boolean getIsFormated() {
		return isFormated;
	}

	public String getLdIdString() {
		return Integer.toHexString(logicalDriveID).toUpperCase();
	}

	public String getLvIdString() {
		return Integer.toHexString(logicalVolumeID).toUpperCase();
	}

	public int getRealState() {
		return diskState;
	}

	public int getRealStatus() {
		return diskStatus;
	}

	public String getStatusString() {
		String txt = "";
		switch (status) {
		case 0:
			txt = "Empty";
			break;
		case 1:
			if (diskStatus == 17) {
				txt = "Cloning";
			} else if (diskStatus == 19) {
				txt = "Copying";
			}else{
				txt = "Good";
			}
			break;
		case 2:
			txt = "Bad";
			break;
		case 3:
			if (diskStatus == 18) {
				txt = "Cloned";
			} else {
				// A spare that belongs to a logical drive is local; with LD 0 it is global.
				if(logicalDriveID!=0)
					txt = "Local Spare";
				else 
					txt = "Global Spare";
			}
			break;

		}
		return txt;
	}

	public String getVendor() {
		if (status == 0) {
			return "";
		} else {
			return vendor;
		}
	}

	/**
	 * Returns true when any drive of the owning device, this one included, records this drive's
	 * channel, SCSI ID and LUN as its clone source.
	 */
	public boolean isBeenClonedOrCopyed(){
		//遍历device.drives，找到是否是有磁盘正在clone或者copy这个disk
		Iterator i = device.drives.values().iterator();
		while (i.hasNext()) {
			DummyDrive d=(DummyDrive)i.next();
			if(d.CloneSrcChNo==this.logicalChlNum
					&&d.CloneSrcScsiId==this.scsiID
					&&d.CloneSrcScsiLun==this.lun
					){
				return true;
			}
		}	
		return false;
	}

	public boolean isCloning() {
		if (diskStatus == 17) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isCopyReplace() {
		if (diskStatus == 19) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isMediaScan() {
		if ((diskState & 1) == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Copies the Disk's fields and derives status: raw status above 19 is bad (2), 18 is cloned
	 * (3), 3 with an LD or 9 without one is a spare (3), and anything else is good (1). Example:
	 * raw 3 with LD 5 gives 3; raw 3 with LD 0 gives 1.
	 */
	public void mapping() {
		this.logicalDriveID = realDrive.getLogicalDriveID();
		logicalChlNum = realDrive.getLogicalChannelNumber();
		scsiID = realDrive.getScsiID();
		lun = realDrive.getScsiLun();
		logicalVolumeID = 0;
		// The LV ID is read from the LD object, so a drive outside any LD keeps LV 0.
		if (logicalDriveID != 0) {
			LogicalDrive ld = realDrive.device
					.getLogicalDriveObject(logicalDriveID);
			logicalVolumeID = ld.getLogicalVolumeID();
		}
		vendor = realDrive.getVendor();
		size = realDrive.getDiskSize();
		speed = realDrive.getSpeedString();
		diskState = realDrive.getDriveState();
		int sts = realDrive.getDriveStatus();
		diskStatus = sts;
		if (sts > 19) {
			status = 2;
		} else if (sts == 18) {
			status = 3;
		} else if (sts == 3 && logicalDriveID != 0) { // local spare
			status = 3;
		} else if (sts == 9 && logicalDriveID == 0) { // global spare
			status = 3;
		} else {
			status = 1;
		}

		// Only raw statuses 17 to 19 carry a source address; otherwise it resets to -1 so
		// isBeenClonedOrCopyed stops matching it.
		if (sts == 17 || sts == 18
				|| sts == 19) {
			CloneSrcChNo = realDrive.getLdChannelNumOfCloned();
			CloneSrcScsiId = realDrive.getScsiIDOfCloned();
			CloneSrcScsiLun = realDrive.getScsiLunOfCloned();
		} else {
			CloneSrcChNo = -1;
			CloneSrcScsiId = -1;
			CloneSrcScsiLun = -1;
		}
		// Any reserved space counts as formatted.
		if (realDrive.getReservedSpaceSize() > 0) {
			isFormated = true;
		} else {
			isFormated = false;
		}

	}

	public void setCopyAndReplace(DummyDrive source) throws AgentException,
			EIException {
		if (device.mainFrame.dummyMode) {
			return;
		}
		Disk realSource = source.realDrive;
		realDrive.setCopyAndReplace(realSource.getLogicalChannelNumber(),
				realSource.getScsiID(), realSource.getScsiLun());
		// The local state is marked as copying (19) from the source without waiting for a refresh.
		CloneSrcChNo = source.logicalChlNum;
		CloneSrcScsiId = source.scsiID;
		CloneSrcScsiLun = source.lun;
		// setStatus(19) also recomputes the display status to 1, which getStatusString shows as
		// Copying.
		setStatus(19);

	}

	public void setCopyAndReplaceAbort(DummyDrive source)
		throws AgentException, EIException {
		if (device.mainFrame.dummyMode) {
			return;
		}
		Disk realSource = source.realDrive;
		realDrive.setCopyAndReplaceAbort(
			realSource.getLogicalChannelNumber(),
			realSource.getScsiID(), realSource.getScsiLun());
		// setStatus(2) stores raw 2, which is not above 19, so the display status becomes 1
		// (Good), not 2.
		setStatus(2);
	}

	/**
	 * Passes the current flag to the Disk before inverting it: a formatted drive sends true and
	 * becomes unformatted. The flag flips even when there is no Disk.
	 */
	public void setFormat() throws AgentException, EIException {
		if (realDrive != null) {
			realDrive.setReservedSpace(isFormated);
		}
		isFormated = !isFormated;
	}

	public void setMediaScan(int op, int priority) throws AgentException,
			EIException {
		if (device.mainFrame.dummyMode) {
			return;
		}
		realDrive.setMediaScan(op, priority);
		// Sets bit 0 locally so isMediaScan is true before the next refresh; the other bits stay.
		setState(diskState | 1);
	}

	public void setMediaScanAbort() throws AgentException, EIException {
		if (device.mainFrame.dummyMode) {
			return;
		}
		// Aborts only when bit 0 is set; clearing it with & ~1 keeps the other state bits.
		if ((diskState & 1) == 1) {
			realDrive.setMediaScanAbort();
			setState(diskState & ~1);
		}
	}

	/**
	 * Changes local fields only, with no Disk call: moves the LD ID, LV ID and display status from
	 * this source to target and leaves this drive good (1) with no LD or LV.
	 */
	public void setReplaceClone(DummyDrive target) {
		// this: source dummy drive object
		// target: destinaton dummy drive object

		// move Logical Drive ID
		int tmpLdId = logicalDriveID;
		logicalDriveID = 0;
		target.logicalDriveID = tmpLdId;

		// move Logical Volume ID
		int tmpLvId = logicalVolumeID;
		logicalVolumeID = 0;
		target.logicalVolumeID = tmpLvId;

		int tmpStatus = status;
		status = 1;
		target.status = tmpStatus;
	}

	public void setSpare(int LDid) throws AgentException, EIException {
		if (device.mainFrame.dummyMode) {
			return;
		}
		// LD ID 0 means no logical drive, so the drive becomes a global spare.
		if (LDid == 0) {
			this.realDrive.setGlobalSpare();
		} else {
			this.realDrive.setLocalSpareDrive(LDid);
		}
	}

	public void setState(int State) {
		this.diskState = State;
	}

	/**
	 * Same mapping as mapping() except that there is no case for 18, which lands on 1 here.
	 */
	public void setStatus(int Status) {
		this.diskStatus = Status;
		if (Status > 19) {
			status = 2;
		} else if (Status == 3 && logicalDriveID != 0) { // local spare
			status = 3;
		} else if (Status == 9 && logicalDriveID == 0) { // global spare
			status = 3;
		} else {
			status = 1;
		}
	}

	public String toString() {
		return slot + ":" + color + "-" + status;
	}

	/**
	 * Row order: slot, size, speed, LD ID, LV ID, vendor, display status.
	 */
	public Vector toTableVector() {
		Vector rc=new Vector();
		rc.addElement(new Integer(slot));
		rc.addElement(new Long(size));
		rc.addElement(speed);
		rc.addElement(new Integer(this.logicalDriveID));
		rc.addElement(new Integer(this.logicalVolumeID));
		rc.addElement(getVendor());
		rc.addElement(new Integer(status));
		return rc;
	}

	/**
	 * Does nothing for an empty slot; the refresh must come before mapping so the fields are
	 * copied from current data.
	 */
	public void update() throws AgentException, EIException {
		if (this.realDrive == null) {
			return;
		}
		this.realDrive.device.refreshEIObjectData(this.realDrive);
		mapping();
	}
}
