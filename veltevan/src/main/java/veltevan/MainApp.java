package veltevan;

import java.applet.Applet;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class MainApp extends Applet {
    boolean packFrame = false;
    MainFrame frame;
    DesktopFrame desk;

    //Construct the application
    public MainApp(boolean bIsApplet,String url) {

        String javaVersion = System.getProperty("java.version");
        // Only the first three characters are parsed: "1.8.0_202" gives 1.8, and "11.0.2" gives
        // "11.", which parses as 11.0.
        double javaVer = Double.parseDouble(javaVersion.substring(0,Math.min(3, javaVersion.length())));
        if(javaVer < 1.4) {
            javax.swing.JOptionPane.showMessageDialog(null,
                        "Your Java version is "+javaVer+".\nThis Application only support Java v1.4 and above.",
                        "Warning",
                        javax.swing.JOptionPane.WARNING_MESSAGE);
            System.exit(0);


        }

        // Applet mode passes the code base URL to DesktopFrame; standalone uses the no-argument
        // constructor.
        if(bIsApplet) desk=new DesktopFrame(bIsApplet,url);
        else desk=new DesktopFrame();
        //Validate frames that have preset sizes
        //Pack frames that have useful preferred size info, e.g. from their layout
        if (packFrame) {
            desk.pack();
        }
        else {
            desk.validate();
        }
        desk.setVisible(true);
    }
    //Construct the application
    public MainApp() {
        }
    public void destroy() {
        }
    public void init() {
        }
        //Main method
    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch(Exception e) {
              e.printStackTrace();
            }

            new MainApp(false,"");

    }

    //Start the applet
    public void start() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        System.out.println("applet "+this.getCodeBase());
        // Every start call builds another MainApp and another desktop frame.
        desk = new MainApp(true,this.getCodeBase().toString()).desk;
        // The login dialog has closed: the device window it opened, if any, is logged out by stop.
        if (!desk.allFrames.isEmpty()) frame = (MainFrame) desk.allFrames.get(0);
    }


    public void stop() {
        try{
            // Any exception during logout is ignored so stop still returns.
            frame.actionPerformed_MnuSysLogout(null);
        }catch(Exception e){}
    }
}
