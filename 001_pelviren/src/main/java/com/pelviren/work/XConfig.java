package com.pelviren.work;

import java.util.HashMap;

/**
 * 프로그램 설정 값을 담는 클래스.
 * 
 * <p>{@link XProperties}와 같이 읽고 저장한다: <code>key=value</code> 줄, 주석 줄, <code>\\uXXXX</code>
 * 문자, 키는 모두 소문자로 처리한다. 프로그램이 넣는 값은 그룹과 함께 넣는다.</p>
 * 
 * @see XProperties
 */
public class XConfig extends XProperties {
	private final HashMap groups = new HashMap(); // 프로그램이 넣은 키와 그 그룹

	public XConfig() {
		super();
	}

	/**
	 * 키에 대한 설정 값을 얻는다. 키는 소문자로 바꾸어 찾는다.
	 */
	public Object get(final String key) {
		return super.get(key.toLowerCase());
	}

	/**
	 * 키에 대한 설정 값을 문자열로 얻는다. 없으면 기본값.
	 */
	public String getString(final String key, final String defaultValue) {
		final Object value = get(key);
		return value == null ? defaultValue : value.toString();
	}

	/**
	 * 키가 설정되어 있는지 확인한다.
	 */
	public boolean isKey(final String key) {
		return containsKey(key.toLowerCase());
	}

	/**
	 * 설정 값을 넣는다. 키는 소문자로 바꾸어 저장한다.
	 */
	public void put(final String key, final String value) {
		put(key, value, null);
	}

	/**
	 * 설정 값을 그룹과 함께 넣는다. 키는 소문자로 바꾸어 저장한다.
	 * 
	 * @param key 설정 키
	 * @param value 설정 값
	 * @param group 값이 속한 그룹
	 */
	public synchronized void put(final String key, final Object value, final String group) {
		final String id = key.toLowerCase();
		super.put(id, value);
		groups.put(id, group);
	}
}
