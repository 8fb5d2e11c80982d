/*
 * Forwards item events from the scan-type combo box to
 * TaskScheduleAdd.cbxScanType_itemStateChanged, which switches the front view's mode.
 */
package veltevan.schedule;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TaskScheduleAdd_cbxScanType_itemAdapter implements ItemListener {
	TaskScheduleAdd adaptee;

	TaskScheduleAdd_cbxScanType_itemAdapter(TaskScheduleAdd adaptee) {
		this.adaptee = adaptee;
	}

	public void itemStateChanged(ItemEvent e) {
		adaptee.cbxScanType_itemStateChanged(e);
	}
}
