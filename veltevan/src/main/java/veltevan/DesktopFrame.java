/*
 * Builds the application's top-level Swing window: a maximized JFrame whose content pane is a
 * JDesktopPane driven by a DesktopMgr, with System, Window, Language and Help menus labelled from
 * language tables. Each constructor calls initProperty before jbInit, because jbInit reads every
 * label through getProperty and every icon through getImageIcon, and initProperty also fills
 * MainFrame's shared static colors. Internal frames added through addMainFrame or addLogFrame go
 * onto the desktop, into allFrames and into the Window menu, and removeWinMenu takes the menu item
 * out again. Help is wired from a custom ini with a bundled fallback, and closing the window ends
 * the JVM. Small adapter classes forward menu actions to the frame's package-private handlers.
 */
package veltevan;

import helpUtil.IftHelp;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import veltevan.message.EventOption;
import veltevan.message.RootAgentLogDialog;

import tool.UnicodeProperties;

public class DesktopFrame extends JFrame
{
	/**
	 * customHelp holds the help ini read from the working directory or the codebase host, and
	 * defaultHelp holds the copy bundled beside this class; loadCustomHelp(String) checks the
	 * first and then the second for each key.
	 */
	UnicodeProperties customHelp = new UnicodeProperties(); // helpfile custmize
	UnicodeProperties defaultHelp = new UnicodeProperties(); // helpfile custmize
	IftHelp helpObj = new IftHelp();

	/**
	 * getProperty reads lang first and langDef second; after a successful load in initProperty or
	 * setLanguage both fields refer to the same table.
	 */
	public UnicodeProperties lang = new UnicodeProperties();
	public UnicodeProperties langDef = new UnicodeProperties();

	/**
	 * sets comes from customize.sets, read from a file or the codebase host; if that load fails it
	 * becomes the very setsDef object loaded from the bundled default.sets; getSets and
	 * getImageIcon try sets first and setsDef second.
	 */
	public Properties sets = new Properties();
	public Properties setsDef = new Properties();

	JMenuBar sysMenuBar = new JMenuBar();
	JMenu sysMenu = new JMenu();
	JMenuItem openHostMenuItem = new JMenuItem();
	JMenuItem extMenuItem = new JMenuItem();
	JMenu winMenu = new JMenu();
	JMenu helpMenu = new JMenu();
	JMenuItem aboutMenuItem = new JMenuItem();
	JMenuItem whatMenuItem = new JMenuItem();
	JMenuItem topicMenuItem = new JMenuItem();

	public JDesktopPane deskPane;

	DesktopMgr deskMgr;
	JMenuItem nextWinMenuItem = new JMenuItem();
	JMenuItem tileWinMenuItem = new JMenuItem();
	JMenuItem casWinMenuItem = new JMenuItem();
	JMenuItem hideWinMenuItem = new JMenuItem();
	JMenuItem closeWinMenuItem = new JMenuItem();


	public EventOption evtOp;
	public LdOpSetting chkLdOp;

	/**
	 * allFrames receives each frame added through addMainFrame or addLogFrame; frameMenu maps each
	 * such frame to its Window-menu item so removeWinMenu can find it.
	 */
	public ArrayList allFrames = new ArrayList();
	HashMap frameMenu = new HashMap();

	/**
	 * isApplet makes settings and the help ini load from the codebase host over HTTP and hides two
	 * Help items; codebase is that base address as passed to the constructor.
	 */
	boolean isApplet = false;
	String codebase = "";

	/**
	 * Subfolder under gif/ that getImageIcon searches; being static, it is shared by every
	 * instance.
	 */
	public static String theme = "default_theme";

	/**
	 * These constants index language: 0 selects english.lang, 1 chinese.lang, 2 japan.lang;
	 * langType picks the file that initProperty and setLanguage load.
	 */
	static final int ENGLISH_LANG = 0;
	static final int CHINESE_LANG = 1;
	static final int JAPAN_LANG = 2;
	int langType = ENGLISH_LANG;

	String language[] = new String[] { "english.lang", "chinese.lang", "japan.lang" };

