/*
 * Exercises XLet's static helpers: text, array, number and K-style string handling, check digits,
 * reflection, timers, messages and commands. It also covers XTimer, XMethod, XClassLoader, XString
 * and XHashMap. Target and TimerWork are what the reflective and timer calls invoke, and their
 * latches let a test wait for timer threads instead of sleeping. The static error count and
 * System.out are changed in two tests and restored in finally blocks because other tests share
 * them.
 */
package com.pelviren.work;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.pelviren.client.XSystem;
import com.pelviren.server.service.XService;
import com.pelviren.work.err.XWorkException;
import com.pelviren.work.tool.XClassLoader;

/** Issue 6, jobs 1-5: XLet text, arrays, K-style strings, checks and codes, reflective calls; XString and XHashMap. */
@Timeout(20)
class XLetTest {

	@TempDir
	Path tmp;

	/** Targets of the reflective calls. */
	public static class Target {
		/**
		 * Static, so getClassField can read it from the class name alone.
		 */
		public static String NAME = "target";
		/**
		 * Shared by every Target, so the three ticks counted may come from either timer.
		 */
		public static final CountDownLatch ticks = new CountDownLatch(3);
		public final StringBuilder log = new StringBuilder();
		public int sum(int a, int b) { return a + b; }
		public String join(String a, Object b) { return a + "/" + b; }
		/**
		 * Runs on timer threads; each call counts one tick down.
		 */
		public void tick() { log.append('t'); ticks.countDown(); }
		public static String twice(String s) { return s + s; }
		public static String probe() { return "probe"; }
	}

	/** XTimer actions: the work action stops the timer the second time, the stop action counts down. */
	public static class TimerWork {
		public int works = 0;
		public long firstWork = 0;
		public final CountDownLatch stopped = new CountDownLatch(1);
		/**
		 * Returns true on the first call and false on the second, which stops the timer; the time
		 * of the first call is kept to check when it came.
		 */
		public boolean work() { if (works++ == 0) firstWork = System.currentTimeMillis(); return works < 2; }
		/**
		 * Stop action, counted down so the test can wait for it.
		 */
		public void stopped() { stopped.countDown(); }
	}

