/*
 * Shows the controller's channels in a list and, for the channel clicked, a tabbed editor of its
 * transfer parameters and of the IDs it answers on, then writes the edits back to the channel. A
 * left click in the channel list calls SetSelectedChannelIndex, which sets selChl and runs
 * setParameterPanel (the init* methods, which show or hide each parameter row by channel type) and
 * setChannelIdPanel (which fills either single-ID combo boxes or PID/SID checkbox lists). Clicks
 * in the ID lists go through MouseListenerOnIDList, which toggles boxes and keeps PID and SID
 * choices apart. The Apply button asks for confirmation and calls ApplySetting. In dummyMode that
 * method writes straight to the DummyChannel; otherwise a SwingWorker writes only the rows and the
 * tab in view. channelList, selChl, the two list models and the RCC data read in jbInit are the
 * shared state, and selChl must be set before any init* method runs.
 */
package veltevan.channel;

import autoraidclass.AgentException;
import autoraidclass.EIException;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

import veltevan.DummyChannel;
import veltevan.MainFrame;
import veltevan.message.JOptionPanel;
import veltevan.view.ChannelListViewPane;
import veltevan.view.layout.PanelTitle;

import tool.SwingWorker;

public class HostChannelPanel extends JPanel {

	MainFrame parent;
	JOptionPanel msg;
	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	JButton btn_apply = new JButton();
	TitledBorder titledBorder1;
	TitledBorder titledBorder2;
	ButtonGroup groupTerm = new ButtonGroup();
	ButtonGroup groupParity = new ButtonGroup();
	GroupBox groupBox1 = new GroupBox();
	GroupBox groupBox2 = new GroupBox();
	FlowLayout flowLayout9 = new FlowLayout();
	FlowLayout flowLayout10 = new FlowLayout();
	FlowLayout flowLayout11 = new FlowLayout();
	JPanel jPanel6 = new JPanel();
	/**
	 * Renders each channel row in chlView's list; jbInit attaches it through
	 * chlView.addCellRenderer.
	 */
	MyCellRenderer cellRenderer = new MyCellRenderer(this);
	JComboBox cbb_defTxWidth = new JComboBox();
	VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
	GridLayout gridLayout1 = new GridLayout();
	JPanel jPanel10 = new JPanel();
	JPanel paramPane = new JPanel();
	JComboBox cbb_defTxClock = new JComboBox();
	FlowLayout flowLayout2 = new FlowLayout();
	FlowLayout flowLayout3 = new FlowLayout();
	FlowLayout flowLayout4 = new FlowLayout();
	FlowLayout flowLayout5 = new FlowLayout();
	FlowLayout flowLayout6 = new FlowLayout();
	FlowLayout flowLayout8 = new FlowLayout();
	JPanel pidPane = new JPanel();
	/**
	 * Holds one JCheckBox per ID. setChannelIdPanel fills it, MouseListenerOnIDList reshapes it
	 * for fibre channels, and ApplySetting parses the checked boxes' text as ID numbers.
	 */
	DefaultListModel pidListModel = new DefaultListModel();
	JList list_pid = new JList(pidListModel);
	/**
	 * Kept parallel to pidListModel: when both are filled, index i in each holds the same ID,
	 * which the PID/SID enable rules rely on.
	 */
	DefaultListModel sidListModel = new DefaultListModel();
	JList list_sid = new JList(sidListModel);
	JScrollPane jScrollPane1 = new JScrollPane();
	JScrollPane jScrollPane2 = new JScrollPane();
	HostChannelPanel.MouseListenerOnIDList idListListener = new HostChannelPanel.MouseListenerOnIDList(this);
	HostChannelPanel.MouseListenerOnChannelList channelListListener = new HostChannelPanel.MouseListenerOnChannelList(this);
	JPanel sidPane = new JPanel();
	MyIdCellRenderer idListRenderer = new MyIdCellRenderer(this);
	JTabbedPane tabPaneChannelInfo = new JTabbedPane();
	ChannelListViewPane chlView;
	JPanel panWnn = new JPanel();
	JLabel l_nodeName = new JLabel();
	JPanel panWpn = new JPanel();
	JLabel l_portName = new JLabel();
	FlowLayout flowLayout12 = new FlowLayout();
	FlowLayout flowLayout13 = new FlowLayout();
	FlowLayout flowLayout14 = new FlowLayout();
	VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
	JPanel jPanel11 = new JPanel();
	JLabel l_fibreNodeName = new JLabel();
	JLabel l_fibrePortName = new JLabel();
	JPanel panTermination = new JPanel();
	JRadioButton rb_termDisable = new JRadioButton();
	JRadioButton rb_termEnable = new JRadioButton();
	JLabel l_termination = new JLabel();
	JLabel l_curTxClock = new JLabel();
	JLabel l_defTxWidth = new JLabel();
	JLabel l_defTxClock = new JLabel();
	JLabel l_curTxWidth = new JLabel();
	FlowLayout flowLayout1 = new FlowLayout();
	JRadioButton rbutParityDisable = new JRadioButton();
	JRadioButton rbutParityEnable = new JRadioButton();
	/**
	 * Given to the main frame's navigation tree through getTreeSelectionListener; on the matching
	 * node it swaps this panel into view.
	 */
	NaviTreeSelectionListener treeListener;
	JPanel panChlMode = new JPanel();
	JLabel labChlMode = new JLabel();
	FlowLayout flayChlMode = new FlowLayout();
	PanelTitle panTitle;
	JComboBox cboxChlMode = new JComboBox();
	JPanel panDefTxWidth = new JPanel();
	JPanel panDefTxClock = new JPanel();
	JPanel panParity = new JPanel();
	JLabel jLabel1 = new JLabel();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel3 = new JPanel();
	JPanel jPanel7 = new JPanel();
	
	/**
	 * Root node for the navigation tree; its user object is the same configChannelString text that
	 * NaviTreeSelectionListener matches.
	 */
	DefaultMutableTreeNode rootNode;
	
	/**
	 * The channel whose details are shown. SetSelectedChannelIndex sets it, and every init* method
	 * and supportRCC call its methods without a null check.
	 */
	public DummyChannel selChl = null;
	
	/**
	 * These three are filled from page 52 in jbInit only when dummyMode is off. supportRcc
	 * otherwise stays null, which makes supportRCC return false.
	 */
	int supportRccType = -1;
	int rccCount = -1;
	byte supportRcc[] = null;
	
	/**
	 * HTML font colour used for the current clock and width values in initXferClock and
	 * initXferWidth.
	 */
	String color = "blue";
	
	/**
	 * Cleared in jbInit when any channel with mode bit 0 clear is PATA or SATA; initChlMode then
	 * hides the mode row for every channel.
	 */
	boolean canChangeChlMode = true;
	/**
	 * Single-choice PID picker shown instead of list_pid when the selected channel's mode bit 0 is
	 * clear; cmbSidDrvId is its SID counterpart.
	 */
	JComboBox cmbPidDrvId = new JComboBox();
	JComboBox cmbSidDrvId = new JComboBox();
	VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
	VerticalFlowLayout verticalFlowLayout4 = new VerticalFlowLayout();
	/**
	 * Copy of the device's channel list taken in init. It is indexed with chlView's list
	 * selection, so both must keep the same order.
	 */
	DummyChannel channelList[];
	/**
	 * Radio button images loaded in jbInit and shared by the termination and parity buttons.
	 */
	Icon rb;
	Icon rbp;
	Icon rbr;
	Icon rbrs;
	Icon rbs;
	
