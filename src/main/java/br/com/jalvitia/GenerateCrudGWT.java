/*
 * Generates GWT client classes and JSP pages for every table the inherited generator provides,
 * after first running that generator's own output. Each generator method reads a text template
 * from the gwt/ folder and replaces |NAME| placeholders with names taken from the table and its
 * fields. Java sources are written under generateFiles/java/cliente/src and JSP pages under
 * generateFiles/java/servidor/web. Per-field code is built from a small fragment template: the
 * fragment is filled once per field, the copies are concatenated, and the result replaces a single
 * placeholder in the outer template. The field's type string (long, double, float, int,
 * java.sql.Timestamp, java.util.Date, byte[] or anything else) selects the parse, format or cast
 * code. The package path given to setPacoteGWT is shared by all methods and must be set before
 * execute runs.
 */
package br.com.jalvitia;

import br.com.jalvitia.dao.Util;
import br.com.jalvitia.dao.table.Field;
import br.com.jalvitia.dao.table.Table;

import java.util.List;

/**
 * Extends GenerateCrudCanal and adds the GWT outputs to whatever that class already generates,
 * reusing its readFile, replace, saveFile, getTables, getProjeto and verifyFormType.
 */
public class GenerateCrudGWT extends GenerateCrudCanal {

	/**
	 * Slash-separated package path used as a directory segment in every client-side output path.
	 * If setPacoteGWT is never called, Java string concatenation puts the text "null" into those
	 * paths.
	 */
	private String pacoteGWT;
	/**
	 * Dotted form of pacoteGWT, derived only in setPacoteGWT and substituted for |PACKAGE| in the
	 * generated Java sources and in Constantes.java.
	 */
	private String pacoteGWTPonto;

	/**
	 * Runs the parent generation first and then writes nine files per table. The schema rename is
	 * in effect for every per-table call, so all generated paths and |SCHEMA| values see "publico"
	 * instead of "public".
	 */
	@Override
	public void execute() throws Exception {

		super.execute();
		for (Table table : this.getTables()) {
			// "public" is a Java reserved word, and the schema becomes a package and path segment
			// of the generated GWT sources. It is renamed for them only, and the table gets its
			// own schema back once its GWT files are written.
			boolean publico = "public".equals(table.getSchema());
			if (publico) {
				table.setSchema("publico");
			}
			// Called after the rename, so it receives the table with the replacement schema name.
			super.verifyFormType(table);

			// Each of these calls writes a separate file and only reads the table, so their
			// relative order does not change the output.
			createGWTClassDAO(table);

			createJSPConsultGWT(table);
			createJSPInsertGWT(table);
			createJSPUpdateDeleteGWT(table);
			createGWTConsult(table);
			createGWTClasseT(table);

			createCadastroGWT(table);
			createUpdateDeleteGWT(table);
			if (publico) {
				table.setSchema("public");
			}
			// Sits inside the loop, so Constantes.java is rewritten once per table, each time with
			// identical content because it depends only on pacoteGWTPonto. With an empty table
			// list it is not written at all.
			createConstanteGWT();
		}
	}

	/**
	 * Fills only |PACKAGE| and saves Constantes.java directly in the package directory, with no
	 * project or schema segment.
	 */
	private void createConstanteGWT() throws Exception {
		StringBuffer sb = new StringBuffer(readFile("gwt/gwt_constante.txt"));

		this.replace(sb, "|PACKAGE|", pacoteGWTPonto);

		saveFile("generateFiles/java/cliente/src/" + pacoteGWT, "Constantes.java", sb.toString());
	}

	/**
	 * Builds the update/delete screen. The outer placeholders are filled first, then the five
	 * fragment methods splice in the per-field code. A fragment's own placeholders are therefore
	 * filled only by the method that builds that fragment.
	 */
	private void createUpdateDeleteGWT(Table table) throws Exception {

		StringBuffer sb = new StringBuffer(readFile("gwt/gwt_updatedelete.txt"));

		this.replace(sb, "|PACKAGE|", pacoteGWTPonto);
		this.replace(sb, "|TABLE_NAME|", table.getNewName());
		this.replace(sb, "|PROJETO|", getProjeto());
		this.replace(sb, "|SCHEMA|", table.getSchema());
		String newName = Util.getFirstCharUpper(table.getNewName());
		String pageName = Util.getFirstCharLower(table.getNewName());
		this.replace(sb, "|CLASSNAME|", newName);
		// Page path is project/schema/page/page, with the first character of each lowered. For
		// example, project "Loja", schema "vendas" and table "Cliente" give
		// "loja/vendas/cliente/cliente".
		this.replace(sb, "|PAGENAME|", Util.getFirstCharLower(getProjeto()) + "/" + Util.getFirstCharLower(table.getSchema()) + "/" + pageName + "/" + pageName);
		String classT = Util.getFirstCharLower(table.getNewName()) + "T";
		this.replace(sb, "|CLASST|", classT);
		this.replace(sb, "|ATTRIBUTENAME|", table.getNewName());
		// One more than the number of fields; a table with 4 fields yields "5".
		this.replace(sb, "|FIELD_COUNT|", String.valueOf(table.getFields().size() + 1));

		// Fills |ATTRIBUTES| and |CLEARFIELDS|, then |GRID_COMPONENTS|, |INSERTHASH|, |READ_DATA|
		// and |LOADHASH|. Each call replaces a different placeholder in sb.
		insertAttributeClassGWT(sb,table);
		insertAttributeDisplayGWT(sb,table);
		insertAttributeHashGWT(sb,table);		
		readJsonUpdateDelete(sb ,table);
		insertAttributeLoadGWT(sb,table);
		
		String pack = table.getPackages();
		pack = pack.replace('.', '/');
		// Lands in src/<pacoteGWT>/<projeto>/<schema>/<table newName>/. The directory keeps the
		// table name as is, while the class file name has its first character raised, e.g.
		// ClienteUpdateDeleteGWT.java.
		saveFile("generateFiles/java/cliente/src/" + pacoteGWT + "/" + getProjeto() + "/" + table.getSchema() + "/" + table.getNewName(), Util.getFirstCharUpper(table.getNewName()) + "UpdateDeleteGWT.java", sb.toString());

	}

