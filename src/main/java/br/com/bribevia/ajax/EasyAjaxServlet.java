/*
 * Servlet entry point for ajax calls, with GET and POST both handled by processRequest. It
 * instantiates the BeanBase subclass named by the className parameter, copies every parameter into
 * a request attribute, and gives the bean the session, response, request and servlet context. It
 * then runs the operation named by opName. The reply is an easyajax XML document holding either
 * the bean's getter values, rendered by ReturnDataClass, or an error element.
 */
package br.com.bribevia.ajax;

import br.com.bribevia.jb.BeanBase;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class EasyAjaxServlet extends HttpServlet {
  
   /** 
   * Processes requests for both HTTP <code>GET</code> and <code>POST</code>
   * methods.
   * @param request servlet request
   * @param response servlet response
   */
  protected void processRequest(HttpServletRequest request, HttpServletResponse response)
  throws ServletException, IOException {
    // The content type is set before getWriter so that the writer takes the latin1 charset that
    // the XML prolog also declares.
    response.setContentType("text/xml;charset=latin1");
    PrintWriter out = response.getWriter();
    try {
      String className = request.getParameter("className");
      String opName = request.getParameter("opName");
      try {
        if (className == null) {
          throw new Exception("Atributo className não foi definido para o Ajax!");
        }
        // The class is loaded without static initialization and needs a public no-arg constructor;
        // asSubclass rejects classes that are not BeanBase.
        BeanBase bb = Class.forName(className, false, getClass().getClassLoader()).asSubclass(BeanBase.class).newInstance();
        bb.setExecuteAjax(true);
        Enumeration enu = request.getParameterNames();
        while (enu.hasMoreElements()) {
          String paramName = (String) enu.nextElement();
          String paramValue = request.getParameter(paramName);
          request.setAttribute(paramName,paramValue);
        }
        // Both routing parameters were copied in the loop above, so they are removed to keep them
        // out of the bean's attributes.
        request.removeAttribute("className");
        request.removeAttribute("opName");
        bb.setOp(opName);
        bb.setSession(request.getSession(true));
        bb.setResponse(response);
        bb.setRequest( request);
        bb.setApplication(super.getServletContext());
        String resultValidation = bb.getExecute();
        ReturnDataClass rdc = new ReturnDataClass();
        out.println("<?xml version=\"1.0\" encoding=\"latin1\" ?>");
        out.println("<easyajax>");
        // An empty or blank validation string means the operation passed and the getters are
        // serialized; otherwise the text is wrapped in an error element.
        out.println(resultValidation.trim().length() == 0 ? rdc.getReturn(bb) : "<error>" + resultValidation + "</error>");
        out.println("</easyajax>");
      } catch (ClassNotFoundException cnfe) {
        throw new Exception("A classe: " + className + ", não foi encontrada!");
      } catch (Exception exception) {
        throw exception;
      }
    } catch (Exception e) {
      // Any failure, including an unknown class, gets plain text instead of XML, and the stack
      // trace goes to the server log.
      out.write("Erro na execucão do ajax!");
      e.printStackTrace();
    } finally {
      out.close();
    }
  }
  
    /**
     * Sets each field declared by the bean's class from the same-named request parameter through
     * its setter. For a field total it looks up setTotal taking the field's type and passes the
     * parameter string. A field without such a declared setter makes getDeclaredMethod throw.
     */
    private void imprimir(BeanBase bb, HttpServletRequest req) throws Exception{
      Field[] campos = bb.getClass().getDeclaredFields();
      for (int i = 0; i < campos.length; i++){
          Field field = campos[i];
          System.out.println(field.getName());
          String firstChar = (field.getName().charAt(0)+"").toUpperCase();
          String methodName = "set"+firstChar+field.getName().substring(1,field.getName().length());
          Class[] parameterTypes = {field.getType()};
          Method method = bb.getClass().getDeclaredMethod(methodName,parameterTypes);
          Object[] parameterValues = {req.getParameter(field.getName())};
          method.invoke(bb,parameterValues);
      }
  }
  
  
  /** 
   * Handles the HTTP <code>GET</code> method.
   * @param request servlet request
   * @param response servlet response
   */
  protected void doGet(HttpServletRequest request, HttpServletResponse response)
  throws ServletException, IOException {
    processRequest(request, response);
  }
  
  /** 
   * Handles the HTTP <code>POST</code> method.
   * @param request servlet request
   * @param response servlet response
   */
  protected void doPost(HttpServletRequest request, HttpServletResponse response)
  throws ServletException, IOException {
    processRequest(request, response);
  }
  
  /** 
   * Returns a short description of the servlet.
   */
  public String getServletInfo() {
    return "Short description";
  }
}
