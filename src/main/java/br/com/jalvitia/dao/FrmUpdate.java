/*
 * Swing frame that lets the user edit the new names, types and generate-id flag held by Table and
 * Field objects loaded from a database schema. Choosing a schema makes db load its tables and
 * procedures, and setTables then rebuilds the table combo and fills the class name, field list and
 * field boxes from the first table. Picking a table or a field moves the shared table and field
 * references, and the Update, Reset and checkbox handlers write into those objects. Configure
 * passes the tables, procedures, db and this frame to a FrmTableSelection, and Back shows the
 * FrmPrincipal given through setFrmPrincipal.
 */
package br.com.jalvitia.dao;

import br.com.jalvitia.ADatabase;
import br.com.jalvitia.JFrameBase;
import br.com.jalvitia.dao.table.Field;
import br.com.jalvitia.dao.table.Procedure;
import br.com.jalvitia.dao.table.Table;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FrmUpdate extends JFrameBase {

	/**
	 * Table picker; setTables swaps in a new combo each time and re-adds it at panel index 5, the
	 * slot beside the Table label.
	 */
	private JComboBox jComboBox1 = new JComboBox();

	private List<Table> tables;

	private List<Procedure> procedures;

	private GridLayout gridLayout2 = new GridLayout(6, 2);

	private GridLayout gridLayout1 = new GridLayout();

	private JLabel jLabel1 = new JLabel();

	private JTextField jtfPackage = new JTextField();

	private JLabel jLabel2 = new JLabel();

	private JLabel jLabel3 = new JLabel();

	private JTextField jtfNewNameField = new JTextField();

	private JLabel jLabel5 = new JLabel();

	private JLabel jLabel4 = new JLabel();

	private JTextField jtfType = new JTextField();

	private JScrollPane jScrollPane1 = new JScrollPane();

	private JList jltField = new JList();

	private JButton jButton1 = new JButton();

	private JButton jButton2 = new JButton();

	private JButton jButton3 = new JButton();

	private JButton jButton4 = new JButton();

	private FrmPrincipal frmPrincipal;

	/**
	 * Table being edited; set by setTables and by the table combo, and renamed by Update.
	 */
	Table table;

	/**
	 * Field whose values fill the field boxes; Update, Reset and the checkbox write into it, so
	 * one must be current before they are used.
	 */
	Field field;

	private JLabel jLabel6 = new JLabel();

	private JTextField jtfTable = new JTextField();

	private JLabel jLabel7 = new JLabel();

	private JLabel jlbSchema = new JLabel();

	private JCheckBox jCheckBox1 = new JCheckBox();

	private JComboBox jcbSchema = new JComboBox();

	private ADatabase db;

	/**
	 * db is stored before jbInit runs, because jbInit loads the schema list from it.
	 */
	public FrmUpdate(ADatabase db) throws Exception {
		setDb(db);
		jbInit();
	}

	/**
	 * Builds a 10-row, 2-column grid; the explicit add indices 0 to 19 put each label to the left
	 * of its control, row by row.
	 */
	private void jbInit() throws Exception {
		this.setTitle("Schema Definition");
		this.getPnCentro().setLayout(gridLayout1);
		this.setSize(getWidth(), 370);
		this.setResizable(false);
		gridLayout1.setColumns(2);
		gridLayout1.setRows(10);
		jLabel1.setText("Package:");
		jLabel2.setText("Table:");
		jLabel3.setText("List Fields:");
		jLabel5.setText("Type:");
		jLabel4.setText("Field:");
		jltField.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				jltField_valueChanged(e);
			}
		});
		jButton1.setText("Update");
		ImageIcon iiUpdate = new ImageIcon(this.getClass().getResource(
				"/br/com/jalvitia/icons/update.png"));
		jButton1.setIcon(iiUpdate);
		jButton1.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jButton1_actionPerformed(e);
			}

		});
		jButton2.setText("Reset");
		ImageIcon iiReset = new ImageIcon(this.getClass().getResource(
				"/br/com/jalvitia/icons/reset.png"));
		jButton2.setIcon(iiReset);
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton2_actionPerformed(e);
			}
		});
		jButton3.setText("Configure");
		ImageIcon iiConfigure = new ImageIcon(this.getClass().getResource(
				"/br/com/jalvitia/icons/configure.png"));
		jButton3.setIcon(iiConfigure);
		jButton3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton3_actionPerformed(e);
			}
		});
		jButton4.setText("Back");
		ImageIcon iiBack = new ImageIcon(this.getClass().getResource(
				"/br/com/jalvitia/icons/back.png"));
		jButton4.setIcon(iiBack);
		jButton4.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton4_actionPerformed(e);
			}
		});
		jLabel6.setText("Class Name:");
		jLabel7.setText("Auto Generate:");
		jCheckBox1.setText("Is Generate?");
		jCheckBox1.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jCheckBox1_actionPerformed(e);
			}
		});
		jlbSchema.setText("Schema");

		// Index 0 is a prompt entry. Choosing it still triggers jcbSchemaAction, which ignores it.
		db.loadSchemas();
		// A Vector is used because the list is cast to Vector for the JComboBox constructor, which
		// takes it as the combo's data.
		List<String> schemas = new Vector<String>();
		schemas.add("Selecione um Schema");
		schemas.addAll(db.getSchemas());

		jcbSchema = new JComboBox((Vector) schemas);
		jcbSchema.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jcbSchemaAction(e);
			}

		});

		this.getPnCentro().add(jlbSchema, 0);
		this.getPnCentro().add(jcbSchema, 1);

		this.getPnCentro().add(jLabel1, 2);
		this.getPnCentro().add(jtfPackage, 3);
		this.getPnCentro().add(jLabel2, 4);
		this.getPnCentro().add(jComboBox1, 5);
		this.getPnCentro().add(jLabel6, 6);
		this.getPnCentro().add(jtfTable, 7);
		this.getPnCentro().add(jLabel3, 8);
		jScrollPane1.getViewport().add(jltField, null);
		this.getPnCentro().add(jScrollPane1, 9);
		this.getPnCentro().add(jLabel4, 10);
		this.getPnCentro().add(jtfNewNameField, 11);
		this.getPnCentro().add(jLabel5, 12);
		this.getPnCentro().add(jtfType, 13);
		this.getPnCentro().add(jLabel7, 14);
		this.getPnCentro().add(jCheckBox1, 15);
		this.getPnCentro().add(jButton1, 16);
		this.getPnCentro().add(jButton2, 17);
		this.getPnCentro().add(jButton3, 18);
		this.getPnCentro().add(jButton4, 19);

	}

	/**
	 * When the schema changes, this reloads the database metadata and procedures for that schema,
	 * then rebuilds the table combo. The prompt entry and failures (only logged) leave the previous
	 * tables and procedures in place.
	 */
	public void jcbSchemaAction(ActionEvent e) {
		try {
			if (jcbSchema.getSelectedIndex() == 0) {
				return;
			}
			db.loadDatabase((String) jcbSchema.getSelectedItem());
			// The selected schema name is passed again so the procedures come from the same schema
			// that loadDatabase just read.
			setProcedures(db.loadProcedures((String) jcbSchema.getSelectedItem()));
			setTables(db.getTables());

		} catch (Exception ex) {
			Logger.getLogger(FrmUpdate.class.getName()).log(Level.SEVERE, null,
					ex);
		}
	}

	/**
	 * tables must be a Vector, since it is cast to one for the combo model.
	 */
	public void setTables(List<Table> tables) {
		this.getPnCentro().remove(jComboBox1);
		jComboBox1 = new JComboBox((Vector) tables);
		jComboBox1.setBounds(new Rectangle(75, 40, 170, 20));

		jComboBox1.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				jComboBox1_itemStateChanged(e);
			}
		});
		this.getPnCentro().add(jComboBox1, 5);

		this.tables = tables;

		// An empty list leaves the previous table, field, field list and text boxes as they were.
		if (tables.size() > 0) {
			// preenche com sugestoes
			this.table = tables.get(0);
			this.jtfTable.setText(table.getNewName());
			this.jltField.setListData((Vector) table.getFields());

			// The first table must have at least one field, since get(0) supplies the initial
			// field.
			setFieldCorrente(table.getFields().get(0));
			this.setVisible(true);
		}
	}

	public List<Table> getTables() {
		return tables;
	}

	/**
	 * JComboBox fires DESELECTED for the old item and then SELECTED for the new one; both set
	 * table, and the later SELECTED event leaves the new table current.
	 */
	private void jComboBox1_itemStateChanged(ItemEvent e) {
		table = (Table) e.getItem();
		this.jltField.setListData((Vector) table.getFields());
		this.setVisible(false);
		this.setVisible(true);
		this.jtfTable.setText(table.getNewName());
		// Moves the current field to the new table's first field, so the field boxes switch to
		// this table.
		setFieldCorrente(table.getFields().get(0));
	}

	/**
	 * Copies the class name box into the current table, and the field name and type boxes into the
	 * current field.
	 */
	private void jButton1_actionPerformed(ActionEvent e) {
		table.setNewName(this.jtfTable.getText());
		field.setNewName(this.jtfNewNameField.getText());
		field.setTipo(this.jtfType.getText());
	}

	/**
	 * A null field (the list selection cleared) is ignored, so the current field and the text boxes
	 * keep their previous values.
	 */
	private void setFieldCorrente(Field field) {
		// Exceptions from the getters are swallowed; a failure partway leaves the earlier boxes
		// updated and the later ones showing the previous field.
		try {
			if (field == null) {
				return;
			}
			this.field = field;
			jtfNewNameField.setText(field.getNewName());
			jtfType.setText(field.getTipo());
			jCheckBox1.setSelected(field.isGenerateId());
		} catch (Exception e) {
		}
	}

	private void jltField_valueChanged(ListSelectionEvent e) {
		// Adjusting events are skipped, so a drag across the list sets the field once, when the
		// selection settles.
		if (!e.getValueIsAdjusting()) {
			setFieldCorrente((Field) jltField.getSelectedValue());
		}
	}

	/**
	 * Restores the field's generated name to its database name and shows it in the text box.
	 */
	private void jButton2_actionPerformed(ActionEvent e) {
		field.setNewName(field.getNameDb());
		jtfNewNameField.setText(field.getNewName());
	}

	/**
	 * Opens the table-selection frame centred on screen and hides this one, handing it the
	 * procedures, a copy of the tables, db and this frame.
	 */
	private void jButton3_actionPerformed(ActionEvent e) {
		FrmTableSelection frame = new FrmTableSelection();
		// center the frame on the screen
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = frame.getSize();
		// Each dimension is clamped to the screen first so the offsets are never negative; a
		// 1920x1080 screen and an 800x600 frame give location (560, 240).
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		frame.setLocation((screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);
		// Closing that frame ends the whole application, not just its window.
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		this.setVisible(false);
		frame.setProcedures(procedures);
		// A new Vector copy of the list is passed, so adding or removing tables there does not
		// change this frame's list, though the Table objects are shared.
		frame.setTables(new Vector<Table>(tables));
		frame.setFrmUpdate(this);
		frame.setDb(db);

	}

	/**
	 * setFrmPrincipal must have been called first, since frmPrincipal is shown here.
	 */
	private void jButton4_actionPerformed(ActionEvent e) {
		this.setVisible(false);
		frmPrincipal.setVisible(true);
	}

	public void setFrmPrincipal(FrmPrincipal frmPrincipal) {
		this.frmPrincipal = frmPrincipal;
	}

	public JTextField getJtfPackage() {
		return jtfPackage;
	}

	private void jCheckBox1_stateChanged(ChangeEvent e) {

	}

	private void jCheckBox1_propertyChange(PropertyChangeEvent e) {

	}

	/**
	 * getSelectedObjects returns null when the box is unchecked, which clears generateId.
	 */
	private void jCheckBox1_actionPerformed(ActionEvent e) {
		Object[] objs = jCheckBox1.getSelectedObjects();
		field.setGenerateId(objs != null);
	}

	public ADatabase getDb() {
		return db;
	}

	public void setDb(ADatabase db) {
		this.db = db;
	}

	public List<Procedure> getProcedures() {
		return procedures;
	}

	public void setProcedures(List<Procedure> procedures) {
		this.procedures = procedures;
	}

}
