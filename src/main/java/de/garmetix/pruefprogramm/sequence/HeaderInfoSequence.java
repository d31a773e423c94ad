/*
 * Pipeline step that reads the header of the file at its original location, not its current one,
 * and stores the result on the FileStatus; it has no precondition to check.
 */
package de.garmetix.pruefprogramm.sequence;

import de.garmetix.pruefprogramm.config.SystemConfiguration;
import de.garmetix.pruefprogramm.error.InternalException;
import de.garmetix.pruefprogramm.status.FileStatus;
import de.garmetix.pruefprogramm.xml.sax.HeaderReader;

public class HeaderInfoSequence implements Sequence {

	@Override
	public void run(FileStatus fileStatus, SystemConfiguration sysConfig) throws InternalException {
		fileStatus.setHeaderInformation(HeaderReader.getHeaderInformation(fileStatus.getOriginalLocation()));
	}

	@Override
	public void check(FileStatus fileStatus, SystemConfiguration sysConfig) throws InternalException {
		// nothing to check
	}

}
