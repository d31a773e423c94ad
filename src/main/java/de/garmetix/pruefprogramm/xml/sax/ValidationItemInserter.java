/*
 * Builds the XML fragments of the protocols as strings (error lists, valItems and the provider
 * element) and escapes all text placed in them. insertValidationItems passes the joined valItems
 * on to ElementRemover.copy.
 */
package de.garmetix.pruefprogramm.xml.sax;

import de.garmetix.pruefprogramm.config.Provider;
import de.garmetix.pruefprogramm.error.InternalException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ValidationItemInserter {

	public static List<String> getErrorItemStrings(List<String> messages) {
		List<String> errorItems = new ArrayList<>();
		for (String message : messages) {
			// Each message becomes one escaped error element; an empty list gives an empty list.
			errorItems.add("<error>" + escape(message) + "</error>");
		}
		return errorItems;
	}

	/**
	 * attributeName and attributeValue give an optional further attribute; left out when null.
	 */
	public static String getValItemString(String type, List<String> errorItems, String status, int id, String attributeName,
			String attributeValue) {
		// The attribute name is written as given and only its value is escaped. When attributeName
		// is null, attributeValue is ignored.
		String attribute = attributeName == null ? "" : " " + attributeName + "=\"" + escape(attributeValue) + "\"";
		// For example, type "Schema", no errors, status "OK" and id 1 give <valItem V="1"
		// type="Schema" status="OK"></valItem>.
		return "<valItem V=\"" + id + "\" type=\"" + escape(type) + "\" status=\"" + escape(status) + "\"" + attribute + ">"
				+ String.join("", errorItems) + "</valItem>";
	}

	public static String getProviderString(Provider provider) {
		// The attribute order is fixed, and empty fields still appear as "".
		return "<provider name=\"" + escape(provider.name) + "\" function=\"" + escape(provider.function) + "\" registration=\""
				+ escape(provider.registration) + "\" address=\"" + escape(provider.address) + "\" phone=\"" + escape(provider.phone)
				+ "\" fax=\"" + escape(provider.fax) + "\" email=\"" + escape(provider.email) + "\"/>";
	}

	/**
	 * Copies in to out; at the end of the header the provider replaces an earlier one and the
	 * valItems follow.
	 */
	public static void insertValidationItems(File in, File out, String[] valItems, Provider provider) throws InternalException {
		// The valItems are joined with no separator; an empty array leaves only the provider to
		// insert.
		ElementRemover.copy(in, out, provider, new String[0], String.join("", valItems));
	}

	/** Escapes text for XML and HTML, in content and in quoted attributes; null gives "". */
	public static String escape(String text) {
		// & is replaced first, so the entities made by the later replacements aren't escaped
		// twice: "K&M<1>" gives "K&amp;M&lt;1&gt;". Apostrophes are left as they are, so
		// attributes must use double quotes.
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
