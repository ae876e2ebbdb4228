package br.com.jalvitia.dao.table;

import java.io.Serializable;

/**
 * One column of a procedure: its database name, its Java type and the COLUMN_TYPE of the metadata
 * (1 is an input parameter).
 */
public class Parameter implements Serializable {
	private String nameDb;
	/**
	 * The Java type name, not the SQL type.
	 */
	private String tipo;
	/**
	 * Kept as read from COLUMN_TYPE; the value 1 marks an input parameter.
	 */
	private int columnTypeIO;

	public void setNameDb(String nameDb) {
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

	public void setColumnTypeIO(int columnTypeIO) {
		this.columnTypeIO = columnTypeIO;
	}

	public int getColumnTypeIO() {
		return columnTypeIO;
	}
}
