/*
 * Data-access object that holds only a connection obtained from the given factory.
 */
package br.com.symerex;

import br.com.jalvitia.dao.DAOFactory;
import br.com.jalvitia.dao.ObjectDAO;

public class StoreProcedureSP extends ObjectDAO {
	
	public StoreProcedureSP(DAOFactory dao) throws Exception {
		this.setDAOFactory(dao);
		this.con=dao.create();
	
	}

	
	
}
