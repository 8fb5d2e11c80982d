/*
 * Represents one device found on a channel as a button built from its SCSI inquiry data, and also
 * draws it onto a map panel. The constructor must run parseData, setImage and jbInit in that
 * order: the type parsed from byte 0 picks the icon and label, and jbInit builds the tooltip,
 * border and hit rectangle from them. paintSelf moves rect each time it draws, and isPointInRange
 * and the release handler test against that last position. A small MouseAdapter subclass forwards
 * mouse events to the device, and a release outside the device asks the DeviceMapPanel to move it.
 */
package veltevan;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.TitledBorder;

import tool.Tool;

public class SCSIDevice extends JButton {
    /**
     * Peripheral device type codes as found in the low five bits of inquiry byte 0; setImage gives
     * only four of them their own icon.
     */
    public static final int DIRECT_ACCESS_DEVICE = 0;
    public static final int SEQUENTIAL_ACCESS_DEVICE = 1;
    public static final int PRINTER_DEVICE = 2;
    public static final int PROCESSOR_DEVICE = 3;
    public static final int WRITE_ONECE_DEVICE = 4;
    public static final int CD_DVD_DEVICE = 5;
    public static final int SCANNER_DEVICE = 6;
    public static final int OPTI_MEMORY_DEVICE = 7;
    public static final int MEDIUM_CHANGER_DEVICE = 8;
    public static final int COMMUNICATION_DEVICE = 9;
    public static final int STORAGE_CONTROLLER_DEVICE = 12;
    public static final int ENCLOSURE_SERVICE_DEVICE = 13;
    public static final int SIM_DIRECT_ACCESS_DEVICE = 14;
    public static final int OPTI_CARD_DEVICE = 15;
    public static final int OBJECT_STORAGE_DEVICE = 17;
    public static final int AUTOMATION_DEVICE = 18;
    public static final int LOGICAL_UNIT_DEVICE = 30;
    public static final int UNKNOWN_DEVICE = 31;

    boolean IFTDevice;
    /**
     * Compared in order with data[240] to data[243]; all four must be equal for a match.
     */
    public static final byte[] IFT_RECOGNIZE = {0x6a, 0x1e, (byte)0xa0, 0x18};

    /**
     * -1 marks path, id and lun as unset; the constructor overwrites all three.
     */
    int path = -1;
    int type;
    int id = -1;
    int lun = -1;
    String vendorID;
    String productID;
    String deviceTypeString;

    MainFrame parent;
    DeviceMapPanel pane;
    final byte[] querydata;
    ImageIcon imageIcon;

    TitledBorder titledBorder1;

    int xoff = 0;
    int yoff = 0;
    /**
     * Hit and drawing rectangle: jbInit fixes its size from the preferred size, and each paintSelf
     * call sets its position.
     */
    public Rectangle rect;


    public SCSIDevice(MainFrame parent, int path, int scsiid, int lun, byte[] querydata) {
        this.path = path;
        this.id = scsiid;
        this.lun = lun;
        this.querydata = querydata;
        this.parent = parent;
        // Order matters: setImage reads the type set here, and jbInit needs deviceTypeString and
        // imageIcon from setImage and sizes rect only after the icon and border are applied.
        parseData(querydata);
        setImage();
        try {
            jbInit();
        }
        catch(Exception ex) {
        }
    }

    /**
     * Returns the same array passed to the constructor, so a caller's changes to it are seen by
     * this object.
     */
    public byte[] getQueryData() {
        return querydata;
    }

    /**
     * Rejects any length under 243 before reading the array, then requires all four signature
     * bytes to match. At len 243 it reads data[240] through data[243], so data must hold at least
     * 244 bytes.
     */
    public boolean isIFTDevice(byte[] data, int len) {
        boolean rc = true;
        if(len < 243)
            return false;

        for(int i = 0; (len >= 243) && i < 4; i++) {
            if(IFT_RECOGNIZE[i] != data[240+i]) {
                rc = false;
                break;
            }
        }
        return rc;
    }

    /**
     * Both edges are inclusive: with rect at x=10 and width 50, x from 10 to 60 hits and 61
     * misses; y is tested the same way against the height.
     */
    public boolean isPointInRange(int x, int y) {
        boolean rc = false;
        if((x-rect.x) >= 0 && (x-rect.x) <= rect.width) {
            if((y-rect.y) >= 0 && (y-rect.y) <= rect.height) {
                rc = true;
            }
        }

        return rc;
    }

    private void jbInit() throws Exception{
        setToolTipText("<Html>Type: "+deviceTypeString
                         +"<br>Vendor: "+vendorID
                         +"<br>Product: "+productID
                         +"</Html>");
        titledBorder1 = new TitledBorder(BorderFactory.createEmptyBorder(),
                                       "ID: "+id+", LUN: "+lun);
        this.setBorder(titledBorder1);
        this.setIcon(imageIcon);
        this.addMouseListener(new SCSIDevice_this_mouseAdapter(this));
        rect = new Rectangle(0, 0, getPreferredSize().width, getPreferredSize().height);
    }