	/**
	 * Builds the |READ_DATA| block from one copy of gwt_readupdatedelete.txt per field. |TYPE| and
	 * |PARSER| are picked from the field's type string.
	 */
	private void readJsonUpdateDelete(StringBuffer sb, Table table) throws Exception {

		
		StringBuffer sbModel = new StringBuffer(readFile("gwt/gwt_readupdatedelete.txt"));
		List<Field> fields = table.getFields();
		StringBuffer sbAcumulate = new StringBuffer();
		int cont=0;
		for (Field field : fields) {

			StringBuffer sbTemp = new StringBuffer(sbModel.toString());
			
			String fieldName = field.getNewName();
			
			this.replace(sbTemp, "|FIELDNAME|", fieldName);
			this.replace(sbTemp, "|FIELDLABEL|", Util.getFirstCharUpper(fieldName));
			this.replace(sbTemp, "|ATTRIBUTENAME|", table.getNewName());
			
			// Any type not matched below is declared as String with a blank parser, so the value
			// is used as read.
			String type="String";
			String parser=" ";
			if ("long".equals(field.getTipo())) {
				parser=" Long.parseLong";
				type="long";
			} else if ("double".equals(field.getTipo())) {
				parser=" Double.parseDouble";
				type="double";
			} else if ("float".equals(field.getTipo())) {
				parser=" Float.parseFloat";
				type="float";
			} else if ("int".equals(field.getTipo())) {
				parser=" Integer.parseInt";				
				type="int";
			} else if ("java.sql.Timestamp".equals(field.getTipo())) {
				// For date types the |TYPE| slot carries a whole DateTimeFormat declaration line
				// followed by "java.util.Date ". The variable is suffixed with the field index so
				// two date fields in one block do not collide; date fields at positions 0 and 3
				// get dtf0 and dtf3, each parsed with its own dtfN.parse.
				parser = "dtf"+cont+".parse";
				type="DateTimeFormat dtf"+cont+" = DateTimeFormat.getFormat(\"dd/MM/yyyy HH:mm\");\n"+"java.util.Date ";
			} else if ("java.util.Date".equals(field.getTipo())) {
				parser = "dtf"+cont+".parse";
				type="DateTimeFormat dtf"+cont+" = DateTimeFormat.getFormat(\"dd/MM/yyyy\");\n"+"java.util.Date ";
			} else if ("byte[]".equals(field.getTipo())) {
				parser="  ";
				type="Object ";
			} else {
				parser="  ";
				type="String";
			}

			this.replace(sbTemp, "|TYPE|",type);
			this.replace(sbTemp, "|PARSER|",parser);

			
			sbAcumulate.append(sbTemp);	
			// Incremented for every field, not just date fields, so the dtf suffix equals the
			// field's position in the list.
			cont++;
		}
				
		this.replace(sb, "|READ_DATA|", sbAcumulate.toString());

	}

	/**
	 * Builds the insert screen from gwt_insert.txt. It uses the same outer placeholders as the
	 * update/delete screen but only the attribute, clear, grid and insert-hash fragments; there
	 * are no read or load blocks.
	 */
	private void createCadastroGWT(Table table) throws Exception {

		StringBuffer sb = new StringBuffer(readFile("gwt/gwt_insert.txt"));

		this.replace(sb, "|PACKAGE|", pacoteGWTPonto);
		this.replace(sb, "|TABLE_NAME|", table.getNewName());
		String newName = Util.getFirstCharUpper(table.getNewName());
		String pageName = Util.getFirstCharLower(table.getNewName());
		this.replace(sb, "|CLASSNAME|", newName);
		this.replace(sb, "|ATTRIBUTENAME|", table.getNewName());
		this.replace(sb, "|SCHEMA|", table.getSchema());
		this.replace(sb, "|PROJETO|", getProjeto());
		this.replace(sb, "|PAGENAME|", Util.getFirstCharLower(getProjeto()) + "/" + Util.getFirstCharLower(table.getSchema()) + "/" + pageName + "/" + pageName);
		String classT = Util.getFirstCharLower(table.getNewName()) + "T";
		this.replace(sb, "|CLASST|", classT);
		this.replace(sb, "|FIELD_COUNT|", String.valueOf(table.getFields().size() + 1));

		insertAttributeClassGWT(sb,table);
		insertAttributeDisplayGWT(sb,table);
		insertAttributeHashGWT(sb,table);
		
		String pack = table.getPackages();
		pack = pack.replace('.', '/');
		// Saved next to the update/delete class as <Table>InsertGWT.java.
		saveFile("generateFiles/java/cliente/src/" + pacoteGWT + "/" + getProjeto() + "/" + table.getSchema() + "/" + table.getNewName(), Util.getFirstCharUpper(table.getNewName()) + "InsertGWT.java", sb.toString());

	}

