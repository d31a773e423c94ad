/*
 * Pipeline step that runs the configured XSLT stylesheet over the current file and writes the
 * result to the output file. Stylesheets are compiled once into Templates through Saxon: plain
 * files directly, and files ending in .aqxsl from the text XhCryptor returns. The compiled
 * Templates are kept in a static map keyed by absolute path. Each getTransformer call makes a
 * fresh Transformer and fills in the date, import path and provider parameters, and run adds the
 * validation id before transforming.
 */
package de.garmetix.pruefprogramm.sequence;

import de.garmetix.pruefprogramm.config.Provider;
import de.garmetix.pruefprogramm.config.SystemConfiguration;
import de.garmetix.pruefprogramm.error.InternalException;
import de.garmetix.pruefprogramm.status.FileStatus;
import de.garmetix.pruefprogramm.xml.sax.HeaderReader;
import de.garmetix.sqg.errors.ErrorsFromDB;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Date;
import java.util.HashMap;

import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import xh.XhCryptor;

public class XslSequence implements Sequence {
	/**
	 * Lives for the whole JVM: a changed stylesheet at the same path is only recompiled after
	 * resetTransformers.
	 */
	private static final AbstractMap<String, Templates> templateMap = new HashMap<>();
	/**
	 * Handed to XhCryptor before each encrypted stylesheet is read.
	 */
	private static final byte[] password = "STYLESHEET_PASSWORD_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);

	/**
	 * Any TransformerException is replaced by XsltError, and the original exception is not
	 * attached as the cause.
	 */
	public static void transform(File inputFile, File outputFile, Transformer transformer) throws InternalException {
		try {
			transformer.transform(new StreamSource(inputFile), new StreamResult(outputFile));
		} catch (TransformerException e) {
			throw new InternalException(ErrorsFromDB.Datenpruefprogramm.XsltError.createInstance());
		}
	}

	private static void setTransformerParameters(Transformer transformer, SystemConfiguration sysConfig) {
		// import path
		Provider provider = sysConfig.provider;
		// Local time without a zone, formatted as yyyy-MM-dd'T'HH:mm:ss.
		transformer.setParameter("c_date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()));
		transformer.setParameter("import_path",
				"file:///" + sysConfig.xslFile.getParentFile().getAbsolutePath().replace('\\', '/') + "/import");

		// Provider values are passed unchanged, so the stylesheet sees them exactly as configured.
		transformer.setParameter("provider_address", provider.address);
		transformer.setParameter("provider_email", provider.email);
		transformer.setParameter("provider_fax", provider.fax);
		transformer.setParameter("provider_function", provider.function);
		transformer.setParameter("provider_name", provider.name);
		transformer.setParameter("provider_phone", provider.phone);
		transformer.setParameter("provider_registration", provider.registration);
	}

	public static Transformer getTransformer(SystemConfiguration sysConfig) throws InternalException {
		try {
			Transformer transformer = null;
			// On a cache hit only a new Transformer is made; parameters are set on every call
			// because each new Transformer starts without them.
			if (templateMap.get(sysConfig.xslFile.getAbsolutePath()) != null) {
				transformer = templateMap.get(sysConfig.xslFile.getAbsolutePath()).newTransformer();
			} else {
				//compile and store Stylesheet
				sysConfig.getLogger().outlnWithTimeStamp("XSL-Stylesheet wird verarbeitet...");
				Templates template = null;
				// The extension match ignores case, so .AQXSL also takes the XhCryptor path.
				if (sysConfig.xslFile.getName().toLowerCase().endsWith(".aqxsl")) {
					template = getTemplateFromEncryptedStylesheet(sysConfig.xslFile);
				} else {
					template = getTemplateFromStylesheet(sysConfig.xslFile);
				}
				templateMap.put(sysConfig.xslFile.getAbsolutePath(), template);
				transformer = template.newTransformer();
			}
			setTransformerParameters(transformer, sysConfig);
			return transformer;
		} catch (Exception e) {
			throw new InternalException(ErrorsFromDB.Datenpruefprogramm.StylesheetProcessingFailed.createInstance());
		}
	}

	private static Templates getTemplateFromStreamSource(StreamSource source)
			throws TransformerConfigurationException, TransformerFactoryConfigurationError {
		// This is a JVM-wide system property, so later TransformerFactory.newInstance calls
		// elsewhere also get Saxon.
		System.setProperty("javax.xml.transform.TransformerFactory",
				"net.sf.saxon.TransformerFactoryImpl");
		return TransformerFactory.newInstance().newTemplates(source);
	}

	private static Templates getTemplateFromStylesheet(File xslFile)
			throws IOException, TransformerConfigurationException, TransformerFactoryConfigurationError {
		return getTemplateFromStreamSource(new StreamSource(xslFile));
	}

	private static Templates getTemplateFromEncryptedStylesheet(File encryptedXslFile)
			throws IOException, TransformerConfigurationException, TransformerFactoryConfigurationError {
		XhCryptor.setPassword(password);
		// The stylesheet is parsed from a string, so its source carries no file location for
		// resolving relative references.
		String stylesheet = XhCryptor.xhcrypt(encryptedXslFile);
		return getTemplateFromStreamSource(
				new StreamSource(new StringReader(stylesheet)));
	}

	/**
	 * Forces the next getTransformer call for any path to recompile.
	 */
	public static void resetTransformers() {
		templateMap.clear();
	}

	@Override
	public void run(FileStatus fileStatus, SystemConfiguration sysConfig) throws InternalException {
		// Skipped when schema validation flagged the file as corrupted.
		if (!fileStatus.isCorrupted()) {
			sysConfig.getLogger().outlnWithTimeStamp("Prüfe \"" + fileStatus.getFileConfig().inputFile.getAbsolutePath() + "\"...");
			Transformer mainTransformer = getTransformer(sysConfig);
			HeaderReader.HeaderInformation headerInformation = HeaderReader.getHeaderInformation(fileStatus.getCurrentLocation());
			// Same numbering as XsdWriteSequence: if that step just wrote id 3, this run uses 4.
			int currentValId = headerInformation.highestValId + 1;
			fileStatus.addValidationId(Integer.toString(currentValId));
			mainTransformer.setParameter("validation_id", currentValId);

			transform(fileStatus.getCurrentLocation(), fileStatus.getFileConfig().outputFile, mainTransformer);

			// Following steps, such as the protocol step, now read the transformed output.
			fileStatus.setCurrentLocation(fileStatus.getFileConfig().outputFile, getClass());
			sysConfig.getLogger().outlnWithTimeStamp("Schreibe Prüfungsergebnis nach \"" + fileStatus.getFileConfig().outputFile.getAbsolutePath() + "\"...");
		}
	}

	@Override
	public void check(FileStatus fileStatus, SystemConfiguration sysConfig) throws InternalException {
		// Checked up front, so a missing stylesheet stops the file before schema validation
		// starts.
		if (sysConfig.xslFile == null) {
			throw new InternalException(ErrorsFromDB.Datenpruefprogramm.XslFileNotFoundOrMultiple.createInstance());
		}
	}
}
