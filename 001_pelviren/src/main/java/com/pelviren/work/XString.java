package com.pelviren.work;

/**
 * 문자열 추가를 위해 Buffer 값으로 만들어서 추가하는 클래스.
 * 
 * <p>사용자가 사용하기 쉽게 인터페이스를 구축한 것이다.</p>
 * 
 * @see StringBuffer
 */
public class XString {
	/**
	 * XString 자료 구조의 버퍼 데이터.
	 * 
	 * <p>문자열 및 수치 등의 데이터 정보를 버퍼링해 주는 변수이다.</p>
	 */
	public StringBuffer data = new StringBuffer();

	/**
	 * <code>XString</code> 객체를 생성한다.
	 * 
	 * <p>객체를 생성할 떄 문자열 데이터가 포함되는지 여부에 따라 생성자는 다음과 같다.</p>
	 * 
	 * <ul>
	 * <li>비어있는 XString : <code>XString</code></li>
	 * <li>문자열을 데이터로 포함 : <code>XString(String)</code></li>
	 * </ul>
	 * 
	 * @see XString#XString(String)
	 */
	public XString() {
		super();
	}

	/**
	 * 문자열이 포함된 <code>XString</code> 객체를 생성한다.
	 * 
	 * <p>객체를 생성할 떄 문자열 데이터가 포함되는지 여부에 따라 생성자는 다음과 같다.</p>
	 * 
	 * <ul>
	 * <li>비어있는 XString : <code>XString</code></li>
	 * <li>문자열을 데이터로 포함 : <code>XString(String)</code></li>
	 * </ul>
	 * 
	 * @param str 문자열 정보
	 */
	public XString(final String str) {
		super();

		add(str);
	}

	/**
	 * 문자열이 포함된 <code>XString</code> 객체를 생성한다.
	 * 
	 * <p>객체를 생성할 떄 문자열 데이터가 포함되는지 여부에 따라 생성자는 다음과 같다.</p>
	 * 
	 * <ul>
	 * <li>비어있는 XString : <code>XString</code></li>
	 * <li>문자열을 데이터로 포함 : <code>XString(String)</code></li>
	 * </ul>
	 * 
	 * @param num 정수 문자열 정보
	 */
	public XString(final long num) {
		super();

		add(num);
	}

	/**
	 * 문자열이 포함된 <code>XString</code> 객체를 생성한다.
	 * 
	 * <p>객체를 생성할 떄 문자열 데이터가 포함되는지 여부에 따라 생성자는 다음과 같다.</p>
	 * 
	 * <ul>
	 * <li>비어있는 XString : <code>XString</code></li>
	 * <li>문자열을 데이터로 포함 : <code>XString(String)</code></li>
	 * </ul>
	 * 
	 * @param num 실수 문자열 정보
	 */
	public XString(final double num) {
		super();

		add(num);
	}

	/**
	 * 문자열을 얻기 위해 생성된 <code>XString</code> 객체를 생성한다.
	 * 
	 * <p>객체를 생성할 떄 문자열 데이터가 포함되는지 여부에 따라 생성자는 다음과 같다.</p>
	 * 
	 * <ul>
	 * <li>비어있는 XString : <code>XString</code></li>
	 * <li>문자열을 데이터로 포함 : <code>XString(String)</code></li>
	 * </ul>
	 * 
	 * @param buffer 문자열 버퍼 정보
	 */
	public XString(final StringBuffer buffer) {
		super();

		add(buffer);
	}

	/**
	 * 객체가 포함된 <code>XString</code> 객체를 생성한다.
	 * 
	 * <p>객체를 생성할 떄 문자열 데이터가 포함되는지 여부에 따라 생성자는 다음과 같다.</p>
	 * 
	 * <ul>
	 * <li>비어있는 XString : <code>XString</code></li>
	 * <li>문자열을 데이터로 포함 : <code>XString(String)</code></li>
	 * </ul>
	 * 
	 * @param obj 객체나 기본형 데이터
	 * @see #add(char)
	 * @see #add(char[])
	 * @see #add(char[],int,int)
	 * @see #add(boolean)
	 * @see #add(StringBuffer)
	 * @see #add(XString)
	 * @see #add(String)
	 * @see #add(int)
	 * @see #add(long)
	 * @see #add(float)
	 * @see #add(double)
	 */
	public XString(final Object obj) {
		super();

		add(obj);
	}

