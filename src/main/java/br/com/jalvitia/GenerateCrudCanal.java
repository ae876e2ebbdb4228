/*
 * Generates a portal CRUD layer from the table list kept by GenerateCrudBase: JSP pages, JB bean
 * classes, business classes, a shared SystemBase and a SQL script that registers the pages.
 * execute first writes the project-wide classes, then walks the tables once, producing three pages
 * and four classes per table, and writes the SQL last. Each generator reads a text template, fills
 * its |MARKER| placeholders with replace and writes the result through saveFile under
 * generateFiles/java. Every name comes from the table's newName, with Util's first-char helpers
 * choosing upper case for class names and lower case for variables and page files.
 */
package br.com.jalvitia;

import br.com.jalvitia.dao.DAOFactory;
import br.com.jalvitia.dao.Util;
import br.com.jalvitia.dao.table.Field;
import br.com.jalvitia.dao.table.Table;

import java.util.List;
import java.util.Vector;

public class GenerateCrudCanal extends GenerateCrudBase {

	/**
	 * verifyFormType is called for each table before that table's insert and update/delete pages
	 * are built, and those pages read isIsFormUpload to choose the form encoding.
	 */
	@Override
	public void execute() throws Exception {

		createClassStoreProcedure();
		createClassSystemBase(this.getTables());
		createClassBusinessBase(this.getTables());
		
		StringBuffer menuIndex = new StringBuffer();
		menuIndex.append("<b>Menu</b><br/>");
		
		for (Table table : this.getTables()) {
			super.verifyFormType(table);

			//portal
			createJSPInsert(table);
			createJSPUpdateDelete(table);
			createJSPConsult(table);
			
			//portal-server
			createClassBusiness(table);
			createClassJBInsert(table);
			createClassJBUpdateDelete(table);
			createClassJBConsult(table);
			
			menuIndex.append("<a href=\"").append(this.getProjeto()).append("/")
			.append(table.getNewName()).append("/")
			.append(Util.getFirstCharLower(table.getNewName())).append("Consult.jsp\"> ")
			.append(Util.getFirstCharUpper(table.getNewName()))
			.append("</a><br/>");
		}
		
		createInsertsPortal();
	}

	/**
	 * Builds one sis_sistema row for the project, then three ope_operacao rows (consult, insert,
	 * update/delete) per table, in table order. For newName "cliente" and packages "br.app", the
	 * consult row gets URL 'clienteConsult.jsp', description 'cliente' and class
	 * 'br.app.jb.ClienteConsultJB'. Only the class name has its first char raised.
	 */
	public void createInsertsPortal() throws Exception {		
		StringBuffer sb = new StringBuffer();
		sb.append("insert into portal.sis_sistema (sis_tx_nome, sis_tx_descricao, sis_tx_status) values (")
			.append("'").append(this.getProjeto()).append("', ")
			.append("'").append(this.getProjeto()).append("',")
			.append("'A');\n\n");
		
		for (Table table : this.getTables()) {
			
			// sis_nr_id is written as a literal ? in all three rows rather than as a value.
			sb.append("insert into portal.ope_operacao (sis_nr_id, ope_tx_nome, ope_tx_status, ope_tx_url, ope_tx_descricao, ope_tx_classe) values (")
			.append("?,")
			.append("'Consultar ").append(table.getNewName()).append("',")
			.append("'A', ")
			.append("'").append(table.getNewName()).append("Consult.jsp',")
			.append("'").append(table.getNewName()).append("',")
			.append("'").append(table.getPackages()).append(".jb.")
			.append(Util.getFirstCharUpper(table.getNewName())).append("ConsultJB');\n");
			
			sb.append("insert into portal.ope_operacao (sis_nr_id, ope_tx_nome, ope_tx_status, ope_tx_url, ope_tx_descricao, ope_tx_classe) values (")
			.append("?,")
			.append("'Cadastrar ").append(table.getNewName()).append("',")
			.append("'A', ")
			.append("'").append(table.getNewName()).append("Insert.jsp',")
			.append("'").append(table.getNewName()).append("',")
			.append("'").append(table.getPackages()).append(".jb.")
			.append(Util.getFirstCharUpper(table.getNewName())).append("InsertJB');\n");
			
			sb.append("insert into portal.ope_operacao (sis_nr_id, ope_tx_nome, ope_tx_status, ope_tx_url, ope_tx_descricao, ope_tx_classe) values (")
			.append("?,")
			.append("'Alterar ou Excluir ").append(table.getNewName()).append("',")
			.append("'A', ")
			.append("'").append(table.getNewName()).append("UpdateDelete.jsp',")
			.append("'").append(table.getNewName()).append("',")
			.append("'").append(table.getPackages()).append(".jb.")
			.append(Util.getFirstCharUpper(table.getNewName())).append("UpdateDeleteJB');\n");
		}
		
		// The script is saved as <projeto>.sql, so each run for the same project writes to the
		// same file name.
		saveFile("generateFiles/java/script/", this.getProjeto() + ".sql", sb.toString());
	}

