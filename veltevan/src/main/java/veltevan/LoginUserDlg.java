/*
 * Builds a login panel with a user-name combo listing three access levels, a password field and a
 * hidden OK/Cancel row, and checks credentials against a fixed table. The constructor fills
 * userInfo from the frame's localized names and settings, and jbInit then lays out the rows and
 * preselects the last entry. checkPassword matches the username and password fields against that
 * table, recording the level on success and showing an error dialog on failure. getUsetLevel
 * reports the combo's current index instead, and setEnabled toggles the input controls together.
 */
package veltevan;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.HeadlessException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class LoginUserDlg extends JPanel{
    /**
     * Supplies localized texts through getProperty and the stored information password through
     * getSets, and is called during construction, so it must be set before jbInit runs.
     */
    DesktopFrame frame;

    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    JLabel l_username = new JLabel();
    FlowLayout flowLayout1 = new FlowLayout();
    FlowLayout flowLayout2 = new FlowLayout();
    JLabel l_password = new JLabel();
    JPasswordField txt_password = new JPasswordField();
    JPanel jPanel4 = new JPanel();
    JButton btn_cancel = new JButton();
    JButton btn_ok = new JButton();
    JOptionPane msg = new JOptionPane();
    /**
     * checkPassword compares these two fields, not the combo or the password field; within this
     * class they keep these initial values.
     */
    String username = "root";
    String password = "";
    //level of each user : 0:config level, 1:maintenance level, 2: information level
    String[][] userInfo;
    /**
     * Stays -1 until checkPassword succeeds, then holds the matched row's column 2 parsed as an
     * int.
     */
    int userLevel = -1;
    JComboBox cbxUserName = new JComboBox();
    VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();

    public LoginUserDlg(DesktopFrame frame)throws HeadlessException {

        this.frame = frame;
        // Row order is level order: row i holds level i in column 2, and the combo lists the names
        // in this order, so a combo index equals a level. This must be built before jbInit, which
        // fills the combo from it. The Information password is the setting that the device window
        // checks too; the other levels' passwords are the controller's own, checked by it.
        userInfo = new String[][]{{frame.getProperty("LoginUserLevel_Configuration"),"","0"},
                                  {frame.getProperty("LoginUserLevel_Maintenance"),"","1"},
                                  {frame.getProperty("LoginUserLevel_Information"),frame.getSets("informationPassword"),"2"}};
        // If jbInit throws, the trace is printed and setVisible is skipped, leaving the panel only
        // partly built.
        try {
            jbInit();
            setVisible(true);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Scans rows in order and stops at the first whose name equals username ignoring case; only
     * that row's password is tried, so a later row with the same name is never reached. Passwords
     * also match ignoring case; for example, a match on row 1 with an equal password sets
     * userLevel to 1.
     */
    public boolean checkPassword() {
        for(int i = 0; i < userInfo.length; i++) {
            if(userInfo[i][0].compareToIgnoreCase(username) == 0) {
                if(userInfo[i][1].compareToIgnoreCase(password) == 0) {
                    userLevel = Integer.parseInt(userInfo[i][2]);
                    return true;
                }
                else {
                    // Wrong password: the error is shown, the field is cleared and focused for
                    // another try, and false is returned without checking further rows.
                    msg.showInternalMessageDialog(this,
                                          frame.getProperty("userLoginDialogPasswordIncorrect"),
                                          frame.getProperty("notificationDialogTitle_Error"),
                                          msg.ERROR_MESSAGE);
                    txt_password.setText("");
                    txt_password.requestFocus();
                    return false;
                }
            }
        }
        // Reached only when no row's name matched; the field is cleared but focus is not
        // requested.
        msg.showInternalMessageDialog(this,
                              frame.getProperty("userLoginDialogUserNotExist"),
                              frame.getProperty("notificationDialogTitle_Error"),
                              msg.ERROR_MESSAGE);
        txt_password.setText("");
        return false;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Returns the combo's selected index, not userLevel, so it follows the current selection
     * whether or not checkPassword ran; the index equals the level only while the combo is filled
     * in userInfo order.
     */
    public int getUsetLevel() {
        return cbxUserName.getSelectedIndex();
    }

    /**
     * Stacks three rows vertically: name label and combo, password label and field, then the OK
     * and Cancel buttons.
     */
    private void jbInit() throws Exception {
        jPanel1.setMinimumSize(new Dimension(260,100));
        jPanel1.setPreferredSize(new Dimension(260,100));
        jPanel1.setLayout(verticalFlowLayout1);
        l_username.setText(frame.getProperty("userLoginDialogUsername")+":");


        jPanel3.setLayout(flowLayout1);
        jPanel2.setLayout(flowLayout2);
        l_password.setText(frame.getProperty("userLoginDialogPassword")+":");
        txt_password.setMaximumSize(new Dimension(100, 26));
        txt_password.setMinimumSize(new Dimension(100, 26));
        txt_password.setPreferredSize(new Dimension(100, 26));
        txt_password.setSelectionStart(0);
        txt_password.setText("");

        btn_cancel.setText(frame.getProperty("userLoginDialogCancelButton"));
        btn_ok.setText(frame.getProperty("ButtonOk"));
        cbxUserName.setPreferredSize(new Dimension(100,26));
        jPanel1.add(jPanel3, null);
            jPanel3.add(l_username, null);
            for(int i = 0; i < userInfo.length; i++)
                cbxUserName.addItem(userInfo[i][0]);
            // Index 2 is the last of the three rows, so the Information entry is preselected; this
            // needs userInfo to have at least three rows.
            cbxUserName.setSelectedIndex(2);
            jPanel3.add(cbxUserName,null);
        jPanel1.add(jPanel2, null);
            jPanel2.add(l_password, null);
            jPanel2.add(txt_password, null);
        jPanel1.add(jPanel4, null);
            jPanel4.add(btn_ok, null);
            jPanel4.add(btn_cancel, null);
            // The button row is laid out but hidden, so the panel shows only the two input rows.
            jPanel4.setVisible(false);
        add(jPanel1, null);
    }

    /**
     * Overrides JPanel.setEnabled without calling super, so only these child controls change and
     * the panel's own enabled flag stays as it was.
     */
    public void setEnabled(boolean enabled) {
        btn_ok.setEnabled(enabled);
        btn_cancel.setEnabled(enabled);
        l_password.setEnabled(enabled);
        l_username.setEnabled(enabled);
        txt_password.setEnabled(enabled);
        cbxUserName.setEnabled(enabled);
    }

    public void setPanelSize(Dimension d) {
        setSize(d);
    }
}
