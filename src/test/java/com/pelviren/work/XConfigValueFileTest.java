/*
 * Exercises the key=value stores and the codec they write values through. XProperties and XConfig
 * parse one sample text that has comments, escapes and mixed-case keys. XValueFile writes its file
 * on each set, and fresh instances under the same or another user suffix read it back. TextCodec
 * is round-tripped on its own. Value-file tests share only a file in the per-test temporary
 * folder, so a second instance on that file sees what the first wrote.
 */
package com.pelviren.work;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.file.Path;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.pelviren.bjnet.client.TextCodec;

/** Issue 7, jobs 3 and 4: XProperties, XConfig, XValueFile and the codec they store values through. */
@Timeout(20)
class XConfigValueFileTest {

	@TempDir
	Path tmp;

	/**
	 * Seven lines give only three keys. The comment, blank, indented-comment and separator-less
	 * lines are skipped, the escaped Title decodes to Korean text plus a space, A, a tab and B,
	 * and only the first '=' splits name from its value.
	 */
	private static final String TEXT = "# comment line\n"
		+ "Server.Host = localhost\n"
		+ "\n"
		+ "   # indented comment = not a key\n"
		+ "Title=\\uD55C\\uAE00 \\u0041\\tB\n"
		+ "name=값=둘\n"
		+ "no separator line\n";

	// job 3: key=value text with comments and \\uXXXX escapes in a given charset, keys lower-cased
	@Test
	void propertiesLoadSave() throws Exception {
		XProperties props = new XProperties();
		// The text is encoded as EUC-KR and loaded with the same charset name, so the Korean value
		// only comes out right if load decodes with the charset it is given.
		props.load(new ByteArrayInputStream(TEXT.getBytes("EUC-KR")), "EUC-KR");
		assertEquals(3, props.size());
		// Keys are stored lower-cased and lookups are lower-cased too, so SERVER.HOST, title and
		// Name all find their keys.
		assertEquals("localhost", props.getProperty("SERVER.HOST"));
		assertEquals("한글 A\tB", props.getProperty("title"));
		assertEquals("값=둘", props.getProperty("Name"));
		assertNull(props.getProperty("# comment line"));
		props.setProperty("New.Key", "새 값");
		assertEquals("새 값", props.get("new.key"));

		String file = tmp.resolve("x.properties").toString();
		// Saving with a null charset and loading with XProperties.CHARSET must round-trip, so that
		// constant is expected to be what save writes by default.
		props.save(file, null);
		XProperties back = new XProperties();
		back.load(file, XProperties.CHARSET);
		assertEquals(props, back);
		assertEquals(file, back.getWorkFile());
		back.clear();
		// A null file name reloads the work file remembered by the previous load; the clear()
		// before it shows the data came from disk again.
		back.load((String) null, XFio.UTF8);
		assertEquals(props, back);

		assertThrows(Exception.class, () -> new XProperties().load(tmp.resolve("missing").toString(), XFio.UTF8));
		// Keys copied in from a plain Properties are lower-cased like loaded ones.
		assertEquals("v", new XProperties(new java.util.Properties() {{ setProperty("MiXed", "v"); }}).getProperty("mixed"));
	}

	// job 3: XConfig is read like XProperties, with getString/isKey/get and put with its group
	@Test
	void configReadAndPut() throws Exception {
		XConfig config = new XConfig();
		config.load(new ByteArrayInputStream(TEXT.getBytes(XFio.UTF8)), XFio.UTF8);
		// The second load adds to the first instead of replacing it, and its title overrides the
		// earlier one.
		config.load(new ByteArrayInputStream("title=second\n".getBytes(XFio.UTF8)), XFio.UTF8);
		assertEquals("localhost", config.getString("Server.HOST", "x"));
		assertEquals("second", config.getString("TITLE", "x"));
		assertEquals("dflt", config.getString("absent", "dflt"));
		assertNull(config.getString("absent", null));
		assertTrue(config.isKey("Name"));
		assertFalse(config.isKey("absent"));

		config.put("Work.Path", "/w/");
		// The three-argument put stores under a group name, but values are still read back by key
		// alone, ignoring case.
		config.put("Serial", "", "system");
		config.put("Count", Integer.valueOf(3), "system");
		assertEquals("/w/", config.get("work.path"));
		assertEquals("", config.getString("SERIAL", null));
		assertEquals("3", config.getString("count", null));
		// The Integer is kept as an object, so get returns 3 itself while getString gives the text
		// "3".
		assertEquals(3, config.get("COUNT"));
	}

