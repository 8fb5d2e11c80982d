/*
 * Lets the user set one of two device passwords, indexed 0 and 1. Each has its own group box with
 * a new-password field, a confirm field and an OK button. Each button's adapter calls its handler,
 * which reads both fields of its group and passes them with the index to setPassword. setPassword
 * checks that the entries match and are at most 8 characters, sends the password through the
 * parent frame's device unless the frame is in dummy mode, and reports the outcome in a dialog.
 * The parent frame supplies the property texts, colours, message helper and device, so it must be
 * fully set up before this panel is built.
 */
package veltevan.parameter;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import veltevan.MainFrame;
import veltevan.message.JOptionPanel;

/**
 * Setting of Password Panel
 */

public class PasswordSettingPanel extends JPanel {

    MainFrame parent;
    /**
     * Taken from the parent once in the constructor; every dialog in this panel goes through this
     * reference.
     */
    JOptionPanel msg;

    GroupBox gbxPw0 = new GroupBox();
    GroupBox gbxPw1 = new GroupBox();
    FlowLayout flayThis;
    VerticalFlowLayout vlayPw0;
    VerticalFlowLayout vlayPw1;
    JPanel panPw0_new;
    JPanel panPw0_confirm;
    JPanel panPw1_new;
    JPanel panPw1_confirm;
    JLabel labPw0=new JLabel();
    JLabel labPw1;
    JPasswordField txtPw0_new;
    JPasswordField txtPw0_confirm;
    JLabel labPw0_new;
    JLabel labPw0_confirm;
    JButton butPw0=new JButton();

    JPasswordField txtPw1_new;
    JPasswordField txtPw1_confirm;
    JLabel labPw1_new;
    JLabel labPw1_confirm;
    JButton butPw1=new JButton();

