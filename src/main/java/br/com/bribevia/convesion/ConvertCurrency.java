package br.com.bribevia.convesion;

public class ConvertCurrency implements IConvert {

  public ConvertCurrency() {

  }

  public Object getAsObject(String string, String format) {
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
      return 0;
    }
  }

  public String getAsString(Object object, String format) {
    return object+"";
  }  
  
  
}
