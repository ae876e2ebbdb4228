/*
 * Generates a CRUD web application from database tables by filling text templates read from the
 * templates directory, replacing markers such as |FIELDS| with strings built from each table and
 * its fields. execute first writes the shared scripts, base classes, styles and images. It then
 * handles each table in turn: verifyFormType, a JSP page, a JB bean class and a business class.
 * Afterwards it writes a menu page that links every JSP, followed by the boleto examples. The
 * tables list must be set before execute, and each table's fields and new names must already be
 * filled in.
 */
package br.com.jalvitia;

import br.com.jalvitia.dao.Util;
import br.com.jalvitia.dao.table.Field;
import br.com.jalvitia.dao.table.Table;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;

public class GenerateCrud extends GenerateCrudBase {

    /**
     * Set through setTables. execute iterates it and also hands it to the base-class generators.
     */
    private List<Table> tables;
    private ADatabase db;

    /**
     * Reads templates/<pathModel> relative to the working directory, using the platform default
     * charset. Each line is appended followed by "\n", so the result ends with a newline, and
     * every call rereads the file.
     */
    private String readFileModeloT(final String pathModel) throws Exception {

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
            br1.close();
        }
        return sb.toString(); // retorna string com o conteudo do arquivo

    }

    /**
     * Copies field.txt once per field, fills its markers and joins the copies into one block that
     * replaces |FIELDS| in sb. For example, table "cliente" with field "nome" gives FIELDNAME
     * "clienteT.nome" and value "${clienteJB.clienteT.nome}".
     */
    private void insertFields(final StringBuffer sb, final Table table) throws Exception {

        StringBuffer sbModel = new StringBuffer(readFileModeloT("field.txt"));

        // inclui todos os campos da tabela table no stringbuffer sb
        // return stringbuffer com todos os campos do model field
        List<Field> fields = table.getFields(); // Recebe os campos da tobela
        String page = Util.getFirstCharLower(table.getNewName()) + ".jsp";

        StringBuffer sbAcumulate = new StringBuffer();

        for (Field field : fields) {

            StringBuffer sbTemp = new StringBuffer(sbModel.toString());

            String fieldName = table.getNewName() + "T." + field.getNewName();

            replace(sbTemp, "|FIELDLABEL|", field.getNewName());
            replace(sbTemp, "|FIELDNAME|", fieldName);

            String typeInput = "text";
            String img = "";

            // Timestamps show date and time and Dates show the date only. A byte[] becomes a file
            // input with an empty value and an image link keyed by the primary key values. Any
            // other type shows the raw EL expression.
            if ("java.sql.Timestamp".equals(field.getTipo())) {
                String fmt = "<fmt:formatDate value=\"${" + table.getNewName() + "JB." + fieldName
                        + "}\" pattern=\"dd/MM/yyyy HH:mm\"/>";
                replace(sbTemp, "|FIELDVALUE|", fmt);
            } else if ("java.util.Date".equals(field.getTipo())) {
                String fmt = "<fmt:formatDate value=\"${" + table.getNewName() + "JB." + fieldName
                        + "}\" pattern=\"dd/MM/yyyy\"/>";
                replace(sbTemp, "|FIELDVALUE|", fmt);
            } else if ("byte[]".equals(field.getTipo())) {

                typeInput = "file";

                String pk = getFieldsPKTable(table);

                img = "<img border=\"0\" src=\"" + page + "?op=downloadImage&" + pk + "\"/>";
                replace(sbTemp, "|FIELDVALUE|", "");
            } else {
                String value = "${" + table.getNewName() + "JB." + fieldName + "}";
                replace(sbTemp, "|FIELDVALUE|", value);
            }

            replace(sbTemp, "|TYPEFIELD|", typeInput);
            replace(sbTemp, "|IMAGE|", img);

            sbAcumulate.append(sbTemp); // acumula todos os campos da tabela em
                                        // Acumulate

        }

        replace(sb, "|FIELDS|", sbAcumulate.toString()); // Substitui tudo isso
                                                         // no StringBuffer

    }

    /**
     * Inserts a single attribute holding the table's T object, such as "ClienteT clienteT", not
     * one attribute per field.
     */
    private void insertAttributeClassJB(final StringBuffer sb, final Table table) throws Exception {

        StringBuffer sbModel = new StringBuffer(readFileModeloT("attribute.txt"));

        StringBuffer sbAcumulate = new StringBuffer();

        StringBuffer sbTemp = new StringBuffer(sbModel.toString());

        String typeName = Util.getFirstCharUpper(table.getNewName()) + "T";
        String attributeName = table.getNewName() + "T";

        replace(sbTemp, "|TYPE|", typeName);
        replace(sbTemp, "|ATTRIBUTENAME|", attributeName);

        sbAcumulate.append(sbTemp);

        replace(sb, "|FIELDS|", sbAcumulate.toString());

    }

    /**
     * For table "cliente" this fills ClienteDAO, clienteDAO, clienteT and ClienteT.
     */
    private void createMethodsOperation(final StringBuffer sb, final Table table) throws Exception {

        String typeName = Util.getFirstCharUpper(table.getNewName()) + "DAO";
        String varDAO = table.getNewName() + "DAO";

        String attributeName = table.getNewName() + "T";
        String typeNameT = Util.getFirstCharUpper(attributeName);

        // Download image is upload

        insertMetodoDownloadImage(sb, table);

        replace(sb, "|TYPEDAO|", typeName);
        replace(sb, "|ATTRIBUTENAME|", attributeName);
        replace(sb, "|TYPE|", typeNameT);
        replace(sb, "|VARDAO|", varDAO);

    }

    /**
     * For a table with new name "cliente" and package "br.com.x", writes ClienteJB.java under
     * generateFiles/java/br/com/x/jb.
     */
    private void createClassJB(final Table table) throws Exception {

        StringBuffer sb = new StringBuffer(readFileModeloT("classJB.txt"));

        replace(sb, "|PACKAGE|", table.getPackages());

        String newName = Util.getFirstCharUpper(table.getNewName()) + "JB";

        replace(sb, "|CLASSNAME|", newName);

        String classT = Util.getFirstCharUpper(table.getNewName()) + "T";

        replace(sb, "|CLASST|", classT);

        // atributos
        // Operations crud

        insertAttributeClassJB(sb, table);

        createMethodsOperation(sb, table);

        String pack = table.getPackages();

        pack = pack.replace('.', '/');

        saveFile("generateFiles/java/" + pack + "/jb", newName + ".java", sb.toString());

    }

    /**
     * Builds one header cell and one data cell per field. The first loop collects the primary key
     * query string, for example "clienteT.id=${item.id}&clienteT.codigo=${item.codigo}&" with a
     * trailing &. fieldId ends up as the last primary key field in field order. With no primary
     * key, both the string and the id values stay empty.
     */
    private void insertFieldsTable(final StringBuffer sb, final Table table) throws Exception {

        StringBuffer sbModelHead = new StringBuffer(readFileModeloT("columnshead.txt"));

        StringBuffer sbModelData = new StringBuffer(readFileModeloT("columnsdata_ajax.txt"));

        List<Field> fields = table.getFields(); // Recebe os campos da tobela

        StringBuffer sbAcumulateHead = new StringBuffer();
        StringBuffer sbAcumulateData = new StringBuffer();

        Field fieldId = null;

        String fieldsPK = "";

        for (Field field : fields) {

            if (field.isPk()) {
                fieldId = field;
                fieldsPK += table.getNewName() + "T." + field.getNewName() + "=${item." + field.getNewName() + "}&";
            }
        }

        // Uses the database table name, while the other markers use the new name.
        String objectValue = table.getName();

        String page = Util.getFirstCharLower(table.getNewName()) + ".jsp";

        for (Field field : fields) {

            StringBuffer sbTempHead = new StringBuffer(sbModelHead.toString());

            replace(sbTempHead, "|FIELDLABEL|", field.getNewName());

            String fieldName = field.getNewName();

            String fieldLabel = Util.getFirstCharUpper(field.getNewName());

            StringBuffer sbTempData = new StringBuffer(sbModelData.toString());

            String fieldIdName = "";
            String fieldIdValue = "";

            if (fieldId != null) {
                fieldIdName = table.getNewName() + "T." + fieldId.getNewName();
                fieldIdValue = fieldId.getNewName();
            }

            replace(sbTempData, "|FIELDSPK|", fieldsPK);

            replace(sbTempData, "|FIELDID|", fieldIdName);
            replace(sbTempData, "|FIELDIDVALUE|", fieldIdValue);

            replace(sbTempData, "|FIELDLABEL|", fieldLabel);

            if ("java.sql.Timestamp".equals(field.getTipo())) {
                String fmt = "<fmt:formatDate value=\"${item." + fieldName + "}\" pattern=\"dd/MM/yyyy HH:mm\"/>";
                replace(sbTempData, "|FIELDVALUE|", fmt);
            } else if ("java.util.Date".equals(field.getTipo())) {
                String fmt = "<fmt:formatDate value=\"${item." + fieldName + "}\" pattern=\"dd/MM/yyyy\"/>";
                replace(sbTempData, "|FIELDVALUE|", fmt);
            } else if ("byte[]".equals(field.getTipo())) {

                // List rows build the image link from getFieldsPK, while the form in insertFields
                // uses getFieldsPKTable.
                String pk = getFieldsPK(table);

                String img = "<img border=\"0\" src=\"" + page + "?op=downloadImage&" + pk + "\"/>";
                replace(sbTempData, "|FIELDVALUE|", img);
            } else {
                String value = "<c:out value=\"${item." + fieldName + "}\"/>";
                replace(sbTempData, "|FIELDVALUE|", value);
            }

            replace(sbTempData, "|OBJECTVALUE|", objectValue);
            replace(sbTempData, "|JSPFILE|", table.getNewName());
            replace(sbTempData, "|PAGENAME|", table.getNewName());

            sbAcumulateData.append(sbTempData);
            sbAcumulateHead.append(sbTempHead);

        }

        replace(sb, "|COLUMNHEAD|", sbAcumulateHead.toString());
        replace(sb, "|COLUMNDATA|", sbAcumulateData.toString());
        // |FIELDSPK| is also filled in the page template outside the rows.
        replace(sb, "|FIELDSPK|", fieldsPK);

    }

    /**
     * Fills fieldsajax.txt once per field. |CLASST| receives the table's new name as it stands,
     * without upper-casing its first character.
     */
    private void createAtributesFuncionsAjax(final StringBuffer sb, final Table table) throws Exception {

        StringBuffer sbTemp = new StringBuffer(readFileModeloT("fieldsajax.txt"));

        String className = table.getNewName();

        StringBuffer sbAcumulate = new StringBuffer();

        for (Field field : table.getFields()) {

            // Each field starts from a fresh copy of the unfilled template, so markers replaced
            // for one field stay available for the next.
            StringBuffer aux = new StringBuffer(sbTemp);

            replace(aux, "|CLASST|", className);
            replace(aux, "|ATTRIBUTENAME|", field.getNewName());

            sbAcumulate.append(aux);

        }

        replace(sb, "|COMMANDS|", sbAcumulate.toString());

    }

    /**
     * For new name "cliente", |ID| becomes "clienteJB" and |CLASSNAME| becomes
     * "<packages>.jb.ClienteJB".
     */
    private void createJSP(final Table table) throws Exception {

        StringBuffer sb = new StringBuffer(readFileModeloT("jsp.txt"));

        String newName = table.getNewName();

        replace(sb, "|ID|", newName + "JB"); // id do bean da pagina
        replace(sb, "|CLASSNAME|", table.getPackages() + ".jb." + Util.getFirstCharUpper(newName) + "JB");
        replace(sb, "|PAGENAME|", newName);

        // The flag is read for each table, and execute calls verifyFormType for that table right
        // before createJSP.
        if (isIsFormUpload()) {
            replace(sb, "|FORMTYPE|", "enctype=\"multipart/form-data\"");
        } else {
            replace(sb, "|FORMTYPE|", " ");
        }

        // Each of these fills its own markers in sb, so all three work on the same page text in
        // sequence before it is saved.
        insertFields(sb, table);
        insertFieldsTable(sb, table);
        createAtributesFuncionsAjax(sb, table);

        // The file name lower-cases the first character of newName, as the menu links do.
        saveFile("generateFiles/web", Util.getFirstCharLower(table.getNewName()) + ".jsp", sb.toString());

    }

    @Override
    public void execute() throws Exception {

        // Comum a Todos

        createEventJavaScript();
        createClassStoreProcedure();
        StringBuffer sbContentModelJSP = new StringBuffer(readFileModeloT("jsp.txt"));

        createClassSystemBase(tables);
        createClassBusinessBase(getTables());

        // Easy Ajax

        createJSPEasyAjax();
        createCssModel();
        createImageDelete();
        createJavaScriptEasyAjax();

        StringBuffer menuIndex = new StringBuffer();

        // tables must be non-null here. For table "cliente" the menu gets <a href="cliente.jsp">
        // Cliente</a><br/>, matching the file name createJSP writes.
        for (Table table : tables) {
            super.verifyFormType(table); // No formulario tem campos do tipo
                                         // byte[]

            createJSP(table);
            createClassJB(table);
            createClassBusiness(table);

            menuIndex.append("<a href=\"").append(Util.getFirstCharLower(table.getNewName())).append(".jsp\"> ")
                    .append(Util.getFirstCharUpper(table.getNewName())).append("</a><br/>");
        }

        // The menu is written only after every table has contributed its link.
        createMenuIndex(menuIndex.toString());

        // Exemplo para gerar boleto
        createExemploBoletoJB();
        createExemploBoletoJSP();
        createEasyBoletoJSP();
        createEasyDownloadJSP();

    }

    @Override
    public List<Table> getTables() {
        return tables;
    }

    @Override
    public void setTables(final List<Table> tables) {
        this.tables = tables;
    }

    @Override
    public ADatabase getDb() {
        return db;
    }

    @Override
    public void setDb(final ADatabase db) {
        this.db = db;
    }

}
