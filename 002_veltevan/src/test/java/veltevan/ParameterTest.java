package veltevan;

import static org.junit.Assert.*;

import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Configuration > configuration parameters: the tabs, the controller name, the rebuild priority,
 * the passwords and the sensor thresholds.
 */
public class ParameterTest extends GuiTest {

    /** Clicks the button of the text under root as the user does, then says Yes to the question. */
    static void apply(Container root, String button) throws Exception {
        JButton b = (JButton) find(root, JButton.class, button);
        SwingUtilities.invokeLater(b::doClick);
        answer("Question", "Yes");
    }

    @Test
    public void demoPaneIsWholeAndAppliesTheControllerNameAndTheRebuildPriority() throws Exception {
        MainFrame f = loginDemo(startDesktop(), "LoginUserLevel_Configuration");
        Container pane = (Container) openNode(f, "configParameterString");
        JTabbedPane tabs = (JTabbedPane) find(pane, JTabbedPane.class, null);
        String[] titles = { "cfgParaPaneCommunicate", "cfgParaPaneController", "cfgParaPaneSystem", "cfgParaPanePassword",
            "cfgParaPaneRedundant", "cfgParaPaneTrigger", "cfgParaPaneThreshold", "cfgParaPaneOther" };
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(f.getProperty(titles[i]), tabs.getTitleAt(i));
        }
        Container ctlr = tab(pane, f.getProperty("cfgParaPaneController"));
        JTextField name = (JTextField) fieldOf(ctlr, f.getProperty("CtlrName") + ":");
        assertEquals("demo raid", name.getText());
        onEdt(() -> name.setText("array 7"));
        apply(ctlr, f.getProperty("ButApply"));
        answer("Information", "OK");

        Container other = tab(pane, f.getProperty("cfgParaPaneOther"));
        JComboBox priority = (JComboBox) fieldOf(other, f.getProperty("DiskArrayPaneRebuildPri") + ":");
        onEdt(() -> priority.setSelectedItem(f.getProperty("PriorityHigh")));
        apply(other, f.getProperty("ButApply"));
        answer("Information", "OK");
    }

    @Test
    public void aPasswordAndADifferentConfirmationAreRefused() throws Exception {
        MainFrame f = loginDemo(startDesktop(), "LoginUserLevel_Configuration");
        Container pw = tab((Container) openNode(f, "configParameterString"), f.getProperty("cfgParaPanePassword"));
        JPasswordField newPw = (JPasswordField) fieldOf(pw, f.getProperty("cfgParaPanePassword_newPw") + ": ");
        JPasswordField confirm = (JPasswordField) fieldOf(pw, f.getProperty("cfgParaPanePassword_confirmPw") + ": ");
        onEdt(() -> {
            newPw.setText("secret");
            confirm.setText("secreT");
        });
        JButton ok = (JButton) find(pw, JButton.class, f.getProperty("ButOk"));
        SwingUtilities.invokeLater(ok::doClick);
        answer(f.getProperty("cfgParaPanePassword_MsgTitle"), "OK");
        waitFor(() -> newPw.getPassword().length == 0 ? true : null);
    }

    @Test
    public void aClickOnADemoSensorOffersItsThresholds() throws Exception {
        MainFrame f = loginDemo(startDesktop(), "LoginUserLevel_Configuration");
        Container thresholds = tab((Container) openNode(f, "configParameterString"), f.getProperty("cfgParaPaneThreshold"));
        JTable table = (JTable) find(thresholds, JTable.class, null);
        onEdt(() -> click(table, table.getCellRect(0, 1, true)));
        assertTrue(f.mnuCmd.isVisible());
        assertTrue(f.mnuCmd.getItem(0).getText().contains("CPU Temperature Sensor"));
        SwingUtilities.invokeLater(() -> f.mnuCmd.getItem(0).doClick());
        answer("CPU Temperature Sensor", f.getProperty("ButOk"));
    }
}