	/**
	 * Builds the |LOADHASH| block from gwt_fieldload.txt, one copy per field. |CLASST| is the
	 * table name with its first character lowered plus "T", e.g. "Cliente" gives "clienteT".
	 */
	private void insertAttributeLoadGWT(StringBuffer sb, Table table) throws Exception {
		StringBuffer sbModel = new StringBuffer(readFile("gwt/gwt_fieldload.txt"));
		List<Field> fields = table.getFields();
		StringBuffer sbAcumulate = new StringBuffer();
		int cont = 0;
		for (Field field : fields) {

			StringBuffer sbTemp = new StringBuffer(sbModel.toString());

			String fieldName = field.getNewName();

			String classT = Util.getFirstCharLower(table.getNewName()) + "T";
			this.replace(sbTemp, "|CLASST|", classT);
			this.replace(sbTemp, "|ATTRIBUTENAME|", table.getNewName());
			
			String value ="";
			// For the four numeric types, |VALUE| becomes a concatenation with an empty string
			// literal, turning the number into text in the generated code. Every other type leaves
			// |VALUE| empty.
			if ("long".equals(field.getTipo())) {
				value=" + \"\"";
			} else if ("double".equals(field.getTipo())) {
				value=" + \"\"";
			} else if ("float".equals(field.getTipo())) {
				value=" + \"\"";
			} else if ("int".equals(field.getTipo())) {
				value=" + \"\"";
			}

			
			this.replace(sbTemp, "|FIELDNAME|", fieldName);
			this.replace(sbTemp, "|FIELDLABEL|", Util.getFirstCharUpper(fieldName));
			this.replace(sbTemp, "|VALUE|", value);
			
			sbAcumulate.append(sbTemp);
		}
		
		this.replace(sb, "|LOADHASH|", sbAcumulate.toString());
	}

	/**
	 * Builds the |INSERTHASH| block from gwt_fieldinsert.txt. Only |PARSER| and |FIMPARSER| depend
	 * on the field type.
	 */
	private void insertAttributeHashGWT(StringBuffer sb, Table table) throws Exception {
		StringBuffer sbModel = new StringBuffer(readFile("gwt/gwt_fieldinsert.txt"));
		List<Field> fields = table.getFields();
		StringBuffer sbAcumulate = new StringBuffer();
		int cont = 0;
		for (Field field : fields) {

			StringBuffer sbTemp = new StringBuffer(sbModel.toString());

			String fieldName = field.getNewName();

			String classT = Util.getFirstCharLower(table.getNewName()) + "T";
			this.replace(sbTemp, "|CLASST|", classT);
			this.replace(sbTemp, "|ATTRIBUTENAME|", table.getNewName());			
			this.replace(sbTemp, "|FIELDLABEL|", Util.getFirstCharUpper(fieldName));
			this.replace(sbTemp, "|FIELDNAME|", fieldName);
			
			String parser="";
			String type="";
			String fimParser="";
			// Numeric types open a parse call in |PARSER| and close it in |FIMPARSER|, so the
			// template's value sits between them, e.g. " Long.parseLong(" value ")". Dates, byte[]
			// and other types leave both empty and the value passes through unwrapped.
			if ("long".equals(field.getTipo())) {
				parser=" Long.parseLong(";
				fimParser=")";
				type="long";
			} else if ("double".equals(field.getTipo())) {
				parser=" Double.parseDouble(";
				fimParser=")";
				type="double";
			} else if ("float".equals(field.getTipo())) {
				parser=" Float.parseFloat(";
				type="float";
				fimParser=")";
			} else if ("int".equals(field.getTipo())) {
				parser=" Integer.parseInt(";				
				type="int";
				fimParser=")";
			} else if ("java.sql.Timestamp".equals(field.getTipo())) {
				parser="";				
				type="DateTimeFormat dtf"+cont+" = DateTimeFormat.getFormat(\"dd/MM/yyyy HH:mm\");\n"+"java.util.Date ";
				fimParser="";
			} else if ("java.util.Date".equals(field.getTipo())) {
				parser="";
				fimParser="";
				type="DateTimeFormat dtf"+cont+" = DateTimeFormat.getFormat(\"dd/MM/yyyy\");\n"+"java.util.Date ";
			} else if ("byte[]".equals(field.getTipo())) {
				type="Object ";
			} else {				
				type="String";
			}

			this.replace(sbTemp, "|PARSER|",parser);
			this.replace(sbTemp, "|FIMPARSER|",fimParser);

			
			sbAcumulate.append(sbTemp);			
		}
		
		this.replace(sb, "|INSERTHASH|", sbAcumulate.toString());
	}

	/**
	 * Builds the |GRID_COMPONENTS| block from gwt_insertdisplay.txt, one copy per field, carrying
	 * the field name and its size.
	 */
	private void insertAttributeDisplayGWT(StringBuffer sb, Table table) throws Exception {
		StringBuffer sbModel = new StringBuffer(readFile("gwt/gwt_insertdisplay.txt"));
		List<Field> fields = table.getFields();
		StringBuffer sbAcumulate = new StringBuffer();
		int cont=0;
		for (Field field : fields) {
			
			StringBuffer sbTemp = new StringBuffer(sbModel.toString());
			
			String fieldName = field.getNewName();
			
			// Rows are numbered from 0 in field order, so the third field is placed in row 2.
			this.replace(sbTemp, "|ROW|", String.valueOf(cont++));
			this.replace(sbTemp, "|FIELDNAME|", fieldName);		
			this.replace(sbTemp, "|FIELDSIZE|", field.getSize()+"");
			
			sbAcumulate.append(sbTemp);	
		}
		
		this.replace(sb, "|GRID_COMPONENTS|", sbAcumulate.toString());

	}

	

