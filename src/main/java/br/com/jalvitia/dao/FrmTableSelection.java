/*
 * Second step of the flow: a dual-list screen for choosing which tables go on. setTables fills the
 * left list with the available tables and shows the window. The Add and Add All buttons move
 * entries into tablesSelect, and Rem and Rem All move them back. Entries are matched by getName,
 * and both JLists are refreshed after each move. Next passes the procedures, selected tables,
 * database, this frame and the package text from frmUpdate to a new FrmConfigGeracao and hides
 * this window. Back shows frmUpdate again. Both lists are cast to Vector when shown, so callers
 * must supply Vector instances.
 */
package br.com.jalvitia.dao;

import br.com.jalvitia.ADatabase;
import br.com.jalvitia.JFrameBase;
import br.com.jalvitia.dao.table.Procedure;
import br.com.jalvitia.dao.table.Table;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class FrmTableSelection extends JFrameBase {
	private GridLayout gridLayout1 = new GridLayout();
	private JPanel jPanel1 = new JPanel();
	private JButton jButton1 = new JButton();
	private JButton jButton2 = new JButton();
	private GridLayout gridLayout2 = new GridLayout();
	private JButton jButton3 = new JButton();
	private JButton jButton4 = new JButton();
	private JScrollPane jScrollPane1 = new JScrollPane();
	private JScrollPane jScrollPane2 = new JScrollPane();
	private JList jltTable = new JList();
	private JList jltTableSelect = new JList();
	/**
	 * Set from outside and only forwarded to the next screen; this class never reads the list
	 * itself.
	 */
	private List<Procedure> procedures;

	public FrmTableSelection() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Available tables: must be a Vector, because setTables and the move methods cast it for
	 * setListData.
	 */
	List<Table> tables;
	/**
	 * Starts empty and collects every table moved across until tables are moved back.
	 */
	List<Table> tablesSelect = new Vector<Table>();
	private JPanel jPanel2 = new JPanel();
	private JPanel jPanel3 = new JPanel();
	private GridLayout gridLayout3 = new GridLayout();
	private JButton jButton5 = new JButton();
	private JButton jButton6 = new JButton();
	private FrmUpdate frmUpdate;
	private ADatabase db;
	private FrmConfigGeracao frmConfigGeracao;
	private void jbInit() throws Exception {
		// GridLayout() has one row, and a non-zero row count makes the column settings below
		// irrelevant, so the three components added at indices 0, 1 and 2 sit side by side:
		// available list, buttons, selected list.
		getPnCentro().setLayout(gridLayout1);
		setSize(getWidth(), 370);
		setTitle("Table Select");
		gridLayout1.setColumns(3);
		gridLayout1.setColumns(2);
		jPanel1.setLayout(gridLayout2);
		jButton1.setText("Add All");
		ImageIcon iiAdd = new ImageIcon(getClass().getResource("/br/com/jalvitia/icons/add.png"));
		jButton1.setIcon(iiAdd);
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton1_actionPerformed(e);
			}
		});
		jButton2.setText("Rem All");
		ImageIcon iiDel = new ImageIcon(getClass().getResource("/br/com/jalvitia/icons/delete.png"));
		jButton2.setIcon(iiDel);
		jButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton2_actionPerformed(e);
			}
		});
		// Six rows hold the four move buttons, jPanel2 as an empty cell, and jPanel3 holding Back
		// and Next.
		gridLayout2.setColumns(1);
		gridLayout2.setRows(6);
		jButton3.setText("Add");
		jButton3.setIcon(iiAdd);
		jButton3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton3_actionPerformed(e);
			}
		});
		jButton4.setText("Rem");
		jButton4.setIcon(iiDel);
		jButton4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton4_actionPerformed(e);
			}
		});
		jPanel3.setLayout(gridLayout3);
		gridLayout3.setColumns(2);
		jButton5.setText("Next");
		ImageIcon iiNext = new ImageIcon(getClass().getResource("/br/com/jalvitia/icons/next.png"));
		jButton5.setIcon(iiNext);
		jButton5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton5_actionPerformed(e);
			}
		});
		jButton6.setText("Back");
		ImageIcon iiBack = new ImageIcon(getClass().getResource("/br/com/jalvitia/icons/back.png"));
		jButton6.setIcon(iiBack);
		jButton6.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton6_actionPerformed(e);
			}
		});
		jScrollPane2.getViewport().add(jltTable, null);
		getPnCentro().add(jScrollPane2, 0);
		jPanel1.add(jButton1, 0);
		jPanel1.add(jButton3, 1);
		jPanel1.add(jButton4, 2);
		jPanel1.add(jButton2, 3);
		jPanel1.add(jPanel2, null);
		jPanel3.add(jButton6, null);
		jPanel3.add(jButton5, null);
		jPanel1.add(jPanel3, null);
		getPnCentro().add(jPanel1, 1);
		jScrollPane1.getViewport().add(jltTableSelect, null);
		getPnCentro().add(jScrollPane1, 2);
	}
	
	public void setFrmUpdate(FrmUpdate frmUpdate) {
		this.frmUpdate = frmUpdate;
	}

	/**
	 * A List that is not a Vector makes the cast throw ClassCastException; the window becomes
	 * visible only once data is set.
	 */
	public void setTables(List<Table> tables) {
		this.tables = tables;
		
		jltTable.setListData((Vector<Table>)tables);
		setVisible(true);
	}
	
	/**
	 * frmUpdate must be set before this runs, because its package field supplies the package name.
	 * The same tablesSelect list object is passed on.
	 */
	private void jButton5_actionPerformed(ActionEvent e) {
		try {
			frmConfigGeracao = new FrmConfigGeracao();
			frmConfigGeracao.setProcedures(procedures);
			frmConfigGeracao.setTablesSelect(tablesSelect);
			frmConfigGeracao.setDb(db);
			frmConfigGeracao.setFrmTableSelection(this);
			frmConfigGeracao.setPacote(frmUpdate.getJtfPackage().getText());
			frmConfigGeracao.setVisible(true);
			setVisible(false);
		} catch(Exception ex) { 
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, "Files Generated with success!", "", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	private void saveClass(String contentClass, File file) throws Exception {
		FileOutputStream fos = new FileOutputStream(file);
		// Characters outside ISO-8859-1 are written as '?' by the encoder instead of failing.
		OutputStreamWriter osw = new OutputStreamWriter(fos,"latin1");
		BufferedWriter bw = new BufferedWriter(osw);
		bw.write(contentClass);
		bw.close();
	}
	
	private void jButton1_actionPerformed(ActionEvent e) {
		// The list is copied to an array first because removerTables deletes from this.tables
		// while it walks the tables passed in.
		Object[] tables = this.tables.toArray();
		removerTables(tables);
	}

	// Moves the given tables from the available list to the selected list
	private void removerTables(Object[] tables) {
		for (int i = 0; i < tables.length; i++) {
			int size = this.tables.size();
			tablesSelect.add((Table)tables[i]);
			for (int j = 0; j < size; j++) {
				if(((Table)tables[i]).getName().equals(this.tables.get(j).getName())) {
					// Breaking right after the removal keeps j from passing the list's new,
					// shorter end, since size was read before the loop.
					this.tables.remove(j);
					 break;
				}
			}
		}
		
		jltTable.setListData((Vector<Table>)this.tables);
		jltTableSelect.setListData((Vector<Table>)tablesSelect);
		// Hiding and re-showing the frame redisplays it after both list models have been replaced.
		setVisible(false);
		setVisible(true);
	}

	// Moves the given tables from the selected list back to the available list
    private void adicionarTables(Object[] tables) {
		for (int i = 0; i < tables.length; i++) {
			int size = tablesSelect.size();
			this.tables.add((Table)tables[i]);
			for (int j = 0; j < size; j++) {
				if(((Table)tables[i]).getName().equals(tablesSelect.get(j).getName())) {
					tablesSelect.remove(j);
					 break;
				}
			}
		}
		
		jltTable.setListData((Vector<Table>)this.tables);
		jltTableSelect.setListData((Vector<Table>)tablesSelect);
		setVisible(false);
		setVisible(true);
	}

	private void jButton3_actionPerformed(ActionEvent e) {
		// With nothing selected this gets an empty array, and only the list refresh happens.
		Object[] tables = jltTable.getSelectedValues();
		removerTables(tables);
	}

	private void jButton4_actionPerformed(ActionEvent e) {
		Object[] tables = jltTableSelect.getSelectedValues();
		adicionarTables(tables);
	}

	private void jButton2_actionPerformed(ActionEvent e) {
		// Snapshot for the same reason as in Add All: adicionarTables removes from tablesSelect as
		// it goes.
		Object[] tables = tablesSelect.toArray();
		adicionarTables(tables);
	}

	private void jButton6_actionPerformed(ActionEvent e) {
		// frmUpdate must have been set through setFrmUpdate, or this throws before the previous
		// window appears.
		setVisible(false);
		frmUpdate.setVisible(true);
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