	HashMap main2Childs = new HashMap();
	HashMap comp2String = new HashMap();

	JMenu langMenu = new JMenu();
	JMenuItem langChineseMenuItem = new JMenuItem();
	JMenuItem langEnglishMenuItem = new JMenuItem();
	JMenuItem langJapanMenuItem = new JMenuItem();

	/**
	 * Sets up properties, desktop, menus and help, but neither shows the frame nor opens a login
	 * dialog; any exception is printed and leaves the frame only partly built.
	 */
	public DesktopFrame(String codeBase)
	{
		codebase = codeBase;
		try {
			initProperty();
			deskPane = new JDesktopPane();
			setContentPane(deskPane);
			deskMgr = new DesktopMgr(this);
			deskPane.setDesktopManager(deskMgr);
			jbInit();
			initHelp();
		}
		catch ( Exception ex ) {
			ex.printStackTrace();
		}//try
	}//construction

	/**
	 * Shows the frame and opens the codebase-aware LoginDialog, but never calls initHelp, so no
	 * help set is loaded and the help listeners are not attached.
	 */
	public DesktopFrame( boolean isApplet, String codeBase)
	{
		this.isApplet = isApplet;
		codebase = codeBase;
		try {
			initProperty();
			deskPane = new JDesktopPane();
			setContentPane(deskPane);
			deskMgr = new DesktopMgr(this);
			deskPane.setDesktopManager(deskMgr);
			jbInit();
			setVisible(true);
			new LoginDialog(this, getProperty("mainFrameUserLoginDialogTitle"), true, codeBase);
		}
		catch ( Exception ex ) {
			ex.printStackTrace();
		}//try
	}

	/**
	 * Like the codebase constructor, but also shows the frame and creates the EventOption before
	 * opening the login dialog; only this constructor assigns evtOp.
	 */
	public DesktopFrame()
	{
		try {
			initProperty();
			deskPane = new JDesktopPane();
			setContentPane(deskPane);
			deskMgr = new DesktopMgr(this);
			deskPane.setDesktopManager(deskMgr);
			jbInit();
			initHelp();
			setVisible(true);
			evtOp = new EventOption(this);
			new LoginDialog(this, getProperty("mainFrameUserLoginDialogTitle"), true);
		}
		catch ( Exception ex ) {
			ex.printStackTrace();
		}//try
	}