	/**
	 * 문자열 정보를 추가하는 작업.
	 * 
	 * <p>이 작업은 실행 후 이 객체 자신을 반환해서 다른 데이터를 추가할 수 있게 한다.
	 * 즉 이 객체를 이용해서 다른 데이터를 연이어 추가하는 것이 가능하다.</p>
	 * 
	 * @param str 문자열 정보
	 * @return 추가된 이 객체 자신(this)
	 * @see #add(char)
	 * @see #add(char[])
	 * @see #add(char[],int,int)
	 * @see #add(boolean)
	 * @see #add(StringBuffer)
	 * @see #add(XString)
	 * @see #add(Object)
	 * @see #add(int)
	 * @see #add(long)
	 * @see #add(float)
	 * @see #add(double)
	 */
	public XString add(final String str) {
		data.append(str);

		return this;
	}

	/**
	 * 문자열 정보를 추가하는 작업.
	 * 
	 * <p>이 작업은 실행 후 이 객체 자신을 반환해서 다른 데이터를 추가할 수 있게 한다.
	 * 즉 이 객체를 이용해서 다른 데이터를 연이어 추가하는 것이 가능하다.</p>
	 * 
	 * @param num 정수값 정보
	 * @return 추가된 이 객체 자신(this)
	 * @see #add(char)
	 * @see #add(char[])
	 * @see #add(char[],int,int)
	 * @see #add(boolean)
	 * @see #add(StringBuffer)
	 * @see #add(XString)
	 * @see #add(Object)
	 * @see #add(String)
	 * @see #add(long)
	 * @see #add(float)
	 * @see #add(double)
	 */
	public XString add(final int num) {
		data.append(XNum.format(num));

		return this;
	}

	/**
	 * 문자열 정보를 추가하는 작업.
	 * 
	 * <p>이 작업은 실행 후 이 객체 자신을 반환해서 다른 데이터를 추가할 수 있게 한다.
	 * 즉 이 객체를 이용해서 다른 데이터를 연이어 추가하는 것이 가능하다.</p>
	 * 
	 * @param num 정수값 정보
	 * @return 추가된 이 객체 자신(this)
	 * @see #add(char)
	 * @see #add(char[])
	 * @see #add(char[],int,int)
	 * @see #add(boolean)
	 * @see #add(StringBuffer)
	 * @see #add(XString)
	 * @see #add(Object)
	 * @see #add(String)
	 * @see #add(int)
	 * @see #add(float)
	 * @see #add(double)
	 */
	public XString add(final long num) {
		data.append(XNum.format(num));

		return this;
	}

	/**
	 * 문자열 정보를 추가하는 작업.
	 * 
	 * <p>이 작업은 실행 후 이 객체 자신을 반환해서 다른 데이터를 추가할 수 있게 한다.
	 * 즉 이 객체를 이용해서 다른 데이터를 연이어 추가하는 것이 가능하다.</p>
	 * 
	 * @param num 실수값 정보
	 * @return 추가된 이 객체 자신(this)
	 * @see #add(char)
	 * @see #add(char[])
	 * @see #add(char[],int,int)
	 * @see #add(boolean)
	 * @see #add(StringBuffer)
	 * @see #add(XString)
	 * @see #add(Object)
	 * @see #add(String)
	 * @see #add(int)
	 * @see #add(long)
	 * @see #add(double)
	 */
	public XString add(final float num) {
		data.append(XNum.format(num));

		return this;
	}

