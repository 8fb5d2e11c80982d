package veltevan.view;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.MouseInputAdapter;

import veltevan.MainFrame;
import veltevan.channel.HostChannelPanel;

/**
 * The channel list on the left of the host channel pane. Its model is the device's channel list
 * itself, whose order the pane's channel array copies, so a selected index names the same channel
 * in both.
 */
public class ChannelListViewPane extends JPanel {
    MainFrame parent;
    public JList list;
    public JScrollPane spanMain = new JScrollPane();
    BorderLayout borderLayout1 = new BorderLayout();

    public ChannelListViewPane(MainFrame parent, HostChannelPanel owner) {
        this.parent = parent;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        list = new JList(parent.device.lstmodChannelList);
        this.setLayout(borderLayout1);
        this.setBackground(parent.mainBackground);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setBackground(parent.tableRowBackground);
        list.setForeground(parent.tableRowForeground);
        list.setSelectionBackground(parent.selectedBackground);
        list.setSelectionForeground(parent.selectedForeground);
        spanMain.getViewport().setBackground(parent.mainBackground);
        this.add(spanMain, BorderLayout.CENTER);
        spanMain.getViewport().add(list, null);
    }

    public void addCellRenderer(ListCellRenderer renderer) {
        list.setCellRenderer(renderer);
    }

    public void addMouseListenerOnChannelList(MouseInputAdapter ada) {
        list.addMouseListener(ada);
    }

    public int getSelectedIndex() {
        return list.getSelectedIndex();
    }
}
