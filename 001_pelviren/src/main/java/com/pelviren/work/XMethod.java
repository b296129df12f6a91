package com.pelviren.work;

/**
 * 클래스 작업 및 프로그램 수행 작업의 처리를 효율화한 클래스.
 * 
 * <p>실행할 객체, 메소드 명, 매개변수, 실행 모드와 작업 ID를 함께 담아 두고
 * {@link XLet}을 통해 실행한다.</p>
 * 
 * @see XLet
 */
public class XMethod {
private static String invalidArgumentMessage = "XMethod: no object or no method name";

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
				case 0: chars[i] ^= 27; break;
				case 1: chars[i] ^= 33; break;
				case 2: chars[i] ^= 79; break;
				case 3: chars[i] ^= 100; break;
				default: chars[i] ^= 54; break;
			}
		}

		return new String(chars).intern();
	}

	/**
	 * 클래스 작업시 사용할 클래스. 클래스이다.
	 */
	public Object work = null;

	/**
	 * 클래스 작업시 사용할 클래스의 메소드 이름.
	 */
	public String fun = null;

	/**
	 * 클래스 작업시 사용할 클래스에 대한 메소드의 실행 인자.
	 */
	public Object param = null;

	/**
	 * 클래스 작업시 사용할 클래스를 실행하는 모드. 기본값은 0이다.
	 * 
	 * @see #RETURN_MODE
	 */
	private byte mode = 0;

	/**
	 * 작업을 요청하는 작업 ID
	 */
	private String workId = null;

	/**
	 * 메소드 호출시 반환값을 같이 전달하는 실행 모드.
	 * 
	 * @see #mode
	 * @see #isReturnMode()
	 */
	public static final byte RETURN_MODE = 1;

	/**
	 * 아무런 내용도 담고 있지 않은 <code>XMethod</code> 객체를 생성한다.
	 * 
	 * @see #XMethod(Object,String,Object,int)
	 * @see #XMethod(Object,String,Object)
	 * @see #XMethod(Object,String,Object,String)
	 * @see #XMethod(Object,String,Object,String,int)
	 */
	public XMethod() { }

	/**
	 * 클래스 명과 메소드 명 등의 정보를 저장한다.<br>
	 * 
	 * 매개변수는 작업 객체, 작업 메소드 명, 메소드 인자, 실행 모드의 순으로 전달한다.
	 * 작업 ID를 지정하려면 객체를 생성한 후에 {@link #setWorkId(String)}를 사용해야 한다.
	 * 
	 * @param work 메소드를 실행하기 위한 객체 명이나 클래스 명
	 * @param fun 메소드 명
	 * @param param 메소드 매개변수
	 * @param mode 작업 수행 방법
	 * @exception Exception 객체가 공백이거나 문자열이 공백일 때 예외가 발생됨
	 * @see #XMethod(Object,String,Object)
	 * @see #XMethod(Object,String,Object,String)
	 * @see #XMethod(Object,String,Object,String,int)
	 */
	public XMethod(final Object work, final String fun, final Object param, final int mode ) throws Exception {
		if (XLet.getString(fun).equals("") == true || work == null) throw new Exception(invalidArgumentMessage);

		this.work = work;
		this.fun = fun;
		this.param = param;
		this.mode = (byte) mode;
	}

	/**
	 * 클래스 명과 메소드 명 등의 정보를 저장한다. 
	 * 
	 * <p>작업 모드는 0으로 지정된다.
	 * 다른 작업 모드를 지정하려면 {@link #XMethod(Object,String,Object,int)}를 사용한다.</p>
	 * 
	 * @param work 메소드를 실행하기 위한 객체 명이나 클래스 명
	 * @param fun 메소드 명
	 * @param param 메소드 매개변수
	 * @exception Exception 객체가 공백이거나 문자열이 공백일 때 예외가 발생됨
	 * @see #XMethod(Object,String,Object,int)
	 * @see #XMethod(Object,String,Object,String)
	 * @see #XMethod(Object,String,Object,String,int)
	 */
	public XMethod(final Object work, final String fun, final Object param) throws Exception {
		this(work, fun, param, 0);
	}

	/**
	 * 클래스 명과 메소드 명 등의 정보를 저장한다.<br>
	 * 
	 * 작업 모드는 0으로 지정된다.
	 * 다른 작업 모드를 지정하려면 {@link #XMethod(Object,String,Object,String,int)}생성자를 사용해야 된다.
	 * 
	 * @param work 메소드를 실행하기 위한 객체 명이나 클래스 명
	 * @param fun 메소드 명
	 * @param param 메소드 인자
	 * @param workId 이 작업을 처리할 작업 ID
	 * @exception Exception 객체가 공백이거나 문자열이 공백일 때 예외가 발생됨
	 * @see #XMethod(Object,String,Object)
	 * @see #XMethod(Object,String,Object,int)
	 * @see #XMethod(Object,String,Object,String,int)
	 */
	public XMethod(final Object work, final String fun, final Object param, final String workId) throws Exception {
		this(work, fun, param, 0);

		this.workId = workId;
	}

	/**
	 * 클래스 명과 메소드 명 등의 정보를 저장한다.<br>
	 * 
	 * 매개변수는 작업 객체, 작업 메소드 명, 메소드 인자, 작업 ID, 실행 모드의 순으로 전달한다.
	 * 
	 * @param work 메소드를 실행하기 위한 객체 명이나 클래스 명
	 * @param fun 메소드 명
	 * @param param 메소드 매개변수
	 * @param workId 이 작업을 처리할 작업 ID
	 * @param mode 작업 수행 방법
	 * @exception Exception 객체가 공백이거나 문자열이 공백일 때 예외가 발생됨
	 * @see #XMethod(Object,String,Object)
	 * @see #XMethod(Object,String,Object,int)
	 * @see #XMethod(Object,String,Object,String)
	 */
	public XMethod(final Object work, final String fun, final Object param, final String workId, final int mode ) throws Exception {
		this(work, fun, param, mode);

		this.workId = workId;
	}

	/**
	 * 여러 개의 메소드 정보가 포함된 배열을 기반으로 <code>XMethod[]</code>객체를 만든다.
	 * 
	 * <p>배열은 <code>null</code>로 구분된 묶음으로 이루어지며, 각 묶음은
	 * 작업 객체, 메소드 명, 그 뒤의 매개변수들의 순서로 되어 있다.</p>
	 * 
	 * @param fmt 메소드 정보를 담고 있는 배열
	 * @return 메소드 정보를 담고 있는 <code>XMethod[]</code>객체
	 * @throws Exception 메소드 정보가 올바르지 않을 때
	 */
	public static XMethod[] getMethods( final Object[] fmt ) throws Exception {
		Object work = null;
		String fun = null;
		Object[] xlist = null, param = null;
		int last = 0;

		for (int i = 0; i < fmt.length; i++) {
			if (fmt[i] == null ) {
				xlist = XLet.addArray(xlist, new XMethod(work, fun, param));
				work = null;
				fun = null;
				param = null;
				last = i + 1;
			}
			else if( last == i) work = fmt[i];
			else if( last + 1 == i) fun = (String) fmt[i];
			else param = XLet.addArray(param, fmt[i]);
		}

		if (work != null) xlist = XLet.addArray(xlist, new XMethod(work, fun, param));

		// Object 배열을 XMethod 배열로 옮긴다
		final XMethod[] xfun = new XMethod[ xlist == null ? 0 : xlist.length ];
		for (int i = 0; i < xfun.length; i++) {
			xfun[i] = (XMethod) xlist[i];
		}

		return xfun;
	}

	/**
	 * <code>XMethod</code>의 내용을 복사하여 새로운 <code>XMethod</code>객체를 생성한다.
	 * 
	 * @return 이 <code>XMethod</code>객체를 복사한 새로운 객체
	 * @throws Exception 복사시 오류 발생
	 * @see #copy(String)
	 */
	public XMethod copy() throws Exception {
		return new XMethod(work, fun, param, workId, mode);
	}

	/**
	 * 작업 ID를 재설정하면서 <code>XMethod</code>객체를 복사해서 새로운 <code>XMethod</code>객체를 생성한다.
	 * 
	 * @param workId 작업을 식별하는 작업 ID
	 * @return XMethod 이 <code>XMethod</code>객체를 작업 ID로 변경해서 복사하는 새로운 <code>XMethod</code>객체
	 * @throws Exception 복사시 오류 발생
	 * @see #copy()
	 */
	public XMethod copy(final String workId) throws Exception {
		return new XMethod(work, fun, param, workId, mode);
	}

	/**
	 * 작업을 구분할 수 있게 해주는 작업 ID를 설정한다.
	 * 
	 * @param workId 작업을 식별하는 작업 ID
	 * @return 작업 ID가 설정된 <code>XMethod</code>객체 자신
	 * @throws Exception 설정시 오류 발생
	 * @see #getWorkId(String)
	 * @see #isWorkId(String)
	 */
	public XMethod setWorkId(final String workId) throws Exception {
		this.workId = workId;

		return this;
	}

	/**
	 * 작업을 구분할 수 있게 해주는 작업 ID를 얻는다.
	 * 
	 * @param workId 사용되지 않음
	 * @return 작업을 식별하는 작업 ID
	 * @throws Exception 정보 요청시 오류 발생
	 * @see #setWorkId(String)
	 * @see #isWorkId(String)
	 */
	public String getWorkId( final String workId ) throws Exception {
		return this.workId;
	}

	/**
	 * 작업을 구분할 수 있게 해주는 작업 ID를 비교한다.
	 * 
	 * @param workId 비교할 작업 ID
	 * @return 내부 정보와 비교하는 작업 ID가 일치하면 <code>true</code>, 그렇지 않으면 <code>false</code>
	 * @throws Exception 비교시 오류 발생
	 * @see #getWorkId(String)
	 * @see #setWorkId(String)
	 */
	public boolean isWorkId( final String workId ) throws Exception {
		if (this.workId == null) return false;

		return this.workId.equals(workId);
	}

	/**
	 * 클래스 작업시 사용할 클래스를 실행하는 모드를 알려준다.
	 * 
	 * @return 작업 모드
	 * @see #RETURN_MODE
	 */
	public int getMode() throws Exception {
		return mode;
	}

	/**
	 * 실행 모드가 {@link #RETURN_MODE}인지 알려준다.
	 * 
	 * @return 실행 모드가 {@link #RETURN_MODE}이면 <code>true</code>
	 * @see #RETURN_MODE
	 */
	public boolean isReturnMode() throws Exception {
		if (mode == RETURN_MODE) return true;
		return false;
	}

	/**
	 * 메소드 호출에 사용될 매개변수를 이어 붙이는 작업.
	 * 
	 * @param fun 앞쪽에 놓일 매개변수
	 * @param param 뒤에 추가할 매개변수
	 * @return 둘 중 하나가 <code>null</code>이면 다른 하나, 아니면 두 매개변수를 이어 붙인 배열
	 * @see XLet#addArray
	 * @see XMethod
	 */
	public static Object addParam(final Object fun, final Object param) throws Exception {
		if (fun == null) return param;
		if (param == null) return fun;
		return XLet.addArray(XLet.getObjectArray(fun), XLet.getObjectArray(param));
	}

	/**
	 * <code>XMethod</code> 객체를 실행한다.
	 * 
	 * @param istrim XObject 배열 객체로 변환하는 과정에서 NULL, BLANK 값의 처리 옵션
	 * @return 클래스 메소드의 반환값
	 * @throws Exception 처리시 오류 발생
	 * @see #exec()
	 * @see XLet#doClassMethod(XMethod,boolean)
	 */
	public Object exec(final boolean istrim) throws Exception {
		return XLet.doClassMethod(this, istrim);
	}

	/**
	 * <code>XMethod</code> 객체를 실행한다.
	 * 
	 * @return 클래스 메소드의 반환값
	 * @throws Exception 처리시 오류 발생
	 * @see #exec(boolean)
	 * @see XLet#doClassMethod(XMethod)
	 */
	public Object exec() throws Exception {
		return XLet.doClassMethod(this);
	}

	/**
	 * <code>XMethod</code> 설정 값에 따라 객체를 실행하되, 
	 * 동적 매개변수가 있을 경우 고정 매개변수에 동적 매개변수를 추가해서 실행한다.
	 * 
	 * @param param 동적 매개변수
	 * @param isAdd <code>true</code>이면 동적 매개변수를 고정 매개변수 앞에, 아니면 뒤에 붙인다
	 * @throws Exception 처리시 오류 발생
	 */
	public Object exec(final Object param, final boolean isAdd) throws Exception {
		return XLet.doClassMethod(work, fun, isAdd == true ? addParam(param, this.param) : addParam(this.param, param));
	}

	/**
	 * <code>XMethod</code> 설정 값에 따라 객체를 실행하되, 
	 * 동적 매개변수가 있을 경우 고정 매개변수에 앞에 동적 매개변수를 추가해서 실행한다.
	 * 
	 * @param param 동적 매개변수
	 * @throws Exception 처리시 오류 발생
	 */
	public Object exec(final Object param) throws Exception {
		return exec(param, true);
	}
}
