package br.com.bribevia.bl;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

/**
 * Base for business objects. Instances are meant to come from getBusinessFactory so that valide
 * runs when they are created.
 */
public class BusinessBase {
  private String userId;
  
  protected BusinessBase() {
    
  }

  /**
   * @Retricao: metodo que faz lookup no JNDI para pegar um dataSource.
   * @Param dsName: String nome da JNDI.
   * @Exception: dispara Exception no caso do JNDI nao ser encontrado.
   * @Retorno: DataSource configurado.
   **/

  public DataSource getDataSource(String dsName) throws Exception {
    // Creates a new InitialContext on each call. A failed lookup throws NamingException, and an
    // entry that is not a DataSource throws ClassCastException.
    Context ctx = new InitialContext();
    return (DataSource) ctx.lookup(dsName);
  }

  /**
   * @Retricao : metodo trabalha com a factory , este metodo é utilizado para desenvolver nossos
   *  metodos que farão validacao e controle de acesso a essa content.
   *  para que o controle de acesso funcione, deve-se usar a factory para criação do objeto de negócio.
   * @Pre-Condicao: esta versao apenas guarda o usuario e devolve o objeto recebido.
   * @Pre-Condicao: controle de acesso e validacoes de regras deve fazer parte da classe do objeto de negócio.
   *   as validacoes devem ser feitas na factory.
   * @Param: usuario: username do usuario da applicacao.
   * @Param: negocioF: classe factory que estamos criando.
   * @Exception: dispara qualquer exception que seja de seu controle.
   * @Retorno: devera ser mandado a propria classe ou alguma classe derivada para ser devolvida pela factory.
   *
   **/
  public BusinessBase valide(String usuario, BusinessBase negocioF) throws Exception  {
    // The factory passes the same object as negocioF, so the object returned carries this user id.
    this.setUserId(usuario);
    return negocioF;
  }

  /**
   * @Retricao : metodo trabalha com a factory , este metodo é utilizado para desenvolver nossos
   *  metodos que farão validacao e controle de acesso a essa content.
   *  para que o controle de acesso funcione, deve-se usar a factory para criação do objeto de negócio.
   * @Pre-Condicao: esta versao nao faz nada com o usuario, apenas devolve o objeto recebido.
   * @Pre-Condicao: controle de acesso e validacoes de regras deve fazer parte da classe do objeto de negócio.
   *   as validacoes devem ser feitas na factory.
   * @Param: usuario: username do usuario da applicacao.
   * @Param: negocioF: classe factory que estamos criando.
   * @Param: metodo: nome do metodo a ser validado.
   * @Exception: dispara qualquer exception que seja de seu controle.
   * @Retorno: devera ser mandado a propria classe ou alguma classe derivada para ser devolvida pela factory.
   *
   **/
  public BusinessBase valide(String usuario, BusinessBase negocioF, String metodo) throws Exception  {
    // Returns negocioF unchanged and records no user id.
    return negocioF;
  }

  /**
   * By default every method is allowed.
   */
  public boolean valide(String metodo) throws Exception  {
    return true;
  }
  
  public static BusinessBase getBusinessFactory(String classBusiness) throws Exception  {
    try{
      // Loads and initializes the class with this class's loader and needs a public no-arg
      // constructor.
      Object obj = Class.forName(classBusiness).newInstance();
      // The instance is created before the type check, so the constructor of a non-business class
      // still runs.
      if (!(obj instanceof BusinessBase)){
        throw new BusinessException("Classe " + classBusiness + " não é uma classe de négocio!");
      }
      return (BusinessBase) obj;
    } catch(ClassNotFoundException e)  {
      throw new BusinessException("Classe " + classBusiness + " não existe!");
    }
  }  
  
  
  /**
   * @Retricao : metodo trabalha com a factory , este metodo é utilizado para desenvolver nossos
   *  metodos que farão validacao e controle de acesso a essa content.
   *  para que o controle de acesso funcione, deve-se usar a factory para criação do objeto de negócio.
   * @Pre-Condicao: controle de acesso e validacoes de regras deve fazer parte da classe do objeto de negócio.
   *   as validacoes devem ser feitas na factory.
   * @Param: usuario: username do usuario da applicacao.
   * @Param: nomeClass: String classe da factory que esta trabalhando agora.
   * @Exception: dispara qualquer exception que seja de seu controle.
   * @Retorno: devera ser mandado a propria classe ou alguma classe derivada para ser devolvida pela factory.
   *
   **/
  public static BusinessBase getBusinessFactory(String usuario, String nomeClass) throws Exception  {
    try{
      BusinessBase bb = BusinessBase.getBusinessFactory(nomeClass);
      // The new object validates itself, and a subclass's valide may return a different object.
      return bb.valide(usuario, bb);
    }catch(Exception e){
      throw e;
    }
  }
  
  
   /**
   * @Retricao : metodo trabalha com a factory , este metodo é utilizado para desenvolver nossos
   *  metodos que farão validacao e controle de acesso a essa content.
   *  para que o controle de acesso funcione, deve-se usar a factory para criação do objeto de negócio.
   * @Pre-Condicao: controle de acesso e validacoes de regras deve fazer parte da classe do objeto de negócio.
   *   as validacoes devem ser feitas na factory.
   * @Param: usuario: username do usuario da applicacao.
   * @Param: nomeClass: String classe da factory que esta trabalhando agora.
   * @Exception: dispara qualquer exception que seja de seu controle.
   * @Retorno: devera ser mandado a propria classe ou alguma classe derivada para ser devolvida pela factory.
   *
   **/  
  public static BusinessBase getBusinessFactory(String usuario, String nomeClass, String metodo) throws Exception  {
    try{
      BusinessBase bb = BusinessBase.getBusinessFactory(nomeClass);
      // This form sets no userId unless a subclass's valide does.
      return bb.valide(usuario, bb, metodo);
    }catch(Exception e){
      throw e;
    }
  }      
  
  public String getUserId() {
    return userId;
  }
  
  public void setUserId(String userId) {
    this.userId = userId;
  }
}
