/*
 * Pipeline step that, for a file not marked corrupted, inserts one "Schema" validation item
 * summarising the XSD result into a copy written to the output file. It then makes that copy the
 * current location for the following steps.
 */
package de.garmetix.pruefprogramm.sequence;

import de.garmetix.pruefprogramm.config.SystemConfiguration;
import de.garmetix.pruefprogramm.error.InternalException;
import de.garmetix.pruefprogramm.status.FileStatus;
import de.garmetix.pruefprogramm.xml.sax.HeaderReader;
import de.garmetix.pruefprogramm.xml.sax.ValidationItemInserter;

import java.util.ArrayList;
import java.util.List;

public class XsdWriteSequence implements Sequence {

	@Override
	public void run(FileStatus fileStatus, SystemConfiguration sysConfig) throws InternalException {
		// Logged even for a corrupted file, in which case nothing is written.
		sysConfig.getLogger().outlnWithTimeStamp("Schreibe Validierungsergebnis nach \"" + fileStatus.getFileConfig().outputFile.getAbsolutePath() + "\"...");

		if (!fileStatus.isCorrupted()) {
			//get highest <valItem> id
			HeaderReader.HeaderInformation headerInformation = HeaderReader.getHeaderInformation(fileStatus.getCurrentLocation());
			// The new item gets the next id above the highest one in the header, e.g. highest 2
			// gives 3, and the id is also recorded on the FileStatus.
			int currentValId = headerInformation.highestValId + 1;
			fileStatus.addValidationId(Integer.toString(currentValId));

			//combine errors and warnings
			List<String> errorMessages = new ArrayList<String>();
			errorMessages.addAll(fileStatus.getSchemaErrors(5));
			errorMessages.addAll(fileStatus.getSchemaWarnings(5));

			// ERROR if schema or header schema errors exist, else WARNING if warnings exist, else
			// OK; the full lists decide the status, while only the items fetched with argument 5
			// are listed.
			String status = "OK";
			if (fileStatus.getSchemaErrors().isEmpty() && fileStatus.getHeaderSchemaErrors().isEmpty()) {
				if (!fileStatus.getSchemaWarnings().isEmpty()) {
					status = "WARNING";
				}
			} else {
				status = "ERROR";
			}

			List<String> errorItemStrings = ValidationItemInserter.getErrorItemStrings(errorMessages);

			String[] valItems = new String[] { ValidationItemInserter.getValItemString("Schema", errorItemStrings, status, currentValId, null, null) };

			ValidationItemInserter.insertValidationItems(fileStatus.getCurrentLocation(), fileStatus.getFileConfig().outputFile,
					valItems, sysConfig.provider);

			// Later steps read from the output file, so XslSequence finds the id just written and
			// continues at the next one.
			fileStatus.setCurrentLocation(fileStatus.getFileConfig().outputFile, getClass());
		}
	}

	@Override
	public void check(FileStatus fileStatus, SystemConfiguration sysConfig) throws InternalException {
		// checks already made in XSD Sequence
	}

}