	// job 4: every set writes the file; a new instance reads back what was written, stored encoded
	@Test
	void valueFileWritesAndReadsBack() throws Exception {
		String file = tmp.resolve("user.ini").toString();
		// The constructor creates the file at once, and u1 is the suffix added to each stored key,
		// as in name.u1.
		XValueFile vf = new XValueFile(file, "u1");
		assertTrue(XFio.isFile(file));
		assertEquals("none", vf.getString("name", "none"));
		vf.setString("name", "홍길동");
		vf.setInt("width", 640);
		// A key starting with '#' is shared by all users: the stored text shows it as global= with
		// no suffix and no '#'.
		vf.setString("#global", "all users");
		vf.setByteArray("raw", new byte[] {0, -1, 7});
		HashMap obj = new HashMap();
		obj.put("k", "v");
		vf.setObject("obj", obj);

		String stored = XFio.readFileToString(file, XFio.ISO88591);
		assertTrue(stored.contains("name.u1=") && stored.contains("global="), stored);
		// Values are stored encoded, so the plain text of the global value never appears in the
		// file.
		assertFalse(stored.contains("all users"), stored);

		XValueFile back = new XValueFile(file, "u1");
		assertEquals("홍길동", back.getString("name", null));
		assertEquals(640, back.getInt("width", 0));
		assertEquals("all users", back.getString("#global", null));
		assertArrayEquals(new byte[] {0, -1, 7}, back.getByteArray("raw", null));
		assertEquals(obj, back.getObject("obj", null));
		assertTrue(back.containsKey("name"));

		// Another suffix sees none of u1's keys but does see the shared global key.
		XValueFile other = new XValueFile(file, "u2");
		assertEquals("none", other.getString("name", "none"));
		assertEquals("all users", other.getString("#global", null));

		// Setting null removes the key from the file, not just its value.
		vf.setString("name", null);
		assertFalse(new XValueFile(file, "u1").containsKey("name"));

		vf.setStringEncode(false);
		vf.setString("plain", "text");
		assertTrue(XFio.readFileToString(file, XFio.ISO88591).contains("plain.u1=text"));
	}

	// job 4: the serialised form of the value file and the defaults it starts with
	@Test
	void serialisedValueFileWithDefaults() throws Exception {
		String file = tmp.resolve("user.ser").toString();
		HashMap defaults = new HashMap();
		defaults.put("mode.s", TextCodec.encodeString("basic"));
		// The true flag selects the serialised form. The defaults map is keyed by name plus suffix
		// and holds encoded values, so mode.s supplies mode for suffix s until it is set.
		XValueFile vf = new XValueFile(file, defaults, "s", true);
		assertEquals("basic", vf.getString("mode", null));
		vf.setString("mode", "expert");
		XValueFile back = new XValueFile(file, "s", true);
		assertEquals("expert", back.getString("mode", null));
		vf.setInt("size", 3);
		// loadUpdate rereads the file, so back picks up the size vf wrote after back was built.
		back.loadUpdate();
		assertEquals(3, back.getInt("size", 0));
	}

	// the codec: stored values and base64 round-trip; it holds no licence key
	@Test
	void codecRoundTripsAndHoldsNoLicence() throws Exception {
		String text = "한글 ÄÖ ~!@#$%^&*()\n";
		assertEquals(text, TextCodec.decodeString(TextCodec.encodeString(text)));
		assertEquals(text, TextCodec.decode(TextCodec.encodeText(text)));
		assertNull(TextCodec.decode(null));
		byte[] bytes = new byte[256];
		for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
		assertArrayEquals(bytes, TextCodec.decodeBytes(TextCodec.encodeBytes(bytes)));
		assertArrayEquals(bytes, TextCodec.toBytes(TextCodec.toText(bytes)));
		// Breaks the base64 text after every 76 characters with CRLF, which toBytesLegacy must
		// skip.
		String lines = TextCodec.toText(bytes).replaceAll("(.{76})", "$1\r\n");
		assertArrayEquals(bytes, TextCodec.toBytesLegacy(lines));
		// '*' is outside the base64 alphabet, so the strict toBytes throws.
		assertThrows(IllegalArgumentException.class, () -> TextCodec.toBytes("not*base64"));

		// Each key getter is expected to give an empty string or null.
		assertEquals("", TextCodec.getProjectCode());
		assertEquals("", TextCodec.getSerialNo());
		assertEquals("", TextCodec.getRuntimeKey());
		Object[] none = {TextCodec.getProjectKey(), TextCodec.getSecondKey(), TextCodec.getThirdKey(),
			TextCodec.getFourthKey(), TextCodec.getFifthKey(), TextCodec.getSixthKey(), TextCodec.getVersionCode(),
			TextCodec.getFlagCode(), TextCodec.getSecretValue("k"), TextCodec.getPrimaryValue(),
			TextCodec.getSecondaryValue(), TextCodec.getKeyedValue("k")};
		for (Object o : none) assertNull(o);
	}
}
