/*
 * Builds and animates the rear-panel picture of a storage device, either the host controller
 * enclosure or one attached enclosure. A constructor picks the LED definitions, binds LEDs to the
 * SAFTE devices the device reports, and chooses the controller images. drawOtherLeds then composes
 * the static picture once into an off-screen image. While the pane is shown, a background thread
 * redraws the LEDs into that same image every half second, polls I/O and redundancy state every
 * tenth pass, and builds an HTML tooltip; paintComponent only copies the image to the screen.
 */
package veltevan.view;

import autoraidclass.Device;
import autoraidclass.SAFTE.Battery;
import autoraidclass.SAFTE.SAFTEDevice;
import autoraidclass.SAFTE.SAFTEUnit;
import autoraidclass.data.Channel;
import autoraidclass.data.HostDriveStatisticsPage_RWCount;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;

import veltevan.DesktopFrame;
import veltevan.MainFrame;
import veltevan.view.model.Led;
import veltevan.view.model.ParseDef;

import tool.SwingWorker;

public class RearViewPane extends JPanel implements Runnable {
	MainFrame parent;

	String layoutPic;
	ImageIcon layoutImage;
	/**
	 * Off-screen picture, written by drawOtherLeds and by the refresh thread through g2d and
	 * copied to the screen by paintComponent.
	 */
	BufferedImage viewImage;
	Graphics2D g2d;

	String controllerPic;
	/**
	 * Slot index, 0 or 1, of the controller this program is connected to; 1 - ctlrSlot is the
	 * partner slot in conImage and in the definition's controller positions.
	 */
	int ctlrSlot;
	/**
	 * Controller picture per slot; an entry stays null when init_others finds no controller
	 * picture defined, and drawOtherLeds then skips that picture.
	 */
	ImageIcon conImage[];
	int height;
	int width;
	/**
	 * 0 for the host enclosure; a value n above 0 selects the enclosure JBODs.get(n - 1) and the
	 * model definition at index n.
	 */
	int seqNum = 0;

	/**
	 * Extra LED drawn at the partner slot in place of the partner's READY LED; created only when
	 * isRedundant.
	 */
	Led ledRedundant;

	ParseDef parse;
	/**
	 * Cleared when the pane leaves its ancestor, so the refresh loop ends after its current pass.
	 */
	boolean threadContinue;
	/** The LED refresh thread of the last add; an older one ends at its next pass. */
	volatile Thread rvThread;
	boolean isRedundant;

	/**
	 * Pass counter of the refresh loop, kept in 0..9; device status is polled only when it is 0.
	 */
	int tick = 0;
	String toolTip = "";
	String def;

	private String ctlr_dummy;
	private String ctlr_er_dummy;
	private String fan_middle;
	/**
	 * SAFTE units this view shows; in an enclosure view the first entry supplies the device ID for
	 * the fiber ID lights.
	 */
	private ArrayList safteUnits;

