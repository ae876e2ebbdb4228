/*
 * Produces Java source text for data-module classes, one shared base and one subclass per table,
 * named from each Table's new name with its first letter upper-cased. tablesSelect must be filled
 * before getDataModuleBase, which writes one DAO getter per table in list order.
 */
package br.com.jalvitia.dao;

import br.com.jalvitia.dao.table.Table;

import java.util.List;
import java.util.Vector;

public class NetBeansGenerator {

    /**
     * Starts empty, so getDataModuleBase without setTablesSelect yields a base class with no table
     * getters.
     */
    List<Table> tablesSelect = new Vector<Table>();

    public void setTablesSelect(List<Table> tablesSelect) {
        this.tablesSelect = tablesSelect;
    }


    public List<Table> getTablesSelect() {
        return tablesSelect;
    }
    /**
     * The generated DataModuleBase extends ObjectListDataProvider and creates a PostgreSQL
     * DAOFactory on each createDao call.
     */
    public String getDataModuleBase(String pacote) {
        StringBuffer str = new StringBuffer();
        str.append("package ").append(pacote).append(".datamodule;\n\n");
        str.append("import ").append(pacote).append(".dao.*;\n");
        str.append("import ").append(pacote).append(".transfer.*;\n");
        str.append("import br.com.jalvitia.dao.*;\n");
        str.append("import com.sun.data.provider.impl.ObjectListDataProvider;\n\n");
        str.append("public class DataModuleBase extends ObjectListDataProvider {\n\n");
        str.append("\t private DAOFactory dao = null;\n\n");
        str.append("\t public DAOFactory getDAO() {\n \t\t return dao; \n\t }\n");
        str.append("\t public DAOFactory createDao() throws Exception {\n").
                append("\t\t dao = DAOFactory.getDAOFactory(DAOFactory.POSTGRESQL);\n").
                append("\t\t return dao;\n \t }\n");
        str.append("\t public void close() {\n").
                append("\t\t try { \n\t\t\t dao.close();\n \t\t } catch (Exception e) {}\n \t }\n");

        for (int i = 0; i < this.tablesSelect.size(); i++) {
            Table table = this.tablesSelect.get(i);

            // For a table named "aluno" this emits a method AlunoDAO getAlunoDAO() that calls
            // createDao() and returns new AlunoDAO(dao).
            str.append("\t public ").append(Util.getFirstCharUpper(table.getNewName())).append("DAO ").
                    append("get").append(Util.getFirstCharUpper(table.getNewName())).append("DAO() throws Exception {\n").
                    append("\t\t createDao();\n").
                    append("\t\t return new ").append(Util.getFirstCharUpper(table.getNewName())).append("DAO(dao);\n \t }\n");
        }
        str.append("}\n");
        return str.toString();
    }

    public String getClassModule(String pacote, Table table) {
       StringBuffer str = new StringBuffer();
       str.append("package ").append(pacote).append(".datamodule;\n\n");
       str.append("import ").append(pacote).append(".dao.*;\n");
       str.append("import ").append(pacote).append(".transfer.*;\n");

       // A table whose new name is "curso" gives className "Curso" and the class CursoDM.
       String className = Util.getFirstCharUpper(table.getNewName());
       str.append("public class ").append(className).append("DM extends DataModuleBase {\n\n");
       // The generated constructor calls setList(null), ignores any exception and calls close() in
       // its finally block.
       str.append("\t public ").append(className).append("DM () { \n").
            append("\t\t try {\n").
            append("\t\t\t setList(null); \n").
            append("\t\t } catch (Exception e) {\n").
            append("\t\t} finally {\n").
            append("\t\t\t close(); \n\t\t} \n \t}\n}");
        return str.toString();
    }
}