	// job 1: text and arrays
	@Test
	void textAndArrays() throws Exception {
		assertEquals("ab", XLet.left("abc", 2));
		assertEquals("bc", XLet.right("abc", 2));
		// Korean syllables count as width 2, so 4 columns hold two of them.
		assertEquals("가나", XLet.leftC("가나다", 4));
		// 'a' takes 1 column and 가 would need 2 more than fit, so a space fills the last column.
		assertEquals("a ", XLet.leftC("a가", 2));                      // a wide char over the width: a space
		// 1 for a plus 2 for each of the two syllables.
		assertEquals(5, XLet.getCharLen("a가나"));
		// With true the empty last item is kept.
		assertArrayEquals(new String[] {"a", "b", ""}, XLet.split("a|b|", "|", true));
		// The separator is plain text, not a regex, so "." splits at dots.
		assertArrayEquals(new String[] {"a", "b", "c"}, XLet.split("a.b.c", "."));
		assertArrayEquals(new String[] {"abc", "de"}, XLet.split("abcde", 3));
		assertArrayEquals(new String[] {"가나", "다"}, XLet.splitC("가나다", 4));
		// "a" stands alone because a plus 가 would be 3 columns, over 2.
		assertArrayEquals(new String[] {"a", "가", "나"}, XLet.splitC("a가나", 2));
		assertEquals("one two three \nfour five", XLet.splitMessage("one two three four five", 10, "\n"));
		assertEquals("x-b-x", XLet.replace("a-b-a", "a", "x"));
		// The count limits replacement to the first match.
		assertEquals("x-b-a", XLet.replace("a-b-a", "a", "x", 1));
		assertEquals("ab", XLet.trim("**ab**", '*'));
		assertEquals("ab**", XLet.trimL("**ab**", '*'));
		assertEquals("**ab", XLet.trimR("**ab**", '*'));
		assertEquals("mid", XLet.getMidst("<mid>", "<", ">"));
		assertEquals("ababab", XLet.string("ab", 3));
		assertEquals("abcd", XLet.add("a", "b", "c", "d"));
		String[] arr = XLet.addArray(new String[] {"a", "c"}, 1, "b");
		assertArrayEquals(new String[] {"a", "b", "c"}, arr);
		assertArrayEquals(new String[] {"a", "c"}, XLet.deleteArray(arr, 1));
		// The search value is trimmed, so " c " finds c at index 2.
		assertEquals(2, XLet.inArray(arr, " c "));
		assertTrue(XLet.isInArray(new int[] {1, 2}, 2));
		assertEquals(1, XLet.indexOf("a,b", ","));
		// Both are 1, showing "." is matched literally.
		assertEquals(1, XLet.indexOf("a,", ",") * XLet.indexOf("a.b", "."));
		assertEquals("1,2,3", XLet.getArrayJoin(new int[] {1, 2, 3}));
		// Items are trimmed before joining.
		assertEquals("[a;b]", XLet.getArrayJoin(new String[] {" a", "b "}, ";", "[", "]"));
		assertEquals(12, XLet.getInt("12"));
		assertEquals(7, XLet.getInt("x", 7));
		// 5.9 is cut to 5, not rounded.
		assertEquals(5L, XLet.getLong(5.9));
		assertEquals(1.5, XLet.getDouble("1.5"));
		assertEquals("1.5", XLet.getString(1.5));
		// Y, true and 1 read as true; n, 0 and FALSE as false; an empty string gives the default.
		assertTrue(XLet.getBoolean("Y", false) && XLet.getBoolean("true", false) && XLet.getBoolean("1", false));
		assertFalse(XLet.getBoolean("n", true) || XLet.getBoolean("0", true) || XLet.getBoolean("FALSE", true));
		assertFalse(XLet.getBoolean("", false));
		// A single quote is doubled for SQL, and with true a newline becomes backslash n.
		assertEquals("it''s", XLet.getStringSql("it's"));
		assertEquals("a\\nb", XLet.getStringSql("a\nb", true));
		// Mode 1 gives capitals and digits and mode 4 digits only, as the patterns check.
		String pw = XLet.getPassword(8, 1);
		assertTrue(pw.matches("[A-Z0-9]{8}"), pw);
		assertTrue(XLet.getPassword(6, 4).matches("[0-9]{6}"));
		assertEquals("a b c", XLet.insertWordGap("abc", " "));
		assertEquals("a=1\nb=2", XLet.mapToString(new TreeMap(Map.of("b", 2, "a", 1)), null));
		assertEquals("null", XLet.mapToString(null, null));
		HashMap m = XLet.objectArrayToMap(new Object[] {"k", "v"});
		assertEquals("v", m.get("k"));
		// Each map key found in the text is replaced by its value.
		assertEquals("xv", XLet.replace("xk", m));
	}

	// rule: fixed-width fills
	@Test
	void fixedWidthFills() throws Exception {
		// Numbers are padded with zeros on the left and strings with spaces; text longer than the
		// width is kept whole.
		assertEquals("007", XLet.getFixLeft(7, 3));
		assertEquals("0001.5", XLet.getFixLeft(1.5, 6));
		assertEquals("  ab", XLet.getFixLeft("ab", 4));
		assertEquals("ab--", XLet.getFixRight("ab", 4, "-"));
		assertEquals("abcde", XLet.getFixLeft("abcde", 3));
		// The C forms count 가 as 2 columns, so two spaces make 4.
		assertEquals("  가", XLet.getFixLeftC("가", 4));
		assertEquals("가a ", XLet.getFixRightC("가a", 4));
		assertEquals("0000001234", XLet.getFixLeft(1234, 10));
	}

	// job 2: K-style strings
	@Test
	void kStyleStrings() throws Exception {
		// K-style text is a run of {key=value} groups, and keys match ignoring case, as B finds b.
		String k = "{a=1}{b=22}";
		assertTrue(XLet.isKStyle(k));
		assertEquals("22", XLet.kRead(k, "b", "x"));
		assertEquals(22, XLet.kRead(k, "B", 0));
		assertEquals("{a=1}{b=3}", XLet.kWrite(k, "b", "3"));
		assertEquals("{a=1}{b=22}{c=3}", XLet.kWrite(k, "c", 3));
		// kAdd appends text to the value: 1 and 5 give 15.
		assertEquals("{a=15}{b=22}", XLet.kAdd(k, "a", "5"));
		assertEquals("{b=22}", XLet.kDelete(k, "a"));
		assertTrue(XLet.kFind(k, "a") && !XLet.kFind(k, "c"));
		// {a=1} is 5 characters long, so the b group starts at index 5.
		assertEquals(5, XLet.kIndex(k, "b"));
		assertArrayEquals(new String[] {"a", "1", "b", "22"}, XLet.kArray(k));
		assertEquals(Map.of("a", "1", "b", "22"), XLet.kMap(k));
		// Keys already present are overwritten and new ones appended at the end.
		assertEquals("{a=9}{b=22}{c=3}", XLet.kInsert(k, "{a=9}{c=3}"));
		// The result is at least the given minimum: a is 1, so 10 is returned.
		assertEquals(10, XLet.kReadMin(k, "a", 10));
		// kRead2 reads key=value pairs split by ';', also ignoring case.
		assertEquals("2", XLet.kRead2("user=x;port=2", "PORT", "0"));
	}

