/*
 * Pipeline step that logs the target HTML path from the file configuration and lets HtmlFunctions
 * render the report from the FileStatus and the system configuration; it has no precondition.
 */
package de.garmetix.pruefprogramm.sequence;

import de.garmetix.pruefprogramm.common.HtmlFunctions;
import de.garmetix.pruefprogramm.config.SystemConfiguration;
import de.garmetix.pruefprogramm.error.InternalException;
import de.garmetix.pruefprogramm.status.FileStatus;

public class HtmlSequence implements Sequence {

	@Override
	public void run(FileStatus fileStatus, SystemConfiguration sysConfig) throws InternalException {
		sysConfig.getLogger().outlnWithTimeStamp("Erstelle \"" + fileStatus.getFileConfig().htmlFile.getAbsolutePath() + "\"...");
		HtmlFunctions.printSpezValProtocol(fileStatus, sysConfig);
	}

	@Override
	public void check(FileStatus fileStatus, SystemConfiguration sysConfig) throws InternalException {
		//nothing to check
	}

}
