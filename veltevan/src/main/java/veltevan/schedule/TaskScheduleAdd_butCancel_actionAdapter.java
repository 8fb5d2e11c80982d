/*
 * Forwards Cancel button action events to TaskScheduleAdd.butCancel_actionPerformed, which
 * disposes the dialog without sending anything to the device.
 */
package veltevan.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskScheduleAdd_butCancel_actionAdapter implements ActionListener {
	TaskScheduleAdd adaptee;

	TaskScheduleAdd_butCancel_actionAdapter(TaskScheduleAdd adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.butCancel_actionPerformed(e);
	}
}