	/**
	 * 문자열 정보를 추가하는 작업.
	 * 
	 * <p>이 작업은 실행 후 이 객체 자신을 반환해서 다른 데이터를 추가할 수 있게 한다.
	 * 즉 이 객체를 이용해서 다른 데이터를 연이어 추가하는 것이 가능하다.</p>
	 * 
	 * @param num 실수값 정보
	 * @return 추가된 이 객체 자신(this)
	 * @see #add(char)
	 * @see #add(char[])
	 * @see #add(char[],int,int)
	 * @see #add(boolean)
	 * @see #add(StringBuffer)
	 * @see #add(XString)
	 * @see #add(Object)
	 * @see #add(String)
	 * @see #add(int)
	 * @see #add(long)
	 * @see #add(float)
	 */
	public XString add(final double num) {
		data.append(XNum.format(num));

		return this;
	}

	/**
	 * 문자열 정보를 추가하는 작업.
	 * 
	 * <p>이 작업은 실행 후 이 객체 자신을 반환해서 다른 데이터를 추가할 수 있게 한다.
	 * 즉 이 객체를 이용해서 다른 데이터를 연이어 추가하는 것이 가능하다.</p>
	 * 
	 * @param ch 문자 정보
	 * @return 추가된 이 객체 자신(this)
	 * @see #add(char[])
	 * @see #add(char[],int,int)
	 * @see #add(boolean)
	 * @see #add(StringBuffer)
	 * @see #add(XString)
	 * @see #add(Object)
	 * @see #add(String)
	 * @see #add(int)
	 * @see #add(long)
	 * @see #add(float)
	 * @see #add(double)
	 */
	public XString add(final char ch) {
		data.append(ch);

		return this;
	}

	/**
	 * 문자열 정보를 추가하는 작업.
	 * 
	 * <p>이 작업은 실행 후 이 객체 자신을 반환해서 다른 데이터를 추가할 수 있게 한다.
	 * 즉 이 객체를 이용해서 다른 데이터를 연이어 추가하는 것이 가능하다.</p>
	 * 
	 * @param ch 문자 배열 정보
	 * @return 추가된 이 객체 자신(this)
	 * @see #add(char)
	 * @see #add(char[],int,int)
	 * @see #add(boolean)
	 * @see #add(StringBuffer)
	 * @see #add(XString)
	 * @see #add(Object)
	 * @see #add(String)
	 * @see #add(int)
	 * @see #add(long)
	 * @see #add(float)
	 * @see #add(double)
	 */
	public XString add(final char[] ch) {
		data.append(ch);

		return this;
	}

	/**
	 * 문자열 정보를 추가하는 작업.
	 * 
	 * <p>이 작업은 실행 후 이 객체 자신을 반환해서 다른 데이터를 추가할 수 있게 한다.
	 * 즉 이 객체를 이용해서 다른 데이터를 연이어 추가하는 것이 가능하다.</p>
	 * 
	 * @param str 문자 배열 정보
	 * @param offset 문자열 자르기 시작 위치 값
	 * @param len 문자의 길이
	 * @return 추가된 이 객체 자신(this)
	 * @see #add(char)
	 * @see #add(char[])
	 * @see #add(boolean)
	 * @see #add(StringBuffer)
	 * @see #add(XString)
	 * @see #add(Object)
	 * @see #add(String)
	 * @see #add(int)
	 * @see #add(long)
	 * @see #add(float)
	 * @see #add(double)
	 */
	public XString add(final char[] str, final int offset, final int len) {
		data.append(str, offset, len);

		return this;
	}

	/**
	 * 문자열 정보를 추가하는 작업.
	 * 
	 * <p>이 작업은 실행 후 이 객체 자신을 반환해서 다른 데이터를 추가할 수 있게 한다.
	 * 즉 이 객체를 이용해서 다른 데이터를 연이어 추가하는 것이 가능하다.</p>
	 * 
	 * @param bool 논리 정보
	 * @return 추가된 이 객체 자신(this)
	 * @see #add(char)
	 * @see #add(char[])
	 * @see #add(char[],int,int)
	 * @see #add(StringBuffer)
	 * @see #add(XString)
	 * @see #add(Object)
	 * @see #add(String)
	 * @see #add(int)
	 * @see #add(long)
	 * @see #add(float)
	 * @see #add(double)
	 */
	public XString add(final boolean bool) {
		data.append(bool);

		return this;
	}