    /**
     * x is the horizontal centre and y the top edge: a rect 48 wide painted at x=100 gets
     * rect.x=76. Storing the position in rect lets later hit tests use where the icon was last
     * drawn.
     */
    public void paintSelf(Graphics g, int x, int y) {
        rect.x = x-rect.width/2;
        rect.y = y;
        g.drawImage(imageIcon.getImage(), rect.x, rect.y, rect.width, rect.height, null);
    }

    /***
     Inquiry data:
     byte 0: peripheral device type in the low 5 bits
     byte 4: additional length
     bytes 8-15: vendor id
     bytes 16-31: product id
     bytes 240-243: IFT signature
    */
    public void parseData(byte[] querydata) {
        // Masking with 0x1f keeps the low five bits, so a byte 0x05 gives CD_DVD_DEVICE and 0x7f
        // gives 31.
        type = querydata[0] & 0x1f;
        // len is the value Tool.getInt reads at offset 4 with width 1, plus 4; for example, 239
        // gives 243, the smallest length isIFTDevice accepts.
        int len = Tool.getInt(querydata, 4, 1)+4;
        IFTDevice = isIFTDevice(querydata, len);
        // Both strings are decoded with the platform default charset and trimmed of padding
        // spaces.
        vendorID = (new String(Tool.getByte(querydata, 8, 8))).trim();
        productID = (new String(Tool.getByte(querydata, 16, 16))).trim();
    }

    public void setDisplayPane(DeviceMapPanel pane) {
        this.pane = pane;
    }

    /**
     * Only four type codes have their own icon key and label; every other code, including
     * SEQUENTIAL_ACCESS_DEVICE, falls through to UNKNOWN_DEVICE. The CD/DVD label differs from its
     * icon key.
     */
    private void setImage() {
        if(type == STORAGE_CONTROLLER_DEVICE) {
            imageIcon = parent.getImageIcon("STORAGE_CONTROLLER_DEVICE");
            deviceTypeString = "STORAGE_CONTROLLER_DEVICE";
        }
        else if(type == CD_DVD_DEVICE) {
            imageIcon = parent.getImageIcon("CD_DVD_DEVICE");
            deviceTypeString = "CD/DVD_DEVICE";
        }
        else if(type == DIRECT_ACCESS_DEVICE) {
            imageIcon = parent.getImageIcon("PHYSICAL_DISK");
            deviceTypeString = "PHYSICAL_DISK";
        }
        else if(type == PROCESSOR_DEVICE) {
            imageIcon = parent.getImageIcon("PROCESSOR_DEVICE");
            deviceTypeString = "PROCESSOR_DEVICE";
        }
        else {
            imageIcon = parent.getImageIcon("UNKNOWN_DEVICE");
            deviceTypeString = "UNKNOWN_DEVICE";
        }
    }

    void this_mouseClicked(MouseEvent e) {
        // Only a double click prints the toString description to standard output.
        if(e.getClickCount() == 2)
            System.out.println(toString());
    }

    void this_mousePressed(MouseEvent e) {
        xoff = e.getX();
        yoff = e.getY();
    }

    /**
     * Event coordinates are relative to this component; adding rect.x and rect.y before
     * isPointInRange turns the test into 0 <= x <= width and 0 <= y <= height. A release still
     * inside does nothing; otherwise the pane set by setDisplayPane moves the device, so that pane
     * must be set first.
     */
    void this_mouseReleased(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        if(isPointInRange(x+rect.x, y+rect.y) == true)
            return;

        pane.moveDeivce(this, x, y);
    }

    /**
     * Gives, for example, chl:0,scsi id:1,lun:0,type:0(VENDOR)[false], where the bracketed part is
     * the signature check result.
     */
    public String toString() {
        return ("chl:"+path+","
                +"scsi id:"+id+","
                +"lun:"+lun+","
                +"type:"+type+"("+vendorID+")"
                +"["+IFTDevice+"]");
    }
}

/**
 * Forwards clicked, pressed and released events to the matching handlers on the device that
 * registered it in jbInit.
 */
class SCSIDevice_this_mouseAdapter extends java.awt.event.MouseAdapter {
    private final SCSIDevice adaptee;
    SCSIDevice_this_mouseAdapter(SCSIDevice adaptee) {
        this.adaptee = adaptee;
    }

    public void mouseClicked(MouseEvent e) {
        adaptee.this_mouseClicked(e);
    }

    public void mousePressed(MouseEvent e) {
        adaptee.this_mousePressed(e);
    }

    public void mouseReleased(MouseEvent e) {
        adaptee.this_mouseReleased(e);
    }
}
