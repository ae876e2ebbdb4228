package br.com.symerex.jb;

import br.com.bribevia.jb.BeanBase;
import br.com.jalvitia.dao.DAOFactory;
import br.com.symerex.dao.AlunosDAO;

/**
 * Base of the sample's beans: holds the database settings, creates the DAOFactory and hands out
 * the DAOs; close() closes the factory's connection.
 */
public class SystemBase extends BeanBase {

	private String url = "jdbc:postgresql://localhost:5432/symerex";
	private String user = "symerex";
	private String pass = "symerex";

	private DAOFactory dao;

	/**
	 * Created on first use and then reused, so every DAO from this bean shares one factory.
	 */
	protected DAOFactory getDAOFactory() throws Exception {
		if (dao == null) {
			dao = DAOFactory.getDAOFactory(DAOFactory.POSTGRESQL, url, user, pass);
		}
		return dao;
	}

	@Override
	public void close() {
		if (dao != null) {
			dao.close();
			// Cleared so a later getDAOFactory call builds a new factory instead of reusing the
			// closed one.
			dao = null;
		}
	}

	public AlunosDAO getAlunosDAO() throws Exception {
		return new AlunosDAO(getDAOFactory());
	}
}
