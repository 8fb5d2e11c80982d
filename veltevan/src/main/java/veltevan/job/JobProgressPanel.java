package veltevan.job;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The progress cell of a job: its surface draws the progress, which is the job's percentage.
 */
public class JobProgressPanel extends JPanel {
  public JComponent surface;

  public JobProgressPanel(LineAnim surface) {
    this.surface = surface;
    setLayout(new BorderLayout());
    add(surface, BorderLayout.CENTER);
  }

  public int getProgressPercentage() {
    return ((LineAnim) surface).getProgressValue();
  }

  public void setProgressPercentage(int percentage) {
    ((LineAnim) surface).setProgressValue(percentage);
  }
}
