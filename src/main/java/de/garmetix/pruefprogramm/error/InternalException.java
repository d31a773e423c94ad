/*
 * Wraps either a ValidationErrorException, kept in iError and exposed through the getters, or any
 * other exception as the cause, so that the pipeline steps share one checked exception type.
 */
package de.garmetix.pruefprogramm.error;

import de.garmetix.sqg.commons_api.errors.ValidationErrorException;

public class InternalException extends Exception {
	private static final long serialVersionUID = 1L;
	private final ValidationErrorException iError;

	public ValidationErrorException getiError() {
		return iError;
	}

	public InternalException(ValidationErrorException iError) {
		super(iError.getMessage(), iError);
		this.iError = iError;
	}

	public InternalException(Exception e) {
		super(e.getMessage(), e);
		this.iError = null;
	}

	public InternalException() {
		iError = null;
	}

	/**
	 * Reads through to iError, which only the ValidationErrorException constructor sets.
	 */
	public String getIErrorMessage() {
		return iError.getErrorMessage();
	}
}