	@Override
	public void createClassSystemBase(List<Table> tables) throws Exception {
		StringBuffer sb = new StringBuffer(this.readFile("portal/systembase.txt"));
		// Only the first table supplies the package, so the accessors for all tables end up in one
		// SystemBase under that package. An empty list throws IndexOutOfBoundsException here.
		Table table = tables.get(0);
		
		replace(sb, "|PACKAGE|", table.getPackages());
		
		String newName = "SystemBase";
		replace(sb, "|CLASSNAME|", newName);
		
		String typeSGBD = "";
		// Any other type code leaves |FACTORY| empty in the generated class.
		switch (this.getDb().getTypeDao()) {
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
			default:
				break;
		}
		
		replace(sb, "|FACTORY|", typeSGBD);
		
		// The connection URL, user name and password are copied into the generated source
		// unchanged.
		replace(sb, "|URL|", this.getDb().getUrl());
		replace(sb, "|USER|", this.getDb().getUsername());
		replace(sb, "|PASS|", this.getDb().getPassword());
		
		StringBuffer sbMethodsDao = new StringBuffer();
		StringBuffer sbMethodsFind = new StringBuffer();
		// Each table adds one methodsdao.txt block and one methodsfind.txt block, appended in list
		// order. The templates are read again for every table so that markers filled for one table
		// are still present for the next.
		for (Table currentTable : tables) {
			StringBuffer sbMethod = new StringBuffer(this.readFile("methodsdao.txt"));
			replace(sbMethod, "|CLASSDAO|", Util.getFirstCharUpper(currentTable.getNewName()));
			
			StringBuffer sbMethodFind = new StringBuffer(this.readFile("methodsfind.txt"));
			replace(sbMethodFind, "|CLASSNAME|", Util.getFirstCharUpper(currentTable.getNewName()));
			replace(sbMethodFind, "|VAR|", Util.getFirstCharLower(currentTable.getNewName()));			
			
			sbMethodsDao.append(sbMethod);
			sbMethodsFind.append(sbMethodFind);
		}
		
		replace(sb, "|METHODSDAO|", sbMethodsDao.toString());
		replace(sb, "|METHODSFIND|", sbMethodsFind.toString());

		String pack = table.getPackages();
		// A package such as "br.app.x" becomes the folder br/app/x, and the class is written under
		// its jb subfolder.
		pack = pack.replace('.', '/');
		saveFile("generateFiles/java/servidor/src/" + pack + "/jb", newName + ".java", sb.toString());
	}
	
