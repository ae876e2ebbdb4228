/*
 * Checks that a string parses as a date in the pattern dd/MM/yyyy, and rethrows the parse error
 * when it does not.
 */
package br.com.bribevia.validation;

import java.text.SimpleDateFormat;

public class DateValidation implements IValidation {

	@Override
	public void validate(final String value) throws Exception {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			sdf.parse(value);
		} catch (Exception e) {
			throw e;
		}

	}

}
