/*
 * Derives the three output files for one input from its name without the last extension, and
 * creates the output folder.
 */
package de.garmetix.pruefprogramm.config;

import java.io.File;

/**
 * For input x.xml: the checked data out/x_out.xml and the protocols out/x_protocol.xml and
 * out/x_protocol.html.
 */
public class FileConfiguration {
	public final File inputFile, outputFile, protocolFile, htmlFile;

	public FileConfiguration(File inputFile, File outputFolder) {
		outputFolder.mkdirs();
		// Only the last extension is stripped: "x.tar.xml" gives "x.tar", "x" stays "x", and
		// "x_out.xml" gives "x_out", so a second run writes "x_out_out.xml".
		String name = inputFile.getName().replaceFirst("\\.[^.]*$", "");
		this.inputFile = inputFile;
		outputFile = new File(outputFolder, name + "_out.xml");
		protocolFile = new File(outputFolder, name + "_protocol.xml");
		htmlFile = new File(outputFolder, name + "_protocol.html");
	}
}