	private void createJSPConsult(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(this.readFile("portal/jsp_consult.txt"));
		String newName = table.getNewName();
		
		replace(sb, "|ID|", newName + "JB");
		replace(sb, "|CLASSNAME|", table.getPackages() + ".jb." + Util.getFirstCharUpper(newName) + "ConsultJB");
		replace(sb, "|PAGENAME|", newName);
		replace(sb, "|PROJETO|", this.getProjeto());
		
		StringBuffer sbModelHead = new StringBuffer(this.readFile("portal/columnshead.txt"));
		StringBuffer sbModelData = new StringBuffer(this.readFile("portal/columnsdata.txt"));
		
		List<Field> fields = table.getFields();
		
		StringBuffer sbAcumulateHead = new StringBuffer();
		StringBuffer sbAcumulateData = new StringBuffer();
		
		Field fieldId = null;
		
		String fieldsPK = "";
		// Each primary-key field adds one query pair. For a table "pedido" with keys id and item,
		// the result is "pedidoT.id=${item.id}&pedidoT.item=${item.item}&". fieldId ends up as the
		// last key field found, or null if the table has no key.
		for (Field field : fields) {
			if (field.isPk()) {
				fieldId = field;
				fieldsPK += table.getNewName() + "T." + field.getNewName() + "=${item." + field.getNewName() + "}&"; 
			}
		}
		
		replace(sb, "|FIELDSPK|", fieldsPK);
		
		// The image link targets the update/delete page with a lower-case first char, so a table
		// "Pedido" gives "pedidoUpdateDelete.jsp".
		String page = Util.getFirstCharLower(table.getNewName()) + "UpdateDelete.jsp";
		String objectValue = table.getName();
		for (Field field : fields) {
			String fieldLabel = Util.getFirstCharUpper(field.getNewName());
			StringBuffer sbTempHead = new StringBuffer(sbModelHead.toString());
			replace(sbTempHead, "|FIELDLABEL|", fieldLabel);	
			
			String fieldName = field.getNewName();
			StringBuffer sbTempData = new StringBuffer(sbModelData.toString());
			
			String fieldIdName = "";
			String fieldIdValue = "";
			// When there is no key field, |FIELDID| and |FIELDIDVALUE| are filled with empty
			// strings.
			if (fieldId != null) {
				fieldIdName = table.getNewName() + "T." + fieldId.getNewName();
				fieldIdValue = fieldId.getNewName();
			}
			
			replace(sbTempData, "|FIELDLABEL|", fieldLabel);
			replace(sbTempData, "|FIELDSPK|", fieldsPK);
			replace(sbTempData, "|FIELDID|", fieldIdName);
			replace(sbTempData, "|FIELDIDVALUE|", fieldIdValue);
			
			// Timestamps are shown as dd/MM/yyyy HH:mm and dates as dd/MM/yyyy, both through
			// fmt:formatDate. Every other type except byte[] is written with c:out.
			if ("java.sql.Timestamp".equals(field.getTipo())) {
				String pattern = "dd/MM/yyyy HH:mm";
				String fmt = "<fmt:formatDate value=\"${item." + fieldName + "}\" pattern=\"" + pattern + "\"/>"; 
				replace(sbTempData, "|FIELDVALUE|", fmt);
			} else if ("java.util.Date".equals(field.getTipo())) {
				String pattern = "dd/MM/yyyy";
				String fmt = "<fmt:formatDate value=\"${item." + fieldName + "}\" pattern=\"" + pattern + "\"/>"; 
				replace(sbTempData, "|FIELDVALUE|", fmt);
			} else if ("byte[]".equals(field.getTipo())) {
				// A byte[] column is shown as an image. It is fetched from the update/delete page
				// with op=downloadImage plus the key string from getFieldsPK, under
				// /easyportal/<projeto>/<newName>/.
				String pk = getFieldsPK(table);			
				String img = "<img border=\"0\" src=\"/easyportal/" + this.getProjeto() + "/" + newName + "/" + page + "?op=downloadImage&" + pk + "\"/>";
				replace(sbTempData, "|FIELDVALUE|", img);
			} else {
				String value = "<c:out value=\"${item." + fieldName + "}\"/>";
				replace(sbTempData, "|FIELDVALUE|", value);
			}
			
			replace(sbTempData, "|OBJECTVALUE|", objectValue);
			replace(sbTempData, "|JSPFILE|", table.getNewName());
			sbAcumulateData.append(sbTempData);
			sbAcumulateHead.append(sbTempHead);
		}
		
		// These markers must be filled on the accumulated rows because sb's own |PAGENAME| and
		// |PROJETO| were filled before the column text was put into it. |SCHEMA| is filled on sb
		// afterwards, so it also reaches inside the inserted columns.
		replace(sbAcumulateData, "|PAGENAME|", newName);
		replace(sbAcumulateData, "|PROJETO|", this.getProjeto());
		replace(sb, "|COLUMNHEAD|", sbAcumulateHead.toString());
		replace(sb, "|COLUMNDATA|", sbAcumulateData.toString());
		replace(sb, "|SCHEMA|", table.getSchema());
		
		// Pages are written to web/<projeto>/<schema>/<newName>/, and the file name keeps
		// newName's original casing.
		saveFile("generateFiles/java/servidor/web/" + this.getProjeto() + "/" + table.getSchema() + "/" + newName, table.getNewName() + "Consult.jsp", sb.toString());	
	}
	
