/*
 * Compiles an XSD into a Validator and validates one file with it, returning a fresh
 * ValidationErrorHandler that holds only that file's messages.
 */
package de.garmetix.pruefprogramm.common;

import de.garmetix.pruefprogramm.error.InternalException;
import de.garmetix.pruefprogramm.xml.ValidationErrorHandler;

import java.io.File;
import java.io.IOException;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.SAXException;

public class XsdFunctions {

	/**
	 * The schema is compiled anew on every call; an unreadable or invalid schema becomes an
	 * InternalException.
	 */
	public static Validator getValidator(File xsdFile) throws InternalException {
		try {
			return SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(xsdFile).newValidator();
		} catch (SAXException e) {
			throw new InternalException(e);
		}
	}

	public static ValidationErrorHandler validate(File file, Validator validator) throws InternalException {
		ValidationErrorHandler handler = new ValidationErrorHandler();
		// Each call installs a new handler, so messages from an earlier file checked with the same
		// Validator don't mix in.
		validator.setErrorHandler(handler);
		try {
			validator.validate(new StreamSource(file));
		} catch (SAXException | IOException e) {
			// A fatal error ends the validation with this exception; the handler holds its message.
			if (handler.isProcessable()) {
				// The exception is rethrown only while the handler is still processable, for
				// example for an IOException; after a fatal error the handler is returned with its
				// messages.
				throw new InternalException(e);
			}
		}
		return handler;
	}
}
