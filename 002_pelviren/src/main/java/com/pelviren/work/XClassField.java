package com.pelviren.work;

import java.lang.reflect.Field;

/**
 * 객체( 또는 클래스 )의 공개 필드와 그 필드를 가진 객체를 함께 담는 클래스.
 *
 * @see XLet#getClassField(Object,String)
 */
public class XClassField {
	/** 공개 필드 */
	public Field field = null;

	/** 필드를 가진 객체( 클래스 이름이면 static 필드 ) */
	public Object work = null;

	public XClassField(Field field, Object work) {
		this.field = field;
		this.work = work;
	}
}
