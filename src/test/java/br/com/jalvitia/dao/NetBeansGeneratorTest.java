/*
 * Checks the Java source that NetBeansGenerator writes for a base package: one shared data-module
 * base class with a DAO getter for each selected table, and a data-module subclass for one table.
 * Whitespace runs are collapsed to single spaces before comparing, so only the tokens and their
 * order are tested.
 */
package br.com.jalvitia.dao;

import static org.junit.Assert.assertEquals;

import br.com.jalvitia.dao.table.Table;
import java.util.Arrays;
import org.junit.Test;

public class NetBeansGeneratorTest {

    @Test
    public void dataModuleDeDuasTabelas() {
        Table curso = new Table("CURSO");
        // The new name drives the class names: cursoEscola gives CursoEscolaDAO and CursoEscolaDM,
        // while the plain ALUNO gives AlunoDAO.
        curso.setNewName("cursoEscola");
        NetBeansGenerator g = new NetBeansGenerator();
        g.setTablesSelect(Arrays.asList(new Table("ALUNO"), curso));
        // Both generated sources open with this header: the package gets .datamodule appended, and
        // the .dao and .transfer packages of the base package are imported.
        String cabecalho = "package br.com.escola.datamodule; import br.com.escola.dao.*; import br.com.escola.transfer.*; ";

        assertEquals(cabecalho + "import br.com.jalvitia.dao.*; import com.sun.data.provider.impl.ObjectListDataProvider; "
                + "public class DataModuleBase extends ObjectListDataProvider { private DAOFactory dao = null; "
                + "public DAOFactory getDAO() { return dao; } public DAOFactory createDao() throws Exception { "
                + "dao = DAOFactory.getDAOFactory(DAOFactory.POSTGRESQL); return dao; } "
                + "public void close() { try { dao.close(); } catch (Exception e) {} } "
                + "public AlunoDAO getAlunoDAO() throws Exception { createDao(); return new AlunoDAO(dao); } "
                + "public CursoEscolaDAO getCursoEscolaDAO() throws Exception { createDao(); return new CursoEscolaDAO(dao); } } ",
                g.getDataModuleBase("br.com.escola").replaceAll("\\s+", " "));
        assertEquals(cabecalho + "public class CursoEscolaDM extends DataModuleBase { public CursoEscolaDM () { "
                + "try { setList(null); } catch (Exception e) { } finally { close(); } } }",
                g.getClassModule("br.com.escola", curso).replaceAll("\\s+", " "));
    }
}
