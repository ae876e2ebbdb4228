/*
 * Runs an ajax call from inside a page bean. It loads the BeanBase subclass named by className and
 * copies each request parameter into a request attribute. It then runs that bean's opName
 * operation on the current page and prints either the bean's getter values as XML fields or an
 * error element. className must be set before getExecute triggers the run.
 */
package br.com.bribevia.ajax;

import br.com.bribevia.jb.BeanBase;

import java.util.Enumeration;

public class EasyAjax  extends BeanBase  {
  private String className;
  private String opName;


  public void pageLoad() throws Exception {
    try{
      if (this.className == null) {
        throw new Exception("Atributo className não foi definido para o Ajax!");
      }
      // The class is loaded without static initialization and must have a public no-arg
      // constructor; asSubclass throws ClassCastException for any class that is not a BeanBase.
      BeanBase bb = Class.forName(this.className, false, getClass().getClassLoader()).asSubclass(BeanBase.class).newInstance();
      bb.setExecuteAjax(true);
      Enumeration enu = this.getRequest().getParameterNames();
      while (enu.hasMoreElements()) {
        String paramName = (String) enu.nextElement();
        String paramValue = getRequest().getParameter(paramName);
        this.getRequest().setAttribute(paramName,paramValue);
      }
      // The routing parameters were copied along with the rest, so they are removed before the
      // target bean runs.
      this.request.removeAttribute("className");
      this.request.removeAttribute("opName");
      this.request.removeAttribute("easyajax");
      bb.setOp(this.opName);
      bb.setPage(this.getPage());
      String resultValidation= bb.getExecute();
      String result = "";
      // A blank validation string means success, so the bean's getters are serialized; any other
      // text becomes the error element's content.
      if (resultValidation.trim().length() == 0){
        ReturnDataClass rdc = new ReturnDataClass();
        result = rdc.getReturn(bb);
        System.out.println("Result "+result);
      }else{
        result = "<error>"+resultValidation+"</error>";
      }
      this.getOut().println(result);
     }catch (ClassNotFoundException cnfe){
       throw new Exception("A classe: "+this.className+", não foi encontrada!");
    } catch (Exception exception) {
      exception.printStackTrace();
      throw exception;
    }
  }

  /**
   * Overrides the bean entry point so that executing this bean runs pageLoad, which prints its own
   * output; the empty return reports no validation error.
   */
  public String getExecute()  throws Exception{
    System.out.println("Enganando o BeanBase");
    this.pageLoad();
    return "";
  }

  public void no(){
    
  }
  /**
   * @return the className
   */
  public String getClassName() {
    return className;
  }

  /**
   * @param className the className to set
   */
  public void setClassName(String className) {
    this.className = className;
  }

  /**
   * @return the opName
   */
  public String getOpName() {
    return opName;
  }

  /**
   * @param opName the opName to set
   */
  public void setOpName(String opName) {
    this.opName = opName;
  }
}
