/*
 * Contract for a check on a single string value that reports a rejected value by throwing an
 * exception.
 */
package br.com.bribevia.validation;

public interface IValidation {

	void validate(String value) throws Exception;

}
