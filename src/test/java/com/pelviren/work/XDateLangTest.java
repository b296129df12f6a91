/*
 * Checks XDate's day arithmetic, range tests, formatting, typed-input parsing and list numbers
 * against a fixed NOW. Checks XLang's per-group word tables, shared words, sentences and menus as
 * the static locale changes. The locale is static state shared by every XLang, so the language
 * test resets it to 0 in finally before later tests run.
 */
package com.pelviren.work;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Issue 6, jobs 7 and 8: XDate and XLang. */
@Timeout(20)
class XDateLangTest {

	/**
	 * Parsing fills whatever the typed text leaves out from this moment, so every parse result
	 * below is fixed to year 2024, month 03, day 05.
	 */
	private static final String NOW = "2024-03-05 10:20:30";

	// job 7: today and now, day differences, date and time ranges
	@Test
	void todayDifferencesAndRanges() throws Exception {
		assertEquals(LocalDate.now().toString(), XDate.getDate());
		assertTrue(XDate.getNow().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// Both date styles are accepted. 2024 is a leap year, so 27 Feb to 1 Mar passes 28 and 29
		// Feb: three days.
		assertEquals(3, XDate.getDateDiff("2024-02-27", "20240301"));
		// The end is earlier, so the difference is negative, and the year back spans 29 Feb 2024,
		// hence 366.
		assertEquals(-366, XDate.getDateDiff("2024-03-01", "2023-03-01"));
		// The end date covers its whole day, so 23:59 on it is inside while the next midnight is
		// not.
		assertTrue(XDate.isRangeDate("2024-03-31 23:59:00", "2024-03-01", "2024-03-31"));
		assertFalse(XDate.isRangeDate("2024-04-01 00:00:00", "2024-03-01", "2024-03-31"));
		assertFalse(XDate.isRangeDate("2024-03-02", null, "2024-03-31"));
		assertTrue(XDate.isRangeTime("2024-03-05 12:00:00", "09:00", "18:00"));
		assertFalse(XDate.isRangeTime("2024-03-05 18:00:01", "09:00", "18:00"));
		// A start later than the end is read as a window across midnight, so 01:30 lies inside
		// 22:00-06:00 and noon does not.
		assertTrue(XDate.isRangeTime("2024-03-05 01:30:00", "22:00", "06:00"));   // over midnight
		assertFalse(XDate.isRangeTime("2024-03-05 12:00:00", "22:00", "06:00"));
	}

	// job 7: formatting, parsing of typed input, list numbers
	@Test
	void formatParseAndListNumbers() throws Exception {
		assertEquals("2024-03-15", XDate.formatDate("20240315123045"));
		assertEquals("2024-03-15 12:30:00", XDate.formatDateTime("2024/03/15 12:30"));
		assertEquals("x", XDate.formatDate("x"));
		// Mode 1 is a date: two digits are a day of NOW's month, four are month and day in NOW's
		// year, six are yymmdd.
		assertEquals("2024-03-15", XDate.parse("15", NOW, 1));
		assertEquals("2024-12-01", XDate.parse("1201", NOW, 1));
		assertEquals("2023-12-01", XDate.parse("231201", NOW, 1));
		assertEquals("2023-12-01", XDate.parse("2023.12.1", NOW, 1));
		assertEquals("0231", XDate.parse("0231", NOW, 1));                 // no such day: as typed
		// Mode 2 is a time: 930 reads as hour 9 and minute 30, and missing seconds become 00.
		assertEquals("09:30:00", XDate.parse("930", NOW, 2));
		assertEquals("14:03:07", XDate.parse("14:3:7", NOW, 2));
		// Mode 3 is day and hour: "7 8" becomes the 7th of NOW's month at 08:00:00.
		assertEquals("2024-03-07 08:00:00", XDate.parse("7 8", NOW, 3));
		// Mode 4 is year-month, mode 5 month-day and mode 6 a year; NOW supplies whatever part is
		// missing.
		assertEquals("2024-11", XDate.parse("11", NOW, 4));
		assertEquals("2022-01", XDate.parse("2201", NOW, 4));
		assertEquals("03-09", XDate.parse("9", NOW, 5));
		assertEquals("2019", XDate.parse("19", NOW, 6));
		// A list number is the prefix, yyyyMMdd, a dash and a five-digit sequence, so 7 becomes
		// 00007. A bare number takes today's date, and text fitting no pattern comes back as is.
		assertEquals("SO20240315-00007", XDate.formatListNo("SO", "20240315-7"));
		assertEquals("SO20240315-00007", XDate.formatListNo("SO", "SO2024.3.15-007"));
		assertEquals("SO" + XDate.getDate().replace("-", "") + "-00012", XDate.formatListNo("SO", "12"));
		assertEquals("SO20240315-00001", XDate.formatListNo("SO", "SO20240315-00001"));
		assertEquals("abc", XDate.formatListNo("SO", "abc"));
		assertTrue(XLet.isSysListNo(XDate.formatListNo("SO", "3"), "SO"));
	}

	// job 8: word tables per group, common words, sentences, menus, the locale and the language files
	@Test
	void languageTables() throws Exception {
		// Word tables belong to a group number and name: group 7 "login" has entries, while group
		// 8 with the same name finds none and returns words unchanged.
		XLang login = new XLang((byte) 7, "login");
		try {
			XLang.setLocale(0);
			assertEquals("Login", login.wk("Login"));
			assertEquals("OK", XLang.cls("OK"));
			// An unknown menu key comes back wrapped in '!' marks.
			assertEquals("!name.S100!", XLang.menu("name.S100"));
			XLang.setLocale("1");
			assertEquals(1, XLang.getLocale());
			// Translations appear only once the language file is loaded for locale 1.
			XLang.loadLangFile();
			assertEquals("로그인", login.wk("Login"));
			// A comma list is translated item by item.
			assertEquals("영어,한국어", login.wk("English,Korean"));
			assertEquals("Unknown word", login.wk("Unknown word"));
			assertEquals("확인", XLang.cls("OK"));
			assertEquals("메모리가 부족합니다", XLang.cls("Memory is low"));
			assertEquals("영,일,이,삼,사,오,육,칠,팔,구", XLang.str("零,壹,貳,參,肆,伍,陸,柒,捌,玖"));
			assertEquals("A sentence", XLang.str("A sentence"));
			assertEquals("Login", new XLang((byte) 8, "login").wk("Login"));
			XLang.setLocale("x");                                              // not a number: unchanged
			assertEquals(1, XLang.getLocale());
			// The byte argument picks the locale for this one call.
			assertTrue(XLang.str("元,拾,佰,仟,萬,拾,佰,仟,億,拾,佰,仟,萬", (byte) 1).startsWith("원,십,백,천,만"));
		} finally {
			XLang.setLocale(0);
		}
		// After the reset, locale 0 returns the word untranslated.
		assertEquals("元", XLang.str("元", (byte) 0));
	}
}