	private void createClassJBConsult(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(this.readFile("portal/classjb_consult.txt"));
		
		replace(sb, "|PACKAGE|", table.getPackages());
		
		// |CLASSNAME| and |CLASST| take the upper-first name, while |PAGENAME| and |CLASSBL| take
		// the lower-first name.
		String newName = Util.getFirstCharUpper(table.getNewName());
		String pageName = Util.getFirstCharLower(table.getNewName());
		replace(sb, "|CLASSNAME|", newName);
		replace(sb, "|PAGENAME|", pageName);
		
		String classT = Util.getFirstCharUpper(table.getNewName());
		replace(sb, "|CLASST|", classT);
		
		String classBL = Util.getFirstCharLower(table.getNewName());
		replace(sb, "|CLASSBL|", classBL);
		
		// The attribute block is inserted before createMethodsOperation runs. Its replacements
		// cover the whole buffer, including text inserted earlier.
		insertAttributeClassJB(sb, table);
		createMethodsOperation(sb, table);
		
		String pack = table.getPackages();
		pack = pack.replace('.', '/');
		saveFile("generateFiles/java/servidor/src/" + pack + "/jb", newName + "ConsultJB.java", sb.toString());		
	}

	private void createClassJBUpdateDelete(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(this.readFile("portal/classjb_updatedelete.txt"));
		
		replace(sb, "|PACKAGE|", table.getPackages());
		
		String newName = Util.getFirstCharUpper(table.getNewName());
		String pageName = Util.getFirstCharLower(table.getNewName());
		replace(sb, "|CLASSNAME|", newName);
		replace(sb, "|PAGENAME|", pageName);
		
		String classT = Util.getFirstCharUpper(table.getNewName());
		replace(sb, "|CLASST|", classT);
		
		String classBL = Util.getFirstCharLower(table.getNewName());
		replace(sb, "|CLASSBL|", classBL);
		
		insertAttributeClassJB(sb, table);
		
		createMethodsOperation(sb, table);
		// Unlike the consult bean, the update/delete bean also gets the lookup lists used by
		// foreign-key combos.
		createMetodoLookup(sb, table);
		
		String pack = table.getPackages();
		pack = pack.replace('.', '/');
		saveFile("generateFiles/java/servidor/src/" + pack + "/jb", newName + "UpdateDeleteJB.java", sb.toString());
	}

