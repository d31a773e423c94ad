// Stand-in for the maker's error catalogue, which can't be had: just the entries the program calls.
package de.garmetix.sqg.errors;

import de.garmetix.sqg.commons_api.errors.ValidationErrorException;

public class ErrorsFromDB {

	public enum Datenpruefprogramm {
		XsdFileNotFoundOrMultiple(101, "Im Spezifikationsordner wurde keine oder mehr als eine XSD-Datei gefunden."),
		XslFileNotFoundOrMultiple(102, "Im Spezifikationsordner wurde kein oder mehr als ein XSL-Stylesheet gefunden."),
		XsltError(103, "Bei der XSL-Transformation ist ein Fehler aufgetreten."),
		StylesheetProcessingFailed(104, "Das XSL-Stylesheet konnte nicht verarbeitet werden.");

		private final int id;
		private final String text;

		private Datenpruefprogramm(int id, String text) {
			this.id = id;
			this.text = text;
		}

		public ValidationErrorException createInstance() {
			return new ValidationErrorException(id, text);
		}
	}
}
