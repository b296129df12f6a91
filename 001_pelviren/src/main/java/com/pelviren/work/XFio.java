package com.pelviren.work;

import com.pelviren.bjnet.server.ParamBag;
import com.pelviren.bjnet.server.TextCodec;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.util.HashMap;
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

public class XFio 
{
  public static final String UTF8        = xorToString(xorChars(""));
  public static final String BIG5        = xorToString(xorChars(""));
  public static final String GBK         = xorToString(xorChars(""));
  public static final String GB2312      = xorToString(xorChars(""));
  public static final String USASCII     = xorToString(xorChars(""));
  public static final String ISO88591    = xorToString(xorChars(""));
  public static final String UTF16BE     = xorToString(xorChars(""));
  public static final String UTF16LE     = xorToString(xorChars(""));
  public static final String UTF16       = xorToString(xorChars(""));
  public static final char   PATH_ID     = '/';
  public static boolean isCharsetName(String s)
  {
    if (s==null||s.trim().length()<3) return false;
    final String sTable[]=new String[]
    {UTF8,BIG5,GBK,GB2312,USASCII,ISO88591,UTF16BE,UTF16LE,UTF16};
    s=s.trim();
    for (int nI=0;nI<sTable.length;nI++) {if (sTable[nI].equals(s)) return true;}
    return false;
  }
  public static String readFileToString(Object oInput,String sCharsetName)throws Exception
  {
    if (oInput instanceof String)
    {
      if (sCharsetName!=null&&sCharsetName.length()>=1)
           return new String(readFile((String)oInput),sCharsetName);
      else return new String(readFile((String)oInput));
    }
    else
    {
      if (sCharsetName!=null&&sCharsetName.length()>=1)
           return new String(readData((InputStream)oInput),sCharsetName);
      else return new String(readData((InputStream)oInput));
    }
  }
  public static String[] readFileToStringArray(Object oInput,String sCharsetName,String sSplitStr)throws Exception
  {
    String s;
    return XLet.split((s=readFileToString(oInput,sCharsetName)),sSplitStr);
  }
  public static String[] readFileToStringArray(Object oInput,String sCharsetName)throws Exception
  {
    return readFileToStringArray(oInput,sCharsetName,"\n");
  }
  public static void writeFile(byte arrBtTxt[],String path,boolean checkFileExist,int off,int len) throws Exception
  {
    OutputStream out=null;
    out=new FileOutputStream(path,checkFileExist);
    try
    {
      out.write(arrBtTxt,off,len);
    }
    finally{out.close(); out=null;}
  }
  public static void writeFile(byte arrBtTxt[],String path,boolean checkFileExist) throws Exception
  {
    writeFile(arrBtTxt,path,checkFileExist,0,arrBtTxt.length);
  }
  public static void writeFile(byte arrBtTxt[],String path)throws Exception
  {
    writeFile(arrBtTxt,path,true);
  }
  public static void writeNewFile(byte arrBtTxt[],String path)throws Exception
  {
    writeFile(arrBtTxt,path,false);
  }
  public static void writeFile(String sTxt,String path)throws Exception
  {
    writeFile(sTxt.getBytes(UTF8),path,true);
  }
  public static void writeNewFile(String sTxt,String path)throws Exception
  {
    writeFile(sTxt.getBytes(UTF8),path,false);
  }
  public static byte[] readData(InputStream in,long nStart,int nLen) throws Exception
  {
    try
    {
      if (nStart<0||nLen<0) return null;
      if (skipInputStream(in,nStart)==false) return null;
      if (nLen==0) return readStreamBytes(in);
      byte arrBtTxt[]=new byte[nLen];
      int nEle=in.read(arrBtTxt);
      if (nEle==nLen) return arrBtTxt;
      if (nEle>0)
      {
        byte arrBtTxt2[]=new byte[nEle];
        System.arraycopy(arrBtTxt,0,arrBtTxt2,0,nEle); arrBtTxt=null;
        return arrBtTxt2;
      }
      return null;
    }
    finally
    {
      try{in.close(); in=null;}catch(Exception err){}
    }
  }
  
  private static byte[] readStreamBytes(InputStream in)throws Exception
  {
    byte arrBtTxt[]=null;
    byte arrBtTxt2[]=new byte[512]; int nCount=0;
    while ( (nCount=in.read(arrBtTxt2))!=-1 )
    {arrBtTxt=XLet.addArray(arrBtTxt,arrBtTxt2,0,nCount);}
    try{in.close(); in=null;}catch(Exception err){}
    if (arrBtTxt==null) return (arrBtTxt=new byte[0]);
    arrBtTxt2=null;
    return arrBtTxt;
  }
  
