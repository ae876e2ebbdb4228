/*
 * Checks DAOFactory.getDAOFactory for each database type code through its three overloads, and
 * checks that the SQL Server driver fails only when it connects. It also checks the transaction
 * calls on PostgreSQL and MySQL. The transaction helper uses a throwaway schema and table and
 * reads the result through a second connection. It then checks that close shuts the connection and
 * that create opens a new one afterwards. A deferred unique constraint makes commit fail, to check
 * that commitTransaction wraps the SQLException in a RuntimeException.
 */
package br.com.jalvitia.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.jalvitia.Banco;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import org.junit.Test;

public class DAOFactoryTest {

    @Test
    public void cadaTipoTemSuaFabricaNasTresFormas() throws Exception {
        // Each row pairs a type code with the expected factory class, or null where none is
        // expected; SQLSERVER2005 shares SQLServerDAOFactory, and 99 is a code with no factory.
        Object[][] tipos = {{DAOFactory.POSTGRESQL, PostgreSQLDAOFactory.class}, {DAOFactory.MYSQL, MySQLDAOFactory.class},
                {DAOFactory.ORACLE, OracleDAOFactory.class}, {DAOFactory.SQLSERVER, SQLServerDAOFactory.class},
                {DAOFactory.SQLSERVER2005, SQLServerDAOFactory.class}, {DAOFactory.WS_UNIT, null}, {99, null}};
        try (Connection con = DriverManager.getConnection(Banco.PG_URL, Banco.USER, Banco.PASS)) {
            for (Object[] t : tipos) {
                int tipo = (Integer) t[0];
                // The same code goes through the no-argument overload, the overload with URL, user
                // and password, and the overload with an existing connection.
                DAOFactory[] fabricas = {DAOFactory.getDAOFactory(tipo), DAOFactory.getDAOFactory(tipo, "u", "s", "p"),
                        DAOFactory.getDAOFactory(tipo, con)};
                for (DAOFactory f : fabricas) {
                    // Comparing classes with assertSame checks the exact class, so a subclass
                    // would fail.
                    assertSame("tipo " + tipo, t[1], f == null ? null : f.getClass());
                }
                if (t[1] != null) {
                    // The first of the four strings is kept as the URL.
                    assertEquals("u", ((SQLServerDAOFactory) fabricas[1]).getUrl());
                    // The connection overload returns that same connection from both getConnection
                    // and create.
                    assertSame(con, fabricas[2].getConnection());
                    assertSame(con, fabricas[2].create());
                }
            }
        }
    }

    @Test
    public void sqlServerAchaODriverEFalhaSoAoConectar() throws Exception {
        for (int tipo : new int[] {DAOFactory.SQLSERVER, DAOFactory.SQLSERVER2005}) {
            try {
                // Getting the factory succeeds, so the driver loads; only create fails, while
                // trying to reach port 1433 on localhost.
                DAOFactory.getDAOFactory(tipo).create();
                fail("tipo " + tipo);
            } catch (SQLException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("localhost, port 1433"));
            }
        }
    }

    @Test
    public void transacoesNoPostgreSQL() throws Exception {
        transacoes(DAOFactory.POSTGRESQL, Banco.PG_URL);
    }

    @Test
    public void transacoesNoMySQL() throws Exception {
        transacoes(DAOFactory.MYSQL, Banco.MY_URL);
    }

    @Test
    public void commitQueFalhaNaoPassaPorSalvo() throws Exception {
        DAOFactory f = DAOFactory.getDAOFactory(DAOFactory.POSTGRESQL, Banco.PG_URL, Banco.USER, Banco.PASS);
        Statement st = f.create().createStatement();
        // Deferred uniqueness lets the duplicate insert pass and moves the check to commit.
        st.execute("create temporary table unico (n int unique deferrable initially deferred)");
        f.beginTransaction();
        st.executeUpdate("insert into unico values (1), (1)");
        try {
            f.commitTransaction();
            fail();
        } catch (RuntimeException e) {
            // The failed commit reaches the caller as a RuntimeException whose cause is the
            // SQLException.
            assertTrue(e.getCause() instanceof SQLException);
        } finally {
            f.close();
        }
    }

    private void transacoes(int tipo, String url) throws Exception {
        DAOFactory f = DAOFactory.getDAOFactory(tipo, url, Banco.USER, Banco.PASS);
        Connection con = f.create();
        // create returns the same open connection on repeated calls.
        assertSame(con, f.create());
        Statement st = con.createStatement();
        // Drops first, so leftovers from an interrupted run do not break create schema.
        st.execute("drop table if exists fabrica.t");
        st.execute("drop schema if exists fabrica");
        st.execute("create schema fabrica");
        st.execute("create table fabrica.t (n int)");
        try {
            f.beginTransaction();
            st.executeUpdate("insert into fabrica.t values (1)");
            // The rollback undoes value 1, so the commit below keeps only 2.
            f.rollbackTransaction();
            st.executeUpdate("insert into fabrica.t values (2)");
            f.commitTransaction();
            // A separate connection sees only committed data, so it must read exactly one row, 2.
            try (Connection outra = DriverManager.getConnection(url, Banco.USER, Banco.PASS);
                 ResultSet rs = outra.createStatement().executeQuery("select n from fabrica.t")) {
                assertTrue(rs.next());
                assertEquals(2, rs.getInt(1));
                assertFalse(rs.next());
            }
        } finally {
            // The rollback ends any transaction that a failed assertion left open, and the drops
            // that follow are then committed.
            f.rollbackTransaction();
            st.execute("drop table fabrica.t");
            st.execute("drop schema fabrica");
            f.commitTransaction();
        }
        f.close();
        // close shuts the connection, and the next create opens a different one.
        assertTrue(con.isClosed());
        Connection nova = f.create();
        assertNotSame(con, nova);
        assertFalse(nova.isClosed());
        f.close();
    }
}