	/**
	 * Used with an explicit definition string; only the plain controller dummy image setting is
	 * read, as init_others needs no other placeholder.
	 */
	public RearViewPane(MainFrame parent, int type, String def) {
		this.ctlrSlot = 0;
		this.safteUnits = new ArrayList();
		this.conImage = new ImageIcon[2];
		this.driveChlType = -1;

		this.parent = parent;
		this.ctlr_dummy = parent.getSets("ctlrDummy");
		seqNum = type;
		// Setup failures are printed, leaving a partly built pane instead of failing construction.
		try {
			init_others(def);
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds from the device's own model definitions, indexed by type, and reads the two extra
	 * placeholder image settings that init may use.
	 */
	public RearViewPane(MainFrame parent, int type) {
		this.ctlrSlot = 0;
		this.safteUnits = new ArrayList();
		this.conImage = new ImageIcon[2];
		this.driveChlType = -1;

		this.parent = parent;
		this.ctlr_dummy = parent.getSets("ctlrDummy");
		this.fan_middle = parent.getSets("fanMiddle");
		this.ctlr_er_dummy = parent.getSets("ctlrErDummy");
		seqNum = type;
		try {
			init();
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a controller-style view from a definition string parsed here, not from the device's
	 * preloaded model definitions.
	 */
	private void init_others(String def) {
		if (parent.dummyMode)
			isRedundant = true;
		else {
			// Redundant when a status is reported and its low three bits are not all set;
			// otherwise isRedundant keeps its default false.
			if (parent.device.getRedundantStatus() != 0
					&& ((parent.device.getRedundantStatus() & 0x07) != 0x07))
				isRedundant = true;
		}

		parse = new ParseDef(parent);
		parse.parseCtlrDef(def);

		int fanSeq = 0;
		ArrayList fanLeds = parse.getLed(2); // LedType
		int PS_Seq = 0;
		ArrayList powerLeds = parse.getLed(1);
		parse.getLed(0);

		// SAFTE devices of every unit with type code 2 or 3 are bound in list order to the next
		// power LED (code 1) or fan LED (code 2); a code 11 device goes to the controller LED
		// named BBU.
		if (!parent.dummyMode) {
			Iterator itr = parent.device.realDevice.SAFTEDevices.keySet()
					.iterator();
			while (itr.hasNext()) {
				SAFTEUnit unit = (SAFTEUnit) itr.next();
				if ((unit.typeCode == 2) || (unit.typeCode == 3)) { // 2:RAID Controller unit
					// Because of the clear, safteUnits keeps only the last matching unit, while
					// LEDs from every matching unit are still bound with the running counters.
					safteUnits.clear();
					safteUnits.add(unit);

					Iterator it = ((ArrayList) parent.device.realDevice.SAFTEDevices
							.get(unit)).iterator();
					while (it.hasNext()) {
						SAFTEDevice dev = (SAFTEDevice) it.next();
						switch (dev.typeCode) {
						case 1: // type code
							{
								Led led = (Led) powerLeds.get(PS_Seq++);
								if (led != null) {
									led.setDevice(dev);
								}
							}
							break;
						case 2: // type code
							{
								Led led = (Led) fanLeds.get(fanSeq++);
								if (led != null) {
									led.setDevice(dev);
								}
							}
							break;
						case 11:
							Led led = parse.getCtlrLed("BBU");
							if (led != null) {
								led.setDevice(dev);
							}
							break;
						}
					}
				}
			}
		}

		layoutPic = parse.getLayout(); // Layout
		layoutImage = new ImageIcon(DesktopFrame.class.getResource("gif/"
				+ DesktopFrame.theme + "/rearview/" + layoutPic));

		if (parent.dummyMode) {
			ctlrSlot = 0;
		} else {
			// ctlrSlot indexes the two-entry conImage, so the device must report 0 or 1.
			ctlrSlot = parent.device.realDevice.getControllerSlot();
		}

		controllerPic = parse.getCtlrPic();
		if (controllerPic != null && !controllerPic.equals("")) {
			conImage[ctlrSlot] = new ImageIcon(DesktopFrame.class
					.getResource("gif/" + DesktopFrame.theme + "/rearview/"
							+ controllerPic));

			// The partner slot shows the same controller picture when redundant, else the dummy
			// image.
			if (isRedundant) {
				conImage[(1 - ctlrSlot)] = new ImageIcon(DesktopFrame.class
						.getResource("gif/" + DesktopFrame.theme + "/rearview/"
								+ controllerPic));
			} else {
				conImage[(1 - ctlrSlot)] = new ImageIcon(MainFrame.class
						.getResource("gif/" + DesktopFrame.theme + "/rearview/"
								+ ctlr_dummy));
			}
		}

		drawOtherLeds();
	}

	/**
	 * Builds the view from the device's preloaded model definition for seqNum; case 0 is the host
	 * enclosure, any other value an attached enclosure.
	 */
	private void init() {
		if (parent.dummyMode)
			this.isRedundant = true;
		else {
			if (parent.device.getRedundantStatus() != 0
					&& ((parent.device.getRedundantStatus() & 0x07) != 0x07))
				this.isRedundant = true;
		}

		parse = parent.device.modelDef[seqNum];

		int PS_Seq = 0;
		int fanSeq = 0;
		switch (seqNum) {
		case 0: // host
			fanSeq = 0;
			ArrayList fanLeds = parse.getLed(2); // LedType
			int PS_NUM = 0;
			ArrayList powerLeds = parse.getLed(1);
			parse.getLed(0);

			layoutPic = parse.getLayout(); // Layout
			layoutImage = new ImageIcon(DesktopFrame.class.getResource("gif/"
					+ DesktopFrame.theme + "/rearview/" + layoutPic));

			if (!parent.dummyMode) {
				Iterator itr = parent.device.realDevice.SAFTEDevices.keySet()
						.iterator();
				while (itr.hasNext()) {
					SAFTEUnit unit = (SAFTEUnit) itr.next();
					// Unlike init_others, every matching unit is kept, and a type 3 unit counts
					// only at I2C index 0; higher indexes are matched in the enclosure branch.
					if ((unit.typeCode == 2)
							|| ((unit.typeCode == 3) && (unit.I2CIndex == 0))) { // 2:RAID
																					// Controller
																					// unit
						safteUnits.add(unit);
						Iterator it = ((ArrayList) parent.device.realDevice.SAFTEDevices
								.get(unit)).iterator();
						while (it.hasNext()) {
							SAFTEDevice dev = (SAFTEDevice) it.next();
							switch (dev.typeCode) {
							case 1: // type code
								// A missing LED list skips binding for that device type.
								if (powerLeds != null) {
									Led led = (Led) powerLeds.get(PS_NUM++);
									led.setDevice(dev);
								}
								break;
							case 2: // type code
								if (fanLeds != null) {
									Led led = (Led) fanLeds.get(fanSeq++);
									led.setDevice(dev);
								}
								break;
							case 11:
								Led led = parse.getCtlrLed("BBU");
								if (led != null) {
									led.setDevice(dev);
								}
								break;
							}
						}
					}
				}
			}

			if (parent.dummyMode) {
				ctlrSlot = 0;
			} else {
				ctlrSlot = parent.device.realDevice.getControllerSlot();
			}

			controllerPic = parse.getCtlrPic();
			conImage[ctlrSlot] = new ImageIcon(DesktopFrame.class
					.getResource("gif/" + DesktopFrame.theme + "/rearview/"
							+ controllerPic));

			if (isRedundant) {
				conImage[(1 - ctlrSlot)] = new ImageIcon(DesktopFrame.class
						.getResource("gif/" + DesktopFrame.theme
								+ "/rearview/" + controllerPic));
			} else {
				// With no partner, the empty slot shows one of three placeholders: fan_middle when
				// exactly three fans were bound, a separate dummy for model names starting with
				// the tested prefix, else the plain dummy.
				if (fanSeq == 3)
					conImage[(1 - ctlrSlot)] = new ImageIcon(
							DesktopFrame.class.getResource("gif/"
									+ DesktopFrame.theme + "/rearview/"
									+ fan_middle));
				else if (parent.device.getModelName().startsWith("ER2510FS"))
					conImage[(1 - ctlrSlot)] = new ImageIcon(
							DesktopFrame.class.getResource("gif/"
									+ DesktopFrame.theme + "/rearview/"
									+ ctlr_er_dummy));
				else
					conImage[(1 - ctlrSlot)] = new ImageIcon(
							DesktopFrame.class.getResource("gif/"
									+ DesktopFrame.theme + "/rearview/"
									+ ctlr_dummy));
			}

			break;
		default:

			if (!parent.dummyMode) {
				// jbodData holds the enclosure's channel number at index 0 and device ID at index
				// 1; both must equal the unit's to select it.
				Vector jbodData = ((Vector) parent.device.JBODs.get(seqNum - 1));

				Iterator itr = parent.device.realDevice.SAFTEDevices.keySet()
						.iterator();
				while (itr.hasNext()) {
					SAFTEUnit unit = (SAFTEUnit) itr.next();
					if (unit.typeCode == 4
							|| (unit.typeCode == 3 && unit.I2CIndex > 0)) {
						if (((Integer) jbodData.get(0)).intValue() == unit.channelNum
								&& ((Integer) jbodData.get(1)).intValue() == unit.deviceID) {
							// Of several matches the last one is kept; safteUnits.get(0) below
							// needs at least one match.
							safteUnits.clear();
							safteUnits.add(unit);
							System.out.println("put1 " + seqNum + ", "
									+ unit.deviceID);
						}

					}
				}

				fanSeq = 0;
				fanLeds = parse.getLed(2); // LedType
				PS_Seq = 0;
				powerLeds = parse.getLed(1);
				SAFTEUnit unit = (SAFTEUnit) safteUnits.get(0);
				Iterator it = ((ArrayList) parent.device.realDevice.SAFTEDevices
						.get(unit)).iterator();
				while (it.hasNext()) {
					SAFTEDevice dev = (SAFTEDevice) it.next();
					// Only power and fan devices are bound here; controller LEDs are drawn only in
					// the host view.
					switch (dev.typeCode) {
					case 1: // type code
						Led led = (Led) powerLeds.get(PS_Seq++);
						led.setDevice(dev);
						break;
					case 2: // type code
						led = (Led) fanLeds.get(fanSeq++);
						led.setDevice(dev);
						break;
					}
				}
			}

			layoutPic = parse.getLayout(); // Layout
			layoutImage = new ImageIcon(DesktopFrame.class.getResource("gif/"
					+ DesktopFrame.theme + "/rearview/" + layoutPic));

			controllerPic = parse.getCtlrPic();
			// In an enclosure view both slots show the definition's controller picture.
			conImage[0] = new ImageIcon(DesktopFrame.class.getResource("gif/"
					+ DesktopFrame.theme + "/rearview/" + controllerPic));
			conImage[1] = new ImageIcon(DesktopFrame.class.getResource("gif/"
					+ DesktopFrame.theme + "/rearview/" + controllerPic));
		}

		drawOtherLeds();
	}

	/**
	 * Recreates viewImage at the layout picture's size and draws the static layers in order so
	 * later ones cover earlier ones: background, layout, controller pictures with their LEDs, fan
	 * and power LEDs, and for fiber-attached enclosures the ID lights.
	 */
	void drawOtherLeds() {
		width = this.layoutImage.getIconWidth();
		height = this.layoutImage.getIconHeight();
		viewImage = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_RGB);
		g2d = viewImage.createGraphics();

		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, width, height);
		g2d.drawImage(layoutImage.getImage(), 0, 0, null);

		ArrayList leds;
		Led led;
		for (int i = 0; i < 2; i++) {
			// A slot with no position in the definition gets neither picture nor LEDs.
			if (parse.getCtlrPos(i) != null) {
				// Any failure drawing a controller picture, such as a null entry, is ignored so
				// that slot's LEDs are still drawn.
				try {
					g2d.drawImage(conImage[i].getImage(), parse.getCtlrPos(i)[0],
							parse.getCtlrPos(i)[1], null);
				} catch (Exception e) {
				}

				// Controller LEDs are offset by the slot position and drawn only in the host view,
				// on both slots when redundant and otherwise only on the connected slot.
				if (seqNum == 0
						&& (isRedundant || (!isRedundant && i == ctlrSlot))) {
					leds = parse.getLed(0);
					for (int j = 0; leds != null && j < leds.size(); j++) {
						led = (Led) leds.get(j);
						led.draw(g2d, parse.getCtlrPos(i)[0],
								parse.getCtlrPos(i)[1]);
					}
				}
			}
		}

		// Fan and power LED coordinates are absolute within the layout, hence the zero offset.
		leds = parse.getLed(2); // fan
		for (int j = 0; leds != null && j < leds.size(); j++) {
			led = (Led) leds.get(j);
			led.draw(g2d, 0, 0);
		}

		leds = parse.getLed(1); // power
		for (int j = 0; leds != null && j < leds.size(); j++) {
			led = (Led) leds.get(j);
			led.draw(g2d, 0, 0);
		}

		// The demo device has no drive channels.
		int chlCount = parent.dummyMode ? 0 : parent.device.realDevice.getPage00()
				.getDriveChannelCount();
		// Takes the type of the first non-null channel among indexes 0 to chlCount - 1;
		// driveChlType stays -1 when none is found.
		for (int i = 0; chlCount > 0; i++) {
			Channel ch = parent.device.realDevice.getChannelObject(i, 0);
			if (ch != null) {
				this.driveChlType = ch.getChannelType();
				break;
			}

			chlCount--;
		}
		if ((this.seqNum > 0) && (this.driveChlType == Channel.FIBER)) {
			ImageIcon GreenSquareLed = this.parent
					.getImageIcon("ledSquareGreen");
			ImageIcon RedSquareLed = this.parent.getImageIcon("ledSquareRed");

			// In demo mode the ID is 16 times seqNum, so enclosure 2 gets ID 32.
			int deviceId = 0;
			if (this.parent.dummyMode)
				deviceId = 16 * this.seqNum;
			else {
				deviceId = ((SAFTEUnit) this.safteUnits.get(0)).deviceID;
			}
			// hexNum is shown as three binary lights, bit 0 at x 253, bit 1 at 260, bit 2 at 267,
			// green for 1 and red for 0. Example: deviceId 48 gives 48 / 16 = 3, so the first two
			// are green and the third red; 114 gives 2; 119 or more leaves 0, all red.
			int hexNum = 0;
			if ((deviceId >= 112) && (deviceId < 119))
				hexNum = deviceId - 112;
			else if (deviceId < 112)
				hexNum = (int) Math.floor(deviceId / 16);
			if ((hexNum & 0x1) == 1)
				g2d.drawImage(GreenSquareLed.getImage(), 253, 9, null);
			else {
				g2d.drawImage(RedSquareLed.getImage(), 253, 9, null);
			}
			if ((hexNum & 0x2) == 2)
				g2d.drawImage(GreenSquareLed.getImage(), 260, 9, null);
			else {
				g2d.drawImage(RedSquareLed.getImage(), 260, 9, null);
			}
			if ((hexNum & 0x4) == 4)
				g2d.drawImage(GreenSquareLed.getImage(), 267, 9, null);
			else
				g2d.drawImage(RedSquareLed.getImage(), 267, 9, null);
		}
	}

	/**
	 * Preferred size is the layout picture's size as recorded by drawOtherLeds; both stay 0 if
	 * construction failed earlier.
	 */
	@Override
	public Dimension getPreferredSize() {
		return getViewSize();
	}

	private Dimension getViewSize() {
		return new Dimension(width, height);
	}

	/**
	 * Redundant panes need the extra LED because run draws it at the partner slot; the ancestor
	 * listener ties the refresh thread to the pane being added to and removed from a shown
	 * hierarchy.
	 */
	void jbInit() throws Exception {
		if (isRedundant)
			ledRedundant = new Led(parent, 0);
		this.setBackground((MainFrame.mainBackground));

		this.addAncestorListener(new RearViewPane_this_ancestorAdapter(this));
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Only copies the off-screen image; all LED drawing happens in drawOtherLeds and run.
		g.drawImage(viewImage, 0, 0, null);
	}

	/**
	 * Flags set by refreshIOStatus and read by run, both on the refresh thread.
	 */
	public boolean isDirtyCache;
	public boolean isHostBusy;
	public boolean isDriveBusy;
	public boolean isRedundantOK;
	/** The partner's status as last read with the others. */
	int rStatus;
	int driveChlType;

	/**
	 * Samples host (true) and drive (false) statistics twice each; a side counts as busy when any
	 * of the four differences of its later sample against its earlier one is above zero. Dirty
	 * cache means any dirty block count above 0.
	 */
	public void refreshIOStatus() {
		Device device = parent.device.realDevice;
		HostDriveStatisticsPage_RWCount hdsrc[] = new HostDriveStatisticsPage_RWCount[4];
		try {
			hdsrc[0] = device.getHostDriveStatisticPages_RWCount(true);
			hdsrc[1] = device.getHostDriveStatisticPages_RWCount(false);
			hdsrc[2] = device.getHostDriveStatisticPages_RWCount(true);
			hdsrc[3] = device.getHostDriveStatisticPages_RWCount(false);
			isDirtyCache = device.getDirtyCacheBlock() > 0;
			isHostBusy = hdsrc[2].diffOfReadRequest(hdsrc[0]) > 0
					|| hdsrc[2].diffOfWriteRequest(hdsrc[0]) > 0
					|| hdsrc[2].diffOfSectorRead(hdsrc[0]) > 0
					|| hdsrc[2].diffOfSectorWrite(hdsrc[0]) > 0;
			isDriveBusy = hdsrc[3].diffOfReadRequest(hdsrc[1]) > 0
					|| hdsrc[3].diffOfWriteRequest(hdsrc[1]) > 0
					|| hdsrc[3].diffOfSectorRead(hdsrc[1]) > 0
					|| hdsrc[3].diffOfSectorWrite(hdsrc[1]) > 0;

			// Redundancy counts as OK only for partner status 0x11 or 0x12; rStatus keeps its
			// value for the PARTNER tooltip text.
			if (isRedundant) {
				rStatus = device.getPeripheralDeviceStatus()
						.getRedundantStatus();
				if (rStatus == 0x11 || rStatus == 0x12)
					isRedundantOK = true;
				else {
					isRedundantOK = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each pass resets LED states, recomputes them from the cached flags and device status, draws
	 * them into viewImage, rebuilds the tooltip, repaints, then sleeps 500 ms. The loop ends when
	 * threadContinue is cleared or a newer thread replaces rvThread. Demo mode never animates.
	 */
	public void run() {
		if (parent.dummyMode)
			return;
		String busyStatus = "";
		String hostBusyStatus = "";
		String diskBusyStatus = "";
		String cacheStatus = "";
		String bbuStatus = "";
		String redundantStatus = "";
		String fanStatus = "";
		String powerStatus = "";
		while (threadContinue && rvThread == Thread.currentThread()) {
			try {
				// Fan and power texts accumulate with +=, while each other text is set per LED
				// name, so the last LED of that name wins.
				busyStatus = "";
				hostBusyStatus = "";
				diskBusyStatus = "";
				cacheStatus = "";
				bbuStatus = "";
				redundantStatus = "";
				fanStatus = "";
				powerStatus = "";

				// With tick cycling 0..9 and a 500 ms sleep, polling happens every tenth pass,
				// about every five seconds.
				if (tick % 10 == 0)
					refreshIOStatus();
				ArrayList leds;
				Enumeration set = parse.leds.elements();
				while (set.hasMoreElements()) {
					leds = (ArrayList) set.nextElement();
					for (int i = 0; i < leds.size(); i++) {
						Led led = (Led) leds.get(i);
						led.status = 0;

						if (led.type == 0) {
							if (led.name.equals("BBU")) {
								// refresh bbu status
								Battery bat = (Battery) led.device;

								if (tick % 10 == 0 && led.device != null) { // refresh
																			// thread
																			// execute
																			// every
																			// 5x
									// seconds
									parent.device.realDevice
											.getDeviceStatus(led.device);
								}

								// With no battery bound the LED stays at status 0 and adds no
								// text.
								if (bat != null) {
									if (!bat.isEnable()) {
										led.status = 0;
										bbuStatus = "BBU Disable<br>";
									} else if (bat.isFail()) {
										led.status = 1;
										bbuStatus = "BBU Failed<br>";
									} else if (bat.isCharging) {
										led.status = 2;
										bbuStatus = "BBU is in Charging<br>";
									} else {
										led.status = 0;
										bbuStatus = "BBU is functioning normally<br>";
									}
								}
							} else if (led.name.equals("BUSY")) {
								if (isHostBusy || isDriveBusy) {
									led.status = 2;
									busyStatus = "Host/Drive is busy<br>";
								} else {
									led.status = 0;
								}
							} else if (led.name.equals("HOST")) {
								if (isHostBusy) {
									led.status = 2;
									hostBusyStatus = "Host is busy<br>";
								} else
									led.status = 0;
							} else if (led.name.equals("DRIVE")) {
								if (isDriveBusy) {
									led.status = 2;
									diskBusyStatus = "Drive is busy<br>";
								} else
									led.status = 0;
							} else if (led.name.equals("CACHE")) {
								if (isDirtyCache) {
									led.status = 2;
									cacheStatus = "Cache Dirty<br>";
								} else
									led.status = 0;
							} else if (led.name.equals("PARTNER")) {
								if (isRedundant && !isRedundantOK) {
									led.status = 1;
									switch (rStatus) {
									case 0:
										redundantStatus = "Redundant Controller is Inactive<br>";
										break;
									case 1:
										redundantStatus = "Redundant Controller is Scanning<br>";
										break;
									case 17:
										redundantStatus = "Redundant Controller has Detected<br>";
										break;
									case 18:
										redundantStatus = "Redundant Controller is Enabled<br>";
										break;
									case 63:
										redundantStatus = "Redundant Controller is Failed<br>";
										break;
									}
								} else {
									led.status = 0;
								}
							} else if (led.name.equals("READY")) {
								// READY always lights on the own slot; when redundant,
								// ledRedundant copies its size and position and is drawn at the
								// partner slot in color 1 when the partner is OK, else 3.
								led.status = 1;

								if (isRedundant) {
									ledRedundant.status = 1;
									ledRedundant.size = led.size;
									ledRedundant.x = led.x;
									ledRedundant.y = led.y;
									if (isRedundantOK) {
										ledRedundant.color = 1;
									} else {
										ledRedundant.color = 3;
									}
									ledRedundant.draw(g2d,
											parse
													.getCtlrPos((1 - ctlrSlot))[0],
											parse
													.getCtlrPos((1 - ctlrSlot))[1]);
								}
							} else if (led.name.equals("OWN")) {
								led.status = 1;
							}

							// Every controller LED is drawn at the connected slot's position once
							// its status is set.
							led.draw(g2d, parse.getCtlrPos(ctlrSlot)[0],
									parse.getCtlrPos(ctlrSlot)[1]);
						} else if (led.device != null) {
							if (tick % 10 == 0) { // refresh thread execute
								// every 5x seconds
								parent.device.realDevice
										.getDeviceStatus(led.device);
							}

							switch (led.device.typeCode) {
							case 1: // type code
								// A failed device lights in color 3; otherwise the LED lights only
								// when bit 0x80 is clear, in color 3 if bit 0x01 or 0x40 is set,
								// else color 1. Example: status 0x00 gives color 1, 0x41 gives
								// color 3, 0x80 stays unlit.
								led.status = 0;
								if (led.device.isFail()) {
									led.color = 3;
									led.status = 1;
									powerStatus += led.device.toString()
											+ " failed<br>";
									break;
								}

								// no fail
								if ((led.device.getStatus() & 0x80) == 0) { // device
																			// installed
									led.status = 1;
									if ((led.device.getStatus() & 0x01) > 0
											|| (led.device.getStatus() & 0x40) > 0) { // power
										// off
										led.color = 3;
										powerStatus += led.device.toString()
												+ " malfunctioning<br>";
									} else if ((led.device.getStatus() & 0x01) == 0
											&& (led.device.getStatus() & 0x80) == 0) { // device
										// on
										led.color = 1;
										powerStatus += led.device.toString()
												+ " functioning normally<br>";
									}
								}

								break;
							case 2: // type code
								// Same rules as for power devices, with the text going to
								// fanStatus.
								led.status = 0;
								if (led.device.isFail()) {
									led.color = 3;
									led.status = 1;
									fanStatus += led.device.toString()
											+ " failed<br>";
									break;
								}

								// no fail
								if ((led.device.getStatus() & 0x80) == 0) { // device
																			// installed
									led.status = 1;
									if ((led.device.getStatus() & 0x01) > 0
											|| (led.device.getStatus() & 0x40) > 0) { // power
										// off
										led.color = 3;
										fanStatus += led.device.toString()
												+ " malfunctioning<br>";
									} else if ((led.device.getStatus() & 0x01) == 0
											&& (led.device.getStatus() & 0x80) == 0) { // device
										// on
										led.color = 1;
										fanStatus += led.device.toString()
												+ " functioning normally<br>";
									}
								}

								break;
							}
							led.draw(g2d, 0, 0);
						}
					}
				}

				// Advances tick and wraps it back to 0 after 9.
				tick = (++tick) % 10;
				toolTip = busyStatus + hostBusyStatus + diskBusyStatus
						+ cacheStatus + bbuStatus + redundantStatus + fanStatus + powerStatus;
				// Every status text ends in <br>, so the last four characters are cut before
				// wrapping in html; with no text the previous tooltip is kept.
				if (toolTip.length() >= 4)
					this.setToolTipText("<html>"
							+ toolTip.substring(0, toolTip.length() - 4)
							+ "</html>");

				repaint();
				Thread.sleep(500);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts a fresh refresh thread from the SwingWorker's finished callback; assigning rvThread
	 * before the start makes any older thread fail its identity check and exit.
	 */
	void this_ancestorAdded(AncestorEvent e) {
		threadContinue = true;
		tick = 0;
		// A new thread is created on every add; threadContinue, or a newer add, stops the previous one.
		Thread rvThread = this.rvThread = new Thread(this);
		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				return null;
			}

			public void finished() {
				rvThread.start();
			}
		};
		worker.start();
	}

	/**
	 * Only clears the flag; the thread exits after its current pass and sleep.
	 */
	void this_ancestorRemoved(AncestorEvent e) {
		threadContinue = false;
	}
}

/**
 * Starts the LED refresh when the rear view is shown and stops it when it is taken away.
 */
class RearViewPane_this_ancestorAdapter implements javax.swing.event.AncestorListener {
	RearViewPane adaptee;

	RearViewPane_this_ancestorAdapter(RearViewPane adaptee) {
		this.adaptee = adaptee;
	}

	public void ancestorAdded(AncestorEvent e) {
		adaptee.this_ancestorAdded(e);
	}

	public void ancestorRemoved(AncestorEvent e) {
		adaptee.this_ancestorRemoved(e);
	}

	/**
	 * Moves need no action; the refresh keeps running.
	 */
	public void ancestorMoved(AncestorEvent e) {
	}
}
