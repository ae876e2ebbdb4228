/*
 * Converts between java.sql.Time and string with a SimpleDateFormat built from the given pattern
 * on each call.
 */
package br.com.bribevia.convesion;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConvertTime implements IConvert {

  public ConvertTime() {

  }

  public Object getAsObject(String string, String format) {
    SimpleDateFormat sdf = new SimpleDateFormat(format);

    try {
      // Null or empty input gives null. The Time keeps the parsed Date's full milliseconds, so any
      // date in the pattern carries over, and errors are logged and give null.
      if (string != null && string.length()>0) {
        Date dt = sdf.parse(string);
        return  new Time(dt.getTime());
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
      return sdf.format((Time) object);
    }
}
