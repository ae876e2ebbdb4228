/*
 * Checked exception with only a message, thrown by the business factory for missing or unsuitable
 * classes.
 */
package br.com.bribevia.bl;

public class BusinessException extends Exception {
	
	public BusinessException (String msg){
		super(msg);
	}	
	
}