	/**
	 * Fills two parallel blocks per field: the component declaration for |ATTRIBUTES| and the
	 * reset code for |CLEARFIELDS|. Both use the same component type.
	 */
	private void insertAttributeClassGWT(StringBuffer sb,Table table) throws Exception {

		StringBuffer sbModel = new StringBuffer(readFile("gwt/gwt_attribute.txt"));
		StringBuffer sbModelClear = new StringBuffer(readFile("gwt/gwt_fieldclear.txt"));
		

		List<Field> fields = table.getFields();
		StringBuffer sbAcumulate = new StringBuffer();
		StringBuffer sbClear = new StringBuffer();
		for (Field field : fields) {

			StringBuffer sbTemp = new StringBuffer(sbModel.toString());
			StringBuffer sbTempClear = new StringBuffer(sbModelClear.toString());

			String fieldName = field.getNewName();			

			// Every field defaults to a text component whose clear value is an empty string
			// literal.
			String componente="EasyTextField<String>";

			this.replace(sbTemp, "|FIELDNAME|", fieldName);
			this.replace(sbTempClear, "|FIELDNAME|", fieldName);
			this.replace(sbTempClear, "|FIELDLABEL|", Util.getFirstCharUpper(fieldName));
			String value="\"\"";
			// Timestamp and Date fields switch to a DateField, which is cleared with null instead
			// of an empty string.
			if ("java.sql.Timestamp".equals(field.getTipo()) || "java.util.Date".equals(field.getTipo())) {
				componente="DateField";
				value="null";
			}			
			this.replace(sbTemp, "|COMPONENTE|", componente);
			this.replace(sbTempClear, "|COMPONENTE|", componente);
			// This fragment takes the table's getName(), whereas the other fragment methods use
			// getNewName().
			this.replace(sbTempClear, "|ATTRIBUTENAME|", table.getName());
			this.replace(sbTempClear, "|VALUE|", value);

			sbAcumulate.append(sbTemp);
			sbClear.append(sbTempClear);
		}

		this.replace(sb, "|ATTRIBUTES|", sbAcumulate.toString());
		this.replace(sb, "|CLEARFIELDS|", sbClear.toString());
	}

	

	/**
	 * Writes the insert JSP. |ID| is the bean id, e.g. "ClienteJB", and |CLASSNAME| is the fully
	 * qualified insert bean under the table's package plus ".jb".
	 */
	private void createJSPInsertGWT(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("gwt/gwt_jsp_insert.txt"));
		String newName = table.getNewName();
		this.replace(sb, "|ID|", newName + "JB");
		// For package "com.app" and table "cliente" this gives "com.app.jb.ClienteInsertJB".
		this.replace(sb, "|CLASSNAME|", table.getPackages() + ".jb." + Util.getFirstCharUpper(newName) + "InsertJB");
		this.replace(sb, "|PAGENAME|", newName);
		this.replace(sb, "|PROJETO|", getProjeto());

		StringBuffer sbModelData = new StringBuffer(readFile("gwt/gwt_columnsdata.txt"));

