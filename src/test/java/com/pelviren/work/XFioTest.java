/*
 * Exercises XFio's static helpers against a per-test temporary folder. Covered: writing and
 * appending, partial and line reads, copies and moves, folders and listings, path and name
 * splitting, class and jar locations, zip files and streams, compression with a length header,
 * base64, checksums, unicode escapes, timed stream reads, object serialisation and properties
 * files. Paths are built with forward slashes by p. One test works with relative paths in the
 * working folder and removes them in finally.
 */
package com.pelviren.work;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.Adler32;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** Issue 7, jobs 1 and 2: XFio files, paths, jar listings, streams and encodings. */
@Timeout(20)
class XFioTest {

	@TempDir
	Path tmp;

	/**
	 * Joins the temporary folder and a name with '/', turning backslashes into '/' so every path
	 * has the forward-slash form the assertions compare against.
	 */
	private String p(String name) {
		return tmp.toString().replace('\\', '/') + "/" + name;
	}

	// job 1: read and write files, copy, move, delete
	@Test
	void filesReadWriteCopyMoveDelete() throws Exception {
		String a = p("a.txt");
		XFio.writeNewFile(a, "한글 line1\nline2");
		// writeFile appends where writeNewFile replaced, so the content is both parts joined.
		XFio.writeFile(a, "\nline3");
		assertEquals("한글 line1\nline2\nline3", XFio.readFileToString(a, XFio.UTF8));
		assertArrayEquals(new String[] {"한글 line1", "line2", "line3"}, XFio.readFileToStringArray(a, XFio.UTF8));
		// The text holds no "|", so the whole file comes back as one element.
		assertArrayEquals(new String[] {"한글 line1\nline2\nline3"}, XFio.readFileToStringArray(a, XFio.UTF8, "|"));
		// Reads 4 bytes from offset 13. 한 and 글 take 3 UTF-8 bytes each, so "한글 line1\n" fills
		// bytes 0 to 12 and byte 13 starts line2.
		assertArrayEquals("line".getBytes(), XFio.readFile(a, 13, 4));
		assertTrue(XFio.isFile(a) && !XFio.isPath(a) && XFio.isPath(tmp.toString()));

		XFio.writeNewFile(new byte[] {1, 2, 3}, p("b.bin"));
		XFio.writeFile(new byte[] {4}, p("b.bin"));
		XFio.copyFile(p("b.bin"), p("c.bin"));
		XFio.moveFile(p("c.bin"), p("d.bin"));
		assertFalse(XFio.isFile(p("c.bin")));
		// b.bin holds 1, 2, 3 plus the appended 4, and the copy keeps that content through the
		// move.
		assertArrayEquals(new byte[] {1, 2, 3, 4}, XFio.readFile(p("d.bin")));
		XFio.deleteFile(p("d.bin"));
		assertFalse(XFio.isFile(p("d.bin")));

		XFio.writeNewFile(p("e.txt"), "");
		// An empty file still yields a LINE entry: an int array of length zero.
		assertEquals(0, ((int[]) XFio.fileToMap(p("e.txt")).get("LINE")).length);
		assertThrows(FileNotFoundException.class, () -> XFio.readFile(p("missing.txt")));
		assertThrows(Exception.class, () -> XFio.deletePathFiles(p("missing"), false, true));
	}

