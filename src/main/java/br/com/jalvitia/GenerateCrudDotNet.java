/*
 * Generates ASP.NET (C#) CRUD source files from table metadata by filling text templates. Each
 * generator reads a template with readFile, replaces |TOKEN| placeholders with names built from a
 * table and its fields, and writes the result with saveFile under generateFiles/. Per-field output
 * is built by filling a fresh copy of a small fragment template for each field, appending it to a
 * buffer, and splicing that buffer into a placeholder of the page template. execute runs the .NET
 * generators: a business base for all tables, then a business class and page set per table, then
 * the sitemap and master layout. The same template approach also builds Java beans, JSP pages and
 * a SQL script for a portal, using the tables, database settings and project name from the base
 * class.
 */
package br.com.jalvitia;

import br.com.jalvitia.dao.DAOFactory;
import br.com.jalvitia.dao.Util;
import br.com.jalvitia.dao.table.Field;
import br.com.jalvitia.dao.table.Table;

import java.util.List;
import java.util.Vector;

/**
 * readFile, saveFile, replace, getTables, getDb, getProjeto and isIsFormUpload are not declared
 * here, so they are inherited from GenerateCrudBase, and every generator below depends on them.
 */
public class GenerateCrudDotNet extends GenerateCrudBase {

	public GenerateCrudDotNet() {
	}

	/**
	 * Order matters only at the ends of this method. The business base reads tables.get(0), so an
	 * empty table list throws before any per-table file is written. Sitemap and master layout are
	 * written after the loop. Each pass of the loop writes the files of one table, and no
	 * generator in the loop reads another generator's output.
	 */
	@Override
	public void execute() throws Exception {
				
		createClassBusinessBase(getTables());
		
		for (Table table : getTables()) {
			// Runs at the start of each pass, before any file for this table is written.
			super.verifyFormType(table);

			// BusinessLogic
			createClassBusiness(table);
			
			// Gera versao GWT
			createClassCodeBehindConsultGWT(table);
			createClassCodeBehindInsertGWT(table);
			createClassCodeBehindUpdateDeleteGWT(table);
			
			createPageAspxConsultGWT(table);
			createPageAspxInsertGWT(table);
			createPageAspxUpdateDeleteGWT(table);

			createAspxPageConsult(table);
			createClassCodeBehindPageConsult(table);

			createAspxPageInsert(table);
			createClassCodeBehindPageInsert(table);

			createAspxPageUpdateDelete(table);
			createClassCodeBehindPageUpdateDelete(table);
		}
		
		createSiteMap();
		createLayoutMaster();
	}
	
	/**
	 * Copies two templates to fixed file names with no placeholder replaced, so the master page is
	 * the same whatever the tables are.
	 */
	private void createLayoutMaster() throws Exception {
		StringBuffer sbAspx = new StringBuffer(readFile("dotnet/layoutMaster.txt"));
		StringBuffer sbCS = new StringBuffer(readFile("dotnet/layoutMaster_codebehind.txt"));
		saveFile("generateFiles/csharp/", "LayoutMaster.Master", sbAspx.toString());
		saveFile("generateFiles/csharp/", "LayoutMaster.Master.cs", sbCS.toString());
	}	
	
	/**
	 * Builds one sitemap entry per table, in getTables order, and splices them all into |PAGES|.
	 * For tables A and B, the A fragment comes before the B fragment. With no tables, |PAGES|
	 * becomes an empty string.
	 */
	private void createSiteMap() throws Exception {
		
		StringBuffer sb = new StringBuffer(readFile("dotnet/web_sitemap.txt"));
		StringBuffer sbPages = new StringBuffer();
		
		for( Table table: getTables() ) {
			// A fresh copy of the template is read for each table because replace fills the buffer
			// in place; reusing one buffer would leave it already filled after the first table.
			StringBuffer sbTable = new StringBuffer(readFile("dotnet/web_sitemap_pages.txt"));
			String newName = Util.getFirstCharUpper(table.getNewName());
			String pageName = Util.getFirstCharLower(table.getNewName());
			replace(sbTable, "|CLASSNAME|", newName);
			replace(sbTable, "|PROPERTYNAME|", pageName);
			sbPages.append(sbTable);
		}
		
		replace(sb, "|PAGES|", sbPages.toString());
		saveFile("generateFiles/csharp/", "web.sitemap", sb.toString());
	}
	
	/**
	 * Precondition: the URL must contain a ':' at or after the host start. If the first ':' comes
	 * before the '//' (idxF < idxI), or there is no ':' at all (idxF is -1), substring throws
	 * StringIndexOutOfBoundsException.
	 */
	private String getHost(String url) {
		int idxI = url.indexOf("//")+2;
		int idxF = url.indexOf(":");
		if( idxI < 0 ) {
			idxI = url.indexOf("@");
		}
		// Takes the text between "//" and the first ":" as the host name. If the URL has no "//",
		// indexOf returns -1 and adding 2 gives 1, so the "@" fallback above never runs, because
		// idxI is never negative after the +2.
		return url.substring(idxI, idxF);
	}
	
