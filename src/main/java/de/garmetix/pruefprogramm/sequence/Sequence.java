/*
 * Contract for one pipeline step: SequenceEnum calls check for every step of a file before calling
 * run on any of them, and all steps share one FileStatus per file.
 */
package de.garmetix.pruefprogramm.sequence;

import de.garmetix.pruefprogramm.config.SystemConfiguration;
import de.garmetix.pruefprogramm.error.InternalException;
import de.garmetix.pruefprogramm.status.FileStatus;

public interface Sequence {

	void check(FileStatus fileStatus, SystemConfiguration sysConfig)
			throws InternalException;

	void run(FileStatus fileStatus, SystemConfiguration sysConfig) throws InternalException;

}