	// job 1: directories, listings, path and name helpers
	@Test
	void directoriesAndNames() throws Exception {
		String deep = p("x/y/z");
		XFio.makeDir(deep);
		assertTrue(XFio.isPath(deep));
		// With true the last part is a file name, so only its parent folders m/n are made.
		XFio.makeDir(p("m/n/file.txt"), true);
		assertTrue(XFio.isPath(p("m/n")) && !XFio.isPath(p("m/n/file.txt")));
		XFio.writeNewFile(p("x/one.txt"), "1");
		XFio.writeNewFile(p("x/y/two.txt"), "2");
		XFio.writeNewFile(p("x/y/three.dat"), "3");

		// Only files directly in x with extension txt are listed, by name; three.dat and the files
		// in y are left out.
		assertArrayEquals(new String[] {"one.txt"}, XFio.getPathFiles(p("x"), "txt", true));
		// This form walks subfolders and gives names relative to x. The order is not fixed, so the
		// result is sorted before comparing.
		String[] all = XFio.getPathAllFiles(p("x"), ".txt", true);
		Arrays.sort(all);
		assertArrayEquals(new String[] {"one.txt", "y/two.txt"}, all);
		// A missing folder gives null, not an empty array.
		assertNull(XFio.getPathFiles(p("nothing"), false));

		XFio.deletePathFiles(p("x/y"), true);
		assertFalse(XFio.isPath(p("x/y")));

		assertTrue(XFio.isReadWritePath(tmp.toFile()));
		assertFalse(XFio.isReadWritePath(new File(p("no/such/dir"))));

		assertEquals("c:/a/b.txt", XFio.convertPath("c:\\a\\b.txt"));
		assertEquals("/a/b/", XFio.getFilePath("/a/b/c.tar.gz"));
		assertEquals("", XFio.getFilePath("c.txt"));
		assertEquals("c.tar.gz", XFio.getFileName("/a/b/c.tar.gz"));
		assertEquals("", XFio.getFileName("/a/b/"));
		assertEquals("gz", XFio.getFileExtName("/a/b/c.tar.gz"));
		// The dot is in a folder name, so the file c has no extension.
		assertEquals("", XFio.getFileExtName("/a.b/c"));
		assertArrayEquals(new String[] {"c.tar", "gz"}, XFio.getFileExtNames("/a/b/c.tar.gz"));
		assertArrayEquals(new String[] {"abc", ""}, XFio.getFileExtNames("/a/abc"));
		assertEquals("/a/b/", XFio.getDirName("/a/b/c.txt"));
		assertEquals("a/b/", XFio.getDirName("a/b/c.txt"));
		// With false the last part is taken as a folder, so a slash is appended.
		assertEquals("/a/b/c/", XFio.getDirName("/a/b/c", false));
		assertEquals("/a/b/x/y", XFio.getFileName("/a/b", new String[] {"x", "y"}));
	}

	// job 1 and 2: relative paths resolve against the working folder
	@Test
	void relativePaths() throws Exception {
		// A name unique per run keeps this test clear of leftovers in the working folder; finally
		// removes both the folder and the file.
		String rel = "xfio" + System.nanoTime();
		try {
			XFio.makeDir(rel + "/r");
			assertTrue(XFio.isPath(rel + "/r"));
			XFio.writeNewFile(rel + ".txt", "R");
			// Zipping a single relative file stores it under that relative name, which the
			// read-back then asks for.
			XFio.doZipPathToFile(rel + ".txt", p("r.zip"));
			XFio.openInZipFile(p("r.zip"), rel + ".txt", p("r.copy")).close();
			assertEquals("R", XFio.readFileToString(p("r.copy"), null));
		} finally {
			XFio.deletePathFiles(rel, true);
			XFio.deleteFile(rel + ".txt");
		}
	}

	// job 1: class path, work path, jar listings, jnlp fallback
	@Test
	void classPathJarAndJnlp() throws Exception {
		String classPath = XFio.getClassPath(XFio.class);
		assertTrue(classPath.endsWith("com/pelviren/work/"), classPath);
		assertTrue(new File(classPath).isDirectory(), classPath);
		// Worked example: for /p/target/classes/x/ the index is 9, the substring is /p/target/,
		// and conf is appended. With no /classes/ the expected work path is ./conf.
		int classes = classPath.indexOf("/classes/"); // the work path is the folder that holds classes/ (or lib/)
		assertEquals((classes > 1 ? classPath.substring(0, classes + 1) : "./") + "conf", XFio.getRealWorkPath("conf"));
		String jarPath = XFio.getClassPath(Test.class);
		// A class loaded from a jar gives a path made of the jar file, '!' and the package folder.
		assertTrue(jarPath.startsWith("/") && jarPath.endsWith(".jar!/org/junit/jupiter/api/"), jarPath);

		String[] list = XFio.getJarFileList("/com/pelviren/work/XFio.class");
		assertTrue(list[0].endsWith("com/pelviren/work/XFio.class"), list[0]);
		assertNull(XFio.getJarFileList("no/such/resource.txt"));

		String jar = p("t.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new JarEntry("dir/"));
			out.putNextEntry(new JarEntry("dir/a.txt"));
			out.write('a');
			out.putNextEntry(new JarEntry("b.txt"));
		}
		// The dir/ folder entry is left out, and each file entry comes back with a leading '/' in
		// the order written.
		assertArrayEquals(new String[] {"/dir/a.txt", "/b.txt"}, XFio.getJarResources(jar));

		assertEquals("", XFio.getJnlpUrl(false));
	}

