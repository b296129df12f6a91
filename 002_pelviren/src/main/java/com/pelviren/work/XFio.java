package com.pelviren.work;

import com.pelviren.bjnet.client.StateHolder;
import com.pelviren.bjnet.client.TextCodec;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.Adler32;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.jnlp.BasicService;
import javax.jnlp.ServiceManager;

/**
 * File operation component
 */
public class XFio
{

	//----- Initialize variable -----------------------------------------------

	public static final String UTF8 = "UTF-8";
	public static final String BIG5 = "Big5";
	public static final String GBK = "GBK";
	public static final String GB2312 = "GB2312";
	public static final String USASCII = "US-ASCII";
	public static final String ISO88591 = "ISO-8859-1";
	public static final String UTF16BE = "UTF-16BE";
	public static final String UTF16LE = "UTF-16LE";
	public static final String UTF16 = "UTF-16";

	public static final char PATH_ID = '/';

	private static String[] strings;
	private static final char[] hexDigits = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
	private static String defaultWorkPath = "./";
	public static Class anchorClass = null;

	static {
		strings = new String[31];
		strings[0] = "/~rwcheck.tmp";
		strings[1] = "com.pelviren.work.XFio";
		strings[2] = "0x";
		strings[3] = "Not a directory : ";
		strings[4] = decodeString(decodeChars(""));
		strings[5] = "/";
		strings[6] = decodeString(decodeChars(""));
		strings[7] = "Malformed \\uxxxx encoding.";
		strings[8] = "jar:file:";
		strings[9] = "file:";
		strings[10] = "com/pelviren/work/";
		strings[11] = "/classes/";
		strings[12] = "/lib/";
		strings[13] = decodeString(decodeChars(""));
		strings[14] = decodeString(decodeChars(""));
		strings[15] = "FIO";
		strings[16] = "LINE";
		strings[17] = decodeString(decodeChars(""));
		strings[18] = decodeString(decodeChars(""));
		strings[19] = decodeString(decodeChars(""));
		strings[20] = decodeString(decodeChars(""));
		strings[21] = decodeString(decodeChars(""));
		strings[22] = decodeString(decodeChars(""));
		strings[23] = "Zip entry not found : ";
		strings[24] = decodeString(decodeChars(""));
		strings[25] = "OBJECT";
		strings[26] = "FIELD";
		strings[27] = "=:#!";
		strings[28] = "javax.jnlp.ServiceManager";
		strings[29] = "javax.jnlp.BasicService";
		strings[30] = decodeString(decodeChars(""));
	}

	//----- File exists or not ------------------------------------------------

	/**
	 * Function:    File exists or not
	 * @param path  File path
	 * @return      Boolean
	 * @throws      Exception
	 */
	public static boolean isFile(String path) throws Exception
	{
		try {
			File f = new File(path);
			return f.isFile();
		}
		catch (Exception e) {
			return false;
		}
	}

	//----- File exists and is readable or not --------------------------------

