package com.pelviren.bjnet.client;

import java.util.Base64;

/**
 * The text codec of the program, shared by client and server.
 *
 * <p>This one class stands for what the first commit calls <code>bjnet.client.TextCodec</code>,
 * <code>bjnet.server.TextCodec</code> and <code>bjnet.server.ValueCodec</code>.</p>
 *
 * <p>It does two things:</p>
 * <ul>
 * <li>the codecs: Base64 text for bytes and serialised objects (XFio), and the encoded form of
 * stored values (XValueFile, config keys). These work and round-trip.</li>
 * <li>the licence data (project code/key, serial, version/flag codes and the numbered keys).
 * This copy holds <b>no licence key</b>: every licence getter gives none (<code>null</code>,
 * or an empty string where the caller reads a String), so the program stops at its own
 * licence checks.</li>
 * </ul>
 */
public final class TextCodec
{
	private static final String CHARSET = "UTF-8";

	//----- Base64 (XFio) -----------------------------------------------------

	/** Base64 text to bytes. */
	public static byte[] toBytes(String text)
	throws Exception
	{
		if (text == null) return null;
		return Base64.getDecoder().decode(text.trim());
	}

	/** Bytes to Base64 text (one line). */
	public static String toText(byte[] bytes)
	throws Exception
	{
		if (bytes == null) return null;
		return Base64.getEncoder().encodeToString(bytes);
	}

	/** Base64 text of the older, line-broken form (line breaks and other non-alphabet characters are skipped) to bytes. */
	public static byte[] toBytesLegacy(String text)
	throws Exception
	{
		if (text == null) return null;
		return Base64.getMimeDecoder().decode(text);
	}

	//----- Stored values (XValueFile, config) --------------------------------

	/** Encodes a text for storing. */
	public static String encodeString(String text)
	throws Exception
	{
		if (text == null) return null;
		return encodeBytes(text.getBytes(CHARSET));
	}

	/** Decodes a text made by {@link #encodeString(String)}. */
	public static String decodeString(String text)
	throws Exception
	{
		if (text == null) return null;
		return new String(decodeBytes(text), CHARSET);
	}

	/** Encodes bytes for storing. */
	public static String encodeBytes(byte[] bytes)
	throws Exception
	{
		return toText(bytes);
	}

	/** Decodes bytes made by {@link #encodeBytes(byte[])}. */
	public static byte[] decodeBytes(String text)
	throws Exception
	{
		return toBytes(text);
	}

	/** Encodes a value (its text) for storing. */
	public static String encodeText(Object value)
	throws Exception
	{
		if (value == null) return null;
		return encodeString(String.valueOf(value));
	}

	/** Decodes a stored value (its text); <code>null</code> gives <code>null</code>. */
	public static String decode(Object value)
	throws Exception
	{
		if (value == null) return null;
		return decodeString(String.valueOf(value));
	}

	//----- Licence data: none held here --------------------------------------

	/** The encoded project code of the licence: none. */
	public static Object getProjectCode()
	{
		return "";
	}

	/** The serial number of the licence: none (empty). */
	public static String getSerialNo()
	{
		return "";
	}

	/** The first licence value (client): none. */
	public static Object getPrimaryValue()
	{
		return null;
	}

	/** The second licence value (client): none. */
	public static Object getSecondaryValue()
	{
		return null;
	}

	/** The licence value under a key (client): none. */
	public static Object getKeyedValue(String key)
	{
		return null;
	}

	/** The runtime key of the licence (server): none (empty). */
	public static String getRuntimeKey()
	{
		return "";
	}

	/** The project key of the licence (server): none. */
	public static Object getProjectKey()
	{
		return null;
	}

	/** The second licence key (server): none. */
	public static Object getSecondKey()
	{
		return null;
	}

	/** The third licence key (server): none. */
	public static Object getThirdKey()
	{
		return null;
	}

	/** The fourth licence key (server): none. */
	public static Object getFourthKey()
	{
		return null;
	}

	/** The fifth licence key (server): none. */
	public static Object getFifthKey()
	{
		return null;
	}

	/** The sixth licence key (server): none. */
	public static Object getSixthKey()
	{
		return null;
	}

	/** The licence value under a key (server): none. */
	public static Object getSecretValue(String key)
	{
		return null;
	}

	/** The version code of the licence (server): none. */
	public static Object getVersionCode()
	{
		return null;
	}

	/** The flag code of the licence (server): none. */
	public static Object getFlagCode()
	{
		return null;
	}
}
