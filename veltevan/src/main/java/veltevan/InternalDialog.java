/*
 * A dialog owned by the MainFrame's desk that keeps a reference to the MainFrame. Whenever it is
 * hidden or loses window focus, it calls setSelected(true) on that frame and ignores any exception
 * the call throws. The focus-loss case arrives through the window adapter registered in jbInit.
 */
package veltevan;

import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class InternalDialog extends JDialog {

  public MainFrame parentComponent = null;
  
  JPanel glass;
  boolean modal; 

  public InternalDialog (MainFrame parentComponent, String title, boolean modal, boolean show)
  {
    super(parentComponent.desk,title,modal);
    this.parentComponent = parentComponent;
    this.modal=modal;
    
    try
    {
      jbInit();
    }
    catch (Exception e)
    { 
      e.printStackTrace(); 
    }
   }
   
   private void jbInit() throws Exception
   {
    this.addWindowListener(new InternalDialog_this_windowAdapter(this));
   }
       
    public void setVisible(boolean set)
    {
      // The dialog is hidden first, so the frame is reselected only after it has gone.
      super.setVisible(set);
      if ((!set)&&(parentComponent instanceof MainFrame))
      {
        try
      	{ 
      		parentComponent.setSelected(true);
      	}catch(Exception ee){}
      }
    }
  
  void this_windowDeactivated(WindowEvent e)
  {
    if ((parentComponent instanceof MainFrame))
      try
    	{ 
    		parentComponent.setSelected(true);
    	}catch(Exception ee){}
  }
 
}

/**
 * Only window deactivation is forwarded; every other window event keeps the adapter's empty
 * default.
 */
class InternalDialog_this_windowAdapter extends java.awt.event.WindowAdapter {
  InternalDialog adaptee;

  InternalDialog_this_windowAdapter(InternalDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void windowDeactivated(WindowEvent e) {
    adaptee.this_windowDeactivated(e);
  }
}
