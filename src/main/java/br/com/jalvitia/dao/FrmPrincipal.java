/*
 * Collects database connection settings and opens the next window once a connection is made. The
 * form is built once in jbInit. The driver list comes from the comma-separated "drivers" entry in
 * AppGenerateDAO.properties. Picking a driver fills the URL field from the property whose key is
 * that driver's name. Connect passes user, password, driver and URL to ADatabase.getDatabase and
 * hands the result to a new FrmUpdate. That frame is centred, shown, and given a reference to this
 * one, and this frame is then hidden. Both Exit actions end the process with System.exit(0).
 */
package br.com.jalvitia.dao;

import br.com.jalvitia.ADatabase;
import br.com.jalvitia.JFrameBase;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Properties;
import java.util.zip.GZIPOutputStream;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * Main connection window; its content goes into the centre panel supplied by JFrameBase.
 */
public class FrmPrincipal extends JFrameBase {

	private BorderLayout	layoutMain	= new BorderLayout();
	private JPanel			panelCenter	= new JPanel();
	private JMenuBar		menuBar		= new JMenuBar();
	private JMenu			menuFile	= new JMenu();
	private JMenuItem		menuFileExit	= new JMenuItem();
	private JMenu			menuHelp	= new JMenu();
	private JMenuItem		menuHelpAbout	= new JMenuItem();
	private JLabel			statusBar	= new JLabel();
	private JToolBar		toolBar		= new JToolBar();
	private JButton			buttonOpen	= new JButton();
	private JButton			buttonClose	= new JButton();
	private JButton			buttonHelp	= new JButton();
	/**
	 * These three icons are resolved relative to this class's own package, while the menu and
	 * button icons below use absolute paths under /br/com/jalvitia/icons.
	 */
	private ImageIcon		imageOpen	= new ImageIcon(FrmPrincipal.class.getResource("openfile.gif"));
	private ImageIcon		imageClose	= new ImageIcon(FrmPrincipal.class.getResource("closefile.gif"));
	private ImageIcon		imageHelp	= new ImageIcon(FrmPrincipal.class.getResource("help.gif"));
	/**
	 * Five rows of two cells: four label/field pairs, then the Connect and Exit buttons, filled in
	 * the order of the add calls at the end of jbInit.
	 */
	private GridLayout gridLayout1 = new GridLayout(5, 2);
	private JLabel jLabel1 = new JLabel();
	private JLabel jLabel2 = new JLabel();
	private JTextField jtfUrl = new JTextField();
	/**
	 * Created inside jbInit rather than here because its items are read from the properties at
	 * build time.
	 */
	private JComboBox jcbDriver;
	private JLabel jLabel3 = new JLabel();
	private JTextField jtfUser = new JTextField();
	private JLabel jLabel4 = new JLabel();
	private JPasswordField jtfPass = new JPasswordField();
	private JButton jButton1 = new JButton();
	private JButton jButton2 = new JButton();
	private JLabel jlbBanner = new JLabel();

	/**
	 * If building the UI throws, the trace is printed and the frame is still created with whatever
	 * parts were already added.
	 */
	public FrmPrincipal() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		getPnCentro().setLayout(layoutMain);
		panelCenter.setLayout(gridLayout1);
		setTitle("Principal");

