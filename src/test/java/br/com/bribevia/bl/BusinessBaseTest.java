/*
 * Checks the BusinessBase factory and its JNDI data source lookup. The factory test needs no
 * database. dataSourceVemDoJndi binds a PostgreSQL data source built from Banco's settings and
 * opens a real connection, so that server must be reachable.
 */
package br.com.bribevia.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.jalvitia.Banco;
import java.sql.Connection;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import org.eclipse.jetty.jndi.NamingUtil;
import org.junit.Test;
import org.postgresql.ds.PGSimpleDataSource;

public class BusinessBaseTest {

    public static class Negocio extends BusinessBase {
    }

    /**
     * Refuses the method excluir by throwing from valide, and lets any other method through with
     * the created object.
     */
    public static class NegocioRestrito extends BusinessBase {
        @Override
        public BusinessBase valide(String usuario, BusinessBase negocioF, String metodo) throws Exception {
            if ("excluir".equals(metodo)) {
                throw new BusinessException("Sem acesso a " + metodo);
            }
            return negocioF;
        }
    }

    @Test
    public void fabricaCriaSoClassesDeNegocio() throws Exception {
        BusinessBase negocio = BusinessBase.getBusinessFactory("ana", Negocio.class.getName());
        assertSame(Negocio.class, negocio.getClass());
        assertEquals("ana", negocio.getUserId());
        // The three-argument form hands the method name to valide, which lets incluir through and
        // rejects excluir with its BusinessException.
        assertSame(NegocioRestrito.class, BusinessBase.getBusinessFactory("ana", NegocioRestrito.class.getName(), "incluir").getClass());
        try {
            BusinessBase.getBusinessFactory("ana", NegocioRestrito.class.getName(), "excluir");
            fail();
        } catch (BusinessException e) {
            assertEquals("Sem acesso a excluir", e.getMessage());
        }
        // A class that is not a BusinessBase and a name with no class each raise a
        // BusinessException whose message names the class.
        for (String[] c : new String[][] {{"java.lang.String", " não é uma classe de négocio!"}, {"br.com.Nenhuma", " não existe!"}}) {
            try {
                BusinessBase.getBusinessFactory(c[0]);
                fail(c[0]);
            } catch (BusinessException e) {
                assertEquals("Classe " + c[0] + c[1], e.getMessage());
            }
        }
    }

    @Test
    public void dataSourceVemDoJndi() throws Exception {
        PGSimpleDataSource ds = new PGSimpleDataSource();
        ds.setUrl(Banco.PG_URL);
        ds.setUser(Banco.USER);
        ds.setPassword(Banco.PASS);
        InitialContext ic = new InitialContext();
        NamingUtil.bind(ic, "java:comp/env/jdbc/escola", ds);
        try {
            try (Connection con = new Negocio().getDataSource("java:comp/env/jdbc/escola").getConnection()) {
                // isValid waits at most two seconds for the server to answer.
                assertTrue(con.isValid(2));
            }
            // An unbound name must raise NameNotFoundException, which ends the test as a pass;
            // finally removes the binding so the shared InitialContext is left as it was found.
            new Negocio().getDataSource("java:comp/env/jdbc/nenhum");
            fail();
        } catch (NameNotFoundException e) {
        } finally {
            ic.unbind("java:comp/env/jdbc/escola");
        }
    }
}
