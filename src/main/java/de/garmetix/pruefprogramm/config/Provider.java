/*
 * Loads the provider's seven contact fields from a properties file read as UTF-8. A missing key
 * gives "" rather than null, so the XML writers always get a string for every field.
 */
package de.garmetix.pruefprogramm.config;

import de.garmetix.pruefprogramm.error.InternalException;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

/**
 * The validating provider, read from a properties file with keys of the same names as the fields.
 */
public class Provider {
	public final String address, email, fax, function, name, phone, registration;

	public Provider(File propertiesFile) throws InternalException {
		Properties properties = new Properties();
		// Reading through a UTF-8 Reader lets the file hold non-Latin-1 characters directly,
		// unlike Properties.load with an InputStream, which reads ISO-8859-1.
		try (Reader reader = Files.newBufferedReader(propertiesFile.toPath(), StandardCharsets.UTF_8)) {
			properties.load(reader);
		} catch (IOException e) {
			// A missing or unreadable file ends construction with an InternalException.
			throw new InternalException(e);
		}
		address = properties.getProperty("address", "");
		email = properties.getProperty("email", "");
		fax = properties.getProperty("fax", "");
		function = properties.getProperty("function", "");
		name = properties.getProperty("name", "");
		phone = properties.getProperty("phone", "");
		registration = properties.getProperty("registration", "");
	}
}
