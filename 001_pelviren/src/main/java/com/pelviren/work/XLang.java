package com.pelviren.work;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

/**
 * 다국어 작업 클래스.
 *
 * <p>단어표는 언어별 파일 <code>lang/{언어}/{표}.properties</code>( UTF-8, <code>단어=번역</code> )로 클래스 경로에 있다.
 * 공용 표는 <code>str</code>( 문장 ), <code>cls</code>( 공통 단어 ), <code>menu</code>( 메뉴 )이고,
 * 화면별 표는 <code>new XLang(그룹, 이름)</code>의 <code>lang/{언어}/{그룹}/{이름}.properties</code>이다.
 * 언어 0은 원문 언어이다. 표에 없는 단어는 그대로 보인다.</p>
 */
public class XLang {
	/** 현재 언어 번호( 0: 원문 ) */
	private static byte locale = 0;

	/** 읽어 둔 단어표: "언어/표" → Properties */
	private static final HashMap tables = new HashMap();

	/** 화면별 단어표의 "그룹/이름" */
	private final String table;

	/**
	 * 화면별 단어표.
	 *
	 * @param group 단어표 그룹
	 * @param name  단어표 이름
	 */
	public XLang(byte group, String name) {
		this.table = group + "/" + name;
	}

	/**
	 * 이 단어표에서 현재 언어의 단어를 찾는다.
	 *
	 * @param word 단어
	 * @return 번역, 없으면 <code>word</code>
	 */
	public String wk(String word) {
		return find(locale, table, word, word);
	}

	/**
	 * 문장을 현재 언어로 바꾼다.
	 *
	 * @param word 원문
	 * @return 번역, 없으면 <code>word</code>
	 */
	public static String str(String word) {
		return str(word, locale);
	}

	/**
	 * 문장을 지정한 언어로 바꾼다.
	 *
	 * @param word 원문
	 * @param lang 언어 번호
	 * @return 번역, 없으면 <code>word</code>
	 */
	public static String str(String word, byte lang) {
		return find(lang, "str", word, word);
	}

	/**
	 * 공통 단어를 현재 언어로 바꾼다.
	 *
	 * @param word 단어
	 * @return 번역, 없으면 <code>word</code>
	 */
	public static String cls(String word) {
		return find(locale, "cls", word, word);
	}

	/**
	 * 메뉴 표에서 키를 찾는다.
	 *
	 * @param key 메뉴 키
	 * @return 번역, 없으면 <code>"!" + key + "!"</code>
	 */
	public static String menu(String key) {
		return find(locale, "menu", key, "!" + key + "!");
	}

	/**
	 * @return 현재 언어 번호
	 */
	public static byte getLocale() {
		return locale;
	}

	/**
	 * 현재 언어를 바꾼다.
	 *
	 * @param lang 언어 번호
	 */
	public static void setLocale(int lang) {
		locale = (byte) lang;
	}

	/**
	 * 현재 언어를 바꾼다. 숫자가 아니면 그대로 둔다.
	 *
	 * @param lang 언어 번호 문자열
	 */
	public static void setLocale(String lang) {
		setLocale(XLet.getInt(lang.trim(), locale));
	}

	/**
	 * 언어 파일을 다시 읽는다( 현재 언어의 공용 표를 바로, 나머지는 쓸 때 ).
	 */
	public static void loadLangFile() {
		synchronized (tables) {
			tables.clear();
		}
		getTable(locale, "str");
		getTable(locale, "cls");
		getTable(locale, "menu");
	}

	private static String find(byte lang, String table, String word, String notFound) {
		String s = getTable(lang, table).getProperty(word);
		return (s == null) ? notFound : s;
	}

	private static Properties getTable(byte lang, String table) {
		String key = lang + "/" + table;
		synchronized (tables) {
			Properties p = (Properties) tables.get(key);
			if (p != null) return p;

			p = new Properties();
			InputStream in = XLang.class.getClassLoader().getResourceAsStream("lang/" + key + ".properties");
			if (in != null) {
				try {
					p.load(new InputStreamReader(in, "UTF-8"));
					in.close();
				} catch (Exception e) {
					XLet.debugEvent(e);
				}
			}
			tables.put(key, p);
			return p;
		}
	}
}
