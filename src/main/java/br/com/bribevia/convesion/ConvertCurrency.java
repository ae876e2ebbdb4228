/*
 * Parses a formatted number string into the numeric type named by format, accepting a dot or comma
 * as either grouping or decimal separator; formatting back is plain string concatenation.
 */
package br.com.bribevia.convesion;

public class ConvertCurrency implements IConvert {

  public ConvertCurrency() {

  }

  public Object getAsObject(String string, String format) {
    // Every '.' or ',' but the last groups thousands, and so does an integer's last one before three digits.
    string = string.replaceAll("[.,](?=.*[.,])", "");
    // For integer types, a lone separator before exactly three final digits counts as grouping, so
    // 1.500 parses as 1500; for Float and Double it stays decimal, giving 1.5.
    if (!"Float".equalsIgnoreCase(format) && !"Double".equalsIgnoreCase(format)) {
      string = string.replaceAll("[.,](?=\\d{3}$)", "");
    }
    string = string.replace(',','.');
    if ("Short".equalsIgnoreCase(format)) {
      return Short.parseShort(string);
    }else if ("Integer".equalsIgnoreCase(format)) {
      return Integer.parseInt(string);
    }else if ("Long".equalsIgnoreCase(format)) {
      return Long.parseLong(string);
    }else if ("Float".equalsIgnoreCase(format)) {
      return Float.parseFloat(string);
    }else if ("Double".equalsIgnoreCase(format)) {
      return Double.parseDouble(string);
    }else {
      // An unrecognized format returns the Integer 0.
      return 0;
    }
  }

  public String getAsString(Object object, String format) {
    return object+"";
  }  
  
  
}