	private void createMetodoLookup(StringBuffer sb, Table table) throws Exception {
		// Collects each table referenced by a foreign key once, in the order it is first seen. The
		// check is by the referenced table's newName, and foreign keys with no reference table are
		// skipped.
		List<String> ref = new Vector<String>();
		StringBuffer sbNomeMetodo = new StringBuffer();
		for (Field field : table.getFields()) {
			if (field.isFk()) {
				Table tableRef = field.getTableReference();
				if (tableRef != null && ref.indexOf(tableRef.getNewName()) == -1) {
					ref.add(tableRef.getNewName());
				}
			}
		}
		
		StringBuffer sbTemp = new StringBuffer();
		if (ref.size() > 0) {
			for (String tabRef : ref) {
				// For a referenced table "cidade" this emits the call "consultCidade();", a field
				// "List<CidadeT> listcidade" with getListcidade/setListcidade, and the
				// consultCidade method. Because the list name keeps tabRef's original casing, it
				// matches the "JB.listcidade" expression that insertFields writes for combos.
				String nomeMetodo = "consult" + Util.getFirstCharUpper(tabRef);
				sbNomeMetodo.append("\n\t\t").append(nomeMetodo).append("();\n");
				
				String tipoList = "List<" + Util.getFirstCharUpper(tabRef) + "T>";
				sbTemp.append("\n\tprivate ").append(tipoList).append(" list").append(tabRef).append(";\n");
				sbTemp.append("\tpublic ").append(tipoList).append(" getList").append(tabRef).append("() {\n")
				.append("\t\treturn list").append(tabRef).append(";\n\t}\n\n");
				sbTemp.append("\t public void setList").append(tabRef).append("(").append(tipoList).append(" list) {\n")
				.append("\t\tthis.list").append(tabRef).append("=list;\n\t}\n");
				// The generated method loads the list with getAll from the table's DAO, prints any
				// exception instead of rethrowing it, and always calls close().
				sbTemp.append("\tpublic void ").append(nomeMetodo).append("() throws Exception {\n").append("\t\ttry {\n\t\t\t")
				.append(Util.getFirstCharUpper(tabRef)).append("DAO ").append(tabRef).append("DAO = get")
				.append(Util.getFirstCharUpper(tabRef)).append("DAO();\n")
				.append("\t\t\tlist").append(tabRef).append("=").append(tabRef).append("DAO.getAll();\n")
				.append("\t\t} catch(Exception e) {\n\t\t\te.printStackTrace();\n\t\t}\n\t\tfinally {\n\t\t\tclose();\n\t\t}\n\t}\n");
			}
		}
		
		// With no foreign keys, both markers are filled with empty strings.
		replace(sb, "|NOMEMETODOLOOKUP|", sbNomeMetodo.toString());
		replace(sb, "|METODOLOOKUP|", sbTemp.toString());
	}
	
	private void createClassJBInsert(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(this.readFile("portal/classjb_insert.txt"));
		
		replace(sb, "|PACKAGE|", table.getPackages());
		
		String newName = Util.getFirstCharUpper(table.getNewName());
		String pageName = Util.getFirstCharLower(table.getNewName());
		replace(sb, "|CLASSNAME|", newName);
		replace(sb, "|PAGENAME|", pageName);
		
		String classT = Util.getFirstCharLower(table.getNewName());
		replace(sb, "|CLASST|", classT);
		
		insertAttributeClassJB(sb, table);
		createMethodsOperation(sb, table);
		createMetodoLookup(sb, table);
		
		String pack = table.getPackages();
		pack = pack.replace('.', '/');
		saveFile("generateFiles/java/servidor/src/" + pack + "/jb", newName + "InsertJB.java", sb.toString());		
	}
	