	// job 2: zip a directory, read an entry back, write and read a zip entry by stream
	@Test
	void zipFilesAndStreams() throws Exception {
		XFio.makeDir(p("src/sub"));
		XFio.writeNewFile(p("src/a.txt"), "AAA");
		XFio.writeNewFile(p("src/sub/b.txt"), "BBB");
		// Entries are stored relative to the zipped folder, so sub/b.txt names the nested file.
		XFio.doZipPathToFile(p("src"), p("out.zip"));
		XFio.openInZipFile(p("out.zip"), "sub/b.txt", p("b.copy")).close();
		assertEquals("BBB", XFio.readFileToString(p("b.copy"), null));

		OutputStream zip = XFio.openOutZipFile(p("s.zip"), "one");
		zip.write("first".getBytes());
		// Given the open zip stream, openOutZipFile starts a second entry on it, and
		// closeOutZipFile then finishes the archive with both entries.
		XFio.openOutZipFile(zip, "two").write("second".getBytes());
		XFio.closeOutZipFile(zip);
		// A null target file gives a stream over the entry instead of writing a copy.
		InputStream in = XFio.openInZipFile(p("s.zip"), "two", null);
		assertEquals("second", new String(XFio.readData(in)));

		Exception e = assertThrows(Exception.class, () -> XFio.openInZipFile(p("s.zip"), "three", null));
		// The error names the missing entry at the end of its message.
		assertTrue(e.getMessage().endsWith("three"));
	}

	// job 2: compression with its hex length prefix, base64, checksum
	@Test
	void compressBase64Checksum() throws Exception {
		// Each repeat is 41 UTF-8 bytes: 9 for the three Korean syllables and 32 for eight " abc".
		// That makes data 820 bytes, which is 334 in hex.
		byte[] data = "가나다 abc abc abc abc abc abc abc abc".repeat(20).getBytes(XFio.UTF8);
		byte[] packed = XFio.compressData(data);
		// The packed form starts with the original length in hex and an 'o', here "334o", ahead of
		// the compressed bytes.
		assertTrue(new String(packed, XFio.ISO88591).startsWith(Integer.toHexString(data.length) + "o"));
		assertTrue(packed.length < data.length);
		assertArrayEquals(data, XFio.decompressData(packed));
		// Even a single byte, which cannot shrink, survives the round trip.
		assertArrayEquals("a".getBytes(), XFio.decompressData(XFio.compressData("a".getBytes())));
		// Input without a valid header decompresses to an empty array rather than throwing.
		assertEquals(0, XFio.decompressData("xyz123".getBytes()).length);

		assertEquals("AAEC/w==", XFio.eBase64(new byte[] {0, 1, 2, -1}));
		assertArrayEquals(new byte[] {0, 1, 2, -1}, XFio.dBase64("AAEC/w=="));

		Adler32 adler = new Adler32();
		adler.update("abc".getBytes());
		assertEquals(adler.getValue(), XFio.getChecksum("abc"));
	}

