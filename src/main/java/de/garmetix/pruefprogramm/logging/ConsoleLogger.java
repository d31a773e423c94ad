/*
 * Sends normal output to standard out and error output to standard error, printing nothing while
 * the inherited silent flag is set.
 */
package de.garmetix.pruefprogramm.logging;

public class ConsoleLogger extends Logger {

	@Override
	public void out(String out) {
		if (!silent) {
			System.out.print(out);
		}
	}

	@Override
	public void err(String out) {
		if (!silent) {
			System.err.print(out);
		}
	}
}
