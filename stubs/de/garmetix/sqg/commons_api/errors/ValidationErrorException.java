// Stand-in for the maker's error library, which can't be had: just what the program calls.
package de.garmetix.sqg.commons_api.errors;

public class ValidationErrorException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int id;

	public ValidationErrorException(int id, String errorMessage) {
		super(errorMessage);
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public String getErrorMessage() {
		return getMessage();
	}
}