	/**
	 * Reads labels through getProperty and icons through getImageIcon, so lang and sets must
	 * already be loaded; isApplet must also be set beforehand because it decides which Help items
	 * are added.
	 */
	void jbInit() throws Exception
	{
		// The frame is sized to the screen first because the background label below takes its
		// bounds from getSize.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(screenSize);
		setTitle(getProperty("mainFrameTitle"));
		setIconImage(getImageIcon("mainFrameIcon").getImage());
		// Window events must be enabled so processWindowEvent receives WINDOW_CLOSING and can
		// exit.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

		setJMenuBar(sysMenuBar);
		setExtendedState(JFrame.MAXIMIZED_BOTH);

		sysMenu.setText(getProperty("menuSystem"));
		extMenuItem.setText(getProperty("menuSysExit"));
		openHostMenuItem.setText(getProperty("menuSysOpenHost"));

		openHostMenuItem.addActionListener(new DesktopFrame_openHostMenuItem_actionAdapter(this));
		extMenuItem.addActionListener(new DesktopFrame_extMenuItem_actionAdapter(this));
		sysMenu.add(openHostMenuItem);
		sysMenu.addSeparator();
		sysMenu.add(extMenuItem);

		winMenu.setText(getProperty("menuWindow")); // window menu
		nextWinMenuItem.setText(getProperty("menuWinNext"));
		nextWinMenuItem.addActionListener(new DesktopFrame_nextWinMenuItem_actionAdapter(this));
		tileWinMenuItem.setText(getProperty("menuWinTile"));
		tileWinMenuItem.addActionListener(new DesktopFrame_tileWinMenuItem_actionAdapter(this));
		casWinMenuItem.setText(getProperty("menuWinCascade"));
		casWinMenuItem.addActionListener(new DesktopFrame_casWinMenuItem_actionAdapter(this));
		hideWinMenuItem.setText(getProperty("menuWinHide"));
		hideWinMenuItem.addActionListener(new DesktopFrame_hideWinMenuItem_actionAdapter(this));
		closeWinMenuItem.setText(getProperty("menuWinClose"));
		closeWinMenuItem.addActionListener(new DesktopFrame_closeWinMenuItem_actionAdapter(this));

		winMenu.add(nextWinMenuItem);
		winMenu.add(tileWinMenuItem);
		winMenu.add(casWinMenuItem);
		winMenu.add(hideWinMenuItem);
		winMenu.add(closeWinMenuItem);
		// This separator ends the fixed items; addWinMenu appends one item per internal frame
		// after it.
		winMenu.addSeparator();


		//--- LANGUAGE MENU
		{
			// The language items only call setLanguage, which replaces the tables read by later
			// getProperty calls; text already set on components keeps its value.
			langMenu.setText( getProperty("languageMenu") );
			langChineseMenuItem.setText( getProperty("chineseMenuItem") );
			langEnglishMenuItem.setText( getProperty("englishMenuItem") );
			langJapanMenuItem.setText( getProperty("japanMenuItem") );

			langMenu.add(langEnglishMenuItem);
			langMenu.add(langChineseMenuItem);
			langMenu.add(langJapanMenuItem);

			// english menu
			langEnglishMenuItem.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					setLanguage(ENGLISH_LANG);
				}
			});

			// chinese menu
			langChineseMenuItem.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					setLanguage(CHINESE_LANG);
					System.out.println("jdoe:" + DesktopFrame.this.getProperty("menuSystem"));
					System.out.println("jdoe:" + DesktopFrame.this.getProperty("menuSysLogout"));
				}
			});

			langJapanMenuItem.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					setLanguage(JAPAN_LANG);
				}
			});

		}


		aboutMenuItem.addActionListener(new DesktopFrame_aboutMenuItem_actionAdapter(this));
		topicMenuItem.addActionListener(new DesktopFrame_topicMenuItem_actionAdapter(this));

		helpMenu.setText( getProperty("menuHelp") );
		aboutMenuItem.setText( getProperty("menuAbout") );
		whatMenuItem.setText( getProperty("menuWhat") );
		topicMenuItem.setText( getProperty("memuHelpTopic") );
		helpMenu.add(aboutMenuItem);
		// In applet mode only About is offered; the What's-this and Topic items are left out.
		if ( !isApplet ) {
			helpMenu.add(whatMenuItem);
			helpMenu.add(topicMenuItem);
		}
		// menu add
		sysMenuBar.add(sysMenu);
		sysMenuBar.add(winMenu);
		sysMenuBar.add(langMenu);
		sysMenuBar.add(helpMenu);

		// The background image sits on layer Integer.MIN_VALUE, the lowest possible, so every
		// internal frame added on a higher layer draws over it.
		JLabel back = new JLabel(getImageIcon("desktopbackground"));
		back.setBounds(0, 0, this.getSize().width, this.getSize().height);
		deskPane.add(back, new Integer(Integer.MIN_VALUE));
		deskPane.setBackground(Color.WHITE);
		this.setBackground(Color.WHITE);

	}


	/* ---------- Help System Routine ---------------------------------------------- */

	//------- helpfile
	boolean initHelp()
	{
		// helpfile custmize
		try {
			// In applet mode, removing "http:" and every slash from the lower-cased codebase
			// leaves the host part (for example, a codebase holding only scheme and host becomes
			// just the host name), and the file is requested from that server's root.
			if ( isApplet )
				customHelp.load( (new URL("http",codebase.toLowerCase().replaceAll("http:", "").replaceAll("/", ""),
										  "/RaidHelp.ini")).openStream() );
			else
				loadCustomIni(customHelp, defaultHelp,"RaidHelp.ini",null);
		}
		catch ( Exception e ) {
			// loadCustomIni catches its own errors, so this fallback mostly runs when the applet
			// fetch fails; the RaidHelp.ini bundled beside this class is then loaded into
			// customHelp.
			System.err.println("customize-help file not found, using default setting");
			try {
				customHelp.load( DesktopFrame.class.getResourceAsStream("RaidHelp.ini"));
			}
			catch ( Exception ex ) {
				ex.printStackTrace();
			}
		}

		//----- Help
		String helpsetURL = null;
		// For applets, every #CODEBASE# in the template URL is replaced with the codebase string;
		// locally, helpFileURL is used as stored.
		if ( isApplet )
			helpsetURL = loadCustomHelp("helpAppletURL").replaceAll("#CODEBASE#", codebase);
		else
			helpsetURL = loadCustomHelp("helpFileURL");

		System.out.println("HS URL: " + helpsetURL );
		// A negative result from initialize means the help set did not load, and then none of the
		// help bindings below are made.
		if( helpObj.initialize( helpsetURL ) < 0 ) {
			System.err.println("Initial Help failed: file "+ loadCustomHelp("helpFile") );
		}
		else {
			// Only on success are the What's-this listener, the help key on the root pane, the
			// menu bar's help ID and the Topic item's help bound, each using an ID read from the
			// help ini.
			whatMenuItem.addActionListener( helpObj.DisplayHelpAfterTracking( IftHelp.SECONDARY_WINDOW ,null) );
			helpObj.getHelpBroker().enableHelpKey(getRootPane(), loadCustomHelp("helpIndexHTMLpage") , null);
			IftHelp.setHelpIDString( sysMenuBar, loadCustomHelp("guiMenubar") );
			//------ Help topic
			helpObj.getHelpBroker().enableHelpOnButton(topicMenuItem , loadCustomHelp("helpIndexHTMLpage"), null);

		}
		// Returns true whether or not help loaded; failures show only on the console.
		return true;
	}

	/**
	 * This form checks customHelp alone and returns defaultStr when the key is absent or
	 * customHelp is null; it never consults defaultHelp.
	 */
	public String loadCustomHelp(String strKey, String defaultStr ) {
		String str = null;

		if(customHelp != null)
			str = customHelp.getProperty(strKey);

		if(str == null) //load absoulute default
			str = defaultStr;
		return str;
	}

	/**
	 * Looks the key up in customHelp and falls back to defaultHelp's value for the same key.
	 */
	public String loadCustomHelp(String strKey) {
		return customHelp.getProperty(strKey, defaultHelp.getProperty(strKey));
	}

	/**
	 * string is a key into the help ini, not the help ID itself; the ID is assigned only if the
	 * help set loaded.
	 */
	public void setHelpId( Component component, String string ) {
		// set reload helpID
		if( helpObj.isLoadSucceeded() ) {
			IftHelp.setHelpIDString(component, loadCustomHelp( string ) );
		}//if
	}//setHelpId


	/**
	 * Loads the language table and default settings from class resources, then the custom
	 * settings, then builds MainFrame's static colors from them, and finally creates the
	 * LdOpSetting.
	 */
	public void initProperty()
	{

		//----- langrage -------------------------------------------------
		try {
			// The language file is chosen by langType, which is ENGLISH_LANG at construction; lang
			// then shares langDef's object.
			langDef.load( DesktopFrame.class.getResourceAsStream( language[langType] ) );
			setsDef.load( DesktopFrame.class.getResourceAsStream( "default.sets" ));
			lang = langDef;
		}
		catch (Exception ex) {
			ex.printStackTrace();

		}//try

		//------ sets --------------------------------------------------
		try {
			// Applets read customize.sets from the codebase server root in the same way as the
			// help ini; otherwise the file is read from the current working directory.
			if ( isApplet )
				sets.load( (new URL("http",codebase.toLowerCase().replaceAll("http:", "").replaceAll("/", ""),
									"/customize.sets")).openStream() );
			else
				try ( InputStream in = new FileInputStream(new java.io.File("customize.sets")) ) { sets.load(in); }
		}
		catch ( Exception ex ) {
			System.out.println("customized-set file not found, use default sets." );
			// After this, sets and setsDef are the same object, so both lookups in getSets hit one
			// table.
			sets = setsDef;
		}

		//------ color setting --------------------------------------------------

		MainFrame.mainBackground = new Color( (Integer.parseInt( getSets("mainBackgroundColor_R")) ),
											  (Integer.parseInt( getSets("mainBackgroundColor_G")) ),
											  (Integer.parseInt( getSets("mainBackgroundColor_B")) ) );

		// Each color is built from three _R, _G and _B entries parsed as ints; a missing key
		// returns "no-defined", parseInt throws, and the constructor's catch stops setup before
		// the desktop pane is created. A value outside 0 to 255 makes the Color constructor throw
		// in the same way.
		MainFrame.secondBackground = new Color( (Integer.parseInt( getSets("secondBackgroundColor_R")) ),
												(Integer.parseInt( getSets("secondBackgroundColor_G")) ),
												(Integer.parseInt( getSets("secondBackgroundColor_B")) ) );


		MainFrame.mainForeground = new Color( (Integer.parseInt( getSets("mainForegroundColor_R")) ),
											  (Integer.parseInt( getSets("mainForegroundColor_G")) ),
											  (Integer.parseInt( getSets("mainForegroundColor_B")) ) );

		MainFrame.buttonColor = new Color( (Integer.parseInt( getSets("buttonColor_R")) ),
										   (Integer.parseInt( getSets("buttonColor_G")) ),
										   (Integer.parseInt( getSets("buttonColor_B")) ) );

		MainFrame.selectedBackground = new Color( (Integer.parseInt( getSets("SelectedBackgroundColor_R")) ),
												  (Integer.parseInt( getSets("SelectedBackgroundColor_G")) ),
												  (Integer.parseInt( getSets("SelectedBackgroundColor_B")) ) );

		MainFrame.selectedForeground = new Color( (Integer.parseInt( getSets("SelectedForegroundColor_R")) ),
												  (Integer.parseInt( getSets("SelectedForegroundColor_G")) ),
												  (Integer.parseInt( getSets("SelectedForegroundColor_B")) ) );

		MainFrame.listSelectedForeground = new Color( (Integer.parseInt( getSets("listSelectedForegroundColor_R")) ),
													  (Integer.parseInt( getSets("listSelectedForegroundColor_G")) ),
													  (Integer.parseInt( getSets("listSelectedForegroundColor_B")) ) );

		MainFrame.tableHeaderBackground = new Color( (Integer.parseInt( getSets("tableHeaderBackgroundColor_R")) ),
													 (Integer.parseInt( getSets("tableHeaderBackgroundColor_G")) ),
													 (Integer.parseInt( getSets("tableHeaderBackgroundColor_B")) ) );

		MainFrame.tableHeaderForeground = new Color( (Integer.parseInt( getSets("tableHeaderForegroundColor_R")) ),
													 (Integer.parseInt( getSets("tableHeaderForegroundColor_G")) ),
													 (Integer.parseInt( getSets("tableHeaderForegroundColor_B")) ) );

		MainFrame.tableRowBackground = new Color( (Integer.parseInt( getSets("tableRowBackgroundColor_R")) ),
												  (Integer.parseInt( getSets("tableRowBackgroundColor_G")) ),
												  (Integer.parseInt( getSets("tableRowBackgroundColor_B")) ) );


		MainFrame.tableRowForeground = new Color( (Integer.parseInt( getSets("tableRowForegroundColor_R")) ),
												  (Integer.parseInt( getSets("tableRowForegroundColor_G")) ),
												  (Integer.parseInt( getSets("tableRowForegroundColor_B")) ) );

		MainFrame.titleBackground = new Color( (Integer.parseInt( getSets("titleBackgroundColor_R")) ),
											   (Integer.parseInt( getSets("titleBackgroundColor_G")) ),
											   (Integer.parseInt( getSets("titleBackgroundColor_B")) ) );

		MainFrame.titleForeground = new Color( (Integer.parseInt( getSets("titleForegroundColor_R")) ),
											   (Integer.parseInt( getSets("titleForegroundColor_G")) ),
											   (Integer.parseInt( getSets("titleForegroundColor_B")) ) );

		MainFrame.frontViewBackground = new Color( (Integer.parseInt( getSets("frontViewBackgroundColor_R")) ),
												   (Integer.parseInt( getSets("frontViewBackgroundColor_G")) ),
												   (Integer.parseInt( getSets("frontViewBackgroundColor_B")) ) );

		//------ cludge setting --------------------------------------------------
		chkLdOp = new LdOpSetting();

	}


	/**
	 * Opens the About window, passing this frame to it.
	 */
	void aboutMenuItem_actionPerformed(ActionEvent e)
	{
		new AboutFrame(this);

	}

	/**
	 * Registers a log dialog the way a main frame is registered: on the desktop, in the Window
	 * menu under its title, and in allFrames; it is neither shown nor selected here.
	 */
	public void addLogFrame(RootAgentLogDialog dialog){
		{ deskPane.add(dialog);
		  addWinMenu(dialog);
		  allFrames.add(dialog);
		}
	}

	/**
	 * Unlike the one-argument form, this adds and lists the new MainFrame but neither shows nor
	 * selects it.
	 */
	public MainFrame addMainFrame(LoginDialog dialog, boolean isApplet, String codeBase)
	{
		MainFrame f =  new MainFrame(this, dialog, isApplet, codeBase);
		deskPane.add(f);
		addWinMenu(f);
		allFrames.add(f);
		return f;
	}

	public MainFrame addMainFrame(LoginDialog dialog)
	{
		MainFrame f =  new MainFrame(this, dialog);
		deskPane.add(f);
		addWinMenu(f);
		allFrames.add(f);
		// The frame is shown before it is selected; setSelected can be vetoed with a
		// PropertyVetoException, which is only printed.
		f.setVisible(true);
		try {
			f.setSelected(true);
		} catch( Exception ex ){
			ex.printStackTrace();
		}
		return f;
	}

	/**
	 * The item text is the MainFrame's device string or the log dialog's title. Choosing the item
	 * restores the frame if it is still open and iconified, then selects it; a vetoed selection is
	 * ignored without output.
	 */
	public void addWinMenu(final JInternalFrame f) {
		JMenuItem item = null;
		if ( f instanceof MainFrame ) {
			item = new JMenuItem( ( (MainFrame)f).device.toString() );
		}
		else if ( f instanceof RootAgentLogDialog ) {
			item = new JMenuItem( ( (RootAgentLogDialog)f).getTitle() );
		}//if
		// frameMenu keeps the frame-to-item link that removeWinMenu later uses to remove the item.
		frameMenu.put(f, item);
		winMenu.add(item);
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if( !f.isClosed() && f.isIcon() ){
					try {
						f.setIcon( false );
					}catch( Exception ex ){
						ex.printStackTrace();
					}
				}//if
				try {
					f.setSelected(true);
				}catch( Exception ex ){
				}//try
			}
		});
	}


	void casWinMenuItem_actionPerformed(ActionEvent e)
	{
		deskMgr.cascadeFrame();
	}

	void closeWinMenuItem1_actionPerformed(ActionEvent e)
	{
		deskMgr.closeAllFrame();
	}


	/**
	 * Ends the process directly, as closing the main window does.
	 */
	void extMenuItem_actionPerformed(ActionEvent e)
	{
		System.exit(0);

	}



	public IftHelp getHelpObj() {

		return helpObj;
	}//getHelpObj

	/**
	 * Reads the icon name stored under key file in sets. If that lookup or the load throws, icon
	 * stays null and the second block retries with setsDef's entry under the theme folder,
	 * resolved against MainFrame's package. Returns null only if both attempts throw.
	 */
	public ImageIcon getImageIcon(String file) {
		ImageIcon icon = null;
		String iconPath = sets.getProperty(file);
		try {
			// A value that names an existing file is loaded from that file. Otherwise it is read
			// under the theme folder, e.g. "x.gif" becomes gif/default_theme/x.gif relative to
			// this package.
			if ( new File(iconPath).isFile() )
			{
				icon = new ImageIcon(iconPath);
			}else
			{
				icon = new ImageIcon( DesktopFrame.class.getResource( "gif/" + theme + "/" + iconPath));
			}//if
		}catch ( Exception ex ) {
			System.err.println("icon ("+ file +"): " + iconPath);
		}//try

		try {
			if( icon == null ) {
				iconPath = "gif/" + theme + "/" + setsDef.getProperty(file);
				icon = new ImageIcon( MainFrame.class.getResource(iconPath));
			}
		}catch ( Exception ex ) {
			System.err.println("icon ("+ file +"): " + iconPath);
		}//try
		return icon;
	}

	/**
	 * Resolves a UI string from lang, then langDef, then the literal "no-defined", so a missing
	 * key shows that text on screen rather than failing.
	 */
	public String getProperty(String str) {
		return lang.getProperty(str, langDef.getProperty(str, "no-defined"));
	}

	/**
	 * Expands markers in the value: #P# becomes a blank line and #BR# a newline, so "a#P#b#BR#c"
	 * gives a, an empty line, b, then c on its own line. A missing key gives "no-defined".
	 */
	public String getSets(String str) {
		return ( sets.getProperty(str,setsDef.getProperty(str, "no-defined")) ).replaceAll("#P#","\n\n").replaceAll("#BR#", "\n");
	}


	void hideWinMenuItem_actionPerformed(ActionEvent e)
	{
		deskMgr.hideFrame();
	}



	/**
	 * Loads filename from the working directory into customObj and the bundled copy into
	 * defaultObj, with charset when one is given. If either load fails, the bundled resource is
	 * copied to filename in the working directory and loaded into defaultObj; if that also fails,
	 * the process exits with status -1.
	 */
	void loadCustomIni( UnicodeProperties customObj, UnicodeProperties defaultObj, String filename , String charset) {
		try {
			if( charset != null){
				customObj.load(new FileInputStream(filename), charset);
				defaultObj.load( DesktopFrame.class.getResourceAsStream( filename ) , charset );
			}
			else {
				customObj.load(new FileInputStream(filename));
				defaultObj.load( DesktopFrame.class.getResourceAsStream( filename ));
			}//if
		}//try
		catch (Exception e) {
			System.out.println(filename + " not found, using default setting");
			try {
				InputStream in = DesktopFrame.class.getResourceAsStream( filename );
				// The buffer is sized from available() and filled by a single read, then written
				// to filename in the working directory, replacing any file already there.
				byte[] b = new byte[in.available()];
				in.read(b);
				in.close();
				FileOutputStream file = new FileOutputStream(filename);
				file.write(b);
				file.flush();
				file.close();
				if( charset != null){
					defaultObj.load( DesktopFrame.class.getResourceAsStream( filename ), charset );
					customObj = defaultObj;
				}
				else{
					defaultObj.load( DesktopFrame.class.getResourceAsStream( filename ) );
					customObj = defaultObj;
				}
			}//try
			catch (Exception e1) {
				System.err.println("Default " + filename + " not found!");
				System.exit(-1);
			}//try
		}//try
	}

	void nextWinMenuItem_actionPerformed(ActionEvent e)
	{
		deskMgr.showNextFrame();
	}

	/**
	 * Opens a new login dialog, passing the codebase only in applet mode, as the constructors do.
	 */
	void openHostMenuItem_actionPerformed(ActionEvent e)
	{
		if ( isApplet )
			new LoginDialog(this, getProperty("mainFrameUserLoginDialogTitle"), true, codebase);
		else
			new LoginDialog(this, getProperty("mainFrameUserLoginDialogTitle"), true);
	}

	//Overridden so we can exit when window is closed
	protected void processWindowEvent(WindowEvent e)
	{
		// The superclass handling runs first so registered window listeners still get the event;
		// WINDOW_CLOSING then ends the process whatever the default close operation is.
		super.processWindowEvent(e);

		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			System.exit(0);
		}//if
	}

	/**
	 * Removing from the map also returns the item; a frame that was never added, or is removed
	 * twice, gives null and leaves the menu unchanged. allFrames is not changed here.
	 */
	public void removeWinMenu(JInternalFrame f) {
		JMenuItem item = (JMenuItem) frameMenu.remove(f);
		if( item != null )
			winMenu.remove(item);
	}

	/**
	 * Clears the shared langDef and reloads it in place, then points lang at it. An out-of-range
	 * type throws inside the try after the clear, so the table stays empty, the trace is printed
	 * and langType keeps the bad value.
	 */
	public void setLanguage(int type) {
		langType = type;
		try {
			langDef.clear();
			langDef.load( DesktopFrame.class.getResourceAsStream( language[langType] ) );
			System.out.println(language[langType]);
			lang = langDef;
		}
		catch (Exception ex) {
			ex.printStackTrace();

		}//try
	}


	void tileWinMenuItem_actionPerformed(ActionEvent e)
	{
		deskMgr.tileFrame();
	}



	/**
	 * Has no body; the Topic item's help display comes from the enableHelpOnButton binding in
	 * initHelp when help loads.
	 */
	void topicMenuItem_actionPerformed(ActionEvent e)
	{

	}
}

