/*
 * Generates the files of a CRUD web application from table metadata, filling text templates
 * through the inherited readFile, replace and saveFile. execute first writes the shared files,
 * then loops over getTables() writing, for each table, three JSPs (insert, update/delete,
 * consult), a business class and three bean classes, and finally writes the menu page and the
 * boleto and download examples. getPadraoGeracao() decides whether beans use the JB templates in a
 * "jb" folder or the managed-bean templates in an "mb" folder with an MB suffix.
 */
package br.com.jalvitia;

import br.com.jalvitia.dao.Util;
import br.com.jalvitia.dao.table.Field;
import br.com.jalvitia.dao.table.Table;

import java.util.List;

public class GenerateCrudFiles extends GenerateCrudBase {

	@Override
	public void execute() throws Exception {
		// Files that do not depend on any single table are generated once, before the per-table
		// loop.
		createClassStoreProcedure();
		createEventJavaScript();
        createJSPEasyAjax();
        createCssModel();
        
        createJavaScriptEasyAjax();
        
        createClassSystemBase(getTables());
        createClassBusinessBase(getTables());
        // Faces configuration and web.xml are produced only in the JSF mode.
        if(PADRAO_JSF.equals(getPadraoGeracao())){
        	createFacesConfig();
        	createWebXML();
        }
        
        createDirectoryImage();
        createDirectoryCss();
        createDirectoryScript();
        // Menu links are collected during the loop and written only once every table has been
        // visited.
        StringBuffer menuIndex = new StringBuffer();
        menuIndex.append("<b>Menu</b><br/>");
		for (Table table : getTables()) {
			
			// Runs for each table ahead of the JSP generators, whose multipart form choice reads
			// isIsFormUpload().
			super.verifyFormType(table);
			
			createJSPInsert(table);
			createJSPUpdateDelete(table);
			createJSPConsult(table);
			
			createClassBusiness(table);
			
			createClassJBInsert(table);
			createClassJBUpdateDelete(table);
			createClassJBConsult(table);
			
			//menu index
			menuIndex.append("<a href=\"" + Util.getFirstCharLower(table.getNewName()) + ".jsp\"> " + Util.getFirstCharUpper(table.getNewName()) + "</a><br/>");
		}
		
		createMenuIndex(menuIndex.toString());
		createExemploBoletoJB();
		createExemploBoletoJSP();
		createEasyBoletoJSP();
		createEasyDownloadJSP();
	}