	/**
	 * Function:    File exists and is readable or not
	 * @param path  File path
	 * @return      Boolean
	 * @throws      Exception
	 */
	public static boolean isReadFile(String path) throws Exception
	{
		try {
			File f = new File(path);
			if (!f.isFile() || !f.canRead())
				return false;
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	//----- Directory exists or not -------------------------------------------

	/**
	 * Function:    Directory exists or not
	 * @param path  Directory path
	 * @return      Boolean
	 * @throws      Exception
	 */
	public static boolean isPath(String path) throws Exception
	{
		try {
			File f = new File(path);
			return f.isDirectory();
		}
		catch(Exception e) {
			return false;
		}
	}

	//----- Read config file or create --------------------------------------------

	/**
	 * Function:    Read config file or create
	 * @param path   Config file path
	 * @param properties   Default setting
	 * @param create       If path is not exists, create or not
	 * @return Properties  Current setting
	 * @throws Exception
	 */
	public static Properties readProperties(String path, Properties properties, boolean create) throws Exception
	{
		if (properties == null)
			properties = new Properties();

		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
		}
		catch(FileNotFoundException fnfe) {
			if (create) {
				writeProperties(path, properties);
				fis = new FileInputStream(path);
			}
		}
		if (fis != null)
			properties.load(fis);
		try {
			if (fis != null)
				fis.close();
		}
		catch(Exception e) {
		}
		return properties;
	}

	//----- Save config file --------------------------------------------------

	/**
	 * Function:    Save config file
	 * @param path  Config file path
	 * @param properties  Setting to save
	 * @throws Exception
	 */
	public static void writeProperties(String path, Properties properties) throws Exception
	{
		FileOutputStream fos = new FileOutputStream(path);
		properties.store(fos, strings[30] + XDate.getNow());
		try {
			fos.close();
		}
		catch(Exception e) {
		}
	}

	//----- Read the data segment of input stream -----------------------------

	/**
	 * Function:     Read the data segment of input stream (the stream is closed)
	 * @param stream Input stream object
	 * @param start  Start position of the reading for the stream object
	 * @param length Length of the reading data, 0 to read to the end
	 * @return       Data in stream
	 * @throws       Exception
	 */
	public static byte[] readData(InputStream stream, long start, int length) throws Exception
	{
		byte[] streamData = null;
		byte[] bytes;
		int cnt;
		try {
			if (start < 0L || length < 0)
				return null;
			if (!skipInputStream(stream, start))
				return null;
			if (length == 0) {
				if ((streamData = readStreamToEnd(stream)) == null)
					return null;
			}
			else {
				bytes = new byte[length];
				if ((cnt = stream.read(bytes)) == length)
					streamData = bytes;
				else if (cnt > 0) {
					streamData = new byte[cnt];
					System.arraycopy(bytes, 0, streamData, 0, cnt);
				}
			}
		}
		/* FREE RES */ finally {
			try {
				stream.close();
				stream = null;
			}
			catch(Exception e) {
			}
		}
		return streamData;
	}

	//----- Read stream from start to the end ---------------------------------

	private static byte[] readStreamToEnd(InputStream stream) throws Exception
	{
		byte[] buf = null;
		byte[] bytes = new byte[512];
		int cnt = 0;
		while((cnt = stream.read(bytes)) != -1)
			buf = XLet.addArray(buf, bytes, 0, cnt);
		try {
			stream.close();
			stream = null;
		}
		catch(Exception e) {
		}
		if (buf == null)
			buf = new byte[0];
		return buf;
	}

	//----- Read the data segment to the end ----------------------------------

	/**
	 * Function:     Read the data segment to the end (the stream is closed)
	 * @param stream Input stream object
	 * @return       Data in stream
	 * @throws       Exception
	 */
	public static byte[] readData(InputStream stream) throws Exception
	{
		return readData(stream, 0L, 0);
	}

	//----- Read file data segment --------------------------------------------

	/**
	 * Function:     Read file data segment
	 * @param path   File path
	 * @param start  Start position of the reading for the file object
	 * @param length Length of the reading data
	 * @return       File data in stream
	 * @throws       Exception
	 */
	public static byte[] readFile(String path, long start, int length) throws Exception
	{
		FileInputStream stream = new FileInputStream(path);
		return readData(stream, start, length);
	}

	//----- Read the whole file data ------------------------------------------

	/**
	 * Function:    Read the whole file data
	 * @param path  File path
	 * @return      File data in stream
	 * @throws      Exception
	 */
	public static byte[] readFile(String path) throws Exception
	{
		return readFile(path, 0L, 0);
	}

	//----- Read file to string -----------------------------------------------

	/**
	 * Function:     Read file to string
	 * @param anyObj Basic Input Stream or File Path (String)
	 * @param encode Coding
	 * @return File data
	 * @throws Exception
	 */
	public static String readFileToString(Object anyObj, String encode) throws Exception
	{
		if (anyObj instanceof String)
			if (encode == null || encode.length() < 1)
				return new String(XFio.readFile((String)anyObj));
			else
				return new String(XFio.readFile((String)anyObj), encode);
		else
			if (encode == null || encode.length() < 1)
				return new String(XFio.readData((InputStream)anyObj));
			else
				return new String(XFio.readData((InputStream)anyObj), encode);
	}

	//----- Read file to string array -----------------------------------------

	/**
	 * Function:     Read file to string array
	 * @param anyObj Basic Input Stream or File Path (String)
	 * @param encode Coding
	 * @param sep    Separator
	 * @return File data (String Array)
	 * @throws Exception
	 */
	public static String[] readFileToStringArray(Object anyObj, String encode, String sep) throws Exception
	{
		return XLet.split(readFileToString(anyObj, encode), sep);
	}

	public static String[] readFileToStringArray(Object anyObj, String encode) throws Exception
	{
		return readFileToStringArray(anyObj, encode, "\n");
	}

	//----- Write data to file ------------------------------------------------

	/**
	 * Function:     Write data to file
	 * @param bytes  Data
	 * @param path   File path
	 * @param append Append mode
	 * @param offset Data offset
	 * @param length Data length
	 * @throws       Exception
	 */
	public static void writeFile(byte[] bytes, String path, boolean append, int offset, int length) throws Exception
	{
		OutputStream outputStream = new FileOutputStream(path, append);
		/* FREE RES */ try {
			outputStream.write(bytes, offset, length);
		}
		/* FREE RES */ finally {
			outputStream.close();
		}
	}

	//----- Write new data to file --------------------------------------------

	/**
	 * Function:     Write new data to file
	 * @param bytes  Data
	 * @param path   File path
	 * @param append Append mode
	 * @throws       Exception
	 */
	public static void writeFile(byte[] bytes, String path, boolean append) throws Exception
	{
		writeFile(bytes, path, append, 0, bytes.length);
	}

	//----- Add data to file --------------------------------------------------

	/**
	 * Function:     Add data to file
	 * @param bytes  Data
	 * @param path   File path
	 * @throws       Exception
	 */
	public static void writeFile(byte[] bytes, String path) throws Exception
	{
		writeFile(bytes, path, true);
	}

	//----- Write new data to file --------------------------------------------

	/**
	 * Function:     Write new data to file
	 * @param bytes  Data
	 * @param path   File path
	 * @throws       Exception
	 */
	public static void writeNewFile(byte[] bytes, String path) throws Exception
	{
		writeFile(bytes, path, false);
	}

	//----- Add UTF8 string to file -------------------------------------------

	/**
	 * Function:     Add UTF8 string to file
	 * @param path   File path
	 * @param str    String
	 * @throws       Exception
	 */
	public static void writeFile(String path, String str) throws Exception
	{
		writeFile(str.getBytes(UTF8), path, true);
	}

	//----- Write new UTF8 string to file -------------------------------------

	/**
	 * Function:     Write new UTF8 string to file
	 * @param path   File path
	 * @param str    String
	 * @throws       Exception
	 */
	public static void writeNewFile(String path, String str) throws Exception
	{
		writeFile(str.getBytes(UTF8), path, false);
	}

	//----- Read one line from input stream -----------------------------------

	/**
	 * Function:     Read one line from input stream
	 * @param stream Input stream object
	 * @param sep    Separator
	 * @return       Data in stream
	 * @throws       Exception
	 * @notice       Single-Bytes only
	 */
	public static byte[] readLine(InputStream stream, String sep) throws Exception
	{
		byte code = sep.getBytes()[0];
		byte[] bytes = new byte[1024];
		int size = 0;
		int c;
		while((c = stream.read()) != code && c >= 0) {
			size++;
			bytes = appendByte(bytes, size, (byte)c);
		}
		return trimBytes(bytes, size);
	}

	private static byte[] appendByte(byte[] bytes, int size, byte b) throws Exception
	{
		if (size > bytes.length) {
			byte[] buf = new byte[bytes.length + 1024];
			System.arraycopy(bytes, 0, buf, 0, bytes.length);
			bytes = buf;
		}
		bytes[size - 1] = b;
		return bytes;
	}

	private static byte[] trimBytes(byte[] bytes, int size) throws Exception
	{
		if (size < 1)
			return null;
		if (size == bytes.length)
			return bytes;
		byte[] buf = new byte[size];
		System.arraycopy(bytes, 0, buf, 0, size);
		return buf;
	}

	//----- Skip the specified size of input stream ---------------------------

	/**
	 * Function:    Skip the specified size of input stream
	 * @param stream Input stream object
	 * @param size   Skip size
	 * @throws       Exception
	 */
	public static boolean skipInputStream(InputStream stream, long size) throws Exception
	{
		if (size < 1)
			return true;
		return (stream.skip(size) == size);
	}

	//----- Convert byte array into input stream ------------------------------

	/**
	 * Function:    Convert byte array into input stream
	 * @param bytes  Input byte array
	 * @return InputStream  Input class object
	 * @throws Exception
	 */
	public static InputStream getInputStream(byte[] bytes) throws Exception
	{
		if (bytes == null)
			return null;
		return new ByteArrayInputStream(bytes);
	}

	//----- Get file object size ----------------------------------------------

	/**
	 * Function:    Get file object size
	 * @param path Object
	 * @return Size
	 * @throws Exception
	 */
	public static long getFileSize(String path) throws Exception
	{
		return new File(path).length();
	}

	//----- Convert object into byte array ------------------------------------

	/**
	 * Function:    Convert serialize-object into byte array
	 * @param obj   Serialize object
	 * @return      Byte array
	 * @throws Exception
	 */
	public static byte[] serObjectToByteArray(Serializable obj) throws Exception
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream objectOS = new ObjectOutputStream(baos);
		objectOS.writeObject(obj);
		byte[] bytes = baos.toByteArray();
		baos.close();
		objectOS.close();
		return bytes;
	}

