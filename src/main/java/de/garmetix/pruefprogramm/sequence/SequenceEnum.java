/*
 * Names each pipeline step and binds it to a single Sequence instance that every run shares,
 * builds ordered step lists, and drives those lists per file. Each FileConfiguration gets a fresh
 * FileStatus. Every selected step's check runs first, and only then every run. State written by
 * earlier steps, such as the corrupted flag, the current location and the validation ids, is read
 * by later ones in list order.
 */
package de.garmetix.pruefprogramm.sequence;

import de.garmetix.pruefprogramm.config.FileConfiguration;
import de.garmetix.pruefprogramm.config.SystemConfiguration;
import de.garmetix.pruefprogramm.error.InternalException;
import de.garmetix.pruefprogramm.status.FileStatus;

import java.util.ArrayList;
import java.util.List;

public enum SequenceEnum {
	HTML(new HtmlSequence()), XSD(new XsdSequence()), XSD_WRITE_VALITEM(new XsdWriteSequence()), READ_INFO(new HeaderInfoSequence()), SPEZVAL(new XslSequence()), PROTOCOL(new ProtocolSequence());

	private final Sequence sequence;

	private SequenceEnum(Sequence sequence) {
		this.sequence = sequence;
	}

	/**
	 * Order: schema validation, header reading, writing the schema result, the stylesheet check,
	 * then the text and HTML protocols.
	 */
	public static SequenceEnum[] getFullSequence() {
		return new SequenceEnum[] { XSD, READ_INFO, XSD_WRITE_VALITEM, SPEZVAL, PROTOCOL, HTML };
	}

	/**
	 * Writing the schema result follows schemaVal, and both protocols are always on; for example,
	 * (true, false) yields XSD, READ_INFO, XSD_WRITE_VALITEM, PROTOCOL, HTML.
	 */
	public static SequenceEnum[] getCustomSequence(boolean schemaVal, boolean spezVal) {
		return getCustomSequence(schemaVal, schemaVal, spezVal, true, true);
	}

	public static SequenceEnum[] getCustomSequence(boolean schemaVal, boolean writeSchemaVal, boolean spezVal, boolean protocol,
			boolean htmlProtocol) {
		List<SequenceEnum> sequenceList = new ArrayList<SequenceEnum>();
		if (schemaVal) {
			sequenceList.add(XSD);
		}
		sequenceList.add(READ_INFO);
		// The write step is only added together with XSD, whose check also covers it.
		if (schemaVal && writeSchemaVal) {
			sequenceList.add(XSD_WRITE_VALITEM);
		}
		if (spezVal) {
			sequenceList.add(SPEZVAL);
		}
		if (protocol) {
			sequenceList.add(PROTOCOL);
		}
		if (htmlProtocol) {
			sequenceList.add(HTML);
		}
		return sequenceList.toArray(new SequenceEnum[0]);
	}

	private void check(FileStatus fileStatus, SystemConfiguration sysConfig) throws InternalException {
		sequence.check(fileStatus, sysConfig);
	}

	private void run(FileStatus fileStatus, SystemConfiguration sysConfig) throws InternalException {
		sequence.run(fileStatus, sysConfig);
	}

	/**
	 * Files are processed one after another; an InternalException from any file stops the loop,
	 * and no list is returned.
	 */
	public static List<FileStatus> run(SequenceEnum[] sequences, List<FileConfiguration> fileConfigs, SystemConfiguration sysConfig) throws InternalException {
		List<FileStatus> fileStatuses = new ArrayList<FileStatus>();
		for (FileConfiguration fileConfig : fileConfigs) {
			fileStatuses.add(run(sequences, fileConfig, sysConfig));
		}
		return fileStatuses;
	}

	public static FileStatus run(SequenceEnum[] sequences, FileConfiguration fileConfig, SystemConfiguration sysConfig) throws InternalException {
		FileStatus fileStatus = new FileStatus(fileConfig);

		//Checks
		for (SequenceEnum sequence : sequences) {
			// All checks run before any step executes, so a missing XSD or XSL file fails before
			// anything is done for this file.
			sequence.check(fileStatus, sysConfig);
		}

		//execute Sequence
		for (SequenceEnum sequence : sequences) {
			sequence.run(fileStatus, sysConfig);
		}

		return fileStatus;
	}
}
