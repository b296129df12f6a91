/*
 * A key-value store backed by one file, kept either as text properties or as a serialized
 * Properties object. Each key gets a "." + suffix unless it starts with "#". Strings are
 * TextCodec-encoded by default, and ints, byte arrays and Serializable objects are layered on
 * stored strings. Every setter that actually changes a value rewrites the whole file at once.
 * Entries passed to the constructor seed only missing keys and are not written until a later
 * change triggers a save.
 */
package com.pelviren.work;

import com.pelviren.bjnet.client.TextCodec;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Properties;

//key 값중 # 으로 시작될경우 suffix 적용안됨. 
//set 함수는 값이 바뀌면 properties 를 파일에 저장함

public class XValueFile {
    
	private Properties properties = null;
	private String filePath = null;
    private String keySuffix="";
    private boolean serialized=false;	// 바이너리 설정
    private boolean encoded=true;	// 문자열 인코딩
	
	/**
	 * The suffix is trimmed and prefixed with a dot: "  dev " becomes ".dev", while null or blank
	 * gives no suffix.
	 */
	public XValueFile(String filePath,HashMap datas,String suffix,boolean serialized)throws Exception{
		this.serialized=serialized;
        if(suffix==null) suffix = "";
        else suffix=suffix.trim();
        if(suffix.length()>0) suffix="."+suffix;

        this.filePath = filePath;
    	this.keySuffix = suffix;
        
        boolean update=false;
        // In serialized mode a missing file starts an empty Properties that is saved at once,
        // creating the file.
        if(XFio.isFile(filePath)==false) update=true;
        
        if(serialized){
        	this.properties=(update==false)?(Properties)XFio.serFileToObject(filePath):new Properties();
        	if(update) save();
        }else this.properties = XFio.readProperties(filePath,null,true);

        // Seeded keys are used as given, without toKey, and existing values win over the seeds.
        if(datas==null) return;
        Object key[]=datas.keySet().toArray(); 
        for(int i=0; i<key.length; i++){
        	if(properties.containsKey(key[i])==false)
        		properties.put(key[i], datas.get(key[i]));
        }

	}

	public XValueFile(String filePath,String suffix,boolean serialized)throws Exception{
		this(filePath,null,suffix,serialized);
	}

	public XValueFile(String filePath,String suffix)throws Exception{
		this(filePath,null,suffix,false);
	}

	public XValueFile(String filePath) throws Exception{

		this(filePath,"");
	}
	
	/**
	 * Entries read from the file overwrite those in memory, and keys only in memory are kept; if
	 * nothing can be read, the memory is left unchanged.
	 */
	public void loadUpdate()throws Exception{
		Properties props=null;
        if(serialized){
        	props=(Properties)XFio.serFileToObject(filePath);
        }else props = XFio.readProperties(filePath,null,false);
        if(props==null) return;

        Object key[]=props.keySet().toArray(); 
        for(int i=0; i<key.length; i++) properties.put(key[i], props.get(key[i]));
	}

	public String getString(String name,String val) throws Exception{
		name = getStoredString(name, null);
		if(name == null)   return val;
		// Decoding follows the current encoded flag, so changing setStringEncode after values were
		// written changes how they read back.
		if(encoded) return TextCodec.decodeString(name);
		else return name;
	}
	
	public void setString(String name,String val)throws Exception{
		if(encoded&&val!=null) val=TextCodec.encodeString(val);
		setStoredString( name, val );
	}

	// 기본값 true
	public void setStringEncode(boolean h){
		encoded=h;
	}
	
	public int getInt(String name,int def)throws Exception { 
		// The default is passed as text so that an absent key still goes through XLet.getInt and
		// returns def.
		return XLet.getInt(getString(name,String.valueOf(def)));
	}
	
	public void setInt(String name,int val)throws Exception {
		setString(name,String.valueOf(val));
	}
	
	public byte[] getByteArray( String name ,byte[] val) throws Exception{
		name = getStoredString( name ,null);	// 데이타 없으면 null 반환
		// Byte arrays always use TextCodec.encodeBytes/decodeBytes, whatever the encoded flag.
		return (name==null)?val:TextCodec.decodeBytes(name);
	}
	
	public void setByteArray( String name,byte[] val) throws Exception{
		setStoredString( name, (val==null)?null:TextCodec.encodeBytes( val ) );
	}
	
	// 오브젝트 읽기
	public Object getObject( String name ,Object val) throws Exception{
		name = getStoredString( name ,null);	// 데이타 없으면 null 반환
		// Objects are stored as serialized bytes in the same text form as setByteArray.
		return (name==null)?val:XFio.serByteArrayToObject(TextCodec.decodeBytes(name));
	}
	
	
	// 시리얼라이즈대상 클래스 객체만 변환 가능
	public void setObject( String name, Serializable val) throws Exception{
		setByteArray(name,XFio.serObjectToByteArray(val));
	}
	
	// 문자열 읽기
	private String getStoredString(String name,String val) throws Exception {
		name=toKey(name);
		return properties.getProperty(name, val);
	}
	
	private void setStoredString(String name,String val) throws Exception {
		name=toKey(name);
		// A null value removes the key, and when the key is already absent nothing is saved.
		if(val==null){
			if(properties.containsKey(name)==false){
				return;
			}
			properties.remove(name);
		}else{
			// Writing the value already stored returns early, so the file is not rewritten.
			if(properties.containsKey(name)==true&& val.equals(properties.getProperty( name, "" ))==true)
				return;
			properties.setProperty(name, val);
		}
		
		save();		// 저장

	}
	
	private void save()throws Exception{
		if(serialized) XFio.serObjectToFile(properties,filePath);
		else XFio.writeProperties(filePath, properties);
	}
	
	private String toKey( String name ) throws Exception {
		// With suffix ".dev", "width" maps to "width.dev" and "#width" maps to "width".
		return (name.startsWith("#")?name.substring(1):(name+keySuffix));
	}
	
	public boolean containsKey(String name) throws Exception {
		name=toKey(name);
		// Uses the same key mapping as the getters, so "#" and the suffix apply here too.
		return properties.containsKey(name);
	}

}
