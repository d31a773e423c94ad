/*
 * Streams an XML file through SAX and writes it back element by element. Named subtrees and the
 * header's provider are dropped, and a fresh provider plus any given markup is written just before
 * </header>. removeElements calls copy with nothing to insert, and ValidationItemInserter calls it
 * to add valItems.
 */
package de.garmetix.pruefprogramm.xml.sax;

import static de.garmetix.pruefprogramm.xml.sax.ValidationItemInserter.escape;

import de.garmetix.pruefprogramm.config.Provider;
import de.garmetix.pruefprogramm.error.InternalException;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ElementRemover {

	public static void removeElements(File in, File out, Provider provider, String[] names) throws InternalException {
		copy(in, out, provider, names, "");
	}

	/**
	 * Copies in to out without the named elements and all they hold. At the end of the header the
	 * provider element, replacing an earlier one, and then insert are written.
	 */
	static void copy(File in, File out, Provider provider, String[] names, String insert) throws InternalException {
		List<String> removed = Arrays.asList(names);
		// The PrintWriter creates or truncates out and writes UTF-8, matching the declaration
		// printed next. If parsing fails midway, out keeps what was written so far.
		try (PrintWriter writer = new PrintWriter(out, StandardCharsets.UTF_8)) {
			writer.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
				// skipped counts the open elements inside a dropped subtree. For example, with
				// names {"patient"}, the input <patient><name>A</name></patient> moves skipped to
				// 1, 2, 1 and 0 and writes nothing.
				private int skipped;
				private boolean inHeader;

				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					// A provider is dropped only inside the header; one elsewhere is copied. If
					// "header" itself is among the names, its whole subtree goes and no provider
					// is written.
					if (skipped > 0 || removed.contains(qName) || inHeader && qName.equals("provider")) {
						skipped++;
						return;
					}
					// inHeader is set after the skip test, so a skipped header never counts as
					// entered.
					inHeader |= qName.equals("header");
					writer.print("<" + qName);
					for (int i = 0; i < attributes.getLength(); i++) {
						writer.print(" " + attributes.getQName(i) + "=\"" + escape(attributes.getValue(i)) + "\"");
					}
					// Start tags always close with ">", so an empty element comes out as <x></x>.
					// Comments, processing instructions and the DOCTYPE are not copied, because
					// DefaultHandler gets no callbacks for them.
					writer.print(">");
				}

				@Override
				public void endElement(String uri, String localName, String qName) {
					if (skipped > 0) {
						skipped--;
						return;
					}
					if (qName.equals("header")) {
						// For example, <header><guid>g</guid><provider/></header> with an inserted
						// valItem becomes <header><guid>g</guid><provider .../><valItem
						// .../></header>. Copying again still leaves exactly one provider.
						writer.print(ValidationItemInserter.getProviderString(provider) + insert);
						inHeader = false;
					}
					writer.print("</" + qName + ">");
				}

				@Override
				public void characters(char[] ch, int start, int length) {
					if (skipped == 0) {
						// Text is escaped again because SAX hands it over decoded: "K&amp;M" in
						// the input arrives as "K&M" and is written back as "K&amp;M".
						writer.print(escape(new String(ch, start, length)));
					}
				}
			});
		} catch (IOException | SAXException | ParserConfigurationException e) {
			throw new InternalException(e);
		}
	}
}
