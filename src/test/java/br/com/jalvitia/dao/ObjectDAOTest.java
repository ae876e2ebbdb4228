/*
 * Runs a parameterised query through ObjectDAO on PostgreSQL and checks the DataSet it builds: the
 * row count, column lookup by alias and by index, the column type and the row text.
 */
package br.com.jalvitia.dao;

import static org.junit.Assert.assertEquals;

import br.com.bribevia.database.DataSet;
import br.com.bribevia.database.RowDS;
import br.com.jalvitia.Banco;
import org.junit.Test;

public class ObjectDAOTest {

    @Test
    public void executeQueryLeDataSet() throws Exception {
        DAOFactory factory = DAOFactory.getDAOFactory(DAOFactory.POSTGRESQL, Banco.PG_URL, Banco.USER, Banco.PASS);
        ObjectDAO dao = new ObjectDAO();
        dao.setDAOFactory(factory);
        // The query runs on the con field, so it is filled from the factory first.
        dao.con = factory.create();
        DataSet ds = dao.executeQuery(
                "select n as numero, 'linha ' || n as nome from generate_series(1, ?) n order by n", new Object[] {2});
        dao.close();

        assertEquals(2, ds.size());
        RowDS row = ds.getList().get(1);
        assertEquals(2, row.getColumn("numero"));
        // Index 1 is the second column, nome, so getColumn counts from zero.
        assertEquals("linha 2", row.getColumn(1));
        assertEquals("int", row.getArray()[0].getType());
        assertEquals("1", ds.getList().get(0).toString());
    }
}
