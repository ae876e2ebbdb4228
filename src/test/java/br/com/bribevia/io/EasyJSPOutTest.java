/*
 * Sends every print, println and write overload into an EasyJSPOut and compares the text it has
 * gathered; toString returns that text until clearBuffer empties it.
 */
package br.com.bribevia.io;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EasyJSPOutTest {

    @Test
    public void oQueSeImprimeEOQueToStringDevolve() throws Exception {
        EasyJSPOut out = new EasyJSPOut();
        out.print(true);
        out.print('c');
        out.print(1);
        out.print(2L);
        out.print(1.5f);
        out.print(2.5);
        out.print(new char[] {'a', 'b'});
        out.print("s");
        // A null object prints as null.
        out.print((Object) null);
        out.println();
        out.println(false);
        out.println('d');
        out.println(3);
        out.println(4L);
        out.println(0.5f);
        out.println(0.25);
        out.println(new char[] {'e'});
        out.println("t");
        out.println((Object) 7);
        out.newLine();
        out.write('\n');
        // The offset and length pick vw out of uvw here, and z out of xyz below.
        out.write("uvw", 1, 2);
        out.write(new char[] {'x', 'y', 'z'}, 2, 1);
        out.write(new char[] {'k'});
        out.write("!");
        // The whole expected text is a single string, so any change in one overload's output fails
        // here.
        assertEquals("truec121.52.5absnull\nfalsed340.50.25et7\nvwzk!", out.toString());
        out.clearBuffer();
        assertEquals("", out.toString());
    }
}