	// rule: K-style edge cases
	@Test
	void kStyleEdgeCases() throws Exception {
		assertEquals("d", XLet.kRead("{a=1}", "zz", "d"));
		assertEquals("d", XLet.kRead(null, "a", "d"));
		assertEquals("d", XLet.kRead("{a=1", "a", "d"));                 // no closing brace
		assertEquals("x y", XLet.kRead("{a=  x y  }", "a", "d"));        // value trimmed
		assertEquals("", XLet.kRead("{a=}", "a", "d"));                  // empty value is a value
		assertEquals("{a=x y}", XLet.kWrite("", "a", "{x y}}"));         // braces in a value are dropped
		assertEquals("{a=1}", XLet.kWrite("{a=1}", " ", "2"));           // blank key: unchanged
		assertEquals("{a=1}", XLet.kDelete("{a=1}{b=2", "b"));           // last key without a closing brace
		assertEquals("{a=1}", XLet.kDelete("{a=1}", "b"));
		assertFalse(XLet.isKStyle("a=1"));
		// No key=value inside gives null rather than an empty array.
		assertNull(XLet.kArray("{}"));
		assertEquals("{a=1}", XLet.kInsert("{a=1}", "x"));                // no key=value to insert
		assertEquals(1, XLet.kReadMin("{a=x}", "a", 1));                 // not a number: the minimum
	}

	// job 3: checks and codes
	@Test
	void checksAndCodes() throws Exception {
		// List items must match whole, so SQL is not found; the true form ignores case.
		assertTrue(XLet.isFindId("ORACLE,MSSQL", "MSSQL"));
		assertFalse(XLet.isFindId("ORACLE,MSSQL", "SQL"));
		assertTrue(XLet.isFindId("A,b", "B", true));
		// Bounds are inclusive, for text and numbers alike.
		assertTrue(XLet.isRange("a", "c", "b") && XLet.isRange(1, 3, 3) && !XLet.isRange(1, 3, 4));
		assertTrue(XLet.isEMailStyle("me@mail.example.com"));
		assertFalse(XLet.isEMailStyle("me@localhost"));
		// The twelve digits 4,7,1,2,3,4,5,6,7,8,9,0 weighted 1,3,1,3... sum to 110, so the check
		// digit is 0.
		assertEquals("4712345678900", XLet.getEAN("471234567890."));
		assertEquals("A12345****", XLet.hideIdTW("A123456789"));
		// Leading zeros in each octet are dropped, host:port items are split on ',', and a host
		// without a port takes the default 80.
		assertArrayEquals(new String[] {"192.168.1.10", "99", "host", "80"}, XLet.getParseIP("192.168.001.010:99,host", 80));
		assertEquals(XLet.getLocalName(), XLet.LOCAL_NAME);
		assertFalse(XLet.getLocalIP("localhost").isEmpty());
		assertTrue(XLet.getMemoryUse() > 0 && XLet.getMemoryFree() > 0 && XLet.getMemoryTotal() >= XLet.getMemoryFree());
		assertFalse(XLet.isMemoryLow(0));
		// Half of Long.MAX_VALUE free bytes cannot be met, so the check throws. The message names
		// the action, and the exception is an error but not a server one.
		XWorkException e = assertThrows(XWorkException.class, () -> XLet.checkMemoryLow(Long.MAX_VALUE / 2, "load"));
		assertTrue(e.getMessage().startsWith("Memory is low: load (free "), e.getMessage());
		assertTrue(e.isError() && !e.isServer());
		assertTrue(XLet.isSysListNo("SO20240315-00001", "SO"));
		assertEquals(XLet.OS_NAME.toLowerCase().contains("linux"), XLet.isLINUX);
		assertEquals(System.lineSeparator(), XLet.LS);
	}