/**
 * Each adapter holds its DesktopFrame and forwards actionPerformed to the matching handler, which
 * is why those handlers are package-private rather than private.
 */
class DesktopFrame_openHostMenuItem_actionAdapter implements java.awt.event.ActionListener
{
	private final DesktopFrame adaptee;
	DesktopFrame_openHostMenuItem_actionAdapter(DesktopFrame adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.openHostMenuItem_actionPerformed(e);
	}
}

class DesktopFrame_extMenuItem_actionAdapter implements java.awt.event.ActionListener
{
	private final DesktopFrame adaptee;
	DesktopFrame_extMenuItem_actionAdapter(DesktopFrame adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.extMenuItem_actionPerformed(e);
	}
}

class DesktopFrame_nextWinMenuItem_actionAdapter implements java.awt.event.ActionListener
{
	private final DesktopFrame adaptee;
	DesktopFrame_nextWinMenuItem_actionAdapter(DesktopFrame adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.nextWinMenuItem_actionPerformed(e);
	}
}

class DesktopFrame_tileWinMenuItem_actionAdapter implements java.awt.event.ActionListener
{
	private final DesktopFrame adaptee;
	DesktopFrame_tileWinMenuItem_actionAdapter(DesktopFrame adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.tileWinMenuItem_actionPerformed(e);
	}
}

