/*
 * Static helpers that upper- or lower-case a string's first character and keep the rest; an empty
 * string throws ArrayIndexOutOfBoundsException.
 */
package br.com.jalvitia.dao;

public class Util {

    public static String getFirstCharUpper(String str) {
        String name = String.valueOf(str.toCharArray()[0]).toUpperCase();
        name += str.substring(1, str.length());
        return name;
    }

    public static String getFirstCharLower(String str) {
        String name = String.valueOf(str.toCharArray()[0]).toLowerCase();
        name += str.substring(1, str.length());
        return name;
    }

}
