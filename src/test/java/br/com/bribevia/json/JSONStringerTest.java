/*
 * Checks that JSONStringer builds nested arrays and objects and embeds JSONString values as they
 * are given.
 */
package br.com.bribevia.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class JSONStringerTest {

    @Test
    public void arraysEObjetosAninhados() {
        JSONStringer s = new JSONStringer();
        assertNull(s.toString());
        s.array().value("SQL").object().key("pgm").value("update").key("ids").array().value(1).array().endArray();
        // toString stays null while any array or object is still open, not only before anything is
        // written.
        assertNull(s.toString());
        // value(null) writes the JSON literal null.
        s.endArray().endObject().value(null).endArray();
        assertEquals("[\"SQL\",{\"pgm\":\"update\",\"ids\":[1,[]]},null]", s.toString());
    }

    @Test
    public void valorComJSONStringDoProjeto() {
        JSONString nota = new JSONString() {
            public String toJSONString() {
                return "{\"nota\":9.5}";
            }
        };
        // The text from toJSONString goes in unquoted.
        assertEquals("[{\"nota\":9.5}]", new JSONStringer().array().value(nota).endArray().toString());
    }
}
