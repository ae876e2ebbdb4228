/*
 * Two-way contract between a string and a typed value, with each direction controlled by a format
 * string.
 */
package br.com.bribevia.convesion;

public interface IConvert {
  
  

  
  public Object getAsObject(String string, String format);
  public String getAsString(Object object, String format);
  
}
