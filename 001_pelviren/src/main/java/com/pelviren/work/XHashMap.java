package com.pelviren.work;

import java.util.HashMap;
import java.util.Map;

/**
 * <code>HashMap</code>을 상속받는 사용자 작업 클래스.
 * 
 * @see HashMap
 */
public class XHashMap extends HashMap {
private static String keyNotFoundMessage = "XHashMap: no value for the key ";

	/**
	 * 클래스에 감춰 둔 문자열을 위치별 XOR 값으로 복원한다.
	 * 
	 * @param text 감춰 둔 문자열
	 * @return 복원된 문자열
	 */
	private static String decode(final String text) {
		final char[] chars = text.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			switch (i % 5) {
				case 0: chars[i] ^= 58; break;
				case 1: chars[i] ^= 8; break;
				case 2: chars[i] ^= 45; break;
				case 3: chars[i] ^= 20; break;
				default: chars[i] ^= 61; break;
			}
		}

		return new String(chars).intern();
	}

	/**
	 * <code>HashMap</code> 객체를 생성한다.
	 */
	public XHashMap() {
		super();
	}

	/**
	 * 다른 <code>Map</code> 객체로 초기 설정된 <code>HashMap</code> 객체를 생성한다.
	 * 
	 * @param map 다른 Map의 데이터를 저장하고 있는 <code>Map</code> 객체
	 */
	public XHashMap(final Object map) {
		super((Map) map);
	}

	/**
	 * 맵 데이터에서 특정 키에 대한 문자열 데이터를 얻는다. 문자열로 변경할 수 없는 데이터는 기본치로 대치된다.
	 * 
	 * @param key 문자열을 얻기 위한 키
	 * @param defaultString 문자열 변환이 안 될 때의 기본 문자열
	 * @return 맵 데이터에서 키에 해당하는 값을 문자열로 변경한 문자열
	 * @see #getString(Object)
	 * @see #getInt(Object,int)
	 * @see #getBoolean(Object,boolean)
	 * @see #getDouble(Object,double)
	 * @see XLet#getString(Object,String)
	 */
	public String getString(final Object key, final String defaultString) {
		return XLet.getString(get(key), defaultString);
	}

	/**
	 * 맵 데이터에서 특정 키에 대한 문자열 데이터를 얻는다.
	 * 
	 * @param key 문자열을 얻기 위한 키
	 * @return 맵 데이터에서 키에 해당하는 값을 문자열로 변경한 문자열
	 * @see #getString(Object,String)
	 * @see #getInt(Object)
	 * @see #getBoolean(Object)
	 * @see #getDouble(Object)
	 * @see XLet#getString(Object)
	 */
	public String getString(final Object key) {
		return XLet.getString(get(key));
	}

	/**
	 * 맵 데이터에서 특정 키에 대한 정수형 데이터를 얻는다. 정수형으로 변경할 수 없는 데이터는 기본치로 대치된다.
	 * 
	 * @param key 정수형을 얻기 위한 키
	 * @param defaultInt 정수형 변환이 안 될 때의 기본치
	 * @return 맵 데이터에서 키에 해당하는 값을 정수형으로 변경한 수치
	 * @see #getString(Object)
	 * @see #getInt(Object)
	 * @see #getBoolean(Object,boolean)
	 * @see #getDouble(Object,double)
	 * @see XLet#getInt(Object,int)
	 */
	public int getInt(final Object key, final int defaultInt) {
		return XLet.getInt(get(key), defaultInt);
	}

	/**
	 * 맵 데이터에서 특정 키에 대한 정수형 데이터를 얻는다.
	 * 
	 * @param key 정수형을 얻기 위한 키
	 * @return 맵 데이터에서 키에 해당하는 값을 정수형으로 변경한 수치
	 * @see #getString(Object)
	 * @see #getInt(Object,int)
	 * @see #getBoolean(Object,boolean)
	 * @see #getDouble(Object)
	 * @see XLet#getInt(Object)
	 */
	public int getInt(final Object key) {
		return XLet.getInt(get(key));
	}

	/**
	 * 맵 데이터에서 특정 키에 대한 논리형 데이터를 얻는다. 논리형으로 변경할 수 없는 데이터는 기본치로 대치된다.
	 * 
	 * @param key 논리형을 얻기 위한 키
	 * @param defaultBoolean 논리형 변환이 안 될 때의 기본 값
	 * @return 맵 데이터에서 키에 해당하는 값을 논리형으로 변경한 값
	 * @see #is(Object)
	 * @see #getString(Object,String)
	 * @see #getInt(Object,int)
	 * @see #getDouble(Object,double)
	 * @see XLet#getBoolean(Object,boolean)
	 */
	public boolean getBoolean(final Object key, final boolean defaultBoolean) {
		return XLet.getBoolean(get(key), defaultBoolean);
	}

	/**
	 * 맵 데이터에서 특정 키에 대한 논리형 데이터를 얻는다. 논리형으로 변경할 수 없는 데이터는 <code>false</code>로 대치된다.
	 * 
	 * @param key 논리형을 얻기 위한 키
	 * @return 맵 데이터에서 키에 해당하는 값을 논리형으로 변경한 값
	 * @see #is(Object,boolean)
	 * @see #getString(Object)
	 * @see #getInt(Object)
	 * @see #getDouble(Object)
	 * @see XLet#getBoolean(Object,boolean)
	 */
	public boolean getBoolean(final Object key) {
		return getBoolean(key, false);
	}

	/**
	 * 맵 데이터에서 특정 키에 대한 실수형 데이터를 얻는다. 실수형으로 변경할 수 없는 데이터는 기본치로 대치된다.
	 * 
	 * @param key 실수형을 얻기 위한 키
	 * @param defaultDouble 실수형 변환이 안 될 때의 기본치
	 * @return 맵 데이터에서 키에 해당하는 값을 실수형으로 변경한 수치
	 * @see #getString(Object)
	 * @see #getInt(Object,int)
	 * @see #getBoolean(Object,boolean)
	 * @see #getDouble(Object)
	 * @see XLet#getDouble(Object,double)
	 */
	public double getDouble(final Object key, final double defaultDouble) {
		return XLet.getDouble(get(key), defaultDouble);
	}

	/**
	 * 맵 데이터에서 특정 키에 대한 실수형 데이터를 얻는다.
	 * 
	 * @param key 실수형을 얻기 위한 키
	 * @return 맵 데이터에서 키에 해당하는 값을 실수형으로 변경한 수치
	 * @see #getString(Object)
	 * @see #getInt(Object,int)
	 * @see #getBoolean(Object,boolean)
	 * @see #getDouble(Object,double)
	 * @see XLet#getDouble(Object)
	 */
	public double getDouble(final Object key) {
		return XLet.getDouble(get(key));
	}

	/**
	 * 맵 데이터에서 특정 키에 대한 데이터를 얻는다.
	 * 
	 * @param key 얻기 위한 키
	 * @param isMandatory 맵 데이터가 키를 포함하지 않으면 예외처리 여부
	 * @return 맵 데이터에서 키에 해당하는 값(데이터 미존재시 <code>null</code>)
	 * @throws Exception 필수 데이터 누락시
	 */
	public Object get(final Object key, final boolean isMandatory) throws Exception {
		if (isMandatory == true && isKey(key) == false) throw new Exception(keyNotFoundMessage + key);

		return get(key);
	}

	/**
	 * 맵 데이터가 key를 포함하는지 여부를 알려준다.
	 * 
	 * @param key 확인할 키
	 * @return 지정 데이터 포함시 <code>true</code>, 포함하지 않으면 <code>false</code>
	 * @see #is(Object)
	 * @see #get(Object,boolean)
	 */
	public boolean isKey(final Object key) {
		return containsKey(key);
	}

	/**
	 * 맵 데이터에서 특정 키에 대한 논리형 데이터를 얻는다.
	 * 
	 * <p><code>XLet.getBoolean(XHashMap.get(key),defaultBoolean)</code>과 대응하는 값을 출력한다.</p>
	 * 
	 * @param key 논리형을 얻기 위한 키
	 * @param defaultBoolean 논리형 변환이 안 될 때의 기본 값
	 * @return 맵 데이터에서 키에 해당하는 값을 논리형으로 변경한 값
	 * @see #getBoolean(Object)
	 * @see #isKey(Object)
	 * @see XHashMap#getString(Object,String)
	 * @see XHashMap#getInt(Object,int)
	 * @see XHashMap#getDouble(Object,double)
	 * @see XHashMap#getBoolean(Object,boolean)
	 * @see XLet#getBoolean(Object,boolean)
	 */
	public boolean is(final Object key, final boolean defaultBoolean) {
		return XLet.getBoolean(get(key), defaultBoolean);
	}

	/**
	 * 맵 데이터에서 특정 키에 대한 논리형 데이터를 얻는다.
	 * 
	 * <p><code>XLet.getBoolean(XHashMap.get(key),true)</code>와 대응하는 값을 출력한다.</p>
	 * 
	 * @param key 논리형을 얻기 위한 키
	 * @return 맵 데이터에서 키에 해당하는 값을 논리형으로 변경한 값
	 * @see #getBoolean(Object)
	 * @see #isKey(Object)
	 * @see XHashMap#getString(Object)
	 * @see XHashMap#getInt(Object)
	 * @see XHashMap#getDouble(Object)
	 * @see XHashMap#getBoolean(Object)
	 * @see XLet#getBoolean(Object,boolean)
	 */
	public boolean is(final Object key) {
		return XLet.getBoolean(get(key), true);
	}
}
