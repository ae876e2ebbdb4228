/*
 * Swing window that ends the generation flow. The caller supplies the selected tables, procedures,
 * database and base package through setters, and the user picks a format and fills in the project
 * and package. Generate writes one DAO source file and one transfer source file per table under
 * generateFiles, then passes the tables, procedures and database to a GenerateCrudBase subclass
 * whose execute produces the rest. Back hides this window and shows the FrmTableSelection it was
 * given. Button handlers run on the Swing event thread, and errors from generation end in a
 * message dialog.
 */
package br.com.jalvitia.dao;

import br.com.jalvitia.ADatabase;
import br.com.jalvitia.GenerateCrudBase;
import br.com.jalvitia.GenerateCrudCanal;
import br.com.jalvitia.GenerateCrudDotNet;
import br.com.jalvitia.GenerateCrudGWT;
import br.com.jalvitia.JFrameBase;
import br.com.jalvitia.dao.table.Procedure;
import br.com.jalvitia.dao.table.Table;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class FrmConfigGeracao extends JFrameBase {

    //<editor-fold defaultstate="collapsed" desc="Varibles">
    private FrmTableSelection frmTableSelection;
    /**
     * Procedures, db and tablesSelect are passed unchanged to the CRUD generator. tablesSelect
     * must be non-null before Generate is pressed, because its size and entries drive file
     * creation.
     */
    private List<Procedure> procedures;
    private ADatabase db;
    private List<Table> tablesSelect;
    /**
     * Base package for the generated dao and transfer classes. It comes only from setPacote, not
     * from the jtfPacote field, and must be non-null because the generators call trim on it.
     */
    private String pacote;
    /**
     * Set to true only by generateJSF and reset to false on every Generate click. While true,
     * generateJava skips the GWT branch and uses GenerateCrudCanal.
     */
    private boolean jsfGenerate = false;
    private javax.swing.ButtonGroup bgrFormato;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JButton jbtnGerar;
    private javax.swing.JButton jbtnVoltar;
    private javax.swing.JLabel jlbBanner;
    private javax.swing.JRadioButton jrbDotNet;
    private javax.swing.JRadioButton jrbGWT;
    private javax.swing.JRadioButton jrbJSF;
    private javax.swing.JTextField jtfPacote;
    private javax.swing.JTextField jtfProjeto;
    //</editor-fold>

    /**
     * Creates new form FrmConfigGeracao
     */
    public FrmConfigGeracao() {
        // initComponents must run first because it creates the button group and buttons used
        // below. The later setSize replaces the size chosen by pack.
        initComponents();
        setSize(300, 340);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        Dimension frameSize = getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        // Centers the frame after clamping it to the screen. For example, on a 1366x768 screen the
        // 300x340 frame is placed at (533, 214).
        this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        // Putting the three radio buttons in one group makes them mutually exclusive, and GWT
        // starts selected.
        this.bgrFormato.add(jrbGWT);
        this.bgrFormato.add(jrbJSF);
        this.bgrFormato.add(jrbDotNet);

        ImageIcon iiBack = new ImageIcon(getClass().getResource("/br/com/jalvitia/icons/back.png"));
        this.jbtnVoltar.setIcon(iiBack);

        ImageIcon iiFinal = new ImageIcon(getClass().getResource("/br/com/jalvitia/icons/final.png"));
        this.jbtnGerar.setIcon(iiFinal);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        bgrFormato = new javax.swing.ButtonGroup();
        jbtnGerar = new javax.swing.JButton();
        jbtnVoltar = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jtfProjeto = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jtfPacote = new javax.swing.JTextField();
        jrbGWT = new javax.swing.JRadioButton();
        jrbJSF = new javax.swing.JRadioButton();
        jrbDotNet = new javax.swing.JRadioButton();
        jlbBanner = new javax.swing.JLabel();

        // Closing this window ends the whole application rather than returning to table selection.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Final Configuration");
        // With a null layout, each component below is placed by its own setBounds call.
        getContentPane().setLayout(null);

        jbtnGerar.setText("Generate");
        jbtnGerar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnGerarActionPerformed(evt);
            }
        });
        getContentPane().add(jbtnGerar);
        jbtnGerar.setBounds(150, 240, 120, 29);

        jbtnVoltar.setText("Back");
        jbtnVoltar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jbtnVoltarActionPerformed(evt);
            }
        });
        getContentPane().add(jbtnVoltar);
        jbtnVoltar.setBounds(20, 240, 120, 29);

        jLabel1.setText("Project Name:");
        getContentPane().add(jLabel1);
        jLabel1.setBounds(160, 100, 120, 20);
        getContentPane().add(jtfProjeto);
        jtfProjeto.setBounds(160, 120, 120, 25);

        jLabel2.setText("Format:");
        getContentPane().add(jLabel2);
        jLabel2.setBounds(10, 100, 70, 17);

        jLabel3.setText("Package GWT:");
        getContentPane().add(jLabel3);
        jLabel3.setBounds(10, 190, 150, 17);

        jtfPacote.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jtfPacoteActionPerformed(evt);
            }
        });
        getContentPane().add(jtfPacote);
        jtfPacote.setBounds(10, 210, 270, 25);

        jrbGWT.setSelected(true);
        jrbGWT.setText("GWT");
        jrbGWT.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jrbGWTActionPerformed(evt);
            }
        });
        getContentPane().add(jrbGWT);
        jrbGWT.setBounds(10, 120, 80, 20);

        jrbJSF.setText("JSF");
        // The JSF option is disabled here, so on this form the user can select only GWT or Dot
        // Net.
        jrbJSF.setEnabled(false);
        jrbJSF.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jrbJSFActionPerformed(evt);
            }
        });
        getContentPane().add(jrbJSF);
        jrbJSF.setBounds(10, 140, 80, 20);

        jrbDotNet.setText("Dot Net");
        jrbDotNet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jrbDotNetActionPerformed(evt);
            }
        });
        getContentPane().add(jrbDotNet);
        jrbDotNet.setBounds(10, 160, 110, 20);

        jlbBanner.setIcon(new javax.swing.ImageIcon(getClass().getResource("/br/com/jalvitia/icons/banner.jpg"))); // NOI18N
        getContentPane().add(jlbBanner);
        jlbBanner.setBounds(0, 0, 330, 70);

        pack();
    }

    /**
     * Needs frmTableSelection to have been set through its setter before Back is pressed.
     */
    private void jbtnVoltarActionPerformed(java.awt.event.ActionEvent evt) {
        this.setVisible(false);
        frmTableSelection.setVisible(true);
    }

    /**
     * Writes the text in Latin-1 and overwrites any existing file. Closing the BufferedWriter
     * flushes it and closes the writer and stream beneath it.
     */
    private void saveClass(String contentClass, File file) throws Exception {
        FileOutputStream fos = new FileOutputStream(file);
        OutputStreamWriter osw = new OutputStreamWriter(fos, "latin1");
        BufferedWriter bw = new BufferedWriter(osw);
        try {
            bw.write(contentClass);
        } finally {
            bw.close();
        }
    }

    private void generateJSF() throws Exception {
        // The flag steers generateJava away from the GWT branch and stays true until the next
        // Generate click resets it.
        jsfGenerate = true;
        generateJava();
    }

    private void generateJava() throws Exception {
        // pacote must be non-null here. When it is blank it falls back to "br.com.jalvitia", giving
        // dao and transfer subpackages such as br/com/jalvitia/dao.
        if (pacote.trim().length() == 0) {
            pacote = "br.com.jalvitia";
        }
        String pkDao = pacote + ".dao";
        String pkTransfer = pacote + ".transfer";
        //Java
        String pastaDao = "generateFiles/java/servidor/src/" + pkDao.replace(".", "/");
        String pastaTransfer = "generateFiles/java/servidor/src/" + pkTransfer.replace(".", "/");
        File fileDao = new File(pastaDao);
        File fileTransfer = new File(pastaTransfer);
        // mkdirs also creates missing parent folders. Its result is not checked, so a failure
        // shows up only when saveClass opens a file there.
        if (!fileDao.exists()) {
            fileDao.mkdirs();
        }
        if (!fileTransfer.exists()) {
            fileTransfer.mkdirs();
        }

        // Each table produces a DAO.java file and a T.java file, named from Util.getFirstCharUpper
        // of the table's new name. The DAO source also receives the full list of selected tables.
        for (int i = 0; i < tablesSelect.size(); i++) {
            File classDao = new File(fileDao.getPath() + "/" + Util.getFirstCharUpper(tablesSelect.get(i).getNewName()) + "DAO.java");
            StringBuffer str = new StringBuffer();
            str.append(tablesSelect.get(i).getClasseDAO(pacote, tablesSelect));
            //render classe DAO
            saveClass(str.toString(), classDao);
            //Render Classe T
            File classTransfer = new File(fileTransfer.getPath() + "/" + Util.getFirstCharUpper(tablesSelect.get(i).getNewName()) + "T.java");
            str = new StringBuffer();
            str.append(tablesSelect.get(i).getClasseTransfer(pacote));
            saveClass(str.toString(), classTransfer);
        }
        GenerateCrudBase gc = null;
        // These checks run after the DAO and T files are already written, so returning here leaves
        // those files on disk and skips the CRUD generator.
        if (!jsfGenerate && jrbGWT.isSelected()) {
            if (jtfPacote.getText().trim().length() == 0) {
                JOptionPane.showMessageDialog(null, "O pacote é obrigatório para a geração em formato GWT!");
                return;
            }
            if (jrbGWT.isSelected() && jtfProjeto.getText().trim().length() == 0) {
                JOptionPane.showMessageDialog(null, "O nome do projeto é obrigatório!");
                return;
            }
            // The GWT package text has its dots replaced by slashes, so "com.x.client" becomes
            // "com/x/client".
            gc = new GenerateCrudGWT();
            ((GenerateCrudGWT) gc).setPacoteGWT(jtfPacote.getText().replaceAll("\\.", "/"));
        } else {
            gc = new GenerateCrudCanal();
        }
        // JSF selected gives PADRAO_JSF; any other choice, including GWT, gives PADRAO_JSP.
        if (jrbJSF.isSelected()) {
            gc.setPadraoGeracao(GenerateCrudBase.PADRAO_JSF);
        } else {
            gc.setPadraoGeracao(GenerateCrudBase.PADRAO_JSP);
        }
        gc.setProjeto(jtfProjeto.getText());
        gc.setProcedures(procedures);
        gc.setTables(tablesSelect);
        gc.setDb(db);
        // execute runs only after all setters above have been called.
        gc.execute();
    }

    private void generateDotNet() throws Exception {
        // A blank package becomes empty, so the folders are named dao and transfer directly. A
        // non-empty package is joined with a dot, for example "x" + "." + "dao".
        if (pacote.trim().length() == 0) {
            pacote = "";
        }
        // A dot separator is added only for a non-empty package. For example, "" gives folder
        // generateFiles/csharp/dao, and "App" gives generateFiles/csharp/App/dao.
        String ponto = pacote.length() == 0 ? "" : ".";
        String pkDao = pacote + ponto + "dao";
        String pkTransfer = pacote + ponto + "transfer";
        //.NET
        String pastaDao = "generateFiles/csharp/" + pkDao.replace(".", "/");
        String pastaTransfer = "generateFiles/csharp/" + pkTransfer.replace(".", "/");
        File fileDao = new File(pastaDao);
        File fileTransfer = new File(pastaTransfer);
        if (!fileDao.exists()) {
            fileDao.mkdirs();
        }
        if (!fileTransfer.exists()) {
            fileTransfer.mkdirs();
        }

        for (int i = 0; i < tablesSelect.size(); i++) {
            // Same per-table pair as in the Java path, but with the .cs suffix and the DotNet
            // source builders.
            File classDao = new File(fileDao.getPath() + "/" + Util.getFirstCharUpper(tablesSelect.get(i).getNewName()) + "DAO.cs");
            StringBuffer str = new StringBuffer();
            str.append(tablesSelect.get(i).getClasseDAODotNet(pacote, tablesSelect));
            //render classe DAO
            saveClass(str.toString(), classDao);
            // Render Classe T
            File classTransfer = new File(fileTransfer.getPath() + "/" + Util.getFirstCharUpper(tablesSelect.get(i).getNewName()) + "T.cs");
            str = new StringBuffer();
            str.append(tablesSelect.get(i).getClasseTransferDotNet(pacote));
            saveClass(str.toString(), classTransfer);
        }
        GenerateCrudBase gc = null;
        // The caller invokes generateDotNet only when jrbDotNet is selected, so gc is always set
        // before its setters run. No project name is passed on this path.
        if (jrbDotNet.isSelected()) {
            gc = new GenerateCrudDotNet();
        }
        gc.setProcedures(procedures);
        gc.setTables(tablesSelect);
        gc.setDb(db);
        gc.execute();
    }

    private void jbtnGerarActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // An empty table list stops here with a dialog, before any folder or file is created.
            if (tablesSelect.isEmpty()) {
                JOptionPane.showMessageDialog(this, "No tables selected!");
                return;
            }
            jsfGenerate = false;
            if (jrbGWT.isSelected()) {
                // Both the project and the GWT package are required before generateJava runs. The
                // exception message goes to the catch below, which shows it in a dialog.
                if (jtfProjeto.getText().trim().length() == 0 || jtfPacote.getText().trim().length() == 0) {
                    throw new Exception("O nome do projeto e o pacote são obritórios para a opção GWT.");
                }
                generateJava();
            } else if (jrbDotNet.isSelected()) {
                generateDotNet();
            } else if (jrbJSF.isSelected()) {
                generateJSF();
            }
            // Reached only if the chosen generator finished without throwing.
            JOptionPane.showMessageDialog(null, "Arquivos Gerados com Sucesso!");
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, ex.getMessage());
        }
    }

    private void jtfPacoteActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void jrbJSFActionPerformed(java.awt.event.ActionEvent evt) {
        // Dot Net and JSF use neither the GWT package nor the project name, so both fields are
        // disabled. Selecting GWT enables them again.
        this.jtfPacote.setEnabled(false);
        this.jtfProjeto.setEnabled(false);
    }

    private void jrbDotNetActionPerformed(java.awt.event.ActionEvent evt) {
        this.jtfPacote.setEnabled(false);
        this.jtfProjeto.setEnabled(false);
    }

    private void jrbGWTActionPerformed(java.awt.event.ActionEvent evt) {
        jtfPacote.setEnabled(true);
        jtfProjeto.setEnabled(true);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Create and display the form */
        java.awt.EventQueue.invokeLater(new Runnable() {
            // The frame is built on the event dispatch thread. Started this way, none of the
            // setters have been called.
            public void run() {
                new FrmConfigGeracao().setVisible(true);
            }
        });
    }

    //<editor-fold defaultstate="collapsed" desc="Setters and Getters">
    public FrmTableSelection getFrmTableSelection() {
        return frmTableSelection;
    }

    public void setFrmTableSelection(FrmTableSelection frmTableSelection) {
        this.frmTableSelection = frmTableSelection;
    }

    public List<Procedure> getProcedures() {
        return procedures;
    }

    public void setProcedures(List<Procedure> procedures) {
        this.procedures = procedures;
    }

    public ADatabase getDb() {
        return db;
    }

    public void setDb(ADatabase db) {
        this.db = db;
    }

    public List<Table> getTablesSelect() {
        return tablesSelect;
    }

    public void setTablesSelect(List<Table> tablesSelect) {
        this.tablesSelect = tablesSelect;
    }

    public String getPacote() {
        return pacote;
    }

    /**
     * Value is used as given. A blank value gets the Java default package in generateJava or no
     * package in generateDotNet.
     */
    public void setPacote(String pacote) {
        this.pacote = pacote;
    }
    //</editor-fold>
}
