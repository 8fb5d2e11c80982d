/*
 * Keeps running jobs in a map from job key to a row Vector and mirrors the map into a
 * JobTableModel: each add or remove rebuilds the model from the map's values, and progress changes
 * fire row updates. Lookups go through getKey, which falls back to comparing JobKeyObject keys
 * with equals. execute advances one job per call, either from elapsed versus predicted time or as
 * a looping animation, and drops the job once its predicted finish has passed. setJobFinish
 * instead removes a job matched on its key fields and tells the key's creater.
 */
package veltevan;

import java.awt.Dimension;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import veltevan.job.JobCreater;
import veltevan.job.JobKeyObject;
import veltevan.job.JobProgressPanel;
import veltevan.job.JobTableModel;
import veltevan.job.LineAnim;

/**
 * Each job is a Vector keyed by its job key. The elements are: 0 type, 1 description, 2 and 3 the
 * progress panel, 4 the predicted finish as a formatted string or null, 5 the key, 6 abortable,
 * 7 the start Date.
 */
public class DummyJobPool {
	/**
	 * Keys are job keys; removeAllJobByLdLvId and setJobFinish cast every key to JobKeyObject.
	 */
	HashMap JobList;
	/**
	 * Table headers; the first stays blank, the other two are filled from properties in the
	 * constructor.
	 */
	String[] column = { " ", "", "" };
	public static final int TYPE_LOGICAL_DRIVE = 0;
	public static final int TYPE_DISK = 1;
	public static final int TYPE_CONTROLLER = 2;

	public JobTableModel jobTableModel;
	MainFrame mainFrame;

	SimpleDateFormat sdf;

	public DummyJobPool(MainFrame mainFrame) {
		this.mainFrame = mainFrame;
		this.JobList = new HashMap();
		this.jobTableModel = new JobTableModel();
		this.column[1] = mainFrame.getProperty("jobstatusPanel_JobDescription");
		this.column[2] = mainFrame.getProperty("jobstatusPanel_JobStatus");
		// Predicted finish times are stored as strings in this format, so they keep whole seconds
		// only and are parsed back with the same formatter.
		this.sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		retainJobTableModel();

	}

	/**
	 * Ignores a key already present, so the first job with a key wins. The same panel goes into
	 * elements 2 and 3; the progress code reads and writes element 3.
	 */
	public void addJob(int type, String jobDescription, Date start,
			Date predict, Object JobKey,boolean abortable) {
		if (checkJobExist(JobKey)) {
			return;
		}
		Vector v = new Vector();
		v.addElement(new Integer(type));
		v.addElement(jobDescription);
		// jobStatus, JobProgressPanel
		LineAnim lineAnim = new LineAnim();
		lineAnim.setTexture(null);
		JobProgressPanel progressPane = new JobProgressPanel(lineAnim);
		progressPane.setPreferredSize(new Dimension(300, 300));
		progressPane.setMinimumSize(new Dimension(300, 300));
		progressPane.setPreferredSize(new Dimension(300, 300));
		v.addElement(progressPane);
		v.addElement(progressPane);
		// A null prediction is stored as null, which later selects the animation mode in execute.
		if (predict != null) {
			v.addElement(sdf.format(predict));
		} else {
			v.addElement(predict);
		}
		v.addElement(JobKey);	
		v.addElement(new Boolean(abortable));
		v.addElement(start);
		this.JobList.put(JobKey, v);
		this.retainJobTableModel();
	}

	public void addJob(int type, String jobDescription, Date start,
			Date predict, Object JobKey) {
		addJob(type, jobDescription, start, predict, JobKey,true);
	}

	public boolean checkJobExist(Object JobKey) {
		boolean exist = false;
		Object retKey = getKey(JobKey);
		if (retKey != null) {
			exist = true;
		}
		return exist;
	}

