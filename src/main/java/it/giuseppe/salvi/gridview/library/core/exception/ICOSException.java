/*
 * Checked exception that carries only a message, passed on to Exception unchanged.
 */
package it.giuseppe.salvi.gridview.library.core.exception;

public class ICOSException extends Exception {
	public ICOSException(String message) {
		super(message);
	}
}
