/*
 * Converts between java.sql.Timestamp and string with the given pattern; getAsString accepts any
 * Date.
 */
package br.com.bribevia.convesion;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConvertTimestamp implements IConvert {

  public ConvertTimestamp() {

  }

  public Object getAsObject(String string, String format) {
    SimpleDateFormat sdf = new SimpleDateFormat(format);

    try {
      // Input of five characters or fewer gives null as in ConvertDate, and any parse error is
      // logged and also yields null.
      if (string != null && string.length()>5) {
        Date dt = sdf.parse(string);
        return new Timestamp(dt.getTime());
      } else {
        return null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }  
  
    public String getAsString(Object object, String format) {
      SimpleDateFormat sdf = new SimpleDateFormat(format);
      return sdf.format((Date) object);
    }
}