	/**
	 * 문자열 정보를 추가하는 작업.
	 * 
	 * <p>이 작업은 실행 후 이 객체 자신을 반환해서 다른 데이터를 추가할 수 있게 한다.
	 * 즉 이 객체를 이용해서 다른 데이터를 연이어 추가하는 것이 가능하다.</p>
	 * 
	 * @param obj 객체 정보
	 * @return 추가된 이 객체 자신(this)
	 * @see #add(char)
	 * @see #add(char[])
	 * @see #add(char[],int,int)
	 * @see #add(boolean)
	 * @see #add(StringBuffer)
	 * @see #add(XString)
	 * @see #add(String)
	 * @see #add(int)
	 * @see #add(long)
	 * @see #add(float)
	 * @see #add(double)
	 */
	public XString add(final Object obj) {
		data.append(obj);

		return this;
	}

	/**
	 * 문자열 정보를 추가하는 작업.
	 * 
	 * <p>이 작업은 실행 후 이 객체 자신을 반환해서 다른 데이터를 추가할 수 있게 한다.
	 * 즉 이 객체를 이용해서 다른 데이터를 연이어 추가하는 것이 가능하다.</p>
	 * 
	 * @param buffer 문자열 버퍼 정보
	 * @return 추가된 이 객체 자신(this)
	 * @see #add(char)
	 * @see #add(char[])
	 * @see #add(char[],int,int)
	 * @see #add(boolean)
	 * @see #add(XString)
	 * @see #add(Object)
	 * @see #add(String)
	 * @see #add(int)
	 * @see #add(long)
	 * @see #add(float)
	 * @see #add(double)
	 */
	public XString add(final StringBuffer buffer) {
		data.append(buffer);

		return this;
	}

	/**
	 * 문자열 정보를 추가하는 작업.
	 * 
	 * <p>이 작업은 실행 후 이 객체 자신을 반환해서 다른 데이터를 추가할 수 있게 한다.
	 * 즉 이 객체를 이용해서 다른 데이터를 연이어 추가하는 것이 가능하다.</p>
	 * 
	 * @param str 문자열 정보
	 * @return 추가된 이 객체 자신(this)
	 * @see #add(char)
	 * @see #add(char[])
	 * @see #add(char[],int,int)
	 * @see #add(boolean)
	 * @see #add(StringBuffer)
	 * @see #add(Object)
	 * @see #add(String)
	 * @see #add(int)
	 * @see #add(long)
	 * @see #add(float)
	 * @see #add(double)
	 */
	public XString add(final XString str) {
		data.append(str.data);

		return this;
	}

	/**
	 * 문자열의 길이를 구하는 작업.
	 * 
	 * @return 이 객체에 포함된 문자열의 길이.
	 * @see #clear()
	 * @see #add(char)
	 * @see #add(char[])
	 * @see #add(char[],int,int)
	 * @see #add(boolean)
	 * @see #add(StringBuffer)
	 * @see #add(Object)
	 * @see #add(String)
	 * @see #add(int)
	 * @see #add(long)
	 * @see #add(float)
	 * @see #add(double)
	 */
	public int length() {
		return data.length();
	}

	/**
	 * 문자열 정보를 삭제하는 작업.
	 * 
	 * @see #length()
	 * @see #add(char)
	 * @see #add(char[])
	 * @see #add(char[],int,int)
	 * @see #add(boolean)
	 * @see #add(StringBuffer)
	 * @see #add(Object)
	 * @see #add(String)
	 * @see #add(int)
	 * @see #add(long)
	 * @see #add(float)
	 * @see #add(double)
	 */
	public void clear() {
		data = new StringBuffer();
	}

	/**
	 * 처리된 문자열을 출력한다.
	 * 
	 * @return 문자열 정보
	 */
	public String toString() {
		return data.toString();
	}
}
