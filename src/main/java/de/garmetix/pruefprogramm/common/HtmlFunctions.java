/*
 * Builds the HTML protocol for one file from its FileStatus and escapes every text through
 * ValidationItemInserter.escape. For a corrupted file it lists the stored schema errors and
 * warnings. Otherwise it parses the file again at the current location and shows only the valItems
 * whose V is among the ids recorded in the FileStatus, so valItems that came with the input stay
 * out.
 */
package de.garmetix.pruefprogramm.common;

import static de.garmetix.pruefprogramm.xml.sax.ValidationItemInserter.escape;

import de.garmetix.pruefprogramm.config.SystemConfiguration;
import de.garmetix.pruefprogramm.error.InternalException;
import de.garmetix.pruefprogramm.status.FileStatus;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class HtmlFunctions {

	/**
	 * Writes the HTML protocol: the valItems this run added, read from the current location, or for
	 * a corrupted file its schema errors and warnings.
	 */
	public static void printSpezValProtocol(FileStatus fileStatus, SystemConfiguration sysConfig) throws InternalException {
		StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>Prüfprotokoll</title></head><body>\n");
		html.append("<h1>Prüfprotokoll ").append(escape(fileStatus.getOriginalLocation().getName())).append("</h1>\n<p>GUID: ")
				.append(escape(fileStatus.getGuid())).append("</p>\n");
		try {
			if (fileStatus.isCorrupted()) {
				appendList(html, "Datei nicht verarbeitbar, Schemafehler", fileStatus.getSchemaErrors());
				appendList(html, "Schemawarnungen", fileStatus.getSchemaWarnings());
			} else {
				// The parse reads the current location, not the input file, and finds valItem
				// elements anywhere in the document, in document order.
				NodeList valItems = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(fileStatus.getCurrentLocation())
						.getElementsByTagName("valItem");
				for (int i = 0; i < valItems.getLength(); i++) {
					Element valItem = (Element) valItems.item(i);
					// The ids are compared as strings: getAttribute gives "" when V is missing,
					// and a recorded "4" matches V="4" but not V="04".
					if (fileStatus.getValidationIds().contains(valItem.getAttribute("V"))) {
						List<String> messages = new ArrayList<>();
						NodeList errors = valItem.getElementsByTagName("error");
						for (int j = 0; j < errors.getLength(); j++) {
							messages.add(errors.item(j).getTextContent());
						}
						// For example, V="5", type="Spezifikation" and status="ERROR" give the
						// heading "Prüfung 5 (Spezifikation): ERROR"; a valItem without error
						// children gives an empty list.
						appendList(html, "Prüfung " + valItem.getAttribute("V") + " (" + valItem.getAttribute("type") + "): "
								+ valItem.getAttribute("status"), messages);
					}
				}
			}
			// The html file is overwritten in UTF-8, matching the meta charset written at the top.
			Files.writeString(fileStatus.getFileConfig().htmlFile.toPath(), html.append("</body></html>\n"), StandardCharsets.UTF_8);
		} catch (IOException | SAXException | ParserConfigurationException e) {
			throw new InternalException(e);
		}
	}

	/**
	 * Even an empty item list still writes the heading and an empty ul.
	 */
	private static void appendList(StringBuilder html, String heading, List<String> items) {
		html.append("<h2>").append(escape(heading)).append("</h2>\n<ul>\n");
		for (String item : items) {
			html.append("<li>").append(escape(item)).append("</li>\n");
		}
		html.append("</ul>\n");
	}
}
