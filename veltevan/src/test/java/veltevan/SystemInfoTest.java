/*
 * Opens the demo device's system information and fibre channel status nodes, and compares the
 * fields shown with the demo's fixed values: the controller name, the firmware version, the first
 * sensor, and the speed and two identifiers of the first of two fibre channels.
 */
package veltevan;

import static org.junit.Assert.*;

import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Test;

/**
 * Monitoring > system information and fibre channel status of the demo device.
 */
public class SystemInfoTest extends GuiTest {

    @Test
    public void demoDeviceShowsItsSystemInformationAndFibreChannels() throws Exception {
        MainFrame f = loginDemo(startDesktop(), "LoginUserLevel_Information");
        Container info = (Container) openNode(f, "arraySystemInfoString");
        // The label next to the field holds the value, and the demo's name is the same one that
        // ParameterTest expects before renaming.
        assertEquals("demo raid", ((JLabel) fieldOf(info, f.getProperty("CtlrName") + ":")).getText());
        assertEquals("3.42J", ((JLabel) fieldOf(info, f.getProperty("SysInfoFwVersion") + ":")).getText());
        JTable sensors = (JTable) find(info, JTable.class, null);
        assertEquals("CPU Temperature Sensor", sensors.getValueAt(0, 1));

        Container fibre = (Container) openNode(f, "arrayFCStatusString");
        JTable channels = (JTable) find(fibre, JTable.class, null);
        assertEquals(2, channels.getRowCount());
        // Columns 2 to 4 of the first channel hold its speed and then its two identifiers.
        assertEquals("1 GHz", channels.getValueAt(0, 2));
        assertEquals("1000002064A12345", channels.getValueAt(0, 3));
        assertEquals("2000002064A12345", channels.getValueAt(0, 4));
    }
}