	private void createMethodsOperation(StringBuffer sb, Table table) throws Exception {
		// For newName "cliente" this gives |TYPEDAO| "ClienteDAO", |VARDAO| "clienteDAO",
		// |ATTRIBUTENAME| "cliente" and |TYPE| "Cliente".
		String typeName = Util.getFirstCharUpper(table.getNewName()) + "DAO";
		String varDAO = table.getNewName() + "DAO";
		
		String attributeName = table.getNewName();
		String typeNameT = Util.getFirstCharUpper(attributeName);
		
		// insertMetodoDownloadImage runs before the four replacements, so any of these markers it
		// adds to sb are filled as well.
		insertMetodoDownloadImage(sb, table);
		
		replace(sb, "|TYPEDAO|", typeName);
		replace(sb, "|ATTRIBUTENAME|", attributeName);
		replace(sb, "|VARDAO|", varDAO);
		replace(sb, "|TYPE|", typeNameT);
	}
	
	private void insertAttributeClassJB(StringBuffer sb, Table table) throws Exception {		
		// Exactly one attribute block is produced per table, holding the whole table object, and
		// it fills |FIELDS|. No per-column fields are generated.
		StringBuffer sbModel = new StringBuffer(this.readFile("portal/attribute.txt"));
		
		StringBuffer sbAcumulate = new StringBuffer();
		StringBuffer sbTemp = new StringBuffer(sbModel.toString());
		String typeName = Util.getFirstCharUpper(table.getNewName());
		String attributeName = table.getNewName();
		
		replace(sbTemp, "|TYPE|", typeName);
		replace(sbTemp, "|ATTRIBUTENAME|", attributeName);
		
		sbAcumulate.append(sbTemp);
		
		replace(sb, "|FIELDS|", sbAcumulate.toString());
	}
	
	private void createJSPUpdateDelete(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(this.readFile("portal/jsp_updatedelete.txt"));
		String newName = table.getNewName();
		
		replace(sb, "|ID|", newName + "JB");
		replace(sb, "|CLASSNAME|", table.getPackages() + ".jb." + Util.getFirstCharUpper(newName) + "UpdateDeleteJB");
		replace(sb, "|PAGENAME|", newName);
		replace(sb, "|PROJETO|", this.getProjeto());
		
		// Multipart encoding is used only when the upload flag is set. Otherwise the marker
		// becomes a single space.
		if (this.isIsFormUpload()) {
			replace(sb, "|FORMTYPE|", "enctype=\"multipart/form-data\"");
		} else {
			replace(sb, "|FORMTYPE|", " ");
		}
		
		// Passing false keeps generated-id fields on the update/delete form, so the key is still
		// present when editing.
		insertFields(sb, table, false);
		replace(sb, "|SCHEMA|", table.getSchema());
		
		saveFile("generateFiles/java/servidor/web/" + this.getProjeto() + "/" + table.getSchema() + "/" + newName, table.getNewName() + "UpdateDelete.jsp", sb.toString());	
	}
	
	private void createJSPInsert(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(this.readFile("portal/jsp_insert.txt"));
		String newName = table.getNewName();
		
		replace(sb, "|ID|", newName + "JB");
		replace(sb, "|CLASSNAME|", table.getPackages() + ".jb." + Util.getFirstCharUpper(newName) + "InsertJB");
		replace(sb, "|PAGENAME|", newName);
		replace(sb, "|PROJETO|", this.getProjeto());
		
		if (this.isIsFormUpload()) {
			replace(sb, "|FORMTYPE|", "enctype=\"multipart/form-data\"");
		} else {
			replace(sb, "|FORMTYPE|", " ");
		}
		
		insertFields(sb, table, true);
		replace(sb, "|SCHEMA|", table.getSchema());
		
		saveFile("generateFiles/java/servidor/web/" + this.getProjeto() + "/" + table.getSchema() + "/" + newName, table.getNewName() + "Insert.jsp", sb.toString());
	}
	
