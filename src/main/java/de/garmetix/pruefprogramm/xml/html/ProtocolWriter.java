/*
 * Writes the XML protocol for a file that could not be processed. It uses the same string helpers
 * as the regular protocol, so its valItem and provider elements have the same form.
 */
package de.garmetix.pruefprogramm.xml.html;

import static de.garmetix.pruefprogramm.xml.sax.ValidationItemInserter.escape;

import de.garmetix.pruefprogramm.config.Provider;
import de.garmetix.pruefprogramm.error.InternalException;
import de.garmetix.pruefprogramm.xml.sax.ValidationItemInserter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class ProtocolWriter {

	/**
	 * A short protocol for a file that could not be processed: the GUID, the provider and one
	 * valItem with status ERROR and the messages.
	 */
	public static void writeMiniProtocol(String type, List<String> messages, int valId, String guid, File out, Provider provider,
			String rootElementName) throws InternalException {
		// Builds a single valItem with id valId and no extra attribute; an empty message list
		// gives a valItem without error children.
		String valItem = ValidationItemInserter.getValItemString(type, ValidationItemInserter.getErrorItemStrings(messages), "ERROR",
				valId, null, null);
		try {
			// Overwrites out with only the root element and the header, and copies no data from
			// the input. rootElementName is written as given, so it must be a valid XML name.
			Files.writeString(out.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + rootElementName + "><header><guid>"
					+ escape(guid) + "</guid>" + ValidationItemInserter.getProviderString(provider) + valItem + "</header></"
					+ rootElementName + ">\n", StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new InternalException(e);
		}
	}
}