	// rule: ID and bar-code check digits
	@Test
	void idCheckDigits() throws Exception {
		// For A123456789 the letter code 10 weighs 1 and 9, the next eight digits 8 down to 1, and
		// the last 1: 1+120+9=130, a multiple of 10. The boolean is the answer for malformed
		// input.
		assertFalse(XLet.isCheckTWIDErr("A123456789", true));
		assertTrue(XLet.isCheckTWIDErr("A123456788", false));
		assertTrue(XLet.isCheckTWIDErr("a123456789x", true));          // wrong length: the given answer
		assertFalse(XLet.isCheckTWIDErr("I100000003", true));          // I = 34
		// Digits weighted 1,2,1,2,1,2,4,1, with each product's digits summed, give
		// 0+8+5+9+5+4+2+7=40, a multiple of 10.
		assertFalse(XLet.isCheckTWUCErr("04595257", true));
		assertTrue(XLet.isCheckTWUCErr("04595258", false));
		assertFalse(XLet.isCheckTWUCErr("10000078", true));            // 7th digit 7: a sum ending in 9 is valid too
		assertFalse(XLet.isCheckTWUCErr("1045857x", false));          // not a digit: the given answer
		assertFalse(XLet.isCheckTWRCErr("AA00000009", true));          // resident: 2nd letter A -> 0
		// Weights 3,1,3... give 3+2+9+4+15+6+21=60, so the check digit is 0.
		assertEquals("12345670", XLet.getEAN8("1234567"));
		// A number is zero-padded to 7 digits first: 0000012 weighs 1+6=7, so the check digit is
		// 3.
		assertEquals("00000123", XLet.getEAN8(12));
		// With weights 1,3 the twelve digits sum to 89, so the check digit is 1.
		assertEquals("4006381333931", XLet.getEAN13("400638133393"));
	}

	// job 4: reflective calls, now, after a delay and on a period
	@Test
	void reflectiveCalls() throws Exception {
		Target t = new Target();
		// Arguments go in an Object array, and boxed Integers match the int parameters.
		assertEquals(5, XLet.doClassMethod(t, "sum", new Object[] {2, 3}));
		// A null argument still finds join.
		assertEquals("a/null", XLet.doClassMethod(t, "join", new Object[] {"a", null}));
		// The class is named as text and its static method called with one argument.
		assertEquals("xx", XLet.doClassMethod(Target.class.getName(), "twice", "x"));
		// A bare class name is looked up in this package; the result comes back as the Long 2.
		assertEquals(2L, XLet.doClassMethod("XNum", "getRoundness", 1.5));
		// With the extra true a missing method gives null instead of NoSuchMethodException.
		assertNull(XLet.doClassMethod(t, "nothing", null, true));
		assertThrows(NoSuchMethodException.class, () -> XLet.doClassMethod(t, "nothing", null));
		// The static error count is set to 1 for these calls and reset in finally, since later
		// tests expect 0.
		XSystem.errorCount = 1;
		try {
			assertEquals(5, XLet.doClassMethod(t, "sum", new Object[] {2, 3}));
			assertEquals("a/null", XLet.doClassMethod(t, "join", new Object[] {"a", null}));
		} finally {
			XSystem.errorCount = 0;
		}
		// Lookup with boxed types finds sum(int,int).
		assertEquals("sum", XLet.getClassMethod(t, "sum", new Class[] {Integer.class, Integer.class}).getName());
		XClassField f = XLet.getClassField(Target.class.getName(), "NAME");
		// The holder gives the Field and the object to read it from.
		assertEquals("target", f.field.get(f.work));
		// A simple name and a name after @@ are found; an unknown class is not.
		assertTrue(XLet.isClassName("XLet") && XLet.isClassName("@@com.pelviren.work.XDate") && !XLet.isClassName("no.Such"));
		assertSame(XLet.class, XLet.loadClass("com.pelviren.work.XLet"));

		// XMethod binds 4 as the first argument and exec supplies the next, so 4+5=9.
		XMethod m = new XMethod(t, "sum", 4);
		assertEquals(9, m.exec(5));
		assertArrayEquals(new Object[] {1, "b"}, (Object[]) XMethod.addParam(new Object[] {1}, "b"));
		assertThrows(Exception.class, () -> new XMethod(t, "", null));

		// One call after a delay and one repeating call; both run tick on timer threads until
		// cancelled.
		Timer once = XLet.doClassMethod(t, "tick", null, 5);
		Timer often = XLet.doClassMethod(t, "tick", null, 0, 10);
		// Waits for three ticks in all, then cancels both timers so their threads stop.
		assertTrue(Target.ticks.await(5, TimeUnit.SECONDS));
		once.cancel();
		often.cancel();

		TimerWork w = new TimerWork();
		// Actions are added before start; the work method returning false ends the timer and runs
		// the stop action.
		XTimer timer = new XTimer(1, 1);
		timer.addWorkAction(w, "work", null);
		timer.addStopAction(w, "stopped", null);
		long started = System.currentTimeMillis();
		timer.start();
		assertTrue(w.stopped.await(8, TimeUnit.SECONDS));
		assertEquals(2, w.works);
		// The first work must not come within 900 ms of start, so the timer waits its interval
		// before the first call.
		assertTrue(w.firstWork - started >= 900, "the first work comes at its work time, not before");
		// The timer's own field is null again once it has stopped.
		assertNull(timer.autoTimer);
	}

