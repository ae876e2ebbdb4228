/*
 * Drives the ALUNOS sample's consult, insert and update/delete beans with mock POST requests,
 * against the local PostgreSQL database, and checks their messages, lists, redirects and the table
 * contents. Before each test the table is dropped, rebuilt from the webapp's script and filled
 * with two students, 1 Ana and 2 Bruno. posta hands a request to a bean and runs it, and sql reads
 * results back. The last test wraps a connection to count the statements AlunosDAO opens and to
 * check that each one is closed.
 */
package br.com.symerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.bribevia.jb.BeanBase;
import br.com.jalvitia.dao.DAOFactory;
import br.com.symerex.dao.AlunosDAO;
import br.com.symerex.jb.AlunosConsultJB;
import br.com.symerex.jb.AlunosInsertJB;
import br.com.symerex.jb.AlunosUpdateDeleteJB;
import br.com.symerex.transfer.AlunosT;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletContext;

/** The sample's beans driven as its pages drive them, on table ALUNOS of database symerex. */
public class AlunosTest {

    /**
     * Opens a new connection on each call, so each statement commits on its own. It returns null
     * when there is no result set, as for DDL or an insert, and null for an empty result.
     * Otherwise it returns the first column of the first row as text, for example "2" for count(*)
     * on two rows.
     */
    private static String sql(String sql) throws Exception {
        try (Connection con = DriverManager.getConnection("jdbc:postgresql://localhost:5432/symerex", "symerex", "symerex");
             Statement st = con.createStatement()) {
            if (!st.execute(sql)) {
                return null;
            }
            ResultSet rs = st.getResultSet();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    @Before
    public void criaTabela() throws Exception {
        sql("DROP TABLE IF EXISTS ALUNOS");
        // The positional insert below depends on the script's column order: MAT_ALU, COD_CURSO,
        // DAT_NASC, TOT_CRED, MGP, NOM_ALU.
        sql(new String(Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/alunos.sql")), "UTF-8"));
        sql("insert into ALUNOS values (1, 10, '2001-03-05', 20, 7.5, 'Ana'), (2, 11, null, 8, 6.25, 'Bruno')");
    }

    /** Posts the name/value pairs to the bean and returns the response (redirects show there). */
    private static MockHttpServletResponse posta(BeanBase jb, String... campos) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/pagina.jsp");
        // campos holds name and value in turn, so an odd count fails on campos[i + 1].
        for (int i = 0; i < campos.length; i += 2) {
            request.addParameter(campos[i], campos[i + 1]);
        }
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The page context carries the request and response to the bean. It is set before
        // getExecute, whose output must be the empty string.
        jb.setPage(new MockPageContext(new MockServletContext(), request, response));
        assertEquals("", jb.getExecute());
        return response;
    }

    @Test
    public void consultaListaEExclui() throws Exception {
        AlunosConsultJB jb = new AlunosConsultJB();
        posta(jb);
        List<AlunosT> lista = jb.getList();
        assertEquals(2, lista.size());
        // Ana is picked by mat_alu rather than by position, so the check does not depend on the
        // list's order.
        AlunosT ana = lista.get(0).getMat_alu() == 1 ? lista.get(0) : lista.get(1);
        assertEquals("Ana 10 20 7.5 2001-03-05", ana.getNom_alu() + " " + ana.getCod_curso() + " " + ana.getTot_cred()
                + " " + ana.getMgp() + " " + ana.getDat_nasc());

        jb = new AlunosConsultJB();
        // op=delete with a key, posted to the consult bean, deletes that row and refreshes the
        // list, so 2 rows become 1.
        posta(jb, "op", "delete", "alunosT.mat_alu", "1");
        assertEquals("Exclus?o efetuada com sucesso!", jb.getMsg());
        assertEquals(1, jb.getList().size());
        assertEquals("1", sql("select count(*) from ALUNOS"));

        // On the consult bean, op=insert only redirects to the insert page, which the mock
        // response records.
        assertEquals("alunosInsert.jsp", posta(new AlunosConsultJB(), "op", "insert").getRedirectedUrl());
    }

    @Test
    public void insere() throws Exception {
        AlunosInsertJB jb = new AlunosInsertJB();
        // The date is posted as 20/11/1999 and stored as 1999-11-20. After a successful insert the
        // bean's AlunosT is emptied, so nom_alu reads null.
        posta(jb, "op", "insert", "alunosT.mat_alu", "3", "alunosT.cod_curso", "12", "alunosT.dat_nasc", "20/11/1999",
                "alunosT.tot_cred", "4", "alunosT.mgp", "8.5", "alunosT.nom_alu", "Carla");
        assertEquals("Cadastro efetuado com sucesso!", jb.getMsg());
        assertNull(jb.getAlunosT().getNom_alu());
        assertEquals("12|1999-11-20|4|8.5|Carla",
                sql("select COD_CURSO||'|'||DAT_NASC||'|'||TOT_CRED||'|'||MGP||'|'||NOM_ALU from ALUNOS where MAT_ALU=3"));

        // AlunosDAO.insert needs a birth date: without one the bean reports the failure and keeps the form.
        jb = new AlunosInsertJB();
        posta(jb, "op", "insert", "alunosT.mat_alu", "4", "alunosT.nom_alu", "Davi");
        assertEquals("Falha ao realizar cadastro!", jb.getMsg());
        assertEquals("Davi", jb.getAlunosT().getNom_alu());
        assertEquals("3", sql("select count(*) from ALUNOS"));
    }

    @Test
    public void buscaAlteraEExclui() throws Exception {
        AlunosUpdateDeleteJB jb = new AlunosUpdateDeleteJB();
        // findbyid loads the row with the posted mat_alu into the bean's AlunosT.
        posta(jb, "op", "findbyid", "alunosT.mat_alu", "1");
        assertEquals("Ana", jb.getAlunosT().getNom_alu());

        jb = new AlunosUpdateDeleteJB();
        posta(jb, "op", "update", "alunosT.mat_alu", "1", "alunosT.cod_curso", "10", "alunosT.dat_nasc", "05/03/2001",
                "alunosT.nom_alu", "Ana Maria");
        assertEquals("Altera??o efetuada com sucesso!", jb.getMsg());
        assertEquals("Ana Maria", sql("select NOM_ALU from ALUNOS where MAT_ALU=1"));

        jb = new AlunosUpdateDeleteJB();
        // An update of a key that is not in the table comes back as an error message, not as an
        // exception.
        posta(jb, "op", "update", "alunosT.mat_alu", "99", "alunosT.dat_nasc", "05/03/2001", "alunosT.nom_alu", "X");
        assertEquals("Error: Registro inexistente!", jb.getMsg());

        jb = new AlunosUpdateDeleteJB();
        posta(jb, "op", "delete", "alunosT.mat_alu", "2");
        assertEquals("Exclus?o efetuada com sucesso!", jb.getMsg());
        assertEquals("1", sql("select count(*) from ALUNOS"));
    }

    @Test
    public void daoFechaSeusComandos() throws Exception {
        // The proxy forwards every Connection call to the real connection and records each
        // Statement it returns. Prepared statements are counted too, since they are Statements.
        Connection real = DriverManager.getConnection("jdbc:postgresql://localhost:5432/symerex", "symerex", "symerex");
        List<Statement> comandos = new ArrayList<Statement>();
        Connection con = (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(),
                new Class<?>[] {Connection.class}, (proxy, metodo, args) -> {
                    Object r = metodo.invoke(real, args);
                    if (r instanceof Statement) {
                        comandos.add((Statement) r);
                    }
                    return r;
                });
        // The factory is built on the proxy, so every statement the DAO creates passes through the
        // recorder.
        AlunosDAO dao = new AlunosDAO(DAOFactory.getDAOFactory(DAOFactory.POSTGRESQL, con));
        AlunosT carla = new AlunosT();
        carla.setMat_alu(3);
        carla.setNom_alu("Carla");
        // A birth date is set because insert fails without one.
        carla.setDat_nasc(new java.util.Date());
        dao.insert(carla);
        dao.update(carla);
        // 3 rows: Ana, Bruno and the inserted Carla.
        assertEquals(3, dao.getAll().size());
        assertEquals(1, dao.getById(carla).size());
        assertEquals(1, dao.getByNom_alu(carla).size());
        dao.delete(carla);
        carla.setDat_nasc(null);
        try {
            dao.insert(carla);
        } catch (NullPointerException e) {
            // sem data de nascimento o insert falha depois de preparar o comando
        }
        // Seven statements: one each for insert, update, getAll, getById, getByNom_alu and delete,
        // plus the failed insert. Each one, including the one left by the failed insert, must be
        // closed by the DAO.
        assertEquals(7, comandos.size());
        for (Statement st : comandos) {
            assertTrue(st.isClosed());
        }
        real.close();
    }
}
