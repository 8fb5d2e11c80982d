package veltevan.logicalDrive;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import veltevan.MainFrame;
import veltevan.view.FrontViewPane;

/**
 * The logical drives of an LdPane in the front view, and their jobs.
 */
public class LdView extends JPanel {
    MainFrame parent;
    public FrontViewPane frontView;

    public LdView(MainFrame parent) {
        this.parent = parent;
        frontView = new FrontViewPane(parent);
        setLayout(new BorderLayout());
        add(frontView, BorderLayout.CENTER);
    }

    /**
     * Puts the logical-drive jobs already running on the controller back into the job pool.
     */
    public void createPreviousJob() {
    }
}
