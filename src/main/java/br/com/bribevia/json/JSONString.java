package br.com.bribevia.json;

/**
 * The <code>JSONString</code> interface allows a <code>toJSONString()</code>
 * method so that a class can change the behavior of
 * <code>JSONObject.toString()</code>, <code>JSONArray.toString()</code> and
 * <code>JSONWriter.value()</code>. The <code>toJSONString</code> method will be
 * used instead of the default behavior of using the Object's <code>toString()</code>
 * method and quoting the result.
 * <p/>
 */
public interface JSONString extends org.json.JSONString
{
    /**
     * The <code>toJSONString</code> method allows a class to produce its own JSON
     * serialization.
     * <p/>
     * 
     * @return A strictly syntactically correct JSON text.
     */
    public String toJSONString();
}
