/*
 * Forwards the Add button's action events to TaskScheduleAdd.butAdd_actionPerformed, which builds
 * and sends the schedule.
 */
package veltevan.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskScheduleAdd_butAdd_actionAdapter implements ActionListener {
	TaskScheduleAdd adaptee;

	TaskScheduleAdd_butAdd_actionAdapter(TaskScheduleAdd adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.butAdd_actionPerformed(e);
	}
}