		menuFile.setText("File");
		menuFileExit.setText("Exit");
		ImageIcon iiExit = new ImageIcon(getClass().getResource("/br/com/jalvitia/icons/exit.png"));
		menuFileExit.setIcon(iiExit);
		menuFileExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				fileExit_ActionPerformed(ae);
			}
		});
		menuHelp.setText("Help");
		menuHelpAbout.setText("About");
		ImageIcon iiAbout = new ImageIcon(getClass().getResource("/br/com/jalvitia/icons/about.png"));
		menuHelpAbout.setIcon(iiAbout);
		menuHelpAbout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				helpAbout_ActionPerformed(ae);
			}
		});
		statusBar.setText("");
		buttonOpen.setToolTipText("Open File");
		buttonOpen.setIcon(imageOpen);
		buttonClose.setToolTipText("Close File");
		buttonClose.setIcon(imageClose);
		buttonHelp.setToolTipText("About");
		buttonHelp.setIcon(imageHelp);
		jLabel1.setText("Driver");
		jLabel2.setText("Url:");
		// The combo box selects its first item before the listener is attached, so no item event
		// fires then, and this default URL stays until the user changes the driver.
		jtfUrl.setText("jdbc:postgresql://127.0.0.1:5432/");
		jLabel3.setText("User:");
		jtfUser.setText("postgres");
		jLabel4.setText("Password:");
		jtfPass.setText("postgres");
		jButton1.setText("Connect");
		ImageIcon iiConnect = new ImageIcon(getClass().getResource("/br/com/jalvitia/icons/connect.png"));
		jButton1.setIcon(iiConnect);
		
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton1_actionPerformed(e);
			}
		});
		jButton2.setText("Exit");
		jButton2.setIcon(iiExit);
		jButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton2_actionPerformed(e);
			}
		});
		menuFile.add(menuFileExit);
		menuBar.add(menuFile);
		menuHelp.add(menuHelpAbout);
		menuBar.add(menuHelp);
		setJMenuBar(menuBar);
		getPnCentro().add(statusBar, BorderLayout.SOUTH);
		toolBar.add(buttonOpen);
		toolBar.add(buttonClose);
		toolBar.add(buttonHelp);
		// If the value is "A,B", the combo box gets the two items "A" and "B". If the key is
		// absent, getProperty returns null and split throws, so jbInit stops here and the
		// constructor prints the trace.
		String str = AppGenerateDAO.properties.getProperty("drivers");
		String[] drivers = str.split(",");
		jcbDriver = new JComboBox(drivers);
		jcbDriver.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				jcbDriver_itemStateChanged(e);
			}
		});
		panelCenter.add(jLabel1, null);
		panelCenter.add(jcbDriver, null);
		panelCenter.add(jLabel2, null);
		panelCenter.add(jtfUrl, null);
		panelCenter.add(jLabel3, null);
		panelCenter.add(jtfUser, null);
		panelCenter.add(jLabel4, null);
		panelCenter.add(jtfPass, null);
		panelCenter.add(jButton1, null);
		panelCenter.add(jButton2, null);
		getPnCentro().add(panelCenter, BorderLayout.CENTER);
	}

	void fileExit_ActionPerformed(ActionEvent e) {
		System.exit(0);
	}

	void helpAbout_ActionPerformed(ActionEvent e) {
		JOptionPane.showMessageDialog(this, new FrmPrincipal_AboutBoxPanel1(), "About", JOptionPane.PLAIN_MESSAGE);
	}

	private void jButton1_actionPerformed(ActionEvent e) {
		try {
			// The password is copied out of the char array that the password field returns; the
			// driver is the combo box's current item as a String.
			ADatabase db = ADatabase.getDatabase(jtfUser.getText(), new String(jtfPass.getPassword()),
											   (String) jcbDriver.getSelectedItem(), jtfUrl.getText());
			FrmUpdate frame = new FrmUpdate(db);
		
//			Center the window
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension frameSize = frame.getSize();
			if (frameSize.height > screenSize.height) {
				frameSize.height = screenSize.height;
			}
			if (frameSize.width > screenSize.width) {
				frameSize.width = screenSize.width;
			}
			frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
			// Closing the FrmUpdate window ends the whole application, not just that window.
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	
			frame.setFrmPrincipal(this);
			frame.setVisible(true);
			// Only one of the two windows is visible after a successful connect.
			setVisible(false);
		} catch(Exception ex) {
			// Any failure, whether in connecting or in building FrmUpdate, leaves this frame
			// visible and shows the exception message in a dialog.
			JOptionPane.showMessageDialog(null, "Erro na conex\u00e3o: "+ex.getMessage() );
		}
	}
	
	private void saveJar() throws Exception {
		FileOutputStream fos = new FileOutputStream("mpeg7DAO.jar");
		GZIPOutputStream gzos = new GZIPOutputStream(fos);
		gzos.close();
	}
	
	/**
	 * Encodes the text with the platform default charset into memory; the buffered writer must be
	 * closed before returning, or part of the text could stay unflushed in its buffer.
	 */
	private ByteArrayOutputStream saveClassByteArray(String contentClass, File file) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		OutputStreamWriter osw = new OutputStreamWriter(baos);
		BufferedWriter bw = new BufferedWriter(osw);
		bw.write(contentClass);
		bw.close();
		return baos;
	}
	
	/**
	 * Writes with the platform default charset, unlike saveClass in FrmTableSelection, which uses
	 * latin1.
	 */
	private void saveClass(String contentClass, File file) throws Exception {
		FileOutputStream fos = new FileOutputStream(file);
		OutputStreamWriter osw = new OutputStreamWriter(fos);
		BufferedWriter bw = new BufferedWriter(osw);
		bw.write(contentClass);
		bw.close();
	}

	private void jButton2_actionPerformed(ActionEvent e) {
		System.exit(0);
	}

	/**
	 * A driver change fires twice, once for the deselected item and once for the selected one.
	 * Both read getSelectedItem, which is already the new driver, so the field ends up with the
	 * same URL. A driver with no property entry clears the URL field.
	 */
	private void jcbDriver_itemStateChanged(ItemEvent e) {
		Properties prop = AppGenerateDAO.properties;
		try {
			String driver = (String) jcbDriver.getSelectedItem();
			String url = (String) prop.get(driver);
			if(url == null)
				url = "";
			jtfUrl.setText(url);
		} catch(Exception f) {
			f.printStackTrace();
		}
	}
}