	/**
	 * init must run before jbInit. An exception from either step is only printed, which leaves the
	 * panel partly built.
	 */
	public HostChannelPanel(MainFrame parent) {
		this.parent = parent;
		this.msg = this.parent.msg;
		try {
			init();
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only a Yes from the confirmation applies the settings. Any other answer leaves the
	 * channel unchanged.
	 */
	void btn_apply_actionPerformed(ActionEvent e) {
		
		if(JOptionPane.YES_OPTION == msg.showConfirmDialog(parent.getProperty("hostChannelListPanelApplyConfirmMsg"), 
				parent.getProperty("notificationDialogTitle_Question"), 
				JOptionPane.YES_NO_OPTION)) {
			ApplySetting();
		}
	}
	
	/**
	 * Returns true only in dummyMode, when a setter reported a change. Outside dummyMode the
	 * writes happen later on a worker thread and it returns false. In both cases chlView is
	 * revalidated at once, before any worker has finished.
	 */
	private boolean ApplySetting() {
		
		boolean reset = false;

		// dummyMode path: each control is compared with the channel's current value, and only the
		// differences are written, synchronously on the calling thread.
		if(parent.dummyMode) {
			try {
				// The channel is looked up in channelList by the position selected in chlView's
				// list.
				DummyChannel chl = channelList[chlView.list.getSelectedIndex()];
				int defTxWidth = 0;
				int termination = 0;
				int defTxClock = 0;
				if(chl.getChannelType() == DummyChannel.TYPE_SCSI) {
					// Width is stored as the combo index, so the width combo's item order must
					// match the channel's width codes.
					defTxWidth = cbb_defTxWidth.getSelectedIndex();
					termination = (rb_termDisable.isSelected()) ? 0 : 1;
					// The clock combo index picks the value from the device's SCSI clock table, so
					// the combo must list clocks in that table's order. The fibre branch uses the
					// fibre table the same way.
					defTxClock = parent.device.SyncTxClockValueListScsi[cbb_defTxClock.getSelectedIndex()];
					if(defTxClock != chl.getSyncTransferClock()) {
						chl.setSyncTransferClock(defTxClock);
						reset = true;
					}
					if(defTxWidth != chl.getTransferWidth()) {
						chl.setTransferWidth(defTxWidth);
						reset = true;
					}
					if(termination != chl.getTermination()) {
						chl.setTermination(termination);
						reset = true;
					}
				}
				else if(chl.getChannelType() == DummyChannel.TYPE_FIBRE) {
					defTxClock = parent.device.SyncTxClockValueListFibre[cbb_defTxClock.getSelectedIndex()];
					if(defTxClock != chl.getSyncTransferClock()) {
						chl.setSyncTransferClock(defTxClock);
						reset = true;
					}
				}
				// pid_list and sid_list are sized for the case where every box is checked. The
				// counts then trim them into exact-size pid and sid arrays.
				int pid_count = 0;
				int sid_count = 0;
				int pid_list[] = new int[pidListModel.getSize()];
				int sid_list[] = new int[sidListModel.getSize()];
				// Both list models hold JCheckBox items whose text is the ID number: a block of 16,
				// 14 for the last fibre block, or all 126 fibre IDs.
				for(int i = 0; i < pid_list.length; i++) {
					JCheckBox chk = (JCheckBox)pidListModel.elementAt(i);
					if(chk.isSelected()) {
						pid_list[pid_count] = Integer.parseInt(chk.getText());
						pid_count++;
					}
				}
				for(int i = 0; i < sid_list.length; i++) {
					JCheckBox chk = (JCheckBox)sidListModel.elementAt(i);
					if(chk.isSelected()) {
						sid_list[sid_count] = Integer.parseInt(chk.getText());
						sid_count++;
					}
				}
				int pid[] = new int[pid_count];
				int sid[] = new int[sid_count];
				for(int i = 0; i < pid_count; i++)
					pid[i] = pid_list[i];
				for(int i = 0; i < sid_count; i++)
					sid[i] = sid_list[i];
				// setPID and setSID report whether they changed anything, and either one marks
				// reset.
				if(chl.setPID(pid))
					reset = true;
				if(chl.setSID(sid))
					reset = true;
			} catch (EIException e) {
			} catch (AgentException e) {
			}
		}
		else {
			// Outside dummyMode the control values are read here, before the worker starts, and
			// are captured as finals for construct.
			final DummyChannel chl = channelList[chlView.list.getSelectedIndex()];
			
			// The clock is converted from the selected text by the channel, not looked up by index
			// as in dummyMode.
			final int defTxClock = chl.getPeriodFromClockString(cbb_defTxClock.getSelectedItem().toString());
			final int defTxWidth = cbb_defTxWidth.getSelectedIndex();
			final int termination = (rb_termDisable.isSelected()) ? 0 : 1;
			final int parity = (rbutParityDisable.isSelected()) ? 0 : 1;
			
			SwingWorker worker = new SwingWorker() {
				public Object construct() {
					boolean err = false;
					// construct looks the channel up again by chlView's selection and uses that
					// one for all writes.
					DummyChannel chl = channelList[chlView.getSelectedIndex()];
					// The tab in view is found by comparing its title with the localized tab
					// names, so only that tab's settings are sent.
					if(tabPaneChannelInfo.getTitleAt(tabPaneChannelInfo.getSelectedIndex()).equalsIgnoreCase(parent.getProperty("hostChannelListPanelParameterTab"))) {
						// Each row is written only when it is visible, meaning the init* methods
						// decided it applies to this channel. The order is mode, clock, width,
						// termination, parity.
						if(panChlMode.isVisible()) {
							try {
								// If the combo text matches none of the four mode strings, mode 0
								// is sent.
								int chlMode = 0;
								
								if(cboxChlMode.getSelectedItem().toString().equals(parent.getProperty("ChannelModeDrive"))) {
									chlMode = DummyChannel.MODE_DRIVE;
								} 
								else if(cboxChlMode.getSelectedItem().toString().equals(parent.getProperty("ChannelModeHost"))) {
									chlMode = DummyChannel.MODE_HOST;
								}
								else if (cboxChlMode.getSelectedItem().toString().equals(parent.getProperty("ChannelModeRcc"))) {
									chlMode = DummyChannel.MODE_RCC;
								} 
								else if (cboxChlMode.getSelectedItem().toString().equals(parent.getProperty("ChannelModeRccDrive"))) {
									chlMode = DummyChannel.MODE_DriveRCC;
								}
								
								chl.setChannelMode(chlMode);
							} catch (Exception e) {
								e.printStackTrace();
								err = true;
								msg.showMessageDialog(
										parent.getProperty("MSG_SetChlParameter") + ":"
										+ parent.getProperty("ChannelMode") + " "
										+ parent.getProperty("Fail") + "!"
										, parent.getProperty("MSG_SetChlParameter")
										, JOptionPane.ERROR_MESSAGE);
								// A failed write shows which setting failed and returns at once,
								// so the later settings and update are skipped.
								return this;
							}
						}
						
						if(panDefTxClock.isVisible()) {
							try {
								chl.setSyncTransferClock(defTxClock);
							} catch (Exception e) {
								err = true;
								msg.showMessageDialog(
										parent.getProperty("MSG_SetChlParameter") + ":"
										+ parent.getProperty("ChannelSyncClock") + " "
										+ parent.getProperty("Fail") + "!"
										, parent.getProperty("MSG_SetChlParameter")
										, JOptionPane.ERROR_MESSAGE);
								return this;
							}
						}
						
						if(panDefTxWidth.isVisible()) {
							try {
								chl.setTransferWidth(defTxWidth);
							} catch (Exception e) {
								err = true;
								msg.showMessageDialog(
										parent.getProperty("MSG_SetChlParameter") + ":"
										+ parent.getProperty("ChannelXferWide") + " "
										+ parent.getProperty("Fail") + "!"
										, parent.getProperty("MSG_SetChlParameter")
										, JOptionPane.ERROR_MESSAGE);
								return this;
							}
						}
						
						if(panTermination.isVisible()) {
							try {
								chl.setTermination(termination);
							} catch (Exception e) {
								err = true;
								msg.showMessageDialog(
										parent.getProperty("MSG_SetChlParameter") + ":"
										+ parent.getProperty("ChannelTerminator") + " "
										+ parent.getProperty("Fail") + "!"
										, parent.getProperty("MSG_SetChlParameter")
										, JOptionPane.ERROR_MESSAGE);
								return this;
							}
						}
						
						if(panParity.isVisible()) {
							try {
								chl.setParity(parity);
							} catch (Exception e) {
								err = true;
								msg.showMessageDialog(
										parent.getProperty("MSG_SetChlParameter") + ":"
										+ parent.getProperty("ChannelParity") + " "
										+ parent.getProperty("Fail") + "!"
										, parent.getProperty("MSG_SetChlParameter")
										, JOptionPane.ERROR_MESSAGE);
								return this;
							}
						}
					} 
					else if(tabPaneChannelInfo.getTitleAt(tabPaneChannelInfo.getSelectedIndex()).equalsIgnoreCase(parent.getProperty("hostChannelListPanelIdTab"))) {
						// ID tab: collect the checked PIDs, and collect SIDs only when the SID
						// group is shown.
						Vector pidList = new Vector();
						
						for(int i = 0; i < pidListModel.getSize(); i++) {
							JCheckBox tmpChk = (JCheckBox)pidListModel.getElementAt(i);
							if(tmpChk.isSelected()) {
								pidList.add(new Integer(Integer.parseInt(tmpChk.getText())));	
							}
						}
						
						Vector sidList = new Vector();
						
						if(groupBox2.isVisible()) {
							for(int i = 0; i < sidListModel.getSize(); i++) {
								JCheckBox tmpChk = (JCheckBox)sidListModel.getElementAt(i);
								if(tmpChk.isSelected()) {
									sidList.add(new Integer(Integer.parseInt(tmpChk.getText())));	
								}
							}
						}
						
						// With mode bit 0 clear the checkbox lists are empty and the combos hold
						// the choice, so each list is replaced by one ID. The Auto entry becomes
						// DRIVE_AUTO_ID and the Disable entry becomes DRIVE_DISABLE_ID.
						if((chl.getChannelMode() & 0x01) == 0) {
							pidList.removeAllElements();
							
							if(cmbPidDrvId.getSelectedItem().toString().equals(parent.getProperty("hostChannelListPanelIdAuto"))) {
								pidList.add(new Integer(DummyChannel.DRIVE_AUTO_ID));
							}
							else {
								pidList.add(new Integer(Integer.parseInt(cmbPidDrvId.getSelectedItem().toString())));
							}
							
							if(groupBox2.isVisible()) {
								sidList.removeAllElements();
								
								if(cmbSidDrvId.getSelectedItem().toString().equals(parent.getProperty("hostChannelListPanelIdDisable"))) {
									sidList.add(new Integer(DummyChannel.DRIVE_DISABLE_ID));
								}
								else {
									sidList.add(new Integer(Integer.parseInt(cmbSidDrvId.getSelectedItem().toString())));
								}
							}
						}
						
						// An empty list is passed to setScsiId as null, not as an empty array.
						int setPids[] = null;
						int setSids[] = null;
						
						if(pidList.size() > 0) {
							setPids = new int[pidList.size()];
							for(int i = 0; i < pidList.size(); i++) {
								setPids[i] = ((Integer)pidList.get(i)).intValue();
							}
						}
						
						if(sidList.size() > 0) {
							setSids = new int[sidList.size()];
							for(int i = 0; i < sidList.size(); i++) {
								setSids[i] = ((Integer)sidList.get(i)).intValue();
							}
						}
						
						try {
							chl.setScsiId(setPids, setSids);
						} catch (Exception e) {
							e.printStackTrace();
							err = true;
							msg.showMessageDialog(
									parent.getProperty("MSG_SetChlScsiId")
									+ " " + parent.getProperty("Fail") + "!"
									, parent.getProperty("MSG_SetChlScsiId")
									, JOptionPane.ERROR_MESSAGE);
							return this;
						}
					}
					// update runs once every write has succeeded. Its own failure is ignored and
					// does not change the message shown.
					try {
						chl.update();
					} catch (Exception e) {
					}
					
					// With no recorded error, the success message is shown.
					if(!err) {
						msg.showMessageDialog(parent.getProperty("notificationResetAfterOperation") + " " + parent.getProperty("Success") + "!"
									, parent.getProperty("MSG_SetChlParameter"), JOptionPane.INFORMATION_MESSAGE);
					} else {
						parent.device.askForReset(parent);
					}
					return this;
				}
			};
			
			worker.start();
		}
		
		// Runs right after worker.start, so in the worker case it repaints before the new values
		// are written.
		chlView.spanMain.revalidate();
		chlView.spanMain.repaint();
		
		return reset;
	}
	
	/**
	 * An out-of-range index, such as -1, hides the detail panel. Otherwise selChl is taken from
	 * chlView's model, and the parameter tab and then the ID tab are refilled for it.
	 */
	public void SetSelectedChannelIndex(int selectedIdx) {
		if(selectedIdx >= 0 && selectedIdx < channelList.length) {
			selChl = (DummyChannel)chlView.list.getModel().getElementAt(selectedIdx);
			jPanel11.setVisible(true);
			
			setParameterPanel(selectedIdx);

			setChannelIdPanel(selectedIdx);
		}
		else {
			jPanel11.setVisible(false);
		}
	}
	
	public DefaultMutableTreeNode getRootNode() {
		return this.rootNode;
	}
	
	public TreeSelectionListener getTreeSelectionListener() {
		return this.treeListener;
	}
	
	/**
	 * Left clicks that leave a selection forward its index to SetSelectedChannelIndex. Other
	 * buttons and clicks without a selection do nothing.
	 */
	static class MouseListenerOnChannelList extends MouseInputAdapter {
		
		private final HostChannelPanel panel;
		
		MouseListenerOnChannelList(HostChannelPanel panel) {
			this.panel = panel;
		}
		
		public void mouseClicked(MouseEvent e) {
			JList list = (JList)e.getSource();
			if(e.getButton() == MouseEvent.BUTTON1) {
				int selectedIdx = -1;
				if((selectedIdx = list.getSelectedIndex()) >= 0) {
					panel.SetSelectedChannelIndex(selectedIdx);
				}
			}
		}
	}
	
	/**
	 * Copies the device's channel model once, at construction; channelList keeps that length and
	 * order afterwards.
	 */
	private void init() {
		this.channelList = new DummyChannel[parent.device.lstmodChannelList.size()];
		for(int i = 0; i < parent.device.lstmodChannelList.size(); i++) {
			this.channelList[i] = (DummyChannel)parent.device.lstmodChannelList.elementAt(i);
		}
	}
	
	/**
	 * Items are added as Drive and Host, then RCC and RCC drive when supportRCC holds, so indexes
	 * 0 to 3 line up with the mode checks. ApplySetting maps the choice back by text. A mode that
	 * matches none keeps the first item, which JComboBox selects when it is added to an empty
	 * model.
	 */
	void initChlMode() {
		if(this.canChangeChlMode) {
			this.panChlMode.setVisible(true);
			int mode = selChl.getChannelMode();
			cboxChlMode.removeAllItems();
			cboxChlMode.addItem(parent.getProperty("ChannelModeDrive"));
			cboxChlMode.addItem(parent.getProperty("ChannelModeHost"));
			if (mode == DummyChannel.MODE_DRIVE)
				cboxChlMode.setSelectedIndex(0);
			else if (mode == DummyChannel.MODE_HOST)
				cboxChlMode.setSelectedIndex(1);
			
			if (supportRCC()) {
				cboxChlMode.addItem(parent.getProperty("ChannelModeRcc"));
				cboxChlMode.addItem(parent.getProperty("ChannelModeRccDrive"));
				if (mode == DummyChannel.MODE_RCC)
					cboxChlMode.setSelectedIndex(2);
				else if (mode == DummyChannel.MODE_DriveRCC)
					cboxChlMode.setSelectedIndex(3);
			}
		}
		else this.panChlMode.setVisible(false);
	}
	
	/**
	 * The parity row shows only for SCSI channels whose fixed redundant comm channel value is 0 or
	 * less. The radio buttons mirror getParity, where 0 means disabled.
	 */
	void initParity() {
		panParity.setVisible(false);
		if(selChl.getFixedRedundantCommChannel() > 0) {
			return;
		}
		switch(selChl.getChannelType()) {
			case DummyChannel.TYPE_SCSI:
				panParity.setVisible(true);
				if(selChl.getParity() == 0) {
					this.rbutParityDisable.setSelected(true);
					this.rbutParityEnable.setSelected(false);
				}
				else {
					this.rbutParityEnable.setSelected(true);
					this.rbutParityDisable.setSelected(false);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * The termination row follows the same rule as parity: shown only for SCSI with no fixed
	 * redundant comm channel, with the buttons mirroring isTermEnable.
	 */
	void initTerminator() {
		panTermination.setVisible(false);
		if(selChl.getFixedRedundantCommChannel() > 0) {
			return;
		}
		
		switch(selChl.getChannelType()) {
		case DummyChannel.TYPE_SCSI:
			panTermination.setVisible(true);
			if(selChl.isTermEnable()) {
				this.rb_termEnable.setSelected(true);
				this.rb_termDisable.setSelected(false);
			}
			else {
				this.rb_termDisable.setSelected(true);
				this.rb_termEnable.setSelected(false);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Node and port names show only for a fibre channel with fixed redundant comm channel 0, mode
	 * exactly 1 and both names non-empty; otherwise both rows stay hidden.
	 */
	void initWpnn() {
		this.panWnn.setVisible(false);
		this.panWpn.setVisible(false);
		switch(selChl.getChannelType()) {
			case DummyChannel.TYPE_FIBRE:
				// node and port names are only shown for host-mode channels
				if(selChl.getFixedRedundantCommChannel() != 0 || selChl.getChannelMode() != 1) {
					break;
				}
				if(selChl.getFibreNodeName().compareTo("") != 0 && selChl.getFibrePortName().compareTo("") != 0) {
					this.l_nodeName.setText("<html><font color=\"blue\">" + selChl.getFibreNodeName() + "</font></html>");
					this.l_portName.setText("<html><font color=\"blue\">" + selChl.getFibrePortName() + "</font></html>");
					this.panWnn.setVisible(true);
					this.panWpn.setVisible(true);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Sets the label texts by channel type, and PATA and SATA reuse the fibre label properties. An
	 * unknown type leaves the labels from the previous channel, but the clock combo is still
	 * rebuilt below.
	 */
	void initXferClock() {
		switch(selChl.getChannelType()) {
		case DummyChannel.TYPE_SCSI:
			this.l_curTxClock.setText("<html>" + parent.getProperty("hostChannelListPanelCurTxClockLabel_scsi") + ": <font color=\""+color+"\">" + selChl.getSyncTransferClockString() + "</font></html>");
			this.l_defTxClock.setText(parent.getProperty("hostChannelListPanelDefTxClockLabel_scsi") + ":");
			break;
		case DummyChannel.TYPE_FIBRE:
			this.l_curTxClock.setText("<html>" + parent.getProperty("hostChannelListPanelCurTxClockLabel_fibre") + ": <font color=\"" + color + "\">" + selChl.getSyncTransferClockString() + "</font></html>");
			this.l_defTxClock.setText(parent.getProperty("hostChannelListPanelDefTxClockLabel_fibre") + ":");
			break;
		case DummyChannel.TYPE_PATA:			
			this.l_curTxClock.setText("<html>" + parent.getProperty("hostChannelListPanelCurTxClockLabel_fibre") + ": <font color=\"" + color + "\">" + selChl.getSyncTransferClockString() + "</font></html>");
			this.l_defTxClock.setText(parent.getProperty("hostChannelListPanelDefTxClockLabel_fibre") + ":");
			break;
		case DummyChannel.TYPE_SATA:
			this.l_curTxClock.setText("<html>" + parent.getProperty("hostChannelListPanelCurTxClockLabel_fibre") + ": <font color=\"" + color + "\">" + selChl.getSyncTransferClockString() + "</font></html>");
			this.l_defTxClock.setText(parent.getProperty("hostChannelListPanelDefTxClockLabel_fibre") + ":");
			break;
		default:
			break;
		}
		this.cbb_defTxClock.setEditable(false);
		this.cbb_defTxClock.removeAllItems();
		// The combo's model is replaced by one built from the channel's clock list. The combo is
		// enabled only when there are two or more choices.
		this.cbb_defTxClock.setModel(new JComboBox(selChl.getTransferClockList(this.parent)).getModel());
		this.cbb_defTxClock.setEnabled(this.cbb_defTxClock.getItemCount() > 1);
		// If the default clock string is not in the list, this non-editable combo keeps its
		// current selection.
		this.cbb_defTxClock.setSelectedItem(selChl.getDefSyncTransferClockString());
		
	}
	
	/**
	 * The width row is hidden first and shown only for SCSI channels with no fixed redundant comm
	 * channel; other types only update the current-width label. A channel with a fixed redundant
	 * comm channel returns before the label is touched.
	 */
	void initXferWidth() {
		this.panDefTxWidth.setVisible(false);
		if(selChl.getFixedRedundantCommChannel() > 0) {
			return;
		}
		
		switch(selChl.getChannelType()) {
		case DummyChannel.TYPE_SCSI:
			this.l_curTxWidth.setText("<html>" + parent.getProperty("hostChannelListPanelCurTxWidthLabel") + ": <font color=\"" + color + "\">" + selChl.getTransferWidthString() + "</font></html>");
			this.panDefTxWidth.setVisible(true);
			this.cbb_defTxWidth.removeAllItems();
			this.cbb_defTxWidth.setModel(new JComboBox(selChl.getTransferWideList(this.parent)).getModel());
			if(this.cbb_defTxWidth.getItemCount() <= 1)
				this.cbb_defTxWidth.setEnabled(false);
			this.cbb_defTxWidth.setSelectedItem(selChl.getDefTransferWidthString());
			break;
		case DummyChannel.TYPE_FIBRE:
			this.l_curTxWidth.setText("<html>" + parent.getProperty("hostChannelListPanelCurTxWidthLabel") + ": <font color=\"" + color + "\">" + parent.getProperty("hostChannelListPanelCurTxWidth_fibre") + "</font></html>");
			break;
		case DummyChannel.TYPE_PATA:
			this.l_curTxWidth.setText("<html>" + parent.getProperty("hostChannelListPanelCurTxWidthLabel") + ": <font color=\"" + color + "\">" + parent.getProperty("hostChannelListPanelCurTxWidth_PATA") + "</font></html>");
			break;
		case DummyChannel.TYPE_SATA:
			this.l_curTxWidth.setText("<html>" + parent.getProperty("hostChannelListPanelCurTxWidthLabel") + ": <font color=\"" + color + "\">" + parent.getProperty("hostChannelListPanelCurTxWidth_SATA") + "</font></html>");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds the component tree. This panel stacks panTitle over jPanel10, which holds chlView
	 * beside jPanel11, and jPanel11 has the tab pane in the centre and the Apply button below. It
	 * also reads RCC data, adds both tabs and decides canChangeChlMode. The detail panel starts
	 * hidden.
	 */
	private void jbInit() throws Exception {
		//=====initilize instance======
		rootNode = new DefaultMutableTreeNode(parent.getProperty("configChannelString"),true);
		panTitle = new PanelTitle(parent,parent.getProperty("configChannelString"));
		treeListener = new NaviTreeSelectionListener();
		
		// chlView is built with this panel, and its list model is read at the end of this method.
		chlView = new ChannelListViewPane(parent,this);
		titledBorder1 = new TitledBorder("");
		titledBorder2 = new TitledBorder("");

		chlView.addCellRenderer(cellRenderer);
		
		this.setLayout(verticalFlowLayout2);
		chlView.setBorder(BorderFactory.createEtchedBorder());
		chlView.setMinimumSize(new Dimension(350, 360));
		chlView.setPreferredSize(new Dimension(350, 360));
		tabPaneChannelInfo.setTabPlacement(JTabbedPane.TOP);
		tabPaneChannelInfo.setBackground(parent.secondBackground);
		tabPaneChannelInfo.setFont(new Font("Dialog", Font.BOLD, 13));
		tabPaneChannelInfo.setForeground(SystemColor.textHighlight);
		tabPaneChannelInfo.setMinimumSize(new Dimension(350, 300));
		tabPaneChannelInfo.setPreferredSize(new Dimension(350, 300));
		paramPane.setLayout(verticalFlowLayout1);
		paramPane.setBackground(parent.secondBackground);
		paramPane.setBorder(BorderFactory.createEtchedBorder());
		pidPane.setLayout(verticalFlowLayout3);
		sidPane.setLayout(verticalFlowLayout4);
		l_curTxClock.setMaximumSize(new Dimension(280, 17));
		l_curTxClock.setMinimumSize(new Dimension(280, 17));
		l_curTxClock.setPreferredSize(new Dimension(280, 17));
		l_curTxClock.setText(parent.getProperty("hostChannelListPanelCurTxClockLabel_scsi") + ":");
		jPanel1.setLayout(flowLayout2);
		flowLayout2.setAlignment(FlowLayout.LEFT);
		flowLayout2.setHgap(5);
		panDefTxClock.setLayout(flowLayout3);
		flowLayout3.setAlignment(FlowLayout.LEFT);
		flowLayout3.setHgap(5);
		jPanel3.setLayout(flowLayout4);
		flowLayout4.setAlignment(FlowLayout.LEFT);
		flowLayout4.setHgap(5);
		panDefTxWidth.setLayout(flowLayout5);
		flowLayout5.setAlignment(FlowLayout.LEFT);
		flowLayout5.setHgap(5);
		panTermination.setLayout(flowLayout6);
		flowLayout6.setAlignment(FlowLayout.LEFT);
		flowLayout6.setHgap(5);
		l_defTxClock.setMaximumSize(new Dimension(115, 17));
		l_defTxClock.setMinimumSize(new Dimension(115, 17));
		l_defTxClock.setPreferredSize(new Dimension(115, 17));
		l_defTxClock.setText(parent.getProperty("hostChannelListPanelDefTxClockLabel_scsi") + ":");
		cbb_defTxClock.setMinimumSize(new Dimension(80, 26));
		cbb_defTxClock.setPreferredSize(new Dimension(80, 26));
		l_curTxWidth.setMaximumSize(new Dimension(280, 17));
		l_curTxWidth.setMinimumSize(new Dimension(280, 17));
		l_curTxWidth.setPreferredSize(new Dimension(280, 17));
		l_curTxWidth.setIconTextGap(4);
		l_curTxWidth.setText(parent.getProperty("hostChannelListPanelCurTxWidthLabel") + ":");
		l_defTxWidth.setMaximumSize(new Dimension(115, 17));
		l_defTxWidth.setMinimumSize(new Dimension(115, 17));
		l_defTxWidth.setPreferredSize(new Dimension(115, 17));
		l_defTxWidth.setText(parent.getProperty("hostChannelListPanelDefTxWidthLabel") + ":");
		cbb_defTxWidth.setMinimumSize(new Dimension(80, 26));
		cbb_defTxWidth.setPreferredSize(new Dimension(80, 26));
		cbb_defTxWidth.setEditable(false);
		rb_termDisable.setBackground(parent.secondBackground);
		rb_termDisable.setAlignmentY((float) 0.5);
		rb_termDisable.setText(parent.getProperty("Disabled"));
		rb_termEnable.setBackground(parent.secondBackground);
		rb_termEnable.setAlignmentY((float) 0.5);
		rb_termEnable.setSelected(true);
		rb_termEnable.setText(parent.getProperty("Enabled"));
		l_termination.setMaximumSize(new Dimension(115, 17));
		l_termination.setMinimumSize(new Dimension(115, 17));
		l_termination.setPreferredSize(new Dimension(115, 17));
		l_termination.setHorizontalAlignment(SwingConstants.LEADING);
		l_termination.setText(parent.getProperty("hostChannelListPanelTerminationLabel") + ":");
		jScrollPane1.getViewport().setBackground(parent.mainBackground);
		jScrollPane1.setBorder(BorderFactory.createLineBorder(Color.black));
		jScrollPane1.setMinimumSize(new Dimension(80, 220));
		jScrollPane1.setPreferredSize(new Dimension(80, 220));
		list_sid.setBackground(parent.secondBackground);
		list_sid.setBorder(null);
		jScrollPane2.getViewport().setBackground(parent.mainBackground);
		jScrollPane2.setBorder(BorderFactory.createLineBorder(Color.black));
		jScrollPane2.setMinimumSize(new Dimension(80, 220));
		jScrollPane2.setPreferredSize(new Dimension(80, 220));
		
		flowLayout8.setAlignment(FlowLayout.LEFT);
		groupBox1.setLabel(parent.getProperty("hostChannelListPanelPidLabel"));
		groupBox1.setLayout(flowLayout10);
		groupBox2.setLabel(parent.getProperty("hostChannelListPanelSidLabel"));
		groupBox2.setLayout(flowLayout11);
		jPanel6.setBackground(parent.secondBackground);
		panChlMode.setBackground(parent.secondBackground);
		labChlMode.setBackground(parent.secondBackground);
		jPanel6.setBorder(BorderFactory.createEtchedBorder());
		jPanel6.setDebugGraphicsOptions(0);
		jPanel6.setLayout(flowLayout9);
		flowLayout9.setAlignment(FlowLayout.LEFT);
		flowLayout10.setHgap(0);
		flowLayout10.setVgap(0);
		flowLayout11.setHgap(0);
		flowLayout11.setVgap(0);
		pidPane.setBackground(parent.secondBackground);
		pidPane.setBorder(null);
		sidPane.setBackground(parent.secondBackground);
		sidPane.setBorder(null);
		list_pid.setBackground(parent.secondBackground);
		list_pid.setBorder(null);
		panWpn.setLayout(flowLayout12);
		panWnn.setLayout(flowLayout13);
		l_nodeName.setMaximumSize(new Dimension(160, 20));
		l_nodeName.setMinimumSize(new Dimension(160, 20));
		l_nodeName.setPreferredSize(new Dimension(160, 20));
		l_nodeName.setText("");
		l_portName.setMaximumSize(new Dimension(160, 20));
		l_portName.setMinimumSize(new Dimension(160, 20));
		l_portName.setPreferredSize(new Dimension(160, 20));
		flowLayout13.setAlignment(FlowLayout.LEFT);
		flowLayout13.setHgap(5);
		flowLayout13.setVgap(5);
		flowLayout12.setAlignment(FlowLayout.LEFT);
		flowLayout12.setHgap(5);
		flowLayout12.setVgap(5);
		l_fibreNodeName.setMaximumSize(new Dimension(80, 20));
		l_fibreNodeName.setMinimumSize(new Dimension(80, 20));
		l_fibreNodeName.setPreferredSize(new Dimension(80, 20));
		l_fibreNodeName.setText(parent.getProperty("hostChannelListPanelFibreNodeNameLabel") + ":");
		l_fibrePortName.setMaximumSize(new Dimension(80, 20));
		l_fibrePortName.setMinimumSize(new Dimension(80, 20));
		l_fibrePortName.setPreferredSize(new Dimension(80, 20));
		l_fibrePortName.setText(parent.getProperty("hostChannelListPanelFibrePortNameLabel") + ":");
		jPanel10.setLayout(flowLayout14);
		this.setBackground(parent.mainBackground);
		
		flowLayout14.setAlignment(FlowLayout.LEFT);
		jPanel11.setLayout(borderLayout2);
		jPanel11.setBackground(parent.mainBackground);
		jPanel11.setMinimumSize(new Dimension(350, 360));
		jPanel11.setPreferredSize(new Dimension(350, 360));
		jPanel1.setBackground(parent.secondBackground);
		panDefTxClock.setBackground(parent.secondBackground);
		jPanel3.setBackground(parent.secondBackground);
		jPanel3.setPreferredSize(new Dimension(281, 27));
		panDefTxWidth.setBackground(parent.secondBackground);
		panTermination.setBackground(parent.secondBackground);
		panWnn.setBackground(parent.secondBackground);
		panWpn.setBackground(parent.secondBackground);
		jPanel10.setBackground(parent.mainBackground);
		
		btn_apply.setBackground(parent.buttonColor);
		btn_apply.setMaximumSize(new Dimension(67, 30));
		btn_apply.setMinimumSize(new Dimension(67, 30));
		btn_apply.setPreferredSize(new Dimension(67, 30));
		btn_apply.setText(parent.getProperty("applyButtonString"));
		btn_apply.addActionListener(new HostChannelPanel_btn_apply_actionAdapter(this));
		jPanel7.setPreferredSize(new Dimension(77, 40));
		jPanel7.setBackground(parent.mainBackground);
		jPanel7.setMinimumSize(new Dimension(45, 35));
		jPanel7.setPreferredSize(new Dimension(45, 35));
		jLabel1.setMaximumSize(new Dimension(115, 17));
		jLabel1.setMinimumSize(new Dimension(115, 17));
		jLabel1.setOpaque(false);
		jLabel1.setPreferredSize(new Dimension(115, 17));
		jLabel1.setText(parent.getProperty("hostChannelListPanelParityCheckLabel") + ":");
		panParity.setLayout(flowLayout1);
		flowLayout1.setAlignment(FlowLayout.LEFT);
		rbutParityDisable.setText(parent.getProperty("Disabled"));
		rbutParityEnable.setText(parent.getProperty("Enabled"));
		rbutParityDisable.setBackground(parent.secondBackground);
		rbutParityEnable.setBackground(parent.secondBackground);
		panChlMode.setLayout(flayChlMode);
		flayChlMode.setAlignment(FlowLayout.LEFT);
		labChlMode.setMaximumSize(new Dimension(115, 17));
		labChlMode.setMinimumSize(new Dimension(115, 17));
		labChlMode.setPreferredSize(new Dimension(115, 17));
		labChlMode.setRequestFocusEnabled(true);
		labChlMode.setText("Channel Mode:");
		cboxChlMode.setPreferredSize(new Dimension(120, 26));
		groupParity.add(rbutParityDisable);
		groupParity.add(rbutParityEnable);
		panParity.setBackground(parent.secondBackground);
		
		//=======  Add components =======
	    this.add(panTitle, null);
		jPanel10.add(chlView, null);
		jPanel10.add(jPanel11, null);
		jPanel11.add(tabPaneChannelInfo, BorderLayout.CENTER);
		panChlMode.add(labChlMode, null);
		panChlMode.add(cboxChlMode, null);
		
		// Parameter rows in display order: mode, current clock, default clock, current width,
		// default width, termination, parity, node name, port name.
		paramPane.add(panChlMode, null);
		paramPane.add(jPanel1, null);
		jPanel1.add(l_curTxClock, null);
		paramPane.add(panDefTxClock, null);
		paramPane.add(jPanel3, null);
		jPanel3.add(l_curTxWidth, null);
		paramPane.add(panDefTxWidth, null);
		panDefTxWidth.add(l_defTxWidth, null);
		panDefTxWidth.add(cbb_defTxWidth, null);
		paramPane.add(panTermination, null);
		panTermination.add(l_termination, null);
		panTermination.add(rb_termEnable, null);
		panTermination.add(rb_termDisable, null);
		paramPane.add(panParity, null);
		panParity.add(jLabel1, null);
		panParity.add(rbutParityEnable, null);
		panParity.add(rbutParityDisable, null);

		paramPane.add(panWnn, null);
		panWnn.add(l_fibreNodeName, null);
		panWnn.add(l_nodeName, null);
		paramPane.add(panWpn, null);
		panWpn.add(l_fibrePortName, null);
		panWpn.add(l_portName, null);
		
		// ID tab: groupBox1 holds the PID combo and list, and groupBox2 holds the SID combo and
		// list. setChannelIdPanel chooses which parts are visible.
		jPanel6.add(groupBox1, null);
		jPanel6.add(groupBox2, null);
		groupBox1.add(pidPane, null);
		pidPane.add( cmbPidDrvId, null);
		pidPane.add( jScrollPane1, null);
		jScrollPane1.getViewport().add(list_pid, null);
		groupBox2.add(sidPane, null);
		sidPane.add(cmbSidDrvId, null);
		sidPane.add(jScrollPane2, null);
		jScrollPane2.getViewport().add(list_sid, null);
		jPanel11.add(jPanel7, BorderLayout.SOUTH);
		jPanel7.add(btn_apply, null);
		panDefTxClock.add(l_defTxClock, null);
		panDefTxClock.add(cbb_defTxClock, null);
		
		chlView.addMouseListenerOnChannelList(channelListListener);
		// The groups make the Enabled and Disabled buttons exclusive; the init* methods still set
		// both buttons explicitly.
		this.groupTerm.add(rb_termEnable);
		this.groupTerm.add(rb_termDisable);
		this.add(jPanel10, null);
		
		rb = parent.getImageIcon("radioButton_none");
		rbs= parent.getImageIcon("radioButton_select");
		rbp= parent.getImageIcon("radioButton_press");
		rbr= parent.getImageIcon("radioButton_mouseIn");
		rbrs = parent.getImageIcon("radioButton_mouseInAndSelect");
		//radioButton set icon
		rb_termEnable.setIcon(rb);
		rb_termEnable.setPressedIcon(rbp);
		rb_termEnable.setRolloverIcon(rbr);
		rb_termEnable.setRolloverSelectedIcon(rbrs);
		rb_termEnable.setSelectedIcon(rbs);
		
		rb_termDisable.setIcon(rb);
		rb_termDisable.setPressedIcon(rbp);
		rb_termDisable.setRolloverIcon(rbr);
		rb_termDisable.setRolloverSelectedIcon(rbrs);
		rb_termDisable.setSelectedIcon(rbs);
		
		rbutParityEnable.setIcon(rb);
		rbutParityEnable.setPressedIcon(rbp);
		rbutParityEnable.setRolloverIcon(rbr);
		rbutParityEnable.setRolloverSelectedIcon(rbrs);
		rbutParityEnable.setSelectedIcon(rbs);
		
		rbutParityDisable.setIcon(rb);
		rbutParityDisable.setPressedIcon(rbp);
		rbutParityDisable.setRolloverIcon(rbr);
		rbutParityDisable.setRolloverSelectedIcon(rbrs);
		rbutParityDisable.setSelectedIcon(rbs);
		//end radioButton set icon
		list_pid.setCellRenderer(idListRenderer);
		list_sid.setCellRenderer(idListRenderer);
		list_pid.addMouseListener(idListListener);
		list_sid.addMouseListener(idListListener);
		
		// Stays hidden until SetSelectedChannelIndex gets a valid index.
		jPanel11.setVisible(false);
		// RCC support is read once from page 52 at construction. supportRCC() uses it later for
		// every channel; the demo device has none.
		if(!parent.dummyMode) {
			supportRccType = parent.device.realDevice.getPage52().getRccBitmap();
			rccCount = parent.device.realDevice.getPage52().getNumOfRcc();
			supportRcc= parent.device.realDevice.getPage52().getSupportRCC();
		}
		// Both tabs are added here; setChannelIdPanel later removes the ID tab and re-adds it per
		// channel.
		tabPaneChannelInfo.add(paramPane, parent.getProperty("hostChannelListPanelParameterTab"));
		tabPaneChannelInfo.add(jPanel6, parent.getProperty("hostChannelListPanelIdTab"));
		// A single PATA or SATA channel with mode bit 0 clear is enough to clear canChangeChlMode
		// for the whole panel.
		DefaultListModel chlModel = (DefaultListModel)chlView.list.getModel();
		for(int i = 0; i < chlModel.size(); i++) {
			DummyChannel chl = (DummyChannel)chlModel.getElementAt(i);
			if((chl.getChannelMode() & 0x01) == 0) {
				if(chl.getChannelType() == DummyChannel.TYPE_PATA || 
						chl.getChannelType() == DummyChannel.TYPE_SATA) {
					this.canChangeChlMode = false;
					break;
				}
			}
		}
		
		cmbPidDrvId.setBackground(parent.mainBackground);
		cmbSidDrvId.setBackground(parent.mainBackground);
	}
	
	/**
	 * The ID tab is shown only for fibre or SCSI channels with no fixed redundant comm channel
	 * whose mode does not have both 0x200 and 0x01 set. Removing it first keeps it from being
	 * added twice, and re-adding puts it after the parameter tab.
	 */
	private void setChannelIdPanel(int selectedIdx) {
		tabPaneChannelInfo.remove(jPanel6);
		
		if(selChl.getFixedRedundantCommChannel() == 0 && (((selChl.getChannelType() == DummyChannel.TYPE_FIBRE || selChl.getChannelType() == DummyChannel.TYPE_SCSI))) 
				&& ((selChl.getChannelMode() & 0x0201) != 0x201)) {
			tabPaneChannelInfo.add(jPanel6, parent.getProperty("hostChannelListPanelIdTab"));
		}
		
		// IDs come from channelList at the same index as selChl's position in chlView's list.
		int pids[] = channelList[selectedIdx].getPID();
		int sids[] = channelList[selectedIdx].getSID();
		DummyChannel chl = channelList[selectedIdx];
		int idStart = 0;
		int idCount = 16;
		// Fibre IDs run 0 to 125. They are shown all at once when nothing is assigned, or when
		// mode is 0 with the Auto ID. Otherwise they are shown as one block: the fibre ID base in
		// host mode, else the block containing pids[0].
		if(chl.getChannelType() == DummyChannel.TYPE_FIBRE) {
			
			if((pids.length == 0 && sids != null && sids.length == 0) ||
					((selChl.getChannelMode() * 0x01) == 0 && 
					pids.length > 0 && pids[0] == DummyChannel.DRIVE_AUTO_ID)) {
				idCount = 126;
			}
			else 
				if((selChl.getChannelMode() & 0x01) == 0x01) {
					idStart = chl.getFibreIdBase();
				}
				else {
					// pids[0] / 16 is integer division, so ceil changes nothing and the result
					// rounds down. pids[0] = 37 gives 2, so idStart = 32 and the block is 32 to
					// 47.
					idStart = (16 * (int)Math.ceil(pids[0] / 16));
				}
		}
		
		// The last fibre block starts at 112 and holds only IDs 112 to 125, which is 14 entries.
		if(idStart == 112) {
			idCount = 14;
		}
		
		groupBox1.setLabel("ID");
		
		// Both models are cleared and the SID group hidden; the branches below show only what
		// applies to this channel.
		this.groupBox2.setVisible(false);
		pidListModel.removeAllElements();
		sidListModel.removeAllElements();
		
		// With mode bit 0 clear the lists stay empty and one ID is chosen from the combos. The
		// earlier block calculation is discarded for 0 to 15, or 0 to 125 on fibre.
		if((selChl.getChannelMode() & 0x01) == 0) {
			this.cmbPidDrvId.removeAllItems();
			this.cmbPidDrvId.setVisible(true);
			this.groupBox1.setVisible(true);
			this.cmbSidDrvId.removeAllItems();
			this.cmbSidDrvId.setVisible(true);
			this.groupBox2.setVisible(false);
			idStart = 0;
			idCount = 16;
			if(selChl.getChannelType() == DummyChannel.TYPE_FIBRE)
				idCount = 126;
			
			String selId = "";
			
			if(pids != null && pids.length > 0) {
				if(pids[0] == DummyChannel.DRIVE_AUTO_ID) {
					selId = this.parent.getProperty("hostChannelListPanelIdAuto"); 
				}
				else {
					selId = Integer.toString(pids[0]);
				}
			}
			// j offsets the numeric items by the Auto entry that fibre adds first. With pids[0] =
			// 5 on fibre the items are Auto, 0, 1 and onwards, and index 6 is selected. When
			// pids[0] is the Auto ID, no numeric item matches and Auto, the first item added,
			// stays selected.
			int j = 0;
			
			if(selChl.getChannelType() == DummyChannel.TYPE_FIBRE) {
				this.cmbPidDrvId.addItem(this.parent.getProperty("hostChannelListPanelIdAuto"));
				j = 1;
			}
			
			for(int i = 0; i < idCount; i++) {
				this.cmbPidDrvId.addItem(Integer.toString(i));
				if(Integer.toString(i).equals(selId)) {
					this.cmbPidDrvId.setSelectedIndex(i+j);
				}
			}

			// The SID group appears only when the device's redundant status is nonzero and its low
			// three bits are not all set. The same test is used wherever SIDs are shown.
			if(this.parent.device.getRedundantStatus() != 0 && (this.parent.device.getRedundantStatus() & 0x07) != 0x07) {
				
				this.groupBox1.setLabel("PID");
				this.groupBox2.setVisible(true);
				//ID List2 - Sid
				if(sids != null && sids.length > 0) {
					if(sids[0] == DummyChannel.DRIVE_DISABLE_ID) {
						selId = this.parent.getProperty("hostChannelListPanelIdDisable"); 
					}
					else {
						selId = Integer.toString(sids[0]);
					}
				}
				
				// Fibre adds a Disable entry first, so the same offset j applies to the SID items.
				if(selChl.getChannelType() == DummyChannel.TYPE_FIBRE)
					this.cmbSidDrvId.addItem(this.parent.getProperty("hostChannelListPanelIdDisable"));
				
				for(int i = 0; i < idCount; i++) {
					this.cmbSidDrvId.addItem(Integer.toString(i));
					if(Integer.toString(i).equals(selId)) {
						this.cmbSidDrvId.setSelectedIndex(i+j);
					}
				}
			}
		}
		else {
			// Otherwise the checkbox lists hold IDs idStart to idStart + idCount - 1. PID and SID
			// are filled in step, so index i is the same ID in both.
			this.cmbPidDrvId.setVisible(false);
			this.groupBox1.setVisible(true);
			this.cmbSidDrvId.setVisible(false);
			this.groupBox2.setVisible(false);
			
			for(int i = 0; i < idCount; i++) {
				//ID List1 - Pid
				pidListModel.addElement(new JCheckBox(Integer.toString(i+idStart)));
				((JCheckBox)pidListModel.elementAt(i)).setSelected(false);
				((JCheckBox)pidListModel.elementAt(i)).setEnabled(true);
				
				if(this.parent.device.getRedundantStatus() != 0 && (this.parent.device.getRedundantStatus() & 0x07) != 0x07) {
					
					this.groupBox1.setLabel("PID");
					this.groupBox2.setVisible(true);
					//ID List2 - Sid
					sidListModel.addElement(new JCheckBox(Integer.toString(i+idStart)));
					((JCheckBox)sidListModel.elementAt(i)).setSelected(false);
					((JCheckBox)sidListModel.elementAt(i)).setEnabled(true);
					// An ID already used as a SID disables its PID box, so one ID cannot be both.
					for(int j = 0; sids != null && j< sids.length; j++) {
						if(Integer.parseInt(((JCheckBox)sidListModel.elementAt(i)).getText()) == sids[j]) {
							((JCheckBox)sidListModel.elementAt(i)).setSelected(true);
							((JCheckBox)pidListModel.elementAt(i)).setEnabled(false);
						}
					}
				}
				// Marks the checked PIDs. In the redundant case with mode bit 0 set, each one
				// disables the SID box at the same index.
				for(int j = 0; j< pids.length; j++) {
					if(Integer.parseInt(((JCheckBox)pidListModel.elementAt(i)).getText()) == pids[j]) {
						((JCheckBox)pidListModel.elementAt(i)).setSelected(true);
						((JCheckBox)pidListModel.elementAt(i)).setEnabled(true);
						if(this.parent.device.getRedundantStatus() != 0 && 
								(this.parent.device.getRedundantStatus() & 0x07) != 0x07
								&& (selChl.getChannelMode() & 0x01) == 0x01) {
							((JCheckBox)sidListModel.elementAt(i)).setEnabled(false);
						}
					}
				}
				// The SID pass runs again after the PID pass, so a SID match re-enables its own
				// box and again disables its PID partner.
				if(this.parent.device.getRedundantStatus() != 0 && (this.parent.device.getRedundantStatus() & 0x07) != 0x07) {
					for(int j = 0; j < sids.length; j++) {
						if(Integer.parseInt(((JCheckBox)sidListModel.elementAt(i)).getText()) == sids[j]) {
							((JCheckBox)sidListModel.elementAt(i)).setSelected(true);
							((JCheckBox)sidListModel.elementAt(i)).setEnabled(true);
							((JCheckBox)pidListModel.elementAt(i)).setEnabled(false);
						}
					}
				}
			}
		}
	
		jScrollPane1.revalidate();
		jScrollPane1.repaint();
		jScrollPane2.revalidate();
		jScrollPane2.repaint();
		jPanel6.revalidate();
		jPanel6.repaint();
	}
	
	/**
	 * Does nothing without a selected channel. Otherwise each init* method sets its own rows from
	 * selChl, showing or hiding them for the channel type.
	 */
	private void setParameterPanel(int selectedIdx) {
		if(selChl == null) 
			return;
		
		initChlMode();
		
		initXferClock();
		
		initXferWidth();
		
		initTerminator();
		
		initParity();
		
		initWpnn();
		
	}
	
	/**
	 * The rendered checkboxes receive no clicks themselves, so this listener toggles the box at
	 * the list selection, reshapes fibre lists and re-applies the enable rules. Disabled boxes and
	 * clicks without a selection are ignored.
	 */
	static class MouseListenerOnIDList extends MouseInputAdapter {

		private final HostChannelPanel panel;
		
		MouseListenerOnIDList(HostChannelPanel panel) {
			this.panel = panel;
		}
		
		public void mouseClicked(MouseEvent e) {
			JList list = (JList)e.getSource();
			if(list.getSelectedValue() == null)
				return;
			if(e.getButton() == MouseEvent.BUTTON1) {
				int selectedIdx = list.getSelectedIndex();
				int selectedId = Integer.parseInt(((JCheckBox) list.getSelectedValue()).getText());
				boolean checked = false;
				if(selectedIdx >= 0) {
					JCheckBox chk = (JCheckBox)list.getSelectedValue();
					if(!chk.isEnabled())
						return;
					// The channel comes from channelList by chlView's selection, while the mode
					// checks below read panel.selChl.
					DummyChannel chl = panel.channelList[panel.chlView.list.getSelectedIndex()];
					chk.setSelected(!chk.isSelected());
					checked = chk.isSelected();
					// pHasChecked and sHasChecked are only 0 or 1, because each loop stops at the
					// first checked box.
					int pHasChecked = 0;
					for(int i = 0; i < panel.pidListModel.getSize(); i++) {
						JCheckBox tmpChk = (JCheckBox)panel.pidListModel.getElementAt(i);
						if(tmpChk.isSelected()) {
							pHasChecked++;
							break;
						}
					}
					int sHasChecked = 0;
					for(int i = 0; i < panel.sidListModel.getSize(); i++) {
						JCheckBox tmpChk = (JCheckBox)panel.sidListModel.getElementAt(i);
						if(tmpChk.isSelected()) {
							sHasChecked++;
							break;
						}
					}
					
					if(chl.getChannelType() == DummyChannel.TYPE_FIBRE) {
						int idStart = 0;
						int idCount = 0;
						// For fibre, unchecking so that neither list has a check brings back the
						// full 0 to 125 list. Checking a box while only one list has checks
						// narrows the list to that ID's block of 16, or 14 from 112. Example:
						// checking 37 in the full list gives idStart 32 and keeps IDs 32 to 47.
						if(!chk.isSelected() && pHasChecked + sHasChecked == 0) {
							idStart = 0;
							idCount = 126;
						}
						else if(chk.isSelected() && pHasChecked + sHasChecked == 1) {
							idStart = (16 * (int)Math.ceil(selectedId / 16));
							idCount = 16;
							if(idStart == 112) {
								idCount = 14;
							}
						}
						if(idCount > 0 && idCount < 126) {
							JCheckBox tmpChk = null;
							for(int i = 0; i < idCount; i++) {
								tmpChk = null;
								if(panel.pidListModel.size() > 16) /**first add, after remove a no-used element. so the idlist size are 16*/
									tmpChk = (JCheckBox)panel.pidListModel.getElementAt(i+idStart);
								else
									tmpChk = (JCheckBox)panel.pidListModel.getElementAt(i);
								// Adding at i and then removing i + 1 replaces entry i in place.
								// While the list is still longer than 16, the block's entries move
								// to the front one by one without shifting the rest.
								panel.pidListModel.add(i, tmpChk);
								panel.pidListModel.removeElementAt(i+1);
								// With mode bit 0 clear and a PID checked, the moved PID boxes are
								// disabled; the enable pass below re-enables the checked one.
								if((panel.selChl.getChannelMode() & 0x01) == 0 && pHasChecked > 0) {
									tmpChk.setEnabled(false);
								}
								if(panel.groupBox2.isVisible()) {
									if(panel.sidListModel.size() > 16) /**first add, after remove a no-used element. so the idlist size are 16*/
										tmpChk = (JCheckBox)panel.sidListModel.getElementAt(i+idStart);
									else
										tmpChk = (JCheckBox)panel.sidListModel.getElementAt(i);
									if((panel.selChl.getChannelMode() & 0x01) == 0) {
										tmpChk.setEnabled(false);
									}
									panel.sidListModel.add(i, tmpChk);
									panel.sidListModel.removeElementAt(i+1);
								}
							}
							// Entries past the block are trimmed from the end, with the SID list
							// trimmed in step when it is shown.
							for(int i = (panel.pidListModel.size() - 1); i >= idCount; i--) {
								panel.pidListModel.removeElementAt(i);
								if(panel.groupBox2.isVisible()) {
									panel.sidListModel.removeElementAt(i);
								}
							}
							selectedIdx = selectedIdx % 16;
						}
						else if(idCount == 126) {
							// The full list is rebuilt from fresh unchecked boxes. This branch is
							// reached only when nothing is checked.
							panel.pidListModel.removeAllElements();
							panel.sidListModel.removeAllElements();
							
							for(int i = 0; i < idCount; i++) {
								panel.pidListModel.addElement(new JCheckBox(Integer.toString(i)));
								((JCheckBox)panel.pidListModel.elementAt(i)).setSelected(false);
								((JCheckBox)panel.pidListModel.elementAt(i)).setEnabled(true);
								
								if(panel.groupBox2.isVisible()) {
									panel.sidListModel.addElement(new JCheckBox(Integer.toString(i)));
									((JCheckBox)panel.sidListModel.elementAt(i)).setSelected(false);
									((JCheckBox)panel.sidListModel.elementAt(i)).setEnabled(true);
								}
							}
						}
					}
					
					// Mode bit 0 clear allows one PID. With any PID checked, only checked boxes
					// stay enabled, so the user must uncheck before choosing another.
					if((panel.selChl.getChannelMode() & 0x01) == 0) {
						for(int i = 0; i < panel.pidListModel.size(); i++) {
							JCheckBox tmpChk = (JCheckBox)panel.pidListModel.elementAt(i);
							if(pHasChecked == 0) {
								tmpChk.setEnabled(true);
							}
							else {
								tmpChk.setEnabled(tmpChk.isSelected());
							}
						}
					}
					else {
						// Otherwise every PID is enabled. With a SID list, a checked box on either
						// side disables its partner at the same index.
						for(int i = 0; i < panel.pidListModel.size(); i++) {
							JCheckBox tmpChk = (JCheckBox)panel.pidListModel.elementAt(i);
							
							tmpChk.setEnabled(true);
							if(panel.groupBox2.isVisible()) {
								JCheckBox sChk = (JCheckBox)panel.sidListModel.elementAt(i);
								sChk.setEnabled(true);
								if(tmpChk.isSelected()) {
									sChk.setEnabled(false);
								}
								else if(sChk.isSelected()) {
									tmpChk.setEnabled(false);
								}
							}
						}
					}
					
					panel.jScrollPane1.repaint();
					panel.jScrollPane2.repaint();
					return;
				}
			}
		}
	}
	
	/**
	 * Returns the list's own JCheckBox as the cell, coloured by its checked state rather than by
	 * list selection. The font is derived from this label's font.
	 */
	static class MyIdCellRenderer extends JLabel implements ListCellRenderer {
		
		private final HostChannelPanel panel;
		
		MyIdCellRenderer(HostChannelPanel panel) {
			this.panel = panel;
		}
		
		public Component getListCellRendererComponent(JList list, Object value, int index,	boolean isSelected, boolean cellHasFocus) {
			JCheckBox chk = (JCheckBox)value;
			
			chk.setBackground(panel.parent.mainBackground);
			
			if(chk.isSelected()) {
				chk.setForeground(panel.parent.selectedForeground);
				chk.setBackground(panel.parent.selectedBackground);
				chk.setFont(getFont().deriveFont(Font.BOLD | Font.ITALIC));
			} else {
				chk.setForeground(panel.parent.mainForeground);
				chk.setBackground(panel.parent.secondBackground);
				chk.setFont(getFont().deriveFont(Font.PLAIN));
			}
			return (JComponent)value;
			
		}
	}
	
	/**
	 * One label is reused for every channel row. The text is the channel label and physical
	 * number, then mode, type and speed in brackets, and the colours follow chlView's list
	 * selection colours.
	 */
	static class MyCellRenderer extends JLabel implements ListCellRenderer {
		
		private final HostChannelPanel panel;
		
		MyCellRenderer(HostChannelPanel panel) {
			this.panel = panel;
			setOpaque(true);
		}
		
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			
			if(value != null && value instanceof DummyChannel) {
				DummyChannel chl = (DummyChannel)value;
				String text = panel.parent.getProperty("hostChannelListChannelLabel") + " " + chl.getChannelPhysicalNum() + " (" + chl.getChannelModeString() + ", " + chl.getChannelTypeString() + ", ";
				text += (panel.parent.getProperty("hostChannelListSpeedLabel") + ": " + chl.getSyncTransferClockString());
				text += ")";
				this.setText(text);
			}
			if(isSelected) {
				if(value instanceof DummyChannel)
					this.setIcon(panel.parent.getImageIcon("channelListSelectedIcon"));
				this.setBackground(panel.chlView.list.getSelectionBackground());
				this.setForeground(panel.chlView.list.getSelectionForeground());
				
				this.setFont(getFont().deriveFont(Font.BOLD | Font.ITALIC));
			} else {
				if(value instanceof DummyChannel)
					this.setIcon(panel.parent.getImageIcon("channelListIcon"));
				this.setBackground(panel.chlView.list.getBackground());
				this.setForeground(panel.chlView.list.getForeground());
				
				this.setFont(getFont().deriveFont(Font.PLAIN));
			}
			return this;
		}
	}
	
	/**
	 * Only the node whose user object equals configChannelString, which is rootNode's, puts this
	 * panel into the main frame's action viewport and sets its help id. A cleared selection is
	 * ignored.
	 */
	class NaviTreeSelectionListener implements TreeSelectionListener {
		
		public void valueChanged(TreeSelectionEvent e) {
			JTree naviTree = (JTree)e.getSource();
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)naviTree.getLastSelectedPathComponent();
			if(node == null)
				return;
			
			if(node.getUserObject().equals(parent.getProperty("configChannelString"))) {
				parent.actionViewPane.getViewport().removeAll();
				parent.actionViewPane.getViewport().add(HostChannelPanel.this);
				HostChannelPanel.this.repaint();
				parent.setHelpId(HostChannelPanel.this, "hostChannelPanel");
			}
		}
	}
	
	/**
	 * Bit chlno set in any byte of supportRcc marks RCC support. Channel 2 gives chlbit 0x04, so a
	 * byte 0x06 matches and 0x01 does not. Returns false when page 52 was never read.
	 */
	boolean supportRCC() {
		if(supportRcc == null)
			return false;
		
		int chlno = selChl.getChannelPhysicalNum();
		int chlbit = 1 << chlno;
		
		for(int i = 0; i < supportRcc.length; i++) {
			if((chlbit&supportRcc[i]) == chlbit)
				return true;
		}
		
		return false;
	}
}

/**
 * Forwards the Apply button's action to btn_apply_actionPerformed, which asks for confirmation
 * before applying.
 */
class HostChannelPanel_btn_apply_actionAdapter implements java.awt.event.ActionListener {
	HostChannelPanel adaptee;

	HostChannelPanel_btn_apply_actionAdapter(HostChannelPanel adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.btn_apply_actionPerformed(e);
	}
}
