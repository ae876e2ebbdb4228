/*
 * Serializes a bean to XML by reflection. methodsGet calls each declared get or is method and
 * skips servlet container objects. It writes simple values as type S fields, lists as type L
 * fieldlists, and other objects as nested type C fields, recursing into list elements and nested
 * objects. Field ids are dotted paths built from getter names.
 */
package br.com.bribevia.ajax;

import br.com.bribevia.jb.BeanBase;
import br.com.jalvitia.dao.Util;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public class ReturnDataClass {
  private BeanBase beanClass;
  
  public ReturnDataClass() {
  
  }
  
  public String getReturn(BeanBase beanClass) throws Exception{
    this.setBeanClass(beanClass);
    return this.methodsGet(beanClass,null);
  }
  
  /**
   * Only methods declared by the object's own class are scanned, not inherited ones. A getter that
   * throws when invoked with no arguments, including one that needs parameters, is skipped.
   */
  private String methodsGet(Object obj, String objName) throws Exception {

    Method[] methods = obj.getClass().getDeclaredMethods();
    Object[] param  =new Object[0];
    StringBuffer sb = new StringBuffer("");
    
    for (int i = 0; i < methods.length; i++){
      Method method = methods[i];
      String methodName = method.getName();
      if (methodName.indexOf("get") == 0 || methodName.indexOf("is") == 0) {

        Object objReturn=null;
        try {
          objReturn = method.invoke(obj, param);          
        }catch(Exception e){
          continue;
        }
        // objetos do container (request, response, sessao...) nao sao serializados
          if ( objReturn instanceof HttpServletRequest ||
             objReturn instanceof HttpServletResponse ||
             objReturn instanceof PageContext ||
             objReturn instanceof HttpSession ||
             objReturn instanceof ServletContext ||
             objReturn instanceof JspWriter
           ){
             continue;
           }
        
        // Dates become dd/MM/yyyy strings here, so the check below writes them as simple text.
        if(objReturn instanceof java.util.Date){
          SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
          objReturn = sdf.format((Date)objReturn);
        }
        // Three letters are dropped for get and two for is, so getTotal leaves Total and isAtivo
        // leaves Ativo before Util.getFirstCharLower is applied.
        int nrCharacter=3;
        if (methodName.indexOf("is") == 0) { nrCharacter=2;}
        String attributeName = Util.getFirstCharLower(methodName.substring(nrCharacter,methodName.length()));
               
        
        if (isPrimitiveType(objReturn)){
          if (objName != null) {
            // Inside a nested object, the id is prefixed with the parent's path and a dot.
            attributeName= Util.getFirstCharLower(objName)+"."+Util.getFirstCharLower(attributeName);
          }
          if (objReturn == null) {
            sb.append("<field id=\"" + attributeName + "\" type=\"S\" >").append("").append("</field>");
          } else {
            // The ampersand is escaped first so the entities added for the angle brackets are not
            // escaped again; a null value gives an empty element.
            sb.append("<field id=\"" + attributeName + "\" type=\"S\" >").append(objReturn.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("</field>");
          }
        }else if ( objReturn instanceof List) {
          /*
            <fieldlist id="nomeAtr" type="L">
                <field id="nomeAtr." type="C">
                     <nomeDoAtributo>
                </field>
                 <field id="nomeAtr." type="C">
                     <nomeDoAtributo>
                </field>            
            </fieldlist>  
        */
          sb.append("<fieldlist id=\""+attributeName+"\" type=\"L\" >" );
          int cont = 0;
          for (Object object: (List) objReturn) {
            if (object != null) {
              // cont counts only non-null elements, so a list [a, null, b] gives element ids
              // ending in (0) and (1).
              String atribName = attributeName + "." + Util.getFirstCharLower(object.getClass().getSimpleName()) + "(" + cont + ")";
              sb.append("<field id=\"" + atribName + "\" type=\"C\" >").append(methodsGet(object,atribName)).append("</field>");
              cont++;
            }
          }
          sb.append("</fieldlist>");
        }else {          
        /*
            <field id="nomeAtr" type="C">
              <nomeDoAtributo>
            </field>
        */
          sb.append("<field id=\""+attributeName+"\" type=\"C\" >");
          sb.append(methodsGet(objReturn,attributeName));
          sb.append("</field>");
        }        
      }
    }
    return sb.toString();
  }  
    
  /**
   * Null counts as simple, so it is written as an empty S field instead of recursed into; Short
   * and unlisted types such as BigDecimal take the nested-object branch.
   */
  private boolean isPrimitiveType(Object obj) {
    return      (obj==null ||
                obj instanceof Byte ||
                obj instanceof Integer ||
                obj instanceof Long ||
                obj instanceof Float ||
                obj instanceof Double ||
                obj instanceof Character ||
                obj instanceof String ||                
                obj instanceof Boolean);
  }
/**
 * @return the beanClass
 */
public BeanBase getBeanClass() {
  return beanClass;
}

/**
 * @param beanClass the beanClass to set
 */
public void setBeanClass(BeanBase beanClass) {
  this.beanClass = beanClass;
}



    /**
     * Standalone check that an autoboxed int literal is an Integer; it prints ook.
     */
    public static void main(String[] param){
      Object o = 1;
      if(o instanceof Integer){
        System.out.print("ook");
      }else{
        System.out.print("nao");
      }
    }
}
