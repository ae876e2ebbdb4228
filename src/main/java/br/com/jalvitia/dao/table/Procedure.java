package br.com.jalvitia.dao.table;

import java.io.Serializable;
import java.util.List;

/**
 * Describes one stored procedure or function: its name, the PROCEDURE_TYPE read from the metadata,
 * its input parameters and its return columns.
 */
public class Procedure implements Serializable {
	private String name;
	/**
	 * PROCEDURE_TYPE from the metadata, kept as text.
	 */
	private String type;
	/**
	 * Inputs and return columns are kept in separate lists; both stay null until set.
	 */
	private List<Parameter> parameters;
	private List<Parameter> returns;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setParameters(List<Parameter> parameters) {
		this.parameters = parameters;
	}

	public List<Parameter> getParameters() {
		return parameters;
	}

	public void setReturns(List<Parameter> returns) {
		this.returns = returns;
	}

	public List<Parameter> getReturns() {
		return returns;
	}
}