	// job 4: classes from bytes and files
	@Test
	void classLoaderDefinesClasses() throws Exception {
		byte[] bytes;
		// Reads Target's compiled bytes from the class path.
		try (InputStream in = Target.class.getResourceAsStream("XLetTest$Target.class")) {
			bytes = in.readAllBytes();
		}
		Class c = XClassLoader.loadClassFromBytes(bytes);
		assertEquals(Target.class.getName(), c.getName());
		// The class is defined again from the bytes, so it has the same name but is a different
		// Class from Target.
		assertNotSame(Target.class, c);
		assertEquals("probe", c.getMethod("probe").invoke(null));
		Path file = tmp.resolve("T.class");
		Files.write(file, bytes);
		Class c2 = XClassLoader.loadClassFromFile(file.toString());
		// Each load defines a new class, so the same bytes from a file give yet another one.
		assertNotSame(c, c2);
		assertNull(XClassLoader.loadClassFromBytes(null));
	}

	// job 4: messages, debug reports, commands
	@Test
	void messagesReportsAndCommands() throws Exception {
		Exception e = new RuntimeException(new IllegalStateException("inner"));
		// The one-argument form reports the cause's class and message.
		assertEquals("java.lang.IllegalStateException: inner", XLet.getExceptionMessage(e));
		assertEquals("inner - java.lang.IllegalStateException\n", XLet.getExceptionMessage(e, false, 0));
		// With true and 1, the message is followed by a blank line and stack lines, starting at
		// this test class.
		String stack = XLet.getExceptionMessage(new XWorkException("w"), true, 1);
		assertTrue(stack.startsWith("w\n\n    at work.XLetTest:"), stack);

		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// debugEvent prints to System.out, so output is caught in a UTF-8 buffer and System.out
		// restored in finally.
		System.setOut(new PrintStream(buf, true, "UTF-8"));
		try {
			XLet.debugEvent("login: ", new Exception(new XWorkException("deep")), false);
			// An empty request map is a server-side error naming an unknown null function id.
			XWorkException server = assertThrows(XWorkException.class, () -> new XService().defaultFunctions(new HashMap()));
			assertTrue(server.isServer());
			XLet.debugEvent(server);
			// An exception carrying STOP_RUN_ID is not printed, as the check below shows.
			XLet.debugEvent(new Exception(XLet.STOP_RUN_ID));
		} finally {
			System.setOut(out);
		}
		String printed = buf.toString("UTF-8");
		assertTrue(printed.startsWith("login: deep\n"), printed);
		assertTrue(printed.contains("[Server] com.pelviren.server.service.XService: unknown function id null"), printed);
		assertFalse(printed.contains(XLet.STOP_RUN_ID), printed);

		// Runs the command as a process whose standard output holds hi.
		Process p = XLet.exeCommand("echo hi");
		assertEquals("hi", new String(p.getInputStream().readAllBytes()).trim());
	}

	// job 5: XString and XHashMap
	@Test
	void xStringAndXHashMap() throws Exception {
		// Each add appends the text of its value: 1234.5, 3, c and true.
		assertEquals("a1234.53ctrue", new XString("a").add(1234.5).add(3).add('c').add(true).toString());
		// 12.5 becomes the 4-character text 12.5.
		assertEquals(4, new XString(12.5).length());
		XHashMap m = new XHashMap(Map.of("i", "12", "d", 1.5, "b", "n"));
		assertEquals(12, m.getInt("i"));
		assertEquals(1.5, m.getDouble("d"));
		assertEquals("1.5", m.getString("d"));
		assertFalse(m.getBoolean("b"));
		// The test expects is to be true for a missing key, and the getters to return the given
		// default.
		assertTrue(m.is("missing"));
		assertEquals(3, m.getInt("missing", 3));
		assertEquals("12", m.get("i", true));
		// With true a missing key throws, and the message names the key.
		Exception e = assertThrows(Exception.class, () -> m.get("x", true));
		assertEquals("XHashMap: no value for the key x", e.getMessage());
	}
}
