/*
 * Runs a step-by-step installer window whose current step is held in the window title and compared
 * against titles read from the customization settings. The Next and Back handlers move between
 * welcome, licence, install-type, redundancy, controller-address and component pages by toggling
 * panels that share one screen area, and the chosen install type decides which components
 * initcomponents lists. Pressing Next on the component page hands the ticked list to
 * installprocess, which runs on its own thread and either unpacks the archive into the install
 * directory and configures the host, or connects to a controller, prepares disk space and uploads
 * files over FTP. Every host-side change is appended to an uninstall log that uninstallprocess
 * replays line by line when a running install is stopped. Stop and window closing both go through
 * Exit, which suspends the worker while asking for confirmation.
 */
package installshield;

import InforTrend.InforTrend_2;

import autoraidclass.Agent;
import autoraidclass.Device;
import autoraidclass.data.DataManager;
import autoraidclass.data.Disk;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import tool.UnicodeProperties;

/**
 * Holds every wizard page as a field so the handlers can show and hide them; all pages are built
 * once in jbInit, and afterwards only their visibility, texts and images change.
 */
public class Frame1 extends JFrame {

  Panel panel1 = new Panel();                           // left image panel
  JPanel jPanel1 = new JPanel();                        // bottom button panel
  Button Next = new Button();                           // next and accept button
  Button stop = new Button();                           // stop button

  Button Back = new Button();                           // back button
  /**
   * Controller address typed on the controller page, copied here only when an upload to a
   * controller starts; being static, it is shared by every Frame1 instance.
   */
  public static String agentip = "";
  Button openUrl = new Button();                        // goto web button

  Panel panel2 = new Panel();                           // main panel
  /**
   * Shows the welcome text first and the licence text on the next page; Next and Back swap its
   * content.
   */
  TextArea textArea1 = new TextArea("",0,0,TextArea.SCROLLBARS_VERTICAL_ONLY);
  Panel panel3 = new Panel();                           // type of installation panel
  Panel panel9 = new Panel();
  Label label1 = new Label();
JRadioButton outband = new JRadioButton();
JTextPane outbandtext = new JTextPane();
  JRadioButton inbandMode = new JRadioButton();
JTextPane inbandtext = new JTextPane();
  JRadioButton appletonly = new JRadioButton();
JTextPane appletonlytext = new JTextPane();
  JPanel jPanel2 = new JPanel();
  Label label2 = new Label();
  JTextField installdir = new JTextField();
  Button Browser = new Button();

  ButtonGroup buttonGroup1 = new ButtonGroup();
  ButtonGroup bgrpCentralized = new ButtonGroup();

  Panel panel4 = new Panel();
  Label label3 = new Label();
  Label label4 = new Label();
  JScrollPane jScrollPane1 = new JScrollPane();
  /**
   * Its entries are JCheckBox objects in the order initcomponents builds them, and
   * installcomponents reads them back by position, so that order is what the worker's arrays
   * follow.
   */
  CheckBoxList checkboxlist1 = new CheckBoxList();

  JPanel jPanel3 = new JPanel();
  JLabel Description = new JLabel();
  JLabel jLabel1 = new JLabel();
  ImagePanel imagepanel1;
  ImagePanel imagepanel2;

  boolean backok = true;

  String[][] packagelist = { {"RAID Watch", "RAID Management Tool", "1"},
                           {"Event Monitor", "RAID Event Monitor", "1"},
                           {"Primary Agent", "HBA Primary Agent", "2",""},
                           {"Secondary Agent", "HBA Secondary Agent", "2"},
                           {"NPC Agent", "Notification Process Center Agent", "2"},
                           {"System files", "System require files", "0"},
                           {"Sun/Solaris Drivers", "Drivers for Sun or Solaris", "0"}
                           };

  Panel panel5 = new Panel();                           // install progress panel
  Panel panel6 = new Panel();
  /**
   * Public because the worker hides this text through its frame reference once it finishes.
   */
  public JTextPane jTextPane1 = new JTextPane();
  /**
   * Shared by the install worker and the rollback, which reaches it through its frame reference.
   */
  JProgressBar jProgressBar1 = new JProgressBar();
  JLabel componentstatus = new JLabel();
  JLabel componentname = new JLabel();
  /**
   * Null until Next is pressed on the component page; Exit decides what Stop means from whether
   * this worker is still active.
   */
  installprocess inp = null;
  /**
   * Set when a stopped host install is rolled back; once it is non-null, Exit ignores every
   * further request.
   */
  uninstallprocess uinp = null;
  /**
   * Component table built once for this machine; initcomponents reads it to fill the list and the
   * install worker is handed the same object.
   */
  installcomponentslist installfiles = new installcomponentslist();
  Border border1;

  Panel panel7 = new Panel();                             // controller ip and password panel
  Label label5 = new Label();
  Panel panel8 = new Panel();
  Label label6 = new Label();
  TextField textField1 = new TextField();
  Label label7 = new Label();
  TextField textField2 = new TextField();
  TitledBorder titledBorder1;

  /**
   * Exit uses it to find the uninstall log of a stopped install.
   */
  String theinstalldir = "";                          // save installdir in case it miss when do addkeylistener

  public UnicodeProperties lang = new UnicodeProperties(); // for multi-lingual
  public UnicodeProperties langDef = new UnicodeProperties();
  public Properties sets = new Properties();            // properties for customize
  /**
   * Bundled defaults; getSets falls back to them key by key, and the constructor also uses them as
   * the whole set when no customization file can be read.
   */
  public Properties setsDef = new Properties();
  /**
   * Folder under gif that getImageIcon uses when an image named by the settings cannot be loaded.
   */
  public static String theme = "default_theme";
  VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
  VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
  FlowLayout flowLayout1 = new FlowLayout();
	JLabel labCmSingle = new JLabel();
	JRadioButton rbutCmSingle = new JRadioButton();
	JLabel labCmMaster = new JLabel();
	JRadioButton rbutCmMaster = new JRadioButton();
	JLabel labCmTitle = new JLabel();
  JRadioButton rbutCmSlave = new JRadioButton();
  JLabel labCmSlave = new JLabel();
  /**
   * Partner host address for the redundancy roles: txtCmSip is read on a master, txtCmMip on a
   * slave; both start with placeholder text that Enter clears.
   */
  JTextField txtCmSip = new JTextField();
  JTextField txtCmMip = new JTextField();

