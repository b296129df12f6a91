package com.pelviren.work;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

/**
 * 날짜와 시간 작업 클래스.
 *
 * <p>날짜는 <code>yyyy-MM-dd</code>, 시간은 <code>HH:mm:ss</code>, 일시는 <code>yyyy-MM-dd HH:mm:ss</code>
 * 형태의 문자열로 다룬다. 읽을 때는 숫자만 보므로 <code>20240315</code>, <code>2024/03/15</code> 등도 된다.</p>
 */
public class XDate {
	private static final DateTimeFormatter NOW_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/**
	 * 오늘 날짜( <code>yyyy-MM-dd</code> ).
	 */
	public static String getDate() {
		return LocalDate.now().toString();
	}

	/**
	 * 현재 일시( <code>yyyy-MM-dd HH:mm:ss</code> ).
	 */
	public static String getNow() {
		return LocalDateTime.now().format(NOW_FORMAT);
	}

	/**
	 * 두 날짜 사이의 일 수( <code>to - from</code> ).
	 *
	 * @param from 시작 날짜
	 * @param to   끝 날짜
	 * @return <code>from</code>에서 <code>to</code>까지의 일 수( <code>to</code>가 앞이면 음수 )
	 */
	public static int getDateDiff(String from, String to) throws Exception {
		return (int) ChronoUnit.DAYS.between(toDate(from), toDate(to));
	}

	/**
	 * 일시( 또는 날짜 ) <code>value</code>의 날짜가 <code>from</code> ~ <code>to</code> 사이인지( 양끝 포함 ).
	 */
	public static boolean isRangeDate(String value, String from, String to) {
		if (value == null || from == null || to == null) return false;

		return XLet.isRange(getDigits(from, 0, 8), getDigits(to, 0, 8), getDigits(value, 0, 8));
	}

	/**
	 * 일시( 또는 시간 ) <code>value</code>의 시각이 <code>from</code> ~ <code>to</code> 사이인지( 양끝 포함 ).
	 * <code>from</code>이 <code>to</code>보다 늦으면 자정을 넘는 구간이다.
	 */
	public static boolean isRangeTime(String value, String from, String to) throws Exception {
		if (value == null || from == null || to == null) return false;

		String t = getTimeDigits(value), t1 = getTimeDigits(from), t2 = getTimeDigits(to);
		if (t1.compareTo(t2) <= 0) return XLet.isRange(t1, t2, t);
		return t.compareTo(t1) >= 0 || t.compareTo(t2) <= 0;
	}

	/**
	 * 일시 문자열의 날짜 부분( <code>yyyy-MM-dd</code> ). 날짜로 읽을 수 없으면 그대로 돌려준다.
	 */
	public static String formatDate(String value) throws Exception {
		String d = getDigits(value, 0, 8);
		if (d.length() < 8) return value;

		return XLet.getArrayJoin(new String[] { d.substring(0, 4), d.substring(4, 6), d.substring(6, 8) }, "-");
	}

	/**
	 * 일시 문자열( <code>yyyy-MM-dd HH:mm:ss</code> ). 날짜로 읽을 수 없으면 그대로 돌려준다.
	 */
	public static String formatDateTime(String value) throws Exception {
		String d = getDigits(value, 0, 8);
		if (d.length() < 8) return value;

		String t = XLet.getFixRight(getDigits(value, 8, 14), 6, "0");
		return formatDate(value) + " " + XLet.getArrayJoin(new String[] { t.substring(0, 2), t.substring(2, 4), t.substring(4, 6) }, ":");
	}

	/**
	 * 입력한 날짜/시간 문자열을 완성한다. 빠진 연, 월, 일은 <code>now</code>에서, 빠진 분, 초는 0으로 채운다.
	 *
	 * <p>숫자가 아닌 글자는 구분자로 본다. 숫자만 입력하면 날짜는 뒤에서부터 두 자리씩( <code>d</code>, <code>MMdd</code>,
	 * <code>yyMMdd</code>, <code>yyyyMMdd</code> ), 시간은 앞에서부터 두 자리씩( <code>H</code>, <code>Hmm</code>,
	 * <code>HHmmss</code> ) 나눈다. 두 자리 연도는 <code>now</code>의 세기로 본다.
	 * 날짜/시간이 될 수 없으면 입력을 그대로 돌려준다.</p>
	 *
	 * @param text 입력 문자열
	 * @param now  기준 일시( {@link #getNow()} )
	 * @param mode 1: 날짜, 2: 시간, 3: 일시, 4: 연월, 5: 월일, 6: 연
	 * @return <code>yyyy-MM-dd</code>, <code>HH:mm:ss</code>, <code>yyyy-MM-dd HH:mm:ss</code>,
	 *         <code>yyyy-MM</code>, <code>MM-dd</code>, <code>yyyy</code>
	 */
	public static String parse(String text, String now, int mode) {
		try {
			LocalDate today = toDate(now);
			String s = text.trim();
			int[] n;
			switch (mode) {
			case 1:
				return parseDate(s, today).toString();
			case 2:
				return parseTime(s);
			case 3:
				String[] parts = s.split("[ T]+", 2);
				return parseDate(parts[0], today) + " " + parseTime(parts.length > 1 ? parts[1] : "0");
			case 4:
				n = getNumbers(s, 2, false);
				return LocalDate.of(n.length > 1 ? getYear(n[0], today) : today.getYear(), n[n.length - 1], 1).toString().substring(0, 7);
			case 5:
				n = getNumbers(s, 2, false);
				return LocalDate.of(today.getYear(), n.length > 1 ? n[0] : today.getMonthValue(), 1).withDayOfMonth(n[n.length - 1]).toString().substring(5);
			case 6:
				if (s.matches("[0-9]{1,4}")) return String.valueOf(getYear(Integer.parseInt(s), today));
			}
		} catch (Exception e) {
			// 날짜/시간이 될 수 없는 입력
		}
		return text;
	}

