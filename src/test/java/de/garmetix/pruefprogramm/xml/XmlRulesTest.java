/*
 * Unit checks of the message sorting in ValidationErrorHandler, and of HeaderReader on a complete
 * example file and a broken one.
 */
package de.garmetix.pruefprogramm.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.garmetix.pruefprogramm.xml.sax.HeaderReader;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.xml.sax.SAXParseException;

class XmlRulesTest {

	@Test
	void handlerSortsMessagesAndAFatalErrorEndsProcessing() {
		ValidationErrorHandler handler = new ValidationErrorHandler();
		// The SAXParseException arguments are the message, public id, system id, line and column.
		handler.warning(new SAXParseException("W", null, null, 1, 2));
		handler.error(new SAXParseException("E", null, null, 3, 4));
		// error() alone leaves processable set; only fatalError() clears it.
		assertTrue(handler.isProcessable());
		handler.fatalError(new SAXParseException("F", null, null, 5, 6));
		assertFalse(handler.isProcessable());
		assertEquals(List.of("Zeile 1, Spalte 2: W"), handler.getErrorMessages());
		// Errors and fatal errors share one list, in the order they arrived.
		assertEquals(List.of("Zeile 3, Spalte 4: E", "Zeile 5, Spalte 6: F"), handler.getFatalErrorMessages());
	}

	@Test
	void headerReaderKeepsWhatWasReadBeforeABreak() throws Exception {
		HeaderReader.HeaderInformation info = HeaderReader.getHeaderInformation(new File("example/daten/fehlerhaft.xml"));
		assertEquals(3, info.highestValId);
		assertEquals("6f1c2a8e-0b1d-4c3a-9e57-1a2b3c4d5e02", info.guid);
		// abgebrochen.xml breaks off after its guid and before any valItem, so the guid is kept
		// and the id stays 0.
		info = HeaderReader.getHeaderInformation(new File("example/daten/abgebrochen.xml"));
		assertEquals(0, info.highestValId);
		assertEquals("6f1c2a8e-0b1d-4c3a-9e57-1a2b3c4d5e03", info.guid);
	}
}
