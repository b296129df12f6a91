/*
 * Checks XNum's number helpers by calling them directly and comparing the exact text or number
 * returned. In formatStylesAndFormatters one XNum instance changes state in order: default
 * float-style settings first, then fixed decimals after setFormatStyle, then server mode after
 * setServer, so later assertions depend on the earlier calls. Formula tests go through calc, which
 * passes no variable list.
 */
package com.pelviren.work;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.pelviren.client.edit.XEText;

/** Issue 6, job 6: XNum formats, rounding, parsing, the formula and condition evaluator, Chinese amounts. */
@Timeout(20)
class XNumTest {

	/**
	 * Wraps getCompute with a null name-and-value array, which suits every formula here that names
	 * no variables.
	 */
	private static double calc(String formula) throws Exception {
		return XNum.getCompute(formula, null);
	}

	// job 6: format styles, formatters and converters per value kind
	@Test
	void formatStylesAndFormatters() throws Exception {
		XNum n = new XNum();
		assertEquals(XNum.DECIMAL_FLOAT, n.getDecimalStyle());
		// In the default float style, quantities show no decimals and round half up (1234.5 gives
		// 1,235), prices show two decimals, and the subtotal keeps its one needed decimal.
		assertEquals("1,235", n.formatQty(1234.5));
		assertEquals("1,234.57", n.formatPri(1234.567));
		assertEquals("1,234.5", n.formatSub(1234.5));
		assertEquals("-1,235", n.formatMny(-1234.5));
		assertEquals("1,234", n.formatStk("1234"));
		assertEquals("1,234-", n.formatAcc(-1234));
		assertEquals("1,234", n.formatAcc(1234));
		// In float style a zero price prints as empty text. The overload with one text argument
		// prints that text for zero, and the overload with two texts picks the prefix by the
		// value's sign.
		assertEquals("", n.formatPri(0));
		assertEquals("-", n.formatQty(0, "-"));
		assertEquals("+5 / -5", n.formatQty(5, "+", "-") + " / " + n.formatQty(-5, "+", "-"));
		// Converters round like the formatters but return numbers: 1.235 becomes 1.24 at two price
		// decimals, and the text 2.5 becomes 3.0 at zero quantity decimals.
		assertEquals(1.24, n.convertPri(1.235));
		assertEquals(3.0, n.convertQty("2.5"));
		assertEquals(0.0, n.convertMny(0));
		assertEquals("#,##0.00", n.getFormat(XNum.BQTY, 2, true));
		assertEquals("0.000", n.getFormat(XNum.BQTY, 3, false));
		assertThrows(Exception.class, () -> n.getFormat(XNum.BQTY, 5, true));

		// Each setting is a braced key=value pair, and decimalType=0 selects the fixed style. In
		// that style zero prints with all its decimals instead of as empty text, and with
		// mnyDecimal now 1 the account value 12.34 prints as 12.3.
		n.setFormatStyle("{priDecimal=3}{priFormat=#,##0.000}{mnyDecimal=1}{mnyFormat=#,##0.0}{decimalType=0}");
		assertEquals(XNum.DECIMAL_FIX, n.getDecimalStyle());
		assertEquals(3, n.getDecimal(XNum.BPRI));
		assertEquals("#,##0.000", n.getFormat(XNum.BPRI));
		assertEquals("1.500", n.formatPri(1.5));
		assertEquals("0.000", n.formatPri(0));
		assertEquals("12.3", n.formatAcc(12.34));
		// Server mode drops the grouping separator but keeps the three price decimals.
		n.setServer(true);
		assertEquals("1234.500", n.formatPri(1234.5));
		assertThrows(Exception.class, () -> n.setFormatStyle("{qtyDecimal=3}"));   // format has no 3 decimals
		assertEquals("1,234.50", XNum.format(1234.5, 2, "#,##0.00"));
		assertEquals("12,345.5", XNum.formatNum(12345.5));
		assertEquals("0", n.format((XRowSet) null, "qty"));
		assertEquals("12000000000", n.format(new XEText("Qty", 10), (Object) 1.2e10));
	}

	// rule: rounding half up at the given digit, on the decimal text
	@Test
	void rounding() throws Exception {
		assertEquals(3.0, XNum.convertDouble(2.5, 0));
		assertEquals(0.13, XNum.convertDouble(0.125, 2));
		// The double for 1.005 is just under 1.005, yet it rounds to 1.01 because rounding works
		// on the decimal text. -2.5 goes to -3.0, so halves move away from zero.
		assertEquals(1.01, XNum.convertDouble(1.005, 2));
		assertEquals(-3.0, XNum.convertDouble(-2.5, 0));
		assertEquals(1.2, XNum.convertDouble(1.24, 1));
		// These three cases match rounding toward positive infinity: 1.2 goes to 2, 2.0 stays 2,
		// and -1.5 goes to -1.
		assertEquals(2, XNum.getRoundness(1.2));
		assertEquals(2, XNum.getRoundness(2.0));
		assertEquals(-1, XNum.getRoundness(-1.5));
		assertEquals(0.0, XNum.convertValidDouble(Double.NaN));
	}

