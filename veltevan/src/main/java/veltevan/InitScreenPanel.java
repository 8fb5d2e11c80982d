/*
 * Splash dialog owned by a LoginDialog. The constructor builds the layout through jbInit, packs it
 * and centres it on screen. showIt resets abort, raises the owner's initShow flag and starts a
 * background SwingWorker that steps the progress bar up to 100 with random pauses, then clears
 * initShow and disposes the dialog. A click on the logo, routed through the small MouseAdapter
 * class below, asks in a second worker whether to abort. A yes sets the shared abort field, which
 * the progress loop polls.
 */
package veltevan;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import tool.SwingWorker;

//--
//-- Undecorated splash panel shown while the client connects.  It shows
//-- the logo with a progress bar below it; clicking the logo asks the
//-- user whether to abort connecting.
//--
public class InitScreenPanel extends JDialog
{

    LoginDialog dialog;
    
    ImageIcon imageicon;
    
    /**
     * Written by the click worker and read by the progress worker; showIt sets it back to false at
     * the start of each run.
     */
    public boolean  abort=false;
    
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout1 = new BorderLayout();
    public JProgressBar prgBar = new JProgressBar();
    JPanel contentPane;
    JLabel jLabel1 = new JLabel();
    JPanel statusBar = new JPanel();
    
    public InitScreenPanel(LoginDialog dialog)
    {
        // Non-modal, so setVisible in showIt returns at once and the caller keeps running while
        // the bar advances.
        super(dialog, false);
        this.dialog = dialog;
        try
         {
            jbInit();
            pack();
            
            Dimension  screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension frameSize = this.getSize();
            // The size is clipped to the screen before centring, so an oversized logo is placed at
            // 0 rather than at a negative offset.
            if (frameSize.height > screenSize.height)
            {
                frameSize.height = screenSize.height;
            }
            if (frameSize.width > screenSize.width) 
            {
                frameSize.width = screenSize.width;
            }
            // For example, a 1920x1080 screen and a 500x450 dialog give a location of (710, 315).
            this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
            }
        catch(Exception ex)
        {
            ex.printStackTrace();
         }
     }
     
    /**
     * Although declared below the constructor, these initialisers run before its body, so jbInit
     * already sees white here.
     */
    private Color defaultColor = new Color(255,255,255);
    private Color mainBackground = defaultColor;
    private Color secondBackground = defaultColor;
    private Color mainForeground = defaultColor;
    private Color buttonColor = defaultColor;
    
    void jLabel1_mouseClicked(MouseEvent e)
    {
        // The confirm dialog runs in a worker, so the mouse handler returns without waiting for
        // the answer.
        SwingWorker worker = new SwingWorker()
        {
            public Object construct()
            {
                // A yes sets abort, which also ends the progress loop in showIt.
                if ( JOptionPane.YES_OPTION ==  JOptionPane.showConfirmDialog(dialog, "abort connecting?",
                        "connection abort", JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE))
                {
                    abort = true;
                    // Tells the owner that the splash is gone, as showIt's worker does on normal
                    // completion.
                    dialog.initShow = false;
                    dispose();
                }
                return this;
            }
        };
        
        worker.start();
    }
    //--
    //-- jbinit() initializes this panel, defining the size of
    //-- it, placing each of the GUI components and positioning them correctly.
    //--
    void jbInit() throws Exception
    {
        this.setLocale(Locale.getDefault());
        // This must happen before pack makes the dialog displayable, which is why it is done here
        // and not after construction.
        this.setUndecorated( true );
        contentPane  = (JPanel)getContentPane();
        contentPane.setLayout(borderLayout1);
        statusBar.setLayout(borderLayout2);
        prgBar.setBackground(mainBackground);
        prgBar.setBorder(BorderFactory.createEtchedBorder());
        jLabel1.addMouseListener(new InitScreenPanel_jLabel1_mouseAdapter(this));
        
        contentPane.setBackground(mainBackground);
        contentPane.setAlignmentY( .5F);
        jLabel1.setPreferredSize(new Dimension(500,425));
        jLabel1.setRequestFocusEnabled(true);
        
        contentPane.add(jLabel1,BorderLayout.CENTER);
        contentPane.add(statusBar,BorderLayout.SOUTH);
        statusBar.add(prgBar, BorderLayout.SOUTH);
        prgBar.setValue(0);
        
        imageicon = dialog.frame.getImageIcon("logoGif");
        
        // Fixing the pane's preferred size to the icon means pack sizes the dialog to the logo
        // instead of the label's 500x425 hint.
        contentPane.setPreferredSize(new Dimension(
            imageicon.getIconWidth(), imageicon.getIconHeight()));
        contentPane.setSize(new Dimension(
            imageicon.getIconWidth(), imageicon.getIconHeight()));
        
        jLabel1.setIcon(imageicon);
        
    }
    
    public void showIt()
    {
        // Without this reset, an abort from an earlier run would end the new one at once.
        abort = false;
        dialog.initShow = true;
        this.setVisible(true);
        final LoginDialog parent = dialog;
                     
        SwingWorker worker = new SwingWorker()
        {
            public Object construct()
            {
         
	    		// If abort is already set when the worker starts, the bar is skipped and cleanup
	    		// runs straight away.
	    		if (!abort){
                    int ct=0;
 			        // There are 500 steps, so i=250 shows 50%. Pauses of 0 to 49 ms average about
 			        // 12 s in all.
 			        for (int i=0+ct;i<500+ct;i++){
                      prgBar.setValue((i*100)/500);
                        int delay = new Random().nextInt(50);
			          try{   Thread.sleep(delay);} catch(Exception ex){
				        if (AppContext.debug){ex.printStackTrace();}}  
				      // Checked after each pause, so an abort ends the loop within about 50 ms.
				      // The bar is still set to 100 and held for a second.
				      if (abort){
				        break;
				      }
			       }
                             
                          prgBar.setValue(100);
			          try{Thread.sleep(1000);} catch(Exception ex){
				         if (AppContext.debug){ex.printStackTrace();}}  
	    		  }
                  // Runs on both paths, so the owner flag is cleared and the dialog disposed even
                  // after an abort.
                  parent.initShow = false;
                  dispose();
		    
                  return this;
            }
        };
            worker.start();
          }
}


/**
 * Forwards label clicks to the panel's handler.
 */
class InitScreenPanel_jLabel1_mouseAdapter extends java.awt.event.MouseAdapter
{
    InitScreenPanel adaptee;
    
    InitScreenPanel_jLabel1_mouseAdapter(InitScreenPanel adaptee)
    {
        this.adaptee = adaptee;
    }
    
    public void mouseClicked(MouseEvent e)
    {
        adaptee.jLabel1_mouseClicked(e);
    }
}
