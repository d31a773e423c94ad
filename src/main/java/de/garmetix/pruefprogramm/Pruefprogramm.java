/*
 * Starts a check run from the command line. The flags are taken out of the argument list wherever
 * they stand, and the remaining arguments are read by position. One FileConfiguration is made per
 * input file, and SequenceEnum runs the chosen steps over all of them with one shared
 * SystemConfiguration. The exit code is 0 for success, 1 for an InternalException and 2 for too
 * few arguments.
 */
package de.garmetix.pruefprogramm;

import de.garmetix.pruefprogramm.config.FileConfiguration;
import de.garmetix.pruefprogramm.config.SystemConfiguration;
import de.garmetix.pruefprogramm.error.InternalException;
import de.garmetix.pruefprogramm.logging.ConsoleLogger;
import de.garmetix.pruefprogramm.logging.Logger;
import de.garmetix.pruefprogramm.sequence.SequenceEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start: [-schema | -spez] [-silent] <specification folder> <provider.properties> <output
 * folder> <file.xml>...
 */
public class Pruefprogramm {

	public static void main(String[] args) {
		System.exit(run(args));
	}

	/** Returns the exit code. */
	public static int run(String[] args) {
		Logger logger = new ConsoleLogger();
		// The list is copied into an ArrayList because the list from Arrays.asList can't shrink.
		// remove(Object) drops only the first match, so "-silent" given twice leaves one copy
		// behind as a positional argument.
		List<String> arguments = new ArrayList<>(Arrays.asList(args));
		boolean schema = arguments.remove("-schema");
		boolean spez = arguments.remove("-spez");
		logger.setSilent(arguments.remove("-silent"));
		if (arguments.size() < 4) {
			logger.errln("Aufruf: java -jar pruefprogramm.jar [-schema | -spez] [-silent] <Spezifikationsordner> <provider.properties> <Ausgabeordner> <Datei.xml>...");
			return 2;
		}
		try {
			// This is built before any FileConfiguration, so a provider file that can't be read
			// ends the run with code 1 before an output folder is made.
			SystemConfiguration sysConfig = new SystemConfiguration(logger, new File(arguments.get(0)), new File(arguments.get(1)));
			List<FileConfiguration> fileConfigs = new ArrayList<>();
			for (String file : arguments.subList(3, arguments.size())) {
				fileConfigs.add(new FileConfiguration(new File(file), new File(arguments.get(2))));
			}
			// When both flags are given, -schema wins; with neither flag the full sequence runs.
			SequenceEnum[] sequences = schema ? SequenceEnum.getCustomSequence(true, false)
					: spez ? SequenceEnum.getCustomSequence(false, true) : SequenceEnum.getFullSequence();
			SequenceEnum.run(sequences, fileConfigs, sysConfig);
			return 0;
		} catch (InternalException e) {
			logger.printError(e.getiError());
			return 1;
		}
	}
}
