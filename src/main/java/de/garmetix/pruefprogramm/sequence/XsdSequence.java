/*
 * Pipeline step that validates the current file against the configured XSD and records the
 * handler's messages on the FileStatus. It flags the file as corrupted when the handler reports it
 * as not processable, and later steps test that flag before doing their work.
 */
package de.garmetix.pruefprogramm.sequence;

import de.garmetix.pruefprogramm.common.XsdFunctions;
import de.garmetix.pruefprogramm.config.SystemConfiguration;
import de.garmetix.pruefprogramm.error.InternalException;
import de.garmetix.pruefprogramm.status.FileStatus;
import de.garmetix.pruefprogramm.xml.ValidationErrorHandler;
import de.garmetix.sqg.errors.ErrorsFromDB;

import javax.xml.validation.Validator;

public class XsdSequence implements Sequence {

	@Override
	public void run(FileStatus fileStatus, SystemConfiguration sysConfig) throws InternalException {
		sysConfig.getLogger().outln();
		sysConfig.getLogger().outlnWithTimeStamp("Validiere \"" + fileStatus.getCurrentLocation().getAbsolutePath() + "\"...");
		Validator validator = XsdFunctions.getValidator(sysConfig.xsdFile);
		ValidationErrorHandler validationErrorHandler = XsdFunctions.validate(fileStatus.getCurrentLocation(), validator);

		//set Schema validation results
		fileStatus.addSchemaWarnings(validationErrorHandler.getErrorMessages());
		fileStatus.addSchemaErrors(validationErrorHandler.getFatalErrorMessages());
		if (!validationErrorHandler.isProcessable()) {
			fileStatus.setCorrupted(true);
		}
	}

	@Override
	public void check(FileStatus fileStatus, SystemConfiguration sysConfig) throws InternalException {
		// Because SequenceEnum runs every check first, a missing XSD stops the file before any
		// step runs.
		if (sysConfig.xsdFile == null) {
			throw new InternalException(ErrorsFromDB.Datenpruefprogramm.XsdFileNotFoundOrMultiple.createInstance());
		}
	}

}