	// job 2: unicode escapes both ways (the rule XProperties/XConfig rest on)
	@Test
	void unicodeEscapes() throws Exception {
		String text = " 한글 a=b:c #!\t\n";
		String code = XFio.uniCharToCode(text, false);
		assertEquals("\\ \\uD55C\\uAE00 a\\=b\\:c \\#\\!\\t\\n", code);
		assertEquals(text, XFio.uniCodeToChar(code));
		assertEquals("가A", XFio.uniCodeToChar("\\uAC00\\u0041"));
		// G is not a hex digit, so the escape is rejected.
		assertThrows(IllegalArgumentException.class, () -> XFio.uniCodeToChar("\\u00G1"));
	}

	// job 2: line reading and remote buffer reading with its timeout
	@Test
	@Timeout(5)
	void readLineAndRemoteBuffer() throws Exception {
		InputStream in = new ByteArrayInputStream("ab\ncd".getBytes());
		assertEquals("ab", new String(XFio.readLine(in, "\n")));
		assertEquals("cd", new String(XFio.readLine(in, "\n")));
		// Once the stream is exhausted readLine returns null.
		assertNull(XFio.readLine(in, "\n"));

		assertEquals("0123456789", XFio.readRemoteBufferData(new ByteArrayInputStream("0123456789".getBytes()), 10, 1000, 4));
		// Gives one byte on the first read(byte[]) and 0 on each later one, so the 5 bytes asked
		// for never arrive and only the time limit can end the read.
		InputStream slow = new InputStream() {
			boolean sent;
			public int read() { return -1; }
			public int read(byte[] b) {
				if (sent) return 0;
				sent = true;
				b[0] = 'x';
				return 1;
			}
		};
		// 200 ms pass with 1 of 5 bytes read, so a SocketTimeoutException is expected; the
		// 5-second test timeout stops the test if none comes.
		assertThrows(SocketTimeoutException.class, () -> XFio.readRemoteBufferData(slow, 5, 200, 8));
	}

	// job 2: object serialisation in all its forms
	@Test
	void serialisation() throws Exception {
		HashMap map = new HashMap();
		map.put("k", new ArrayList(Arrays.asList("한", 1, 2.5)));
		assertEquals(map, XFio.serStringToObject(XFio.serObjectToString(map)));
		assertEquals(map, XFio.serByteArrayToObject(XFio.serObjectToByteArray(map)));
		// The reported size is the length of the serialised bytes.
		assertEquals(XFio.serObjectToByteArray(map).length, XFio.serObjectSize(map));
		XFio.serObjectToFile(map, p("m.ser"));
		assertEquals(map, XFio.serFileToObject(p("m.ser")));
		// An empty string gives null, and serialising null gives null.
		assertNull(XFio.serStringToObject(""));
		assertNull(XFio.serObjectToString(null));
	}

	// job 2: properties files (created when missing), charset constants
	@Test
	void propertiesAndCharsets() throws Exception {
		Properties def = new Properties();
		def.setProperty("name", "값 one");
		// The file is missing and the flag is true, so the defaults are written to it and the same
		// Properties object is returned.
		Properties read = XFio.readProperties(p("new.properties"), def, true);
		assertTrue(XFio.isFile(p("new.properties")));
		assertEquals("값 one", XFio.readProperties(p("new.properties"), null, false).getProperty("name"));
		assertSame(def, read);
		// A missing file with the flag false gives an empty Properties.
		assertTrue(XFio.readProperties(p("none.properties"), null, false).isEmpty());

		for (String cs : new String[] {XFio.UTF8, XFio.BIG5, XFio.GBK, XFio.GB2312, XFio.USASCII, XFio.ISO88591,
				XFio.UTF16BE, XFio.UTF16LE, XFio.UTF16}) {
			// Each constant must be a charset name the JVM supports and isCharsetName accepts.
			assertTrue(Charset.isSupported(cs) && XFio.isCharsetName(cs), cs);
			assertNotNull(XFio.getCharsetEncoder(cs));
		}
		assertFalse(XFio.isCharsetName("UTF8X"));
		assertTrue(Files.size(tmp.resolve("new.properties")) > 0);
	}
}
