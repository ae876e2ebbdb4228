/*
 * Models one database table (its model name, generated name, schema, fields and links to other
 * tables) and turns it into source text for generated classes: a Java DAO over JDBC, a C# DAO over
 * IDbCommand, and a transfer class in each language. Every generator fills a StringBuffer by
 * walking fields in list order and picking columns by isPk, isGenerateId or type to write the SQL
 * and its parameter bindings. getClasseDAO and getClasseDAODotNet first record the package and
 * index the given tables by model name in tableSelection, then join the part builders in a fixed
 * order. The FK lookups use that index to decide which referenced tables get a method. Column
 * lists are built by putting a separator after every item plus a sentinel, then removing the last
 * separator together with the sentinel.
 */
package br.com.jalvitia.dao.table;

import br.com.jalvitia.ADatabase;

import java.io.Serializable;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import static br.com.jalvitia.dao.Util.getFirstCharUpper;

/*
 * Modelo de tabela
 */

public class Table implements Serializable {

    private String name;                // nome da tabela no modelo
    /**
     * Starts as the lowercased model name. It is the base for every generated type and variable
     * name, such as <X>DAO, <X>T and the parameter variable <newName>T.
     */
    private String newName;             // nome da tabela como sera gerado no aplicativo
    private String schema;              // nome do esquema no banco de dados
    /**
     * Set again by each getClasseDAO and getClasseDAODotNet call to the package passed in.
     */
    private String packages;            // indica o nome do pacote
    /**
     * Filled through addReferenciadoPor, which keeps each Table instance at most once.
     */
    private List<Table> referenciadoPor = new Vector();    // indica as tabelas que fazem referencia a esta tabela
    /**
     * Filled through addReferencia. getSelectByFK and getRelationshipManyToOne skip null entries
     * here.
     */
    private List<Table> referencia = new Vector();        // indica as tabelas as quais esta tabela faz referencia
    /**
     * Rebuilt from scratch on each getClasseDAO or getClasseDAODotNet call. Until then it is null,
     * so existSelectionTable must not run before one of those calls with a non-null name.
     */
    private TreeMap<String, Table> tableSelection;
    /**
     * Only stored and returned here. No generator in this class reads it.
     */
    private ADatabase database;
    /**
     * Null until setFields runs. Every generator iterates it without a null check, so it must be
     * set first.
     */
    private List<Field> fields;         // lista de campos que esta nesta tabela