	private void createJSPConsult(Table table) throws Exception {
		// Builds the listing page: each field becomes one header cell and one data cell cut from
		// the column templates, and each data cell links to a row through its primary-key query
		// string.
		StringBuffer sb = new StringBuffer(readFile("jsp_consult.txt"));
		
		String newName = table.getNewName();
		replace(sb, "|ID|", newName + "JB");
		// The bean class name always uses the ".jb." package and the ConsultJB suffix, whatever
		// getPadraoGeracao() returns.
		replace(sb, "|CLASSNAME|", table.getPackages() + ".jb." + Util.getFirstCharUpper(newName) + "ConsultJB");
		replace(sb, "|PAGENAME|", newName);
		
//		Header tabela
		StringBuffer sbModelHead = new StringBuffer(readFile("columnshead.txt"));
//		Dados tabela
		StringBuffer sbModelData = new StringBuffer(readFile("columnsdata.txt"));
		
		List<Field> fields = table.getFields();
		StringBuffer sbAcumulateHead = new StringBuffer();
		StringBuffer sbAcumulateData = new StringBuffer();
		Field fieldId = null;
		
//		preenche ID do objeto e fields pk para links
		String fieldsPK = "";
		// Each primary-key field adds "tableT.field=${item.field}&", so "cliente" with key "id"
		// gives "clienteT.id=${item.id}&" with its trailing ampersand. With a composite key
		// fieldId ends as the last key field. Without a key both stay empty.
		for (Field field : fields) {
			if(field.isPk()){
				fieldId = field;
				fieldsPK += table.getNewName() + "T." + field.getNewName() + "=${item." + field.getNewName() + "}&";
			}
		}
		replace(sb, "|FIELDSPK|", fieldsPK);
		
		//nome arquivo jsp
		String page = Util.getFirstCharLower(table.getNewName()) +  "UpdateDelete.jsp";
		
		String objectValue = table.getName();
		
		for (Field field : fields) {
				String fieldLabel = Util.getFirstCharUpper(field.getNewName());
				//HEADER
				StringBuffer sbTempHead = new StringBuffer(sbModelHead.toString());
				replace(sbTempHead, "|FIELDLABEL|", fieldLabel);
				
				//DATA
				String fieldName = field.getNewName();
	
				StringBuffer sbTempData = new StringBuffer(sbModelData.toString());
				
				String fieldIdName = "";
				String fieldIdValue = "";
				// With no primary key, the id name and value tokens are filled with empty strings.
				if(fieldId != null){
					fieldIdName = table.getNewName() + "T." + fieldId.getNewName();
					fieldIdValue = fieldId.getNewName();
				}
				
				
				replace(sbTempData, "|FIELDLABEL|", fieldLabel);
				replace(sbTempData, "|FIELDSPK|", fieldsPK);
				replace(sbTempData, "|FIELDID|", fieldIdName);
				replace(sbTempData, "|FIELDIDVALUE|", fieldIdValue);
				
				
				// The field type picks how a cell shows its value: timestamps as dd/MM/yyyy HH:mm,
				// dates as dd/MM/yyyy, byte arrays as an image fetched from the update/delete page
				// with op=downloadImage, and any other type through c:out, which escapes XML by
				// default.
				if("java.sql.Timestamp".equals(field.getTipo())){
					String fmt = "<fmt:formatDate value=\"${item." + fieldName + "}\" pattern=\"dd/MM/yyyy HH:mm\"/>";
					replace(sbTempData, "|FIELDVALUE|", fmt);
					
				}else if("java.util.Date".equals(field.getTipo())){
					String fmt = "<fmt:formatDate value=\"${item." + fieldName + "}\" pattern=\"dd/MM/yyyy\"/>";
					replace(sbTempData, "|FIELDVALUE|", fmt);
					
				}else if("byte[]".equals(field.getTipo())){
					
					String pk = getFieldsPK(table);
					
					String img = "<img border=\"0\" src=\"" + page + "?op=downloadImage&" + pk + "\"/>";
					replace(sbTempData, "|FIELDVALUE|", img);
					
				}else{
					String value = "<c:out value=\"${item." + fieldName + "}\"/>";
					replace(sbTempData, "|FIELDVALUE|", value);
				}
			
			replace(sbTempData, "|OBJECTVALUE|", objectValue);
			replace(sbTempData, "|JSPFILE|", table.getNewName());
			
			sbAcumulateData.append(sbTempData);
			
			sbAcumulateHead.append(sbTempHead);
		}
		
		// |PAGENAME| is replaced once on the joined data cells rather than inside the per-field
		// loop.
		replace(sbAcumulateData, "|PAGENAME|", newName);
		
		replace(sb, "|COLUMNHEAD|", sbAcumulateHead.toString());
		replace(sb, "|COLUMNDATA|", sbAcumulateData.toString());

		saveFile("generateFiles/web", table.getNewName() + "Consult.jsp", sb.toString());
	}
	
	/**
	 * Choosing between JB and MB output: JSF and GWT both give the managerbean template, the "mb"
	 * folder and the MB suffix, and any other mode keeps the JB ones. With packages "br.com.app"
	 * and table "cliente" in JB mode, the file is
	 * generateFiles/java/br/com/app/jb/ClienteConsultJB.java.
	 */
	private void createClassJBConsult(Table table) throws Exception {
		String fileTemplate = "classjb_consult.txt";
		String saveDir = "jb";
		String sufixClass = "JB";
		if(PADRAO_JSF.equals(getPadraoGeracao())){
			fileTemplate = "managerbean/classmb_consult.txt";
			saveDir = "mb";
			sufixClass = "MB";
		}else if(PADRAO_GWT.equals(getPadraoGeracao())){
			fileTemplate = "managerbean/classmb_consult.txt";
			saveDir = "mb";
			sufixClass = "MB";
		}
		
		StringBuffer sb = new StringBuffer(readFile(fileTemplate));
		
		replace(sb, "|PACKAGE|", table.getPackages());
		
		String newName = Util.getFirstCharUpper(table.getNewName());
		String pageName = Util.getFirstCharLower(table.getNewName());
		replace(sb, "|CLASSNAME|", newName);
		replace(sb, "|PAGENAME|", pageName);
		
		String classT = Util.getFirstCharUpper(table.getNewName()) + "T";
		
		replace(sb, "|CLASST|", classT);
		replace(sb, "|CLASS|", newName);

		
		insertAttributeClassJB(sb, table);
		
		createMethodsOperation(sb, table);
		
		String pack = table.getPackages();
		pack = pack.replace('.', '/');

		saveFile("generateFiles/java/" + pack + "/" + saveDir, newName + "Consult" + sufixClass + ".java", sb.toString());
	}
	