	/**
	 * 전표 번호를 완성한다: 시스템 ID + <code>yyyyMMdd</code> + "-" + 5자리 일련번호( {@link XLet#isSysListNo(String,String)} ).
	 *
	 * <p>일련번호만 입력하면 오늘 날짜로, <code>날짜-일련번호</code>로 입력하면 {@link #parse(String,String,int)}처럼
	 * 날짜를 완성한다. 앞의 시스템 ID는 있어도 되고 없어도 된다. 만들 수 없으면 입력을 그대로 돌려준다.</p>
	 *
	 * @param sysId 시스템 ID( 전표 번호의 머리글 )
	 * @param text  입력 문자열
	 */
	public static String formatListNo(String sysId, String text) throws Exception {
		String s = text.trim();
		if (s.length() < 1 || XLet.isSysListNo(s, sysId)) return text;
		if (s.startsWith(sysId)) s = s.substring(sysId.length());

		int k = s.lastIndexOf('-');
		String no = s.substring(k + 1);
		if (no.length() < 1 || no.length() > 5 || no.equals(getDigits(no, 0, 5)) == false) return text;

		String date = (k < 0) ? getDate() : parse(s.substring(0, k), getNow(), 1);
		if (date.length() != 10 || getDigits(date, 0, 8).length() != 8) return text;

		return XLet.add(sysId, getDigits(date, 0, 8), "-", XLet.getFixLeft(no, 5, "0"));
	}

	// yyyy-MM-dd 등의 날짜 문자열을 숫자로 읽는다
	private static LocalDate toDate(String value) throws Exception {
		String d = getDigits(value, 0, 8);
		if (d.length() < 8) throw new Exception(value);

		return LocalDate.of(Integer.parseInt(d.substring(0, 4)), Integer.parseInt(d.substring(4, 6)), Integer.parseInt(d.substring(6, 8)));
	}

	private static LocalDate parseDate(String s, LocalDate today) throws Exception {
		int[] n = getNumbers(s, 3, false);
		int y = (n.length > 2) ? getYear(n[0], today) : today.getYear();
		int m = (n.length > 1) ? n[n.length - 2] : today.getMonthValue();
		return LocalDate.of(y, m, n[n.length - 1]);
	}

	private static String parseTime(String s) throws Exception {
		int[] n = getNumbers(s, 3, true);
		int[] t = new int[3];
		System.arraycopy(n, 0, t, 0, n.length);
		LocalTime.of(t[0], t[1], t[2]);	// 시각이 될 수 있는지
		return XLet.add(XLet.getFixLeft(t[0], 2, "0"), ":", XLet.getFixLeft(t[1], 2, "0"), ":", XLet.getFixLeft(t[2], 2, "0"));
	}

	// 두 자리 연도는 기준 연도의 세기로
	private static int getYear(int y, LocalDate today) {
		return (y < 100) ? today.getYear() - today.getYear() % 100 + y : y;
	}

	/**
	 * 입력을 많아야 <code>max</code>개의 숫자 묶음으로 나눈다. 구분자가 있으면 그것으로, 숫자만 있으면 두 자리씩
	 * 자른다( <code>fromLeft</code>: 앞에서부터, 아니면 뒤에서부터 자르고 남은 앞부분이 한 묶음 ).
	 */
	private static int[] getNumbers(String s, int max, boolean fromLeft) throws Exception {
		String[] parts = s.split("[^0-9]+");
		if (s.matches("[0-9]+")) {
			if (fromLeft) {
				parts = XLet.split((s.length() % 2 == 1) ? "0" + s : s, 2);
			} else {
				parts = null;
				for (int i = 1; i < max && s.length() > 2; i++) {
					parts = XLet.addArray(parts, 0, new String[] { XLet.right(s, 2) });
					s = s.substring(0, s.length() - 2);
				}
				parts = XLet.addArray(parts, 0, new String[] { s });
			}
		}
		int[] n = null;
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].length() > 0) n = XLet.addArray(n, Integer.parseInt(parts[i]));
		}
		if (n == null || n.length > max) throw new Exception(s);
		return n;
	}

	private static String getTimeDigits(String value) throws Exception {
		String d = getDigits(value, 0, 14);
		if (d.length() > 6) d = d.substring(8);
		return XLet.getFixRight(d, 6, "0");
	}

	// value의 숫자만 모아 from ~ to 자리
	private static String getDigits(String value, int from, int to) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; value != null && i < value.length(); i++) {
			char c = value.charAt(i);
			if (c >= '0' && c <= '9') sb.append(c);
		}
		String d = sb.toString();
		if (d.length() <= from) return "";
		return d.substring(from, Math.min(to, d.length()));
	}
}