	// job 6: parsing
	@Test
	void parsing() throws Exception {
		// Grouping commas and the trailing letter are skipped. Null and non-numeric text give 0.0,
		// and parseLong rounds 2.5 up to 3.
		assertEquals(-1234.5, XNum.parseDouble(" -1,234.5x"));
		assertEquals(0.0, XNum.parseDouble(null));
		assertEquals(0.0, XNum.parseDouble("abc"));
		assertEquals(3, XNum.parseLong("2.5"));
		assertTrue(XNum.isNumberValue("1e3"));
		assertFalse(XNum.isNumberValue("1,0"));
		assertTrue(XNum.isInvalid(Double.NaN));
		assertTrue(XNum.isNumberChar("0123", 4));
		assertEquals(5L, XNum.max(5L, 3L));
		assertEquals(1.5, XNum.min(1.5, 2.0));
	}

	// job 6 and rule: arithmetic precedence, left to right, parentheses, arguments, errors
	@Test
	void formulaPrecedence() throws Exception {
		assertEquals(14.0, calc("2+3*4"));
		// Operators of equal precedence go left to right: 8/4*2 is 2*2, 10-4-3 is 6-3, and 7%4*2
		// is 3*2.
		assertEquals(4.0, calc("8/4*2"));
		assertEquals(1.0, calc("8/4/2"));
		assertEquals(3.0, calc("10-4-3"));
		assertEquals(6.0, calc("7%4*2"));
		assertEquals(9.0, calc("(1+2)*3"));
		assertEquals(-4.0, calc("2*(1-3)"));
		assertEquals(8.0, calc("((2))*(3+1)"));
		assertEquals(2.0, calc("-3+5"));
		assertEquals(0.0, calc("5/0"));                                   // a zero divisor multiplies
		assertEquals(12.0, XNum.getCompute("qty*pri", new String[] {"qty", "3", "pri", "4"}));
		assertEquals(0.0, calc(" "));
		assertThrows(Exception.class, () -> calc("(1+2"));
		assertThrows(Exception.class, () -> calc("2x"));
		assertThrows(Exception.class, () -> calc("*3"));
	}

	// job 6 and rule: conditions and conditional branches, several formulas
	@Test
	void formulaConditions() throws Exception {
		assertEquals(10.0, calc("IF{#5>3;10;20}"));
		assertEquals(21.0, calc("if{#5<3;10;20}+1"));
		// For the expected result of 1, the value 1.9 must reduce to 1, so the fraction is cut
		// rather than rounded to 2.
		assertEquals(1.0, calc("IF{#1.9=1;1;2}"));                      // # compares whole numbers
		assertEquals(2.0, calc("IF{$1.9=1;1;2}"));                      // $ compares decimals
		assertEquals(1.0, calc("IF{$1.5>=1.25;1;2}"));
		assertEquals(1.0, calc("IF{#2=>2;1;2}") * calc("IF{#2=<2;1;2}") * calc("IF{#1<=2;1;2}"));
		assertEquals(1.0, calc("IF{abc=abc;1;2}"));                     // no prefix: text comparison
		assertEquals(1.0, calc("IF{abc<>abd;1;2}"));
		// Numeric comparison makes 10<9 false, where a text comparison of the same characters
		// would make it true.
		assertEquals(2.0, calc("IF{#10<9;1;2}"));
		assertEquals(1.0, calc("IF{#1>2 or #2>1;1;2}"));
		assertEquals(2.0, calc("IF{#1>0 AND #2>3;1;2}"));
		assertEquals(1.0, calc("IF{(#1>2) or (#3>2);1;2}"));
		// Read left to right, the first line is (false AND true) OR true, giving 1. The second is
		// (true OR true) AND false, giving 2, where AND-first precedence would give 1.
		assertEquals(1.0, calc("IF{#1>2 AND #1>0 OR #2>1;1;2}"));       // left to right, no precedence
		assertEquals(2.0, calc("IF{#2>1 OR #1>0 AND #1>2;1;2}"));
		assertEquals(1.0, calc("IF{true;1;2}") * calc("IF{0;2;1}"));
		// The outer test is true, so the inner IF runs; its #2=3 test is false, giving 6.
		assertEquals(6.0, calc("IF{#1=1;IF{#2=3;5;6};7}"));
		assertEquals(5.0, calc("0|IF{#1=1;5;6}|9"));                    // the first formula that is not 0
		assertThrows(Exception.class, () -> calc("IF{#1>0;1}"));
		assertThrows(Exception.class, () -> calc("IF{#1>0;1;2"));
		assertThrows(Exception.class, () -> calc("IF{#1;1;2}"));
	}

	// job 6: Chinese amounts, carries, random strings
	@Test
	void chineseCarryAndRandom() throws Exception {
		assertEquals("壹仟貳佰參拾肆元伍角陸分", XNum.getNumToChinese(1234.56));
		assertEquals("壹拾萬零貳佰元", XNum.getNumToChinese(100200));
		assertEquals("壹仟零肆元", XNum.getNumToChinese("1004"));
		assertEquals("壹億元", XNum.getNumToChinese(100000000));
		assertEquals("伍分", XNum.getNumToChinese(0.05));
		assertEquals("負壹仟貳佰參拾肆元伍角陸分", XNum.getNumToChinese(-1234.56));
		// 255 with 4 gives ff and -5 with 1 gives 101, read as base 16 and base 2, so a negative
		// value comes out as its magnitude.
		assertEquals("ff", XNum.getLongCarry(255, 4));
		assertEquals("101", XNum.getLongCarry(-5, 1));
		assertEquals("_", XNum.getLongCarry(63, 9));
		assertTrue(XNum.getRandom(8, false).matches("[0-9A-V]{1,8}"));
		assertTrue(XNum.getRandom(6, true).matches("[0-9]{1,6}"));
		assertEquals("00123", XNum.getNumFileCode(XNum.getNumFileName("00123")));
	}
}
