package com.dortazo.app.util;

/**
 * An interface for obfuscating and un-obfuscating values.
 */
public interface Obfuscator {

	/**
	 * Obfuscates the given value data.
	 * 
	 * @param original
	 *            Raw text data to be obfuscated.
	 * @return Obfuscated data.
	 */
	public String obfuscate(final String original);

	/**
	 * Un-obfuscates the given value data.
	 * 
	 * @param original
	 *            Obfuscated data.
	 * @return Raw text data.
	 * 
	 * @throws ValidationException
	 *             Exception is thrown if the data is invalid.
	 */
	public String unobfuscate(final String original) throws ValidationException;

}