	/**
	 * The folder uses table.getNewName() as given, while the file name uses its first-char-upper
	 * form followed by ConsultGWT.aspx. Only |CLASSNAME| is filled in this template.
	 */
	public void createPageAspxConsultGWT(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("dotnet/gwt_aspx_consult.txt"));
		String newName = Util.getFirstCharUpper(table.getNewName());
		replace(sb, "|CLASSNAME|", newName);
		saveFile("generateFiles/csharp/aspx/" + table.getNewName(), newName + "ConsultGWT.aspx", sb.toString());
	}
	
	/**
	 * Same pattern as the GWT consult page, with the update/delete template and file suffix.
	 */
	public void createPageAspxUpdateDeleteGWT(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("dotnet/gwt_aspx_updatedelete.txt"));
		String newName = Util.getFirstCharUpper(table.getNewName());
		replace(sb, "|CLASSNAME|", newName);
		saveFile("generateFiles/csharp/aspx/" + table.getNewName(), newName + "UpdateDeleteGWT.aspx", sb.toString());
	}	

	/**
	 * Same pattern as the GWT consult page, with the insert template and file suffix.
	 */
	public void createPageAspxInsertGWT(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("dotnet/gwt_aspx_insert.txt"));
		String newName = Util.getFirstCharUpper(table.getNewName());
		replace(sb, "|CLASSNAME|", newName);
		saveFile("generateFiles/csharp/aspx/" + table.getNewName(), newName + "InsertGWT.aspx", sb.toString());
	}	
	
	/**
	 * Adds one fragment for every field, keys included, in table.getFields order. |CLASSNAME| and
	 * |PROPERTYNAME| are replaced before |FIELDS| is spliced in, so those tokens inside a field
	 * fragment are not touched by these two calls.
	 */
	public void createClassCodeBehindConsultGWT(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("dotnet/aspx_codebehind_consult_gwt.txt"));
		String newName = Util.getFirstCharUpper(table.getNewName());
		replace(sb, "|CLASSNAME|", newName);
		replace(sb, "|PROPERTYNAME|", table.getNewName());

		// FIELDS
		StringBuffer sbCampos = new StringBuffer();
		// Each field gets a freshly read fragment. |FIELD_NAME| takes the raw new name and
		// |FIELD_PROPERTY| its first-char-upper form.
		for( Field field: table.getFields() ) {
			StringBuffer sbCampo = new StringBuffer(readFile("dotnet/gwt_campos_consult.txt"));
			replace(sbCampo, "|FIELD_NAME|", field.getNewName());
			replace(sbCampo, "|FIELD_PROPERTY|", Util.getFirstCharUpper(field.getNewName()));

			sbCampos.append(sbCampo.toString());
		}
		replace(sb, "|FIELDS|", sbCampos.toString());
		
		saveFile("generateFiles/csharp/aspx/" + table.getNewName(), newName + "ConsultGWT.aspx.cs", sb.toString());
	}
	
	/**
	 * Sorts fields into three buffers. Key fields are filled into both the |FIELDS| fragment and
	 * the |FIELDSPK| fragment, each with a C# conversion call. Non-key fields become |FIELDSFIND|
	 * fragments with no conversion. |CLASSNAME| and |PROPERTYNAME| are replaced after the three
	 * blocks are spliced in, so those tokens inside the fragments are filled as well.
	 */
	public void createClassCodeBehindPageConsult(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("dotnet/aspx_codebehind_page_consult.txt"));
		String newName = Util.getFirstCharUpper(table.getNewName());

		// FIELDS
		StringBuffer sbCampos = new StringBuffer("");
		StringBuffer sbCamposPK = new StringBuffer("");
		StringBuffer sbCamposFind = new StringBuffer("");
		
		for( Field field: table.getFields() ) {
			if( field.isPk() ) {
				StringBuffer sbCampo = new StringBuffer(readFile("dotnet/aspx_campos_consult.txt"));
				StringBuffer sbCampoPK = new StringBuffer(readFile("dotnet/aspx_codebehind_componentes_objeto_key.txt"));
				
				replace(sbCampo, "|FIELD_NAME|", field.getNewName());
				replace(sbCampo, "|FIELD_PROPERTY|", Util.getFirstCharUpper(field.getNewName()));

				replace(sbCampoPK, "|FIELD_NAME|", field.getNewName());
				replace(sbCampoPK, "|FIELD_PROPERTY|", Util.getFirstCharUpper(field.getNewName()));
				
				if( "int".equals(field.getTipo()) ) {
					replace(sbCampo, "|FIELD_TYPE|", "Convert.ToInt32");
					replace(sbCampoPK, "|FIELD_TYPE|", "Convert.ToInt32");
				} else if( "long".equals(field.getTipo())  ) {
					replace(sbCampo, "|FIELD_TYPE|", "Convert.ToInt64");
					replace(sbCampoPK, "|FIELD_TYPE|", "Convert.ToInt64");
				} else if( "float".equals(field.getTipo())  ) {
					replace(sbCampo, "|FIELD_TYPE|", "float.Parse");
					replace(sbCampoPK, "|FIELD_TYPE|", "float.Parse");
				} else if( "double".equals(field.getTipo())  ) {
					replace(sbCampo, "|FIELD_TYPE|", "Convert.ToDouble");
					replace(sbCampoPK, "|FIELD_TYPE|", "Convert.ToDouble");
				} else if( "java.util.Date".equals(field.getTipo()) || "java.sql.Timestamp".equals(field.getTipo())  ) {
					replace(sbCampo, "|FIELD_TYPE|", "DateTime.Parse");
					replace(sbCampoPK, "|FIELD_TYPE|", "DateTime.Parse");
				} else {
					replace(sbCampo, "|FIELD_TYPE|", "");
					replace(sbCampoPK, "|FIELD_TYPE|", "");
				}
				
				sbCampos.append(sbCampo.toString());
				sbCamposPK.append(sbCampoPK.toString());
			} else {
				// Non-key fields only need name and property here; no |FIELD_TYPE| is filled in
				// the find fragment.
				StringBuffer sbCampoFind = new StringBuffer(readFile("dotnet/aspx_codebehind_page_consult_find.txt"));
				replace(sbCampoFind, "|FIELD_NAME|", field.getNewName());
				replace(sbCampoFind, "|FIELD_PROPERTY|", Util.getFirstCharUpper(field.getNewName()));
				sbCamposFind.append(sbCampoFind);
			}
		}
		
		replace(sb, "|FIELDS|", sbCampos.toString());
		replace(sb, "|FIELDSPK|", sbCamposPK.toString());
		replace(sb, "|FIELDSFIND|", sbCamposFind.toString());
		replace(sb, "|CLASSNAME|", newName);
		replace(sb, "|PROPERTYNAME|", table.getNewName());
		
		saveFile("generateFiles/csharp/aspx/" + table.getNewName(), "Form" + newName + "Consult.aspx.cs", sb.toString());
	}

	/**
	 * Only non-key fields are emitted, so the generated insert code never assigns key properties.
	 * The type mapping is the same as in the consult code-behind. |CLASSNAME| and |PROPERTYNAME|
	 * are replaced after |FIELDS|, so they reach the fragments too.
	 */
	public void createClassCodeBehindPageInsert(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("dotnet/aspx_codebehind_page_insert.txt"));
		String newName = Util.getFirstCharUpper(table.getNewName());

		// FIELDS
		StringBuffer sbCampos = new StringBuffer("");
		for( Field field: table.getFields() ) {
			if( !field.isPk() ) {
				StringBuffer sbCampo = new StringBuffer(readFile("dotnet/aspx_codebehind_componentes_objeto.txt"));
				replace(sbCampo, "|FIELD_NAME|", field.getNewName());
				replace(sbCampo, "|FIELD_PROPERTY|", Util.getFirstCharUpper(field.getNewName()));
				// Non-key fields are TextBoxes, read through Text as on the update page.
				replace(sbCampo, "|PROPERTY|", "Text");
				
				// Same Java-to-C# conversion mapping as the consult page; unknown or null types
				// get an empty conversion.
				if( "int".equals(field.getTipo()) ) {
					replace(sbCampo, "|FIELD_TYPE|", "Convert.ToInt32");
				} else if( "long".equals(field.getTipo())  ) {
					replace(sbCampo, "|FIELD_TYPE|", "Convert.ToInt64");
				} else if( "float".equals(field.getTipo())  ) {
					replace(sbCampo, "|FIELD_TYPE|", "float.Parse");
				} else if( "double".equals(field.getTipo())  ) {
					replace(sbCampo, "|FIELD_TYPE|", "Convert.ToDouble");
				}  else if( "java.util.Date".equals(field.getTipo()) || "java.sql.Timestamp".equals(field.getTipo())  ) {
					replace(sbCampo, "|FIELD_TYPE|", "DateTime.Parse");
				} else {
					replace(sbCampo, "|FIELD_TYPE|", "");
				}
				sbCampos.append(sbCampo.toString());				
			}
		}
		
		replace(sb, "|FIELDS|", sbCampos.toString());
		replace(sb, "|CLASSNAME|", newName);
		replace(sb, "|PROPERTYNAME|", table.getNewName());

		saveFile("generateFiles/csharp/aspx/" + table.getNewName(), "Form" + newName + "Insert.aspx.cs", sb.toString());
	}	

	/**
	 * Every field adds an object-to-component fragment to |FIELDS_OBJ_COMP|. Non-key fields go to
	 * |FIELDS| read through Text. Key fields go to |FIELDSPK| read through Value, each numbered
	 * through |CONT|. The save buffer is rebuilt at each key field rather than appended to. Only
	 * the fragment filled for the last key field reaches |FIELDSPKSAVE|, and a table with no key
	 * leaves it empty.
	 */
	public void createClassCodeBehindPageUpdateDelete(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("dotnet/aspx_codebehind_page_updatedelete.txt"));
		String newName = Util.getFirstCharUpper(table.getNewName());

		// FIELDS
		StringBuffer sbCampos = new StringBuffer("");
		StringBuffer sbCamposObjTOComps = new StringBuffer("");
		StringBuffer sbCamposPK = new StringBuffer("");
		StringBuffer sbCamposPKSave = new StringBuffer();
		int contPK = 0;
		
		for( Field field: table.getFields() ) {
			StringBuffer sbCampo = null;
			// This fragment receives name, property and component property, but no |FIELD_TYPE|.
			StringBuffer sbCampoObjToComp = new StringBuffer(readFile("dotnet/aspx_codebehind_objeto_componentes.txt"));
			
			// Value matches the HiddenField that createAspxPageUpdateDelete renders for key
			// fields. Text matches the TextBox used for the other fields.
			String property = "Text";
			if( !field.isPk() ) {
				sbCampo = new StringBuffer(readFile("dotnet/aspx_codebehind_componentes_objeto.txt"));
			} else {
				sbCampo = new StringBuffer(readFile("dotnet/aspx_codebehind_componentes_objeto_pk.txt"));
				sbCamposPKSave = new StringBuffer(readFile("dotnet/aspx_codebehind_componentes_objeto_save.txt"));
				property = "Value";
			}
			
			replace(sbCampo, "|FIELD_NAME|", field.getNewName());
			replace(sbCampo, "|FIELD_PROPERTY|", Util.getFirstCharUpper(field.getNewName()));
			replace(sbCampo, "|PROPERTY|", property);
			
			replace(sbCampoObjToComp, "|FIELD_NAME|", field.getNewName());
			replace(sbCampoObjToComp, "|FIELD_PROPERTY|", Util.getFirstCharUpper(field.getNewName()));
			replace(sbCampoObjToComp, "|PROPERTY|", property);
			
			// Before the first key field this buffer is empty, so these replacements change
			// nothing.
			replace(sbCamposPKSave, "|FIELD_NAME|", field.getNewName());
			replace(sbCamposPKSave, "|FIELD_PROPERTY|", Util.getFirstCharUpper(field.getNewName()));
			replace(sbCamposPKSave, "|PROPERTY|", property);
			
			if( "int".equals(field.getTipo()) ) {
				replace(sbCampo, "|FIELD_TYPE|", "Convert.ToInt32");
				replace(sbCamposPKSave, "|FIELD_TYPE|", "Convert.ToInt32");				
			} else if( "long".equals(field.getTipo())  ) {
				replace(sbCampo, "|FIELD_TYPE|", "Convert.ToInt64");
				replace(sbCamposPKSave, "|FIELD_TYPE|", "Convert.ToInt64");
			} else if( "float".equals(field.getTipo())  ) {
				replace(sbCampo, "|FIELD_TYPE|", "float.Parse");
				replace(sbCamposPKSave, "|FIELD_TYPE|", "float.Parse");
			} else if( "double".equals(field.getTipo())  ) {
				replace(sbCampo, "|FIELD_TYPE|", "Convert.ToDouble");
				replace(sbCamposPKSave, "|FIELD_TYPE|", "Convert.ToDouble");
			}  else if( "java.util.Date".equals(field.getTipo()) || "java.sql.Timestamp".equals(field.getTipo())  ) {
				replace(sbCampo, "|FIELD_TYPE|", "DateTime.Parse");
				replace(sbCamposPKSave, "|FIELD_TYPE|", "DateTime.Parse");
			} else {
				replace(sbCampo, "|FIELD_TYPE|", "");
				replace(sbCamposPKSave, "|FIELD_TYPE|", "");
			}

			if( !field.isPk() ) {
				sbCampos.append(sbCampo.toString());				
			} else {
				// Numbers key fields in the order they appear. With keys a and b, a gets |CONT| 0
				// and b gets 1; contPK + "" turns the int into its decimal text.
				replace(sbCampo, "|CONT|", contPK + "");
				sbCamposPK.append(sbCampo.toString());				
				contPK++;
			}
			
			// Appended for every field, key or not, so this block lists all columns in field
			// order.
			sbCamposObjTOComps.append(sbCampoObjToComp);
		}
		
		// The field blocks go in first, and the class and property names are filled last, so
		// tokens of those names inside fragments are also filled.
		replace(sb, "|FIELDSPK|", sbCamposPK.toString());
		replace(sb, "|FIELDSPKSAVE|", sbCamposPKSave.toString());
		replace(sb, "|FIELDS|", sbCampos.toString());
		replace(sb, "|FIELDS_OBJ_COMP|", sbCamposObjTOComps.toString());
		replace(sb, "|CLASSNAME|", newName);
		replace(sb, "|PROPERTYNAME|", table.getNewName());

		saveFile("generateFiles/csharp/aspx/" + table.getNewName(), "Form" + newName + "UpdateDelete.aspx.cs", sb.toString());
	}		
	
	/**
	 * Fills only the class and property names; the designer file gets no per-field content.
	 */
	public void createClassDesignPageConsult(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("dotnet/aspx_designer_page_consult.txt"));
		String newName = Util.getFirstCharUpper(table.getNewName());
		replace(sb, "|CLASSNAME|", newName);
		replace(sb, "|PROPERTYNAME|", table.getNewName());

		saveFile("generateFiles/csharp/aspx/" + table.getNewName(), "Form" + newName + "Consult.designer.cs", sb.toString());
	}
	
	/**
	 * Emits one column fragment per field, keys included. The page-level names are filled before
	 * |FIELDS| is inserted, so fragments get only their own |FIELD_NAME| and |FIELD_PROPERTY|.
	 */
	public void createAspxPageConsult(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("dotnet/aspx_page_consult.txt"));
		String newName = Util.getFirstCharUpper(table.getNewName());
		replace(sb, "|CLASSNAME|", newName);
		replace(sb, "|PROPERTYNAME|", table.getNewName());
		
		StringBuffer sbCampos = new StringBuffer();
		for( Field field: table.getFields() ) {
			StringBuffer sbCampo = new StringBuffer(readFile("dotnet/aspx_page_consult_campos.txt"));
			replace(sbCampo, "|FIELD_NAME|", field.getNewName());
			replace(sbCampo, "|FIELD_PROPERTY|", Util.getFirstCharUpper(field.getNewName()));

			sbCampos.append(sbCampo.toString());
		}		
		replace(sb, "|FIELDS|", sbCampos.toString());
		saveFile("generateFiles/csharp/aspx/" + table.getNewName(), "Form" + newName + "Consult.aspx", sb.toString());
	}
	
	/**
	 * Only non-key fields get an input. Each one is a TextBox with fixed attributes MaxLength 80
	 * and width 300px, whatever the field type.
	 */
	public void createAspxPageInsert(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("dotnet/aspx_page_insert.txt"));
		String newName = Util.getFirstCharUpper(table.getNewName());
		replace(sb, "|CLASSNAME|", newName);
		replace(sb, "|PROPERTYNAME|", table.getNewName());
		
		StringBuffer sbCampos = new StringBuffer();
		for( Field field: table.getFields() ) {
			if( !field.isPk() ) {
				StringBuffer sbCampo = new StringBuffer(readFile("dotnet/aspx_campos_insert.txt"));
				replace(sbCampo, "|FIELD_NAME|", field.getNewName());
				replace(sbCampo, "|FIELD_PROPERTY|", Util.getFirstCharUpper(field.getNewName()));
				replace(sbCampo, "|COMPONENT|", "TextBox");
				replace(sbCampo, "|PROPERTIES|", "MaxLength=\"80\" Width=\"300px\"");
				sbCampos.append(sbCampo.toString());	
			}
		}		
		replace(sb, "|FIELDS|", sbCampos.toString());
		saveFile("generateFiles/csharp/aspx/" + table.getNewName(), "Form" + newName + "Insert.aspx", sb.toString());
	}
	
	/**
	 * Uses the same fragment template as the insert page but covers every field. Non-key fields
	 * are TextBoxes. Key fields are HiddenFields with no extra properties, whose Value property
	 * the update/delete code-behind reads.
	 */
	public void createAspxPageUpdateDelete(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("dotnet/aspx_page_updatedelete.txt"));
		String newName = Util.getFirstCharUpper(table.getNewName());
		replace(sb, "|CLASSNAME|", newName);
		replace(sb, "|PROPERTYNAME|", table.getNewName());
		
		StringBuffer sbCampos = new StringBuffer();
		for( Field field: table.getFields() ) {
			if( !field.isPk() ) {
				StringBuffer sbCampo = new StringBuffer(readFile("dotnet/aspx_campos_insert.txt"));
				replace(sbCampo, "|FIELD_NAME|", field.getNewName());
				replace(sbCampo, "|FIELD_PROPERTY|", Util.getFirstCharUpper(field.getNewName()));
				replace(sbCampo, "|COMPONENT|", "TextBox");
				replace(sbCampo, "|PROPERTIES|", "MaxLength=\"80\" Width=\"300px\"");
				sbCampos.append(sbCampo.toString());				
			} else {
				StringBuffer sbCampo = new StringBuffer(readFile("dotnet/aspx_campos_insert.txt"));
				replace(sbCampo, "|FIELD_NAME|", field.getNewName());
				replace(sbCampo, "|FIELD_PROPERTY|", Util.getFirstCharUpper(field.getNewName()));
				replace(sbCampo, "|COMPONENT|", "HiddenField");				
				replace(sbCampo, "|PROPERTIES|", "");
				sbCampos.append(sbCampo.toString());					
			}
		}		
		replace(sb, "|FIELDS|", sbCampos.toString());
		saveFile("generateFiles/csharp/aspx/" + table.getNewName(), "Form" + newName + "UpdateDelete.aspx", sb.toString());
	}	
	
	/**
	 * Uses an index loop so the last field can be recognised. With three fields, the first two get
	 * "," for |VIRGULA| and the third gets "", giving a comma-separated list with no trailing
	 * comma. A single field gets no comma, and no fields leave |FIELDS| empty.
	 */
	public void createClassCodeBehindUpdateDeleteGWT(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("dotnet/aspx_codebehind_updatedelete_gwt.txt"));
		String newName = Util.getFirstCharUpper(table.getNewName());

		// FIELDS
		StringBuffer sbCampos = new StringBuffer();
		for( int i=0; i<table.getFields().size(); i++ ) {
			Field field = table.getFields().get(i);
			StringBuffer sbCampo = new StringBuffer(readFile("dotnet/gwt_campos_updatedelete.txt"));
			replace(sbCampo, "|FIELD_NAME|", field.getNewName());
			replace(sbCampo, "|FIELD_PROPERTY|", Util.getFirstCharUpper(field.getNewName()));

			if( i<table.getFields().size() - 1 ) {
				replace(sbCampo, "|VIRGULA|", ",");
			} else {
				replace(sbCampo, "|VIRGULA|", "");
			}
			
			sbCampos.append(sbCampo.toString());
		}
		replace(sb, "|FIELDS|", sbCampos.toString());
		replace(sb, "|CLASSNAME|", newName);
		replace(sb, "|PROPERTYNAME|", table.getNewName());
		
		saveFile("generateFiles/csharp/aspx/" + table.getNewName(), newName + "UpdateDeleteGWT.aspx.cs", sb.toString());
	}
	
	/**
	 * Has no per-field content; only the class and property names are filled.
	 */
	public void createClassCodeBehindInsertGWT(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("dotnet/aspx_codebehind_insert_gwt.txt"));
		String newName = Util.getFirstCharUpper(table.getNewName());
		replace(sb, "|CLASSNAME|", newName);
		replace(sb, "|PROPERTYNAME|", table.getNewName());
		saveFile("generateFiles/csharp/aspx/" + table.getNewName(), newName + "InsertGWT.aspx.cs", sb.toString());
	}	

	/**
	 * Fills the package, the class name, the transfer type and parameter (first-char-upper and
	 * first-char-lower new name plus T), and the DAO type and variable (plus DAO). The package
	 * goes only into the text, and the file is named newName + BL.cs.
	 */
	@Override
	public void createClassBusiness(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("dotnet/classbl.txt"));
		replace(sb, "|PACKAGE|", table.getPackages());

		// CLASSNAME
		String newName = Util.getFirstCharUpper(table.getNewName());
		replace(sb, "|CLASSNAME|", newName);

		// CLASST
		String classT = Util.getFirstCharUpper(table.getNewName()) + "T";
		String parameterT = Util.getFirstCharLower(table.getNewName()) + "T";
		replace(sb, "|CLASST|", classT);
		replace(sb, "|PARAMETERT|", parameterT);

		// CLASSDAO
		String typeName = Util.getFirstCharUpper(newName) + "DAO";
		String varDAO = Util.getFirstCharLower(newName) + "DAO";
		replace(sb, "|TYPEDAO|", typeName);
		replace(sb, "|VARDAO|", varDAO);

		// create
		// The output always goes to the fixed bl folder.
		saveFile("generateFiles/csharp//bl", newName + "BL.cs", sb.toString());
	}

	/**
	 * Builds one SystemBusinessBase class for all tables. It contains the database factory name,
	 * the username and password, and one DAO-method and one find-method fragment per table, in
	 * list order. tables.get(0) throws IndexOutOfBoundsException on an empty list.
	 */
	@Override
	public void createClassBusinessBase(List<Table> tables) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("dotnet/businesslogicbase.txt"));
		Table table = tables.get(0);
		
		// CLASSNAME
		String newName = "SystemBusinessBase";
		replace(sb, "|CLASSNAME|", newName);
		
		// CONFIGURACAO DO BANCO
		String typeSGBD = "";
		
		// A getTypeDao value that matches none of the four DAOFactory constants leaves typeSGBD as
		// "", so |FACTORY| becomes empty.
		switch( super.getDb().getTypeDao() ) {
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

		// The username and password from getDb are written verbatim into the generated class text.
		replace(sb, "|USER|", super.getDb().getUsername());
		replace(sb, "|PASS|", super.getDb().getPassword());

		// CreateMethods
		StringBuffer sbMethodsDao = new StringBuffer();
		StringBuffer sbMethodsFind = new StringBuffer();
		// Both fragments are read fresh for each table, then appended to their own buffers, so the
		// DAO methods and find methods come out as two separate blocks, each in table order.
		for (Table currentTable : tables) {
			StringBuffer sbMethod = new StringBuffer(readFile("dotnet/methodsdao.txt"));
			replace(sbMethod, "|CLASSDAO|", Util.getFirstCharUpper(currentTable.getNewName()));

			StringBuffer sbMethodFind = new StringBuffer(readFile("dotnet/methodsfind.txt"));
			replace(sbMethodFind, "|CLASSNAME|", Util.getFirstCharUpper(currentTable.getNewName()));
			replace(sbMethodFind, "|VAR|", Util.getFirstCharLower(currentTable.getNewName()));

			sbMethodsDao.append(sbMethod);
			sbMethodsFind.append(sbMethodFind);
		}
		replace(sb, "|METHODSDAO|", sbMethodsDao.toString());
		replace(sb, "|METHODSFIND|", sbMethodsFind.toString());

		// create
		String pack = table.getPackages();
		pack = pack.replace('.', '/');
		saveFile("generateFiles/csharp//bl", newName + ".cs", sb.toString());
	}

	/**
	 * Writes a SQL script: one sis_sistema row that uses the project name as both name and
	 * description with status 'A', followed by three ope_operacao rows per table for consult,
	 * insert and update/delete. Each row keeps a literal ? for sis_nr_id, and names are
	 * concatenated into the SQL text as they are.
	 */
	public void createInsertsPortal() throws Exception {
		StringBuffer sb = new StringBuffer();
		// SIS_SISTEMA
		sb.append("insert into portal.sis_sistema (sis_tx_nome, sis_tx_descricao, sis_tx_status) values (")
				.append("'").append(getProjeto()).append("', ").append("'").append(getProjeto()).append("',")
				.append("'A');\n\n");

		// OPE_OPERACAO
		for (Table table : getTables()) {
			// For a table with new name t and package p, this row reads 'Consultar t', URL
			// 'tConsult.jsp', description 't' and class 'p.jb.' plus the first-char-upper name
			// plus 'ConsultJB'.
			sb.append(
					"insert into portal.ope_operacao (sis_nr_id, ope_tx_nome, ope_tx_status, ope_tx_url, ope_tx_descricao, ope_tx_classe) values (")
					.append("?,").append("'Consultar ").append(table.getNewName()).append("',").append("'A', ")
					.append("'").append(table.getNewName()).append("Consult.jsp',").append("'")
					.append(table.getNewName()).append("',").append("'").append(table.getPackages()).append(".jb.")
					.append(Util.getFirstCharUpper(table.getNewName())).append("ConsultJB');\n");
			sb.append(
					"insert into portal.ope_operacao (sis_nr_id, ope_tx_nome, ope_tx_status, ope_tx_url, ope_tx_descricao, ope_tx_classe) values (")
					.append("?,").append("'Cadastrar ").append(table.getNewName()).append("',").append("'A', ")
					.append("'").append(table.getNewName()).append("Insert.jsp',").append("'")
					.append(table.getNewName()).append("',").append("'").append(table.getPackages()).append(".jb.")
					.append(Util.getFirstCharUpper(table.getNewName())).append("InsertJB');\n");
			sb.append(
					"insert into portal.ope_operacao (sis_nr_id, ope_tx_nome, ope_tx_status, ope_tx_url, ope_tx_descricao, ope_tx_classe) values (")
					.append("?,").append("'Alterar ou Excluir ").append(table.getNewName()).append("',")
					.append("'A', ").append("'").append(table.getNewName()).append("UpdateDelete.jsp',").append("'")
					.append(table.getNewName()).append("',").append("'").append(table.getPackages()).append(".jb.")
					.append(Util.getFirstCharUpper(table.getNewName())).append("UpdateDeleteJB');\n");
		}

		saveFile("generateFiles/script/", getProjeto() + ".sql", sb.toString());
	}

	/**
	 * Builds the Java SystemBase class from portal/systembase.txt. It takes the package from the
	 * first table and also fills |URL|. The output path turns the package dots into folders:
	 * package a.b is written to generateFiles/java/a/b/jb/SystemBase.java.
	 */
	@Override
	public void createClassSystemBase(List<Table> tables) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("portal/systembase.txt"));
		Table table = tables.get(0);
		replace(sb, "|PACKAGE|", table.getPackages());

		// CLASSNAME
		String newName = "SystemBase";
		replace(sb, "|CLASSNAME|", newName);
		
		// CONFIGURACAO DO BANCO
		String typeSGBD = "";
		
		// Unlike the .NET business base, this mapping has no Oracle case, so ORACLE leaves
		// |FACTORY| empty.
		switch( super.getDb().getTypeDao() ) {
			case DAOFactory.POSTGRESQL:
				typeSGBD = "POSTGRESQL"; 
				break;
			case DAOFactory.SQLSERVER:
				typeSGBD = "SQLSERVER"; 
				break;
			case DAOFactory.MYSQL:
				typeSGBD = "MYSQL"; 
				break;				
		}
		replace(sb, "|FACTORY|", typeSGBD);

		replace(sb, "|URL|", super.getDb().getUrl());
		replace(sb, "|USER|", super.getDb().getUsername());
		replace(sb, "|PASS|", super.getDb().getPassword());

		// CreateMethods
		StringBuffer sbMethodsDao = new StringBuffer();
		StringBuffer sbMethodsFind = new StringBuffer();
		for (Table currentTable : tables) {
			// These fragment paths have no folder prefix, unlike the dotnet/ versions used by
			// createClassBusinessBase.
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

		// create
		String pack = table.getPackages();
		pack = pack.replace('.', '/');
		saveFile("generateFiles/java/" + pack + "/jb", newName + ".java", sb.toString());
	}

	/**
	 * Builds a consult JSP with one header cell and one data cell per field. Each cell comes from
	 * a copy of a model template read once. Key fields form a query string that every data cell
	 * links with. Cell content depends on the type: Timestamp and Date are formatted, byte[]
	 * becomes an image link, and anything else is printed through c:out.
	 */
	private void createJSPConsult(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("portal/jsp_consult.txt"));

		// ID
		String newName = table.getNewName();
		replace(sb, "|ID|", newName + "JB");

		// CLASSNAME
		replace(sb, "|CLASSNAME|",
				table.getPackages() + ".jb." + Util.getFirstCharUpper(newName) + "ConsultJB");

		// PAGENAME
		replace(sb, "|PAGENAME|", newName);
		replace(sb, "|PROJETO|", getProjeto());

		// COLUMNS
		StringBuffer sbModelHead = new StringBuffer(readFile("portal/columnshead.txt"));
		StringBuffer sbModelData = new StringBuffer(readFile("portal/columnsdata.txt"));
		List<Field> fields = table.getFields();
		StringBuffer sbAcumulateHead = new StringBuffer();
		StringBuffer sbAcumulateData = new StringBuffer();

		Field fieldId = null;
		String fieldsPK = "";
		// For a table t with keys a and b, fieldsPK becomes tT.a=${item.a}&tT.b=${item.b}& with a
		// trailing ampersand. fieldId is left holding the last key field.
		for (Field field : fields) {
			if (field.isPk()) {
				fieldId = field;
				fieldsPK += table.getNewName() + "T." + field.getNewName() + "=${item." + field.getNewName() + "}&";
			}
		}
		replace(sb, "|FIELDSPK|", fieldsPK);
		String page = Util.getFirstCharLower(table.getNewName()) + "UpdateDelete.jsp";
		// The original table name, not the new name, is what |OBJECTVALUE| receives.
		String objectValue = table.getName();

		for (Field field : fields) {
			String fieldLabel = Util.getFirstCharUpper(field.getNewName());

			// Copies are taken from the model strings so that each field starts from unfilled
			// placeholders.
			StringBuffer sbTempHead = new StringBuffer(sbModelHead.toString());
			replace(sbTempHead, "|FIELDLABEL|", fieldLabel);

			String fieldName = field.getNewName();

			StringBuffer sbTempData = new StringBuffer(sbModelData.toString());
			String fieldIdName = "";
			String fieldIdValue = "";
			// Without a key field, fieldId stays null, and |FIELDID| and |FIELDIDVALUE| are set to
			// empty strings.
			if (fieldId != null) {
				fieldIdName = table.getNewName() + "T." + fieldId.getNewName();
				fieldIdValue = fieldId.getNewName();
			}
			replace(sbTempData, "|FIELDLABEL|", fieldLabel);
			replace(sbTempData, "|FIELDSPK|", fieldsPK);
			replace(sbTempData, "|FIELDID|", fieldIdName);
			replace(sbTempData, "|FIELDIDVALUE|", fieldIdValue);

			if ("java.sql.Timestamp".equals(field.getTipo())) {
				String fmt = "<fmt:formatDate value=\"${item." + fieldName + "}\" pattern=\"dd/MM/yyyy HH:mm\"/>";
				replace(sbTempData, "|FIELDVALUE|", fmt);
			} else if ("java.util.Date".equals(field.getTipo())) {
				String fmt = "<fmt:formatDate value=\"${item." + fieldName + "}\" pattern=\"dd/MM/yyyy\"/>";
				replace(sbTempData, "|FIELDVALUE|", fmt);
			} else if ("byte[]".equals(field.getTipo())) {
				String pk = getFieldsPK(table);
				String img = "<img border=\"0\" src=\"/easyportal/" + getProjeto() + "/" + newName + "/" + page
						+ "?op=downloadImage&" + pk + "\"/>";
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
		// These tokens are filled on the accumulated cells because the same replacements on sb ran
		// before the cells were spliced in and could not reach them.
		replace(sbAcumulateData, "|PAGENAME|", newName);
		replace(sbAcumulateData, "|PROJETO|", getProjeto());

		replace(sb, "|COLUMNHEAD|", sbAcumulateHead.toString());
		replace(sb, "|COLUMNDATA|", sbAcumulateData.toString());

		// SCHEMA
		replace(sb, "|SCHEMA|", table.getSchema());

		// create
		saveFile("generateFiles/web/" + getProjeto() + "/" + table.getSchema() + "/" + newName,
				table.getNewName() + "Consult.jsp", sb.toString());
	}

	/**
	 * The order is template, package, names, transfer type, then the single attribute, then the
	 * DAO and method placeholders. The file goes to the jb folder under the package path, with
	 * ConsultJB.java as suffix.
	 */
	private void createClassJBConsult(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("portal/classjb_consult.txt"));
		replace(sb, "|PACKAGE|", table.getPackages());

		// CLASSNAME
		String newName = Util.getFirstCharUpper(table.getNewName());
		String pageName = Util.getFirstCharLower(table.getNewName());
		replace(sb, "|CLASSNAME|", newName);
		replace(sb, "|PAGENAME|", pageName);

		// CLASST
		String classT = Util.getFirstCharUpper(table.getNewName()) + "T";
		replace(sb, "|CLASST|", classT);

		// FIELDS
		insertAttributeClassJB(sb, table);

		// METHODS
		createMethodsOperation(sb, table);

		// create
		String pack = table.getPackages();
		pack = pack.replace('.', '/');
		saveFile("generateFiles/java/" + pack + "/jb", newName + "ConsultJB.java", sb.toString());
	}

	/**
	 * Same steps as the consult bean, plus lookup lists for tables referenced by foreign keys.
	 */
	private void createClassJBUpdateDelete(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("portal/classjb_updatedelete.txt"));
		replace(sb, "|PACKAGE|", table.getPackages());

		// CLASSNAME
		String newName = Util.getFirstCharUpper(table.getNewName());
		String pageName = Util.getFirstCharLower(table.getNewName());
		replace(sb, "|CLASSNAME|", newName);
		replace(sb, "|PAGENAME|", pageName);

		// CLASST
		String classT = Util.getFirstCharUpper(table.getNewName()) + "T";
		replace(sb, "|CLASST|", classT);

		// FIELDS
		insertAttributeClassJB(sb, table);

		// METHODS
		createMethodsOperation(sb, table);

		// LOOK FOR FOREIGN KEY
		createMetodoLookup(sb, table);		

		// create
		String pack = table.getPackages();
		pack = pack.replace('.', '/');
		saveFile("generateFiles/java/" + pack + "/jb", newName + "UpdateDeleteJB.java", sb.toString());
	}

	/**
	 * Collects the distinct names of tables referenced by foreign-key fields that have a non-null
	 * reference, in first-seen order; indexOf keeps duplicates out. For each name x it generates a
	 * call to consultX in |NOMEMETODOLOOKUP|, a field listx with its getter and setter, and
	 * consultX, which loads the DAO's getAll into listx. If there is no reference, both
	 * placeholders become empty.
	 */
	private void createMetodoLookup(StringBuffer sb, Table table) throws Exception {
		List<String> ref = new Vector<>();
		StringBuffer sbNomeMetodo = new StringBuffer();

		for (Field field : table.getFields()) {
			if (field.isFk()) {
				Table tableRef = field.getTableReference();
				if (tableRef != null) {
					if (ref.indexOf(tableRef.getNewName()) == -1) {
						ref.add(tableRef.getNewName());
					}
				}
			}
		}
		
		StringBuffer sbTemp = new StringBuffer();
		if (ref.size() > 0) {
			for (String tabRef : ref) {
				// Nome do metodo de consulta
				String nomeMetodo = "consult" + Util.getFirstCharUpper(tabRef);
				sbNomeMetodo.append("\n\t\t").append(nomeMetodo).append("();\n");

				// Atributo da lista
				String tipoList = "List<" + Util.getFirstCharUpper(tabRef) + "T>";
				// The list field keeps tabRef as written, so reference x gives listx. insertFields
				// builds the JSP list expression in the same way.
				sbTemp.append("\n\tprivate ").append(tipoList).append(" list").append(tabRef).append(";\n");

				// Metodo getList
				sbTemp.append("\tpublic ").append(tipoList).append(" getList").append(tabRef).append("() {\n")
						.append("\t\treturn list").append(tabRef).append(";\n\t}\n\n");
				sbTemp.append("\t public void setList").append(tabRef).append("(").append(tipoList)
						.append(" list) {\n").append("\t\tthis.list").append(tabRef).append("=list;\n\t}\n");

				// Metodo consult
				sbTemp.append("\tpublic void ").append(nomeMetodo).append("() throws Exception {\n")
						.append("\t\ttry {\n\t\t\t").append(Util.getFirstCharUpper(tabRef)).append("DAO ").append(tabRef)
						.append("DAO = get").append(Util.getFirstCharUpper(tabRef)).append("DAO();\n").append("\t\t\tlist")
						.append(tabRef).append("=").append(tabRef).append("DAO.getAll();\n")
						.append("\t\t} catch(Exception e) {\n\t\t\te.printStackTrace();\n\t\t}\n\t\tfinally {\n\t\t\tclose();\n\t\t}\n\t}\n");
			}
		}

		replace(sb, "|NOMEMETODOLOOKUP|", sbNomeMetodo.toString());
		replace(sb, "|METODOLOOKUP|", sbTemp.toString());
	}

	/**
	 * Same steps as the update/delete bean, but from the insert template and with InsertJB.java as
	 * suffix.
	 */
	private void createClassJBInsert(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("portal/classjb_insert.txt"));
		replace(sb, "|PACKAGE|", table.getPackages());

		// CLASSNAME
		String newName = Util.getFirstCharUpper(table.getNewName());
		String pageName = Util.getFirstCharLower(table.getNewName());
		replace(sb, "|CLASSNAME|", newName);
		replace(sb, "|PAGENAME|", pageName);

		// CLASST
		String classT = Util.getFirstCharUpper(table.getNewName()) + "T";
		replace(sb, "|CLASST|", classT);

		// FIELDS
		insertAttributeClassJB(sb, table);

		// METHODS
		createMethodsOperation(sb, table);

		// LOOK FOR FOREIGN KEY
		createMetodoLookup(sb, table);

		// create
		String pack = table.getPackages();
		pack = pack.replace('.', '/');
		saveFile("generateFiles/java/" + pack + "/jb", newName + "InsertJB.java", sb.toString());
	}

	/**
	 * The DAO variable is the raw new name plus DAO, and the attribute is the raw new name plus T,
	 * while the types use the first-char-upper form. The image download method is inserted before
	 * the DAO and type placeholders are filled.
	 */
	private void createMethodsOperation(StringBuffer sb, Table table) throws Exception {
		String typeName = Util.getFirstCharUpper(table.getNewName()) + "DAO";
		String varDAO = table.getNewName() + "DAO";
		String attributeName = table.getNewName() + "T";
		String typeNameT = Util.getFirstCharUpper(attributeName);

		// METODO DOWNLOAD IMAGE
		insertMetodoDownloadImage(sb, table);

		// METODO add
		// METODO upd
		// METODO del
		replace(sb, "|TYPEDAO|", typeName);
		replace(sb, "|ATTRIBUTENAME|", attributeName);
		replace(sb, "|VARDAO|", varDAO);
		replace(sb, "|ATTRIBUTENAME|", attributeName);
		replace(sb, "|TYPE|", typeNameT);

	}

	private void insertAttributeClassJB(StringBuffer sb, Table table) throws Exception {
		StringBuffer sbModel = new StringBuffer(readFile("portal/attribute.txt"));
		// The generated bean gets a single transfer-object attribute rather than one attribute
		// per field.
		StringBuffer sbAcumulate = new StringBuffer();

		StringBuffer sbTemp = new StringBuffer(sbModel.toString());

		// For a table with new name t, the type is the first-char-upper t plus T and the attribute
		// is tT, the same prefix that the JSP field names use.
		String typeName = Util.getFirstCharUpper(table.getNewName()) + "T";
		String attributeName = table.getNewName() + "T";

		replace(sbTemp, "|TYPE|", typeName);
		replace(sbTemp, "|ATTRIBUTENAME|", attributeName);

		sbAcumulate.append(sbTemp);

		replace(sb, "|FIELDS|", sbAcumulate.toString());
	}

	/**
	 * With upload forms, the form gets a multipart enctype. Otherwise |FORMTYPE| becomes a single
	 * space. insertFields is called with isInsert false, so generated-id fields stay on the page.
	 */
	private void createJSPUpdateDelete(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("portal/jsp_updatedelete.txt"));

		// ID
		String newName = table.getNewName();
		replace(sb, "|ID|", newName + "JB");

		// CLASSNAME
		replace(sb, "|CLASSNAME|",
				table.getPackages() + ".jb." + Util.getFirstCharUpper(newName) + "UpdateDeleteJB");

		// PAGENAME
		replace(sb, "|PAGENAME|", newName);
		replace(sb, "|PROJETO|", getProjeto());

		// FORM TYPE
		if (isIsFormUpload()) {
			replace(sb, "|FORMTYPE|", "enctype=\"multipart/form-data\"");
		} else {
			replace(sb, "|FORMTYPE|", " ");
		}

		// FIELDS
		insertFields(sb, table, false);

		// SCHEMA
		replace(sb, "|SCHEMA|", table.getSchema());

		// create
		saveFile("generateFiles/web/" + getProjeto() + "/" + table.getSchema() + "/" + newName,
				table.getNewName() + "UpdateDelete.jsp", sb.toString());

	}

	/**
	 * Same as the update/delete JSP except for the bean class and file name. It passes isInsert
	 * true, so generated-id fields are left off the insert form.
	 */
	private void createJSPInsert(Table table) throws Exception {
		StringBuffer sb = new StringBuffer(readFile("portal/jsp_insert.txt"));

		// ID
		String newName = table.getNewName();
		replace(sb, "|ID|", newName + "JB");

		// CLASSNAME
		replace(sb, "|CLASSNAME|",
				table.getPackages() + ".jb." + Util.getFirstCharUpper(newName) + "InsertJB");

		// PAGENAME
		replace(sb, "|PAGENAME|", newName);
		replace(sb, "|PROJETO|", getProjeto());

		// FORMTYPE
		if (isIsFormUpload()) {
			replace(sb, "|FORMTYPE|", "enctype=\"multipart/form-data\"");
		} else {
			replace(sb, "|FORMTYPE|", " ");
		}

		// FIELDS
		insertFields(sb, table, true);

		// SCHEMA
		replace(sb, "|SCHEMA|", table.getSchema());

		// create
		saveFile("generateFiles/web/" + getProjeto() + "/" + table.getSchema() + "/" + newName,
				table.getNewName() + "Insert.jsp", sb.toString());
	}

	/**
	 * Insere os campos no jsp
	 * 
	 * @param sb
	 * @param table
	 * @param isInsert
	 * @throws Exception
	 */
	private void insertFields(StringBuffer sb, Table table, boolean isInsert) throws Exception {
		// Both models are read once. Each field works on copies, so one field's replacements never
		// leak into the next.
		StringBuffer sbModel = new StringBuffer(readFile("portal/field.txt"));
		StringBuffer sbComboOriginal = new StringBuffer(readFile("portal/fieldlookup.txt"));
		List<Field> fields = table.getFields();
		String page = Util.getFirstCharLower(table.getNewName()) + "UpdateDelete.jsp";
		StringBuffer sbAcumulate = new StringBuffer();
		for (Field field : fields) {
			// The combo copy is made before the skip check, so it is also created for fields that
			// are skipped.
			StringBuffer sbCombo = new StringBuffer(sbComboOriginal.toString());

			// Fields flagged as generated ids are dropped only on insert; the update/delete page
			// keeps them.
			if (field.isGenerateId() && isInsert) {
				continue;
			}

			StringBuffer sbTemp = new StringBuffer(sbModel.toString());
			// Field names are bound as <newName>T.<field>, matching the attribute name that
			// insertAttributeClassJB declares.
			String fieldName = table.getNewName() + "T." + field.getNewName();
			replace(sbTemp, "|FIELDLABEL|", field.getNewName());
			replace(sbTemp, "|FIELDNAME|", fieldName);

			String typeInput = "text";
			String img = "";
			if ("java.sql.Timestamp".equals(field.getTipo())) {
				String fmt = "<fmt:formatDate value=\"${" + table.getNewName() + "JB." + fieldName
						+ "}\" pattern=\"dd/MM/yyyy HH:mm\"/>";
				replace(sbTemp, "|FIELDVALUE|", fmt);
			} else if ("java.util.Date".equals(field.getTipo())) {
				String fmt = "<fmt:formatDate value=\"${" + table.getNewName() + "JB." + fieldName
						+ "}\" pattern=\"dd/MM/yyyy\"/>";
				replace(sbTemp, "|FIELDVALUE|", fmt);
			} else if ("byte[]".equals(field.getTipo())) {
				// A byte[] field becomes a file input with an empty value, plus an image tag that
				// points to the update/delete page with op=downloadImage and the key query from
				// getFieldsPKTable.
				typeInput = "file";
				String pk = getFieldsPKTable(table);
				img = "<img border=\"0\" src=\"" + page + "?op=downloadImage&" + pk + "\"/>";
				replace(sbTemp, "|FIELDVALUE|", "");
			} else if (field.isFk() && field.getTableReference() != null) {
				replace(sbCombo, "|FIELDLABEL|", field.getNewName());
				replace(sbCombo, "|FIELDNAME|", fieldName);
				replace(sbCombo, "|LIST|",
						table.getNewName() + "JB.list" + field.getTableReference().getNewName());
				replace(sbCombo, "|FIELDVALUE|", field.getNewName());
				sbTemp = sbCombo;
			} else {
				String value = "${" + table.getNewName() + "JB." + fieldName + "}";
				replace(sbTemp, "|FIELDVALUE|", value);
			}
			// These run after the branch, so they also fill the combo template when it has been
			// swapped in. typeInput stays text except for byte[] fields.
			replace(sbTemp, "|TYPEFIELD|", typeInput);
			replace(sbTemp, "|IMAGE|", img);

			sbAcumulate.append(sbTemp);
		}

		replace(sb, "|FIELDS|", sbAcumulate.toString());
	}
}