	/**
	 * Returns -1 for an unknown key, 100 once the job is done and removed, and otherwise the new
	 * percentage.
	 */
	public int execute(Object key) {
		Object retKey = getKey(key);
		if (retKey == null) {
			return -1;
		}
		Vector job = (Vector) JobList.get(retKey);
		int percentage = 0;

		// A stored prediction that fails to parse leaves the percentage at 0 and the panel
		// untouched.
		try {
			JobProgressPanel prgPane = (JobProgressPanel) job.elementAt(3);
			long total = 1;
			long pass = 0;
			if (job.elementAt(4) != null) {

				try {
					Date startTime = (Date) job.elementAt(7);
					Date finishTime = sdf.parse((String) job.elementAt(4));
					Date now = new Date();
					// Example: start 10:00:00, predicted 10:10:00 and now 10:05:00 give total
					// 600000 ms and pass 300000 ms, so 50 percent.
					total = finishTime.getTime() - startTime.getTime();
					pass = now.getTime() - startTime.getTime();
				} catch (NumberFormatException nfEx) {
				}

			} else {
				// With no prediction the bar advances 5 per call and wraps to 2 at 100, so pass
				// never reaches total and this branch never removes the job. Example: 95 becomes
				// 100, which wraps to 2.
				total = 100;
				pass = prgPane.getProgressPercentage() + 5;
				if (pass >= 100) {
					pass = 2;
				}
			}
			// The long division truncates before Math.ceil, so 33.9 becomes 33.
			percentage = (int) Math.ceil(pass * 100 / total);
			// Once the predicted time has passed, the job is removed and 100 returned without
			// touching the panel.
			if (pass >= total) {
				this.removeJob(key);
				return 100;
			}
			prgPane.setProgressPercentage(percentage);
			jobTableModel.fireTableRowsUpdated(0, jobTableModel.getRowCount()
					- 1);
		} catch (ParseException ex) {
		}
		return percentage;
	}

	public int getJobCount() {
		return JobList.size();
	}

	public String getJobDescription(Object JobKey) {
		String ret = "";
		Object retKey = getKey(JobKey);
		if (retKey == null) {
			return ret;
		}
		Vector v = (Vector) JobList.get(retKey);
		ret = v.elementAt(1).toString();
		return ret;
	}

	/**
	 * Element 4 is printed as stored, so a job without a prediction shows null.
	 */
	private String getJobInfo(Vector v) {
		String ret = "";
		ret += v.elementAt(1).toString() + ", ";
		ret += mainFrame.getProperty("jobstatusPanel_JobStartTime") + ": "
				+ sdf.format((Date) v.elementAt(7)) + ", ";
		ret += mainFrame.getProperty("jobstatusPanel_JobPredictTime") + ": "
				+ v.elementAt(4);
		return ret;
	}

	public String getJobInfoString(Object JobKey) {
		String ret = "";
		Object retKey = getKey(JobKey);
		if (retKey == null) {
			return ret;
		}
		Vector v = (Vector) JobList.get(retKey);
		ret = getJobInfo(v);
		return ret;
	}

	public HashMap getJobList() {
		return JobList;
	}

	/**
	 * Returns null when the key is unknown or no prediction was stored; parsing a null element
	 * throws, and the exception is caught.
	 */
	public Date getJobPredictDate(Object JobKey) {
		Date date = null;
		Object retKey = getKey(JobKey);
		if (retKey == null) {
			return date;
		}
		Vector v = (Vector) JobList.get(retKey);
		try {
			date = sdf.parse((String) v.elementAt(4));
		} catch (Exception ex) {
			// no predicted finish
		}
		return date;
	}

	public Date getJobStartDate(Object JobKey) {
		Date date = null;
		Object retKey = getKey(JobKey);
		if (retKey == null) {
			return date;
		}
		Vector v = (Vector) JobList.get(retKey);
		date = (Date) v.elementAt(7);
		return date;
	}

	public int getJobType(Object JobKey) {
		int type = 0;
		Object retKey = getKey(JobKey);
		if (retKey == null) {
			return type;
		}
		Vector v = (Vector) JobList.get(retKey);
		// Element 0 holds an Integer; parsing its text gives the type constant.
		type = Integer.parseInt(v.elementAt(0).toString());
		return type;
	}

	/**
	 * Tries a direct map hit first, then scans the JobKeyObject keys and returns the stored key
	 * that equals the argument, so callers can pass an equal but different object. Returns null
	 * when nothing matches.
	 */
	public Object getKey(Object Key) {
		Object obj = null;
		if (JobList.containsKey(Key)) {
			return Key;
		}

		Iterator iter = JobList.keySet().iterator();
		while (iter.hasNext()) {
			Object tmp = iter.next();
			if (!(tmp instanceof JobKeyObject)) {
				continue;
			}
			JobKeyObject element = (JobKeyObject) tmp;
			if (element.equals(Key)) {
				obj = element;
				break;
			}
		}
		return obj;
	}

	/**
	 * An unknown key reports 100, so a poller treats a removed job as finished.
	 */
	public int getProgress(Object key) {
		Object retKey = getKey(key);
		if (retKey == null){
			return 100;
		}
		Vector job = (Vector) JobList.get(retKey);
		JobProgressPanel prgPane = (JobProgressPanel) job.elementAt(3);
		return prgPane.getProgressPercentage();
	}