	private void insertFields(StringBuffer sb, Table table, boolean isInsert) throws Exception {
		StringBuffer sbModel = new StringBuffer(this.readFile("portal/field.txt"));
		StringBuffer sbComboOriginal = new StringBuffer(this.readFile("portal/fieldlookup.txt"));
		
		List<Field> fields = table.getFields();
		String page = Util.getFirstCharLower(table.getNewName()) + "UpdateDelete.jsp";
		
		StringBuffer sbAcumulate = new StringBuffer();
		for (Field field : fields) {		
			StringBuffer sbCombo = new StringBuffer(sbComboOriginal.toString());
			
			// On the insert page, fields whose id is generated are left out entirely.
			if (field.isGenerateId() && isInsert) {
				continue;
			}
			
			StringBuffer sbTemp = new StringBuffer(sbModel.toString());			
			// Inputs are bound as <table>T.<field>, for example "clienteT.nome", and values are
			// read from the <table>JB bean.
			String fieldName = table.getNewName() + "T." + field.getNewName();

			replace(sbTemp, "|FIELDLABEL|", field.getNewName());
			replace(sbTemp, "|FIELDNAME|", fieldName);
			
			String typeInput = "text";
			String img = "";
			
			// The type checks come before the foreign-key check, so a date or byte[] foreign key
			// is rendered as a date or a file input, not as a combo.
			if ("java.sql.Timestamp".equals(field.getTipo())) {
				String pattern = "dd/MM/yyyy HH:mm";
				String fmt = "<fmt:formatDate value=\"${" + table.getNewName() + "JB." + fieldName + "}\" pattern=\"" + pattern + "\"/>"; 
				replace(sbTemp, "|FIELDVALUE|", fmt);
			} else if ("java.util.Date".equals(field.getTipo())) {
				String pattern = "dd/MM/yyyy";
				String fmt = "<fmt:formatDate value=\"${" + table.getNewName() + "JB." + fieldName + "}\" pattern=\"" + pattern + "\"/>"; 
				replace(sbTemp, "|FIELDVALUE|", fmt);
			} else if ("byte[]".equals(field.getTipo())) {
				// A byte[] field becomes a file input with an empty value plus a preview image.
				// The image URL is relative to the update/delete page and uses the key string from
				// getFieldsPKTable.
				typeInput = "file";
				String pk = getFieldsPKTable(table);
				img = "<img border=\"0\" src=\"" + page + "?op=downloadImage&" + pk + "\"/>";
				replace(sbTemp, "|FIELDVALUE|", "");
			} else if (field.isFk() && field.getTableReference() != null){
				replace(sbCombo, "|FIELDLABEL|", field.getNewName());
				replace(sbCombo, "|FIELDNAME|", fieldName);
				// The option list names the bean property made by createMetodoLookup, for example
				// "clienteJB.listcidade".
				replace(sbCombo, "|LIST|", table.getNewName() + "JB.list" + field.getTableReference().getNewName());
				// The option value is the referenced column's property on the referenced table's
				// transfer object.
				String fieldValue = field.getFieldTableRef();
				// If no referenced field's nameDb matches, the raw getFieldTableRef text is used.
				// If several match, the last one wins.
				for (Field fieldRef : field.getTableReference().getFields()) {
					if (fieldRef.getNameDb().equals(field.getFieldTableRef())) {
						fieldValue = fieldRef.getNewName();
					}
				}
				replace(sbCombo, "|FIELDVALUE|", fieldValue);
				// The combo template replaces the field.txt copy entirely for this field, but
				// |TYPEFIELD| and |IMAGE| are still filled on it below.
				sbTemp = sbCombo;
			} else {
				String value = "${" + table.getNewName() + "JB." + fieldName + "}";
				replace(sbTemp, "|FIELDVALUE|", value);
			}
			
			replace(sbTemp, "|TYPEFIELD|", typeInput);
			replace(sbTemp, "|IMAGE|", img);
			
			sbAcumulate.append(sbTemp);
		}
		
		replace(sb, "|FIELDS|", sbAcumulate.toString());
	}	
}
