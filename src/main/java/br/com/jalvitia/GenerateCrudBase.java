/*
 * Generates source and web files for a CRUD application by reading text templates under
 * "templates/", replacing |MARKER| placeholders with names taken from Table, Field and Procedure
 * metadata and from the database settings, and writing the results under "generateFiles/". Most
 * generators follow one pipeline: readFile loads a template, replace fills every marker in a
 * StringBuffer, and saveFile creates the directories and writes the file. Callers must set tables,
 * procedures and db through the setters before calling the generators, and several generators take
 * the package from the first table, so the list must not be empty. Some methods catch and print
 * their exceptions while others pass them to the caller.
 */
package br.com.jalvitia;

import br.com.jalvitia.dao.DAOFactory;
import br.com.jalvitia.dao.Util;
import br.com.jalvitia.dao.table.Field;
import br.com.jalvitia.dao.table.Parameter;
import br.com.jalvitia.dao.table.Procedure;
import br.com.jalvitia.dao.table.Table;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.TreeMap;

import javax.imageio.ImageIO;

public class GenerateCrudBase {

    /**
     * Read through getProjeto, which turns a null or blank value into a default.
     */
    private String projeto;
    private List<Procedure> procedures;
    private List<Table> tables;
    private ADatabase db;
    /**
     * Set per table by verifyFormType, so it describes only the last table checked.
     */
    private boolean isFormUpload;
    public static final String PADRAO_JSP = "JSP";
    public static final String PADRAO_JSF = "JSF";
    public static final String PADRAO_GWT = "GWT";
    /**
     * Defaults to JSP; the setter does not check the value against the three constants.
     */
    private String padraoGeracao = PADRAO_JSP;

    /**
     * Names of procedures already emitted, kept for the life of the instance and never cleared.
     * Only membership is checked, so a second createClassStoreProcedure call on the same instance
     * emits no method for any name seen before.
     */
    private TreeMap<String, Procedure> proceduresMap = new TreeMap<String, Procedure>();

    /**
     * Clears the flag first, so a byte[] field in a table checked earlier does not carry over. The
     * first field typed "byte[]" sets the flag and ends the scan.
     */
    public void verifyFormType(Table table) {
        this.isFormUpload = false;
        for (Field field : table.getFields()) {
            if ("byte[]".equals(field.getTipo())) {
                this.isFormUpload = true;
                return;
            }
        }
    }