  //Construct the frame
  public Frame1() {
    // Enables window events for processWindowEvent without relying on any listener being
    // registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    // Both bundled files are loaded next to this class; if loading throws, the rest of the try is
    // skipped, so a failure on the language file leaves setsDef empty and every getSets lookup
    // then falls to the not-defined text.
    try {
      langDef.load(Frame1.class.getResourceAsStream("english.lang"));
      setsDef.load(Frame1.class.getResourceAsStream("default.sets"));
      // lang and langDef become the same object, so getProperty's fallback only matters if lang is
      // replaced later.
      lang = langDef;
    } catch (Exception e) {
    }
    try {
      // customize.sets is looked up in the working directory; when it is missing or unreadable,
      // sets and setsDef end up as the same object.
      sets.load(new FileInputStream(new File("customize.sets")));
    } catch (Exception e) {
      sets = setsDef;
    }
    try {
      // Order matters: jbInit reads titles, images and texts through getSets and getImageIcon, so
      // both setting sets must be loaded before it runs.
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Moves one page back by testing the current title against each page title in turn. The first
   * match wins, so every Title key must resolve to a distinct string; if none are defined, every
   * title reads not-defined and only the first branch can ever run.
   */
  void Back_actionPerformed(ActionEvent e) { // to previous page
    if ( this.getTitle().compareTo(getSets("Title2"))==0 ) {
      setTitle(getSets("Title1"));
      Back.setEnabled(false);
      textArea1.setText(getSets("Welcome"));
      imagepanel1.changeit(getImageIcon("pic1"));
      imagepanel1.repaint();
      // Only the licence page uses the Accept label, so Next gets its plain label back here.
      Next.setLabel("Next");
    } else if ( this.getTitle().compareTo(getSets("Title3"))==0 ) {
      setTitle(getSets("Title2"));
      panel2.setVisible(true);
      panel3.setVisible(false);
      imagepanel1.changeit(getImageIcon("pic2"));
      imagepanel1.repaint();
      // Returning to the licence page restores the Accept label that Next carries there.
      Next.setLabel("Accept");
      Back.setVisible(true);
	} else if ( this.getTitle().compareTo(getSets("Title6"))==0 ) {
      setTitle(getSets("Title3"));
      panel3.setVisible(true);
      panel7.setVisible(false);
      imagepanel1.changeit(getImageIcon("pic3"));
      imagepanel1.repaint();
    } else if ( this.getTitle().compareTo(getSets("Title9"))==0 ) { // centralized management
        setTitle(getSets("Title3"));
        panel3.setVisible(true);
        panel9.setVisible(false);
        imagepanel1.changeit(getImageIcon("pic3"));
        imagepanel1.repaint();
	} else if ( this.getTitle().compareTo(getSets("Title4"))==0 ) {
		// The component page has three possible predecessors, mirroring how Next reached it: the
		// redundancy page for the centralized type, the controller page for the subsystem type,
		// and the install-type page for the host type.
		if(inbandMode.isSelected()){
	        setTitle(getSets("Title9"));
	        panel4.setVisible(false);
	        panel9.setVisible(true);
	        imagepanel1.changeit(getImageIcon("pic9"));
	        imagepanel1.repaint();
        // Without this return the else branch below would also run for the same click and jump on
        // to the install-type page.
        return;
    }
      if (buttonGroup1.isSelected(appletonly.getModel())) {
        setTitle(getSets("Title6"));
        panel7.setVisible(true);
        panel4.setVisible(false);
        imagepanel1.changeit(getImageIcon("pic6"));
        imagepanel1.repaint();
      } else {
        setTitle(getSets("Title3"));
        panel3.setVisible(true);
        panel4.setVisible(false);
        imagepanel1.changeit(getImageIcon("pic3"));
        imagepanel1.repaint();
      }
    }
  }
  void Browser_mouseClicked(MouseEvent e) { // choose install directory
    // Opens a directory chooser at the typed path; an approved choice that does not exist is
    // created with mkdir, which makes only the last level, and its absolute path then replaces the
    // field text and tooltip.
    JFileChooser chooser = new JFileChooser(new File(installdir.getText()));
     chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
     chooser.setDialogTitle("Select directory to install this application");
     int rc = chooser.showOpenDialog(this);
     if (rc == JFileChooser.APPROVE_OPTION) {
      File f = chooser.getSelectedFile();
      if (!f.exists()) f.mkdir();
      String s = f.getAbsolutePath();
      installdir.setText(s);
      installdir.setToolTipText(s);
    }
  }
  /**
   * Returns true when a running install was cancelled and false when the user declined or a
   * rollback is already under way. While the worker is active it is suspended during the
   * confirmation dialog, so it makes no further changes while the user decides, and it is resumed
   * either way.
   */
  boolean Exit() { // to exit progress
    // Once a rollback has started every request is ignored; the rollback ends the program itself
    // when it is done.
    if (uinp != null) return false;
    if (inp != null && inp.active == true) {
      inp.suspend();
      if( JOptionPane.showConfirmDialog(this, "Are you sure?","Warning Message Dialog", JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
        // The interrupt flag is set before resuming, so the worker sees it at its next check;
        // installhost and ftpupload test it between steps and call stopthread, which clears
        // active.
        inp.interrupt();
        inp.resume();
        // Polls once a second until the worker reports it has stopped, so the uninstall log is
        // closed before the rollback opens it.
        while (inp.active == true) {
          try {
            Thread.currentThread().sleep(1000);
          } catch ( InterruptedException e ) {
          }
        }
        stop.setEnabled(false);
        // A controller upload leaves nothing on this host to roll back, so the program just ends.
        if (inp.isapplet) System.exit(0);
        // Rolls back through the uninstall log only in host mode, and only if the log was created.
        // theinstalldir is the directory the install started in (set by installcomponents).
        if (new File(theinstalldir+File.separator+"uninst.isu").exists()) {
          componentname.setText("Uninstall All installed components");
          uinp = new uninstallprocess(this,theinstalldir);
        }
        return true;
      } else {
        inp.resume();
      }
    } else {
      // After success or failure the worker relabels Stop as OK; pressing it then ends the program
      // without asking.
      if (stop.getLabel().compareTo("OK")==0) System.exit(0);
      if( JOptionPane.showConfirmDialog(this, "Are you sure?","Warning Message Dialog", JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
        System.exit(0);
        return true;
      }
    }
    return false;
  }
  /**
   * Both overloads let Stop and window closing share the single decision path in Exit().
   */
  void Exit(MouseEvent e) {  //exit install program
    Exit();
  }
  void Exit(WindowEvent e) { // exit install program
    Exit();
  }
  void Next_actionPerformed(ActionEvent e) { // to enter and start installation process
    // Advances one page using the same title comparisons as Back in a different order; the
    // component page is tested first because its Next starts the install instead of showing
    // another page.
    if ( this.getTitle().compareTo(getSets("Title4"))==0) {  // start install process
      setTitle(getSets("Title5"));
      imagepanel2.changeit(getImageIcon("logo-pic"));
      imagepanel2.repaint();
      panel4.setVisible(false);
      panel1.setVisible(false);
      panel5.setVisible(true);
      panel6.setVisible(true);
      Back.setVisible(false);
      Next.setVisible(false);
      // Starts the worker thread and returns at once; from here on progress appears only through
      // the labels, bar and Stop button handed to the worker.
      installcomponents();
    } else if (this.getTitle().compareTo(getSets("Title6"))==0) {
      setTitle(getSets("Title4"));
      // Level 1 lists the components whose level has absolute value 1 or 0: with the built-in
      // table that is entries 0 and 4, plus the SunOS-only entry 5 on SunOS.
      initcomponents(1);
      panel4.setVisible(true);
      panel7.setVisible(false);
      imagepanel1.changeit(getImageIcon("pic4"));
      imagepanel1.repaint();
    } else if ((this.getTitle().compareTo(getSets("Title3"))==0) ) {
        // The centralized type goes through the redundancy page before the component list.
        if(inbandMode.isSelected()){
            setTitle(getSets("Title9"));
            panel3.setVisible(false);
            panel9.setVisible(true);
            imagepanel1.changeit(getImageIcon("pic9"));
            imagepanel1.repaint();
            Next.setLabel("Next");
        } else if (outband.isSelected() || appletonly.isSelected()) {
		setTitle(getSets("Title4"));
        // Level 2 lists entries 0, 1 and 4, plus 5 on SunOS, since their levels have absolute
        // value 2 or less.
        if (buttonGroup1.isSelected(outband.getModel())) initcomponents(2);
        // The subsystem type asks for the controller address first; its list is built with level 1
        // only when that page's Next is pressed.
        if (buttonGroup1.isSelected(appletonly.getModel())) {
          panel3.setVisible(false);
          panel7.setVisible(true);
          setTitle(getSets("Title6"));
          imagepanel1.changeit(getImageIcon("pic6"));
          imagepanel1.repaint();
          Next.setLabel("Next");
        } else {
        panel4.setVisible(true);
        panel3.setVisible(false);
        imagepanel1.changeit(getImageIcon("pic4"));
        imagepanel1.repaint();
        }
        }
    } else if ((this.getTitle().compareTo(getSets("Title9"))==0) ) {//centralized_management_next
        // Only the partner address needed by the chosen role is checked. InetAddress.getByName
        // resolves host names as well as numeric addresses and treats an empty string as the
        // loopback address, so an empty field passes this check.
        if(rbutCmMaster.isSelected()){
            try {
              InetAddress.getByName(txtCmSip.getText());
            } catch (UnknownHostException e1) {
              JOptionPane.showMessageDialog(this, "Slave-Host IP address is illegal!","Warnning", JOptionPane.WARNING_MESSAGE);
              return;
            }catch(Exception e3){
            	return;
            }
        }else if(rbutCmSlave.isSelected()){
            try {
              InetAddress.getByName(txtCmMip.getText());
            } catch (UnknownHostException e1) {
              JOptionPane.showMessageDialog(this, "Master-Host IP address is illegal!","Warnning", JOptionPane.WARNING_MESSAGE);
              return;
            }catch(Exception e3){
            	return;
            }
        }
        setTitle(getSets("Title4"));
        // Level 3 lists entries 0 to 4 (and 5 on SunOS); entry 2 has level -3, so it appears
        // ticked but disabled and cannot be cleared.
        initcomponents(3);
        panel4.setVisible(true);
        panel9.setVisible(false);
        imagepanel1.changeit(getImageIcon("pic4"));
        imagepanel1.repaint();
    } else if (this.getTitle().compareTo(getSets("Title2"))==0) {
      panel2.setVisible(false);
      panel3.setVisible(true);
      setTitle(getSets("Title3"));
      imagepanel1.changeit(getImageIcon("pic3"));
      imagepanel1.repaint();
      Next.setLabel("Next");
    } else if ( this.getTitle().compareTo(getSets("Title1"))==0 ) {
      // The welcome page leads to the licence, enabling Back for the first time.
      setTitle(getSets("Title2"));
      Back.setEnabled(true);
      textArea1.setText(getSets("Licence"));
      imagepanel1.changeit(getImageIcon("pic2"));
      imagepanel1.repaint();
      Next.setLabel("Accept");
    }
  }
  
  void checkboxlist1_mouseClicked(MouseEvent e) {
    // Shows the clicked entry's description, which initcomponents stored as the check box tooltip.
    JCheckBox checkbox = (JCheckBox) checkboxlist1.getSelectedValue();
    jLabel1.setText(checkbox.getToolTipText());
  }
  /**
   * Resolves an image key through the settings: the value is used as a file path when such a file
   * exists, otherwise as a resource path relative to this class's package. If that throws, for
   * example because a missing key gives File a null name or a missing resource gives ImageIcon a
   * null URL, it retries with gif, the theme folder and the default value. Example: pic1 set to
   * splash.gif with no such file in the working directory loads the resource
   * installshield/splash.gif.
   */
  public ImageIcon getImageIcon(String image) {
    ImageIcon pic = null;
    String picName = sets.getProperty(image);
    try {
      if (new File(picName).isFile()==true) {
        pic = new ImageIcon(picName);
      } else {
      pic = new ImageIcon(Frame1.class.getResource(picName));
      }
    } catch (Exception e) {
      System.err.println("icon: "+picName);
    }
    if (pic==null) {
      // The fallback always uses the default value under the theme folder, never the customized
      // one, and the method still returns null if this attempt fails too.
      picName = "gif/"+theme+"/"+setsDef.getProperty(image);
      try {
        pic = new ImageIcon( Frame1.class.getResource(picName) );
      } catch (Exception e) {
        System.err.println("icon: "+picName);
        e.printStackTrace();
      }
    }
    return pic;
  }
  public String getProperty(String key) {
    // Looks up a language text in lang, then in the bundled language file, then returns the
    // literal not-defined.
    return lang.getProperty(key,langDef.getProperty(key,"not-defined"));
  }
  public String getSets(String key) {
    // Looks up a setting in the customization, then in the defaults, then returns not-defined;
    // callers compare against that literal to detect a missing key. #P# becomes a blank line and
    // #BR# a line break, replaced in that order, so "A#P#B#BR#C" yields A, an empty line, B and C
    // on separate lines.
    return sets.getProperty(key,setsDef.getProperty(key,"not-defined")).replaceAll("#P#","\n\n").replaceAll("#BR#","\n");
  }
  void initcomponents(int preset_level) {
    // Builds the component check boxes for one install level in two passes with the same filter,
    // the first to size the array and the second to fill it, so both conditions must stay
    // identical. A component qualifies when the absolute value of its level is at most
    // preset_level and it is not SunOS-only on another system.
    int count = 0;
    int newitem = 0;
    for (int i=0; i<installfiles.which.length; i++) {
      if (Math.abs(installfiles.level[i]) <= preset_level) {
        if (installfiles.localOsName.startsWith("SUNOS") || installfiles.platform[i] != 's') { // sun only
          count++; // calculate avaliable number of components
        }
      }
    }
    // With nothing to list, the previous list is left in place rather than emptied.
    if (count == 0) return; // no available components
    JCheckBox jCheckBox1[] = new JCheckBox[count];
    for (int i=0; i<installfiles.which.length; i++) {
      if (Math.abs(installfiles.level[i]) <= preset_level) {
        if (installfiles.localOsName.startsWith("SUNOS") || installfiles.platform[i] != 's') { // sun only
          jCheckBox1[newitem] = new JCheckBox();
          String name = getSets(installfiles.which[i]);
          // A component without a display name in the settings is labelled with its raw key.
          if (name.equals("not-defined")) {
            jCheckBox1[newitem].setText(installfiles.which[i]);
          } else {
          jCheckBox1[newitem].setText(name);
          }
          jCheckBox1[newitem].setToolTipText(installfiles.desc[i]);
          // Every box starts ticked; a level of 0 or below also disables it, so such components
          // are always installed.
          jCheckBox1[newitem].setSelected(true); // default selection
          if (installfiles.level[i] <=0) jCheckBox1[newitem].setEnabled(false);
          newitem++;
        }
      }
    }
    checkboxlist1.setListData(jCheckBox1);
  }
  void installcomponents() {
    // Copies the ticked state and label of every box by position, so the worker's arrays line up
    // with the list order built by initcomponents.
    boolean[] ifinstall = new boolean[checkboxlist1.getcount()];
    // setup install list
    String[] ifinstalltxt = new String[checkboxlist1.getcount()];
    for (int i=0; i<checkboxlist1.getcount(); i++) {
        JCheckBox checkbox = (JCheckBox) checkboxlist1.getModel().getElementAt(i);
        ifinstall[i] = checkbox.isSelected();
        ifinstalltxt[i] = checkbox.getText();
    }
    // The host directory is created here because the worker opens its uninstall log inside it
    // before it makes any directories itself.
    if ( ! new File(installdir.getText()).exists() && ! appletonly.isSelected() ) new File(installdir.getText()).mkdirs(); // create directory
    // Saved so Exit can find this install's uninstall log if it is stopped.
    theinstalldir = installdir.getText();
    if (buttonGroup1.isSelected(appletonly.getModel())) {
      agentip = textField1.getText();
      // The two calls differ only in the remote flag, which chooses controller upload or host
      // install. The archive name is relative to the working directory, and the vendor setting
      // becomes the start-menu folder name the worker creates.
      inp = new installprocess(this, "data.zip", getSets("vendor"), installdir.getText()+File.separator, componentname, componentstatus, ifinstall, ifinstalltxt, checkboxlist1.getcount(), jProgressBar1, stop, installfiles,true,textField1.getText(), textField2.getText(), openUrl);
    } else {
      inp = new installprocess(this, "data.zip", getSets("vendor"), installdir.getText()+File.separator, componentname, componentstatus, ifinstall, ifinstalltxt, checkboxlist1.getcount(), jProgressBar1, stop, installfiles, false, textField1.getText(), textField2.getText(), openUrl);
    }
  }
  void installdir_keyPressed(KeyEvent e) {
    // Keeps theinstalldir following the field while it is edited; installcomponents overwrites it
    // again from the field when the install starts.
    theinstalldir = installdir.getText();
  }
  //Component initialization
  private void jbInit() throws Exception  {
    // Images are resolved first because the image panels are constructed from them. Everything
    // below uses absolute bounds on a null layout, and all step panels share the rectangle at x
    // 174, so only the one left visible is seen.
    imagepanel1 = new ImagePanel(getImageIcon("pic1"));
    imagepanel2 = new ImagePanel(getImageIcon("pic1"));
    border1 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140));
    titledBorder1 = new TitledBorder("");

    textArea1.setBounds(new Rectangle(0, 0, 320, 325));
    textArea1.setText("");
    textArea1.setEditable(false);
    textArea1.setFont(new java.awt.Font("Dialog", 0, 13));
    textArea1.setForeground(Color.black);
    // The size is fixed because every bound below is an absolute pixel position inside 500 by 400.
    this.setResizable(false);
    this.setSize(new Dimension(500, 400));

    // Setting the first title puts the wizard in its first state; Next and Back read the title
    // back to know which page is shown.
    this.setTitle(getSets("Title1"));
    this.addWindowListener(new Frame1_this_windowAdapter(this));
    this.getContentPane().setLayout(null);
    panel1.setLocale(java.util.Locale.getDefault());
    panel1.setBounds(new Rectangle(1, 5, 169, 330));
    panel1.setLayout(null);
    jPanel1.setBorder(border1);
    jPanel1.setBounds(new Rectangle(2, 337, 494, 37));
    jPanel1.setLayout(null);
    Next.setBounds(new Rectangle(299, 6, 71, 27));
    Next.addActionListener(new Frame1_Next_actionAdapter(this));
    Next.setLabel("Next");
    openUrl.setVisible(false);
    openUrl.setBounds(new Rectangle(299, 6, 71, 27));
    openUrl.addActionListener(new Frame1_openUrl_actionAdapter(this));
    stop.setBounds(new Rectangle(376, 6, 71, 27));
    stop.addActionListener(new Frame1_stop_actionAdapter(this));
    stop.setLabel("Stop");
    imagepanel1.setForeground(Color.black);
    Back.setEnabled(false);
    Back.setLabel("Back");
    Back.setBounds(new Rectangle(222, 6, 71, 27));
    Back.addActionListener(new Frame1_Back_actionAdapter(this));
    panel2.setVisible(true);
    panel2.setBounds(new Rectangle(174, 10, 318, 325));
    panel2.setLayout(null);
    panel3.setVisible(false);
    panel3.setBounds(new Rectangle(174, 10, 318, 325));
    panel3.setLayout(verticalFlowLayout1);
    panel9.setVisible(false);
    panel9.setBounds(new Rectangle(174, 10, 318, 325));
    panel9.setLayout(verticalFlowLayout2);
    label1.setFont(new java.awt.Font("Dialog", 1, 12));
    label1.setLocale(java.util.Locale.getDefault());
    label1.setText("Choose the type of installation you prefer");
    outband.setFont(new java.awt.Font("Dialog", 1, 12));
    outband.setActionCommand("outband");
    outband.setText("Stand-alone (on Host)");
    outbandtext.setBackground(new Color(212, 208, 200));
    outbandtext.setText("Install all components including GUI, drivers, RAID-agent into host computer.");
    inbandMode.setText("Centralize Management");
    inbandMode.setFont(new java.awt.Font("Dialog", 1, 12));
    inbandMode.setActionCommand("inbandMode");
    // The centralized type is preselected, so a user who only presses Next passes through the
    // redundancy page.
    inbandMode.setSelected(true);
    inbandtext.setText("Install all components including GUI, drivers, agents and other centeralize management utilities into host computer.");
    inbandtext.setBackground(new Color(212, 208, 200));
    appletonly.setFont(new java.awt.Font("Dialog", 1, 12));
    appletonly.setActionCommand("appletonly");
    appletonly.setText("Stand-alone (on Subsystem)");
    appletonlytext.setBackground(new Color(212, 208, 200));
    appletonlytext.setText("Install applet GUI components into the subsystem.");
    jPanel2.setForeground(Color.black);
    jPanel2.setBorder(BorderFactory.createEtchedBorder());
    jPanel2.setOpaque(true);
    if (!installfiles.localOsName.startsWith("WIN")) {
      jPanel2.setToolTipText(File.separator+"usr"+File.separator+"Infortrend");
    } else {
      jPanel2.setToolTipText("C:"+File.separator+"Program Files"+File.separator+"Infortrend");
    }
    jPanel2.setLayout(flowLayout1);
    label2.setFont(new java.awt.Font("Dialog", 0, 12));
    label2.setText("Install Directory");
    installdir.setBackground(new Color(212, 208, 200));
    installdir.setFont(new java.awt.Font("Dialog", 0, 13));
    installdir.setPreferredSize(new Dimension(200, 26));
    // Default folder: the built-in name, replaced by install-folder when that is set and placed
    // under a vendor folder when vendor is set. Example: vendor V and install-folder G give
    // C:\Program Files\V\G on Windows and /usr/local/V/G elsewhere.
    String folder = "infortrend";
    if (!getSets("install-folder").equals("not-defined")) folder = getSets("install-folder");
    if (!getSets("vendor").equals("not-defined")) folder = getSets("vendor")+File.separator+folder;
    installdir.setText("C:"+File.separator+"Program Files"+File.separator+folder);
    if (!installfiles.localOsName.startsWith("WIN")) {
      installdir.setText(File.separator+"usr"+File.separator+"local"+File.separator+folder);
    }
    // Initialised here so Exit has a directory even if no key is ever pressed in the field.
    theinstalldir = installdir.getText();
    installdir.addKeyListener(new Frame1_installdir_keyAdapter(this));
    Browser.setLabel("Browse");
    Browser.addMouseListener(new Frame1_Browser_mouseAdapter(this));
    panel4.setLayout(null);
    panel4.setLocale(java.util.Locale.getDefault());
    panel4.setVisible(false);
    panel4.setBounds(new Rectangle(174, 10, 318, 325));
    label3.setBounds(new Rectangle(0, 0, 300, 26));
    label3.setText("Select or Deselect the components you want");
    label3.setFont(new java.awt.Font("Dialog", 1, 12));
    label3.setVisible(true);
    label3.setLocale(java.util.Locale.getDefault());
    label4.setLocale(java.util.Locale.getDefault());
    label4.setVisible(true);
    label4.setText("Available Components:");
    label4.setBounds(new Rectangle(0, 50, 300, 26));
    jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    jScrollPane1.setBounds(new Rectangle(0, 70, 291, 152));
    checkboxlist1.setVisibleRowCount(0);
    checkboxlist1.addMouseListener(new Frame1_checkboxlist1_mouseAdapter(this));
    jPanel3.setBorder(BorderFactory.createEtchedBorder());
    jPanel3.setBounds(new Rectangle(3, 242, 290, 63));
    jPanel3.setLayout(null);
    Description.setText("Description:");
    Description.setBounds(new Rectangle(6, 220, 90, 23));
    jLabel1.setText("");
    jLabel1.setBounds(new Rectangle(9, 21, 273, 22));
    panel6.setVisible(false);
    panel6.setBounds(new Rectangle(3, 1, 489, 123));
    panel6.setLayout(null);
    panel5.setVisible(false);
    panel5.setBounds(new Rectangle(3, 124, 489, 211));
    panel5.setLayout(null);
    imagepanel2.setForeground(Color.black);
    jTextPane1.setBackground(new Color(212, 208, 200));
    jTextPane1.setFont(new java.awt.Font("Dialog", 0, 15));
    jTextPane1.setText("InstallShield is copying the application files to your system. \nClick the <Stop> button to cancel the installation.");
    jTextPane1.setBounds(new Rectangle(13, 12, 472, 71));
    jProgressBar1.setBounds(new Rectangle(11, 128, 471, 35));
    jProgressBar1.setStringPainted(true);
    componentstatus.setFont(new java.awt.Font("Dialog", 0, 12));
    componentstatus.setHorizontalAlignment(SwingConstants.CENTER);
    componentstatus.setHorizontalTextPosition(SwingConstants.CENTER);
    componentstatus.setText("");
    componentstatus.setVerticalAlignment(SwingConstants.CENTER);
    componentstatus.setVerticalTextPosition(SwingConstants.CENTER);
    componentstatus.setBounds(new Rectangle(14, 179, 466, 25));
    componentname.setFont(new java.awt.Font("Dialog", 0, 14));
    componentname.setText("");
    componentname.setBounds(new Rectangle(21, 96, 301, 17));
    panel7.setVisible(false);
    panel7.setBounds(new Rectangle(174, 10, 318, 325));
    panel7.setLayout(null);
    label5.setFont(new java.awt.Font("Dialog", 1, 12));
    label5.setText("Input the IP of controller where applets to install");
    label5.setBounds(new Rectangle(5, 4, 296, 17));
    panel8.setBounds(new Rectangle(4, 27, 316, 291));
    panel8.setLayout(null);
    label6.setAlignment(Label.RIGHT);
    label6.setForeground(Color.black);
    label6.setLocale(java.util.Locale.getDefault());
    label6.setText("IP or HostName:");
    label6.setVisible(true);
    label6.setBounds(new Rectangle(2, 30, 128, 17));
    textField1.setText("");
    textField1.setBounds(new Rectangle(137, 27, 123, 22));
    label7.setBounds(new Rectangle(2, 67, 129, 17));
    label7.setVisible(true);
    label7.setText("Controller Password:");
    label7.setLocale(java.util.Locale.getDefault());
    label7.setAlignment(Label.RIGHT);
    label7.setForeground(Color.black);
    textField2.setBounds(new Rectangle(138, 64, 120, 22));
    textField2.setText("");
		labCmSingle.setToolTipText("");
		labCmSingle.setText("");
		rbutCmSingle.setText("Single");
		labCmMaster.setText("");
		rbutCmMaster.setHorizontalTextPosition(SwingConstants.TRAILING);
		rbutCmMaster.setText("Redundancy: Master Host");
		labCmTitle.setText("Centralized Management");
    rbutCmSlave.setText("Redundancy: Slave Host");
    labCmSlave.setText("");
    // Placeholder texts; the matching action handlers compare against these exact strings, so both
    // places must change together.
    txtCmSip.setText("please input slave-host ip here.");
    txtCmSip.addActionListener(new Frame1_txtCmSip_actionAdapter(this));
    txtCmMip.setText("please input master-host ip here.");
    txtCmMip.addActionListener(new Frame1_txtCmMip_actionAdapter(this));
    this.getContentPane().add(panel6, null);
    panel6.add(imagepanel2, null);
    this.getContentPane().add(panel5, null);
    panel5.add(jTextPane1, null);
    panel5.add(componentstatus, null);
    panel5.add(jProgressBar1, null);
    panel5.add(componentname, null);
    this.getContentPane().add(panel1, null);
    imagepanel1.setBounds(new Rectangle(1, 5, 169, 330));
    imagepanel1.setLayout(null);
    imagepanel2.setBounds(new Rectangle(4, 1, 488, 126));
    imagepanel2.setLayout(null);
    panel1.add(imagepanel1, null);
    this.getContentPane().add(jPanel1, null);
    jPanel1.add(Next, null);
    jPanel1.add(openUrl, null);
    jPanel1.add(stop, null);
    jPanel1.add(Back, null);
    this.getContentPane().add(panel4, null);
    panel4.add(label3, null);
    panel4.add(label4, null);
    panel4.add(jScrollPane1, null);
    jScrollPane1.getViewport().add(checkboxlist1, null);
    this.getContentPane().add(panel3, null);
    panel2.add(textArea1, null);
    this.getContentPane().add(panel9, null);
    panel9.add(labCmTitle, null);
    panel9.add(rbutCmSingle, null);
    panel9.add(labCmSingle, null);
    panel9.add(rbutCmMaster, null);
    panel9.add(labCmMaster, null);
    panel9.add(txtCmSip, null);
    panel9.add(rbutCmSlave, null);
    panel9.add(labCmSlave, null);
    panel9.add(txtCmMip, null);
    // Grouping makes the three redundancy roles exclusive; Single is the default, which the worker
    // writes as redundancy disabled.
    bgrpCentralized.add(rbutCmSingle);
    bgrpCentralized.add(rbutCmMaster);
    bgrpCentralized.add(rbutCmSlave);
    rbutCmSingle.setSelected(true);
    this.getContentPane().add(panel7, null);
    panel7.add(label5, null);
    panel7.add(panel8, null);
    panel8.add(label6, null);
    panel8.add(label7, null);
    panel8.add(textField1, null);
    panel8.add(textField2, null);
    this.getContentPane().add(panel2, null);
    panel3.add(label1, null);
    panel3.add(inbandMode, null);
    panel3.add(inbandtext, null);
    panel3.add(outband, null);
    panel3.add(outbandtext, null);
    panel3.add(appletonly, null);
    panel3.add(appletonlytext, null);
    panel3.add(label2, null);
    panel3.add(jPanel2, null);
    jPanel2.add(installdir, null);
    jPanel2.add(Browser, null);
    this.getContentPane().add(panel9, null);
    // The welcome text is appended only after every page exists, into the area that was emptied
    // above.
    textArea1.append(getSets("Welcome"));

    // The install types become exclusive only after the panel is filled; the centralized selection
    // made earlier is kept.
    buttonGroup1.add(outband);
    buttonGroup1.add(inbandMode);
    buttonGroup1.add(appletonly);

    panel4.add(Description, null);
    panel4.add(jPanel3, null);
    jPanel3.add(jLabel1, null);
		labCmTitle.setFont(new java.awt.Font("Dialog", 1, 12));
		rbutCmSingle.setFont(new java.awt.Font("Dialog", 1, 12));
		rbutCmMaster.setFont(new java.awt.Font("Dialog", 1, 12));
		rbutCmSlave.setFont(new java.awt.Font("Dialog", 1, 12));
  }
  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
    // Only closing is handled, and the superclass method is not called, so the close box does not
    // hide the frame; it goes away only when Exit ends the program.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      Exit(e);
    }
  }
  void stop_actionPerformed(ActionEvent e) {
    // After the worker finishes, Stop carries the label OK; Exit tells the two meanings apart by
    // that label.
    Exit();
  }
  /**
   * The "Goto Web" button shown after an upload: opens the controller's page in the desktop's
   * browser.
   */
  void openUrl_actionPerformed(ActionEvent e) {
    try {
      // Uses the worker's address, which run replaces when the user re-enters it after a failed
      // connection, rather than the one typed on the page.
      java.awt.Desktop.getDesktop().browse(new java.net.URI("http://"+inp.agentip+"/index.htm"));
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  /**
   * Receives closings forwarded by the window adapter and does nothing; closing is handled in
   * processWindowEvent.
   */
  void this_windowClosing(WindowEvent e) {

  }
    /**
     * Text fields fire an action on Enter; if the placeholder is still there it is cleared so an
     * address can be typed.
     */
    void txtCmMip_actionPerformed(ActionEvent e) {
        if(this.txtCmMip.getText().equals("please input master-host ip here.")){
            this.txtCmMip.setText("");
        }
    }
    /**
     * Same as the master field: Enter clears the slave placeholder only while it is unchanged.
     */
    void txtCmSip_actionPerformed(ActionEvent e) {
        if(this.txtCmSip.getText().equals("please input slave-host ip here.")){
            this.txtCmSip.setText("");
        }
    }
  /**
   * Worker that performs the install on its own thread. Host mode, in installhost, unpacks the
   * selected components, writes configuration, registers services or boot entries and logs each
   * change; controller mode, in run, connects to the controller, ensures reserved disk space and
   * uploads files. The UI thread drives it through suspend, resume and interrupt, and reads active
   * to learn when it has finished.
   */
  class installprocess implements Runnable
  {
    /**
     * Progress is the summed compressed size of the entries read, divided by this archive length.
     */
    long filesize; // size of the install archive
    long progressnumber = 0;
    /**
     * Open log of host changes, one line per change: a letter code, a space and the target, where
     * F is a file, L a link, D a directory, K a registry key and R a command to run. It stays null
     * in controller mode.
     */
    BufferedWriter uninstallfile = null;
    JProgressBar jProgressBar1 = null;
    JLabel componentname = null;
    JLabel componentstatus = null;
    /**
     * True until the worker finishes, fails or is stopped; Exit's wait loop polls it.
     */
    boolean active=true;
    public Thread progressThread;
    Button stop = null;
    Button openUrl = null;
    /**
     * Ticked state and label of each list entry, in list order; installitem is their count.
     */
    boolean[] ifinstall = null;
    String[] ifinstalltxt = null;
    int installitem = 0;
    Frame1 f;
    String[] fileNameArray;
    installcomponentslist installfiles = null;
    String zipfilename = null;
    String destination = null;
    String installfolder = null;
    /**
     * Set when entry 5, the driver component, is installed; the SunOS driver steps run only then.
     */
    boolean installdrive = false;
    public boolean isapplet = false;
    String agentip = null,passwd = null;
    Agent agent = null;
    /**
     * Starts its own thread at the end, so the caller returns at once and progress is reported
     * through the passed widgets. In host mode the uninstall log is opened before mkdirs, so the
     * destination must already exist. If the log cannot be opened, no thread starts and the
     * process is not active, so Stop ends the installer.
     */
    public installprocess(Frame1 frame, String zipfilename,String ifolder, String mydir, JLabel whatcomponent, JLabel statusmessage, boolean[] ifinstallArray, String[] ifinstalltxtArray, int installcount, JProgressBar pb, Button button, installcomponentslist list, boolean remote, String myip, String mypass, Button openurl)
    {
      f = frame;
      stop = button;
      openUrl = openurl;
      this.zipfilename = zipfilename;
      installfolder = ifolder;
      componentname = whatcomponent;
      destination = mydir; // destination install directory
      componentstatus = statusmessage;
      agentip = myip;
      while (progressThread!=null && progressThread.isAlive()) {
        try {
          Thread.sleep(100);
        } catch (Exception e) {
          e.printStackTrace();
          return;
        }
      }
      try {
        if (!remote) uninstallfile = new BufferedWriter(new FileWriter(destination + File.separator  + "uninst.isu"));
      } catch  (IOException ex) {
        ex.printStackTrace();
        active=false;
        return;
      }
      jProgressBar1 = pb;
      ifinstall = ifinstallArray;
      ifinstalltxt = ifinstalltxtArray;
      if (remote==false) new File(destination).mkdirs();
      installfiles = list;
      isapplet = remote;
      agentip = myip;
      passwd = mypass;
      installitem = installcount;
      // The thread starts last, after every field it reads has been set.
      progressThread = new Thread(this);
      progressThread.start();
    }
    void createservice(String name, String destdir, String exefile ,InforTrend_2 str){
      // Registers a Windows service named after the component, whose executable is destination
      // plus destdir, a separator and exefile; destination already ends in a separator, so for
      // entry 1 with installdir bin the path is D then bin then the file. A non-zero result is
      // only printed and the install goes on.
      componentstatus.setText("Creating service for "+name);
      delay(500);
      int iresult = str.AddSvc(name,getSets(name)+" for RAID Controller",destination+destdir+File.separator+exefile);
      if (iresult !=0 )System.out.println(name+" Add service failed");
    }
    void startservice(String name ,InforTrend_2 str){
      // Starts the named service; a non-zero result is only printed.
      componentstatus.setText("Starting service for "+name);
      delay(500);
      int iresult = str.DoStartSvc(name);
      if (iresult !=0 ) System.out.println(name+" start service failed");
    }
    void createdesktopLink(String title,String jvmlocation,InforTrend_2 str,String desktopdir,String param,String picture){
      // Creates a shortcut that runs jvmlocation with param, starting in the install directory and
      // using destination plus picture as its icon, then logs it as an L line so uninstall deletes
      // it. A positive result is printed as a failure, and the log line is written either way.
      componentstatus.setText("Creating desktop shortcut link for "+title);
      delay(500);
      int iresult = str.CreateLink(jvmlocation,param,destination,0,'\0',desktopdir+"\\"+title+".lnk",title,0,destination+picture);
      if (iresult >0 ) System.out.println("created "+title+" link to desktop failed");
      try {
        uninstallfile.write("L " + desktopdir + "\\" + title + ".lnk");
        uninstallfile.newLine();
        uninstallfile.flush();
      } catch (IOException ex) {
      }
    }
    void createstartmenuLink(String title,String jvmlocation,InforTrend_2 str,String startmenudir,String param,String picture){
      // Like the desktop link but inside a start-menu folder named after installfolder. Each call
      // logs the link and then the folder as a D line; replay runs top-down and deleting a
      // non-empty directory fails, so only the D line after the last link actually removes the
      // folder.
      componentstatus.setText("Creating startup menu shortcut link for "+title);
      delay(500);
      int iresult = str.CreateLink(jvmlocation,param,destination,0,'\0',startmenudir+"\\"+installfolder+"\\"+title+".lnk",title,0,destination+picture);
      if (iresult >0 ) System.out.println("created "+title+" link to startup menu failed");
      try {
        uninstallfile.write("L " + startmenudir + "\\" + installfolder + "\\" + title + ".lnk");
        uninstallfile.newLine();
        uninstallfile.flush();
        uninstallfile.write("D " + startmenudir + "\\" + installfolder);
        uninstallfile.newLine();
        uninstallfile.flush();
      } catch (IOException ex) {
      }
    }
    boolean CreateRegistryKey(InforTrend_2 str, String SubKey){
        // The three registry helpers map a -1 result from the native call to false and any other
        // result to true.
        int iresult;
        iresult = str.createKey(SubKey);
      if (iresult == -1) return false;
        return true;
    }
    boolean setRegistryDWValue(InforTrend_2 str,String SubKey, String valuename, int value){
        int iresult;
        iresult = str.AddDWORDValue(SubKey,valuename,value);
      if (iresult == -1) return false;
        return true;
    }
    boolean setRegistryValue(InforTrend_2 str,String SubKey, String valuename, String value){
        int iresult;
        iresult = str.AddValue(SubKey,valuename,value);
      if (iresult == -1) return false;
        return true;
    }
    void delay(int t){
      // Pauses the worker between visible steps so each status text can be read; an interrupt
      // during the sleep is swallowed.
      try {
        Thread.currentThread().sleep(t);// chill for a while
      } catch (InterruptedException e) {
      }
    }
    void nativeinstall(String cmd) {
      // Runs a command and waits for it. Outside Windows it goes through /bin/sh -c, so the
      // quotes, redirections and backticks used by callers are interpreted; on Windows exec splits
      // the string on spaces instead. Up to 100 bytes of output are read after exit and then
      // dropped, and every failure is only printed.
      String cmd1[] = new String[3];
      cmd1[0] = "/bin/sh";
      cmd1[1] = "-c";
      cmd1[2] = cmd;
      String outputString = null;
      Process p= null;
      try {
        if (installfiles.localOsName.startsWith("WIN")) {
	        p = Runtime.getRuntime().exec(cmd);
        } else {
          p = Runtime.getRuntime().exec(cmd1);
        }
        p.waitFor();
        DataInputStream dis = new DataInputStream(p.getInputStream());
        byte[] b = new byte[100]; //max 100bytes read
        dis.read(b);
        outputString = new String(b); //convert byte to string
        outputString = outputString.trim(); //strip off extra spaces
        p.destroy();
        p=null;
      } catch (java.io.IOException e) {
        System.err.println("IOException found");
      } catch (java.lang.SecurityException e) {
        System.err.println("securityException");
      } catch (java.lang.InterruptedException e) {
        System.err.println("InterruptedException ("+outputString+")");
      } catch (NumberFormatException e) {
        System.err.println("NumberFormatException e");
      }
    }
    void addentry(String filename,String includestr) {
      // Appends one line to a system file by writing a copy plus the new line to a temporary file
      // in /tmp and copying that back with cp -f through the shell. If the file cannot be read,
      // nothing is changed.
      try {
        new File("/tmp").mkdir();
        LineNumberReader input  = new LineNumberReader(new FileReader(filename));
        File tab = File.createTempFile(".infortrenddevlink", ".tab", new File("/tmp"));
        BufferedWriter output = new BufferedWriter(new FileWriter(tab));
        String buffer = null;
        while ((buffer = input.readLine()) != null) {
          output.write(buffer);
          output.newLine();
          output.flush();
        }
        input.close();
        output.write(includestr);
        output.newLine();
        output.flush();
        output.close();
        nativeinstall("cp -f "+tab+" "+filename);
        tab.delete();
      } catch (IOException ex) {
      }
    }

    void removeentry(String filename,String includestr) {
    // Rewrites a system file without every line containing includestr anywhere, using the same
    // temporary copy and cp -f. The test is a substring match: removing pa:2345:once: also drops a
    // line starting ifpa:2345:once:, since the second contains the first.
    try {
      new File("/tmp").mkdir();
      LineNumberReader input  = new LineNumberReader(new FileReader(filename));
      File tab = File.createTempFile(".infortrenddevlink", ".tab", new File("/tmp"));
      BufferedWriter output = new BufferedWriter(new FileWriter(tab));
      String buffer = null;
      while ((buffer = input.readLine()) != null) {
        if (buffer.indexOf(includestr)>=0) continue;
        output.write(buffer);
        output.newLine();
        output.flush();
      }
      input.close();
      output.close();
      nativeinstall("cp -f "+tab+" "+filename);
      tab.delete();
    } catch (IOException ex) {
    }
    }

    void deleteFiles(File dir) throws Exception  {
      // Deletes a tree depth-first, files before their directory, because deleting a directory
      // fails while it still has children. The argument must be an existing directory, since
      // listFiles returns null otherwise.
      File files[] = dir.listFiles();
      for (int cc = 0; cc < files.length; cc++)  {
        if (files[cc].isFile())   files[cc].delete();
        if (files[cc].isDirectory())  deleteFiles(files[cc]);
      }
      dir.delete();
    }
    void generateshfile(String filename, String jvm, String parameters) {
      // Writes a one-line launcher script into the install directory that changes into it and
      // starts java from jvm in the background, then makes it readable and executable. Example:
      // jvm /opt/jre and parameters -jar x.jar give cd "D";"/opt/jre/bin/java" -jar x.jar >
      // /dev/null &. The F line is logged even when writing the script failed.
      BufferedWriter output;
      try {
        output = new BufferedWriter(new FileWriter(destination+File.separator+filename));
        output.write("cd \""+destination+"\";");
        output.write("\""+jvm+File.separator+"bin"+File.separator+"java\" "+parameters+" > /dev/null &");
        output.flush();
        output.close();
        nativeinstall("chmod +rx \""+destination+filename+"\"");
      } catch (IOException ex) {
      }
      try {
        uninstallfile.write("F "+destination+filename);
        uninstallfile.newLine();
        uninstallfile.flush();
      } catch (IOException ex) {
      }
    }
    void copyfile(String filefrom, String fileto){
      // On Windows the file is streamed in 1 KB blocks in Java; elsewhere cp -f runs through the
      // shell, so this method adds no quoting and callers quote any path that may hold spaces, as
      // the driver steps do with the install directory.
      if (installfiles.localOsName.startsWith("WIN")) {
        try {
          FileOutputStream output = null;
          output = new FileOutputStream(fileto);
          byte[] buffer = new byte[1024];
          FileInputStream input = new FileInputStream(filefrom);
          int readsize;
          while ((readsize = input.read(buffer))!=-1) output.write(buffer, 0, readsize);
          output.close();
        } catch (IOException ex) {
        }
      } else {
        nativeinstall("cp -f "+filefrom + " " + fileto);
      }
    }
    void installpatchforsun() {
    }
    void copyFromZipFile(String zipfile,Tinyftp tf) throws Exception {
      // Uploads every file entry of an archive under its entry name: each transfer is opened with
      // uploadfile, repeated after every retry prompt the user declines, and the entry is streamed
      // by counting down its declared size. Answering Yes to the prompt ends the program.
      ZipInputStream in;
      ZipEntry zipentry = null;
      byte[] buffer = new byte[2048];
      in = new ZipInputStream(new FileInputStream(zipfile));
      while ((zipentry = in.getNextEntry())!= null) {
        if (zipentry.isDirectory()) continue;
        long resting = zipentry.getSize();
        String outputfile = zipentry.getName();
        while ( tf.uploadfile(outputfile)==false){
          if( JOptionPane.showConfirmDialog(null, "Ftp file "+outputfile+" upload "+ " failed!, would you terminate this installation or retry ageint?","Warning Message Dialog", JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
            System.exit(0);
          }
        }
        OutputStream  outdata = tf.getdatasocksrv().getOutputStream();
        int readsize = 0;
        while ((resting > 0)) {
          readsize = in.read(buffer, 0, buffer.length);
          outdata.write(buffer, 0, readsize);
          resting -= readsize;
        }
        outdata.close();
        tf.closedata();
      }
      in.close();
    }
    void copyFromZipFile(String zipfile,String destination,BufferedWriter uninstallfile) throws Exception {
      // Extracts every file entry under destination, which must end in a separator because the
      // entry name is appended directly. Parent directories are created and an F line is logged
      // before writing, so uninstall removes the file. The read loop counts down the declared
      // size, so an entry whose size is unknown (-1) produces an empty file.
      ZipInputStream in;
      FileOutputStream out = null;
      ZipEntry zipentry = null;
      byte[] buffer = new byte[2048];
      in = new ZipInputStream(new FileInputStream(zipfile));
      while ((zipentry = in.getNextEntry())!= null) {
        if (zipentry.isDirectory()) continue;
        long resting = zipentry.getSize();
        String outputfile = destination + zipentry.getName();
        // Entries whose resolved path would fall outside destination are skipped without being
        // logged.
        if (!isWithinDirectory(destination, outputfile)) continue;
        String directory = new File(outputfile).getParent();
        if ( !new File(directory).exists() ) new File(directory).mkdirs();
        out = new FileOutputStream(outputfile);
        uninstallfile.write("F "+outputfile);
        uninstallfile.newLine();
        uninstallfile.flush();
        int readsize = 0;
        while (resting > 0) {
          readsize = in.read(buffer, 0, buffer.length);
          out.write(buffer, 0, readsize);
          resting -= readsize;
        }
        out.close();
      }
      in.close();
    }
    String getRegistryValue(InforTrend_2 str,String SubKey, String Value){
      // Returns the native call's string as is; the Java checks below treat an empty result as
      // missing.
      return str.GetValue(SubKey,Value);
    }
    private boolean isWithinDirectory(String base, String file) throws IOException {
      // Compares canonical paths, so .. segments and links are resolved first. The separator
      // appended to the base keeps siblings with the same prefix out: with base /opt/app,
      // /opt/app/x is accepted, /opt/app2/x is rejected, and ../etc/x resolves to /opt/etc/x and
      // is rejected.
      String basePath = new File(base).getCanonicalPath();
      String filePath = new File(file).getCanonicalPath();
      if (!basePath.endsWith(File.separator)) basePath = basePath + File.separator;
      return filePath.startsWith(basePath);
    }
  /**
   * close the uninstall log and mark the process finished
   */
    void stopthread() {
            try {
        // Every early return in installhost goes through here, so Exit's wait loop can end and the
        // rollback reads a complete log.
        uninstallfile.close();
      } catch (IOException ex) {
      }
      active=false;
    }
  /**
   * install the selected components on the host
   */
    public void installhost() {
    InforTrend_2 str = null;
      // On Windows the agent services are stopped before any file is copied, and again before
      // configuration starts.
      if(installfiles.localOsName.startsWith("WIN")) {
        str = new InforTrend_2();
        System.out.println("stop all agents");
        str.DoStopSvc("RAID-Agent");
        str.DoStopSvc("Root-Agent");
      }
      ZipEntry zipentry;
      File zipfile;
      int whichitem = -1;
      // One pass per ticked entry; each pass reopens the archive and scans all of it, because a
      // ZipInputStream reads forward only. Cleared entries only check for a stop request.
      for (int i=0; i<installitem; i++) {
        if (ifinstall[i] == false) {
          if ( progressThread.isInterrupted()) {
            stopthread();
            return;
          }
          continue;
        }
        try {
          ZipInputStream zipfileinstream = null;
          try {
          zipfile = new File(zipfilename);
            filesize = zipfile.length();
            zipfileinstream = new ZipInputStream(new FileInputStream(zipfile));
          }catch (FileNotFoundException fe) {
            // If the archive is missing, Yes ends the program; No leaves the stream null, so the
            // first read throws and the outer catch ends the install through stopthread.
            if( JOptionPane.showConfirmDialog(null, "installation archive file not found!", "Warning Message Dialog", JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
              System.exit(0);
            }
          }
          // Maps the list label back to a component by comparing it with each component's display
          // name from the settings. A component without a display name is labelled with its raw
          // key but looked up here as not-defined, so it needs a name in the settings to be
          // matched; an unmatched label skips the pass.
          for (whichitem=0; whichitem<installfiles.which.length; whichitem++) {
            if (getSets(installfiles.which[whichitem]).compareTo(ifinstalltxt[i])==0) break;
          }
          if (whichitem >= installfiles.which.length) continue;
          // select records what was actually installed; the shortcut, service and Java checks
          // below read it.
          installfiles.select[whichitem] = true;
          if (whichitem == 5) installdrive = true;
          String name = getSets(ifinstalltxt[i]);
          if (name.equals("not-defined")) {
            componentname.setText(ifinstalltxt[i]);
          } else {
            componentname.setText(name);
          }
          jProgressBar1.setValue(0);
          jProgressBar1.setString("0%");
          progressnumber = 0;
          // Stops partway through the archive when a stop request is set; the check after the loop
          // then returns.
          while (((zipentry = zipfileinstream.getNextEntry())!= null) && ! progressThread.isInterrupted()) {
            componentstatus.setText("Name:"+zipentry.getName() + " Size:"+ zipentry.getSize() + " Time:" + DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT).format(new Date(zipentry.getTime())));
            componentstatus.repaint();
            long size;
            byte[] buffer;
            // Only file entries with a known size under this component's archive folder are
            // considered, and each is tested against every content pattern.
            if (!zipentry.isDirectory() && (size = zipentry.getSize()) != -1
                && zipentry.getName().startsWith(installfiles.dir[whichitem])) {
                nextfile:
                for (int j=0; j<installfiles.whichcontent[whichitem].length; j++) {
                  if (installfiles.whichcontent[whichitem][j].endsWith("/*")) {
                    String install_dir = installfiles.whichcontent[whichitem][j].substring(0,installfiles.whichcontent[whichitem][j].indexOf("/*"));
                    String entryname = zipentry.getName();
                    String prefix = installfiles.dir[whichitem]+"/"+install_dir+"/";
                    if (entryname.startsWith(prefix)) {
                      String myName = entryname.substring(prefix.length());
                      if (myName.indexOf('/')>=0) {
                        myName = myName.replace('/',File.separatorChar);
                      }
                      String outputfile = destination + install_dir +File.separator+myName;
                      if (installfiles.installdir[whichitem].length()>0) {
                        File dir0 = new File(destination + install_dir + File.separator +installfiles.installdir[whichitem]);
                        if (!dir0.exists()) dir0.mkdir();
                        outputfile = destination + install_dir +File.separator+installfiles.installdir[whichitem]+File.separator+myName;
                      }
                      // Subtree names come from the archive, so the target must stay inside the
                      // install directory; a rejected entry moves on to the next pattern.
                      if (!isWithinDirectory(destination, outputfile)) continue;
                      String directory = outputfile.substring(0,outputfile.lastIndexOf(File.separator));
                      File dir = new File(directory);
                      if ( !dir.exists() ) dir.mkdirs();
                      dir = null;
                      directory = null;
                      try {
                        // The F line is written before the check below, so an agent file kept from
                        // an earlier install is still listed in the log.
                        uninstallfile.write("F " + outputfile);
                        uninstallfile.newLine();
                        uninstallfile.flush();
                      } catch (IOException ex) {
                      }
                      // existing agent files are kept
                      if ((new File(outputfile).exists())
                          && (outputfile.indexOf("agent")>0)) {
                        continue;
                      }
                      FileOutputStream out = new FileOutputStream(outputfile);
                      // The whole entry is read into one array of its declared size before
                      // writing. read may return fewer bytes, so the loop continues from offset
                      // until the size is reached; a zero-size entry reads 0 bytes, matches at
                      // once and yields an empty file. End of data before that moves to the next
                      // pattern without writing.
                      buffer = new byte[(int)size];
                      long offset = 0;
                      while (true) {
                        int readsize = 0;
                        readsize = (int)(size - offset);
                        if ((readsize = zipfileinstream.read(buffer, (int)offset, readsize))==-1) continue nextfile;
                        offset += readsize;
                        if (offset == size) break;
                      }
                      out.write(buffer, 0, buffer.length);
                      out.close();
                      out = null;
                      outputfile = null;
                      buffer = null;
                    }
                  } else {
                  // Plain names must match the full entry path, ignoring case. Example on Windows
                  // for entry 1, folder agents/win and installdir bin: agents/win/newAgent.jar
                  // goes to D, bin, newAgent.jar. Here the output name comes from the built-in
                  // list, not from the archive.
                  if (zipentry.getName().equalsIgnoreCase(installfiles.dir[whichitem]+"/"+installfiles.whichcontent[whichitem][j])) {
                    String outputfile = destination + installfiles.whichcontent[whichitem][j];
                    if (installfiles.installdir[whichitem].length()>0) {
                      File dir0 = new File(destination + File.separator + installfiles.installdir[whichitem]);
                      if (!dir0.exists()) dir0.mkdir();
                      dir0 = null;
                      outputfile = destination + installfiles.installdir[whichitem] + File.separator + installfiles.whichcontent[whichitem][j];
                    }
                    try {
                      uninstallfile.write("F " + outputfile);
                      uninstallfile.newLine();
                      uninstallfile.flush();
                    } catch (IOException ex) {
                    }
                    FileOutputStream out = new FileOutputStream(outputfile);
                    buffer = new byte[(int)size];
                    long offset = 0;
                    while (true) {
                      int readsize = 0;
                      readsize = (int)(size - offset);
                      if ((readsize = zipfileinstream.read(buffer, (int)offset, readsize))==-1) continue nextfile;
                      offset += readsize;
                      if (offset == size) break;
                    }
                    out.write(buffer, 0, buffer.length);
                    out.close();
                    out = null;
                    buffer = null;
                  }
                  }
                } // for j
            }
            // Progress counts the compressed bytes of every entry read, matched or not, against
            // the archive length. Example: with a 2,000,000-byte archive, entries totalling
            // 500,000 compressed bytes show 25%. Headers are not counted, so the sum stays below
            // the length, which is why 100% is set explicitly afterwards.
            progressnumber += zipentry.getCompressedSize();
            jProgressBar1.setValue ( (int) (progressnumber * 100 / filesize) );
            jProgressBar1.setString(Integer.toString( (int) (progressnumber * 100 / filesize))+"%" );
          } // while
          if (!progressThread.isInterrupted()) {
            jProgressBar1.setValue ( 100 );
            jProgressBar1.setString("100%");
          }
          zipfileinstream.close();
        } catch  (Exception ex) {
          // Any failure while copying ends the whole install; the log keeps the lines written so
          // far for a rollback.
          System.err.println("Tool::copyFromZipFile-Exception"+ex.toString());
          stopthread();
          return;
        }
        if ( progressThread.isInterrupted()) {
          stopthread();
          return;
        }
      } // i
      //start customise file
        String outputfile = null;
        // Customization runs only when customize.sets exists in the working directory: pass 0
        // copies the file named by logo-pic if it exists, pass 1 copies customize.sets itself,
        // both into the install directory under their relative names and both logged.
        if (new File("customize.sets").isFile()) {
          try {
            String custfiles = "customize.sets";
              String logofilename = getSets("logo-pic");
            for (int i = 0 ; i<2 ; i++ ){
              if (i==0 && new File(logofilename).isFile()){
                custfiles = logofilename;
                outputfile = destination + custfiles;
              }else{
                if (i==1){
                outputfile = destination + "customize.sets";
                custfiles = "customize.sets";
                }else{
                  continue;
                }
              }
            FileOutputStream fout = new FileOutputStream(outputfile);
            FileInputStream fin = new FileInputStream(custfiles);
            uninstallfile.write("F " + outputfile);
            uninstallfile.newLine();
            uninstallfile.flush();
            byte[] buffer = new byte[1024];
            int readsize = 0;
            while ((readsize = fin.read( buffer )) != -1) fout.write( buffer, 0, readsize );
            fin.close();
            fout.close();
            }

            // Help archives named by the settings are unpacked into a folder named after the
            // archive up to its first dot, for example webhelp.zip into D webhelp, and then the
            // bundled help or em_help folder is deleted if present.
            for (int i = 0; i <2 ; i++) {
              String helpfilename ="";
              File outputdir = null;
              if (i==0){
                helpfilename = getSets("RAIDWatch-help");
                outputdir = new File(destination+"help");
              }else{
                helpfilename = getSets("Event-Monitor-help");
                outputdir = new File(destination+"em_help");
              }
                if ( !helpfilename.equals("not-defined") && new File(helpfilename).exists()) {
                  copyFromZipFile(helpfilename,destination+helpfilename.substring(0,helpfilename.indexOf("."))+File.separator,uninstallfile);
              if (outputdir.isDirectory()) deleteFiles(outputdir);
                }
              }
              // An icon archive named by the settings is unpacked straight into the install
              // directory.
              String iconfilename = getSets("icon-files");
            if(!iconfilename.equals("not-defined") && new File(iconfilename).exists()) copyFromZipFile(iconfilename,destination,uninstallfile);

          } catch (Exception ex) {
            System.err.println("Tool::copyCustomeFile-Exception"+ex.toString());
          }
        }

      //end customise file
      jProgressBar1.setVisible(false);
      // The progress bar is hidden before this check so the configuration steps show only status
      // texts.
      if ( progressThread.isInterrupted()) {
        stopthread();
        return;
      }
      //end copy file main block
      componentname.setText("System is doing configuration");
      componentstatus.setText("Create config file");
      delay(500);
      try {
	    String hostName = "";
        // Configuration goes under cfg; a failure anywhere in this block is only printed and the
        // install continues.
        new File(destination+File.separator+"cfg").mkdir();
        // create the ini configuration file
        try {
		// The host's own address goes into the agent configuration; if it cannot be resolved, the
		// loopback address is used.
		hostName = InetAddress.getLocalHost().getHostAddress();
       	} catch (UnknownHostException uhe) {
		hostName = "127.0.0.1";
        }
		System.out.println("host "+hostName);
		if (hostName.length() == 0) hostName = "127.0.0.1";
        // agent.ini is written only when absent, so reinstalling over an existing directory keeps
        // its settings.
        if (!new File(destination+File.separator+"cfg"+File.separator+"agent.ini").exists()){
          new File(destination+File.separator+"cfg"+File.separator+"agent.ini").createNewFile();
          IniFile cfg = new IniFile(destination+File.separator+"cfg"+File.separator+"agent.ini");
          cfg.WritePrivateProfileString("PRIMARY",null,null);
          cfg.WritePrivateProfileString("PRIMARY","IPADDR",hostName);
          cfg.WritePrivateProfileString("PRIMARY","PORT","58632");
          cfg.WritePrivateProfileString("PRIMARY","HOST1",hostName+", 58633");

          cfg.WritePrivateProfileString("SECONDARY","PORT","58633");
          cfg.WritePrivateProfileString("SECONDARY","EVENT_POLL_TIME","10");

          cfg.save();
        }
          // redundant.ini is written only for the centralized type and rewritten on every install.
          // REDUNDANCY1 names the master and REDUNDANCY2 the slave: on a master this host is
          // REDUNDANCY1 and the typed address REDUNDANCY2, on a slave the roles swap, so
          // installing master A with slave B on both machines yields the same two lines. Single
          // writes ENABLE=0 and empty partner lines.
          if (Frame1.this.inbandMode.isSelected()) {
              String fPath = destination+File.separator+"bin"+File.separator+"redundant.ini";
              new File(fPath).createNewFile();
              RandomAccessFile raf = new RandomAccessFile(fPath, "rw");
              raf.setLength(0); // a longer file from an earlier install leaves no tail
              if (Frame1.this.rbutCmSingle.isSelected()) {
                  raf.writeBytes("ENABLE=0"+IniFile.EOL);
              }else{
                  raf.writeBytes("ENABLE=1"+IniFile.EOL);
              }
              raf.writeBytes("RESTART_MODE=0"+IniFile.EOL);
              raf.writeBytes("REDUNDANCY_PORT=58635"+IniFile.EOL);
              raf.writeBytes("REDUNDANCY_CONN_TIMEOUT_TIMES=1"+IniFile.EOL);
              raf.writeBytes("REDUNDANCY_CFG_SYNC_SEC=300"+IniFile.EOL);
              if (Frame1.this.rbutCmMaster.isSelected()){
                  raf.writeBytes("REDUNDANCY2="+Frame1.this.txtCmSip.getText()+IniFile.EOL);
                  raf.writeBytes("REDUNDANCY1="+hostName+IniFile.EOL);
              }else if(Frame1.this.rbutCmSlave.isSelected()){
                  raf.writeBytes("REDUNDANCY2="+hostName+IniFile.EOL);
                  raf.writeBytes("REDUNDANCY1="+Frame1.this.txtCmMip.getText()+IniFile.EOL);
              }else{
                  raf.writeBytes("REDUNDANCY2="+IniFile.EOL);
                  raf.writeBytes("REDUNDANCY1="+IniFile.EOL);
              }
              raf.close();
          }
      } catch (IOException ex) {
        System.out.println("can't create cfg directory or agent.ini file");
      }
      // move evtmsg.conf from bin to cfg
      new File(destination+File.separator+"bin"+File.separator+"evtmsg.conf").renameTo(new File(destination+File.separator+"cfg"+File.separator+"evtmsg.conf"));
      // A stop request after configuration still ends the install here, before any service,
      // shortcut or boot entry is created.
      if ( progressThread.isInterrupted()) {
        stopthread();
        return;
      }
      componentstatus.setText("System is setting");
      delay(500);
      if(installfiles.localOsName.startsWith("WIN")) {
        str = new InforTrend_2();
        System.out.println("stop all agents");
        str.DoStopSvc("RAID-Agent");
        str.DoStopSvc("Root-Agent");
        copyfile( destination + "IFTNative.dll", System.getProperty("user.dir") + File.separator + "IFTNative.dll");
        String RegKey ="";
        // Shortcut folders come from the all-users desktop and programs entries, and the Java
        // location from the installed runtime's CurrentVersion key.
        String desktopdir =getRegistryValue(str,"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders","Common Desktop");
        String startmenudir =getRegistryValue(str,"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders","Common Programs");
        String jvmver =getRegistryValue(str,"SOFTWARE\\JavaSoft\\Java Runtime Environment","CurrentVersion");
        String windowsdir = str.WindowsDirectory();
        // Java is required only when entry 0 or 1 was installed, because their shortcut and
        // service use it; without it the program ends.
        if (jvmver.length()==0 && (installfiles.select[0] || installfiles.select[1])) {
          System.out.println("java runtime machine not found");
          JOptionPane.showMessageDialog(null, "You didn't install java runtime machine!", "Warning Message Dialog", JOptionPane.ERROR_MESSAGE);
          System.exit(0);
        }
        String jvmdir = getRegistryValue(str, "SOFTWARE\\JavaSoft\\Java Runtime Environment\\"+jvmver, "JavaHome")+"\\bin\\javaw.exe";
        if (jvmdir.length() == 0 && (installfiles.select[0] || installfiles.select[1])) {
          System.out.println("java runtime machine not found");
          JOptionPane.showMessageDialog(null, "You didn't install java runtime machine!", "Warning Message Dialog", JOptionPane.ERROR_MESSAGE);
          System.exit(0);
        }
        if (progressThread.isInterrupted()) {
          stopthread();
          return;
        }
        // Only entry 0 gets a desktop shortcut; it runs javaw with that entry's launch arguments
        // and icon.
        if ( installfiles.select[0] ) {
          createdesktopLink(getSets(installfiles.which[0]),jvmdir,str,desktopdir,installfiles.exestr[0],getSets(installfiles.iconstr[0]));
          if ( progressThread.isInterrupted() ) {
            stopthread();
            return;
          }
        }
        // The start-menu folder is created before the links go into it; the uninstall shortcut is
        // added whatever was selected.
        new File(startmenudir +"\\"+installfolder).mkdir();
        if ( progressThread.isInterrupted() ) {
          stopthread();
          return;
        }
        // create start menu shortcut
        createstartmenuLink(getSets("Uninstall"),jvmdir,str,startmenudir,"-jar uninstallshield.jar",getSets("Uninstall-icon"));// general uninstall shortcut
        if ( progressThread.isInterrupted() ) {
          stopthread();
          return;
        }
        if ( installfiles.select[0] ) {
            createstartmenuLink(getSets(installfiles.which[0]),jvmdir,str,startmenudir,installfiles.exestr[0],getSets(installfiles.iconstr[0]));
            if ( progressThread.isInterrupted() ) {
              stopthread();
              return;
            }
        }
        if ( installfiles.select[3] ) {
          createstartmenuLink(getSets(installfiles.which[3]),jvmdir,str,startmenudir,installfiles.exestr[3],getSets(installfiles.iconstr[3]));

          if ( progressThread.isInterrupted() ) {
            stopthread();
            return;
          }
        }
        // The product key records the install path; each K line logged here makes uninstall delete
        // that key.
        if (!CreateRegistryKey(str,"SOFTWARE\\Infortrend")){
            System.out.println("create key failed");
        }
        try {
          uninstallfile.write("K SOFTWARE\\Infortrend");
          uninstallfile.newLine();
          uninstallfile.flush();
        } catch (IOException ex) {
        }
        if (!setRegistryValue(str,"SOFTWARE\\Infortrend","InstallPath",destination)){
            System.out.println("set key value failed");
        }
        if ( progressThread.isInterrupted() ) {
          stopthread();
          return;
        }
        // setup parameters for add/remove programs
        try {
          // The Add/Remove Programs entry shows the vendor name and runs the uninstaller jar with
          // the javaw found above.
          uninstallfile.write("K SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Infortrend");
          uninstallfile.newLine();
          uninstallfile.flush();
        } catch (IOException ex) {
        }
        if (!CreateRegistryKey(str,"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Infortrend")){
            System.out.println("create key failed");
        }
        try {
          uninstallfile.write("K SOFTWARE\\Infortrend");
          uninstallfile.newLine();
          uninstallfile.flush();
        } catch (IOException ex) {
        }
        if (!setRegistryValue(str,"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Infortrend","DisplayName",getSets("vendor")+" RAID GUI Tools")){
            System.out.println("set key value failed");
        }
        if (!setRegistryValue(str,"SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Infortrend","UninstallString",jvmdir+" -cp \""+destination+File.separator+"uninstallshield.jar\" uninstallshield.Application1")){
            System.out.println("set key value failed");
        }


        // The native libraries are also copied into the Windows directory; the log lists the
        // destination and Windows copies of IFTNative.dll for removal.
        copyfile( destination + "IFTNative.dll", windowsdir + File.separator + "IFTNative.dll");
        copyfile( destination + "bin" + File.separator + "IFTNRC.dll", windowsdir + File.separator + "IFTNRC.dll");
        try {
          uninstallfile.write("F "+ destination + "IFTNative.dll");
          uninstallfile.newLine();
          uninstallfile.write("F "+ windowsdir + File.separator + "IFTNative.dll");
          uninstallfile.newLine();
          uninstallfile.flush();
        } catch (IOException ex) {
        }
        if ( progressThread.isInterrupted() ) {
          stopthread();
          return;
        }
        int serviceno=0;
        // register the agent services
        if ( installfiles.select[ 1 ] ) {
          serviceno = 1;
          createservice(installfiles.which[ serviceno ],installfiles.installdir[ serviceno ],installfiles.whichcontent[ serviceno ][0],str);
          if ( progressThread.isInterrupted() ) {
            stopthread();
            return;
          }
          RegKey = installfiles.which[ serviceno ];
          if (!CreateRegistryKey(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey)) {
            System.out.println("create " + RegKey + " key failed");
          }
          if (!CreateRegistryKey(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey + "\\Parameters")) {
            System.out.println("create " + RegKey + " key failed");
          }
          // for uninstall
          try {
            uninstallfile.write("K SYSTEM\\CurrentControlSet\\Services\\" + RegKey);
            uninstallfile.newLine();
            uninstallfile.flush();
          } catch (IOException ex) {
          }
          //end for uninstall

          jvmdir =getRegistryValue(str, "SOFTWARE\\JavaSoft\\Java Runtime Environment\\"+jvmver, "RuntimeLib");
          // jvmdir now holds the runtime library path instead of javaw, so code after this point
          // must not use it as the launcher. The Parameters values name the JVM library, class
          // path, start and stop class and method, working directory and output files of this
          // service.
          if (!setRegistryValue(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey + "\\Parameters", "JVM Library", jvmdir)) {
            System.out.println("set key value failed");
          }
          if (!setRegistryDWValue(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey + "\\Parameters", "JVM Option Count", 1)) {
            System.out.println("set key value failed");
          }
          if (!setRegistryValue(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey + "\\Parameters", "JVM Option Number 0", "-Djava.class.path=" + destination + "bin\\NewAgent.jar")) {
            System.out.println("set key value failed");
          }
          if (!setRegistryValue(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey + "\\Parameters", "Start Class", "newagent.Agent")) {
            System.out.println("set key value failed");
          }
          if (!setRegistryValue(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey + "\\Parameters", "Start Method", "main")) {
            System.out.println("set key value failed");
          }
          if (!setRegistryDWValue(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey + "\\Parameters", "Start Param Count", 0)) {
            System.out.println("set key value failed");
          }
          if (!setRegistryValue(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey + "\\Parameters", "Stop Class", "newagent.AgentKill")) {
            System.out.println("set key value failed");
          }
          if (!setRegistryValue(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey + "\\Parameters", "Stop Method", "main")) {
            System.out.println("set key value failed");
          }
          if (!setRegistryDWValue(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey + "\\Parameters", "Stop Param Count", 0)) {
            System.out.println("set key value failed");
          }
          if (!setRegistryValue(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey + "\\Parameters", "Current Directory", destination + "bin\\")) {
            System.out.println("set key value failed");
          }
          if (!setRegistryValue(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey + "\\Parameters", "Path", destination + "bin\\")) {
            System.out.println("set key value failed");
          }
          if (!setRegistryValue(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey + "\\Parameters", "System.out File", destination + "bin\\raid.log")) {
            System.out.println("set key value failed");
          }
          if (!setRegistryValue(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey + "\\Parameters", "System.err File", destination + "bin\\raid.err")) {
            System.out.println("set key value failed");
          }
        }
        if ( installfiles.select[ 2 ] ) {
          // Same registration for entry 2 with its own archive, start and stop classes and log
          // files.
          serviceno = 2;
          createservice(installfiles.which[ serviceno ],installfiles.installdir[ serviceno ],installfiles.whichcontent[ serviceno ][0],str);
          if ( progressThread.isInterrupted() ) {
            stopthread();
            return;
          }
          RegKey = installfiles.which[ serviceno ];
          if (!CreateRegistryKey(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey)) {
            System.out.println("create " + RegKey + " key failed");
          }
          if (!CreateRegistryKey(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey + "\\Parameters")) {
            System.out.println("create " + RegKey + " key failed");
          }
          // for uninstall
          try {
            uninstallfile.write("K SYSTEM\\CurrentControlSet\\Services\\" + RegKey);
            uninstallfile.newLine();
            uninstallfile.flush();
          } catch (IOException ex) {
          }
          //end for uninstall

          jvmdir =getRegistryValue(str, "SOFTWARE\\JavaSoft\\Java Runtime Environment\\"+jvmver, "RuntimeLib");
          if (!setRegistryValue(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey + "\\Parameters", "JVM Library", jvmdir)) {
            System.out.println("set key value failed");
          }
          if (!setRegistryDWValue(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey + "\\Parameters", "JVM Option Count", 1)) {
            System.out.println("set key value failed");
          }
          if (!setRegistryValue(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey + "\\Parameters", "JVM Option Number 0", "-Djava.class.path=" + destination + "bin\\Jnpc.jar")) {
            System.out.println("set key value failed");
          }
          if (!setRegistryValue(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey + "\\Parameters", "Start Class", "com.infortrend.Jnpc.NpcMain")) {
            System.out.println("set key value failed");
          }
          if (!setRegistryValue(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey + "\\Parameters", "Start Method", "main")) {
            System.out.println("set key value failed");
          }
          if (!setRegistryDWValue(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey + "\\Parameters", "Start Param Count", 0)) {
            System.out.println("set key value failed");
          }
          if (!setRegistryValue(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey + "\\Parameters", "Stop Class", "com.infortrend.Jnpc.NpcMain")) {
            System.out.println("set key value failed");
          }
          if (!setRegistryValue(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey + "\\Parameters", "Stop Method", "stopJavaService")) {
            System.out.println("set key value failed");
          }
          if (!setRegistryDWValue(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey + "\\Parameters", "Stop Param Count", 0)) {
            System.out.println("set key value failed");
          }
          if (!setRegistryValue(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey + "\\Parameters", "Current Directory", destination + "bin\\")) {
            System.out.println("set key value failed");
          }
          if (!setRegistryValue(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey + "\\Parameters", "Path", destination + "bin\\")) {
            System.out.println("set key value failed");
          }
          if (!setRegistryValue(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey + "\\Parameters", "System.out File", destination + "bin\\root.log")) {
            System.out.println("set key value failed");
          }
          if (!setRegistryValue(str, "SYSTEM\\CurrentControlSet\\Services\\" + RegKey + "\\Parameters", "System.err File", destination + "bin\\root.err")) {
            System.out.println("set key value failed");
          }
        }
        // Services start in descending index order, entry 2 before entry 1, and only those that
        // were installed.
        for (serviceno=2;serviceno>0;serviceno--) {
          if (installfiles.select[serviceno]) {
            startservice(installfiles.which[serviceno],str);
            if ( progressThread.isInterrupted() ) {
              stopthread();
              return;
            }
          }
        }
        try {
          // Closing the log here ends host-side logging on Windows; a rollback after this point
          // reads the complete file.
          uninstallfile.close();
        } catch (IOException ex) {
        }
      }else{
        //unix system config
        String jvmdir = System.getProperty("java.home");
        // Unix launchers use the Java that runs this installer; the SunOS 5.7 hook does nothing.
        if(installfiles.localOsName.startsWith("SUNOS") && installfiles.localOsVersion.startsWith("5.7")){
            installpatchforsun();
        }
        if(installfiles.localOsName.startsWith("SUNOS")) {
          // The old driver is removed and its devlink line dropped before copying, so a reinstall
          // ends with one registration. The binary goes to the 32- or 64-bit kernel driver folder
          // chosen by CpuBits. The R line is logged before the F lines because replay runs
          // top-down, so uninstall unloads the driver before deleting its files.
          if (installdrive) {
            componentstatus.setText("installing driver");
            nativeinstall("rem_drv dasc");
            removeentry("/etc/devlink.tab","name=dasc");
            delay(500);
            if (installfiles.CpuBits == 32) {
              // The install directory is quoted because copyfile passes the command through the
              // shell.
              copyfile( "\"" + destination + "\"" + File.separator + "driver" + File.separator + "dasc.ori", "/usr/kernel/drv/dasc");
            } else {
              copyfile( "\"" + destination + "\"" + File.separator + "driver" + File.separator + "dasc.ori", "/usr/kernel/drv/sparcv9/dasc");
            }
            componentstatus.setText("installing driver configuration step 1");
            delay(500);
            copyfile( "\"" + destination + "\"" + File.separator + "driver" + File.separator + "dasc.con", "/usr/kernel/drv/dasc.conf");
            addentry("/etc/devlink.tab","type=scsi_config;name=dasc;minor=raw\tdasc");
            if ( progressThread.isInterrupted() ) {
              stopthread();
              return;
            }
            componentstatus.setText("installing driver configuration step 2");
            delay(500);
            nativeinstall("add_drv dasc");
            try {
              uninstallfile.write("R rem_drv dasc");
              uninstallfile.newLine();
              if (installfiles.CpuBits == 32) {
                uninstallfile.write("F /usr/kernel/drv/dasc");
              } else {
                uninstallfile.write("F /usr/kernel/drv/sparcv9/dasc");
              }
              uninstallfile.newLine();
              uninstallfile.write("F /usr/kernel/drv/dasc.conf");
              uninstallfile.newLine();
              uninstallfile.flush();
            } catch (IOException ex) {
            }
            if ( progressThread.isInterrupted() ) {
              stopthread();
              return;
            }
          }
          // Each boot entry is removed by its id prefix and then appended again, so repeated
          // installs leave one line per agent.
          componentstatus.setText("installing driver configuration step 3");
          delay(500);
          removeentry("/etc/inittab","pa:2345:once:");
          addentry("/etc/inittab","pa:2345:once:\""+destination+"bin"+File.separator+"primary\"");
          if ( progressThread.isInterrupted() ) {
            stopthread();
            return;
          }
          removeentry("/etc/inittab","sa:2345:once:");
          addentry("/etc/inittab","sa:2345:once:\""+destination+"bin"+File.separator+"secondary\"");
          if ( progressThread.isInterrupted() ) {
            stopthread();
            return;
          }
          removeentry("/etc/inittab","pc:2345:once:");
          addentry("/etc/inittab","pc:2345:once:\""+destination+"bin"+File.separator+"npc\"");
          if ( progressThread.isInterrupted() ) {
            stopthread();
            return;
          }
        }
        // AIX copies the driver and its method files into the system folders, registers them with
        // odmadd and mkdev, and logs the rmdev and odmdelete commands ahead of the file lines so
        // they run first on uninstall.
        if(installfiles.localOsName.startsWith("AIX")) {
          componentstatus.setText("installing driver");
          delay(500);
          copyfile( "\"" + destination + "\"" + File.separator + "driver" + File.separator + "dasc.ori", "/usr/lib/drivers/dasc");
          copyfile( "\"" + destination + "\"" + File.separator + "driver" + File.separator + "cfgdasc.ori", "/usr/lib/methods/cfgdasc");
          copyfile( "\"" + destination + "\"" + File.separator + "driver" + File.separator + "dasc.add", "/usr/lib/methods/dasc.add");
          copyfile( "\"" + destination + "\"" + File.separator + "driver" + File.separator + "dasc.cat", "/usr/lib/methods/dasc.cat");
          copyfile( "\"" + destination + "\"" + File.separator + "driver" + File.separator + "dasc_uty.ori", "/usr/lib/methods/dasc_uty");
          copyfile( "\"" + destination + "\"" + File.separator + "driver" + File.separator + "defdasc.ori", "/usr/lib/methods/defdasc");
          copyfile( "\"" + destination + "\"" + File.separator + "driver" + File.separator + "readme.ori", "/usr/lib/methods/readme");
          copyfile( "\"" + destination + "\"" + File.separator + "driver" + File.separator + "startdas.ori", "/usr/lib/methods/startdas");
          copyfile( "\"" + destination + "\"" + File.separator + "driver" + File.separator + "ucfgdasc.ori", "/usr/lib/methods/ucfgdasc");
          componentstatus.setText("installing driver configuration step 1");
          delay(500);
          nativeinstall("/usr/bin/odmadd /usr/lib/methods/dasc.add");
          componentstatus.setText("installing driver configuration step 2");
          delay(500);
          nativeinstall("/etc/mkdev -c dasc -s node -t dasc");
          try {
            uninstallfile.write("R /etc/rmdev -l -d dasc");
            uninstallfile.newLine();
            uninstallfile.write("R /usr/bin/odmdelete -o dasc");
            uninstallfile.newLine();
            uninstallfile.write("F /usr/lib/drivers/dasc");
            uninstallfile.newLine();
            uninstallfile.write("F /usr/lib/methods/cfgdasc");
            uninstallfile.newLine();
            uninstallfile.write("F /usr/lib/methods/dasc.add");
            uninstallfile.newLine();
            uninstallfile.write("F /usr/lib/methods/dasc.cat");
            uninstallfile.newLine();
            uninstallfile.write("F /usr/lib/methods/dasc_uty");
            uninstallfile.newLine();
            uninstallfile.write("F /usr/lib/methods/defdasc");
            uninstallfile.newLine();
            uninstallfile.write("F /usr/lib/methods/readme");
            uninstallfile.newLine();
            uninstallfile.write("F /usr/lib/methods/startdas");
            uninstallfile.newLine();
            uninstallfile.write("F /usr/lib/methods/ucfgdasc");
            uninstallfile.newLine();
            uninstallfile.flush();
          } catch (IOException ex) {
          }
          if ( progressThread.isInterrupted() ) {
            stopthread();
            return;
          }
          componentstatus.setText("installing driver configuration step 3");
          delay(500);
          removeentry("/etc/inittab","ifpa:2345:once:");
          addentry("/etc/inittab","ifpa:2345:once:\""+destination+"bin"+File.separator+"primary\"");
          if ( progressThread.isInterrupted() ) {
            stopthread();
            return;
          }
          removeentry("/etc/inittab","ifsa:2345:once:");
          addentry("/etc/inittab","ifsa:2345:once:\""+destination+"bin"+File.separator+"secondary\"");
          if ( progressThread.isInterrupted() ) {
            stopthread();
            return;
          }
          removeentry("/etc/inittab","ifpc:2345:once:");
          addentry("/etc/inittab","ifpc:2345:once:\""+destination+"bin"+File.separator+"npc\"");
          if ( progressThread.isInterrupted() ) {
            stopthread();
            return;
          }
        }
        // Linux needs no driver; only the three boot entries are replaced.
        if(installfiles.localOsName.startsWith("LINUX")) {
          componentstatus.setText("installing driver configuration");
          delay(500);
          removeentry("/etc/inittab","ifpa:2345:once:");
          addentry("/etc/inittab","ifpa:2345:once:\""+destination+"bin"+File.separator+"primary\"");
          if ( progressThread.isInterrupted() ) {
            stopthread();
            return;
          }
          removeentry("/etc/inittab","ifsa:2345:once:");
          addentry("/etc/inittab","ifsa:2345:once:\""+destination+"bin"+File.separator+"secondary\"");
          if ( progressThread.isInterrupted() ) {
            stopthread();
            return;
          }
          removeentry("/etc/inittab","ifpc:2345:once:");
          addentry("/etc/inittab","ifpc:2345:once:\""+destination+"bin"+File.separator+"npc\"");
          if ( progressThread.isInterrupted() ) {
            stopthread();
            return;
          }
        }
        // the agents are started from inittab, only launcher scripts are generated here
        generateshfile("grm.sh",jvmdir,installfiles.exestr[0]);
        if ( progressThread.isInterrupted() ) {
          stopthread();
          return;
        }
        generateshfile("grem.sh",jvmdir,installfiles.exestr[1]);
        if ( progressThread.isInterrupted() ) {
          stopthread();
          return;
        }
        generateshfile("uninstall.sh",jvmdir,"-cp uninstallshield.jar uninstallshield.Application1 \""+destination+"\"");
        if ( progressThread.isInterrupted() ) {
          stopthread();
          return;
        }
        generateshfile("configure.sh",jvmdir,"-cp configure.jar:installshield.jar configure.Application1 \""+destination+"\"");
        if ( progressThread.isInterrupted() ) {
          stopthread();
          return;
        }
        // The agent binaries are made executable and started at once in the order npc, secondary,
        // primary; kill -1 1 then signals init so it picks up the new entries.
        nativeinstall("chmod +rx \""+destination+"bin"+File.separator+"primary\"");
        nativeinstall("chmod +rx \""+destination+"bin"+File.separator+"secondary\"");
        nativeinstall("chmod +rx \""+destination+"bin"+File.separator+"npc\"");
        nativeinstall("chmod +rx \""+destination+"bin"+File.separator+"rcshell\"");
        nativeinstall("\""+destination+"bin"+File.separator+"npc\"");
        nativeinstall("\""+destination+"bin"+File.separator+"secondary\"");
        nativeinstall("\""+destination+"bin"+File.separator+"primary\"");
        nativeinstall("kill -1 1"); //tell and let inittab re-read file
      }
      // Stop becomes OK and active false, so the next Stop press ends the program without a
      // prompt.
      componentname.setText("Installation has completed.");
      componentstatus.setText("The application installation was successful and it is now ready.");
      stop.setLabel("OK");
      active=false;
    } // end of installhost

    public void interrupt() {
      // These wrappers act on progressThread, the worker, not on the calling thread.
      progressThread.interrupt();
    }

    public void resume() {
      progressThread.resume();
    }

    public void suspend() {
      progressThread.suspend();
    }

    public void run() {
      // Chooses the mode; the host branch is installhost. For a controller, up to two connection
      // attempts are made, the first plain and the second over SSL, showing 50% and then 100%.
      if (isapplet) {
        int rc = 1;
        Device mydev = null;
        while (true) {
          jProgressBar1.setValue(0);
          jProgressBar1.setString("0%");
          componentname.setText("Connecting to Controller");
          int i = 1;
          while (i <= 2) { // trying to connect agent
            componentstatus.setText("trying "+i);
            jProgressBar1.setValue ( i * 100 / 2 );
            jProgressBar1.setString(Integer.toString( i * 100 / 2)+"%" );
            boolean useSsl = (i==1)?false:true;
            try {
              System.out.println("myIp "+agentip+", "+useSsl);
              mydev = new Device(f, agentip, 58632, (byte)4, useSsl);
              boolean pass = false;
              // A refused lock asks for the password again until it works; cancelling throws so
              // the outer catch moves to the next attempt.
              do{
                try {
                  mydev.forceLock(passwd, 0);
                  pass = true;
                }catch (Exception force_ex) {
                  force_ex.printStackTrace();
                  passwd = JOptionPane.showInputDialog(null,"Connect failed! Maybe the password is wrong, input the password again, please." ,"Password",JOptionPane.QUESTION_MESSAGE);
                  if (passwd == null) throw new ConnectException();
                }
              }while (pass == false);
              mydev.initControllerPagesData();
              mydev.initAllDisks();
              rc = 0;
            }catch ( Exception ex) {
              ex.printStackTrace();
              i++;
              continue;
            }
            break;
          }
          // After connecting, reserved space is ensured; creatervs returns 0, 1 or 2 as documented
          // above, and 2 offers a retry in this loop.
          if (rc == 0) { // trying to create reserve space on channel
            jProgressBar1.setString("0%");
            jProgressBar1.setValue ( 0 ) ;
            while(true) {
              rc = creatervs(mydev);
              if (rc == 0) {
                try {
                  mydev.close();
                }catch (Exception ex) {
                }
                Vector filenames = new Vector();
                Vector paths = new Vector();
                // Only entry 0's files are uploaded, which relies on entry 0 being the first box,
                // as it is at level 1. Its archive folder is added to paths even when the box is
                // cleared, but then filenames stays empty, ftpupload returns true at once and the
                // finished message is shown.
                for (int k = 0; k <= 0; k++) {
                  paths.add(installfiles.dir[k]);
                  if (ifinstall[k] == false) continue; //not install
                  for (int j = 0; j < installfiles.whichcontent[k].length; j++) {
                    int m = 0;
                    // Names already listed are skipped, so each file is requested once.
                    for (m = 0 ; m < filenames.size() ; m++ ){
                      if (installfiles.whichcontent[k][j].equals(filenames.get(m)))
                        break;
                    }
                    if (m >= filenames.size()) filenames.add(installfiles.whichcontent[k][j]);
                  }
                }
                // A failed upload ends the worker with OK on Stop, leaving the program running
                // until the user presses it.
                if (!ftpupload(filenames,paths)) {
                  componentname.setText("Upload failed!");
                  stop.setLabel("OK");
                  active=false;
                  break;
                }
                jProgressBar1.setVisible(false);
                componentstatus.setText("You can try to connect the url http://"+agentip+"/index.htm right now");
                componentname.setText("Upload had finished!");
                openUrl.setLabel("Goto Web");
                openUrl.setVisible(true);
                stop.setLabel("OK");
                active=false;
                break;
              }
              if (rc == 1) {
                JOptionPane.showMessageDialog(null, "Controller didn't have any disk to installing GUI tools", "Warning Message Dialog", JOptionPane.ERROR_MESSAGE);
                try {
                  mydev.close();
                } catch ( Exception ex1) {
                }
                System.exit(0);
              }
              if (rc == 2) {
                if(JOptionPane.showConfirmDialog(null, "Controller disk can't be created reserved space, try again?", "Warning Message Dialog", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION){
                  try {
                    mydev.close();
                  } catch ( Exception ex1) {
                  }
                  System.exit(0);
                }
              }
            }
            break;
          }
          // Both attempts failed: Yes ends the program; No asks for a new address and password,
          // prefilled with the old ones, and the outer loop tries again.
          if( JOptionPane.showConfirmDialog(null, "Controller can't be connected!, would you terminate this installation?","Warning Message Dialog", JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
            System.exit(0);
          }else {
            agentip = (String)JOptionPane.showInputDialog(null,"Please input the ip" ,"Controller IP",JOptionPane.PLAIN_MESSAGE ,null,null,agentip);
            passwd = (String)JOptionPane.showInputDialog(null,"Please input the password" ,"Controller Password",JOptionPane.PLAIN_MESSAGE ,null,null,passwd);
          }
        }
      } else {
        installhost();
      }
      // Runs after either mode and hides the copying text.
      f.jTextPane1.setVisible(false);
    }

    /**
     * create reserved space on the first usable disk of the controller
     * @return integer result return 0 for success, 1 for controller have no disk, 2 for create reserved space error
     */
    int creatervs(Device mydev){
      // If any disk already has reserved space nothing is changed. After the scan, disk holds the
      // last element, so an empty list returns 1. Otherwise the first disk with a positive size
      // gets setReservedSpace(false); an exception returns 2, and after a 3-second wait 0 is
      // returned, also when no disk had a positive size.
      ArrayList disks = mydev.dataManager.getEIObjects(DataManager.DISKS);
      Disk disk = null;
      for (Iterator iter = disks.iterator(); iter.hasNext(); ) {
        disk = (Disk) iter.next();
        // reserved space already exists
        if (disk != null && disk.getDiskSize() > 0 && disk.getReservedSpaceSize() > 0) return 0;
      }
      if (disk == null) return 1;
      componentstatus.setText("Creating disk reserved space of channel in Controller");
      try {
        for (Iterator iter = disks.iterator(); iter.hasNext(); ) {
          disk = (Disk) iter.next();
          if (disk != null && disk.getDiskSize() > 0) {
            disk.setReservedSpace(false);
            break;
          }
        }
      } catch (Exception ex) {
        ex.printStackTrace();
        return 2;
      }
      try {
        componentstatus.setText("Please wait for ftp server come lived");
        Thread.sleep(3000);// wait for ftpserver come live
      } catch (Exception ex) {
      }
      return 0;

    }

 /**
  * upload the listed files of the install archive to the controller
 * @param filenames Vector of file names to upload.
 * @param paths Vector of archive directories holding the files.
 * @return boolean, true when successful.
 */
 boolean ftpupload(Vector filenames,Vector paths){
    // An empty list opens nothing and returns true. Otherwise the archive is scanned once and each
    // entry matching a listed name under one of the paths is uploaded under its path-relative
    // name; connection and transfer failures ask to retry or end the program, and any other
    // exception returns false.
    if (filenames.size() == 0) return true;
    ZipInputStream zipfileinstream = null;
    boolean copything = false;
    String fname = null;
    try {
      File zipfile = new File(zipfilename);
      filesize = zipfile.length();
      zipfileinstream = new ZipInputStream(new FileInputStream(zipfile));
	  componentname.setText("Upload the files....");
      Tinyftp tf = new Tinyftp(agentip, "root", passwd);
      while (tf.connect()==false) {
        if( JOptionPane.showConfirmDialog(null, "Ftp server connected  failed!, would you terminate this installation or retry again?","Warning Message Dialog", JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
          System.exit(0);
        }
        tf.close();
      }
      ZipEntry zipentry;
      while (((zipentry = zipfileinstream.getNextEntry())!=null) && ! progressThread.isInterrupted()) {
        copything = false;
        String listed = "";
        int i = 0;
        for (i = 0; i<filenames.size();i++) {
          listed = (String)filenames.get(i);
          for (int j = 0; j <paths.size();j++) {
            if (!zipentry.isDirectory()
                && zipentry.getSize() != -1
                && (listed.endsWith("/*") ? zipentry.getName().toLowerCase().startsWith((paths.get(j)+"/"+listed.substring(0,listed.length()-1)).toLowerCase())
                    : zipentry.getName().equalsIgnoreCase((String)paths.get(j)+"/"+filenames.get(i)))) {
              // replaceFirst treats the path as a regular expression; with path gui, entry
              // gui/help/x.htm is uploaded as help/x.htm.
              fname = zipentry.getName().replaceFirst(paths.get(j)+"/","");
              copything = true;
              break;
            }
          }
          if (copything) break;
        }
        if (copything == false) continue;

	// An empty password is replaced by a single space before the upload starts.
	if(passwd.length()==0) passwd=" ";
        componentstatus.setText(fname + " is uploading");
        jProgressBar1.setValue(0);
        jProgressBar1.setString("0%");

        while ( tf.uploadfile(fname)==false) {
          if( JOptionPane.showConfirmDialog(null, "Ftp file "+zipentry.getName()+" upload "+ " failed!, would you terminate this installation or retry ageint?","Warning Message Dialog", JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
            System.exit(0);
          }
        }
        OutputStream  outdata = tf.getdatasocksrv().getOutputStream();
        long entrySize = zipentry.getSize();
        byte buffer[] = new byte[1024*10];
        long sent = 0;
        // Reads at most 2048 bytes per call and sizes the last read to the remainder, so the
        // stream never reads past this entry. A 5000-byte entry is read as 2048, 2048 and 904
        // bytes. When sent equals entrySize, the data connection is closed and the transfer is
        // checked. Only the first 2048 bytes of the 10 KB buffer are ever used.
        int chunkSize = 1024*2;
        if (entrySize <= 1024*2) chunkSize = (int)entrySize;
        else chunkSize = 1024*2;
        long readsize;
        while ( ((readsize = zipfileinstream.read(buffer, 0, chunkSize))!=-1) ) {
          sent += readsize;
          if ((entrySize - sent) <= 1024*2) {
            chunkSize = (int)(entrySize - sent);
          } else chunkSize = 1024*2;
          jProgressBar1.setString(Integer.toString( (int) (100 * sent / entrySize)) + "%");
          jProgressBar1.setValue ( (int) (100 * sent/ entrySize) ) ;
          outdata.write(buffer, 0, (int)readsize);
          outdata.flush();
          if ( sent !=entrySize )continue;
          jProgressBar1.setValue ( 100 ) ;
          jProgressBar1.setString("100%");
          outdata.close();
          outdata = null;
          buffer = null;
          tf.closedata();
          // checkfinished confirms the server completed the transfer; a refusal offers to end the
          // program, otherwise the next entry follows.
          if (!tf.checkfinished()) {
            if( JOptionPane.showConfirmDialog(null, "Ftp file "+filenames.get(i)+" failed!, would you terminate this installation or retry ageint?","Warning Message Dialog", JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
              System.exit(0);
            }
          }
          break;
        }

        // A stop request closes the worker through stopthread and leaves the scan.
        if (progressThread.isInterrupted()) {
          stopthread();
          break;
        }
      }
    //start customise file
      String localname = "customize.sets";
      // customize.sets from the working directory is uploaded under the same name after the
      // archive files; failures here are only printed.
      if (new File(localname).isFile()) {
          try {
            FileInputStream fin = new FileInputStream(localname);
			while ( tf.uploadfile(localname) == false) {
                          if( JOptionPane.showConfirmDialog(null, "Ftp file "+localname+" upload "+ " failed!, would you terminate this installation or retry ageint?","Warning Message Dialog", JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
                            System.exit(0);
                          }
                        }
			OutputStream fout = tf.getdatasocksrv().getOutputStream();
            byte[] buffers = new byte[1024];
            int count = 0;
            while ((count = fin.read( buffers )) != -1) {
				fout.write(buffers,0,count);
				fout.flush();
			}
            fin.close();
            fout.close();
			fout = null;
            buffers =null;
            tf.closedata();
          } catch (Exception ex) {
            System.err.println("Tool::copyCustomeFile-Exception"+ex.toString());
          }
      }

      //end customise file
      tf.close();
	  return true;
    } catch (Exception ex) {
      return false;
    }
  }// end of ftpupload
  } // end class installprocess

  /**
   * Undoes a host install by replaying uninst.isu from a directory on its own thread: services or
   * boot entries are removed first, then each log line is acted on in file order, then the log is
   * deleted and the program ends.
   */
  class uninstallprocess implements Runnable
  {
    /**
     * Used with the summed line lengths to compute the rollback percentage.
     */
    long filesize; // size of the uninstall log
    long progressnumber = 0;
    BufferedReader uninstallfile = null;

    public Thread progressThread;
    boolean active=true;
    Frame1 frame1;
    String destination;
    String localOsName;

    /**
     * The log length is taken before reading, for the progress ratio. If the log cannot be opened,
     * no thread starts.
     */
    public uninstallprocess(Frame1 frame,String mydir) {
      localOsName = System.getProperty("os.name").toUpperCase();
      destination = mydir; // destination uninstall directory
      frame1 = frame;
      while (progressThread!=null && progressThread.isAlive()) {
        try {
          Thread.sleep(100);
        } catch (Exception e) {
          e.printStackTrace();
          return;
        }
      }
      try {
        File logfile = new File(destination + File.separator + "uninst.isu");
        filesize = logfile.length();
        uninstallfile = new BufferedReader(new FileReader(destination + File.separator + "uninst.isu"));
      } catch  (IOException ex) {
        ex.printStackTrace();
        return;
      }
      progressThread = new Thread(this);
      progressThread.start();
    }
    void delRegistryKey(InforTrend_2 str,String SubKey){
      // Deletes a registry key through the native helper; the result is not checked.
      str.DeleteKey(SubKey);
    }
    void removeentry(String filename,String includestr) {
    // Same substring-based line removal as the install worker's removeentry, through a temporary
    // copy and cp -f.
    try {
      new File("/tmp").mkdir();
      LineNumberReader input  = new LineNumberReader(new FileReader(filename));
      File tab = File.createTempFile(".infortrenddevlink", ".tab", new File("/tmp"));
      BufferedWriter output = new BufferedWriter(new FileWriter(tab));
      String buffer = null;
      while ((buffer = input.readLine()) != null) {
        if (buffer.indexOf(includestr)>=0) continue;
        output.write(buffer);
        output.newLine();
        output.flush();
      }
      input.close();
      output.close();
      nativeinstall("cp -f "+tab+" "+filename);
      tab.delete();
    } catch (IOException ex) {
    }
    }

    void delay(int t) {
      try {
        Thread.currentThread().sleep(t);// chill for a while
      } catch (InterruptedException e) {
      }
    }
    /**
     * Same shell execution as the install worker: /bin/sh -c outside Windows, output read up to
     * 100 bytes and dropped.
     */
    void nativeinstall(String cmd) {
      String outputString = null;
      try {
        Process p = localOsName.startsWith("WIN") ? Runtime.getRuntime().exec(cmd)
            : Runtime.getRuntime().exec(new String[] {"/bin/sh", "-c", cmd});
        p.waitFor();
        DataInputStream dis = new DataInputStream(p.getInputStream());
        byte[] b = new byte[100]; //max 100bytes read
        dis.read(b);
        outputString = new String(b); //convert byte to string
        outputString = outputString.trim(); //strip off extra spaces
        p.destroy();
        p=null;
      } catch (java.io.IOException e) {
        System.err.println("IOException found");
      } catch (java.lang.SecurityException e) {
        System.err.println("securityException");
      } catch (java.lang.InterruptedException e) {
        System.err.println("InterruptedException ("+outputString+")");
      } catch (NumberFormatException e) {
        System.err.println("NumberFormatException e");
      }
    }
    public void run() {
      // Windows stops and deletes the two services by fixed names, which must match entries 1 and
      // 2 of the component table. Unix removes the boot entries with the same prefixes the install
      // wrote for each system, then kills the agents.
      try {
        if (localOsName.startsWith("WIN")) { // delete win service
          InforTrend_2 str = new InforTrend_2();
          str.DoStopSvc("RAID-Agent");
          str.DoStopSvc("Root-Agent");
          str.DelSvc("RAID-Agent");
          str.DelSvc("Root-Agent");
        } else {
          if (localOsName.startsWith("LINUX")) {
            removeentry("/etc/inittab","ifpa:2345:once:");
            removeentry("/etc/inittab","ifsa:2345:once:");
            removeentry("/etc/inittab","ifpc:2345:once:");
          }
          if(localOsName.startsWith("AIX")) {
            removeentry("/etc/inittab","ifpa:2345:once:");
            removeentry("/etc/inittab","ifsa:2345:once:");
            removeentry("/etc/inittab","ifpc:2345:once:");
          }
          if (localOsName.startsWith("SUNOS")) {
            removeentry("/etc/inittab","pa:2345:once:");
            removeentry("/etc/inittab","sa:2345:once:");
            removeentry("/etc/inittab","pc:2345:once:");
          }
          // The backticks run ps through the shell and hand its matching lines to kill -9.
          nativeinstall("kill -9 `ps -e|grep primary`");
          nativeinstall("kill -9 `ps -e|grep secondar`");
          nativeinstall("kill -9 `ps -e|grep npc`");
        }
        frame1.jProgressBar1.setVisible(true);
        String line;
        while ((line = uninstallfile.readLine())!=null) {
          // Lines whose second character is not a space are ignored, so only the letter, space,
          // target form is acted on.
          if (line.charAt(1) != ' ') continue;
          // Progress counts line lengths without line ends, so it stays below the file size and
          // 100% is set after the loop. Example: a 1,000-byte log of 20 lines with 49 characters
          // each reaches 98%.
          progressnumber += line.length();
          // Files, links and directories are all removed with File.delete, which fails on a
          // directory that is not empty yet.
          if (line.charAt(0)=='F' || line.charAt(0)=='L' || line.charAt(0)=='D') {
            new File(line.substring(2)).delete(); // remove file
          }
          if (line.charAt(0)=='K') {
            InforTrend_2 str = new InforTrend_2();
            delRegistryKey(str,line.substring(2)); // remove registry key
          }
          if (line.charAt(0)=='R') {
            nativeinstall(line.substring(2));
          }
          frame1.jProgressBar1.setValue ( (int) (progressnumber * 100/ filesize ) );
          frame1.jProgressBar1.setString(Integer.toString( (int) (progressnumber * 100 / filesize))+"%" );
          delay(50);
        }
        active=true;
        frame1.jProgressBar1.setString("100%");
        frame1.jProgressBar1.setValue ( 100 );
        uninstallfile.close();
      } catch (IOException ex) {
        active=true;
      }
      // The log is deleted and the program ends even when reading it failed.
      new File(destination + File.separator + "uninst.isu").delete();
      JOptionPane.showMessageDialog(frame1, "Uninstall Successful", "Uninstall Message",
                                    JOptionPane.PLAIN_MESSAGE );
      System.exit(0);
      active=false;
    }
  } // end class uninstallprocess


  /**
   * Parallel arrays describe the components by index, so each array needs one slot per component
   * in the same order; index positions are also used directly elsewhere, 0 for shortcuts, 1 and 2
   * for services, 4 and 5 for system files and drivers.
   */
  class installcomponentslist
  {
    // component name list, you have to insert here after you have added any component
    String[] which = { "RAID-Watch",
                     "RAID-Agent",
                     "Root-Agent",
                     "Configuration-Client",
                     "System-files",
                     "Sun/Solaris/AIX Drivers"};
    // initial description
    String[] desc = {"RAID Management Tool",
                   "RAID Agent",
                   "Centralized management agent",
                   "Configuration Client",
                   "System require files",
                   "Drivers for Sun ,Solaris or AIX"};
    // file list for each component
    String[][] whichcontent = {
                               {"velteVan.jar",".keystore", ".java.policy","index.htm","jh.jar","IftHelp.jar","RaidHelp.ini","ssl.jar", "ssl.htm", "help/*"},
                               {"JavaService.exe","newAgent.jar","agent.ico","agent_cer.pem","IFTNRC.dll"},
                               {"JavaService.exe","Jnpc.jar","agent.ico","IFTNPC.dll"},
                               {"JnpcClient.jar","icon.ico","jh.jar","IftHelp.jar"},
                               {"uninstallshield.jar","IFTNative.dll","icon1.ico","icon2.ico","icon3.ico","icon4.ico","icon5.ico","icon6.ico","uninstallshield.cab"},
                               {"dasc.ori","dasc.con","cfgdasc.ori","dasc.add","dasc.cat","dasc_uty.ori","defdasc.ori","readme.ori","startdas.ori","ucfgdasc.ori"}
                             };
    // component level: a component is listed when abs(level) <= the chosen install level,
    // a component with level <= 0 can not be deselected
    int[] level = {1,2,-3,3,0,1};
    /**
     * Archive folder holding each component's files; the constructor replaces the folders of
     * entries 1, 2 and 4 per system.
     */
    String dir[]       = {"gui","agents/win","npc/win2k","gui","sys","driver"};
    /**
     * Subfolder of the install directory for each component; empty means the install directory
     * itself.
     */
    String installdir[]= {"","bin","bin","","","driver"};
    /**
     * Entries 4 and 5 start true; installhost sets the others when they are installed.
     */
    boolean[] select = {false,false,false,false,true,true}; // set during installation
    char[] platform = {'c','c','c','c','c','s'}; // if 's' means sun only
    /**
     * Launch arguments for the shortcuts and Unix scripts; iconstr holds settings keys naming each
     * shortcut's icon.
     */
    String[] exestr  = { "-classpath \"velteVan.jar;jh.jar\" veltevan.MainApp",
                         "",
                         "",
                         "-classpath \"JnpcClient.jar;jh.jar\" JnpcClient.Application1",
                         "",
                         ""};
    String[] iconstr = { "RAIDWatch-icon",
                         "",
                         "",
                         "Configure-icon",
                         "",
                         ""};
    /**
     * Upper-cased os.name; every platform test here and in the worker uses startsWith on it.
     */
    String localOsName;
    String localOsVersion;
    String localCpu;
    int CpuBits;
    int howmany = 1;

    public installcomponentslist() {
      // Reads the system properties once. On SunOS it asks /usr/bin/isainfo -b for the word size,
      // and any failure, including output that is not a number, leaves 32.
      localOsName = System.getProperty("os.name").toUpperCase();
      localOsVersion = System.getProperty("os.version").toUpperCase();
      localCpu = System.getProperty("os.arch");
      if (localOsName.startsWith("SUNOS")) {
        // get cpu bits 32 or 64
        CpuBits = 32;
        File f = new File("/usr/bin/isainfo");
        String outputString = null;
        if ( f.exists() == true) {
          try {
            String cmd = f.getAbsolutePath() + " -b";
            Process p = Runtime.getRuntime().exec(cmd);
            p.waitFor();
            DataInputStream dis = new DataInputStream(p.getInputStream());
            byte[] b = new byte[100]; //max 100bytes read
            dis.read(b);
            outputString = new String(b); //convert byte to string
            outputString = outputString.trim(); //strip off extra spaces
            CpuBits = Integer.parseInt(outputString);
            p.destroy();
            p=null;
          } catch (java.io.IOException e) {
            System.err.println("IOException found");
            CpuBits = 32;
          } catch (java.lang.SecurityException e) {
            System.err.println("securityException");
            CpuBits = 32;
          } catch (java.lang.InterruptedException e) {
            System.err.println("InterruptedException ("+outputString+")");
            CpuBits = 32;
          } catch (NumberFormatException e) {
            System.err.println("NumberFormatException e");
            CpuBits = 32;
          }
        }
      } else CpuBits = 32;
      // now change installcomponentslist according to environment
      if (localOsName.startsWith("AIX")) {
        // AIX gets ppc folders, and dir[4] gains a subfolder, giving sys/aix.ppc with the platform
        // separator.
        dir[1] = "agents/aix.ppc";
        dir[2] = "npc/aix.ppc";
        dir[4] += File.separator + "aix.ppc";
      }
      // Example: SunOS 5.8 on sparc with isainfo reporting 64 gives agents/sol.spc.64,
      // npc/sol.spc.64 and sys/sol8.spc.64.
      if (localOsName.startsWith("SUNOS")) {
        if (localCpu.compareToIgnoreCase("sparc")==0) {
          dir[1] = "agents/sol.spc."+CpuBits;
          dir[2] = "npc/sol.spc."+CpuBits;
          if (localOsVersion.startsWith("5.7"))
            dir[4] += File.separator + "sol7.spc."+CpuBits;
          if ( localOsVersion.startsWith("5.8") || localOsVersion.startsWith("5.9"))
            dir[4] += File.separator + "sol8.spc."+CpuBits;
        }
      // The x86 branch sits inside the SunOS block, so it applies only on SunOS.
      if (localCpu.compareToIgnoreCase("x86")==0) {
        dir[1] = "agents/sol.x86";
        dir[2] = "npc/sol.x86";
        if (localOsVersion.startsWith("5.7"))
          dir[4] += File.separator + "sol7.x86."+CpuBits;
        if ( localOsVersion.startsWith("5.8") || localOsVersion.startsWith("5.9"))
          dir[4] += File.separator + "sol8.x86."+CpuBits;
      }
      }
      if (localOsName.startsWith("LINUX")) {
        dir[1] = "agents/linux.x86";
        dir[2] = "npc/linux.x86";
      }
      if (localOsName.startsWith("WIN")) {
        if (localOsVersion.startsWith("5")) {
          dir[2] = "npc/win2k";
        }
      }
      // Blank names never match: an exact match would need the entry path to end in a slash, which
      // only directory entries do, and those are skipped.
      if (!localOsName.startsWith("WIN")) { // unix file names
        whichcontent[1][0] = "primary";
        whichcontent[1][1] = "secondary";
        whichcontent[1][2] = "rcshell";
        whichcontent[1][3] = "rerrmsg.dll";
        whichcontent[1][4] = "";
        whichcontent[2][0] = "npc";
        whichcontent[2][1] = "faxfont.bin";
        whichcontent[4][0] = "uninstallshield.jar";
        whichcontent[4][1] = "configure.jar";
        whichcontent[4][2] = "";
        whichcontent[4][3] = "";
        whichcontent[4][4] = "";
        whichcontent[4][5] = "";
        whichcontent[4][6] = "";
        whichcontent[4][7] = "";
        whichcontent[4][8] = "";
        
        // Classpaths in exestr use ';' for Windows. Unix needs ':', giving for example
        // "velteVan.jar:jh.jar".
        for (int i=0; i<exestr.length; i++) {
          exestr[i] = exestr[i].replace(';',':');
        }
      }
    }
  } // end class installcomponentslist
}

/**
 * Each adapter class below forwards one AWT event to the Frame1 method named in its own name,
 * holding the frame in a final field; this one forwards closing to a handler that does nothing.
 */
class Frame1_this_windowAdapter
    extends java.awt.event.WindowAdapter {
  private final Frame1 adaptee;
  Frame1_this_windowAdapter(Frame1 adaptee) {
    this.adaptee = adaptee;
  }

  public void windowClosing(WindowEvent e) {
    adaptee.this_windowClosing(e);
  }
}

/**
 * Forwards Next clicks, which drive the page sequence and start the install.
 */
class Frame1_Next_actionAdapter
    implements java.awt.event.ActionListener {
  private final Frame1 adaptee;
  Frame1_Next_actionAdapter(Frame1 adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.Next_actionPerformed(e);
  }
}

class Frame1_openUrl_actionAdapter
    implements java.awt.event.ActionListener {
  private final Frame1 adaptee;
  Frame1_openUrl_actionAdapter(Frame1 adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.openUrl_actionPerformed(e);
  }
}

/**
 * Forwards Stop clicks to Exit through stop_actionPerformed.
 */
class Frame1_stop_actionAdapter
    implements java.awt.event.ActionListener {
  private final Frame1 adaptee;
  Frame1_stop_actionAdapter(Frame1 adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.stop_actionPerformed(e);
  }
}

class Frame1_Back_actionAdapter
    implements java.awt.event.ActionListener {
  private final Frame1 adaptee;
  Frame1_Back_actionAdapter(Frame1 adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.Back_actionPerformed(e);
  }
}

/**
 * Forwards key presses in the directory field so theinstalldir follows it.
 */
class Frame1_installdir_keyAdapter
    extends java.awt.event.KeyAdapter {
  private final Frame1 adaptee;
  Frame1_installdir_keyAdapter(Frame1 adaptee) {
    this.adaptee = adaptee;
  }

  public void keyPressed(KeyEvent e) {
    adaptee.installdir_keyPressed(e);
  }
}

class Frame1_Browser_mouseAdapter
    extends java.awt.event.MouseAdapter {
  private final Frame1 adaptee;
  Frame1_Browser_mouseAdapter(Frame1 adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {
    adaptee.Browser_mouseClicked(e);
  }
}

/**
 * Forwards clicks on the component list so the description label is updated.
 */
class Frame1_checkboxlist1_mouseAdapter
    extends java.awt.event.MouseAdapter {
  private final Frame1 adaptee;
  Frame1_checkboxlist1_mouseAdapter(Frame1 adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e) {
    adaptee.checkboxlist1_mouseClicked(e);
  }
}

class Frame1_txtCmSip_actionAdapter
    implements java.awt.event.ActionListener {
  private final Frame1 adaptee;
  Frame1_txtCmSip_actionAdapter(Frame1 adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.txtCmSip_actionPerformed(e);
  }
}

class Frame1_txtCmMip_actionAdapter
    implements java.awt.event.ActionListener {
  private final Frame1 adaptee;
  Frame1_txtCmMip_actionAdapter(Frame1 adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.txtCmMip_actionPerformed(e);
  }
}