    /**
     * The generated name defaults to the lowercased model name, so "Customer" gives newName
     * "customer". A null name throws NullPointerException from toLowerCase before anything is
     * stored.
     */
    public Table(String name) {
        setName(name);
        setNewName(name.toLowerCase());
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    public List<Field> getFields() {
        return fields;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public String getNewName() {
        return newName;
    }

    /**
     * indexOf compares with equals, and Table declares no equals, so only the same instance counts
     * as a duplicate. Two distinct Table objects with equal names are both kept.
     */
    public void addReferenciadoPor(Table table) {
        if (referenciadoPor.indexOf(table) == -1) {
            referenciadoPor.add(table);
        }
    }

    /**
     * Same duplicate rule as addReferenciadoPor: a repeated instance is ignored and the list keeps
     * insertion order.
     */
    public void addReferencia(Table table) {
        if (referencia.indexOf(table) == -1) {
            referencia.add(table);
        }
    }

    private String getInstanceStatic() {
        StringBuffer str = new StringBuffer();
        String name = getFirstCharUpper(newName) + "DAO";
        str.append("\t public static ").append(name).append(" getInstance() throws Exception {\n");
        str.append("\t\t DAOFactory dao = DAOFactory.getDAOFactory(DAOFactory.POSTGRESQL);\n");
        str.append("\t\t return new UserDAO(dao);\n");
        str.append("\t }\n\n");
        return str.toString();
    }

    /*
     * Método construtor padrao
     */
    private String getConstructor() {
        // The emitted Java constructor hands the factory to setDAOFactory and stores dao.create()
        // in con. Every emitted JDBC method later calls con.prepareStatement, so this order
        // matters in the generated class.
        StringBuffer str = new StringBuffer();
        String name = getFirstCharUpper(newName) + "DAO";
        str.append("\t public ").append(name).append("(DAOFactory dao) throws Exception {\n").append("\t\t setDAOFactory(dao);\n \t\t con = dao.create();\n \t }\n\n");
        return str.toString();
    }

    private String getConstructorDotNet() {
        StringBuffer str = new StringBuffer();
        String name = getFirstCharUpper(newName) + "DAO";
        // The emitted C# constructor keeps the factory in Dao and calls Create on it. The C# query
        // methods later read Dao.Con to build their commands.
        str.append("    public ").append(name).append("(DAOFactory dao) {\n").append("      Dao=dao;\n      Dao.create();\n    }\n\n");
        return str.toString();
    }

    /*
     * Metodo para a transferencia e transformar em lista
     */
    private String getResultSetToObjectTransfer() {
        // Emits the private helper that the generated getAll, getByPK, getBy<Field> and FK methods
        // all call to turn a ResultSet into a list of transfer objects, one per row.
        StringBuffer str = new StringBuffer();
        String name = getFirstCharUpper(newName) + "T";
        str.append("\t private ").append("List<").append(name).append("> resultSetToObjectTransfer(ResultSet rs) throws Exception { \n");
        str.append("\t\t List<").append(name).append("> objs").append(" = new Vector();\n");
        str.append("\t\t while (rs.next()) { \n ");
        str.append("\t\t\t ").append(name).append(" ").append(newName).append("T = new ").append(name).append("();\n");
        for (int i = 0; i < fields.size(); i++) {
            // One setter call per field, in field order. The ResultSet getter suffix comes from
            // getTipoResultSet, so an "int" field reads with rs.getInt("<column>"), with the
            // column name from getNameDb.
            str.append("\t\t\t ").append(newName).append("T.set").append(getFirstCharUpper(fields.get(i).getNewName())).append("(rs.get").append(getFirstCharUpper(getTipoResultSet(fields.get(i).getTipo()))).append("(\"").append(fields.get(i).getNameDb()).append("\"));\n");
        }
        str.append("\t\t\t objs.add(").append(newName).append("T);\n ");
        str.append("\t\t }\n ");
        str.append("\t\t return objs; \n \t }\n");
        return str.toString();
    }

    private String getDataReaderToList() {
        StringBuffer str = new StringBuffer();
        String name = getFirstCharUpper(newName) + "T";
        // C# counterpart of resultSetToObjectTransfer, called by every generated C# select to copy
        // each row of the IDataReader into a new transfer object.
        str.append("    private ").append("List<").append(name).append("> DataReaderToList(IDataReader dataReader) { \n");
        str.append("      List<").append(name).append("> objs").append(" = new List<").append(name).append(">();\n");
        str.append("      while (dataReader.Read()) { \n");
        str.append("        ").append(name).append(" ").append(newName).append("T = new ").append(name).append("();\n");
        for (int i = 0; i < fields.size(); i++) {
            // Each column is read by its getNameDb name and cast to the C# type from
            // getTipoResultSetDotNet. For example, a "java.util.Date" field is cast to DateTime.
            str.append("        ").append(newName).append("T.").append(getFirstCharUpper(fields.get(i).getNewName())).append(" = (").append(getTipoResultSetDotNet(fields.get(i).getTipo())).append(") dataReader[").append("\"").append(fields.get(i).getNameDb()).append("\"];\n");
        }
        str.append("        objs.Add(").append(newName).append("T);\n ");
        str.append("      }\n ");
        str.append("      return objs;\n");
        str.append("    }\n");
        return str.toString();
    }

    private String getTipoResultSet(String type) {
        // "int" and "long" are matched ignoring case, and the other types by exact case. The
        // result becomes the suffix of a ResultSet getter, so "int" gives getInt and "String"
        // gives getString. Any type not listed falls back to getObject, which only compiles for a
        // reference type such as Object.
        if ("String".equals(type) || "int".equalsIgnoreCase(type) || "long".equalsIgnoreCase(type) || "float".equals(type) || "double".equals(type) || "boolean".equals(type)) {
            return getFirstCharUpper(type);
        } else if ("byte[]".equals(type)) {
            return "Bytes";
        } else if ("byte".equals(type)) {
            return "Byte";
        } else if ("java.util.Date".equals(type)) {
            return "Date";
        } else if ("java.sql.Timestamp".equals(type)) {
            return "Timestamp";
        } else if ("java.sql.Time".equals(type)) {
            return "Time";
        }
        return "Object";
    }

    public static String getTipoResultSetDotNet(String type) {
        // The numeric names match only in exact case and pass through unchanged. "String", "Text"
        // and "Image" match ignoring case, so "TEXT" also gives "string". Any other type falls
        // back to "Object".
        if ("int".equals(type) || "long".equals(type) || "float".equals(type) || "double".equals(type)) {
            return type;
        } else if ("String".equalsIgnoreCase(type)) {
            return "string";
        } else if ("Text".equalsIgnoreCase(type)) {
            return "string";
        } else if ("Image".equalsIgnoreCase(type)) {
            return "byte[]";
        } else if ("byte[]".equals(type)) {
            return "byte[]";
        } else if ("byte".equals(type)) {
            return "Byte";
        } else if ("java.util.Date".equals(type)) {
            return "DateTime";
        } else if ("java.sql.Timestamp".equals(type)) {
            return "DateTime";
        } else if ("java.sql.Time".equals(type)) {
            return "TimeSpan";
        }
        return "Object";
    }

    /**
     * One to many.
     */
    private String getRelationshipOneToMany() {
        StringBuffer str = new StringBuffer();
        for (Table table : referenciadoPor) {
            if (!existSelectionTable(table.getName())) {
                continue;
            }
            String name = getFirstCharUpper(newName) + "T";
            String nameRel = getFirstCharUpper(table.newName) + "T";

            str.append("\t\t/** One To Many */\n");
            str.append("\t public List<").append(nameRel).append("> getBy").append(nameRel).append("s(").append(name).append(" ").append(newName).append("T) throws Exception { \n");
            str.append("\t\t").append(getFirstCharUpper(table.newName) + "DAO dao = new ").append(getFirstCharUpper(table.newName) + "DAO(getDAOFactory());\n");
            str.append("\t\t").append(nameRel).append(" " + table.newName + "T = new ").append(nameRel).append("();\n");
            String nameFind = "";
            for (Field field : getFields()) {
                if (field.isPk()) {
                    String nameMethod = getFirstCharUpper(field.getNewName());
                    str.append("\t\t").append(table.newName + "T.set").append(nameMethod).append("(").append(newName).append("T.get").append(nameMethod + "());\n");
                    nameFind += getFirstCharUpper(field.getNewName());
                }
            }
            str.append("\t\tList<").append(nameRel).append("> list = dao.getBy").append(getFirstCharUpper(newName)).append("(").append(table.newName + "T);\n");
            str.append("\t\treturn list; \n\t} \n\n");
        }
        return "";
    }

    /**
     * Exist selection table.
     *
     * @param tableName the table name
     * @return true, if successful
     */
    private boolean existSelectionTable(String tableName) {
        // A null name returns false without touching tableSelection. Otherwise the lookup is by
        // model name, the same key getClasseDAO uses when it fills the map.
        return tableName == null ? false : tableSelection.containsKey(tableName);
    }

    private String getRelationshipManyToOne() {
        StringBuffer str = new StringBuffer();
        for (Table table : referencia) {
            if( table==null ) continue;
            if (!existSelectionTable(table.getName())) {
                continue;
            }
            String name = getFirstCharUpper(newName) + "T";
            String nameRel = getFirstCharUpper(table.newName) + "T";
            str.append("\t /** Many to One */\n");
            str.append("\t public ").append(nameRel).append(" getBy").append(nameRel).append("(").append(name).append(" ").append(newName).append("T) throws Exception { \n");
            str.append("\t\t").append(getFirstCharUpper(table.newName) + "DAO dao = new ").append(getFirstCharUpper(table.newName) + "DAO(getDAOFactory());\n");
            str.append("\t\t").append(nameRel).append(" " + table.newName + "T = new ").append(nameRel).append("();\n");
            for (Field field : table.getFields()) {
                if (field.isPk()) {
                    String nameMethod = getFirstCharUpper(field.getNewName());
                    str.append("\t\t").append(table.newName + "T.set").append(nameMethod).append("(").append(newName).append("T.get").append(nameMethod + "());\n");
                }
            }
            str.append("\t\tList<").append(nameRel).append("> list = dao.getById(").append(table.newName + "T);\n");
            str.append("\t\treturn list.size()>0?list.get(0):null; \n\t} \n\n");
        }
        return "";
    }

    /*
     * Metodo para montar o select para relacionamentos
     */
    private String getSelectRelationship() {
        StringBuffer str = new StringBuffer(); //resultado
        StringBuffer sbPk = new StringBuffer();//tmp
        StringBuffer sbParam = new StringBuffer("Object[] parameters = {");//tmp
        String nameT = getFirstCharUpper(newName) + "T";
        for (Field field : fields) {
            if (field.isPk()) {
                String metodo = "get" + getFirstCharUpper(field.getNewName()) + "()";
                sbParam.append(newName).append("T.").append(metodo).append(", ");
                sbPk.append("tab.").append(field.getNameDb()).append("=? and ");
            }
        }
        sbPk.append("end");
        sbParam.append("};\n");
        String parameters = sbParam.toString().replaceAll(", }", "}");
        String sqlPk = sbPk.toString().replaceAll("and end", " ");
        for (Field field : fields) {
            if (field.isFk()) {
                str.append("\t public ").append("DataSet get").append(getFirstCharUpper(field.getTableRef())).append("(").append(nameT).append(" ").append(newName).append("T) throws Exception { \n");
                str.append("\t\t").append(parameters);
                str.append("\t\t String sql = \"select * from ").append(schema).append(".").append(name).append(" tab,  ").append(schema).append(".").append(field.getTableRef()).append(" tabrel where ").append(sqlPk).append(" and tab.").append(field.getNameDb()).append("= tabrel.").append(field.getFieldTableRef()).append(" \"; \n");
                str.append("\t\t DataSet ds = executeQuery(sql, parameters);\n");
                str.append("\t\t return ds; \n \t}\n\n");
            }
        }
        return str.toString();
    }

    /*
     * Metodo para montar o select de todos os registro
     */
    private String getSelectAll() {
        // Emits getAll, which selects every row of schema.name and converts the rows with
        // resultSetToObjectTransfer. The schema field is written as it stands, without the
        // "public" default that getSchema applies.
        StringBuffer str = new StringBuffer();
        String name = getFirstCharUpper(newName) + "T";
        str.append("\t public ").append("List<").append(name).append("> getAll() throws Exception { \n");
        str.append("\t\t PreparedStatement pStmt=null;\n");
        str.append("\t\t ResultSet rs=null;\n");
        str.append("\t\t try {\n");
        str.append("\t\t\t String sql = \"select * from ").append(schema).append(".").append(this.name).append("\"; \n");
        str.append("\t\t\t pStmt = con.prepareStatement(sql);\n");
        str.append("\t\t\t rs = pStmt.executeQuery();\n ");
        str.append("\t\t\t List<").append(name).append("> list = resultSetToObjectTransfer(rs);\n ");
        str.append("\t\t\t return list; \n ");
        str.append("\t\t } catch (Exception e) {\n ");
        str.append("\t\t\t  throw e;\n ");
        // In the emitted finally block, any exception from closing the ResultSet or statement is
        // swallowed, so an exception from the query itself is the one that reaches the caller.
        str.append("\t\t} finally {\n ");
        str.append("\t\t\t try { if (rs != null) rs.close();\n ");
        str.append("\t\t\t pStmt.close();} catch (Exception e) {}\n ");
        str.append("\t\t\t  \n ");
        str.append("\t\t} \n ");
        str.append("\t} \n\n ");
        return str.toString();
    }

    /*
     * Metodo para montar o select de todos os registro
     */
    private String getSelectAllDotNet() {
        // The emitted C# method uses the class-level command and dataReader fields that
        // getClasseDAODotNet declares, instead of locals.
        StringBuffer str = new StringBuffer();
        String name = getFirstCharUpper(newName) + "T";
        str.append("    public ").append("List<").append(name).append("> getAll() { \n");
        str.append("      try {\n");
        str.append("        string sql = \"select * from ").append(schema).append(".").append(this.name).append("\"; \n");
        str.append("        command = Dao.Con.CreateCommand();\n");
        str.append("        command.CommandText = sql;\n");
        str.append("        dataReader = command.ExecuteReader();\n ");
        str.append("        List<").append(name).append("> list = DataReaderToList(dataReader);\n ");
        str.append("        return list; \n");
        str.append("      } catch (Exception e) {\n");
        str.append("        throw e;\n");
        str.append("      } finally {\n");
        str.append("        try { dataReader.Close();} catch (Exception e) {}\n");
        str.append("        try { command.Dispose();} catch (Exception e) {}\n");
        str.append("    }\n\n");
        str.append("\t} \n\n ");
        return str.toString();
    }

    /*
     * Metodo para montar o select por pk
     */
    private String getSelectByPk() {
        // Emits getByPK, which returns a list of matching rows rather than a single object. The
        // WHERE clause has one "col=?" per pk field, in field order.
        StringBuffer str = new StringBuffer();
        String name = getFirstCharUpper(newName) + "T";
        str.append("\t public ").append("List<").append(name).append("> getByPK(").append(name).append(" ").append(newName).append("T) throws Exception { \n");
        str.append("\t\t PreparedStatement pStmt=null;\n");
        str.append("\t\t ResultSet rs=null;\n");
        str.append("\t\t try {\n");
        str.append("\t\t\t String sql = \"select * from ").append(schema).append(".").append(this.name);
        StringBuffer strWhere = new StringBuffer();
        strWhere.append(" where ");
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i).isPk()) {
                // Every pk term ends in " and", then the sentinel "-" is added. Pk fields id and
                // code give " where  id=? and code=? and-", and the replace turns it into " where
                // id=? and code=?". This trimming relies on at least one pk field.
                strWhere.append(" ").append(fields.get(i).getNameDb()).append("=?").append(" and");
            }
        }
        strWhere.append("-");
        str.append(strWhere.toString().replace("? and-", "?")).append("\"; \n");
        // cont is the JDBC parameter index. It advances only for pk fields, so it matches the
        // order of the placeholders written above.
        int cont = 1;
        str.append("\t\t\t pStmt = con.prepareStatement(sql);\n");
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i).isPk()) {
                // A java.util.Date value is first copied into a java.sql.Date local named
                // dt<cont>. The index keeps the name unique within the method, and
                // getTipoPreparedStatement writes the conversion.
                if (isDateType(fields.get(i).getTipo())) {
                    String varDate = "dt" + cont;
                    str.append(getTipoPreparedStatement(fields.get(i), varDate));
                    str.append("\t\t\t pStmt.setObject(").append(cont).append(", " + varDate + ");\n");
                } else {
                    str.append("\t\t\t pStmt.setObject(").append(cont).append(", ").append(newName).append("T.").append(fields.get(i).getGetAtributo()).append(");\n");
                }
                cont++;
            }
        }
        str.append("\t\t\t rs = pStmt.executeQuery();\n ");
        str.append("\t\t\t return resultSetToObjectTransfer(rs); \n ");
        str.append("\t\t } catch (Exception e) {\n ");
        str.append("\t\t\t  throw e;\n ");
        str.append("\t\t} finally {\n ");
        str.append("\t\t\t try { if (rs != null) rs.close();\n ");
        str.append("\t\t\t pStmt.close();} catch (Exception e) {}\n ");
        str.append("\t\t\t  \n ");
        str.append("\t\t} \n ");
        str.append("\t} \n\n ");
        return str.toString();
    }

    /*
     * Metodo para montar o select por pk
     */
    private String getSelectByPkDotNet() {
        StringBuffer str = new StringBuffer();
        String name = getFirstCharUpper(newName) + "T";
        // Emits the C# GetByPK, which binds named parameters @<column> and returns the first row
        // or null instead of a list.
        str.append("    public ").append(name).append(" GetByPK(").append(name).append(" ").append(newName).append("T) { \n");
        str.append("      try {\n");
        str.append("        string sql = \"select * from ").append(schema).append(".").append(this.name);
        StringBuffer strWhere = new StringBuffer();
        strWhere.append(" where ");
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i).isPk()) {
                strWhere.append(" ").append(fields.get(i).getNameDb()).append("= @").append(fields.get(i).getNameDb()).append(" and");
            }
        }
        strWhere.append("-");
        // Removing "and-" leaves a trailing space. " where  id= @id and code= @code and-" becomes
        // " where  id= @id and code= @code ", which still ends the SQL literal cleanly.
        str.append(strWhere.toString().replace("and-", "")).append("\"; \n");
        int cont = 1;
        str.append("        command = Dao.Con.CreateCommand();\n");
        str.append("        command.CommandText = sql;\n");
        str.append("        IDataParameter param = null;\n");
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i).isPk()) {
                str.append("        param = command.CreateParameter();\n");
                // Parameter names are the bare column names that match the @<column> markers in
                // the SQL, so here binding goes by name and not by position.
                str.append("        param.ParameterName = \"").append(fields.get(i).getNameDb()).append("\";\n");
                str.append("        param.Value = ").append(newName).append("T.").append(getFirstCharUpper(fields.get(i).getNewName())).append(";\n");
                str.append("        command.Parameters.Add(param);\n");
                cont++;
            }
        }
        str.append("        dataReader = command.ExecuteReader();\n");
        str.append("        List<").append(name).append("> list = DataReaderToList(dataReader); \n");
        // The emitted code returns only the first element, so a pk that matches several rows still
        // yields one object, and no match yields null.
        str.append("        return list.Count >0?list[0]:null;\n");
        str.append("      } catch (Exception e) {\n");
        str.append("        throw e;\n");
        str.append("      } finally {\n");
        str.append("        try { dataReader.Close();} catch (Exception e) {}\n");
        str.append("        try { command.Dispose();} catch (Exception e) {}\n");
        str.append("    }\n");
        str.append("  }\n\n");
        return str.toString();
    }

    /*
     * Metodo para montar o select dos campos fk da tabela
     */
    private String getSelectByFK() {
        // For each referenced table that is also in tableSelection, emits getBy<referenced
        // newName>. It selects rows of this table whose columns pointing at that table equal the
        // values in the given transfer object.
        StringBuffer str = new StringBuffer();
        String name = getFirstCharUpper(newName) + "T";
        for (Table table : referencia) {
            if( table==null ) continue;
            if (!existSelectionTable(table.getName())) {
                continue;
            }
            StringBuffer sbNameMethod = new StringBuffer();
            StringBuffer sbParamSql = new StringBuffer();
            StringBuffer sbSetParam = new StringBuffer();
            // cont numbers the placeholders for this one referenced table and restarts at 1 for
            // the next. qnt counts the matching columns, so no method is written when none of them
            // refers to that table.
            int cont = 1;
            int qnt = 0;
            for (Field field : getFields()) {
                // A field qualifies only when its getTableRef names a table in the current
                // selection and equals this referenced table's model name. Comparing names avoids
                // any reliance on Table instance identity.
                if (existSelectionTable(field.getTableRef()) && table.getName().equals(field.getTableRef())) {
                    sbNameMethod.append(getFirstCharUpper(field.getNewName()));
                    sbParamSql.append(this.name).append(".").append(field.getNameDb()).append("=? and ");
                    if (isDateType(field.getTipo())) {
                        String varDate = "dt" + cont;
                        sbSetParam.append(getTipoPreparedStatement(field, varDate));
                        sbSetParam.append("\t\t pStmt.setObject(").append(cont).append("," + varDate + ");\n");
                    } else {
                        sbSetParam.append("\t\t pStmt.setObject(").append(cont).append(", ").append(newName).append("T.").append(field.getGetAtributo()).append(");\n");
                    }
                    cont++;
                    qnt++;
                }
            }
            if (qnt > 0) {
                sbParamSql.append("-");
                // replaceAll takes a regex here, but "and -" has no special characters. For
                // columns a_id and b_id of table item, "item.a_id=? and item.b_id=? and -" becomes
                // "item.a_id=? and item.b_id=?  ".
                String param = sbParamSql.toString().replaceAll("and -", " ");
                str.append("\t/** Metodos FK */\n");
                str.append("\t public ").append("List<").append(name).append("> getBy").append(getFirstCharUpper(table.getNewName())).append("(").append(name).append(" ").append(newName).append("T) throws Exception { \n");
                str.append("\t\t PreparedStatement pStmt=null;\n");
                str.append("\t\t ResultSet rs=null;\n");
                str.append("\t\t try {\n");
                str.append("\t\t\t String sql = \"select * from ").append(schema).append(".").append(this.name);
                str.append(" where ").append(param).append("\";\n");
                str.append("\t\t\t pStmt = con.prepareStatement(sql);\n");
                str.append(sbSetParam.toString());
                str.append("\t\t\t rs = pStmt.executeQuery();\n ");
                str.append("\t\t\t return resultSetToObjectTransfer(rs); \n");
                str.append("\t\t } catch (Exception e)  {\n ");
                str.append("\t\t\t  throw e;\n ");
                str.append("\t\t} finally {\n ");
                str.append("\t\t\t try { if (rs != null) rs.close();\n ");
                str.append("\t\t\t pStmt.close();} catch (Exception e) {}\n ");
                str.append("\t\t\t  \n ");
                str.append("\t\t} \n ");
                str.append("\t} \n\n ");
            }
        }
        return str.toString();
    }

    /*
     * Monta os metodos por campo
     */
    private String getSelectByField(Field field, String operator) {
        // Emits one getBy<Field> query method for a single column using the given operator, with
        // exactly one placeholder and therefore parameter index 1.
        StringBuffer str = new StringBuffer();
        String name = getFirstCharUpper(newName) + "T";
        str.append("\t public ").append("List<").append(name).append("> getBy").append(getFirstCharUpper(field.getNewName())).append("(").append(name).append(" ").append(newName).append("T) throws Exception { \n");
        str.append("\t\t PreparedStatement pStmt=null;\n");
        str.append("\t\t ResultSet rs=null;\n");
        str.append("\t\t try {\n");
        str.append("\t\t\t String sql = \"select * from ").append(schema).append(".").append(this.name);
        str.append(" where ");
        // With "like", both the column and the parameter are wrapped in Upper, so the emitted
        // query matches regardless of case.
        if ("like".equals(operator)) {
            str.append(" Upper(").append(field.getNameDb()).append(") ").append(operator).append(" Upper(?) \"; \n");
        } else {
            str.append(" ").append(field.getNameDb()).append(" ").append(operator).append(" ? \"; \n");
        }
        int cont = 1;
        str.append("\t\t\t pStmt = con.prepareStatement(sql);\n");
        // The date check comes before the like check, so a date field is never padded with '%'.
        // getSelectByFields passes "like" only for "String" fields, so the two cases do not
        // overlap in practice.
        if (isDateType(field.getTipo())) {
            String varDate = "dt" + cont;
            str.append(getTipoPreparedStatement(field, varDate));
            str.append("\t\t\t pStmt.setObject(").append(cont).append("," + varDate + ");\n");
        } else if ("like".equals(operator)) {
            // The emitted binding surrounds the value with '%' on both sides, so the like query
            // matches the value anywhere inside the column.
            str.append("\t\t\t pStmt.setObject(").append(cont).append(", '%' + ").append(newName).append("T.").append(field.getGetAtributo()).append("+'%' );\n");
        } else {
            str.append("\t\t\t pStmt.setObject(").append(cont).append(", ").append(newName).append("T.").append(field.getGetAtributo()).append(");\n");
        }
        cont++;
        str.append("\t\t\t rs = pStmt.executeQuery();\n ");
        str.append("\t\t\t return resultSetToObjectTransfer(rs); \n ");
        str.append("\t\t } catch (Exception e) {\n ");
        str.append("\t\t\t  throw e;\n ");
        str.append("\t\t} finally {\n ");
        str.append("\t\t\t try { if (rs != null) rs.close();\n ");
        str.append("\t\t\t pStmt.close();} catch (Exception e) {}\n ");
        str.append("\t\t\t  \n ");
        str.append("\t\t} \n ");
        str.append("\t} \n\n ");
        return str.toString();
    }

    /*
     * Monta os metodos por campo
     */
    private String getSelectByFieldDotNet(Field field, String operator) {
        // C# counterpart of getSelectByField. It uses a named @<column> parameter whose value is
        // padded with '%' for "like" and bound as is otherwise.
        StringBuffer str = new StringBuffer();
        String name = getFirstCharUpper(newName) + "T";
        str.append("    public ").append("List<").append(name).append("> GetBy").append(getFirstCharUpper(field.getNewName())).append("(").append(name).append(" ").append(newName).append("T) { \n");
        str.append("      try {\n");
        str.append("        string sql = \"select * from ").append(schema).append(".").append(this.name);
        str.append(" where ");
        if ("like".equals(operator)) {
            str.append(" Upper(").append(field.getNameDb()).append(") ").append(operator).append(" Upper(@").append(field.getNameDb()).append(") \"; \n");
        } else {
            str.append(" ").append(field.getNameDb()).append(" ").append(operator).append(" @").append(field.getNameDb()).append("\"; \n");
        }
        str.append("        command = Dao.Con.CreateCommand();\n");
        str.append("        command.CommandText = sql;\n");
        str.append("        IDataParameter param=null;\n");
        int cont = 1;
        str.append("        param = command.CreateParameter();\n");
        str.append("        param.ParameterName = \"").append(field.getNameDb()).append("\";\n");
        if ("like".equals(operator)) {
            str.append("        param.Value = '%' + ").append(newName).append("T.").append(getFirstCharUpper(field.getNewName())).append(" + '%';\n");
        } else {
            str.append("        param.Value = ").append(newName).append("T.").append(getFirstCharUpper(field.getNewName())).append(";\n");
        }
        str.append("        command.Parameters.Add(param);\n\n");
        cont++;
        str.append("        dataReader = command.ExecuteReader();\n");
        str.append("        List<").append(name).append("> list = DataReaderToList(dataReader);\n");
        str.append("        return list; \n");
        str.append("      } catch (Exception e) {\n");
        str.append("        throw e;\n");
        str.append("      } finally {\n");
        str.append("        try { dataReader.Close();} catch (Exception e) {}\n");
        str.append("        try { command.Dispose();} catch (Exception e) {}\n");
        str.append("      }\n");
        str.append("    }\n");
        return str.toString();
    }

    private String getSelectByFields() {
        // Writes one query method per field in field order. A field whose type is exactly "String"
        // gets a case-insensitive like search, and every other field gets an equality search.
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < fields.size(); i++) {
            if ("String".equals(fields.get(i).getTipo())) {
                str.append(getSelectByField(fields.get(i), "like"));
            } else {
                str.append(getSelectByField(fields.get(i), "="));
            }
        }
        str.append("\n");
        return str.toString();
    }

    /*
     * Monta os metodos por campo
     */
    private String getSelectByFieldsDotNet() {
        // Same field-to-operator rule as getSelectByFields, producing the C# methods.
        StringBuffer str = new StringBuffer();
        for (int i = 0; i < fields.size(); i++) {
            if ("String".equals(fields.get(i).getTipo())) {
                str.append(getSelectByFieldDotNet(fields.get(i), "like"));
            } else {
                str.append(getSelectByFieldDotNet(fields.get(i), "="));
            }
        }
        str.append("\n");
        return str.toString();
    }

    /*
     * Monta o metodo para deletar um registro
     */
    private String getDelete() {
        // Emits delete, which removes rows whose pk columns equal the transfer object's values. It
        // uses the same WHERE trimming and date handling as getSelectByPk.
        StringBuffer str = new StringBuffer();
        String name = getFirstCharUpper(newName) + "T";
        str.append("\t public void delete(").append(name).append(" ").append(newName).append("T ) throws Exception { \n");
        str.append("\t\t PreparedStatement pStmt=null;\n");
        str.append("\t\t try {\n");
        str.append("\t\t\t String sql = \"delete from ").append(schema).append(".").append(this.name);
        StringBuffer strWhere = new StringBuffer(" where ");
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i).isPk()) {
                strWhere.append(" ").append(fields.get(i).getNameDb()).append("=?").append(" and");
            }
        }
        strWhere.append("-");
        // Pk fields id and code give " where  id=? and code=? and-", trimmed to " where  id=? and
        // code=?". The placeholders are then bound in the same pk order starting at 1.
        str.append(strWhere.toString().replace("? and-", "?")).append("\";\n");
        int cont = 1;
        str.append("\t\t\t pStmt = con.prepareStatement(sql);\n");
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i).isPk()) {
                if (isDateType(fields.get(i).getTipo())) {
                    String varDate = "dt" + cont;
                    str.append(getTipoPreparedStatement(fields.get(i), varDate));
                    str.append("\t\t\t pStmt.setObject(").append(cont).append(", " + varDate + ");\n");
                } else {
                    str.append("\t\t\t pStmt.setObject(").append(cont).append(", ").append(newName).append("T.").append(fields.get(i).getGetAtributo()).append(");\n");
                }
                cont++;
            }
        }
        str.append("\t\t\t pStmt.execute();\n");
        str.append("\t\t } catch (Exception e)  {\n ");
        str.append("\t\t\t  throw e;\n ");
        str.append("\t\t} finally {\n ");
        str.append("\t\t\t try { \n ");
        str.append("\t\t\t pStmt.close();} catch (Exception e) {}\n ");
        str.append("\t\t\t  \n ");
        str.append("\t\t} \n ");
        str.append("\t} \n\n ");
        return str.toString();
    }

    /*
     * Monta o metodo para deletar um registro
     */
    private String getDeleteDotNet() {
        StringBuffer str = new StringBuffer();
        String name = getFirstCharUpper(newName) + "T";
        // C# delete with named pk parameters, run through ExecuteNonQuery so no reader is opened.
        str.append("    public void delete(").append(name).append(" ").append(newName).append("T ) { \n");
        str.append("      try {\n");
        str.append("        string sql = \"delete from ").append(schema).append(".").append(this.name);
        StringBuffer strWhere = new StringBuffer(" where ");
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i).isPk()) {
                strWhere.append(" ").append(fields.get(i).getNameDb()).append("= @").append(fields.get(i).getNameDb()).append(" and");
            }
        }
        strWhere.append("-");
        // Removing " and-" leaves " where  id= @id and code= @code" when the pk fields are id and
        // code.
        str.append(strWhere.toString().replace(" and-", "")).append("\";\n");
        int cont = 1;
        str.append("        command = Dao.Con.CreateCommand();\n");
        str.append("        command.CommandText = sql;\n");
        str.append("        IDataParameter param = null;\n");
        for (int i = 0; i < fields.size(); i++) {
            if (fields.get(i).isPk()) {
                str.append("        param = command.CreateParameter();\n");
                str.append("        param.ParameterName = \"").append(fields.get(i).getNameDb()).append("\";\n");
                str.append("        param.Value = ").append(newName).append("T.").append(getFirstCharUpper(fields.get(i).getNewName())).append(";\n");
                str.append("        command.Parameters.Add(param);\n\n");
                cont++;
            }
        }
        str.append("        command.ExecuteNonQuery();\n");
        str.append("      } catch (Exception e) {\n ");
        str.append("        throw e;\n ");
        str.append("      } finally {\n ");
        str.append("        try { \n ");
        str.append("          command.Dispose();} catch (Exception e) {}\n ");
        str.append("          \n ");
        str.append("      } \n ");
        str.append("    } \n\n ");
        return str.toString();
    }

    /*
     * Metodo pra montar o update de um registro
     */
    public String getUpdate() {
        // Emits update. Non-pk fields go into SET and pk fields into WHERE, so the pk values are
        // used only to find the row and are never changed.
        StringBuffer str = new StringBuffer();
        String name = getFirstCharUpper(newName) + "T";
        str.append("\t public void update(").append(name).append(" ").append(newName).append("T ) throws Exception { \n");
        str.append("\t\t PreparedStatement pStmt=null;\n");
        str.append("\t\t try {\n");
        str.append("\t\t\t String sql = \"update ").append(schema).append(".").append(this.name);
        StringBuffer strWhere = new StringBuffer();
        strWhere.append(" where ");
        StringBuffer strSet = new StringBuffer();
        strSet.append(" set ");
        List<Field> listSet = new Vector();
        List<Field> listWhere = new Vector();
        // listSet and listWhere keep the fields in their original order, so the bindings below can
        // follow the same order as the placeholders.
        for (int i = 0; i < fields.size(); i++) {
            if (!fields.get(i).isPk()) {
                strSet.append(" ").append(fields.get(i).getNameDb()).append("=?,");
                listSet.add(fields.get(i));
            } else {
                strWhere.append(" ").append(fields.get(i).getNameDb()).append("=?").append(" and");
                listWhere.add(fields.get(i));
            }
        }
        strSet.append("-");
        strWhere.append("-");
        // Fields id (pk), name and age give " set  name=?, age=?,-" becoming " set  name=?, age=?
        // " and " where  id=? and-" becoming " where  id=?", so the SQL is "update schema.table
        // set  name=?, age=?  where  id=?".
        str.append(strSet.toString().replace("?,-", "? ")).append(strWhere.toString().replace("? and-", "?")).append("\";\n ");
        str.append("\t\t\t pStmt = con.prepareStatement(sql);\n");
        // One counter runs across both loops, because SET placeholders come first in the SQL. In
        // the example, name binds to 1, age to 2 and id to 3.
        int cont = 1;
        for (int i = 0; i < listSet.size(); i++) {
            if (isDateType(listSet.get(i).getTipo())) {
                String varDate = "dt" + cont;
                str.append(getTipoPreparedStatement(listSet.get(i), varDate));
                str.append("\t\t\t pStmt.setObject(").append(cont).append(", " + varDate + ");\n");
            } else {
                str.append("\t\t\t pStmt.setObject(").append(cont).append(", ").append(newName).append("T.").append(listSet.get(i).getGetAtributo());
                str.append(");\n");
            }
            cont++;
        }
        for (int i = 0; i < listWhere.size(); i++) {
            if (isDateType(listWhere.get(i).getTipo())) {
                String varDate = "dt" + cont;
                str.append(getTipoPreparedStatement(listWhere.get(i), varDate));
                str.append("\t\t\t pStmt.setObject(").append(cont).append(", " + varDate + ");\n");
            } else {
                str.append("\t\t\t pStmt.setObject(").append(cont).append(", ").append(newName).append("T.").append(listWhere.get(i).getGetAtributo());
                str.append(");\n");
            }
            cont++;
        }
        str.append("\t\t\t pStmt.execute();\n ");
        str.append("\t\t } catch (Exception e) {\n ");
        str.append("\t\t\t  throw e;\n ");
        str.append("\t\t} finally {\n ");
        str.append("\t\t\t try { \n ");
        str.append("\t\t\t pStmt.close();} catch (Exception e) {}\n ");
        str.append("\t\t\t  \n ");
        str.append("\t\t} \n ");
        str.append("\t} \n\n ");
        return str.toString();
    }

    /*
     * Gera o metodo para atualizar via principal
     */
    public String getUpdateDotNet() {
        StringBuffer str = new StringBuffer();
        String name = getFirstCharUpper(newName) + "T";
        // C# update with the same SET/WHERE split, using named parameters @<column>. It adds the
        // set parameters first and then the where parameters.
        str.append("    public void update(").append(name).append(" ").append(newName).append("T ) { \n");
        str.append("      try {\n");
        str.append("        string sql = \"update ").append(schema).append(".").append(this.name);
        StringBuffer strWhere = new StringBuffer();
        strWhere.append(" where ");
        StringBuffer strSet = new StringBuffer();
        strSet.append(" set ");
        List<Field> listSet = new Vector();
        List<Field> listWhere = new Vector();
        for (int i = 0; i < fields.size(); i++) {
            if (!fields.get(i).isPk()) {
                strSet.append(" ").append(fields.get(i).getNameDb()).append("=@").append(fields.get(i).getNameDb()).append(",");
                listSet.add(fields.get(i));
            } else {
                strWhere.append(" ").append(fields.get(i).getNameDb()).append("=@").append(fields.get(i).getNameDb()).append(" and");
                listWhere.add(fields.get(i));
            }
        }
        strSet.append("-");
        strWhere.append("-");
        // Fields id (pk), name and age give " set  name=@name, age=@age " and " where  id=@id  "
        // after the ",-" and "and-" replacements.
        str.append(strSet.toString().replace(",-", " ")).append(strWhere.toString().replace("and-", " ")).append("\";\n ");
        str.append("        command = Dao.Con.CreateCommand();\n");
        str.append("        command.CommandText = sql;\n");
        str.append("        IDataParameter param = null;\n");
        for (int i = 0; i < listSet.size(); i++) {
            str.append("        param = command.CreateParameter();\n");
            str.append("        param.ParameterName = \"").append(listSet.get(i).getNameDb()).append("\";\n");
            str.append("        param.Value = ").append(newName).append("T.").append(getFirstCharUpper(listSet.get(i).getNewName())).append(";\n");
            str.append("        command.Parameters.Add(param);\n\n");
        }
        for (int i = 0; i < listWhere.size(); i++) {
            str.append("        param = command.CreateParameter();\n");
            str.append("        param.ParameterName = \"").append(listWhere.get(i).getNameDb()).append("\";\n");
            str.append("        param.Value = ").append(newName).append("T.").append(getFirstCharUpper(listWhere.get(i).getNewName())).append(";\n");
            str.append("        command.Parameters.Add(param);\n\n");

        }
        str.append("        command.ExecuteNonQuery();\n");
        str.append("      } catch (Exception e) {\n ");
        str.append("        throw e;\n ");
        str.append("      } finally {\n ");
        str.append("        try { \n ");
        str.append("          command.Dispose();} catch (Exception e) {}\n ");
        str.append("          \n ");
        str.append("      } \n ");
        str.append("    } \n\n ");
        return str.toString();
    }

    /*
     * Metodo pra montar o insert de um registro
     */
    public String getInsert() {
        // Emits insert, which lists every field except those where isGenerateId is true, so the
        // database supplies their values.
        StringBuffer str = new StringBuffer();
        String name = getFirstCharUpper(newName) + "T";
        str.append("\t public void insert(").append(name).append(" ").append(newName).append("T ) throws Exception { \n");
        str.append("\t\t PreparedStatement pStmt=null;\n");
        str.append("\t\t try {\n");
        str.append("\t\t\t String sql = \"insert into ").append(schema).append(".").append(this.name).append(" ");
        StringBuffer sqlNames = new StringBuffer();
        StringBuffer sqlValues = new StringBuffer();
        sqlNames.append(" (");
        sqlValues.append(" values (");
        // Each included column adds a leading ", " and a "?" placeholder, which keeps the column
        // list and value list the same length.
        for (int i = 0; i < fields.size(); i++) {
            if (!fields.get(i).isGenerateId()) {
                sqlNames.append(", ").append(fields.get(i).getNameDb());
                sqlValues.append(", ? ");
            }
        }
        sqlNames.append(")");
        sqlValues.append(")");
        // Columns a and b give " (, a, b)" becoming " ( a, b)" and " values (, ? , ? )" becoming "
        // values ( ? , ? )". The replace removes only the first comma after the parenthesis.
        str.append(sqlNames.toString().replace("(,", "(")).append(sqlValues.toString().replace("(,", "(")).append("\";\n");
        str.append("\t\t\t pStmt = con.prepareStatement(sql);\n");
        // cont advances only for fields that are not generated ids, so the parameter indexes line
        // up with the placeholders even when a generated id sits between other fields.
        int cont = 1;
        for (int i = 0; i < fields.size(); i++) {
            if (!fields.get(i).isGenerateId()) {
                if (isDateType(fields.get(i).getTipo())) {
                    String varDate = "dt" + cont;
                    str.append(getTipoPreparedStatement(fields.get(i), varDate));
                    str.append("\t\t\t pStmt.setObject(").append(cont).append(", " + varDate + ");\n");
                } else {
                    str.append("\t\t\t pStmt.setObject(").append(cont).append(", ").append(newName).append("T.").append(fields.get(i).getGetAtributo());
                    str.append(");\n");
                }
                cont++;
            }
        }
        str.append("\t\t\t pStmt.execute();\n ");
        str.append("\t\t } catch (Exception e) {\n ");
        str.append("\t\t\t  throw e;\n ");
        str.append("\t\t} finally {\n ");
        str.append("\t\t\t try { \n ");
        str.append("\t\t\t pStmt.close();} catch (Exception e) {}\n ");
        str.append("\t\t\t  \n ");
        str.append("\t\t} \n ");
        str.append("\t} \n\n ");
        return str.toString();
    }

    /*
     * Metodo pra montar o insert de um registro
     */
    public String getInsertDotNet() {
        StringBuffer str = new StringBuffer();
        String name = getFirstCharUpper(newName) + "T";
        // C# insert using @<column> parameters for the same set of non-generated fields, each
        // bound by name in field order.
        str.append("    public void insert(").append(name).append(" ").append(newName).append("T )  { \n");
        str.append("      try {\n");
        str.append("        string sql = \"insert into ").append(schema).append(".").append(this.name).append(" ");
        StringBuffer sqlNames = new StringBuffer();
        StringBuffer sqlValues = new StringBuffer();
        sqlNames.append(" (");
        sqlValues.append(" values (");
        for (int i = 0; i < fields.size(); i++) {
            if (!fields.get(i).isGenerateId()) {
                sqlNames.append(", ").append(fields.get(i).getNameDb());
                sqlValues.append(", @").append(fields.get(i).getNameDb());
            }
        }
        sqlNames.append(")");
        sqlValues.append(")");
        str.append(sqlNames.toString().replace("(,", "(")).append(sqlValues.toString().replace("(,", "(")).append("\";\n");
        str.append("        command = Dao.Con.CreateCommand();\n");
        str.append("        command.CommandText = sql;\n");
        int cont = 1;
        str.append("        IDataParameter param=null;\n");
        for (int i = 0; i < fields.size(); i++) {
            if (!fields.get(i).isGenerateId()) {
                str.append("        param = command.CreateParameter();\n");
                str.append("        param.ParameterName = \"").append(fields.get(i).getNameDb()).append("\";\n");
                str.append("        param.Value = ").append(newName).append("T.").append(getFirstCharUpper(fields.get(i).getNewName())).append(";\n");
                str.append("        command.Parameters.Add(param);\n\n");
                cont++;
            }
        }
        str.append("        command.ExecuteNonQuery();\n ");
        str.append("      } catch (Exception e) {\n ");
        str.append("        throw e;\n ");
        str.append("      } finally {\n ");
        str.append("        try { \n ");
        str.append("          command.Dispose();} catch (Exception e) {}\n ");
        str.append("          \n ");
        str.append("      } \n ");
        str.append("    } \n\n ");
        return str.toString();
    }

    /**
     * Only the exact type name "java.util.Date" counts. java.sql.Timestamp and java.sql.Time
     * fields are bound directly with setObject, without conversion.
     */
    private boolean isDateType(String type) {
        return "java.util.Date".equals(type);
    }

    /**
     * Writes a line declaring java.sql.Date <varDate>, built from the getTime() of the field's
     * getter expression on the transfer object. In the generated code, a null date value makes
     * that getTime() call throw NullPointerException.
     */
    private String getTipoPreparedStatement(Field field, String varDate) {
        StringBuffer str = new StringBuffer();
        str.append("\t\t java.sql.Date ").append(varDate);
        str.append("= new java.sql.Date(").append(newName).append("T.").append(field.getGetAtributo()).append(".getTime());\n");
        return str.toString();
    }

    /**
     * getClasseDAO Gera o codigo da classe
     */
    public String getClasseDAO(String pacote, List<Table> listTable) {
        // Both the package and the table index are rebuilt here, so this call must come before any
        // part builder that checks tableSelection. A repeated model name in listTable keeps the
        // last Table put under it.
        packages = pacote;
        tableSelection = new TreeMap();
        for (Table table : listTable) {
            tableSelection.put(table.name, table);
        }
        StringBuffer str = new StringBuffer();
        String name = getFirstCharUpper(newName) + "DAO";
        // The DAO goes in <pacote>.dao and imports <pacote>.transfer.*, where getClasseTransfer
        // writes the <X>T classes it uses.
        str.append("package ").append(pacote).append(".dao;\n\n");
        str.append("import java.util.*;\n");
        str.append("import java.sql.*;\n");
        str.append("import br.com.bribevia.database.DataSet;\n");
        str.append("import br.com.jalvitia.dao.*;\n");
        str.append("import ").append(pacote).append(".transfer.*;\n\n");
        // The emitted class extends ObjectDAO and relies on it for con, setDAOFactory and
        // getDAOFactory, which the emitted class body itself does not declare.
        str.append("public class ").append(name).append(" extends ObjectDAO { \n");
        // The order of these appends is the order of the methods in the generated file. Java does
        // not require helpers such as resultSetToObjectTransfer to be declared before they are
        // used.
        str.append(getConstructor());
        str.append(getInsert());
        str.append(getUpdate());
        str.append(getDelete());
        str.append(getResultSetToObjectTransfer());
        str.append(getSelectAll());
        str.append(getSelectByPk());
        str.append(getSelectByFields());
        str.append(getRelationshipManyToOne());
        str.append(getRelationshipOneToMany());
        str.append(getSelectByFK());
        str.append("\n }");
        return str.toString();
    }

    /*
     * Metodo para gerar a classe
     */
    public String getClasseDAODotNet(String pacote, List<Table> listTable) {
        packages = pacote;
        // Rebuilt the same way as in getClasseDAO. The C# class emits no relationship or FK
        // methods, so nothing below reads it.
        tableSelection = new TreeMap();
        for (Table table : listTable) {
            tableSelection.put(table.name, table);
        }
        StringBuffer str = new StringBuffer();
        String name = getFirstCharUpper(newName) + "DAO";
        str.append("using System;\nusing System.Collections.Generic;\nusing System.Text;\nusing System.Data.SqlClient;\nusing System.Data;\nusing System.Configuration;\nusing EasyDotNet.dao;\nusing transfer;\n\n");
        str.append("namespace dao {\n");
        str.append("  public class ").append(name).append(":ObjectDAO {\n");
        // Shared command and reader fields are used by every emitted C# query method and closed or
        // disposed in each method's finally block.
        str.append("    private IDbCommand command;\n");
        str.append("    private IDataReader dataReader;\n");
        str.append(getConstructorDotNet());
        str.append(getInsertDotNet());
        str.append(getUpdateDotNet());
        str.append(getDeleteDotNet());
        str.append(getDataReaderToList());
        str.append(getSelectAllDotNet());
        str.append(getSelectByPkDotNet());
        str.append(getSelectByFieldsDotNet());
        str.append("\n  }\n");
        str.append("}");
        return str.toString();
    }

    /**
     * getClasseTransfer Gera a classe transfer
     */
    public String getClasseTransfer(String pacote) {
        // Emits the Java transfer class <X>T in <pacote>.transfer. It places all field
        // declarations first and then all accessor methods, each taken from the Field objects in
        // list order.
        StringBuffer str = new StringBuffer();
        String name = getFirstCharUpper(newName) + "T";
        str.append("package ").append(pacote).append(".transfer;\n\n");
        str.append("import br.com.bribevia.annotation.Conversion;\n\n");
        str.append("public class ").append(name).append(" { \n");
        StringBuffer atributos = new StringBuffer();
        StringBuffer metodos = new StringBuffer();
        for (int i = 0; i < fields.size(); i++) {
            atributos.append(fields.get(i).getAtributo());
            metodos.append(fields.get(i).getGetSetAtributo());
        }
        str.append(atributos).append(metodos);
        str.append("}");
        return str.toString();
    }

    /**
     * getClasseTransfer Gera a classe transfer
     */
    public String getClasseTransferDotNet(String pacote) {
        StringBuffer str = new StringBuffer();
        String name = getFirstCharUpper(newName) + "T";
        str.append("using System;\n");
        str.append("namespace transfer {\n");
        str.append("  public class ").append(name).append(" {\n");
        StringBuffer atributos = new StringBuffer();
        StringBuffer metodos = new StringBuffer();
        StringBuffer camposPk = new StringBuffer();

        // For each field this collects its C# declaration and property text, and also the names of
        // the pk properties that feed namePK below.
        for (int i = 0; i < fields.size(); i++) {
            atributos.append(fields.get(i).getAtributoDotNet());
            metodos.append(fields.get(i).getGetSetAtributoDotNet());
            if (fields.get(i).isPk()) {
                camposPk.append(getFirstCharUpper(fields.get(i).getNewName())).append("+\",\"+");
            }
        }
        if (camposPk.toString().length() > 0) {
            camposPk.append("-");
        }
        str.append(atributos).append(metodos);
        // Each pk property adds the text +","+; the sentinel turns only the last separator "\",\"+-"
        // into an empty literal. Two pk properties A and B give "A+\",\"+B+\"\"" in the emitted
        // code, meaning A,B joined by a comma. With no pk fields nothing is appended, and the
        // getter body becomes "return ;".
        str.append("    public string namePK { get {return ").append(camposPk.toString().replaceAll("\",\"\\+-", "\"\"")).append(";} }\n");
        str.append("  }\n");
        str.append("}");
        return str.toString();
    }

    @Override
    public String toString() {
        // Uses the schema field directly, so a null schema prints as "null.<newName>" unless
        // getSchema has already filled in the default.
        return schema + "." + newName;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getSchema() {
        // A null or blank schema is replaced by "public" and stored in the field, so later direct
        // reads of schema also see "public".
        if (schema == null || schema.trim().length() == 0) {
            schema = "public";
        }
        return schema;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    /**
     * @return the referenciadoPor
     */
    public List<Table> getReferenciadoPor() {
        // Returns the internal list itself, not a copy. Adding to it directly bypasses the
        // duplicate check in addReferenciadoPor.
        return referenciadoPor;
    }

    public List<Table> getReferencia() {
        return referencia;
    }

    public ADatabase getDatabase() {
        return database;
    }

    public void setDatabase(ADatabase database) {
        this.database = database;
    }
}
