/*
 * Receives the SAX callbacks of one validation or parse and keeps their messages in two lists:
 * warnings in one, errors and fatal errors in the other. The processable flag is cleared only by a
 * fatal error. None of the methods throws, so the parser goes on after warnings and errors.
 */
package de.garmetix.pruefprogramm.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * Collects SAX warnings as error messages, errors and fatal errors as fatal error messages. After a
 * fatal error the file is not well-formed and so not processable.
 */
public class ValidationErrorHandler implements ErrorHandler {
	private final List<String> errorMessages = new ArrayList<>();
	private final List<String> fatalErrorMessages = new ArrayList<>();
	private boolean processable = true;

	@Override
	public void warning(SAXParseException e) {
		errorMessages.add(getMessage(e));
	}

	@Override
	public void error(SAXParseException e) {
		fatalErrorMessages.add(getMessage(e));
	}

	@Override
	public void fatalError(SAXParseException e) {
		processable = false;
		fatalErrorMessages.add(getMessage(e));
	}

	private static String getMessage(SAXParseException e) {
		return "Zeile " + e.getLineNumber() + ", Spalte " + e.getColumnNumber() + ": " + e.getMessage();
	}

	public List<String> getErrorMessages() {
		return errorMessages;
	}

	public List<String> getFatalErrorMessages() {
		return fatalErrorMessages;
	}

	public boolean isProcessable() {
		return processable;
	}
}
