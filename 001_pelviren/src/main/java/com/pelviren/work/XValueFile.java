package com.pelviren.work;

import com.pelviren.bjnet.server.ValueCodec;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Properties;

public class XValueFile {
	private Properties properties = null;
	private String filePath = null;
	private String keySuffix = "";

	private boolean serialized = false;

	private boolean encoded = true;

	///////////////////////////////////////////////////////////////////////////////////////

	public XValueFile(String tzFile, HashMap tnbDefProperties, String tzKeySuffix, boolean tbSerialized) throws Exception {
		Object   tzDefZka   = null;
		String   tzKeySufx  = (tzKeySuffix == null)?"":tzKeySuffix.trim();
		int	   ti		  = tzKeySufx.length();
		boolean  tbIsTarget = false;

		serialized = tbSerialized;

		if (ti > 0) tzKeySufx = "." + tzKeySufx;

		filePath   = tzFile;
		keySuffix  = tzKeySufx;
		tbIsTarget = XFio.isFile(tzFile);

		///////////////////////////////////////////////////////////////////////////////////

		if (!serialized) properties = XFio.readProperties(tzFile, null, true);
		else {
			//	★ 파일이 없으면 빈 속성으로 만들어 바로 기록한다.
			properties = (!tbIsTarget)?new Properties():(Properties)XFio.serFileToObject(tzFile);
			if (!tbIsTarget) {
				save();
			}
		}

		if (tnbDefProperties == null) return;

		///////////////////////////////////////////////////////////////////////////////////

		//	★ 없는 키만 기본값으로 채운다.
		Object[] toZka = tnbDefProperties.keySet().toArray();

		for (int i=0; i<toZka.length; i++) {
			tzDefZka = toZka[i];

			if (!properties.containsKey(tzDefZka)) properties.put(tzDefZka, tnbDefProperties.get(tzDefZka));
		}
	}

	public XValueFile(String tzFile, String tzKeySuffix, boolean tbSerialized) throws Exception {
		this(tzFile, null, tzKeySuffix, tbSerialized);
	}

	public XValueFile(String tzFile, String tzKeySuffix) throws Exception {
		this(tzFile, null, tzKeySuffix, false);
	}

	public XValueFile(String tzFile) throws Exception {
		this(tzFile, "");
	}

	///////////////////////////////////////////////////////////////////////////////////////

	public void loadUpdate() throws Exception {
		Properties tnbUpdate  = null;
		Object	 tzCarKey    = null;

		if (!serialized) tnbUpdate = XFio.readProperties(filePath, null, false);
		else tnbUpdate = (Properties)XFio.serFileToObject(filePath);

		if (tnbUpdate == null) return;

		//	★ 개별키를 살펴서 속성알맹이를 가져와서 현재 속성에 집적함.

		Object[] toZka = tnbUpdate.keySet().toArray();

		for (int i=0; i<toZka.length; i++) {
			tzCarKey = toZka[i];

			properties.put(tzCarKey, tnbUpdate.get(tzCarKey));
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////

	public String getString(String tzKey, String tzDefValue) throws Exception {
		String tzValue = getRaw(tzKey, null);

		if (tzValue == null) return tzDefValue;

		if (encoded) return ValueCodec.decode(tzValue);
		else		 return tzValue;
	}

	public void setString(String tzKey, String tzValue) throws Exception {
		if (encoded) {
			if (tzValue != null) tzValue = ValueCodec.encode(tzValue);
		}

		setRaw(tzKey, tzValue);
	}

	public void setStringEncode(boolean tbEncode) {
		encoded = tbEncode;
	}

	public int getInt(String tzKey, int tnbDefValue) throws Exception {
		return XLet.getInt(getString(tzKey, String.valueOf(tnbDefValue)));
	}

	public void setInt(String tzKey, int tnValue) throws Exception {
		setString(tzKey, String.valueOf(tnValue));
	}

	public byte[] getByteArray(String tzKey, byte[] tnbDefValue) throws Exception {
		String tzValue = getRaw(tzKey, null);

		if (tzValue == null) return tnbDefValue;

		return ValueCodec.decodeBytes(tzValue);
	}

	public void setByteArray(String tzKey, byte[] tnnValue) throws Exception {
		setRaw(tzKey, (tnnValue == null)?null:ValueCodec.encodeBytes(tnnValue));
	}

	public Object getObject(String tzKey, Object tnbDefValue) throws Exception {
		String tzValue = getRaw(tzKey, null);

		if (tzValue == null) return tnbDefValue;

		return XFio.serByteArrayToObject(ValueCodec.decodeBytes(tzValue));
	}


	public void setObject(String tzKey, Serializable tnnValue) throws Exception {
		setByteArray(tzKey, XFio.serObjectToByteArray(tnnValue));
	}

	///////////////////////////////////////////////////////////////////////////////////////

	//	  키에 접미사를 붙여 속성값을 읽는다. 없으면 기본값.
	private String getRaw(String tzCarKey, String tzCurDsp) throws Exception {
		tzCarKey = buildKey(tzCarKey);

		return properties.getProperty(tzCarKey, tzCurDsp);
	}

	//	 값이 null 이면 속성에서 삭제.
	private void setRaw(String tzCarKey, String tzCurDsp) throws Exception {
		tzCarKey = buildKey(tzCarKey);

		if (tzCurDsp == null) {
			if (!properties.containsKey(tzCarKey)) return;

			properties.remove(tzCarKey);
		} else {
			if (properties.containsKey(tzCarKey)) {
				if (tzCurDsp.equals(properties.getProperty(tzCarKey, ""))) return;	//	값이 같으면 기록하지 않는다.
			}

			properties.setProperty(tzCarKey, tzCurDsp);
		}

		//	★ 현재의 속성들을 설정파일에 기록한다.
		save();
	}

	///////////////////////////////////////////////////////////////////////////////////////

	//	★ 설정파일에 기록한다.
	private void save() throws Exception {
		if (serialized) XFio.serObjectToFile(properties, filePath);
		else			XFio.writeProperties(filePath, properties);
	}

	//	# 으로 시작하면 접미사 없이 그대로 쓴다.
	private String buildKey(String tzCarKey) throws Exception {
		if (tzCarKey.startsWith("#")) return tzCarKey.substring(1);
		else						  return tzCarKey + keySuffix;
	}

	public boolean containsKey(String tzCarKey) throws Exception {
		return properties.containsKey(buildKey(tzCarKey));
	}
}
