/*
 * Checks text-to-value conversion. ConvertCurrency turns text into the number type whose name it
 * is given, and ConvertDate, ConvertTime and ConvertTimestamp parse and format with the given
 * pattern.
 */
package br.com.bribevia.convesion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import org.junit.Test;

public class ConvertTest {

    @Test
    public void moedaEmCadaFormato() {
        ConvertCurrency c = new ConvertCurrency();
        assertEquals(1234.56, c.getAsObject("1234,56", "Double"));
        // The lower-case name float also gives a Float.
        assertEquals(1234.5f, c.getAsObject("1234,5", "float"));
        assertEquals((short) 12, c.getAsObject("12", "Short"));
        assertEquals(12, c.getAsObject("12", "Integer"));
        assertEquals(12L, c.getAsObject("12", "Long"));
        // Dots as grouping with a comma decimal, and commas as grouping with a dot decimal, are
        // both read, and 1,000 as an Integer is one thousand.
        assertEquals(1234567.89, c.getAsObject("1.234.567,89", "Double"));
        assertEquals(1234.5, c.getAsObject("1,234.50", "Double"));
        assertEquals(1000, c.getAsObject("1,000", "Integer"));
        // A type name that is not known gives the Integer 0.
        assertEquals(0, c.getAsObject("12", "Real"));
    }

    @Test
    public void datasEHorasNosFormatosGerados() {
        IConvert data = new ConvertDate();
        Date d = (Date) data.getAsObject("25/12/2020", "dd/MM/yyyy");
        assertEquals("25/12/2020", data.getAsString(d, "dd/MM/yyyy"));
        IConvert hora = new ConvertTime();
        Time t = (Time) hora.getAsObject("10:30", "HH:mm");
        assertEquals("10:30:00", t.toString());
        assertEquals("10:30", hora.getAsString(t, "HH:mm"));
        // A one-digit hour still parses with HH:mm, and the Time keeps zero seconds.
        assertEquals(Time.valueOf("09:05:00"), hora.getAsObject("9:05", "HH:mm"));
        IConvert momento = new ConvertTimestamp();
        Timestamp ts = (Timestamp) momento.getAsObject("25/12/2020 10:30", "dd/MM/yyyy HH:mm");
        assertEquals("2020-12-25 10:30:00.0", ts.toString());
        assertEquals("25/12/2020 10:30", momento.getAsString(ts, "dd/MM/yyyy HH:mm"));
        for (IConvert c : new IConvert[] {data, hora, momento}) {
            // Null text and text that is no date give null rather than an exception, for all three
            // converters.
            assertNull(c.getAsObject(null, "dd/MM/yyyy"));
            assertNull(c.getAsObject("sem data", "dd/MM/yyyy"));
        }
    }
}
