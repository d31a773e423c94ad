/*
 * Base for output sinks: subclasses supply out and err, and the shared helpers add line endings,
 * timestamps and a formatted error block on top of them, all subject to the silent flag that the
 * subclasses check.
 */
package de.garmetix.pruefprogramm.logging;

import de.garmetix.sqg.commons_api.errors.ValidationErrorException;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class Logger {

	protected boolean silent = false;

	public abstract void out(String out);

	public abstract void err(String out);

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void outln() {
		out("\n");
	}

	/**
	 * A null message prints nothing, not even a newline.
	 */
	public void outln(String out) {
		if (out != null) {
			out(out + '\n');
		}
	}

	/**
	 * Example: a message "Start" logged at 14:05:09 prints "[14:05:09] Start".
	 */
	public void outlnWithTimeStamp(String out) {
		outln(getTimeStamp() + " " + out);
	}

	public void errln(String out) {
		err(out + '\n');
	}

	/**
	 * Surrounds the message with blank lines; a null error prints the generic unknown-error text
	 * instead.
	 */
	public void printError(ValidationErrorException error) {
		outln();
		if (error != null) {
			outln("Fehler AQ" + error.getId() + ": " + error.getErrorMessage());
		} else {
			outln("Fehler: Unbekannter Fehler");
		}
		outln();
	}

	private static String getTimeStamp() {
		return new SimpleDateFormat("[HH:mm:ss]").format(new Date());
	}

}