	/**
	 * Follows the same template choice and token filling as createClassJBConsult, saving as
	 * NameUpdateDelete plus the suffix.
	 */
	private void createClassJBUpdateDelete(Table table) throws Exception {
		String fileTemplate = "classjb_updatedelete.txt";
		String saveDir = "jb";
		String sufixClass = "JB";
		if(PADRAO_JSF.equals(getPadraoGeracao())){
			fileTemplate = "managerbean/classmb_updatedelete.txt";
			saveDir = "mb";
			sufixClass = "MB";
		}else if(PADRAO_GWT.equals(getPadraoGeracao())){
			fileTemplate = "managerbean/classmb_updatedelete.txt";
			saveDir = "mb";
			sufixClass = "MB";
		}
		
		StringBuffer sb = new StringBuffer(readFile(fileTemplate));
		
		replace(sb, "|PACKAGE|", table.getPackages());
		
		String newName = Util.getFirstCharUpper(table.getNewName());
		String pageName = Util.getFirstCharLower(table.getNewName());
		replace(sb, "|CLASSNAME|", newName);
		replace(sb, "|PAGENAME|", pageName);
		
		String classT = Util.getFirstCharUpper(table.getNewName()) + "T";
		
		replace(sb, "|CLASST|", classT);
		replace(sb, "|CLASS|", newName);

		insertAttributeClassJB(sb, table);
		
		createMethodsOperation(sb, table);
		
		String pack = table.getPackages();
		pack = pack.replace('.', '/');
		
		saveFile("generateFiles/java/" + pack + "/" + saveDir, newName + "UpdateDelete" + sufixClass + ".java", sb.toString());
	}
	
	/**
	 * Follows the same template choice and token filling as createClassJBConsult, saving as
	 * NameInsert plus the suffix.
	 */
	private void createClassJBInsert(Table table) throws Exception {
		
		String fileTemplate = "classjb_insert.txt";
		String saveDir = "jb";
		String sufixClass = "JB";
		if(PADRAO_JSF.equals(getPadraoGeracao())){
			fileTemplate = "managerbean/classmb_insert.txt";
			saveDir = "mb";
			sufixClass = "MB";
		}else if(PADRAO_GWT.equals(getPadraoGeracao())){
			fileTemplate = "managerbean/classmb_insert.txt";
			saveDir = "mb";
			sufixClass = "MB";
		}
		StringBuffer sb = new StringBuffer(readFile(fileTemplate));
		
		replace(sb, "|PACKAGE|", table.getPackages());
		
		String newName = Util.getFirstCharUpper(table.getNewName());
		String pageName = Util.getFirstCharLower(table.getNewName());
		replace(sb, "|CLASSNAME|", newName);
		replace(sb, "|PAGENAME|", pageName);
		
		String classT = Util.getFirstCharUpper(table.getNewName()) + "T";
		
		replace(sb, "|CLASST|", classT);
		replace(sb, "|CLASS|", newName);
		
		
		insertAttributeClassJB(sb, table);
		
		createMethodsOperation(sb, table);
		
		String pack = table.getPackages();
		pack = pack.replace('.', '/');

		saveFile("generateFiles/java/" + pack + "/" + saveDir, newName + "Insert" + sufixClass + ".java", sb.toString());
	}
	/**
	 * For "cliente", the tokens become ClienteDAO, clienteDAO, clienteT and ClienteT.
	 */
	private void createMethodsOperation(StringBuffer sb, Table table) throws Exception {
		String typeName = Util.getFirstCharUpper(table.getNewName()) + "DAO";
		String varDAO = table.getNewName() + "DAO";
		String attributeName = table.getNewName() + "T";
		String typeNameT = Util.getFirstCharUpper(attributeName);
		
		//metodo download da imagem
		insertMetodoDownloadImage(sb, table);
		
		replace(sb, "|TYPEDAO|", typeName);
		replace(sb, "|ATTRIBUTENAME|", attributeName);
		replace(sb, "|VARDAO|", varDAO);
		replace(sb, "|ATTRIBUTENAME|", attributeName);
		replace(sb, "|TYPE|", typeNameT);
	}
	/**
	 * Only a single attribute is declared, the table's T object, and never one per field. For
	 * "cliente" that is type ClienteT named clienteT.
	 */
	private void insertAttributeClassJB(StringBuffer sb, Table table) throws Exception {
		StringBuffer sbModel = new StringBuffer(readFile("attribute.txt"));
		StringBuffer sbAcumulate = new StringBuffer();
		
			StringBuffer sbTemp = new StringBuffer(sbModel.toString());

			String typeName = Util.getFirstCharUpper(table.getNewName()) + "T";
			String attributeName = table.getNewName() + "T";
			replace(sbTemp, "|TYPE|", typeName);
			replace(sbTemp, "|ATTRIBUTENAME|", attributeName);
			
			
			sbAcumulate.append(sbTemp);
		
		replace(sb, "|FIELDS|", sbAcumulate.toString());
	}
	private void createJSPUpdateDelete(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("jsp_updatedelete.txt"));
		
