package com.pelviren.work;

/**
 * 표식 클래스.
 *
 * <p>생성자를 구분하기 위해 매개변수의 형으로만 쓰인다.</p>
 *
 * @see com.pelviren.bjnet.server.Counter
 */
public final class XMark {
}
