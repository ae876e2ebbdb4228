package br.com.bribevia.json;

import java.io.StringWriter;

import org.json.JSONWriter;

/**
 * A JSONStringer instance provides a <code>toString</code> method for "making"
 * a JSON text string. It extends JSONWriter to provide message assembly
 * methods. There should be no problems nesting arrays or objects. The
 * assembled text is retrieved by using <code>toString()</code> method.
 * <p/>
 * 
 * A JSONStringer can produce one and only one JSON text.
 * 
 * <pre>
 * String json = new JSONStringer().array().value(&quot;SQL&quot;).object().key(&quot;pgm&quot;).value(&quot;update&quot;).key(&quot;table&quot;).value(&quot;table1&quot;).endObject().object().key(&quot;pgm&quot;).value(&quot;delete&quot;).key(&quot;table&quot;).value(&quot;table1&quot;).endObject().endArray().toString();
 * 
 * produces the string
 * 
 *       [&quot;SQL&quot;, { &quot;pgm&quot;: &quot;update&quot;, &quot;table&quot;:&quot;table1&quot;},
 *             { &quot;pgm&quot;: &quot;delete&quot;, &quot;table&quot;:&quot;table1&quot;}
 *       ]
 * 
 * which can be encoded in Java as
 *   &quot;[\&quot;SQL\&quot;, { \&quot;pgm\&quot;: \&quot;update\&quot;, \&quot;table\&quot;: \&quot;table1\&quot;},{ \&quot;pgm\&quot;: \&quot;delete\&quot;, \&quot;table\&quot;:\&quot;table1\&quot;}]&quot;
 * </pre>
 * 
 * @see JSONWriter
 */
public class JSONStringer extends JSONWriter
{
    /**
     * Make a fresh JSONStringer. It can be used to build one JSON text.
     */
    public JSONStringer()
    {
        super(new StringWriter());
    }

    /**
     * Return the JSON text produced by this writer.
     * 
     * @return The JSON text, correctly formatted.
     */
    @Override
    public String toString()
    {
        // Mode 'd' means the outer value is complete; null is returned while any array or object
        // is still open or nothing was written.
        return (this.mode == 'd') ? this.writer.toString() : null;
    }
}