	//----- Get serialize object size -----------------------------------------

	/**
	 * Function:    Get serialize object size
	 * @param obj   Object
	 * @return Size
	 * @throws Exception
	 */
	public static int serObjectSize(Serializable obj) throws Exception
	{
		byte[] bytes = serObjectToByteArray(obj);
		if (bytes == null)
			return 0;
		else
			return bytes.length;
	}

	//----- Convert byte array into object ------------------------------------

	/**
	 * Function:    Convert byte array into object
	 * @param bytes Input byte array
	 * @return Object  Output class object
	 * @throws Exception
	 */
	public static Object serByteArrayToObject(byte[] bytes) throws Exception
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		ObjectInputStream objectIS = new ObjectInputStream(bais);
		Object obj = objectIS.readObject();
		bais.close();
		objectIS.close();
		return obj;
	}

	//----- Save serialize-object as file -------------------------------------

	/**
	 * Function:    Save serialize-object as file
	 * @param obj   Serialize object
	 * @param path  File path
	 * @throws Exception
	 */
	public static void serObjectToFile(Serializable obj, String path) throws Exception
	{
		ObjectOutputStream objectOS = new ObjectOutputStream(new FileOutputStream(path));
		objectOS.writeObject(obj);
		objectOS.close();
	}

	//----- Reload serialize-object as file -----------------------------------

	/**
	 * Function:    Reload serialize-object as file
	 * @param path  File path
	 * @return      Serialize object
	 * @throws      Exception
	 */
	public static Object serFileToObject(String path) throws Exception
	{
		ObjectInputStream objectIS = new ObjectInputStream(new FileInputStream(path));
		Object obj = objectIS.readObject();
		objectIS.close();
		return obj;
	}

	//----- Convert serialize-string into object ------------------------------

	/**
	 * Function:    Convert serialize-string into object
	 * @param str   Serialize string
	 * @return      Serialize object
	 * @throws      Exception
	 */
	public static Object serStringToObject(String str) throws Exception
	{
		if (str == null || str.equals(""))
			return null;
		byte[] bytes = TextCodec.toBytes(str);
		if (bytes == null || bytes.length < 1)
			return null;
		return serByteArrayToObject(bytes);
	}

	//----- Convert serialize-object into string (for sending) ----------------

	/**
	 * Function:    Convert serialize-object into string (for sending)
	 * @param obj   Serialize object
	 * @return      Serialize string
	 * @throws      Exception
	 */
	public static String serObjectToString(Serializable obj) throws Exception
	{
		if (obj == null)
			return null;
		byte[] bytes = serObjectToByteArray(obj);
		if (bytes == null || bytes.length < 1)
			return "";
		return TextCodec.toText(bytes);
	}

	//----- Save writing config file of client (.ini) to map ------------------

	/**
	 * Function:    Save writing config file of client (.ini)
	 * @param path   Source file path
	 * @param saveFio Whether to save the fio object, if saved, please deal with yourself later
	 * #notice: The order of map key value is in line with fio, Standard Field Name: 0,
	 *    and defined multi-line key: 0 10 ....  (continuous)
	 * @return Map    The output class object
	 * @throws Exception
	 */
	public static HashMap fileToMap(String path, boolean saveFio) throws Exception
	{
		byte[] bytes;
		FileInputStream stream = new FileInputStream(path);
		StateHolder stateHolder = new StateHolder();
		stateHolder.count = -1;
		/* FREE RES */ try {
			while((bytes = readLine(stream, "\n")) != null) {
				stateHolder.text = new String(bytes);
				fillMapEntries(stateHolder); // LINE DATA
				// save the fio object
				if (saveFio && stateHolder.count == 1) {
					stateHolder.values.put(strings[15], stream); // FIO
					break;
				}
			}
			int[] ids = new int[Math.max(stateHolder.count, 0)]; // LINE NO
			for (int i = 0; i < ids.length; i++)
				ids[i] = i + 1;
			stateHolder.values.put(strings[16], ids);
		}
		/* FREE RES */ finally {
			if (!stateHolder.values.containsKey(strings[15]))
				stream.close();
		}
		return stateHolder.values;
	}

	//----- Save writing config file of client (.ini) to map ------------------

	/**
	 * Function:    Save writing config file of client (.ini)
	 * @param path   Source file path
	 * #notice: The order of map key value is in line with fio, Start Field Name: 0,
	 *    and defined multi-line key: 0 10 ....  (continuous)
	 * @return Map    The output class object
	 * @throws Exception
	 */
	public static HashMap fileToMap(String path) throws Exception
	{
		return fileToMap(path, false);
	}

	private static void fillMapEntries(StateHolder stateHolder) throws Exception
	{
		Object obj = null;

		// FILL OBJECT
		if (stateHolder.count == 0 && stateHolder.text.substring(0, 1).equals("#")) {
			obj = serByteArrayToObject(TextCodec.toBytesLegacy(stateHolder.text.substring(1)));
			stateHolder.values.put(strings[25], obj);
			return;
		}

		// LINE COUNT ADD 1
		stateHolder.count++;
		if ((stateHolder.count % 150) == 0)
			XLet.checkMemoryLow(0L, strings[24]);

		// READ LINE
		Object[] objs = (Object[])serByteArrayToObject(TextCodec.toBytesLegacy(stateHolder.text));

		// CREATE FIELD MAP
		if (stateHolder.count == 0) {
			stateHolder.values.put(strings[26], (XField[])objs);
			return;
		}

		for (int j = 0; j < objs.length; j++)
			stateHolder.values.put((stateHolder.count + "_") + (j + 1), objs[j]);
	}

	//----- Check that a directory can be written and read --------------------

	/**
	 * Function:    Check that a directory can be written and read
	 * @param path   Directory to check
	 * @throws Exception
	 */
	public static boolean isReadWritePath(File path) throws Exception
	{
		String newPath = path.getPath().replace('\\', '/') + strings[0];
		try {
			writeNewFile(new byte[] {'0'}, newPath);
		}
		catch(Exception e) {
			return false;
		}
		try {
			readFile(newPath);
			return true;
		}
		catch(Exception e) {
			return false;
		}
	}

	//----- Delete file -------------------------------------------------------

	/**
	 * Function:    Delete file
	 * @param path      File path
	 * @param checkBad  Check if operation is invalid
	 * @throws      Exception
	 */
	public static void deleteFile(String path, boolean checkBad) throws Exception
	{
		try {
			File file = new File(path);
			if (!file.delete() && checkBad)
				throw new Exception(path);
		}
		catch(Exception e) {
			if (checkBad)
				throw e;
		}
	}

	//----- Delete file -------------------------------------------------------

	/**
	 * Function:    Delete file
	 * @param path  File path
	 * @throws      Exception
	 */
	public static void deleteFile(String path) throws Exception
	{
		deleteFile(path, false);
	}

	//----- Delete all files in the specified directory -----------------------

	/**
	 * Function:    Delete all files in the specified directory
	 * @param path          Directory path
	 * @param bcontainpath  Delete the directory itself as well
	 * @param throwex       Throw an exception if the path is not a directory
	 * @throws Exception
	 */
	public static void deletePathFiles(String path, boolean bcontainpath, boolean throwex) throws Exception
	{
		File delpathFile = new File(path);
		if (!delpathFile.isDirectory()) {
			if (throwex)
				throw new Exception(strings[3]);
			else
				return;
		}

		File[] file = delpathFile.listFiles();
		for (int i = 0; i < file.length; i++)
			file[i].delete();

		if (bcontainpath)
			delpathFile.delete();
	}

	//----- Delete all files in the specified directory -----------------------

	/**
	 * Function:    Delete all files in the specified directory
	 * @param path          Directory path
	 * @param bcontainpath  Delete the directory itself as well
	 * @throws Exception
	 */
	public static void deletePathFiles(String path, boolean bcontainpath) throws Exception
	{
		deletePathFiles(path, bcontainpath, false);
	}

	//----- Get file extension name -------------------------------------------

	/**
	 * Function:    Get file extension name
	 * @param filename  File name
	 * @return      File extension name
	 * @throws      Exception
	 */
	public static String getFileExtName(String filename) throws Exception
	{
		if (filename == null || filename.equals(""))
			return "";
		filename = filename.replace('\\', '/');
		int pos = -1;
		if ((pos = filename.lastIndexOf(".")) < 0)
			return "";
		if (pos < filename.lastIndexOf("/"))
			return "";
		return filename.substring(pos + 1, filename.length());
	}

	//----- Split the file name into main name and extension name -------------

	/**
	 * Function: Split the file name into main name and extension name
	 * @param filename File name
	 * @return String[] 0: main name 1: file extension name
	 * @throws Exception
	 */
	public static String[] getFileExtNames(String filename) throws Exception
	{
		String extensionName = getFileExtName(filename = getFileName(filename));
		return new String[] {filename.substring(0, filename.length() - extensionName.length() - (filename.indexOf('.') < 0 ? 0 : 1)),
			extensionName};
	}

	//----- Move file ---------------------------------------------------------

	/**
	 * Function:    Move file
	 * @param sfilepath    Source File path
	 * @param tfilepath    Target File path
	 * @throws Exception
	 */
	public static void moveFile(String sfilepath, String tfilepath) throws Exception
	{
		copyFile(sfilepath, tfilepath);
		deleteFile(sfilepath);
	}

	//----- Duplicate file ----------------------------------------------------

	/**
	 * Function:    Duplicate file
	 * @param sfilepath   Source File path
	 * @param tfilepath   Target File path
	 * @throws Exception
	 */
	public static void copyFile(String sfilepath, String tfilepath) throws Exception
	{
		InputStream fis = new FileInputStream(sfilepath);
		OutputStream fos = new FileOutputStream(tfilepath);
		copyStream(fis, fos);
		fis.close();
		fos.close();
	}

	//----- Duplicate file ----------------------------------------------------

	/**
	 * Function:    Duplicate file
	 * @param fis         Source stream
	 * @param tfilepath   Target File path
	 * @throws Exception
	 */
	public static void copyFile(InputStream fis, String tfilepath) throws Exception
	{
		OutputStream fos = new FileOutputStream(tfilepath);
		copyStream(fis, fos);
		fis.close();
		fos.close();
	}

	//----- Duplicate file (Stream)--------------------------------------------

	public static void copyStream(InputStream fis, OutputStream fos) throws Exception
	{
		synchronized(fis) {
			synchronized(fos) {
				byte[] buf = new byte[256];
				int cnt;

				while ((cnt = fis.read(buf)) != -1)
					fos.write(buf, 0, cnt);
			}
		}
	}

	//----- Open a zip file entry for writing ---------------------------------

	/**
	 * Function:    Open a zip file entry for writing
	 * @param anyObj     Zip file path (String) or an opened zip output stream
	 * @param entryName  Entry name
	 * @return OutputStream Zip output stream
	 * @throws Exception
	 */
	public static OutputStream openOutZipFile(Object anyObj, String entryName) throws Exception
	{
		ZipOutputStream zipOut;
		if (anyObj instanceof String) {
			zipOut = new ZipOutputStream(new FileOutputStream((String)anyObj));
			zipOut.setLevel(7);
		}
		else {
			zipOut = (ZipOutputStream)anyObj;
			zipOut.closeEntry();
		}
		zipOut.putNextEntry(new ZipEntry(entryName));
		return zipOut;
	}

	//----- Close a zip output stream -----------------------------------------

	public static void closeOutZipFile(OutputStream stream) throws Exception
	{
		((ZipOutputStream)stream).closeEntry();
		stream.close();
	}

	//----- Open a zip file entry for reading ---------------------------------

	/**
	 * Function:    Open a zip file entry for reading
	 * @param anyObj     Zip file path (String) or an opened zip input stream
	 * @param entryName  Entry name
	 * @param target     Target file path (String) or output stream to copy the entry to, or null
	 * @return InputStream Zip input stream
	 * @throws Exception
	 */
	public static InputStream openInZipFile(Object anyObj, String entryName, Object target) throws Exception
	{
		ZipInputStream zipIn;
		if (anyObj instanceof String)
			zipIn = new ZipInputStream(new FileInputStream((String)anyObj));
		else
			zipIn = (ZipInputStream)anyObj;

		ZipEntry entry;
		while ((entry = zipIn.getNextEntry()) != null && !entry.getName().equals(entryName)) {
		}
		if (entry == null) {
			if (anyObj instanceof String)
				zipIn.close();
			throw new Exception(strings[23] + entryName);
		}
		if (target == null)
			return zipIn;

		OutputStream out = null;
		if (target instanceof String)
			out = new FileOutputStream((String)target);
		else if (target instanceof OutputStream)
			out = (OutputStream)target;
		if (out != null) {
			copyStream(zipIn, out);
			out.close();
		}
		return zipIn;
	}

	//----- Read data of the given length from a remote stream ----------------

	/**
	 * Function:    Read data of the given length from a remote stream
	 * @param stream      Input stream object
	 * @param length      Minimum length of the data
	 * @param timeout     Timeout in milliseconds
	 * @param bufferSize  Read buffer size
	 * @return String     Data read
	 * @throws Exception
	 */
	public static String readRemoteBufferData(InputStream stream, int length, int timeout, int bufferSize) throws Exception
	{
		byte[] data = null;
		long startTime = System.currentTimeMillis();
		byte[] buf = new byte[bufferSize];
		while (true) {
			int cnt;
			if ((cnt = stream.read(buf)) > 0)
				data = XLet.addArray(data, buf, 0, cnt);
			if (data != null && data.length >= length)
				return new String(data);
			if (System.currentTimeMillis() - startTime >= timeout)
				throw new SocketTimeoutException();
			if (cnt < bufferSize)
				Thread.sleep(50L);
		}
	}

	//----- Convert escaped unicode text into characters ----------------------

	public static String uniCodeToChar(String str)
	{
		int len = str.length();
		StringBuffer buffer = new StringBuffer(len);
		int i = 0;
		while (i < len) {
			char c = str.charAt(i++);
			if (c == '\\') {
				char next = str.charAt(i++);
				if (next == 'u') {
					int value = 0;
					for (int j = 0; j < 4; j++) {
						char digit = str.charAt(i++);
						switch (digit) {
							case '0':
							case '1':
							case '2':
							case '3':
							case '4':
							case '5':
							case '6':
							case '7':
							case '8':
							case '9':
								value = (value << 4) + digit - '0';
								break;
							case 'A':
							case 'B':
							case 'C':
							case 'D':
							case 'E':
							case 'F':
								value = (value << 4) + 10 + digit - 'A';
								break;
							case 'a':
							case 'b':
							case 'c':
							case 'd':
							case 'e':
							case 'f':
								value = (value << 4) + 10 + digit - 'a';
								break;
							default:
								throw new IllegalArgumentException(strings[7]);
						}
					}
					buffer.append((char)value);
					continue;
				}
				if (next == 't')
					next = '\t';
				else if (next == 'r')
					next = '\r';
				else if (next == 'n')
					next = '\n';
				else if (next == 'f')
					next = '\f';
				buffer.append(next);
				continue;
			}
			buffer.append(c);
		}
		return buffer.toString();
	}

	//----- Convert characters into escaped unicode text ----------------------

	public static String uniCharToCode(String str, boolean escapeSpace)
	{
		int len = str.length();
		StringBuffer buffer = new StringBuffer(len * 2);
		for (int i = 0; i < len; i++) {
			char c = str.charAt(i);
			switch (c) {
				case '\t':
					buffer.append('\\');
					buffer.append('t');
					break;
				case '\n':
					buffer.append('\\');
					buffer.append('n');
					break;
				case '\f':
					buffer.append('\\');
					buffer.append('f');
					break;
				case '\r':
					buffer.append('\\');
					buffer.append('r');
					break;
				case ' ':
					if (i == 0 || escapeSpace)
						buffer.append('\\');
					buffer.append(' ');
					break;
				case '\\':
					buffer.append('\\');
					buffer.append('\\');
					break;
				default:
					if (c >= ' ' && c <= '~') {
						if (strings[27].indexOf(c) != -1)
							buffer.append('\\');
						buffer.append(c);
						break;
					}
					buffer.append('\\');
					buffer.append('u');
					buffer.append(toHexChar(c >> 12 & 0xf));
					buffer.append(toHexChar(c >> 8 & 0xf));
					buffer.append(toHexChar(c >> 4 & 0xf));
					buffer.append(toHexChar(c & 0xf));
					break;
			}
		}
		return buffer.toString();
	}

	private static char toHexChar(int value)
	{
		return hexDigits[value & 0xf];
	}

	//----- Create folder -----------------------------------------------------

	public static void makeDir(String dirPath, boolean isFile) {
		if (dirPath == null)
			return;
		String[] arr = dirPath.replace('\\', '/').split(strings[5]);
		try {
			File childPath = null;
			String path = null;
			for (int i = 0; i < arr.length; i++) {
				if (isFile && i == arr.length-1)
					break;
				String tmp = arr[i].trim();
				if (i == 0) {
					path = tmp + "/"; // a drive, the root ("") or a relative first folder
					new File(path).mkdir();
				}
				else {
					if (tmp.length() < 1)
						continue;
					path = XLet.add(path, tmp, "/");
					childPath = new File(path);
					if (!childPath.isDirectory())
						childPath.mkdir();
				}
			}
		}
		catch (Exception e) {
			System.out.println(strings[6] + e.getMessage() + strings[4] + dirPath);
		}
	}

	public static void makeDir(String dirPath) {
		makeDir(dirPath, false);
	}

	//----- Get user input ----------------------------------------------------

	public static String acceptString(String msg, String def, boolean isMask) throws Exception
	{
		String inputStr;
		if (msg != null && msg.length() > 0) {
			if (def != null && def.length() > 0)
				msg = XLet.add(msg, "", isMask ? XLet.string("", def.length()) : def, "");
			System.out.println(msg);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

		inputStr = XLet.getString(in.readLine());
		if (inputStr.length() == 0)
			return def;
		return inputStr.trim();
	}

	public static String acceptString(String msg, String def) throws Exception
	{
		return acceptString(msg, def, false);
	}

	public static String acceptString(String msg) throws Exception
	{
		return acceptString(msg, "", false);
	}

	public static String acceptString() throws Exception
	{
		return acceptString(null, "", false);
	}

	//----- get all files name of directory -----------------------------------

	/**
	 * Function:    Get the file names in a directory
	 * @param dirName  Directory path
	 * @param ext      Name ending to filter on, null for all files
	 * @param throwex  Throw an exception if the path is not a directory
	 * @return         File names, or null if the path is not a directory
	 * @throws Exception
	 */
	public static String[] getPathFiles(String dirName, String ext, boolean throwex) throws Exception
	{
		File dirFile = new File(dirName);
		if (!dirFile.isDirectory()) {
			if (throwex)
				throw new Exception(strings[3]);
			else
				return null;
		}

		String[] allFiles = dirFile.list();
		if (allFiles == null || allFiles.length < 1)
			return new String[0];

		String[] fileNames = new String[allFiles.length];
		if (ext != null)
			ext = ext.trim();
		if (fileNames.length < 1 || ext == null || ext.length() < 1) {
			for (int i = 0; i < allFiles.length; i++)
				fileNames[i] = allFiles[i].trim();
		}
		else {
			fileNames = new String[0];
			if (!ext.startsWith("."))
				ext = "." + ext;
			for (int i = 0; i < allFiles.length; i++) {
				String name = allFiles[i].trim();
				if (name.endsWith(ext))
					fileNames = XLet.addArray(fileNames, name);
			}
		}
		return fileNames;
	}

	//----- Get the file names in a directory ---------------------------------

	/**
	 * Function:    Get the file names in a directory
	 * @param dirName  Directory path
	 * @param throwex  Throw an exception if the path is not a directory
	 * @throws Exception
	 */
	public static String[] getPathFiles(String dirName, boolean throwex) throws Exception
	{
		return getPathFiles(dirName, null, throwex);
	}

	//----- Get the file names in a directory ---------------------------------

	/**
	 * Function:    Get the file names in a directory
	 * @param dirName  Directory path
	 * @throws Exception
	 */
	public static String[] getPathFiles(String dirName) throws Exception
	{
		return getPathFiles(dirName, true);
	}

	//----- Get all files of a directory, including subdirectories ------------

	/**
	 * Function:    Get all files of a directory, including subdirectories
	 * @param dirName  Directory path
	 * @param ext      Name ending to filter on, null for all files
	 * @param throwex  Throw an exception if the path is not a directory
	 * @return         File paths relative to the directory
	 * @throws Exception
	 */
	public static String[] getPathAllFiles(String dirName, String ext, boolean throwex) throws Exception
	{
		File dirFile = new File(dirName);
		if (!dirFile.isDirectory()) {
			if (throwex)
				throw new Exception(strings[3]);
			else
				return null;
		}
		dirName = dirName.replace('\\', '/');
		if (!dirName.endsWith("/"))
			dirName = dirName + "/";

		String[] files = getPathFiles(dirName, null, true);
		for (int i = 0; i < files.length; i++)
			files[i] = dirName + files[i].trim();

		// the list grows while subdirectories are expanded
		for (int i = 0; i < files.length; i++) {
			if (!isPath(files[i]))
				continue;
			String[] subFiles = getPathFiles(files[i], null, false);
			if (subFiles == null || subFiles.length <= 0)
				continue;
			for (int j = 0; j < subFiles.length; j++)
				subFiles[j] = files[i] + "/" + subFiles[j].trim();
			files = XLet.addArray(files, subFiles);
		}

		if (files == null || files.length < 1)
			return files;

		if (ext != null) {
			ext = ext.trim();
			if (!ext.startsWith("."))
				ext = "." + ext;
		}
		String[] fileNames = new String[0];
		int baseLength = dirName.length();
		for (int i = 0; i < files.length; i++) {
			String name = files[i].trim();
			if (ext == null || name.endsWith(ext))
				fileNames = XLet.addArray(fileNames, name.substring(baseLength));
		}
		return fileNames;
	}

	//----- Get all files of a directory, including subdirectories ------------

	/**
	 * Function:    Get all files of a directory, including subdirectories
	 * @param dirName  Directory path
	 * @param throwex  Throw an exception if the path is not a directory
	 * @return         File paths relative to the directory
	 * @throws Exception
	 */
	public static String[] getPathAllFiles(String dirName, boolean throwex) throws Exception
	{
		return getPathAllFiles(dirName, null, throwex);
	}

	//----- Get all files of a directory, including subdirectories ------------

	/**
	 * Function:    Get all files of a directory, including subdirectories
	 * @param dirName  Directory path
	 * @return         File paths relative to the directory
	 * @throws Exception
	 */
	public static String[] getPathAllFiles(String dirName) throws Exception
	{
		return getPathAllFiles(dirName, true);
	}

	//----- Join a path with one or more names --------------------------------

	public static String getFileName(String path, Object names) throws Exception
	{
		String[] arr = names.getClass().isArray() ? (String[])names : new String[] {(String)names};
		StringBuffer buffer = new StringBuffer(path);
		for (int i = 0; i < arr.length; i++) {
			if (buffer.charAt(buffer.length() - 1) != '/')
				buffer.append('/');
			buffer.append(arr[i]);
		}
		return buffer.toString();
	}

	//----- Get filename by path and front ------------------------------------

	public static String getDirName(String fileName, boolean allow) throws Exception
	{
		if (fileName == null)
			return null;
		String name = fileName.replace('\\', '/').trim();
		if (name.endsWith("/"))
			return name;
		name = name.replace('\\', '/');
		String[] arr = name.split(strings[5]);

		String path = null;
		for (int i = 0; i < arr.length; i++) {
			if (allow && i == arr.length-1)
				break;
			String tmp = arr[i].trim();
			if (i == 0) {
				path = tmp + "/"; // a drive, the root ("") or a relative first folder
			}
			else {
				if (tmp.length() < 1)
					continue;
				path = XLet.add(path, tmp, "/");
			}
		}

		return path;
	}

	public static String getDirName(String fileName) throws Exception
	{
		return getDirName(fileName, true);
	}

	//----- Get filename by path ----------------------------------------------

	public static String getFileName(String fileName) throws Exception
	{
		String name = fileName.replace('\\', '/').trim();
		if (name.endsWith("/"))
			return "";
		int p = name.lastIndexOf('/');
		if (p > -1)
			name = name.substring(p + 1);
		return name;
	}

	//----- Get the directory part of a file path -----------------------------

	/**
	 * Function:    Get the directory part of a file path
	 * @param filepath  File path
	 * @return          Directory part, or an empty string if there is none
	 * @throws Exception
	 */
	public static String getFilePath(String filepath) throws Exception
	{
		String path;
		String tmpPath = (path = filepath.trim()).replace('\\', '/');
		if (tmpPath.endsWith("/"))
			return tmpPath;
		int p = tmpPath.lastIndexOf('/');
		if (p < 0)
			return "";
		return path.substring(0, p + 1);
	}

	//----- Get jnlp file name ------------------------------------------------

	public static String getJnlpUrl(boolean throwex) throws Exception
	{
		String fileName = "";
		try {
			if (!XLet.isClassName(strings[28]))
				return fileName;
			BasicService bs = (BasicService)ServiceManager.lookup(strings[29]);
			URL u = bs.getCodeBase();
			fileName = u.getHost() + "" + u.getPort() + u.getPath();
			fileName = XLet.getMidst(fileName, null, "");
		}
		catch(Exception e) {
			if (throwex)
				throw e;
			fileName = "";
		}
		return fileName;
	}

	//----- Set file attributes to be hidden ----------------------------------

	/**
	 * Function:    Set file attributes to be hidden by a system command (Windows only)
	 * @param fpath     Base directory, or null
	 * @param fileName  File name
	 * @return          true-Success false-failure
	 */
	public static boolean setHideFile(String fpath, String fileName) {
		try {
			if (!XLet.isWINDOWS)
				return false;

			if (fpath != null)
				fpath = fpath.replaceAll(strings[22], "").replace('/', '\\');
			fileName = fileName.replaceAll(strings[22], "").replace('/', '\\');

			String command = null;
			String ap = System.getProperty(strings[20], "");
			String[] arr = ap.split(strings[21]);
			for (int i = 0; i < arr.length; i++) {
				command = arr[i].replace('\\', '/') + strings[17];
				if (isFile(command))
					break;
			}
			if (command == null)
				return false;

			command = command.replace('/', '\\');
			if (fpath == null) {
				Runtime.getRuntime().exec(XLet.add("", command, strings[18], fileName, strings[19]));
				return true;
			}
			arr = XLet.getMidst(fileName, fpath, null).replace('\\', '/').split(strings[5]);
			String rCommand = XLet.add("", command, strings[18], fpath);
			for (int i = 0; i < arr.length; i++) {
				if (arr[i].trim().equals(""))
					continue;
				rCommand = XLet.add(rCommand, "", arr[i]);
				Runtime.getRuntime().exec(rCommand + strings[19]);
			}
			return true;
		}
		catch(Exception e) {
			return false;
		}
	}

	//----- Escape path ---------------------------------------------------------

	/**
	 * Function:   Escape path (replace '\' in the path by '/')
	 * @param fpath directory path
	 * @return path after the escape
	 */
	public static String convertPath(String fpath) throws Exception
	{
		if (fpath == null)
			return null;
		return fpath.replace('\\', '/');
	}

	//----- Generate the file output class object -----------------------------

	/**
	 * Function:    Generate the file output class object
	 * @param fileName    File name
	 * @return OutputStream Output class object
	 * @throws Exception
	 */
	public static OutputStream getFileOutputStream(String fileName) throws Exception
	{
		return new FileOutputStream(fileName);
	}

	//----- Generate the file input class object ------------------------------

	/**
	 * Function:    Generate the file input class object
	 * @param fileName    File name
	 * @return InputStream Input class object
	 * @throws Exception
	 */
	public static InputStream getFileInputStream(String fileName) throws Exception
	{
		return new FileInputStream(fileName);
	}

	//----- Generate the byte output class object -----------------------------

	/**
	 * Function:    Generate the byte output class object
	 * @return OutputStream Output class object
	 */
	public static OutputStream getByteArrayOutputStream()
	{
		return new ByteArrayOutputStream();
	}

	//----- Get value of Adler checksum ---------------------------------------

	/**
	 * Function:   Get Adler checksum value of the specified bytes
	 * @param bytes Bytes that need to get checksum
	 * @return Return checksum value
	 * @throws Exception
	 */
	public static long getChecksum(byte[] bytes) throws Exception
	{
		Adler32 adler32 = new Adler32();
		adler32.update(bytes);
		return adler32.getValue();
	}

	//----- Get value of Adler checksum ---------------------------------------

	/**
	 * Function:   Get Adler checksum value of the specified content
	 * @param content Content that need to get checksum
	 * @return Return checksum value
	 * @throws Exception
	 */
	public static long getChecksum(String content) throws Exception
	{
		return getChecksum(content.getBytes());
	}

	//----- Compress data  ----------------------------------------------------

	/**
	 * Function:   Compress data; the result is prefixed with the hex length of the input
	 * @param bytes Data for compression
	 * @return Data after compression
	 * @throws Exception
	 */
	public static byte[] compressData(byte[] bytes) throws Exception
	{
		Deflater deflater = new Deflater();
		deflater.setInput(bytes);
		deflater.finish();
		byte[] outPutBytes = new byte[bytes.length * 3 + 64];
		int compressBytesLength = deflater.deflate(outPutBytes);
		deflater.end();
		return XLet.addArray(
			(Integer.toHexString(bytes.length) + "o").getBytes(), outPutBytes, 0, compressBytesLength);
	}

	//----- Decompression ------------------------------------------------------

	/**
	 * Function:    Decompress data made by compressData()
	 * @param bytes Data to decompress
	 * @return Data after decompression
	 * @throws Exception
	 */
	public static byte[] decompressData(byte[] bytes) throws Exception
	{
		int bytesLength = 0;
		for (int i = 0; i < 12; i++) {
			if (i >= bytes.length)
				break;
			if (bytes[i] == 'o') { // end of the length prefix
				bytesLength = Integer.decode(strings[2] + new String(bytes, 0, i)).intValue();
				bytes = XLet.addArray(null, bytes, i + 1, bytes.length - i - 1);
				break;
			}
		}
		if (bytesLength < 1)
			return new byte[0];

		Inflater inflater = new Inflater();
		inflater.setInput(bytes);
		byte[] outPutBytes = new byte[bytesLength];
		inflater.inflate(outPutBytes);
		inflater.end();
		return outPutBytes;
	}

	//----- Decoding base 64 string to byte array ------------------------------

	/**
	 * Function:    Decoding base 64 string to byte array
	 * @param str BASE 64 string
	 * @return Byte array
	 * @throws Exception
	 */
	public static byte[] dBase64(String str) throws Exception
	{
		byte[] result = TextCodec.toBytes(str);
		return result;
	}

	//----- Encode byte array with base 64 ------------------------------------

	/**
	 * Function:    Encode byte array with base 64
	 * @param bytes Byte array
	 * @return BASE 64 string
	 * @throws Exception
	 */
	public static String eBase64(byte[] bytes) throws Exception
	{
		String result = TextCodec.toText(bytes);
		return result;
	}

	//----- Get the path of the class -----------------------------------------

	/**
	 * Function:    Get the path of the class
	 * @param classObj Class object
	 * @return Path of the current class
	 * @throws Exception
	 */
	public static String getClassPath(Class classObj) throws Exception
	{
		String classPath = URLDecoder.decode(classObj.getResource("").toString(), UTF8);
		if (classPath.startsWith(strings[8]))
			classPath = classPath.substring(9);
		if (classPath.startsWith(strings[9]))
			classPath = classPath.substring(5);
		if (XLet.isWINDOWS && classPath.startsWith("/"))
			classPath = classPath.substring(1);
		return classPath;
	}

	//----- Get the true working directory ---------------------------------

	/**
	 * Function:    Get the true working directory
	 * @param subPath Additional path of the project
	 * @return Return the true working directory + path of the project
	 * Throws Exception
	 */
	public static String getRealWorkPath(String subPath) throws Exception
	{
		int subIndex;

		if (subPath == null)
			subPath = "";

		String classPath = getClassPath(XFio.class);
		classPath = XLet.replace(classPath, "\\", "/");
		classPath = XLet.replace(classPath, strings[10], "");

		if ((subIndex = classPath.indexOf(strings[12])) > 1)
			return convertPath(classPath.substring(0, subIndex + 1) + subPath);

		if ((subIndex = classPath.indexOf(strings[11])) > 1)
			return convertPath(classPath.substring(0, subIndex + 1) + subPath);

		return convertPath(defaultWorkPath + "" + subPath);
	}

	public static String getRealWorkPath() throws Exception
	{
		return getRealWorkPath("");
	}

	public static void setDefaultWorkPath(String defaultWorkPath) throws Exception
	{
		XFio.defaultWorkPath = defaultWorkPath;
	}

	//----- Get JAR file list -------------------------------------------------

	public static String[] getJarFileList(String resourceName) throws Exception
	{
		String name = resourceName.trim();
		if (name.startsWith("/"))
			name = name.substring(1);

		if (anchorClass == null)
			anchorClass = classForName(strings[1]); // MAKE SURE ANCHOR CLASS

		Enumeration e = anchorClass.getClassLoader().getResources(name);

		StringBuffer urlsBuffer = new StringBuffer();
		while (e.hasMoreElements()) {
			URL url = (URL)e.nextElement();
			if (urlsBuffer.length() > 0)
				urlsBuffer.append(";");
			urlsBuffer.append(url.getFile());
		}
		if (urlsBuffer.length() < 1)
			return null;
		return urlsBuffer.toString().split(";");
	}

	//----- Get RESOURCES list of JAR files ---------------------------------------

	public static String[] getJarResources(String jarFile) throws Exception
	{
		StringBuffer namesBuffer = new StringBuffer();
		JarFile jar = new JarFile(URLDecoder.decode(jarFile, UTF8));
		Enumeration e = jar.entries();
		while (e.hasMoreElements()) {
			Object obj = e.nextElement();
			if (!(obj instanceof JarEntry))
				continue;
			JarEntry je = (JarEntry)obj;
			String fileName = je.getName().trim();
			if (je.isDirectory())
				continue;
			if (namesBuffer.length() > 0)
				namesBuffer.append(";");
			namesBuffer.append("/").append(fileName);
		}
		jar.close();
		if (namesBuffer.length() < 1)
			return null;
		return namesBuffer.toString().split(";");
	}

	//----- Simplify Class.forName exception handling -------------------------

	/**
	 * Function:    Simplify Class.forName exception handling
	 * @param className Name of the class
	 * @return Matching class object
	 */
	public static final Class classForName(String className)
	{
		try {
			return Class.forName(className);
		}
		catch(java.lang.ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	//----- Check charsest's name ---------------------------------------------

	public static boolean isCharsetName(String str)
	{
		if (str == null || str.trim().length() < 3)
			return false;

		String[] charsets = new String[] {UTF8, BIG5, GBK, GB2312, USASCII, ISO88591, UTF16BE, UTF16LE, UTF16};
		str = str.trim();
		for (int i = 0; i < charsets.length; i++)
			if (charsets[i].equals(str))
				return true;
		return false;
	}

	//----- Get CharsetEncoder object -----------------------------------------

	public static CharsetEncoder getCharsetEncoder(String encode)
	{
		return Charset.forName(encode).newEncoder();
	}

	//----- Get CharsetDecoder object -----------------------------------------

	public static CharsetDecoder getCharsetDecoder(String encode)
	{
		return Charset.forName(encode).newDecoder();
	}

	//----- Get the log file name for resources -------------------------------

	/**
	 * Function: Get log file name of resource
	 * @param path     source file name
	 * @param atOneTime  One time backup file?
	 * @return  log file name
	 * @throws Exception
	 */
	public static String getLogFile(String path, boolean atOneTime) throws Exception
	{
		String extname = getFileExtName(path);
		String newpath = path;
		if (atOneTime)
			newpath = newpath.substring(0, newpath.length() - extname.length() - 1) + "" + extname + strings[13];
		else
			newpath = newpath.substring(0, newpath.length() - extname.length()) + strings[14];
		return convertPath(newpath);
	}

	//----- Get newline character ---------------------------------------------

	/**
	 * Function:    Get newline character
	 * @param plat Specify the platform
	 * @return String
	 */
	public static String getNewLine(int plat) {
		return XLet.getNewLine(plat);
	}

	//----- Compress a file or directory into a zip file ----------------------

	/**
	 * Function:   Compress a file or directory into a zip file
	 * @param sourcePath     Source file or directory path
	 * @param targetZipPath  Target zip file path
	 * @throws Exception
	 */
	public static void doZipPathToFile(String sourcePath, String targetZipPath) throws Exception
	{
		String[] files = null;

		if (isFile(sourcePath)) {
			files = new String[1];
			files[0] = getFileName(sourcePath);
			sourcePath = getFilePath(sourcePath);
			if (sourcePath.length() < 1)
				sourcePath = ".";
		}
		else {
			files = getPathAllFiles(sourcePath);
		}
		if (files == null || files.length < 1)
			return;

		FileOutputStream out = new FileOutputStream(targetZipPath, false);
		ZipOutputStream zout = new ZipOutputStream(out);

		FileInputStream in = null;
		byte[] buf = new byte[512];
		String name = null;
		ZipEntry zipEntry = null;
		int number = 0;

		for (int i = 0; i < files.length; i++) {
			name = sourcePath + "/" + files[i];
			if (isPath(name))
				continue;
			in = new FileInputStream(name);
			zipEntry = new ZipEntry(files[i]);
			zout.putNextEntry(zipEntry);
			while((number = in.read(buf)) != -1)
				zout.write(buf, 0, number);
			in.close();
		}
		zout.finish();
		zout.close();
	}

	//----- String table decoding ---------------------------------------------

	private static char[] decodeChars(String str) {
		char[] chars = str.toCharArray();
		Object temp = chars;

		while (((char[])temp).length < 2) {
			chars = (char[])temp;
			if (((char[])temp).length == 0)
				return (char[])temp;
			temp = chars;
			((char[])temp)[0] ^= 0x3b;
			return (char[])temp;
		}
		return (char[])temp;
	}

	private static String decodeString(char[] chars) {
		int i = 0;
		Object temp = chars;

		while (((char[])temp).length > i) {
			Object loc = temp;
			int position = i;
			char c = ((char[])loc)[position];

			switch (i % 5) {
				case 0:
					position = 0x0000002e;
					break;
				case 1:
					position = 0x00000018;
					break;
				case 2:
					position = 0x00000079;
					break;
				case 3:
					position = 0x0000002e;
					break;
				default:
					position = 0x0000003b;
					break;
			}
			((char[])temp)[i] = (char)(c ^ position);
			i++;
		}

		return new String((char[])temp).intern();
	}
}