		// JSPs go under servidor/web/<projeto>/<schema>/<table newName>/, without the GWT package
		// path.
		saveFile("generateFiles/java/servidor/web/" + getProjeto() + "/" + table.getSchema() + "/" + newName, table.getNewName() + "InsertGWT.jsp", sb.toString());

	}

	/**
	 * Writes the update/delete JSP. Its |COLUMNDATA| is a comma-separated list of one
	 * gwt_columnsdata.txt copy per field, with |FIELDVALUE| set to an expression that reads the
	 * field from the bean.
	 */
	private void createJSPUpdateDeleteGWT(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("gwt/gwt_jsp_updatedelete.txt"));
		String newName = table.getNewName();
		this.replace(sb, "|ID|", newName + "JB");
		this.replace(sb, "|TABLENAME|", newName);
		this.replace(sb, "|CLASSNAME|", table.getPackages() + ".jb." + Util.getFirstCharUpper(newName) + "UpdateDeleteJB");
		this.replace(sb, "|PAGENAME|", newName);
		this.replace(sb, "|PROJETO|", getProjeto());
		StringBuffer sbModelData = new StringBuffer(readFile("gwt/gwt_columnsdata.txt"));
		List<Field> fields = table.getFields();

		StringBuffer sbAcumulateData = new StringBuffer();

		for (Field field : fields) {
			String fieldName = field.getNewName();
			StringBuffer sbTempData = new StringBuffer(sbModelData.toString());
			this.replace(sbTempData, "|FIELDNAME|", fieldName);

			// Property path through the bean to the transfer object, e.g. "ClienteJB.ClienteT."
			// for table "Cliente", so a field "nome" reads ${ClienteJB.ClienteT.nome}.
			String idJB = table.getNewName() + "JB" + "." + table.getNewName() + "T" + ".";
			// Timestamp and Date values are wrapped in fmt:formatDate with a day/month/year
			// pattern, and Timestamp adds hours and minutes.
			if ("java.sql.Timestamp".equals(field.getTipo())) {
				String fmt = "<fmt:formatDate value=\"${" + idJB + fieldName + "}\" pattern=\"dd/MM/yyyy HH:mm\"/>";
				this.replace(sbTempData, "|FIELDVALUE|", fmt);
			} else if ("java.util.Date".equals(field.getTipo())) {
				String fmt = "<fmt:formatDate value=\"${" + idJB + fieldName + "}\" pattern=\"dd/MM/yyyy\"/>";
				this.replace(sbTempData, "|FIELDVALUE|", fmt);
			} else if ("byte[]".equals(field.getTipo())) {
				String fmt = "IMAGEM";
				this.replace(sbTempData, "|FIELDVALUE|", fmt);
			} else {
				String value = "${" + idJB + fieldName + "}";
				this.replace(sbTempData, "|FIELDVALUE|", value);
			}
			// Each entry is followed by " ,", including the last one.
			sbAcumulateData.append(sbTempData).append(" ,");
		}

		// The ";-" end marker lets the next line remove the trailing comma: "a ,b ,;-" becomes "a
		// ,b  ". With no fields there is no preceding comma, so ";-" remains in the text.
		sbAcumulateData.append(";-");
		this.replace(sb, "|COLUMNDATA|", sbAcumulateData.toString().replaceAll(",;-", " "));
		// Filled after |COLUMNDATA| is spliced in, so it also reaches any |SCHEMA| placeholder
		// that came in with the column fragments.
		this.replace(sb, "|SCHEMA|", table.getSchema());

		saveFile("generateFiles/java/servidor/web/" + getProjeto() + "/" + table.getSchema() + "/" + newName, table.getNewName() + "UpdateDeleteGWT.jsp", sb.toString());

	}

	/**
	 * Writes the consult JSP. It builds the same comma-separated column list, but each value is
	 * read from a variable named item, which the template's row iteration has to provide.
	 */
	private void createJSPConsultGWT(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("gwt/gwt_jsp_consult.txt"));
		String newName = table.getNewName();
		this.replace(sb, "|ID|", newName + "JB");
		this.replace(sb, "|CLASSNAME|", table.getPackages() + ".jb." + Util.getFirstCharUpper(newName) + "ConsultJB");
		this.replace(sb, "|PAGENAME|", newName);
		this.replace(sb, "|PROJETO|", getProjeto());
		StringBuffer sbModelData = new StringBuffer(readFile("gwt/gwt_columnsdata.txt"));

		List<Field> fields = table.getFields();

		StringBuffer sbAcumulateData = new StringBuffer();

		for (Field field : fields) {
			String fieldName = field.getNewName();
			StringBuffer sbTempData = new StringBuffer(sbModelData.toString());
			this.replace(sbTempData, "|FIELDNAME|", fieldName);

			// Same date and binary handling as the update/delete JSP, applied to ${item.<field>}.
			if ("java.sql.Timestamp".equals(field.getTipo())) {
				String fmt = "<fmt:formatDate value=\"${item." + fieldName + "}\" pattern=\"dd/MM/yyyy HH:mm\"/>";
				this.replace(sbTempData, "|FIELDVALUE|", fmt);
			} else if ("java.util.Date".equals(field.getTipo())) {
				String fmt = "<fmt:formatDate value=\"${item." + fieldName + "}\" pattern=\"dd/MM/yyyy\"/>";
				this.replace(sbTempData, "|FIELDVALUE|", fmt);
			} else if ("byte[]".equals(field.getTipo())) {
				String fmt = "IMAGEM";
				this.replace(sbTempData, "|FIELDVALUE|", fmt);
			} else {
				String value = "${item." + fieldName + "}";
				this.replace(sbTempData, "|FIELDVALUE|", value);
			}
			sbAcumulateData.append(sbTempData).append(" ,");
		}

		sbAcumulateData.append(";-");
		this.replace(sb, "|COLUMNDATA|", sbAcumulateData.toString().replaceAll(",;-", " "));
		this.replace(sb, "|SCHEMA|", table.getSchema());

		saveFile("generateFiles/java/servidor/web/" + getProjeto() + "/" + table.getSchema() + "/" + newName, table.getNewName() + "ConsultGWT.jsp", sb.toString());

	}

	/**
	 * Generates the client DAO class. It builds four blocks: |PARAMINSERT|, |PARAMUPDATE| and
	 * |PARAMDELETE| (lists of param.put calls) and |COLUMNDATA| (one read block per non-binary
	 * field).
	 */
	private void createGWTClassDAO(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("gwt/gwt_classedao.txt"));
		String newName = table.getNewName();
		String attribuiteName = Util.getFirstCharLower(newName);
		this.replace(sb, "|CLASSNAME|", Util.getFirstCharUpper(newName));
		this.replace(sb, "|ATTRIBUITENAME|", attribuiteName);
		this.replace(sb, "|PACKAGE|", pacoteGWTPonto);
		this.replace(sb, "|SCHEMA|", table.getSchema());
		this.replace(sb, "|PROJETO|", getProjeto());
		StringBuffer sbModelField = new StringBuffer(readFile("gwt/gwt_metodosclassedao.txt"));
		StringBuffer sbModelData = new StringBuffer(readFile("gwt/gwt_columnsread.txt"));
		List<Field> fields = table.getFields();
		int cont = 0;

		StringBuffer sbAcumulateHead = new StringBuffer();
		StringBuffer sbAcumulateData = new StringBuffer();
		StringBuffer sbAcumulateDataUpdate = new StringBuffer();
		StringBuffer sbAcumulateDataDelete = new StringBuffer();
		StringBuffer sbAcumulateDataInsert = new StringBuffer();
		for (Field field : fields) {
			String fieldLabel = Util.getFirstCharUpper(field.getNewName());
			String fieldName = field.getNewName();
			StringBuffer sbTempHead = new StringBuffer(sbModelField.toString());

			StringBuffer type = new StringBuffer();
			if (field.isPk()) {
				// The key half of a param.put call is appended here, before the type is examined.
				// The matching value half is appended inside the type branch below, so the
				// conditions on both halves must stay in step or the generated statement breaks.
				sbAcumulateDataDelete.append("param.put(\"").append(attribuiteName).append("T.").append(fieldName).append("\" , ");
			}
			// Insert parameters skip generated ids and binary columns.
			if(!field.isGenerateId() && !"byte[]".equals(field.getTipo())){
				sbAcumulateDataInsert.append("param.put(\"").append(attribuiteName).append("T.").append(fieldName).append("\" , ");
			}
			StringBuffer sbTempData = new StringBuffer();
			// Only non-binary fields get a column read block and an update parameter; for byte[]
			// sbTempData stays empty.
			if(!"byte[]".equals(field.getTipo())){
				sbTempData.append(sbModelData.toString());
				this.replace(sbTempData, "|ATTRIBUTENAME|", attribuiteName);
				this.replace(sbTempData, "|FIELDNAME|", fieldName);
				this.replace(sbTempData, "|FIELDLABEL|", fieldLabel);	
				sbAcumulateDataUpdate.append("param.put(\"").append(attribuiteName).append("T.").append(fieldName).append("\" , ");
			}
			
			
			// Example for a long field "codigo" of table "cliente": the read block declares long
			// codigo parsed from the record's string value, and the value half is
			// clienteT.getCodigo() followed by an empty string concatenation, closing the put
			// call.
			if ("long".equals(field.getTipo())) {
				type.append("long ").append(fieldName).append("=Long.parseLong(registro.get(\"").append(fieldName).append("\").isString().stringValue())");

				if (field.isPk()) {
					sbAcumulateDataDelete.append(attribuiteName).append("T.get").append(fieldLabel).append("() + \"\");\n");
				}
				if(!field.isGenerateId()){
					sbAcumulateDataInsert.append(attribuiteName).append("T.get").append(fieldLabel).append("() + \"\");\n");
				}
				
				sbAcumulateDataUpdate.append(attribuiteName).append("T.get").append(fieldLabel).append("() + \"\");\n");

			} else if ("double".equals(field.getTipo())) {
				type.append("double ").append(fieldName).append("=Double.parseDouble(registro.get(\"").append(fieldName).append("\").isString().stringValue())");
			
				
				if (field.isPk()) {
					sbAcumulateDataDelete.append(attribuiteName).append("T.get").append(fieldLabel).append("() + \"\");\n");
				}
				if(!field.isGenerateId()){
					sbAcumulateDataInsert.append(attribuiteName).append("T.get").append(fieldLabel).append("() + \"\");\n");
				}
				sbAcumulateDataUpdate.append(attribuiteName).append("T.get").append(fieldLabel).append("() + \"\");\n");
				

			} else if ("float".equals(field.getTipo())) {
				type.append("float ").append(fieldName).append("=Float.parseFloat(registro.get(\"").append(fieldName).append("\").isString().stringValue())");
				
				if (field.isPk()) {
					sbAcumulateDataDelete.append(attribuiteName).append("T.get").append(fieldLabel).append("() + \"\");\n");
				}
				if(!field.isGenerateId()){
					sbAcumulateDataInsert.append(attribuiteName).append("T.get").append(fieldLabel).append("() + \"\");\n");
				}
				sbAcumulateDataUpdate.append(attribuiteName).append("T.get").append(fieldLabel).append("() + \"\");\n");
				

			} else if ("int".equals(field.getTipo())) {
				// An int column is declared as Integer in the generated code, although it is still
				// parsed with Integer.parseInt.
				type.append("Integer ").append(fieldName).append("=Integer.parseInt(registro.get(\"").append(fieldName).append("\").isString().stringValue())");
				
				
				if (field.isPk()) {
					sbAcumulateDataDelete.append(attribuiteName).append("T.get").append(fieldLabel).append("() + \"\");\n");
				}
				if(!field.isGenerateId()){
					sbAcumulateDataInsert.append(attribuiteName).append("T.get").append(fieldLabel).append("() + \"\");\n");
				}
				sbAcumulateDataUpdate.append(attribuiteName).append("T.get").append(fieldLabel).append("() + \"\");\n");

			} else if ("java.sql.Timestamp".equals(field.getTipo())) {
				// Timestamp fields use dtfDateTime and Date fields use dtfDate; neither formatter
				// is declared here, so the DAO template must define both. A timestamp field
				// "criado" yields param.put("clienteT.criado" ,
				// dtfDateTime.format(clienteT.getCriado() ));
				type.append("Date ").append(fieldName).append("=dtfDateTime.parse(registro.get(\"").append(fieldName).append("\").isString().stringValue())");
				
				if (field.isPk()) {
					sbAcumulateDataDelete.append("dtfDateTime.format(").append(attribuiteName).append("T.get").append(fieldLabel).append("() ));\n");
				}
				if(!field.isGenerateId()){
					sbAcumulateDataInsert.append("dtfDateTime.format(").append(attribuiteName).append("T.get").append(fieldLabel).append("() ));\n");
				}
				sbAcumulateDataUpdate.append("dtfDateTime.format(").append(attribuiteName).append("T.get").append(fieldLabel).append("() ));\n");
				

			} else if ("java.util.Date".equals(field.getTipo())) {
				type.append("Date ").append(fieldName).append("=dtfDate.parse(registro.get(\"").append(fieldName).append("\").isString().stringValue())");
				
				if (field.isPk()) {
					sbAcumulateDataDelete.append("dtfDate.format(").append(attribuiteName).append("T.get").append(fieldLabel).append("() ));\n");
				}
				if(!field.isGenerateId()){
					sbAcumulateDataInsert.append("dtfDate.format(").append(attribuiteName).append("T.get").append(fieldLabel).append("() ));\n");
				}
				sbAcumulateDataUpdate.append("dtfDate.format(").append(attribuiteName).append("T.get").append(fieldLabel).append("() ));\n");
				

			} else if ("byte[]".equals(field.getTipo())) {

			} else {
				type.append("String ").append(fieldName).append("= registro.get(\"").append(fieldName).append("\").isString().stringValue()");
				
				
				if (field.isPk()) {
					sbAcumulateDataDelete.append(attribuiteName).append("T.get").append(fieldLabel).append("() + \"\");\n");
				}
				if(!field.isGenerateId()){
					sbAcumulateDataInsert.append(attribuiteName).append("T.get").append(fieldLabel).append("() + \"\");\n");
				}
				sbAcumulateDataUpdate.append(attribuiteName).append("T.get").append(fieldLabel).append("() + \"\");\n");
				
			}
			// For byte[] the buffer is empty, so this replacement finds nothing and nothing is
			// added to |COLUMNDATA|.
			this.replace(sbTempData, "|TYPE_ATTRIBE|", type.toString());
			sbAcumulateData.append(sbTempData);
			cont++;
		}

		this.replace(sb, "|PARAMINSERT|", sbAcumulateDataInsert.toString());
		this.replace(sb, "|PARAMUPDATE|", sbAcumulateDataUpdate.toString());
		this.replace(sb, "|PARAMDELETE|", sbAcumulateDataDelete.toString());
		this.replace(sb, "|COLUMNDATA|", sbAcumulateData.toString());
		
		// Saved in a dao/ subdirectory as <Table>DAOGWT.java.
		saveFile("generateFiles/java/cliente/src/" + pacoteGWT + "/" + getProjeto() + "/" + table.getSchema() + "/" + "dao/", Util.getFirstCharUpper(table.getNewName()) + "DAOGWT.java", sb.toString());

	}

	/**
	 * Generates the transfer class. One getter fragment is emitted per non-binary field: |TYPE| is
	 * the return type and |TYPE_FIELD| is the expression that reads and casts the stored value.
	 */
	private void createGWTClasseT(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("gwt/gwt_classet.txt"));
		String newName = table.getNewName();
		String attribuiteName = Util.getFirstCharLower(newName);
		this.replace(sb, "|CLASSNAME|", Util.getFirstCharUpper(newName));
		this.replace(sb, "|ATTRIBUITENAME|", attribuiteName);
		this.replace(sb, "|PACKAGE|", pacoteGWTPonto);
		this.replace(sb, "|SCHEMA|", table.getSchema());
		this.replace(sb, "|PROJETO|", getProjeto());
		StringBuffer sbModelField = new StringBuffer(readFile("gwt/gwt_metodosclasset.txt"));
		List<Field> fields = table.getFields();

		StringBuffer sbAcumulateHead = new StringBuffer();
		// Declared outside the loop, but every non-binary branch sets it, so a value never carries
		// over into an emitted fragment.
		String tipo = "String";
		for (Field field : fields) {
			String fieldLabel = Util.getFirstCharUpper(field.getNewName());
			String fieldName = field.getNewName();
			StringBuffer sbTempHead = new StringBuffer(sbModelField.toString());

			StringBuffer type = new StringBuffer();
			if ("long".equals(field.getTipo())) {
				tipo = "long";
				// For field "codigo" of type long the expression is
				// ((Long)get("codigo")).longValue(), which unboxes the stored object. Timestamp
				// and Date are both returned as Date.
				type.append(" ((Long)get(\"").append(fieldName).append("\")).longValue()");
			} else if ("double".equals(field.getTipo())) {
				tipo = "double";
				type.append(" ((Double)get(\"").append(fieldName).append("\")).doubleValue()");
			} else if ("float".equals(field.getTipo())) {
				tipo = "float";
				type.append(" ((Float)get(\"").append(fieldName).append("\")).floatValue()");
			} else if ("int".equals(field.getTipo())) {
				tipo = "int";
				type.append(" ((Integer)get(\"").append(fieldName).append("\")).intValue()");
			} else if ("java.sql.Timestamp".equals(field.getTipo())) {
				tipo = "Date";
				type.append(" (Date)get(\"").append(fieldName).append("\")");

			} else if ("java.util.Date".equals(field.getTipo())) {
				tipo = "Date";
				type.append(" (Date)get(\"").append(fieldName).append("\")");
				
			} else if ("byte[]".equals(field.getTipo())) {
			} else {
				tipo = "String";
				type.append(" get(\"").append(fieldName).append("\")");
			}
			
			// Binary fields get no getter at all; the loop skips them before any replacement.
			if("byte[]".equals(field.getTipo())){
				continue;
			}
			
			this.replace(sbTempHead, "|TYPE|", tipo);
			this.replace(sbTempHead, "|TYPE_FIELD|", type.toString());
			this.replace(sbTempHead, "|FIELDNAME|", fieldName);
			this.replace(sbTempHead, "|FIELDLABEL|", fieldLabel);
			sbAcumulateHead.append(sbTempHead);
		}

		this.replace(sb, "|METODOS|", sbAcumulateHead.toString());
		// Saved in a transfer/ subdirectory as <Table>TGWT.java.
		saveFile("generateFiles/java/cliente/src/" + pacoteGWT + "/" + getProjeto() + "/" + table.getSchema() + "/" + "transfer/", Util.getFirstCharUpper(table.getNewName()) + "TGWT.java", sb.toString());

	}

	/**
	 * Generates the consult screen. The outer template receives the names, the page path and
	 * |COLUMNHEAD|, which holds one gwt_columns.txt copy per field filled with its name and label.
	 */
	private void createGWTConsult(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("gwt/gwt_consult.txt"));
		String newName = table.getNewName();
		String attribuiteName = Util.getFirstCharLower(newName);
		this.replace(sb, "|CLASSNAME|", Util.getFirstCharUpper(newName));
		this.replace(sb, "|ATTRIBUITENAME|", attribuiteName);
		this.replace(sb, "|PACKAGE|", pacoteGWTPonto);
		this.replace(sb, "|TABLE_NAME|", table.getNewName());
		this.replace(sb, "|SCHEMA|", table.getSchema());
		// Unlike the insert and update/delete screens, the last two segments use newName
		// unchanged, so table "Cliente" gives ".../Cliente/Cliente".
		this.replace(sb, "|PAGENAME|", Util.getFirstCharLower(getProjeto()) + "/" + Util.getFirstCharLower(table.getSchema()) + "/" + newName + "/" + newName);
		this.replace(sb, "|PROJETO|", getProjeto());

		StringBuffer sbModelHead = new StringBuffer(readFile("gwt/gwt_columns.txt"));
		StringBuffer sbModelData = new StringBuffer(readFile("gwt/gwt_columnsread.txt"));

		List<Field> fields = table.getFields();

		StringBuffer sbAcumulateHead = new StringBuffer();
		StringBuffer sbAcumulateData = new StringBuffer();

		Field fieldId = null;

		int cont=0;
		for (Field field : fields) {
			String fieldLabel = Util.getFirstCharUpper(field.getNewName());
			String fieldName = field.getNewName();
			StringBuffer sbTempHead = new StringBuffer(sbModelHead.toString());			
			this.replace(sbTempHead, "|FIELDNAME|", fieldName);
			this.replace(sbTempHead, "|FIELDLABEL|", fieldLabel);

			StringBuffer sbTempData = new StringBuffer(sbModelData.toString());
			this.replace(sbTempData, "|ATTRIBUTENAME|", attribuiteName);
			this.replace(sbTempData, "|FIELDNAME|", fieldName);
			this.replace(sbTempData, "|FIELDLABEL|", fieldLabel);
			String fieldIdName = "";
			String fieldIdValue = "";
			if (fieldId != null) {
				fieldIdName = table.getNewName() + "T." + fieldId.getNewName();
				fieldIdValue = fieldId.getNewName();
			}
			
			StringBuffer type = new StringBuffer();
			if ("long".equals(field.getTipo())) {
				type.append("long ").append(fieldName).append("=Long.parseLong(registro.get(\"").append(fieldName).append("\").isString().stringValue())");
			} else if ("double".equals(field.getTipo())) {
				type.append("double ").append(fieldName).append("=Double.parseDouble(registro.get(\"").append(fieldName).append("\").isString().stringValue())");
			} else if ("float".equals(field.getTipo())) {
				type.append("float ").append(fieldName).append("=Float.parseFloat(registro.get(\"").append(fieldName).append("\").isString().stringValue())");
			} else if ("int".equals(field.getTipo())) {
				type.append("Integer ").append(fieldName).append("=Integer.parseInt(registro.get(\"").append(fieldName).append("\").isString().stringValue())");
			} else if ("java.sql.Timestamp".equals(field.getTipo())) {
				type.append("DateTimeFormat dtf"+cont+" = DateTimeFormat.getFormat(\"dd/MM/yyyy HH:mm:ss\");\n");
				type.append("Date ").append(fieldName).append("=dtf"+cont+".parse(registro.get(\"").append(fieldName).append("\").isString().stringValue())");
			} else if ("java.util.Date".equals(field.getTipo())) {
				type.append("DateTimeFormat dtf"+cont+" = DateTimeFormat.getFormat(\"dd/MM/yyyy\");\n");
				type.append("Date ").append(fieldName).append("=dtf"+cont+".parse(registro.get(\"").append(fieldName).append("\").isString().stringValue())");
			} else if ("byte[]".equals(field.getTipo())) {
				type.append("Object ").append(fieldName).append("= registro.get(\"").append(fieldName).append("\").isString().stringValue())");
			} else {
				type.append("String ").append(fieldName).append("= registro.get(\"").append(fieldName).append("\").isString().stringValue())");
			}

			this.replace(sbTempData, "|TYPE_ATTRIBE|", type.toString());

			sbAcumulateData.append(sbTempData);
			sbAcumulateHead.append(sbTempHead);
			cont++;
		}

		this.replace(sbAcumulateData, "|PAGENAME|", newName);
		this.replace(sbAcumulateData, "|PROJETO|", getProjeto());

		this.replace(sb, "|COLUMNHEAD|", sbAcumulateHead.toString());
		// Saved in the table's directory as <Table>ConsultGWT.java.
		saveFile("generateFiles/java/cliente/src/" + pacoteGWT + "/" + getProjeto() + "/" + table.getSchema() + "/" + newName, Util.getFirstCharUpper(table.getNewName()) + "ConsultGWT.java", sb.toString());
	}

	public String getPacoteGWT() {
		return pacoteGWT;
	}

	/**
	 * Stores the path form and derives the dotted form. A null argument leaves pacoteGWTPonto at
	 * its previous value.
	 */
	public void setPacoteGWT(String pacoteGWT) {
		this.pacoteGWT = pacoteGWT;
		if (pacoteGWT != null) {
			// Slashes become dots, so "br/com/app/client" yields "br.com.app.client".
			this.pacoteGWTPonto = pacoteGWT.replaceAll("/", "\\.").replaceAll(pacoteGWT, pacoteGWT);
		}
	}

}