    public void createWebXML() {
        try {
            // Copied unchanged. createWebXml writes the same output path from a different
            // template, so whichever runs last decides the file's content.
            String content = readFile("WEB-INF/web.xml");
            saveFile("generateFiles/web/WEB-INF", "web.xml", content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createFacesConfig() {
        try {
            String content = readFile("WEB-INF/faces-config.xml");
            StringBuffer sb = new StringBuffer(content);
            StringBuffer sbTemp = new StringBuffer();
            // Each table adds three request-scoped beans. For a table named cliente in package
            // a.b, the first bean is named clienteConsultMB with class a.b.mb.ClienteConsultMB,
            // followed by the InsertMB and UpdateDeleteMB beans.
            for (Table table : tables) {
                sbTemp.append("\t<managed-bean>\n\t\t").append("<managed-bean-name>").append(Util.getFirstCharLower(table.getNewName())).append("ConsultMB").append("</managed-bean-name>\n\t\t")
                        .append("<managed-bean-class>").append(table.getPackages()).append(".mb.").append(Util.getFirstCharUpper(table.getNewName())).append("ConsultMB").append("</managed-bean-class>\n\t\t")
                        .append("<managed-bean-scope>request</managed-bean-scope>\n\t").append("</managed-bean>\n\n");
                sbTemp.append("\t<managed-bean>\n\t\t").append("<managed-bean-name>").append(Util.getFirstCharLower(table.getNewName())).append("InsertMB").append("</managed-bean-name>\n\t\t")
                        .append("<managed-bean-class>").append(table.getPackages()).append(".mb.").append(Util.getFirstCharUpper(table.getNewName())).append("InsertMB").append("</managed-bean-class>\n\t\t")
                        .append("<managed-bean-scope>request</managed-bean-scope>\n\t").append("</managed-bean>\n\n");
                sbTemp.append("\t<managed-bean>\n\t\t").append("<managed-bean-name>").append(Util.getFirstCharLower(table.getNewName())).append("UpdateDeleteMB").append("</managed-bean-name>\n\t\t")
                        .append("<managed-bean-class>").append(table.getPackages()).append(".mb.").append(Util.getFirstCharUpper(table.getNewName())).append("UpdateDeleteMB")
                        .append("</managed-bean-class>\n\t\t")
                        .append("<managed-bean-scope>request</managed-bean-scope>\n\t").append("</managed-bean>\n\n");
            }
            // Every |BEAN| marker gets the whole list, and an empty table list gives an empty
            // string.
            replace(sb, "|BEAN|", sbTemp.toString());
            saveFile("generateFiles/web/WEB-INF", "faces-config.xml", sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createClassStoreProcedure() {
        try {
            String template = readFile("classdao_storeprocedure.txt");
            // Throws on an empty table list; the outer catch prints the error and no file is
            // written.
            String pacote = tables.get(0).getPackages();
            StringBuffer sb = new StringBuffer(template);
            replace(sb, "|PACKAGE|", pacote);
            replace(sb, "|CLASSE|", "StoreProcedure");
            
            String procedureStore = readFile("metodostoreprocedure.txt");            
            StringBuffer sbParcial = new StringBuffer();
            if (this.procedures != null) {
                for (Procedure procedure : this.procedures) {
                    // A name seen before, in this call or an earlier one, is skipped, so a
                    // repeated name yields one method only.
                    if (!this.proceduresMap.containsKey(procedure.getName())) {
                        this.proceduresMap.put(procedure.getName(), procedure);
                        StringBuffer storeProc = new StringBuffer(procedureStore);
                        replace(storeProc, "|NAME|", procedure.getName());
                        // Qualified with the schema, as the DAOs qualify their tables.
                        replace(storeProc, "|PROCEDURE|", tables.get(0).getSchema() + "." + procedure.getName());
                        StringBuffer parameter = new StringBuffer();
                        StringBuffer parameters = new StringBuffer();
                        StringBuffer paramMethod = new StringBuffer();
                        // Example: parameters ID_X (Integer), one with a null nameDb, and NOME
                        // (String) give "? ,? ", "Integer Id_x, String Nome", and setObject calls
                        // at indexes 1 and 2.
                        int posicao = 0;
                        // With a null parameter list nothing is appended for this procedure, yet
                        // its name is already in proceduresMap, so later calls skip it as well.
                        if ((procedure != null) && (procedure.getParameters() != null)) {
                            for (int i = 0; i < procedure.getParameters().size(); i++) {
                                Parameter param = procedure.getParameters().get(i);
                                if ((param != null) && (param.getNameDb() != null)) {
                                    String var = Util.getFirstCharUpper(param.getNameDb().toLowerCase());
                                    // The separator depends on the first kept parameter, so a
                                    // skipped entry never leaves a leading comma.
                                    if (posicao == 0) {
                                        parameter.append("? ");
                                        paramMethod.append(param.getTipo()).append(" ").append(var);
                                    } else {
                                        parameter.append(",? ");
                                        paramMethod.append(", ").append(param.getTipo()).append(" ").append(var);
                                    }
                                    // The setObject index counts kept parameters only, so it is
                                    // the parameter's position among the "?" placeholders.
                                    parameters.append("cs.setObject(").append(++posicao).append(", ").append(var).append(");\n");
                                }
                            }
                            // A failure here drops only this procedure's method, and the loop goes
                            // on with the next one.
                            try {
                                replace(storeProc, "|PARAMETHOD|", paramMethod.toString());
                                replace(storeProc, "|PARAMETER|", parameter.toString());
                                replace(storeProc, "|PARAMETERS|", parameters.toString());

                                String retorno = "void";
                                String retornoValor = " ";
                                // Only the first entry of getReturns() sets the return type. With
                                // no returns the generated method is void and the body gets a
                                // blank in place of a return statement. The generated return
                                // casts the template's "result" to that type (a primitive unboxes).
                                if (procedure.getReturns().size() > 0) {
                                    retorno = procedure.getReturns().get(0).getTipo();
                                    retornoValor = "\n\t\t\treturn (" + retorno + ") result;";
                                }
                                // Logs each generated signature's return type to standard output.
                                System.out.println(procedure.getName() + " -> " + retorno);
                                replace(storeProc, "|RETURN|", retorno);
                                replace(storeProc, "|RETURN_VALUE|", retornoValor);
                                sbParcial.append(storeProc.toString()).append("\n\n");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            }
            // Without procedures the marker becomes a single newline.
            replace(sb, "|PROCEDURES|", "\n" + sbParcial.toString());
            String pack = pacote;
            pack = pack.replace('.', '/');
            // The package dots become directories, so a.b is written to
            // generateFiles/java/servidor/src/a/b/dao.
            saveFile("generateFiles/java/servidor/src/" + pack + "/dao", "StoreProcedureSP.java", sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createDirectoryImage() {
        try {
            File file = new File("templates/images");
            // listFiles returns null when templates/images is missing. The loop then throws, and
            // the outer catch prints the error after the target directory has been created.
            File[] files = file.listFiles();
            File fileImages = new File("generateFiles/web/images");
            fileImages.mkdirs();
            // Failures on a single file are swallowed, so a file that cannot be copied is silently
            // left out and the rest continue. The streams are closed either way.
            for (File imageFile : files) {
                try (FileInputStream fis = new FileInputStream(imageFile);
                        FileOutputStream fos = new FileOutputStream("generateFiles/web/images/" + imageFile.getName())) {
                    BufferedInputStream bis = new BufferedInputStream(fis);
                    // Bytes are copied in 1024-byte blocks with no change of encoding, so binary
                    // images stay intact.
                    byte[] buffer = new byte[1024];
                    BufferedOutputStream bos = new BufferedOutputStream(fos);
                    int read;
                    while ((read = bis.read(buffer)) != -1) {
                        bos.write(buffer, 0, read);
                    }
                    bos.flush();
                    bos.close();
                    bis.close();
                } catch (Exception e) {
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void createDirectoryCss() {
        try {
            File file = new File("templates/css");
            // As with images, a missing templates/css directory ends the method in the outer
            // catch.
            File[] files = file.listFiles();
            File fileCss = new File("generateFiles/web/css");
            fileCss.mkdirs();
            for (File cssFile : files) {
                try (FileInputStream fis = new FileInputStream(cssFile);
                        FileOutputStream fos = new FileOutputStream("generateFiles/web/css/" + cssFile.getName())) {
                    BufferedReader br1 = new BufferedReader(new InputStreamReader(fis));
                    // The copy goes through readLine, so line endings become the platform
                    // separator and the text is re-encoded in the default charset.
                    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
                    while (br1.ready()) {
                        bw.write(br1.readLine());
                        bw.newLine();
                    }
                    bw.flush();
                    bw.close();
                    br1.close();
                } catch (Exception e) {
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void createDirectoryScript() {
        try {
            File file = new File("templates/script");
            File[] files = file.listFiles();
            File fileScript = new File("generateFiles/web/script");
            fileScript.mkdirs();
            for (File scriptFile : files) {
                try (FileInputStream fis = new FileInputStream(scriptFile);
                        FileOutputStream fos = new FileOutputStream("generateFiles/web/script/" + scriptFile.getName())) {
                    // Copied line by line like the css files, so line endings and charset change
                    // in the same way.
                    BufferedReader br1 = new BufferedReader(new InputStreamReader(fis));
                    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos));
                    while (br1.ready()) {
                        bw.write(br1.readLine());
                        bw.newLine();
                    }
                    bw.flush();
                    bw.close();
                    br1.close();
                } catch (Exception e) {
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void createImageDelete() {
        try {
            // Loads delete.png from the classpath next to this class, not from templates/, then
            // decodes it and writes it back out as PNG.
            BufferedImage bi = ImageIO.read(this.getClass().getResource("delete.png"));
            File file = new File("generateFiles/web/images");
            file.mkdirs();
            ImageIO.write(bi, "PNG", new File("generateFiles/web/images/delete.png"));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Unlike the directory copiers, this method and the other single-template copiers below pass
     * errors to the caller.
     */
    public void createEasyBoletoJSP() throws Exception {
        String content = readFile("easyboleto.jsp");
        saveFile("generateFiles/web", "easyboleto.jsp", content);
    }

    public void createEasyDownloadJSP() throws Exception {
        String content = readFile("easydownload.jsp");
        saveFile("generateFiles/web", "easydownload.jsp", content);
    }

    public void createExemploBoletoJSP() throws Exception {
        String content = readFile("exemploboleto.jsp");
        saveFile("generateFiles/web", "exemploboleto.jsp", content);
    }

    public void createExemploBoletoJB() throws Exception {
        String content = readFile("ExemploBoletoJB.java");
        try {
            File file = new File("generateFiles/java/br/com/bribevia/jb");
            file.mkdirs();
        } catch (Exception exception) {
        }
        // saveFile creates the servidor/src/... directories itself before writing.
        saveFile("generateFiles/java/servidor/src/br/com/bribevia/jb", "ExemploBoletoJB.java", content);
    }

    public void createEventJavaScript() throws Exception {
        String content = readFile("eventos.js");
        saveFile("generateFiles/web", "eventos.js", content);
    }

    public void createPortalJSP() throws Exception {
        // Each JSP pair is written to the web root with its template's file name.
        String content = readFile("portal/portal.jsp");
        saveFile("generateFiles/web", "portal.jsp", content);
        content = readFile("portal/cabecalho.jsp");
        saveFile("generateFiles/web", "cabecalho.jsp", content);
    }

    public void createAlterarSenhaPortalJSP() throws Exception {
        String content = readFile("portal/alterarSenha.jsp");
        saveFile("generateFiles/web", "alterarSenha.jsp", content);
    }

    public void createPrincipalPagePortalJSP() throws Exception {
        String content = readFile("portal/principalPage.jsp");
        saveFile("generateFiles/web", "principalPage.jsp", content);
    }

    public void createMenuPortal() throws Exception {
        String content = readFile("portal/menu/montaMenu.jsp");
        // montaMenu.jsp goes into a menu subfolder, and every script goes to the web root.
        saveFile("generateFiles/web/menu", "montaMenu.jsp", content);
        content = readFile("portal/menu/script.js");
        saveFile("generateFiles/web", "script.js", content);
        content = readFile("portal/menu/stcode.js");
        saveFile("generateFiles/web", "stcode.js", content);
        content = readFile("portal/menu/steffie.js");
        saveFile("generateFiles/web", "steffie.js", content);
        content = readFile("portal/menu/steffrect.js");
        saveFile("generateFiles/web", "steffrect.js", content);
        content = readFile("portal/menu/steffslip.js");
        saveFile("generateFiles/web", "steffslip.js", content);
        content = readFile("portal/menu/stm31.js");
        saveFile("generateFiles/web", "stm31.js", content);
        content = readFile("portal/menu/stmenu.js");
        saveFile("generateFiles/web", "stmenu.js", content);
    }

    public void createAutenticationPortalJSP() throws Exception {
        String content = readFile("portal/autentication.jsp");
        saveFile("generateFiles/web", "autentication.jsp", content);
    }

    public void createWebXml() throws Exception {
        String content = readFile("portal/web.xml");
        // Same output path as createWebXML, from the portal template.
        saveFile("generateFiles/web/WEB-INF", "web.xml", content);
    }

    public void createMenuIndex(String contentIndex) throws Exception {
        // The caller supplies the content, and no template is read.
        saveFile("generateFiles/web", "index.html", contentIndex);
    }

    public void createJSPEasyAjax() throws Exception {
        String content = readFile("easyajax.jsp");
        saveFile("generateFiles/web", "easyajax.jsp", content);
    }

    public void createCssModel() throws Exception {
        String content = readFile("model.css");
        saveFile("generateFiles/web", "model.css", content);
    }

    public void createJavaScriptEasyAjax() throws Exception {
        String content = readFile("easyajax.js");
        saveFile("generateFiles/web", "easyajax.js", content);
    }

    /**
     * Builds a query-string fragment from each primary-key field in field order, keeping the
     * trailing "&". For table cliente with keys id and cod:
     * "clienteT.id=${item.id}&clienteT.cod=${item.cod}&". A table without keys gives "".
     */
    public String getFieldsPK(Table table) {
        String fieldsPK = "";
        for (Field field : table.getFields()) {
            if (field.isPk()) {
                fieldsPK += table.getNewName() + "T." + field.getNewName() + "=${item." + field.getNewName() + "}&";
            }
        }
        return fieldsPK;
    }

    /**
     * Like getFieldsPK, but reads each value from the table's JB bean:
     * "clienteT.id=${clienteJB.clienteT.id}&" for key id.
     */
    public String getFieldsPKTable(Table table) {
        String fieldsPK = "";
        for (Field field : table.getFields()) {
            if (field.isPk()) {
                fieldsPK += table.getNewName() + "T." + field.getNewName() + "=${" + table.getNewName() + "JB." + table.getNewName() + "T." + field.getNewName() + "}&";
            }
        }
        return fieldsPK;
    }

    public void insertMetodoDownloadImage(StringBuffer sb, Table table) throws Exception {
        // The template is read before the fields are checked, so a missing downloadimage.txt
        // throws even for tables without a byte[] field.
        StringBuffer method = new StringBuffer(readFile("downloadimage.txt"));
        boolean exist = false;
        for (Field field : table.getFields()) {
            // Only the first byte[] field is used. With none, |DOWNLOADIMAGE| stays in sb
            // unchanged.
            if ("byte[]".equals(field.getTipo())) {
                replace(method, "|FIELDIMAGE|", Util.getFirstCharUpper(field.getNewName()));
                exist = true;
                break;
            }
        }
        if (exist) {
            replace(sb, "|DOWNLOADIMAGE|", "\n" + method.toString());
        }
    }

    /**
     * Paths are relative to the working directory under "templates/". Each line is decoded with
     * the platform default charset and ends with "\n", so CRLF files come back with LF endings.
     */
    public String readFile(String pathModel) throws Exception {
        File file = new File("templates/" + pathModel);
        FileInputStream fis = new FileInputStream(file);
        BufferedReader br1 = new BufferedReader(new InputStreamReader(fis));
        StringBuffer sb = new StringBuffer();
        try {
            while (br1.ready()) {
                sb.append(br1.readLine());
                sb.append("\n");
            }
        } finally {
            // Closing the reader also closes the file stream, even when reading fails.
            br1.close();
        }
        return sb.toString();
    }

    /**
     * Creates any missing directories and then overwrites path/fileName. The text is encoded as
     * ISO-8859-1, so characters outside that set are not kept as written.
     */
    public void saveFile(String path, String fileName, String content) throws Exception {
        File file = new File(path);
        file.mkdirs();
        FileOutputStream fos = new FileOutputStream(new File(path + "/" + fileName));
        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos, "ISO-8859-1"));
        try {
            bw.write(content);
        } finally {
            bw.close();
        }
    }

    /**
     * For table cliente: ClienteBL.java under the package's bl folder, with |CLASST| ClienteT,
     * |PARAMETERT| clienteT, |TYPEDAO| ClienteDAO and |VARDAO| clienteDAO.
     */
    public void createClassBusiness(Table table) throws Exception {
        StringBuffer sb = new StringBuffer(readFile("classbl.txt"));
        replace(sb, "|PACKAGE|", table.getPackages());
        String newName = Util.getFirstCharUpper(table.getNewName());
        replace(sb, "|CLASSNAME|", newName);
        String classT = Util.getFirstCharUpper(table.getNewName()) + "T";
        String parameterT = Util.getFirstCharLower(table.getNewName()) + "T";
        replace(sb, "|CLASST|", classT);
        replace(sb, "|PARAMETERT|", parameterT);
        String typeName = Util.getFirstCharUpper(newName) + "DAO";
        String varDAO = Util.getFirstCharLower(newName) + "DAO";
        replace(sb, "|TYPEDAO|", typeName);
        replace(sb, "|VARDAO|", varDAO);
        String pack = table.getPackages();
        pack = pack.replace('.', '/');
        saveFile("generateFiles/java/servidor/src/" + pack + "/bl", newName + "BL.java", sb.toString());
    }

    public void createClassBusinessBase(List<Table> tables) throws Exception {
        StringBuffer sb = new StringBuffer(readFile("businesslogicbase.txt"));
        // The package comes from the first table only, so the list must hold at least one table.
        // getDb() must be set, or the calls below fail.
        Table table = tables.get(0);
        replace(sb, "|PACKAGE|", table.getPackages());
        String newName = "SystemBusinessBase";
        replace(sb, "|CLASSNAME|", newName);
        String typeSGBD = "";
        // Any other type code leaves |FACTORY| replaced by "".
        switch (getDb().getTypeDao()) {
            case DAOFactory.POSTGRESQL:
                typeSGBD = "POSTGRESQL";
                break;
            case DAOFactory.SQLSERVER:
                typeSGBD = "SQLSERVER";
                break;
            case DAOFactory.ORACLE:
                typeSGBD = "ORACLE";
                break;
            case DAOFactory.MYSQL:
                typeSGBD = "MYSQL";
                break;
        }
        replace(sb, "|FACTORY|", typeSGBD);
        // The connection URL, user name and password are written as literal text into the
        // generated source.
        replace(sb, "|URL|", getDb().getUrl());
        replace(sb, "|USER|", getDb().getUsername());
        replace(sb, "|PASS|", getDb().getPassword());
        StringBuffer sbMethodsDao = new StringBuffer();
        StringBuffer sbMethodsFind = new StringBuffer();
        // Both method templates are read again for each table, and their filled copies are
        // appended in table order.
        for (Table currentTable : tables) {
            StringBuffer sbMethod = new StringBuffer(readFile("methodsdao.txt"));
            replace(sbMethod, "|CLASSDAO|", Util.getFirstCharUpper(currentTable.getNewName()));
            StringBuffer sbMethodFind = new StringBuffer(readFile("methodsfind.txt"));
            replace(sbMethodFind, "|CLASSNAME|", Util.getFirstCharUpper(currentTable.getNewName()));
            replace(sbMethodFind, "|VAR|", Util.getFirstCharLower(currentTable.getNewName()));
            sbMethodsDao.append(sbMethod);
            sbMethodsFind.append(sbMethodFind);
        }
        replace(sb, "|METHODSDAO|", sbMethodsDao.toString());
        replace(sb, "|METHODSFIND|", sbMethodsFind.toString());
        String pack = table.getPackages();
        pack = pack.replace('.', '/');
        // Written as bl/SystemBusinessBase.java in the first table's package.
        saveFile("generateFiles/java/servidor/src/" + pack + "/bl", newName + ".java", sb.toString());
    }

    /**
     * Same steps as createClassBusinessBase, from systembase.txt, written to the jb folder as
     * SystemBase.java.
     */
    public void createClassSystemBase(List<Table> tables) throws Exception {
        StringBuffer sb = new StringBuffer(readFile("systembase.txt"));
        Table table = tables.get(0);
        replace(sb, "|PACKAGE|", table.getPackages());
        String newName = "SystemBase";
        replace(sb, "|CLASSNAME|", newName);
        String typeSGBD = "";
        // Maps the type code the same way as createClassBusinessBase, and any other code leaves
        // the name empty.
        switch (getDb().getTypeDao()) {
            case DAOFactory.POSTGRESQL:
                typeSGBD = "POSTGRESQL";
                break;
            case DAOFactory.SQLSERVER:
                typeSGBD = "SQLSERVER";
                break;
            case DAOFactory.ORACLE:
                typeSGBD = "ORACLE";
                break;
            case DAOFactory.MYSQL:
                typeSGBD = "MYSQL";
                break;
        }
        replace(sb, "|FACTORY|", typeSGBD);
        replace(sb, "|URL|", getDb().getUrl());
        replace(sb, "|USER|", getDb().getUsername());
        replace(sb, "|PASS|", getDb().getPassword());
        StringBuffer sbMethodsDao = new StringBuffer();
        StringBuffer sbMethodsFind = new StringBuffer();
        for (Table currentTable : tables) {
            StringBuffer sbMethod = new StringBuffer(readFile("methodsdao.txt"));
            replace(sbMethod, "|CLASSDAO|", Util.getFirstCharUpper(currentTable.getNewName()));
            StringBuffer sbMethodFind = new StringBuffer(readFile("methodsfind.txt"));
            replace(sbMethodFind, "|CLASSNAME|", Util.getFirstCharUpper(currentTable.getNewName()));
            replace(sbMethodFind, "|VAR|", Util.getFirstCharLower(currentTable.getNewName()));
            sbMethodsDao.append(sbMethod);
            sbMethodsFind.append(sbMethodFind);
        }
        replace(sb, "|METHODSDAO|", sbMethodsDao.toString());
        replace(sb, "|METHODSFIND|", sbMethodsFind.toString());
        String pack = table.getPackages();
        pack = pack.replace('.', '/');
        saveFile("generateFiles/java/servidor/src/" + pack + "/jb", newName + ".java", sb.toString());
    }

    /**
     * Replaces every occurrence, searching again from the start after each replacement. Example:
     * "a|X|b|X|" with markup |X| and content Y becomes "aYbY". A marker that is absent leaves sb
     * unchanged.
     */
    public void replace(StringBuffer sb, String markup, String content) {
        for (int i = sb.indexOf(markup); i > -1; i = sb.indexOf(markup)) {
            int f = i + markup.length();
            sb.replace(i, f, content);
        }
    }

    public List<Table> getTables() {
        return tables;
    }

    public void setTables(List<Table> tables) {
        this.tables = tables;
    }

    public ADatabase getDb() {
        return db;
    }

    public void setDb(ADatabase db) {
        this.db = db;
    }

    public boolean isIsFormUpload() {
        return isFormUpload;
    }

    public void setIsFormUpload(boolean isFormUpload) {
        this.isFormUpload = isFormUpload;
    }

    /**
     * Does nothing in this class, and subclasses can override it.
     */
    public void execute() throws Exception {
    }

    public String getProjeto() {
        // A null or blank name is replaced by "novoprojeto" and stored, so later calls return that
        // same value.
        if (projeto == null || projeto.trim().length() == 0) {
            projeto = "novoprojeto";
        }
        return projeto;
    }

    public void setProjeto(String projeto) {
        this.projeto = projeto;
    }

    public List<Procedure> getProcedures() {
        return procedures;
    }

    public void setProcedures(List<Procedure> procedures) {
        this.procedures = procedures;
    }

    public String getPadraoGeracao() {
        return padraoGeracao;
    }

    public void setPadraoGeracao(String padraoGeracao) {
        this.padraoGeracao = padraoGeracao;
    }
}
