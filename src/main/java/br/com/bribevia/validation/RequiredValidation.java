/*
 * Rejects a null value, or one made only of whitespace, by throwing an exception that carries a
 * fixed message.
 */
package br.com.bribevia.validation;

public class RequiredValidation implements IValidation {

	@Override
	public void validate(final String value) throws Exception {
		if (value == null || value.trim().length() == 0) {
			throw new Exception("Campo Obrigatório!");
		}

	}

}
