/*
 * Holds what the steps learn about one file: where its latest version lies, whether it could be
 * parsed, the schema messages, the ids of the valItems recorded in this run and the header read
 * from it. The current location starts at the input file and moves to a temporary copy each time
 * setCurrentLocation is called. HtmlFunctions reads the location, the ids and the messages from
 * here to write the HTML protocol.
 */
package de.garmetix.pruefprogramm.status;

import de.garmetix.pruefprogramm.config.FileConfiguration;
import de.garmetix.pruefprogramm.error.InternalException;
import de.garmetix.pruefprogramm.xml.sax.HeaderReader.HeaderInformation;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * The state of one file, shared by all steps of a run.
 */
public class FileStatus {
	private final FileConfiguration fileConfig;
	private File currentLocation;
	private boolean corrupted;
	private final List<String> schemaErrors = new ArrayList<>();
	private final List<String> schemaWarnings = new ArrayList<>();
	/**
	 * headerSchemaErrors has no adder: callers fill the live list returned by
	 * getHeaderSchemaErrors. The other getters also return the live lists, not copies.
	 */
	private final List<String> headerSchemaErrors = new ArrayList<>();
	private final List<String> validationIds = new ArrayList<>();
	private HeaderInformation headerInformation;

	public FileStatus(FileConfiguration fileConfig) {
		this.fileConfig = fileConfig;
		currentLocation = fileConfig.inputFile;
	}

	public FileConfiguration getFileConfig() {
		return fileConfig;
	}

	public File getOriginalLocation() {
		return fileConfig.inputFile;
	}

	public File getCurrentLocation() {
		return currentLocation;
	}

	/**
	 * Keeps a copy of the step's result, named after the step, as the current location, so the
	 * next step may read it while writing the same output file.
	 */
	public void setCurrentLocation(File location, Class<?> step) throws InternalException {
		try {
			// The temporary file's name starts with the step's simple name and is removed when the
			// JVM exits.
			Path copy = Files.createTempFile(step.getSimpleName(), ".xml");
			copy.toFile().deleteOnExit();
			// REPLACE_EXISTING is needed because createTempFile has already made the empty file;
			// without it Files.copy throws FileAlreadyExistsException.
			currentLocation = Files.copy(location.toPath(), copy, StandardCopyOption.REPLACE_EXISTING).toFile();
		} catch (IOException e) {
			throw new InternalException(e);
		}
	}

	public boolean isCorrupted() {
		return corrupted;
	}

	public void setCorrupted(boolean corrupted) {
		this.corrupted = corrupted;
	}

	public void addSchemaErrors(List<String> errors) {
		schemaErrors.addAll(errors);
	}

	public List<String> getSchemaErrors() {
		return schemaErrors;
	}

	public List<String> getSchemaErrors(int max) {
		// Returns a view of the first max entries, not a copy: with 5 errors, max 3 gives the
		// first 3 and max 10 gives all 5. Adding to the list afterwards makes the view throw
		// ConcurrentModificationException when it is used.
		return schemaErrors.subList(0, Math.min(max, schemaErrors.size()));
	}

	public void addSchemaWarnings(List<String> warnings) {
		schemaWarnings.addAll(warnings);
	}

	public List<String> getSchemaWarnings() {
		return schemaWarnings;
	}

	public List<String> getSchemaWarnings(int max) {
		return schemaWarnings.subList(0, Math.min(max, schemaWarnings.size()));
	}

	public List<String> getHeaderSchemaErrors() {
		return headerSchemaErrors;
	}

	public void addValidationId(String validationId) {
		validationIds.add(validationId);
	}

	public List<String> getValidationIds() {
		return validationIds;
	}

	public void setHeaderInformation(HeaderInformation headerInformation) {
		this.headerInformation = headerInformation;
	}

	/**
	 * Needs setHeaderInformation to have been called first. It gives null when the header had no
	 * guid element.
	 */
	public String getGuid() {
		return headerInformation.guid;
	}
}
