/*
 * Holds the description of one database column and renders it as source text for a generated
 * class. The constructor sets the column name and the type name, and derives newName by
 * lowercasing the column name. newName is then the identifier in every generated snippet, while
 * nameDb keeps the original column name. getAtributo, getGetSetAtributo and getGetAtributo emit
 * Java text, and the DotNet variants emit C# text with the type mapped through
 * Table.getTipoResultSetDotNet. The key flags, referenced-table data, size and precision are only
 * stored here, for other code to read.
 */
package br.com.jalvitia.dao.table;

import br.com.jalvitia.dao.Util;

import java.io.Serializable;

public class Field implements Serializable {
	private String nameDb;
	private String tipo;
	/**
	 * Identifier used in generated code; callers may rename it after construction, and every
	 * render method reads the current value.
	 */
	private String newName;
	
	private boolean pk;
	private boolean fk;
	private boolean generateId;
	
	/**
	 * Plain names of the referenced table and column, set independently of the Table objects
	 * below; nothing in this class keeps them in step.
	 */
	private String tableRef;
	private String fieldTableRef;
	
	private Table table;
	private Table tableReference;
	
	private int size;
	private int precision;
	private String typeDataBase;

	
	/**
	 * nameDb must not be null, because it is lowercased here; for example "MAT_ALU" gives newName
	 * "mat_alu".
	 */
	public Field(String nameDb, String tipo) {
		setTipo(tipo);
		setNameDb(nameDb);
		setNewName(nameDb.toLowerCase());
	}


	public  void setNameDb(String nameDb) {
		this.nameDb = nameDb;
	}

	public String getNameDb() {
		return nameDb;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}


	public String getTipo() {
		return tipo;
	}

	public void setNewName(String newName) {
		this.newName = newName;
	}


	public String getNewName() {
		return newName;
	}


	public void setPk(boolean pk) {
		this.pk = pk;
	}


	public boolean isPk() {
		return pk;
	}

	public void setFk(boolean fk) {
		this.fk = fk;
	}


	public boolean isFk() {
		return fk;
	}


	public void setTableRef(String tableRef) {
		this.tableRef = tableRef;
	}


	public String getTableRef() {
		return tableRef;
	}
	
	/**
	 * The conversion annotation is chosen by exact match on the full type name, so other types,
	 * including short names such as "Date", get only the field line; for example tipo "int" and
	 * newName "tot_cred" give a line declaring "private int tot_cred;".
	 */
	public String getAtributo(){
		StringBuffer str=new StringBuffer();
		if("java.sql.Timestamp".equals(tipo)){
			str.append("	@Conversion(classe=\"br.com.bribevia.convesion.ConvertTimestamp\", format=\"dd/MM/yyyy HH:mm\")\n");
		}else if("java.util.Date".equals(tipo)){
			str.append("	@Conversion(classe=\"br.com.bribevia.convesion.ConvertDate\", format=\"dd/MM/yyyy\")\n");
		}else if("java.sql.Time".equals(tipo)){
			str.append("	@Conversion(classe=\"br.com.bribevia.convesion.ConvertTime\", format=\"HH:mm\")\n");
		}		
		str.append("	 private ").append(tipo).append(" ").append(newName).append(";\n");
		
		return str.toString();
	}
	
	public String getAtributoDotNet(){
		String tipoDotNet=Table.getTipoResultSetDotNet(tipo);
		StringBuffer str=new StringBuffer();
		if("DateTime".equals(tipo)){
						
		}else if("DateTime".equals(tipo)){
			
		}else if("DateTime".equals(tipo)){
			
		}		
		// The declared type is the mapped .NET name, not tipo itself.
		str.append("    private ").append(tipoDotNet).append(" ").append(newName).append(";\n");
		
		return str.toString();
	}
	
	/**
	 * The "is" prefix applies only to the primitive "boolean", so "java.lang.Boolean" still gets
	 * "get"; for example a double named "mgp" yields setMgp(double mgp) and getMgp().
	 */
	public String getGetSetAtributo(){
		StringBuffer str=new StringBuffer();		
		String name=Util.getFirstCharUpper(newName);
		str.append("	 public void set").append(name).append("(").append(tipo).append(" ").append(newName).append(") {\n");
		str.append("		 this.").append(newName).append("=").append(newName).append(";\n");
		str.append("	}\n \n");
		String prefixo=" get";
		if("boolean".equals(tipo))
			prefixo=" is";
		str.append("	 public ").append(tipo).append(prefixo).append(name).append("() {\n");
		str.append("		 return ").append(newName).append(";\n \t} \n ");
		
		return str.toString();
	}
	
	/**
	 * Emits private accessor methods plus a public property of the capitalised name whose get and
	 * set delegate to them; for "mgp" the property Mgp calls getMgp() and setMgp(value).
	 */
	public String getGetSetAtributoDotNet(){
		StringBuffer str=new StringBuffer();
		String tipoDotNet=Table.getTipoResultSetDotNet(tipo);
		String name=Util.getFirstCharUpper(newName);
		str.append("    private void set").append(name).append("(").append(tipoDotNet).append(" ").append(newName).append(") {\n");
		str.append("      this.").append(newName).append("=").append(newName).append(";\n");
		str.append("    }\n \n");
		String prefixo=" get";
		
		str.append("    private ").append(tipoDotNet).append(prefixo).append(name).append("() {\n");
		str.append("      return ").append(newName).append(";\n    } \n");
	
		str.append("    public ").append(tipoDotNet).append(" ").append(name).append("\n    {\n");
		str.append("      get { return get").append(name).append("();}\n");
		str.append("      set { set").append(name).append("(value);}\n");
		str.append("    }\n");
		
		return str.toString();
	}
	
	
	/**
	 * Uses the same prefix rule as getGetSetAtributo, so generated code calling this expression
	 * matches the generated getter.
	 */
	public String getGetAtributo(){
		String name=Util.getFirstCharUpper(newName);
		StringBuffer str=new StringBuffer();
		if("boolean".equals(tipo)){
			str.append("is").append(name).append("()");
		}else{
			str.append("get").append(name).append("()");
		}
		return str.toString();
	}
	
	/**
	 * C# code reads the property directly, so only the capitalised name is returned, with no
	 * parentheses.
	 */
	public String getGetAtributoDotNet(){
		String name=Util.getFirstCharUpper(newName);
		StringBuffer str=new StringBuffer();
		str.append(name);
		
		return str.toString();
	}
	
	/**
	 * The trailing space lets fields be concatenated into a space-separated list of names.
	 */
	public String toString(){
		return newName+" ";
	}


	public void setGenerateId(boolean generateId) {
		this.generateId = generateId;
	}


	public boolean isGenerateId() {
		return generateId;
	}


	public String getFieldTableRef() {
		return fieldTableRef;
	}


	public void setFieldTableRef(String fieldTableRef) {
		this.fieldTableRef = fieldTableRef;
	}


	public Table getTable() {
		return table;
	}


	public void setTable(Table table) {
		this.table = table;
	}


	public Table getTableReference() {
		return tableReference;
	}


	public void setTableReference(Table tableReference) {
		this.tableReference = tableReference;
	}


	public int getSize() {
		return size;
	}


	public void setSize(int size) {
		this.size = size;
	}


	public int getPrecision() {
		return precision;
	}


	public void setPrecision(int precision) {
		this.precision = precision;
	}


	public String getTypeDataBase() {
		return typeDataBase;
	}


	public void setTypeDataBase(String typeDataBase) {
		this.typeDataBase = typeDataBase;
	}
	
}
