package br.com.jalvitia.dao;

import java.sql.Connection;

/**
 * Abstract base for per-database factories. The static overloads map a type constant to a concrete
 * factory, and subclasses manage one JDBC connection and its transaction state.
 */
public abstract class DAOFactory {

    //Todos os bancos suportados devem ser listados aqui e deve retornar um negocioDaoFactory correspondente
    public static final int POSTGRESQL = 1;
    public static final int SQLSERVER = 2;
    public static final int ORACLE = 3;
    public static final int WS_UNIT = 4;
    public static final int MYSQL = 5;
    public static final int SQLSERVER2005 = 6;

    /**
     * Obtem uma nova DAOFactory para o tipo de banco informado
     *
     * @return DAOFactory, ou null se o tipo nao for suportado
     * @throws java.lang.Exception
     */
    public static DAOFactory getDAOFactory(int tipo) throws Exception {
        // Callers must check for null, since unknown codes and WS_UNIT fall through to the default
        // branch instead of throwing.
        switch (tipo) {
            case POSTGRESQL:
                return new PostgreSQLDAOFactory();
            case SQLSERVER:
                return new SQLServerDAOFactory();
            case ORACLE:
                return new OracleDAOFactory();
            case MYSQL:
                return new MySQLDAOFactory();
            case SQLSERVER2005:
                // SQLSERVER2005 reuses SQLServerDAOFactory and differs from SQLSERVER only in the
                // explicit driver class name passed here.
                return new SQLServerDAOFactory("com.microsoft.sqlserver.jdbc.SQLServerDriver");
            default:
                return null;
        }
    }

    /**
     * Obtem uma nova DAOFactory para o tipo de banco informado
     *
     * @param url string contendo o endereço de conexão do banco de dados
     * @param user String contendo o nome de usuário para a conexão
     * @param pass String contendo a senha do usuário
     * @return DAOFactory, ou null se o tipo nao for suportado
     * @throws java.lang.Exception
     */
    public static DAOFactory getDAOFactory(int tipo, String url, String user, String pass) throws Exception {
        switch (tipo) {
            case POSTGRESQL:
                return new PostgreSQLDAOFactory(url, user, pass);
            case SQLSERVER:
                return new SQLServerDAOFactory(url, user, pass);
            case ORACLE:
                return new OracleDAOFactory(url, user, pass);
            case MYSQL:
                return new MySQLDAOFactory(url, user, pass);
            // This case has no (url, user, pass) constructor call. The credentials are set after
            // the factory is built with the driver name, so this overload keeps the same driver
            // choice as the no-argument version.
            case SQLSERVER2005: {
                SQLServerDAOFactory sqlServerDaoFactory = new SQLServerDAOFactory("com.microsoft.sqlserver.jdbc.SQLServerDriver");
                sqlServerDaoFactory.setUser(user);
                sqlServerDaoFactory.setPass(pass);
                sqlServerDaoFactory.setUrl(url);
                return sqlServerDaoFactory;
            }
            default:
                return null;
        }
    }

    /**
     * Obtem uma nova DAOFactory para o tipo de banco informado
     *
     * @param con conexão já aberta com o banco de dados
     * @return DAOFactory, ou null se o tipo nao for suportado
     * @throws java.lang.Exception
     */
    public static DAOFactory getDAOFactory(int tipo, java.sql.Connection con) throws Exception {
        switch (tipo) {
            case POSTGRESQL:
                return new PostgreSQLDAOFactory(con);
            case SQLSERVER:
                return new SQLServerDAOFactory(con);
            case ORACLE:
                return new OracleDAOFactory(con);
            case MYSQL:
                return new MySQLDAOFactory(con);
            // With an already open connection no driver is loaded, so SQLSERVER2005 is built the
            // same way as SQLSERVER.
            case SQLSERVER2005:
                return new SQLServerDAOFactory(con);
            default:
                return null;
        }
    }

    /**
     * This method always returns null whatever its arguments are.
     */
    public static ObjectDAO getObjectDAO(int tipo, String classDao) throws Exception {
       
        return null;
    }

    /**
     * Cria uma nova conexão, ou devolve a que já está aberta (a recebida em getDAOFactory(tipo, con)
     * ou a criada antes).
     *
     * @return Connection A conexão, pronta para ser valida;
     * @throws java.lang.Exception
     */
    public abstract java.sql.Connection create() throws Exception;

    /**
     * Fecha uma conexão de Bando de Dados
     */
    public abstract void close();

    /**
     * Define o valor do autocommit para falso
     */
    public abstract void beginTransaction();

    /**
     * Realiza o commit de uma transação e define novamente o valor para do
     * autoCommit como true
     */
    public abstract void commitTransaction();

    /**
     * Realiza o RollBack de uma transação e define novamente o valor para true
     */
    public abstract void rollbackTransaction();

    /**
     * Retorna a conexão atual
     */
    public abstract java.sql.Connection getConnection() throws Exception;
}
