/*
 * Reads the GUID and the highest valItem id of a file in one SAX pass. It tolerates files that
 * break off, so the header of a damaged file can still be used.
 */
package de.garmetix.pruefprogramm.xml.sax;

import de.garmetix.pruefprogramm.error.InternalException;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HeaderReader {

	/**
	 * The fields are filled as the parse goes, so after a break they hold what came before it.
	 */
	public static class HeaderInformation {
		/** The highest V of the valItems, 0 when there is none. */
		public int highestValId;
		public String guid;
	}

	/**
	 * A parse error ends the reading and keeps what was read before it.
	 */
	public static HeaderInformation getHeaderInformation(File file) throws InternalException {
		HeaderInformation headerInformation = new HeaderInformation();
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(file, new DefaultHandler() {
				private StringBuilder guid;

				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					if (qName.equals("guid")) {
						// A new builder is started at each guid element because SAX may split its
						// text over several characters calls. If there are several guid elements,
						// the last one wins.
						guid = new StringBuilder();
					} else if (qName.equals("valItem")) {
						// Every valItem in the document counts, not only those in the header, and
						// V must be a decimal integer. For example, V values of 1, 3 and 2 give 3.
						headerInformation.highestValId = Math.max(headerInformation.highestValId, Integer.parseInt(attributes.getValue("V")));
					}
				}

				@Override
				public void characters(char[] ch, int start, int length) {
					if (guid != null) {
						guid.append(ch, start, length);
					}
				}

				@Override
				public void endElement(String uri, String localName, String qName) {
					if (qName.equals("guid")) {
						// Whitespace around the GUID text is trimmed away.
						headerInformation.guid = guid.toString().trim();
						guid = null;
					}
				}
			});
		} catch (SAXException e) {
			// not well-formed: keep what was read
		} catch (IOException | ParserConfigurationException e) {
			throw new InternalException(e);
		}
		return headerInformation;
	}
}