	public int getProgressValue(Object JobKey) {
		Object retKey = getKey(JobKey);
		if (retKey == null) {
			return -1;
		}
		Vector v = (Vector) JobList.get(retKey);
		JobProgressPanel progressPane = (JobProgressPanel) v.elementAt(3);
		return ((LineAnim)progressPane.surface).getProgressValue();
	}

	public void removeAllJob() {
		this.JobList.clear();
		retainJobTableModel();
	}

	/**
	 * Removes jobs whose key names this ID as its logical drive. For any other job, it removes
	 * those whose target drive, or for action type 22 whose source drive, is a member of the LD or
	 * LV with this ID.
	 */
	public void removeAllJobByLdLvId(int LdLvId) {
		// LD/LV remove
		// iterate over a copy, removeJob modifies JobList
		Iterator iter = new ArrayList(this.JobList.values()).iterator();
		while (iter.hasNext()) {
			Vector v = (Vector) iter.next();
			JobKeyObject key = (JobKeyObject) v.get(5);
			if (key.getLogicalDriveID()==LdLvId){
				// removeJob searches all the keys with equals
				this.removeJob(key);
				
			} else {
				// The ID is looked up as an LD first and as an LV only when no LD has it.
				DummyLD Ld=this.mainFrame.device.getLd(LdLvId);
				DummyLV Lv=this.mainFrame.device.getLv(LdLvId);
				ArrayList drives = new ArrayList();
				if (Ld != null) {
					drives.addAll(Ld.drives);
				} else if (Lv != null) {
					// the drives of the logical volume's logical drives
					Iterator lds = Lv.LDs.iterator();
					while (lds.hasNext()) {
						drives.addAll(((DummyLD) lds.next()).drives);
					}
				}
				if (!drives.isEmpty()) {//将包含于ld中的disk job删除
					for (int i = 0; i < drives.size(); i++) {
						DummyDrive drive=(DummyDrive)drives.get(i);
						if (key.getScsiChannelNumber()==drive.logicalChlNum
								&& key.getScsiID()==drive.scsiID
								&& key.getScsiLun()==drive.lun) {
							this.removeJob(key);
						}else if (key.getActionType()==22){
							if (key.getSrcScsiChannelNumber()==drive.logicalChlNum								
									&& key.getSrcScsiID()==drive.scsiID
									&& key.getSrcScsiLun()==drive.lun) {
								this.removeJob(key);
							} 
						}
					}
				}
				
			}
		}
	
	}

	public void removeJob(Object JobKey) {
		Object retKey = getKey(JobKey);
		if (retKey == null) {
			return;
		}
		this.JobList.remove(retKey);
		retainJobTableModel();
	}

	/**
	 * Rebuilds every row from the map's values, so row order follows the HashMap and can change
	 * after any add or remove.
	 */
	private void retainJobTableModel() {
		this.jobTableModel
				.setDataVector(new ArrayList(JobList.values()), column);
		this.jobTableModel.fireTableDataChanged();
	}

	/**
	 * Matches the first key whose LD ID, channel, SCSI ID, LUN and stop code all equal the
	 * arguments.
	 */
	public boolean setJobFinish(int ldID, int logicalChlNum, int scsiID,
			int lun, int stopCode) {
		boolean rc = false;
		JobKeyObject key = null;
		JobCreater creater = null;
		Iterator i = this.JobList.keySet().iterator();
		while (i.hasNext()) {
			key = (JobKeyObject) i.next();
			if (key.getLogicalDriveID() == ldID
					&& key.getScsiChannelNumber() == logicalChlNum
					&& key.getScsiID() == scsiID && key.getScsiLun() == lun
					&& key.getStopCode() == stopCode) {
				//获得jobs中原来creater的引用，jobfinish调用要用到
				creater = key.creater;
				rc = true;
				break;
			}
		}
		// Removal waits until after the loop, since removing during the keySet iteration would
		// throw ConcurrentModificationException; the job is gone from the pool before the
		// creater's jobFinish runs.
		if (rc) {
			this.removeJob(key);
			creater.jobFinish(key);
		}
		return rc;
	}

	/**
	 * Unknown keys are ignored; the value is written through the panel's LineAnim surface, and an
	 * update is fired for every row.
	 */
	public void setProgressValue(Object JobKey, int percentage) {
		Object retKey = getKey(JobKey);
		if (retKey == null) {
			return;
		}
		Vector v = (Vector) this.JobList.get(retKey);
		JobProgressPanel progressPane = (JobProgressPanel) v.elementAt(3);
		((LineAnim) progressPane.surface).setProgressValue(percentage);
		v.setElementAt(progressPane, 3);
		jobTableModel.fireTableRowsUpdated(0, jobTableModel.getRowCount() - 1);
	}
}
