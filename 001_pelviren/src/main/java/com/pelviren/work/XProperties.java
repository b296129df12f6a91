package com.pelviren.work;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;

/**
 * <code>Properties</code>의 데이터를 파일로 저장하거나 읽을 때
 * UniCode 문자열로 처리할 수 있도록 기능을 추가한 클래스.
 * 
 * <p>데이터를 읽을 때 파일 데이터를 UniCode 변환해서 데이터를 추가한다.
 * 키를 검색하거나 저장할 때 키는 모두 소문자로 처리해서 키값에 대한 혼동을 방지한다.</p>
 * 
 * @see Properties
 * @see XFio
 * @see XLet
 */
public class XProperties extends Properties {
private String workFile = null;
public static final String CHARSET = "UTF-8";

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
				case 0: chars[i] ^= 23; break;
				case 1: chars[i] ^= 20; break;
				case 2: chars[i] ^= 24; break;
				case 3: chars[i] ^= 37; break;
				default: chars[i] ^= 71; break;
			}
		}

		return new String(chars).intern();
	}

	/**
	 * 비어있는 <code>XProperties</code> 객체를 생성한다.
	 */
	public XProperties() {
		super();
	}

	/**
	 * 다른 <code>Properties</code> 데이터를 기반으로 설정된 <code>XProperties</code> 객체를 생성한다.
	 * 
	 * <p>키값은 모두 소문자로 바꾸어 저장한다.</p>
	 * 
	 * @param prop 데이터를 기반으로 설정될 다른 Properties 데이터
	 */
	public XProperties(final Properties prop) {
		super();

		if (prop != null) {
			final Iterator keys = prop.keySet().iterator();
			Object key;

			while (keys.hasNext()) {
				key = keys.next();

				put(key.toString().toLowerCase(), prop.get(key));
			}
		}
	}

	/**
	 * 키에 대한 특성 데이터를 얻는다. 키는 소문자로 바꾸어 찾는다.
	 * 
	 * @param key 특성을 식별하기 위한 구분자
	 * @return 특성 데이터
	 * @see #setProperty(String,String)
	 */
	public String getProperty(final String key) {
		return super.getProperty(key.toLowerCase());
	}

	/**
	 * 키에 대한 특성 데이터의 변경을 진행한다. 키는 소문자로 바꾸어 저장한다.
	 * 
	 * @param key 특성을 식별하기 위한 구분자
	 * @param value 변경할 특성 데이터 값
	 * @return 이전 값
	 * @see #getProperty(String)
	 */
	public synchronized Object setProperty(final String key, final String value) {
		return super.setProperty(key.toLowerCase(), value);
	}

	/**
	 * 입력 스트림의 데이터를 UniCode 문자열로 변환해서 읽는다.
	 * 
	 * @param istream 데이터를 입력받는 입력 스트림
	 * @param charSet 데이터를 변환하기 위한 문자열 형식
	 * @throws Exception 자원 정보 영역이 정상적으로 참조되지 않아 처리되지 않음
	 * @see #save(String,String)
	 */
	public synchronized void load(final InputStream istream, final String charSet) throws Exception {
		final String[] data = XFio.readFileToStringArray(istream, charSet);

		int seek; String atom;

		for (int i = 0; i < data.length; i++) {
			if ((atom = data[i].trim()).startsWith("#") == false) {
				seek = atom.indexOf("=");
				if (seek < 0) continue;

				put(XFio.uniCodeToChar(atom.substring(0, seek).trim()).toLowerCase(), XFio.uniCodeToChar(atom.substring(seek + 1).trim()));
			}
		}
	}

	/**
	 * 설정 파일의 데이터를 UniCode 문자열로 변환해서 읽는다.
	 * 
	 * <p>파일 이름이 없으면 설정된 작업 파일을 사용한다.</p>
	 * <p>파일 읽기 작업은 {@link #load(InputStream,String)} 메소드에 요청한다.</p>
	 * 
	 * @param file 설정 값을 담고 있는 파일
	 * @param charSet 데이터를 변환하기 위한 문자열 형식
	 * @throws Exception 자원 정보 영역이 정상적으로 참조되지 않아 처리되지 않음
	 * @see #save(String,String)
	 * @see #load(InputStream,String)
	 * @see XFio#readFileToStringArray(InputStream,String)
	 */
	public synchronized void load(String file, final String charSet) throws Exception {
		if (file == null || file.length() < 1) file = workFile;

		load(new FileInputStream(file), charSet);

		workFile = file;
	}

	/**
	 * <code>Properties</code>의 데이터를 UniCode 문자열로 처리해서 저장한다.
	 * 
	 * <p>파일 저장 작업은 {@link XFio#writeProperties(String,XProperties)} 메소드에 요청한다.</p>
	 * 
	 * @param file 설정 값을 담고 있는 파일
	 * @param charSet 사용되지 않음
	 * @throws Exception 자원 정보 영역을 정상적으로 참조하지 못해 작업할 수 없음
	 * @see XFio#writeProperties(String,XProperties)
	 * @see #load(InputStream,String)
	 * @see #load(String,String)
	 */
	public synchronized void save(String file, final String charSet) throws Exception {
		if (file == null) file = workFile;
		else if (file.length() < 1) file = workFile;

		XFio.writeProperties(file, this);
	}

	/**
	 * 설정된 파일을 등록하는 작업.
	 * 
	 * @param name 파일 정보
	 * @see #load(String,String)
	 * @see #getWorkFile()
	 */
	public void setWorkFile(final String name) {
		workFile = name;
	}

	/**
	 * 설정된 파일을 얻어내는 작업.
	 * 
	 * @return 설정된 파일 명
	 * @see #load(String,String)
	 * @see #setWorkFile(String)
	 */
	public String getWorkFile() {
		return workFile;
	}
}
