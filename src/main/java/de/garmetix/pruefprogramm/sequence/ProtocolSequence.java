/*
 * Pipeline step that writes the protocol file. For a file marked corrupted during schema
 * validation, it writes a short schema protocol from the collected errors and warnings; otherwise
 * it derives the protocol from the current file.
 */
package de.garmetix.pruefprogramm.sequence;

import de.garmetix.pruefprogramm.config.SystemConfiguration;
import de.garmetix.pruefprogramm.error.InternalException;
import de.garmetix.pruefprogramm.status.FileStatus;
import de.garmetix.pruefprogramm.xml.html.ProtocolWriter;
import de.garmetix.pruefprogramm.xml.sax.ElementRemover;

import java.util.ArrayList;
import java.util.List;

public class ProtocolSequence implements Sequence {

	@Override
	public void run(FileStatus fileStatus, SystemConfiguration sysConfig) throws InternalException {
		sysConfig.getLogger().outlnWithTimeStamp("Erstelle \"" + fileStatus.getFileConfig().protocolFile.getAbsolutePath() + "\"...");

		// Protokoll

		if (fileStatus.isCorrupted()) {
			// Kurzprotokoll
			List<String> errorsAndWarnings = new ArrayList<String>();
			// Errors are added before warnings, and each list is fetched with the argument 5.
			errorsAndWarnings.addAll(fileStatus.getSchemaErrors(5));
			errorsAndWarnings.addAll(fileStatus.getSchemaWarnings(5));
			ProtocolWriter.writeMiniProtocol("Schema", errorsAndWarnings, 1, fileStatus.getGuid(),
					fileStatus.getFileConfig().protocolFile, sysConfig.provider, "dataflow");
		} else {
			// Passes ElementRemover the current file, which earlier steps may have switched to the
			// output file, the protocol target, and the element names qs_data, patient and
			// ds:KeyInfo.
			ElementRemover.removeElements(fileStatus.getCurrentLocation(), fileStatus.getFileConfig().protocolFile, sysConfig.provider,
					new String[] { "qs_data", "patient", "ds:KeyInfo" });
		}
	}

	@Override
	public void check(FileStatus fileStatus, SystemConfiguration sysConfig) throws InternalException {
		//nothing to check
	}

}
