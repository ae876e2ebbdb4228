/*
 * Converts between Date and string with a SimpleDateFormat built from the given pattern on each
 * call.
 */
package br.com.bribevia.convesion;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConvertDate implements IConvert {

  public ConvertDate() {

  }

  public Object getAsObject(String string, String format) {
    SimpleDateFormat sdf = new SimpleDateFormat(format);

    try {
      // Null and strings of five characters or fewer give null without parsing; a ParseException
      // is logged and also gives null.
      if (string != null && string.length()>5) {
        return sdf.parse(string);
      } else {
        return null;
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return null;
  }  
  
    public String getAsString(Object object, String format) {
      SimpleDateFormat sdf = new SimpleDateFormat(format);
      return sdf.format((Date) object);
    } 
}