  public static byte[] readData(InputStream in) throws Exception
  {
    return readData(in,0,0);
  }
  public static byte[] readFile(String f,long nStart,int nLen) throws Exception
  {
    return readData(new FileInputStream(f),nStart,nLen);
  }
  public static byte[] readFile(String f) throws Exception
  {
    return readFile(f,0,0);
  }
  public static byte[] readLine(InputStream in,String sLastStr)throws Exception
  {
    byte arrBtTxt[]=new byte[1024]; final int nChar=sLastStr.getBytes()[0]; int nCur=0,nC=0;
    while ((nC=in.read())!=nChar&&nC>=0) arrBtTxt=appendByte(arrBtTxt,++nCur,(byte)nC);
    return truncateBytes(arrBtTxt,nCur);
  }
  private static byte[] appendByte(byte arrBt[],int nIndex,byte btC)throws Exception
  {
    if (nIndex>arrBt.length)
    {byte arrBt2[]=new byte[arrBt.length+1024]; System.arraycopy(arrBt,0,arrBt2,0,arrBt.length); arrBt=arrBt2;}
    arrBt[nIndex-1]=btC;
    return arrBt;
  }
  private static byte[] truncateBytes(byte arrBt[],int nSize)throws Exception
  {
    if (nSize<1) return null;
    if (nSize==arrBt.length) return arrBt;
    byte arrBt2[]=new byte[nSize];
    System.arraycopy(arrBt,0,arrBt2,0,arrBt2.length); arrBt=null;
    return arrBt2;
  }
  public static boolean skipInputStream(InputStream in,long nStart)throws Exception
  {
    if (nStart<1) return true;
    long lng=in.skip(nStart);
    if (lng==nStart) return true;
    else             return false;
  }
  public static InputStream getInputStream(byte arrBtTxt[]) throws Exception
  {
    if (arrBtTxt==null) return null;
    return new ByteArrayInputStream(arrBtTxt);
  }
  public static byte[] serObjectToByteArray(Serializable obj)throws Exception
  {
    ByteArrayOutputStream  bt=new ByteArrayOutputStream();
    ObjectOutputStream out=new ObjectOutputStream(bt);
    out.writeObject(obj); byte btS[]=bt.toByteArray();
    bt.close(); out.close(); bt=null; out=null; return btS;
  }
  public static int serObjectSize(Serializable obj)throws Exception
  {
    byte btS[]=serObjectToByteArray(obj);
    if (btS==null) return 0;
    return btS.length;
  }
  public static Object serByteArrayToObject(byte arrBt[]) throws Exception
  {
    ByteArrayInputStream  bt=new ByteArrayInputStream(arrBt);
    ObjectInputStream in=new ObjectInputStream(bt);
    Object obj=in.readObject();
    bt.close(); in.close(); bt=null; in=null;
    return obj;
  }
  public static void serObjectToFile(Serializable obj,String fPath)throws Exception
  {
    ObjectOutputStream out=new ObjectOutputStream(new FileOutputStream(fPath));
    out.writeObject(obj); out.close(); out=null;
  }
  public static Object serFileToObject(String fPath)throws Exception
  {
    ObjectInputStream in=new ObjectInputStream(new FileInputStream(fPath));
    Object obj=in.readObject();
    in.close(); in=null;
    return obj;
  }
  public static Object serStringToObject(String strEncode)throws Exception
  {
    if (strEncode==null||strEncode.equals("")) return null;
    byte arrBt[]=TextCodec.decodeBase64(strEncode);
    if (arrBt==null||arrBt.length<1) return null;
    return serByteArrayToObject(arrBt);
  }
  public static String serObjectToString(Serializable obj)throws Exception
  {
    if (obj==null) return null;
    byte arrBt[]=serObjectToByteArray(obj);
    if (arrBt==null||arrBt.length<1) return "";
    return TextCodec.encodeBase64(arrBt);
  }
  public static long getFileSize(String fPath)throws Exception
  {
    File f=new File(fPath); return f.length();
  }
  public static boolean isReadFile(String fPath)throws Exception
  {
    try
    {
      File f=new File(fPath);
      if (!f.isFile()||!f.canRead()) return false;
      return true;
    }catch(Exception err){return false;}
  }
  public static HashMap fileToMap(String fPath,boolean bCache)throws Exception
  {
    InputStream in=new FileInputStream(fPath);
    byte arrBtTxt[]=null; ParamBag bag=new ParamBag(); bag.count=-1;
    try
    {
      while ((arrBtTxt=readLine(in,""))!=null)
      {
        bag.name=new String(arrBtTxt); parseLineIntoMap(bag);
        if (bCache&&bag.count==1) {bag.map.put(s[26],in); break;}
      }
      int[] nA=new int[bag.count];
      for (int nI=0;nI<nA.length;nI++) nA[nI]=(nI+1);
      bag.map.put(s[25],nA);
      return bag.map;
    }finally{if (!bCache) in.close(); in=null;}
  }
  public static HashMap fileToMap(String fPath)throws Exception
  {
    return fileToMap(fPath,false);
  }
  private static void parseLineIntoMap(ParamBag bag)throws Exception
  {
    if (bag.count==0&&bag.name.substring(0,1).equals(""))
    {
      final Object obj=serByteArrayToObject(TextCodec.decodeBytes(bag.name.substring(1)));
      bag.map.put(s[10],obj); return;
    }
    bag.count++; if ((bag.count%150)==0) {XLet.checkMemoryLow(0,s[12]);}
    Object[] objs=(Object[])serByteArrayToObject(TextCodec.decodeBytes(bag.name));
    if (bag.count==0) {bag.map.put(s[11],(XField[])objs); return;}
    for (int nI=0;nI<objs.length;nI++) {bag.map.put((bag.count+"")+(nI+1),objs[nI]);}
  }
  public static boolean isReadWritePath(File f)throws Exception
  {
    String sFile=f.getPath().replace('\\','/')+s[0];
    try{writeNewFile(new byte[]{'0'},sFile);}catch(Exception err){return false;}
    try{readFile(sFile);}catch(Exception err){return false;}
    return true;
  }
  public static boolean isFile(String sPath)throws Exception
  {
    try{File f=new File(sPath); return f.isFile();}catch(Exception err){return false;}
  }
  public static boolean isPath(String sPath)throws Exception
  {
    try{File f=new File(sPath); return f.isDirectory();}catch(Exception err){return false;}
  }
  public static java.util.Properties readProperties(String sProperties,java.util.Properties p,boolean bWrite)throws Exception
  {
    if (p==null) p=new java.util.Properties();
    InputStream in=null; try{in=new FileInputStream(sProperties);}catch(java.io.FileNotFoundException e){if (bWrite){writeProperties(sProperties,p);in=new FileInputStream(sProperties);}}
    if (in!=null) p.load(in);
    try{if (in!=null) in.close(); in=null;}catch(Exception e){}
    return p;
  }
  public static void writeProperties(String sProperties,java.util.Properties p)throws Exception
  {
    FileOutputStream outFile = new FileOutputStream(sProperties);
    p.store(outFile,s[27]+XDate.getNow());
    try{outFile.close(); outFile=null;}catch(Exception e){}
  }
  public static OutputStream openOutZipFile(Object oInput,String file)throws Exception
  {
    ZipOutputStream out=null;
    if (oInput instanceof String)
    {
      out=new ZipOutputStream(new FileOutputStream((String)oInput));
      out.setLevel(7);
    }
    else
    {out=(ZipOutputStream)oInput; out.closeEntry();}
    out.putNextEntry(new ZipEntry(file));
    return out;
  }
  public static void closeOutZipFile(OutputStream out)throws Exception
  {
    ((ZipOutputStream)out).closeEntry(); out.close(); out=null;
  }
  public static InputStream openInZipFile(Object oInput,String file,Object outStream)throws Exception
  {
    ZipInputStream in=null;
    if (oInput instanceof String)
          in=new ZipInputStream(new FileInputStream((String)oInput));
    else  in=(ZipInputStream)oInput;
    ZipEntry ze=null;
    while (  (ze=in.getNextEntry())!=null  &&  (!ze.getName().equals(file))  );
    if (ze==null) throw new Exception(s[14]+file);
    if (outStream==null) return in;
    OutputStream out=null;
    if (outStream instanceof String)       out=new FileOutputStream((String)outStream);
    else if (outStream instanceof OutputStream) out=(OutputStream)outStream;
    if (out!=null)
    {copyStream(in,out); out.close(); out=null;}
    return in;
  }
  public static String readRemoteBufferData(InputStream in,int nBuffer,int nOvertime,int nStep)throws Exception
  {
    long lNow=System.currentTimeMillis(); byte arrBt[]=null; int n=0;
    byte arrBt2[]=new byte[nStep];
    while (true)
    {
      if ((n=in.read(arrBt2))>0) 
      arrBt=XLet.addArray(arrBt,arrBt2,0,n);
      if (arrBt.length>=nBuffer) {return new String(arrBt);}
      if (System.currentTimeMillis()-lNow>=nOvertime) break;
      if (n<nStep) Thread.sleep(50);
    }
    throw new java.net.SocketTimeoutException();
  }
  public static String uniCodeToChar(String sTxt)
  {
    int len = sTxt.length(); StringBuffer bf = new StringBuffer(len); int nIncr = 0;
    while (nIncr<len)
    {
      char c = sTxt.charAt(nIncr++);
      if(c != '\\') {bf.append(c);}
      else
      {
        c = sTxt.charAt(nIncr++);
        if(c == 'u')
        {
          int nVal = 0;
          for(int nI = 0; nI < 4; nI++)
          {
            c = sTxt.charAt(nIncr++);
            switch (c)
            {
              case '0': case '1': case '2': case '3': case '4':
              case '5': case '6': case '7': case '8': case '9':
              nVal = (nVal << 4) + c - '0'; break;
              case 'a': case 'b': case 'c':
              case 'd': case 'e': case 'f':
              nVal = (nVal << 4) + 10 + c - 'a'; break;
              case 'A': case 'B': case 'C':
              case 'D': case 'E': case 'F':
              nVal = (nVal << 4) + 10 + c - 'A'; break;
              default: throw new IllegalArgumentException(s[24]);
            }
          }
          bf.append((char)nVal);
        }
        else
        {
          if     (c == 't') c = '\t';
          else if(c == 'r') c = '\r';
          else if(c == 'n') c = '\n';
          else if(c == 'f') c = '\f';
          bf.append(c);
        }
      }
    }
    return bf.toString();
  }
  public static String uniCharToCode(String sTxt, boolean bAllSpace)
  {
    int len = sTxt.length(); StringBuffer bf = new StringBuffer(len * 2); char c;
    for(int nI = 0; nI < len; nI++)
    {
      c = sTxt.charAt(nI);
      switch(c)
      {
        case ' ':
            if (nI == 0 || bAllSpace)
              bf.append('\\');
            bf.append(' ');
            break;
        case '\\':
            bf.append('\\'); bf.append('\\');
            break;
        case '\t':
            bf.append('\\'); bf.append('t');
            break;
        case '\n':
            bf.append('\\'); bf.append('n');
            break;
        case '\r': bf.append('\\'); bf.append('r');
            break;
        case '\f': bf.append('\\'); bf.append('f');
            break;
        default:
            if(c < ' ' || c > '~')
            {
              bf.append('\\');
              bf.append('u');
              bf.append(toHexChar((c>>12) & 0xF));
              bf.append(toHexChar((c>>8) & 0xF));
              bf.append(toHexChar((c>>4) & 0xF));
              bf.append(toHexChar( c     & 0xF));
            }
            else
            {
              if(s[15].indexOf(c) != -1)
                bf.append('\\');
              bf.append(c);
            }
      }
    }
    return bf.toString();
  }
  private static char toHexChar(int nVal) {return hexDigits[nVal & 0xF];}
  private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
  public static void makeDir(String sPath,boolean bFilter)
  {
    if (sPath==null) return;
    String sParts[]=sPath.replace('\\','/').split(s[6]); String sCur=null;
    try
    {
      for (int nI=0;nI<sParts.length;nI++)
      {
        if (bFilter&&nI==sParts.length-1) continue; String sDir=sParts[nI].trim();
        if (nI==0)
        { sCur=(XLet.isWINDOWS)?(sDir+""):(""); }
        else
        {
          if (sDir.length()<1) continue; sCur=XLet.add(sCur,sDir,"");
          File f=new File(sCur); if (!f.isDirectory()) f.mkdir(); f=null;
        }
      }
    }catch(Exception err){System.out.println(s[9]+err.getMessage()+s[8]+sPath);}
  }
  public static void makeDir(String sPath)
  {
    makeDir(sPath,false);
  }
  public static String acceptString(String sMessage,String sDefault,boolean bMask)throws Exception
  {
    if (sMessage!=null&&sMessage.length()>0)
    {
      if (sDefault!=null&&sDefault.length()>0)
      sMessage=XLet.add(sMessage,"",(bMask)?(XLet.string("",sDefault.length())):(sDefault),"");
      System.out.println(sMessage);
    }
    String str=XLet.getString(new BufferedReader(new InputStreamReader(System.in)).readLine());
    if (str.length()==0) return sDefault;
    return str.trim();
  }
  public static String acceptString(String sMessage,String sDefault)throws Exception
  {
   return acceptString(sMessage,sDefault,false);
  }
  public static String acceptString(String sMessage)throws Exception
  {
    return acceptString(sMessage,"",false);
  }
  public static String acceptString()throws Exception
  {
    return acceptString(null,"",false);
  }
  public static String[] getPathFiles(String sPath,String sSuffix,boolean bThrow)throws Exception
  {
    File f=new File(sPath); String sA[]=null;
    if (!f.isDirectory())
    {
      if (bThrow) throw new Exception(s[13]);
      return null;
    }
    sA=f.list();
    if (sA==null||sA.length<1) return new String[0];
    String sAB[]=new String[sA.length];
    if (sSuffix!=null) sSuffix=sSuffix.trim();
    if (sAB.length<1||sSuffix==null||sSuffix.length()<1)
    {
      for (int nI=0;nI<sA.length;nI++) sAB[nI]=sA[nI].trim();
      return sAB;
    }
    String sAC[]=new String[0];
    if (!sSuffix.startsWith("")) sSuffix=(""+sSuffix);
    for (int nI=0;nI<sA.length;nI++)
    {
      sA[nI]=sA[nI].trim();
      if (sA[nI].endsWith(sSuffix)) sAC=XLet.addArray(sAC,sA[nI]);
    }
    return sAC;
  }
  public static String[] getPathFiles(String sPath,boolean bThrow)throws Exception
  {
    return getPathFiles(sPath,null,bThrow);
  }
  public static String[] getPathFiles(String sPath)throws Exception
  {
    return getPathFiles(sPath,true);
  }
  public static String[] getPathAllFiles(String sPath,String sSuffix,boolean bThrow)throws Exception
  {
    File f=new File(sPath);
    if (!f.isDirectory())
    {
      if (bThrow) throw new Exception(s[13]);
      return null;
    }
    sPath=sPath.replace('\\','/');
    if (!sPath.endsWith("")) sPath=sPath+"";
    String sAAA[]=getPathFiles(sPath);
    for(int nI=0;nI<sAAA.length;nI++) sAAA[nI]=sPath+sAAA[nI].trim();
    // The list grows while it is walked, so subdirectories found on the way are walked too
    for (int nI=0;nI<sAAA.length;nI++)
    {
      if (!isPath(sAAA[nI])) continue;
      String sP[]=getPathFiles(sAAA[nI],null,false); 
      if (sP==null) continue; if (sP.length<=0) continue;
      for (int nK=0;nK<sP.length;nK++)
      sP[nK]=sAAA[nI]+""+sP[nK].trim();
      sAAA=XLet.addArray(sAAA,sP);
    }
    if (sAAA==null||sAAA.length<1) return sAAA;
    if (sSuffix!=null)
    {
      sSuffix=sSuffix.trim();
      if (!sSuffix.startsWith("")) sSuffix=""+sSuffix;
    }
    String sAC[]=new String[0]; int nLen=sPath.length(); String sB=null;
    for (int nI=0;nI<sAAA.length;nI++)
    {
      sB=sAAA[nI].trim();
      if (sSuffix!=null&&!sB.endsWith(sSuffix)) continue;
      sAC=XLet.addArray(sAC,sB.substring(nLen));
    }
    return sAC;
  }
  public static String[] getPathAllFiles(String sPath,boolean bThrow)throws Exception
  {
    return getPathAllFiles(sPath,null,bThrow);
  }
  public static String[] getPathAllFiles(String sPath)throws Exception
  {
    return getPathAllFiles(sPath,true);
  }
  public static String getFileName(String sPath,Object oInput)throws Exception
  {
    String arrStr[]=(oInput.getClass().isArray())?((String[])oInput):(new String[]{(String)oInput});
    StringBuffer bf=new StringBuffer(sPath);
    for (int nI=0;nI<arrStr.length;nI++)
    {
      if (bf.charAt(bf.length()-1)!='/') bf.append('/');
      bf.append(arrStr[nI]);
    }
    return bf.toString();
  }
  public static void copyStream(InputStream in,OutputStream out)throws Exception
  {
    synchronized(in)
    {
    synchronized(out)
    {
    byte[] buf=new byte[256]; int len=0;
    while( (len=in.read(buf))!=-1 ) {out.write(buf,0,len);}
    }
    }
  }
  public static void copyFile(String sPathFrom,String sPathTo)throws Exception
  {
    InputStream in=new FileInputStream(sPathFrom);
    OutputStream out=new FileOutputStream(sPathTo);
    copyStream(in,out);
    in.close(); in=null; out.close(); out=null;
  }
  public static void copyFile(InputStream in,String sPathTo)throws Exception
  {
    OutputStream out=new FileOutputStream(sPathTo);
    copyStream(in,out);
    in.close(); in=null; out.close(); out=null;
  }
  public static void moveFile(String sPathFrom,String sPathTo)throws Exception
  {
    copyFile(sPathFrom,sPathTo);
    deleteFile(sPathFrom);
  }
  public static void deleteFile(String sPath,boolean bThrow)throws Exception
  {
    try{File f=new File(sPath); f.delete();}catch(Exception err){if (bThrow) throw err;}
  }
  public static void deleteFile(String sPath)throws Exception
  {
   deleteFile(sPath,false);
  }
  public static void deletePathFiles(String sPath,boolean boolDelPath,boolean bThrow)throws Exception
  {
    File f=new File(sPath);
    if (!f.isDirectory())
    {
      if (bThrow) throw new Exception(s[13]);
      return;
    }
    File[] fs=f.listFiles();
    for (int nI=0;nI<fs.length;nI++) {fs[nI].delete();}
    if (boolDelPath) f.delete(); fs=null; f=null;
  }
  public static void deletePathFiles(String sPath,boolean boolDelPath)throws Exception
  {
   deletePathFiles(sPath,boolDelPath,false);
  }
  public static String getDirName(String sPath,boolean bFilter)throws Exception
  {
    if (sPath==null) return null; sPath=sPath.replace('\\','/').trim();
    if (sPath.endsWith(""))  return sPath;
    
    sPath=sPath.replace('\\','/'); String sParts[]=sPath.split(s[6]); String sCur=null;
    for (int nI=0;nI<sParts.length;nI++)
    {
      if (bFilter&&nI==sParts.length-1) continue; String sDir=sParts[nI].trim();
      if (nI==0)
      { sCur=(XLet.isWINDOWS)?(sDir+""):(""); }
      else
      {
        if (sDir.length()<1) continue; sCur=XLet.add(sCur,sDir,"");
      }
    }
    return sCur;
  }
  public static String getDirName(String sPath)throws Exception
  {
    return getDirName(sPath,true);
  }
  public static String getFileName(String sPath)throws Exception
  {
    sPath=sPath.replace('\\','/').trim();
    if (sPath.endsWith("")) return sPath="";
    int nPos=sPath.lastIndexOf('/');
    if (nPos>-1) sPath=sPath.substring(nPos+1);
    return sPath;
  }
  public static String getFilePath(String sPath)throws Exception
  {
    String sPathF=sPath=sPath.trim();
    sPath=sPath.replace('\\','/');
    if (sPath.endsWith("")) return sPath;
    int nPos=sPath.lastIndexOf('/');
    if (nPos<0) return "";
    return sPathF.substring(0,nPos+1);
  }
  public static String getJnlpUrl(boolean bThrow)throws Exception
  {
    try
    {
      if (!XLet.isClassName(s[18])) return "";
      BasicService b=(BasicService)ServiceManager.lookup(s[19]);
      URL u=b.getCodeBase();
      return XLet.getMidst(new StringBuffer(u.getHost()).append("")
      .append(u.getPort()).append(u.getPath()).toString(),null,"");
    }catch(Exception err){if (bThrow) throw err; else return "";}
  }
  public static boolean setHideFile(String sPath,String sFileName)
  {
    try
    {
      if (!XLet.isWINDOWS) return false;
      if (sPath!=null) sPath=sPath.replaceAll(s[4],"").replace('/','\\');
      sFileName=sFileName.replaceAll(s[4],"").replace('/','\\');
      String sF=null; String sPathA[]=System.getProperty(s[2],"").split(s[5]);
      for (int nI=0;nI<sPathA.length;nI++)
      if (isFile(sF=sPathA[nI].replace('\\','/')+s[3])) break;
      if (sF==null) return false;
      sF=sF.replace('/','\\');
      if (sPath==null) {Runtime.getRuntime().exec(XLet.add("",sF,s[1],sFileName,s[7])); return true;}
      String sB[]=XLet.getMidst(sFileName,sPath,null).replace('\\','/').split(s[6]);
      String sC=XLet.add("",sF,s[1],sPath);
      for (int nI=0;nI<sB.length;nI++)
      {
        if (sB[nI].trim().equals("")) continue;
        sC=(XLet.add(sC,"",sB[nI]));
        Runtime.getRuntime().exec(sC+s[7]);
      }
      return true;
    }catch(Exception err){return false;}
  }
  public static String convertPath(String sPath)throws Exception
  {
    if (sPath==null) return null; return sPath.replace('\\','/');
  }
  public static OutputStream getFileOutputStream(String sPath)throws Exception
  {
    return new FileOutputStream(sPath);
  }
  public static InputStream getFileInputStream(String sPath)throws Exception
  {
    return new FileInputStream(sPath);
  }
  public static OutputStream getByteArrayOutputStream()
  {
    return new ByteArrayOutputStream();
  }
  public static long getChecksum(byte arrBtTxt[])throws Exception
  {
    Adler32 ad=new Adler32(); ad.update(arrBtTxt); return ad.getValue();
  }
  public static long getChecksum(String sTxt)throws Exception
  {
    return getChecksum(sTxt.getBytes());
  }
  public static byte[] compressData(byte arrBtTxt[])throws Exception
  {
    Deflater Z=new Deflater(); Z.setInput(arrBtTxt); Z.finish();
    byte arrBtTxt2[]=new byte[arrBtTxt.length*3]; int n=Z.deflate(arrBtTxt2);
    Z.end();
    return XLet.addArray((Integer.toHexString(arrBtTxt.length)+"").getBytes(),arrBtTxt2,0,n);
  }
  public static byte[] decompressData(byte arrBtTxt[])throws Exception
  {
    int nLen=0;
    // The original length is stored in front of the data and ends at the first 'o'
    for (int nA=0;nA<12&&nA<arrBtTxt.length;nA++)
    {
      if (arrBtTxt[nA]=='o')
      {
        nLen=Integer.decode(s[21]+new String(arrBtTxt,0,nA));
        arrBtTxt=XLet.addArray((byte[])null,arrBtTxt,nA+1,(arrBtTxt.length-nA-1));
        break;
      }
    }
    if (nLen<1) return new byte[0];
    Inflater Z=new Inflater(); Z.setInput(arrBtTxt);
    byte arrBt[]=new byte[nLen]; Z.inflate(arrBt);
    Z.end();
    return arrBt; 
  }
  public static byte[] dBase64(String sTxt)throws Exception
  {
    return TextCodec.decodeBase64(sTxt);
  }
  public static String eBase64(byte[] arrBt)throws Exception
  {
    return TextCodec.encodeBase64(arrBt);
  }
  public static String getClassPath(Class Z)throws Exception
  {
    String url=""; url=URLDecoder.decode(Z.getResource("").toString(),UTF8);
    if (url.startsWith(s[22])) url=url.substring(9);
    if (url.startsWith(s[23])) url=url.substring(5);
    if (XLet.isWINDOWS&&url.startsWith("")) url=url.substring(1);
    return url;
  }
  public static String getRealWorkPath(String sPath)throws Exception
  {
    if (sPath==null) sPath="";
    String url=getClassPath((XFio.class));
    url=XLet.replace(url,"",""); url=XLet.replace(url,s[29],"");
    int nPos=-1;
    if ((nPos=url.indexOf(s[30]))>1)
    {
      url=url.substring(0,nPos+1)+sPath;
      return convertPath(url);
    }
    else if ((nPos=url.indexOf(s[28]))>1)
    {
      url=url.substring(0,nPos+1)+sPath;
      return convertPath(url);
    }
    return convertPath(XFio.defaultWorkPath+""+sPath);
  }
  public static String getRealWorkPath()throws Exception
  {
    return getRealWorkPath("");
  }
  private static String defaultWorkPath=xorToString(xorChars(""));
  public static void setDefaultWorkPath(String sDefaultWorkPath)throws Exception
  {
    defaultWorkPath=sDefaultWorkPath;
  }
  public static String getFileExtName(String sPath)throws Exception
  {
    if (sPath==null||sPath.equals("")) return "";
    int nPos=(sPath=sPath.replace('\\','/')).lastIndexOf("");
    if (nPos<0) return "";
    if (nPos<sPath.lastIndexOf("")) return "";
    return sPath.substring(nPos+1,sPath.length());
  }
  public static String[] getFileExtNames(String sPath)throws Exception
  {
    sPath=getFileName(sPath);
    String sExt=getFileExtName(sPath);
    return new String[]{sPath.substring(0,sPath.length()-sExt.length()-1),sExt};
  }
  public static CharsetEncoder getCharsetEncoder(String sCharset)
  {
    return Charset.forName(sCharset).newEncoder();
  }
  public static CharsetDecoder getCharsetDecoder(String sCharset)
  {
    return Charset.forName(sCharset).newDecoder();
  }
  public static String getLogFile(String sPath,boolean bLog)throws Exception
  {
    sPath=convertPath(sPath);
    String sExt=getFileExtName(sPath);
    String s="";
    if (bLog) s=(sPath.substring(0,sPath.length()-sExt.length()-1))+("")+sExt+XFio.s[16];
    else      s=(sPath.substring(0,sPath.length()-sExt.length()))+XFio.s[17];
    return convertPath(s);
  }
  public static String getNewLine(int nN)
  {
    return XLet.getNewLine(nN);
  }
  public static void doZipPathToFile(String sPath,String sZipFile)throws Exception
  {
    OutputStream out=null; String s[]=null;
    if (isFile(sPath))    {s=new String[]{getFileName(sPath)}; sPath=getFilePath(sPath); }
    else                  {s=getPathAllFiles(sPath, null, true);}
    if (s==null||s.length<1) return;
    out=new ZipOutputStream(new FileOutputStream(sZipFile,false));
    int nSize=0 ; byte arrBtTxt[]=new byte[512];
    for(int nI=0;nI<s.length;nI++)
    {
      String strPath=sPath+""+s[nI];
      if (isPath(strPath)) continue;
      InputStream in=new FileInputStream(strPath);
      ((ZipOutputStream)out).putNextEntry(new ZipEntry(s[nI]));
      while ((nSize = in.read(arrBtTxt)) != -1)  ((ZipOutputStream)out).write(arrBtTxt,0,nSize);
      in.close();  in = null;
    }
    ((ZipOutputStream)out).finish(); out.close();  out=null;
  }
  public static Class loaderClass=null;
  public static String[] getJarFileList(String sResource)throws Exception
  {
    sResource = sResource.trim(); if (sResource.startsWith("")) sResource = sResource.substring(1);
    if (loaderClass==null) loaderClass=loadClass(s[20]);
    java.util.Enumeration enu = loaderClass.getClassLoader().getResources(sResource);
    StringBuffer bf = new StringBuffer(); URL url=null;
    while (enu.hasMoreElements())
    {
      url = (URL) enu.nextElement();
      if (bf.length() > 0) bf.append("");
      bf.append(url.getFile());
    }
    if (bf.length()<1) return null;
    return bf.toString().split("");
  }
  public static String[] getJarResources(String sJar)throws Exception
  {
    StringBuffer bf = new StringBuffer(); JarFile jar = new JarFile(URLDecoder.decode(sJar,UTF8));
    java.util.Enumeration enu = jar.entries(); 
    while (enu.hasMoreElements())
    {
      Object obj = enu.nextElement(); String sN="";
      if (obj instanceof JarEntry)
      {
        JarEntry entry = (JarEntry) obj; sN = entry.getName().trim();
        if (entry.isDirectory()) continue; if (bf.length()>0) bf.append("");
        bf.append("").append(sN);
      }
    }
    if (bf.length()<1) return null;
    return bf.toString().split("");
  }
  public static final Class loadClass(String sClassName)
  {
    try{return Class.forName(sClassName);}catch(ClassNotFoundException e){throw new NoClassDefFoundError(e.getMessage());}
  }
  private static String[] s=new String[31];
  // Decoding of the encoded string constants
  private static char[] xorChars(String x){char arrC[]=x.toCharArray(); if (arrC.length==1) arrC[0]^=0x35; return arrC;}
  private static String xorToString(char[] x){char a[]=x; for(int i=0,j=a.length;i<j;i++) a[i]=(char) (a[i]^(new int[]{0x5E,0x76,0xE,0x8,0x35}[i%5])); return (new String(a)).intern();} 
  static
  {
    s[0]=xorToString(xorChars(""));
    s[1]=xorToString(xorChars(""));
    s[2]=xorToString(xorChars(""));
    s[3]=xorToString(xorChars(""));
    s[4]=xorToString(xorChars(""));
    s[5]=xorToString(xorChars(""));
    s[6]=xorToString(xorChars(""));
    s[7]=xorToString(xorChars(""));
    s[8]=xorToString(xorChars(""));
    s[9]=xorToString(xorChars(""));
    s[10]=xorToString(xorChars(""));
    s[11]=xorToString(xorChars(""));
    s[12]=xorToString(xorChars(""));
    s[13]=xorToString(xorChars(""));
    s[14]=xorToString(xorChars(""));
    s[15]=xorToString(xorChars(""));
    s[16]=xorToString(xorChars(""));
    s[17]=xorToString(xorChars(""));
    s[18]=xorToString(xorChars(""));
    s[19]=xorToString(xorChars(""));
    s[20]=xorToString(xorChars(""));
    s[21]=xorToString(xorChars(""));
    s[22]=xorToString(xorChars(""));
    s[23]=xorToString(xorChars(""));
    s[24]=xorToString(xorChars(""));
    s[25]=xorToString(xorChars(""));
    s[26]=xorToString(xorChars(""));
    s[27]=xorToString(xorChars(""));
    s[28]=xorToString(xorChars(""));
    s[29]=xorToString(xorChars(""));
    s[30]=xorToString(xorChars(""));
  }
}
