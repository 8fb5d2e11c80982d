/*
 * Gathers the numbers for one statistics row, shown in the row's StatisticMonitor. Once started,
 * the thread wakes each second and reads its row's flag from the shared table model. While the
 * flag is on, it sets the monitor's current value and fires an update for that row. The value
 * comes from a device statistics page when the thread was built with a page number and the program
 * is not in dummyMode, and from the device's statistics pool otherwise. The loop runs until the
 * thread is interrupted.
 */
package veltevan.statistics;

import autoraidclass.data.CachingStatistics;
import autoraidclass.data.EIObject;
import autoraidclass.data.HostBlockIoReqSecCountStatistics;

import veltevan.DummyStatisticsPool;
import veltevan.MainFrame;

import tool.Tool;

public class StatisticsThread extends Thread {
	MainFrame mainFrame;
	private Object jobKey;
	/**
	 * The row index parsed from jobKey, which therefore must be a numeric String.
	 */
	private int intKey;
	/**
	 * Stays -1 when the two-argument constructor is used, which sends run to the statistics pool.
	 */
	private int pageNum = -1;
	/**
	 * Counters from the previous successful page read, kept as the base for the next difference.
	 */
	private EIObject oldObj = null;

	public StatisticsThread(MainFrame mainFrame, Object jobKey, int pageNum) {
		try {
			// The device's statistics are reset when the thread is built, not when it starts; a
			// failure is only printed and construction goes on.
			mainFrame.device.realDevice.setResetStatistics(0, 0xc2);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		this.mainFrame = mainFrame;
		this.jobKey = jobKey;
		this.pageNum = pageNum;
		this.intKey = Integer.parseInt((String) jobKey);
	}

	public StatisticsThread(MainFrame mainFrame, Object jobKey) {
		this.mainFrame = mainFrame;
		this.jobKey = jobKey;
		this.intKey = Integer.parseInt((String) jobKey);
	}

	/**
	 * Returns the growth of the summed counters since the previous call. Example: reads 100 and
	 * writes 50, then 130 and 70, gives 50. On the first call oldObj is null, so the exception is
	 * swallowed and -1 is returned. Pages other than 2 and 4 also return -1, and so does a failed
	 * read, which keeps the previous counters.
	 */
	private int getStatisticsPageValue() {
		int value = -1;
		EIObject newObj = null;
		byte[] outputData = null;
		byte[] parameterTargetQualifier = new byte[8];
		byte[] dataQualifier = new byte[8];
		Tool.setValue(dataQualifier, -1, 0, 4);
		Tool.setValue(dataQualifier, -1, 4, 4);

		switch (pageNum) {
		case 2:
			outputData = new byte[180];
			Tool.setValue(parameterTargetQualifier, -1, 0, 4);
			try {
				mainFrame.device.realDevice.getStatistics(pageNum, 8, 1, parameterTargetQualifier, dataQualifier,
						outputData);
			} catch (Exception ex) {
				ex.printStackTrace();
				return value;
			}
			newObj = new HostBlockIoReqSecCountStatistics(Tool.shiftByte(outputData, 20), mainFrame.device.realDevice);
			try {
				value = (newObj.getIntValue("TotalNumberOfReadRequests")
						+ newObj.getIntValue("TotalNumberOfWriteRequests")
						+ newObj.getIntValue("TotalNumberOfSectorsRead")
						+ newObj.getIntValue("TotalNumberOfSectorsWritten")

						- (oldObj.getIntValue("TotalNumberOfReadRequests"))
						- (oldObj.getIntValue("TotalNumberOfWriteRequests"))
						- (oldObj.getIntValue("TotalNumberOfSectorsRead"))
						- (oldObj.getIntValue("TotalNumberOfSectorsWritten")));

			} catch (Exception ex) {
			}
			// The new counters become the base even when the difference could not be computed, so
			// the second call already returns a real value.
			oldObj = newObj;
			break;
		case 4:

			outputData = new byte[92];
			try {
				mainFrame.device.realDevice.getStatistics(pageNum, 8, 1, parameterTargetQualifier, dataQualifier,
						outputData);
			} catch (Exception ex) {
				ex.printStackTrace();
				return value;
			}
			newObj = new CachingStatistics(Tool.shiftByte(outputData, 20), mainFrame.device.realDevice);

			try {
				value = (newObj.getIntValue("TotalCacheReadRequestCount")
						+ newObj.getIntValue("TotalCacheWriteRequestCount")

						- (oldObj.getIntValue("TotalCacheReadRequestCount"))
						- (oldObj.getIntValue("TotalCacheWriteRequestCount")));

			} catch (Exception ex) {
			}
			// Same update of the base as for page 2.
			oldObj = newObj;
			break;
		default:
		}
		return value;
	}

	public boolean keepContinue() {
		// Reads column 0 of this thread's row, the same flag the table's check box edits.
		return ((Boolean) mainFrame.device.tmodStatistics.getValueAt(intKey, 0)).booleanValue();
	}

	public synchronized void run() {
		DummyStatisticsPool jobPool = mainFrame.device.statPool;
		// The monitor is looked up once, so the row's component must already be in the model when
		// the thread starts.
		StatisticMonitor monitor = (StatisticMonitor) mainFrame.device.tmodStatistics.getValueAt(this.intKey, 2);

		try {
			while (true) {
				// Waiting comes first, so the first value arrives about a second after start.
				this.sleep(1000);
				// This happens on every pass, including while the flag is off.
				monitor.surf.setPaintable(false);
				if (this.keepContinue()) {
					if (!mainFrame.dummyMode && pageNum != -1) {
						monitor.surf.setCounterCurrentValue(getStatisticsPageValue());
					} else {
						monitor.surf.setCounterCurrentValue(jobPool.execute(jobKey, mainFrame.device));
					}
					// Tells the table to repaint this row so the monitor cell shows the new value.
					mainFrame.device.tmodStatistics.fireTableRowsUpdated(this.intKey, this.intKey);
				}
			}
		} catch (InterruptedException ex) {
			return;
		}
	}
}
