/*
 * Checks that each validator accepts a valid value and throws on invalid ones.
 */
package br.com.bribevia.validation;

import static org.junit.Assert.fail;

import org.junit.Test;

public class ValidationTest {

    /**
     * Any Exception counts as a rejection, while fail throws an AssertionError, which is not an
     * Exception, so it escapes the catch.
     */
    private void rejeita(IValidation v, String valor) {
        try {
            v.validate(valor);
            fail(valor);
        } catch (Exception e) {
        }
    }

    @Test
    public void obrigatorio() throws Exception {
        IValidation v = new RequiredValidation();
        v.validate("x");
        rejeita(v, null);
        rejeita(v, "   ");
    }

    @Test
    public void data() throws Exception {
        IValidation v = new DateValidation();
        v.validate("25/12/2020");
        rejeita(v, "amanhã");
    }
}
