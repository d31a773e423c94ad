/*
 * Gathers the settings shared by every file of a run: the logger, the single schema and stylesheet
 * found in the specification folder, and the provider.
 */
package de.garmetix.pruefprogramm.config;

import de.garmetix.pruefprogramm.error.InternalException;
import de.garmetix.pruefprogramm.logging.Logger;

import java.io.File;
import java.util.Arrays;

public class SystemConfiguration {
	private final Logger logger;
	/** The one schema and the one stylesheet of the specification folder; null when none or several. */
	public final File xsdFile, xslFile;
	public final Provider provider;

	public SystemConfiguration(Logger logger, File specificationFolder, File providerFile) throws InternalException {
		this.logger = logger;
		xsdFile = findOne(specificationFolder, ".xsd");
		xslFile = findOne(specificationFolder, ".xsl", ".aqxsl");
		provider = new Provider(providerFile);
	}

	private static File findOne(File folder, String... extensions) {
		// Extensions are matched on the lower-cased name, so "spezifikation.AQXSL" counts as a
		// stylesheet. A folder holding both a.xsl and b.aqxsl has two stylesheets and gives null.
		File[] files = folder.listFiles(file -> Arrays.stream(extensions).anyMatch(file.getName().toLowerCase()::endsWith));
		// listFiles gives null when the folder is not a readable directory, and that also ends in
		// null here.
		return files != null && files.length == 1 ? files[0] : null;
	}

	public Logger getLogger() {
		return logger;
	}
}