    /**
     * Builds the remaining components first because jbInit configures and lays them out; gbxPw0,
     * gbxPw1, labPw0, butPw0 and butPw1 are already set by their initialisers. An exception from
     * jbInit is only printed, leaving the panel built up to the failing step.
     */
    public PasswordSettingPanel(MainFrame parent) {
        flayThis=new FlowLayout();
        vlayPw0=new VerticalFlowLayout();
        txtPw0_new=new JPasswordField();
        txtPw0_confirm=new JPasswordField();
        panPw0_confirm=new JPanel();
        panPw0_new=new JPanel();
        labPw0_new=new JLabel();
        labPw0_confirm=new JLabel();
        panPw1_confirm=new JPanel();
        panPw1_new=new JPanel();
        txtPw1_new=new JPasswordField();
        txtPw1_confirm=new JPasswordField();
        labPw1_new=new JLabel();
        labPw1_confirm=new JLabel();
        vlayPw1=new VerticalFlowLayout();
        labPw1=new JLabel();
        this.parent=parent;
        this.msg=parent.msg;
        try {
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Converts the char arrays from both group 0 fields to Strings and applies them to password
     * index 0.
     */
    void butPw0_actionPerformed(ActionEvent e) {
        setPassword(new String(this.txtPw0_new.getPassword()),
                    new String(this.txtPw0_confirm.getPassword()),0);
    }

    /**
     * Same as the group 0 handler, but reads the group 1 fields and targets index 1.
     */
    void butPw1_actionPerformed(ActionEvent e) {
        setPassword(new String(this.txtPw1_new.getPassword()),
                    new String(this.txtPw1_confirm.getPassword()),1);
    }

    /**
     * Sets labels from the parent's properties and wires each OK button through its adapter. The
     * order of the add calls within each group box decides the top-to-bottom order under
     * VerticalFlowLayout: label, new row, confirm row, then button.
     */
    private void jbInit() throws Exception {
        this.setLayout(flayThis);
        this.setVerifyInputWhenFocusTarget(true);

        gbxPw0.setLayout(vlayPw0);
        gbxPw0.setLabel(parent.getProperty("cfgParaPanePassword_titleU0"));

        labPw0_new.setPreferredSize(new Dimension(100, 17));
        labPw0_new.setText(parent.getProperty("cfgParaPanePassword_newPw")+": ");

        labPw0_confirm.setPreferredSize(new Dimension(100, 17));
        labPw0_confirm.setText(parent.getProperty("cfgParaPanePassword_confirmPw")+": ");

        this.butPw0.setText(parent.getProperty("ButOk"));
        this.butPw0.addActionListener(new PasswordSettingPanel_butPw0_actionAdapter(this));


        gbxPw1.setLayout(vlayPw1);
        gbxPw1.setLabel(parent.getProperty("cfgParaPanePassword_titleU1"));

        labPw1_new.setPreferredSize(new Dimension(100, 17));
        labPw1_new.setText(parent.getProperty("cfgParaPanePassword_newPw")+": ");

        labPw1_confirm.setPreferredSize(new Dimension(100, 17));
        labPw1_confirm.setText(parent.getProperty("cfgParaPanePassword_confirmPw")+": ");

        this.butPw1.setText(parent.getProperty("ButOk"));
        this.butPw1.addActionListener(new PasswordSettingPanel_butPw1_actionAdapter(this));

        flayThis.setAlignment(FlowLayout.LEFT);
        txtPw1_new.setPreferredSize(new Dimension(100, 25));
        txtPw1_confirm.setPreferredSize(new Dimension(100, 25));
        txtPw0_new.setOpaque(true);
        txtPw0_new.setPreferredSize(new Dimension(100, 25));
        txtPw0_confirm.setPreferredSize(new Dimension(100, 25));

        gbxPw1.add(labPw1, null);

        gbxPw1.add(panPw1_new, null);
        gbxPw1.add(panPw1_confirm, null);
        panPw1_confirm.add(labPw1_confirm, null);

        panPw1_confirm.add(txtPw1_confirm,  null);
        gbxPw0.add(labPw0, null);
        gbxPw0.add(panPw0_new, null);
        panPw0_new.add(labPw0_new, null);
        panPw0_new.add(txtPw0_new, null);
        gbxPw0.add(panPw0_confirm, null);
        panPw0_confirm.add(labPw0_confirm, null);
        panPw0_confirm.add(txtPw0_confirm, null);
        // Group 1 is added to this panel before group 0, so with the left-aligned FlowLayout it
        // appears first.
        this.add(gbxPw1,null);
        gbxPw1.add(butPw1, null);
        this.add(gbxPw0, null);
        gbxPw0.add(butPw0, null);
        panPw1_new.add(labPw1_new, null);
        panPw1_new.add(txtPw1_new, null);

        this.setBackground(parent.secondBackground);
        this.gbxPw0.setBackground(parent.secondBackground);
        this.panPw0_new.setBackground(parent.secondBackground);
        this.panPw0_confirm.setBackground(parent.secondBackground);
        this.butPw0.setBackground(parent.buttonColor);
        this.gbxPw1.setBackground(parent.secondBackground);
        this.panPw1_new.setBackground(parent.secondBackground);
        this.panPw1_confirm.setBackground(parent.secondBackground);
        this.butPw1.setBackground(parent.buttonColor);

    }

    /**
     * The checks run in order, so a mismatch is reported before length: typing "abcdefghij" and
     * then "abc" gives the reconfirm message, not the too-long one. Lengths up to 8 pass,
     * including two empty fields, which send an empty string. In dummy mode a valid entry does
     * nothing and shows no dialog.
     */
    private void setPassword(String newPw, String confirmPw, int device) {
        if(!newPw.equals(confirmPw)) {
            msg.showMessageDialog(parent.getProperty("cfgParaPanePassword_MsgReconfirm"),
                                  parent.getProperty("cfgParaPanePassword_MsgTitle"),
                                  JOptionPane.ERROR_MESSAGE);
        } else if(newPw.length()>8) {
            msg.showMessageDialog(parent.getProperty("cfgParaPanePassword_MsgTooLong"),
                                  parent.getProperty("cfgParaPanePassword_MsgTitle"),
                                  JOptionPane.ERROR_MESSAGE);
        } else {
            if(!parent.dummyMode) {
                try {
                    // Any exception from the device call is printed and shown as the failure
                    // dialog; the success dialog is reached only when the call returns.
                    parent.device.realDevice.setPassword(device,newPw);
                    msg.showMessageDialog(parent.getProperty("cfgParaPanePassword_MsgSuccess"),
                                  parent.getProperty("cfgParaPanePassword_MsgTitle"),
                                  JOptionPane.INFORMATION_MESSAGE);
                } catch(Exception ex) {
                    ex.printStackTrace();
                    msg.showMessageDialog(parent.getProperty("cfgParaPanePassword_MsgFail"),
                                  parent.getProperty("cfgParaPanePassword_MsgTitle"),
                                  JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        // All four fields are cleared after every path, including errors and dummy mode, and both
        // groups are cleared whichever button was pressed, so the user retypes both entries each
        // time.
        txtPw0_new.setText("");
        txtPw0_confirm.setText("");
        txtPw1_new.setText("");
        txtPw1_confirm.setText("");
    }

}


/**
 * Routes the group 1 OK button's events to butPw1_actionPerformed.
 */
class PasswordSettingPanel_butPw1_actionAdapter implements java.awt.event.ActionListener {
    PasswordSettingPanel adaptee;

    PasswordSettingPanel_butPw1_actionAdapter(PasswordSettingPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.butPw1_actionPerformed(e);
    }
}

/**
 * Routes the group 0 OK button's events to butPw0_actionPerformed.
 */
class PasswordSettingPanel_butPw0_actionAdapter implements java.awt.event.ActionListener {
    PasswordSettingPanel adaptee;

    PasswordSettingPanel_butPw0_actionAdapter(PasswordSettingPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.butPw0_actionPerformed(e);
    }
}
