/*
 * Runs the whole program on the example specification, provider and data files. It checks the exit
 * code, the console output and the files written into a temporary output folder. The cases cover a
 * full check of two files, a repeated schema check, a file that breaks off, a plain and an
 * XOR-encrypted stylesheet, faulty specification folders and stylesheets, and silent mode.
 */
package de.garmetix.pruefprogramm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.garmetix.pruefprogramm.sequence.XslSequence;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PruefprogrammTest {
	private static final String SPEZ = "example/spezifikation";
	private static final String GUELTIG = "example/daten/gueltig.xml";
	private static final String FEHLERHAFT = "example/daten/fehlerhaft.xml";

	@TempDir
	Path out;

	/** Runs the start on the example provider into out; returns the exit code and then the console. */
	private String run(Object spez, String... rest) {
		// System.out and System.err both go to one buffer during the call, and finally restores
		// them even if run throws.
		PrintStream stdout = System.out, stderr = System.err;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		PrintStream stream = new PrintStream(console, true, StandardCharsets.UTF_8);
		System.setOut(stream);
		System.setErr(stream);
		try {
			String[] args = { spez.toString(), "example/provider.properties", out.toString() };
			// The single-digit exit code comes first, so "0..." means success and "1\nFehler ..."
			// means an error followed by its message.
			return Pruefprogramm.run(Stream.concat(Arrays.stream(args), Arrays.stream(rest)).toArray(String[]::new))
					+ console.toString(StandardCharsets.UTF_8);
		} finally {
			System.setOut(stdout);
			System.setErr(stderr);
		}
	}

	private String read(String name) throws IOException {
		return Files.readString(out.resolve(name), StandardCharsets.UTF_8);
	}

	@Test
	void fullCheckOfTwoFilesCompilesTheStylesheetOnce() throws IOException {
		XslSequence.resetTransformers();
		String console = run(SPEZ, GUELTIG, FEHLERHAFT);
		assertTrue(console.startsWith("0"));
		// Two pieces mean the message appears once, although two files were checked.
		assertEquals(2, console.split("XSL-Stylesheet wird verarbeitet").length);
		String data = read("gueltig_out.xml");
		assertTrue(data.contains("<valItem V=\"1\" type=\"Schema\" status=\"OK\"/><valItem V=\"2\" type=\"Spezifikation\" status=\"OK\"/>"));
		assertTrue(data.contains("<patient id=\"2\""));
		String protocol = read("fehlerhaft_protocol.xml");
		// fehlerhaft.xml already holds valItems up to V 3, so the schema check gets 4 and the
		// specification check gets 5.
		assertTrue(protocol.contains("<valItem V=\"4\" type=\"Schema\" status=\"ERROR\"><error>Zeile 10, Spalte "));
		assertTrue(protocol.contains("<valItem V=\"5\" type=\"Spezifikation\" status=\"ERROR\"><error>Patient K&amp;M-1: "));
		assertTrue(protocol.contains("<provider name=\"Beispiel-Datenannahmestelle\" function=\"Datenannahmestelle\""));
		// The protocol keeps the header but none of the data elements.
		assertFalse(protocol.contains("<qs_data") || protocol.contains("<patient"));
		String html = read("fehlerhaft_protocol.html");
		assertTrue(html.contains("<h1>Prüfprotokoll fehlerhaft.xml</h1>\n<p>GUID: 6f1c2a8e-0b1d-4c3a-9e57-1a2b3c4d5e02"));
		assertTrue(html.contains("<h2>Prüfung 5 (Spezifikation): ERROR</h2>\n<ul>\n<li>Patient K&amp;M-1: "));
		// V 3 came with the input and was not recorded in this run, so the HTML leaves it out.
		assertFalse(html.contains("Prüfung 3"));
	}

	@Test
	void schemaCheckCountsOnFromTheHighestId() throws IOException {
		run(SPEZ, "-schema", FEHLERHAFT);
		String data = read("fehlerhaft_out.xml");
		assertTrue(data.contains("<valItem V=\"4\" type=\"Schema\" status=\"ERROR\"><error>Zeile 10, Spalte "));
		assertFalse(data.contains("Spezifikation"));
		// The output is checked again: its highest id is now 4, so the new item gets 5, and the
		// name gains a second _out. The provider is replaced rather than added, so splitting on it
		// gives exactly two pieces.
		run(SPEZ, "-schema", out.resolve("fehlerhaft_out.xml").toString());
		data = read("fehlerhaft_out_out.xml");
		assertTrue(data.contains("<valItem V=\"5\" type=\"Schema\" status=\"ERROR\">"));
		assertEquals(2, data.split("<provider ").length);
	}

	@Test
	void corruptedFileGetsOnlyProtocols() throws IOException {
		run(SPEZ, "example/daten/abgebrochen.xml");
		// The file breaks off before any valItem, so its item gets V 1. Only the two protocols are
		// written, with the root element dataflow.
		assertFalse(Files.exists(out.resolve("abgebrochen_out.xml")));
		assertTrue(read("abgebrochen_protocol.xml").matches("(?s).*<dataflow><header><guid>6f1c2a8e-0b1d-4c3a-9e57-1a2b3c4d5e03</guid>"
				+ "<provider [^>]*/><valItem V=\"1\" type=\"Schema\" status=\"ERROR\"><error>Zeile 9, Spalte 1: .*"));
		assertTrue(read("abgebrochen_protocol.html").contains("<li>Zeile 9, Spalte 1: "));
	}

	@Test
	void specificationCheckPlainAndEncrypted(@TempDir Path plain, @TempDir Path encrypted) throws Exception {
		byte[] stylesheet = Files.readAllBytes(Path.of(SPEZ, "spezifikation.xsl"));
		Files.write(plain.resolve("spezifikation.xsl"), stylesheet);
		// The test reads XslSequence's private static password by reflection and XORs the
		// stylesheet with it byte by byte, cycling through the password.
		Field field = XslSequence.class.getDeclaredField("password");
		field.setAccessible(true);
		byte[] password = (byte[]) field.get(null);
		for (int i = 0; i < stylesheet.length; i++) {
			stylesheet[i] ^= password[i % password.length];
		}
		// The upper-case .AQXSL name must still be found, since SystemConfiguration compares
		// lower-cased names.
		Files.write(encrypted.resolve("spezifikation.AQXSL"), stylesheet);
		run(plain, "-spez", FEHLERHAFT);
		String data = read("fehlerhaft_out.xml");
		assertTrue(data.contains("<valItem V=\"4\" type=\"Spezifikation\" status=\"ERROR\"><error>Patient K&amp;M-1: Geburtsjahr 1890 ungültig"));
		run(encrypted, "-spez", FEHLERHAFT);
		// Both runs write to the same file in out, so the encrypted run replaces the plain one's
		// result and must equal it.
		assertEquals(data, read("fehlerhaft_out.xml"));
	}

	@Test
	void configurationErrorsStopBeforeWriting(@TempDir Path noXsd, @TempDir Path twoXsl) throws IOException {
		Path xsl = Path.of(SPEZ, "spezifikation.xsl");
		Files.copy(xsl, noXsd.resolve("a.xsl"));
		Files.copy(xsl, twoXsl.resolve("a.xsl"));
		Files.copy(xsl, twoXsl.resolve("b.aqxsl"));
		Files.copy(Path.of(SPEZ, "spezifikation.xsd"), twoXsl.resolve("a.xsd"));
		// noXsd has a stylesheet but no schema, which gives exit code 1 and the exact message
		// followed by an empty line. twoXsl has one schema but two stylesheets.
		assertEquals("1\nFehler AQ101: Im Spezifikationsordner wurde keine oder mehr als eine XSD-Datei gefunden.\n\n", run(noXsd, GUELTIG));
		assertTrue(run(twoXsl, GUELTIG).startsWith("1\nFehler AQ102: "));
		// Neither failing run left anything in out.
		assertEquals(0, Files.list(out).count());
		// Three arguments are one short of the minimum, which gives exit code 2.
		assertEquals(2, Pruefprogramm.run(new String[] { SPEZ, "example/provider.properties", out.toString() }));
	}

	@Test
	void stylesheetFaults(@TempDir Path broken, @TempDir Path terminating) throws IOException {
		Files.writeString(broken.resolve("a.xsl"), "kein Stylesheet");
		Files.writeString(terminating.resolve("a.xsl"), "<xsl:stylesheet version=\"2.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
				+ "<xsl:template match=\"/\"><xsl:message terminate=\"yes\"/></xsl:template></xsl:stylesheet>");
		// (?s) lets . match line breaks. A stylesheet that is not XML gives AQ104, and one whose
		// template stops with xsl:message terminate="yes" gives AQ103.
		assertTrue(run(broken, "-spez", GUELTIG).matches("(?s)1.*\nFehler AQ104: .*"));
		assertTrue(run(terminating, "-spez", GUELTIG).matches("(?s)1.*\nFehler AQ103: .*"));
	}

	@Test
	void silentRunWritesTheFiles() {
		// With -silent the console holds only the exit code, yet the files are still written.
		assertEquals("0", run(SPEZ, "-silent", GUELTIG));
		assertTrue(Files.exists(out.resolve("gueltig_protocol.html")));
	}
}