		String newName = table.getNewName();
		replace(sb, "|ID|", newName + "JB");
		replace(sb, "|CLASSNAME|", table.getPackages() + ".jb." + Util.getFirstCharUpper(newName) + "UpdateDeleteJB");
		replace(sb, "|PAGENAME|", newName);
		// An upload form gets the multipart enctype, which file inputs need. Otherwise the token
		// becomes a single space.
		if(isIsFormUpload()){
			replace(sb, "|FORMTYPE|", "enctype=\"multipart/form-data\"");
		}else{
			replace(sb, "|FORMTYPE|", " ");
		}
		insertFields(sb,table);
		saveFile("generateFiles/web", table.getNewName() + "UpdateDelete.jsp", sb.toString());
	}
	private void createJSPInsert(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("jsp_insert.txt"));
		
		String newName = table.getNewName();
		replace(sb, "|ID|", newName + "JB");
		replace(sb, "|CLASSNAME|", table.getPackages() + ".jb." + Util.getFirstCharUpper(newName) + "InsertJB");
		replace(sb, "|PAGENAME|", newName);
		if(isIsFormUpload()){
			replace(sb, "|FORMTYPE|", "enctype=\"multipart/form-data\"");
		}else{
			replace(sb, "|FORMTYPE|", " ");
		}
		insertFields(sb,table);
		saveFile("generateFiles/web", table.getNewName() + "Insert.jsp", sb.toString());
	}
	/**
	 * Each field becomes a copy of the field template, named "tableT.field" so that, with
	 * "cliente" and "nome", the value expression is "${clienteJB.clienteT.nome}".
	 */
	private void insertFields(StringBuffer sb, Table table) throws Exception {
		StringBuffer sbModel = new StringBuffer(readFile("field.txt"));
		List<Field> fields = table.getFields();
		
		//nome arquivo jsp
		String page = Util.getFirstCharLower(table.getNewName()) +  "UpdateDelete.jsp";
		
		StringBuffer sbAcumulate = new StringBuffer();
		for (Field field : fields) {
			StringBuffer sbTemp = new StringBuffer(sbModel.toString());
			String fieldName = table.getNewName()+ "T." + field.getNewName();
			replace(sbTemp, "|FIELDLABEL|", field.getNewName());
			replace(sbTemp, "|FIELDNAME|", fieldName);
			
			String typeInput = "text";
			String img = "";
			if("java.sql.Timestamp".equals(field.getTipo())){
				String fmt = "<fmt:formatDate value=\"${" + table.getNewName() + "JB." + fieldName + "}\" pattern=\"dd/MM/yyyy HH:mm\"/>";
				replace(sbTemp, "|FIELDVALUE|", fmt);
				
			}else if("java.util.Date".equals(field.getTipo())){
				String fmt = "<fmt:formatDate value=\"${" + table.getNewName() + "JB." + fieldName + "}\" pattern=\"dd/MM/yyyy\"/>";
				replace(sbTemp, "|FIELDVALUE|", fmt);
			
			}else if("byte[]".equals(field.getTipo())){
				typeInput = "file";
				
				String pk = getFieldsPKTable(table);
				
				img = "<img border=\"0\" src=\"" + page + "?op=downloadImage&" + pk + "\"/>";
				
				replace(sbTemp, "|FIELDVALUE|", "");
				
			}else{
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