class DesktopFrame_casWinMenuItem_actionAdapter implements java.awt.event.ActionListener
{
	private final DesktopFrame adaptee;
	DesktopFrame_casWinMenuItem_actionAdapter(DesktopFrame adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.casWinMenuItem_actionPerformed(e);
	}
}

class DesktopFrame_hideWinMenuItem_actionAdapter implements java.awt.event.ActionListener
{
	private final DesktopFrame adaptee;
	DesktopFrame_hideWinMenuItem_actionAdapter(DesktopFrame adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.hideWinMenuItem_actionPerformed(e);
	}
}

/**
 * Forwards to closeWinMenuItem1_actionPerformed, which asks DesktopMgr to close all frames.
 */
class DesktopFrame_closeWinMenuItem_actionAdapter implements java.awt.event.ActionListener
{
	private final DesktopFrame adaptee;
	DesktopFrame_closeWinMenuItem_actionAdapter(DesktopFrame adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.closeWinMenuItem1_actionPerformed(e);
	}
}

class DesktopFrame_aboutMenuItem_actionAdapter implements java.awt.event.ActionListener
{
	private final DesktopFrame adaptee;
	DesktopFrame_aboutMenuItem_actionAdapter(DesktopFrame adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.aboutMenuItem_actionPerformed(e);
	}
}

/**
 * Reaches the empty topic handler, so the Topic item does something only through its help binding.
 */
class DesktopFrame_topicMenuItem_actionAdapter implements java.awt.event.ActionListener
{
	private final DesktopFrame adaptee;
	DesktopFrame_topicMenuItem_actionAdapter(DesktopFrame adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.topicMenuItem_actionPerformed(e);
	}
}
