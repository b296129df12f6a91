package com.pelviren.work;

import com.pelviren.bjnet.server.CharWeightPair;
import com.pelviren.client.edit.XEText;
import com.pelviren.server.service.XServiceEditBase;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Random;

public class XNum {

  private static final String[] strings = new String[67];

  static {
    strings[0] = decodeString(xorChars(""));
    strings[1] = decodeString(xorChars(""));
    strings[2] = decodeString(xorChars(""));
    strings[3] = decodeString(xorChars(""));
    strings[4] = decodeString(xorChars(""));
    strings[5] = decodeString(xorChars(""));
    strings[6] = decodeString(xorChars(""));
    strings[7] = decodeString(xorChars(""));
    strings[8] = decodeString(xorChars(""));
    strings[9] = decodeString(xorChars(""));
    strings[10] = decodeString(xorChars(""));
    strings[11] = decodeString(xorChars(""));
    strings[12] = decodeString(xorChars(""));
    strings[13] = decodeString(xorChars(""));
    strings[14] = decodeString(xorChars(""));
    strings[15] = decodeString(xorChars(""));
    strings[16] = decodeString(xorChars(""));
    strings[17] = decodeString(xorChars(""));
    strings[18] = decodeString(xorChars(""));
    strings[19] = decodeString(xorChars(""));
    strings[20] = decodeString(xorChars(""));
    strings[21] = decodeString(xorChars(""));
    strings[22] = decodeString(xorChars(""));
    strings[23] = decodeString(xorChars(""));
    strings[24] = decodeString(xorChars(""));
    strings[25] = decodeString(xorChars(""));
    strings[26] = decodeString(xorChars(""));
    strings[27] = decodeString(xorChars(""));
    strings[28] = decodeString(xorChars(""));
    strings[29] = decodeString(xorChars(""));
    strings[30] = decodeString(xorChars(""));
    strings[31] = decodeString(xorChars(""));
    strings[32] = decodeString(xorChars(""));
    strings[33] = decodeString(xorChars(""));
    strings[34] = decodeString(xorChars(""));
    strings[35] = decodeString(xorChars(""));
    strings[36] = decodeString(xorChars(""));
    strings[37] = decodeString(xorChars(""));
    strings[38] = decodeString(xorChars(""));
    strings[39] = decodeString(xorChars(""));
    strings[40] = decodeString(xorChars(""));
    strings[41] = decodeString(xorChars(""));
    strings[42] = decodeString(xorChars(""));
    strings[43] = decodeString(xorChars(""));
    strings[44] = decodeString(xorChars(""));
    strings[45] = decodeString(xorChars(""));
    strings[46] = decodeString(xorChars(""));
    strings[47] = decodeString(xorChars(""));
    strings[48] = decodeString(xorChars(""));
    strings[49] = decodeString(xorChars(""));
    strings[50] = decodeString(xorChars(""));
    strings[51] = decodeString(xorChars(""));
    strings[52] = decodeString(xorChars(""));
    strings[53] = decodeString(xorChars(""));
    strings[54] = decodeString(xorChars(""));
    strings[55] = decodeString(xorChars(""));
    strings[56] = decodeString(xorChars(""));
    strings[57] = decodeString(xorChars(""));
    strings[58] = decodeString(xorChars(""));
    strings[59] = decodeString(xorChars(""));
    strings[60] = decodeString(xorChars(""));
    strings[61] = decodeString(xorChars(""));
    strings[62] = decodeString(xorChars(""));
    strings[63] = decodeString(xorChars(""));
    strings[64] = decodeString(xorChars(""));
    strings[65] = decodeString(xorChars(""));
    strings[66] = decodeString(xorChars(""));
  }

  private int qtyDecimal = 0;
  private String qtyFormat = strings[13];
  private int stkDecimal = 0;
  private String stkFormat = strings[13];
  private int priDecimal = 2;
  private String priFormat = strings[64];
  private int subDecimal = 2;
  private String subFormat = strings[64];
  private int mnyDecimal = 0;
  private String mnyFormat = strings[64];
  private int accDecimal = 0;
  private String accFormat = strings[64];
  private String accSuffix = "";
  private String accNegSuffix = strings[63];

  private boolean server = false;

  public static final String FORMAT_NUM = decodeString(xorChars(""));

  public static final String FORMAT = decodeString(xorChars(""));
  public static final NumberFormat FORMATX = new DecimalFormat(FORMAT);

  public static final int BQTY = 24;
  public static final int BSTK = 25;
  public static final int BPRI = 26;
  public static final int BSUB = 27;
  public static final int BMNY = 28;

  private byte decimalStyle = DECIMAL_FLOAT;

  public static final byte DECIMAL_FIX = 1;
  public static final byte DECIMAL_FLOAT = 2;

  public XNum() throws Exception {
    this("");
    loadAccessoryFormats();
  }

  public XNum(String formata) throws Exception {
    setDisplayDecimalType(decimalStyle);
    setFormatStyle(formata);
    loadAccessoryFormats();
  }

  private void loadAccessoryFormats() {
    try {
      accSuffix = XLang.cls(strings[32]).split(strings[21])[1];
      accNegSuffix = XLang.cls(strings[32]).split(strings[21])[2];
    } catch (Exception e) {
      ;
    }
  }

  public boolean isServer() {
    return server;
  }

  public void setServer(boolean server) {
    this.server = server;
  }

  public void setDisplayDecimalType(int type) {
    qtyFormat = limitDecimals(type, qtyFormat);
    stkFormat = limitDecimals(type, stkFormat);
    priFormat = limitDecimals(type, priFormat);
    subFormat = limitDecimals(type, subFormat);
    mnyFormat = limitDecimals(type, mnyFormat);
    accFormat = limitDecimals(type, accFormat);
    decimalStyle = (byte) type;
  }

  private String limitDecimals(int type, String format) {
    //regularize to specific length, for formatting.
    if (format == null) {
      return "";
    }
    int pos = format.indexOf('.');
    if (pos < 0) {
      return format; //no decimals declared.
    }

    int len = format.length() - pos - 1;
    if (len < 1) {
      return format;
    }
    return format.substring(0, pos +1) + XLet.string(
        ((type == DECIMAL_FIX) ? "" : ""), len);
  }

  public int getDecimalStyle() {
    return decimalStyle;
  }

  public String formatQty(double qty) throws Exception {
    return format(qty, qtyDecimal, qtyFormat, server);
  }

  public String formatQty(double qty, String ifZero) throws Exception {
    if (qty == 0 && ifZero != null) {
      return ifZero;
    }
    return formatQty(qty);
  }

  public String formatQty(double qty, String prefix, String postfix) throws Exception {
    String fmt = new StringBuffer(prefix).append(qtyFormat).append("")
        .append(postfix).append(qtyFormat).toString();
    return format(qty, qtyDecimal, fmt, server);
  }

  public String formatQty(Object qty) throws Exception {
    return formatQty(objectToDouble(qty));
  }

  public String formatQty(Object qty, String ifZero) throws Exception {
    return formatQty(objectToDouble(qty), ifZero);
  }

  public String formatQty(Object qty, String prefix, String postfix)
      throws Exception {
    return formatQty(objectToDouble(qty), prefix, postfix);
  }

  public double convertQty(double qty) throws Exception {
    qty = convertValidDouble(qty);
    return Double.parseDouble(format(qty, qtyDecimal, strings[6]));
  }

  public double convertQty(String qty) throws Exception {
    return Double.parseDouble(format(qty, qtyDecimal, strings[6]));
  }

  public String formatStk(double stk) throws Exception {
    return format(stk, stkDecimal, stkFormat, server);
  }

  public String formatStk(double stk, String ifZero) throws Exception {
    if (stk == 0 && ifZero != null) {
      return ifZero;
    }
    return formatStk(stk);
  }

  public String formatStk(double stk, String prefix, String postfix) throws Exception {
    String fmt = new StringBuffer(prefix).append(stkFormat).append("")
        .append(postfix).append(stkFormat).toString();
    return format(stk, stkDecimal, fmt, server);
  }

  public String formatStk(Object stk) throws Exception {
    return formatStk(objectToDouble(stk));
  }

  public String formatStk(Object stk, String ifZero) throws Exception {
    return formatStk(objectToDouble(stk), ifZero);
  }

  public String formatStk(Object stk, String prefix, String postfix)
      throws Exception {
    return formatStk(objectToDouble(stk), prefix, postfix);
  }

  public double convertStk(double stk) throws Exception {
    stk = convertValidDouble(stk);
    return Double.parseDouble(format(stk, stkDecimal, strings[6]));
  }

  public double convertStk(String stk) throws Exception {
    return Double.parseDouble(format(stk, stkDecimal, strings[6]));
  }

  public String formatPri(double pri) throws Exception {
    return format(pri, priDecimal, priFormat, server);
  }

  public String formatPri(double pri, String ifZero) throws Exception {
    if (pri == 0 && ifZero != null) {
      return ifZero;
    }
    return formatPri(pri);
  }

  public String formatPri(double pri, String prefix, String postfix) throws Exception {
    String fmt = new StringBuffer(prefix).append(priFormat).append("")
        .append(postfix).append(priFormat).toString();
    return format(pri, priDecimal, fmt, server);
  }

  public String formatPri(Object pri) throws Exception {
    return formatPri(objectToDouble(pri));
  }

  public String formatPri(Object pri, String ifZero) throws Exception {
    return formatPri(objectToDouble(pri), ifZero);
  }

  public String formatPri(Object pri, String prefix, String postfix) throws Exception {
    return formatPri(objectToDouble(pri), prefix, postfix);
  }

  public double convertPri(double pri) throws Exception {
    pri = convertValidDouble(pri);
    return Double.parseDouble(format(pri, priDecimal, strings[6]));
  }

  public double convertPri(String pri) throws Exception {
    return Double.parseDouble(format(pri, priDecimal, strings[6]));
  }

  public String formatSub(double sub) throws Exception {
    return format(sub, subDecimal, subFormat, server);
  }

  public String formatSub(double sub, String ifZero) throws Exception {
    if (sub == 0 && ifZero != null) {
      return ifZero;
    }
    return formatSub(sub);
  }

  public String formatSub(double sub, String prefix, String postfix)
      throws Exception {
    String fmt = new StringBuffer(prefix).append(subFormat).append("")
        .append(postfix).append(subFormat).toString();
    return format(sub, subDecimal, fmt, server);
  }

  public String formatSub(Object sub) throws Exception {
    return formatSub(objectToDouble(sub));
  }

  public String formatSub(Object sub, String ifZero) throws Exception {
    return formatSub(objectToDouble(sub), ifZero);
  }

  public String formatSub(Object sub, String prefix, String postfix)
      throws Exception {
    return formatSub(objectToDouble(sub), prefix, postfix);
  }

  public double convertSub(double sub) throws Exception {
    sub = convertValidDouble(sub);
    return Double.parseDouble(format(sub, subDecimal, strings[6]));
  }

  public double convertSub(String sub) throws Exception {
    return Double.parseDouble(format(sub, subDecimal, strings[6]));
  }

  public String formatMny(double mny) throws Exception {
    return format(mny, mnyDecimal, mnyFormat, server);
  }

  public String formatMny(double mny, String ifZero) throws Exception {
    if (mny == 0 && ifZero != null) {
      return ifZero;
    }
    return formatMny(mny);
  }

  public String formatMny(double mny, String prefix, String postfix) throws Exception {
    String fmt = new StringBuffer(prefix).append(mnyFormat).append("")
        .append(postfix).append(mnyFormat).toString();

    return format(mny, mnyDecimal, fmt, server);
  }

  public String formatMny(Object mny) throws Exception {
    return formatMny(objectToDouble(mny));
  }

  public String formatMny(Object mny, String ifZero) throws Exception {
    return formatMny(objectToDouble(mny), ifZero);
  }

  public String formatMny(Object mny, String prefix, String postfix)
      throws Exception {
    return formatMny(objectToDouble(mny), prefix, postfix);
  }

  public double convertMny(double mny) throws Exception {
    mny = convertValidDouble(mny);
    return Double.parseDouble(format(mny, mnyDecimal, strings[6]));
  }

  public double convertMny(String mny) throws Exception {
    return Double.parseDouble(format(mny, mnyDecimal, strings[6]));
  }

  private static double objectToDouble(Object num) throws Exception {
    if (num == null)
      return 0.0;
    if (num instanceof Number)
      return ( (Number) num).doubleValue();
    return parseDouble(num.toString());
  }

  public String formatAcc(double acc) throws Exception {
    String result = format(acc, accDecimal, accFormat, server);
    return (result.startsWith("")) ? result.substring(1) + accNegSuffix :
        result + accSuffix;
  }

  public String formatAcc(Object acc) throws Exception {
    if (acc instanceof Number) {
      double accd = (acc == null) ? 0.0 : ( (Number) acc).doubleValue();
      return formatAcc(accd);
    }
    String accs = (acc == null) ? "" : acc.toString();
    return formatAcc(parseDouble(accs));
  }

  public double convertAcc(double acc) throws Exception {
    acc = convertValidDouble(acc);
    return Double.parseDouble(format(acc, accDecimal, strings[6]));
  }

  public double convertAcc(String acc) throws Exception {
    return Double.parseDouble(format(acc, accDecimal, strings[6]));
  }

  public String format(XField field, double value) throws Exception {
    if ( (field.getFormat() == null) && ( (field.getType() == BQTY) ||
        (field.getType() == BSTK) || (field.getType() == BPRI) ||
        (field.getType() == BSUB) || (field.getType() == BMNY))) {
      return format(value, getDecimal(field.getType()),
                    getFormat(field.getType()), server);
    }
    return format(value, field.getDecimal(), field.getFormat(), server);
  }

  public String format(XField field, String value) throws Exception {
    return format(field, parseDouble(value));
  }

  public String format(XField field, Object value) throws Exception {
    if (value instanceof Number) {
      double valued = (value == null) ? 0.0 : ( (Number) value).doubleValue();
      return format(field, valued);
    }
    String values = (value == null) ? "" : value.toString();
    return format(field, parseDouble(values));
  }

  public String format(XRowSet rs, String fieldName) throws Exception {
    double value = (rs == null || rs.isEmpty()) ? 0 : rs.getDouble(fieldName);
    return format(rs.getField(fieldName), value);
  }

  public String format(XEText text, double value) throws Exception {
    if ( (text.getFormat() == null) && (text.getField() != null)) {
      return format(text.getField(), value);
    }
    return format(value, text.getDecimal(), text.getFormat(), server);
  }

  public String format(XEText text, String value) throws Exception {
    return format(text, parseDouble(value));
  }

  public String format(XEText text, Object value) throws Exception {
    return format(text, parseDouble( (value == null) ? "" : value.toString()));
  }

  public static double convertValidDouble(double v) throws Exception {
    if (Double.isInfinite(v)) {
      return (v < 0) ? 0 : Double.MAX_VALUE;
    }
    if (Double.isNaN(v)) {
      return 0;
    }
    return v;
  }

  public static XNum getSelf(boolean isServer) throws Exception {
    if (self == null) {
      self = new XNum();
    }
    self.server = isServer;
    return self;
  }

  public static XNum getSelf() throws Exception {
    return getSelf(false);
  }

  private static XNum self = null;

  public void setFormatStyle(String im, String bank) throws Exception {

    int DEBUG = XServiceEditBase.debugMode;

    int tempDecimals;
    String tempFormat;

    // quantity.
    tempDecimals = XLet.kRead(im, bank + strings[55], qtyDecimal);
    tempFormat = XLet.kRead(im, bank + strings[57], qtyFormat);

    if ( (DEBUG == 0) ? ( (tempDecimals != qtyDecimal || tempFormat != qtyFormat) &&
        isFormatError(tempDecimals, tempFormat)) : tempDecimals != 0) {
      throw new Exception(strings[53] + bank + strings[58]);
    }
    qtyDecimal = tempDecimals;
    qtyFormat = tempFormat;


    // stock.
    tempDecimals = XLet.kRead(im, bank + strings[45], stkDecimal);
    tempFormat = XLet.kRead(im, bank + strings[43], stkFormat);

    if ( (DEBUG == 0) ? ( (tempDecimals != stkDecimal || tempFormat != stkFormat) &&
        isFormatError(tempDecimals, tempFormat)) : tempDecimals != 0) {
      throw new Exception(strings[53] + bank + strings[49]);
    }
    stkDecimal = tempDecimals;
    stkFormat = tempFormat;


    // price.
    tempDecimals = XLet.kRead(im, bank + strings[51], priDecimal);
    tempFormat = XLet.kRead(im, bank + strings[50], priFormat);

    if ( (DEBUG == 0) ? ( (tempDecimals != priDecimal || tempFormat != priFormat) &&
        isFormatError(tempDecimals, tempFormat)) : tempDecimals != 0) {
      throw new Exception(strings[53] + bank + strings[56]);
    }
    priDecimal = tempDecimals;
    priFormat = tempFormat;


    // subtotal.
    tempDecimals = XLet.kRead(im, bank + strings[59], subDecimal);
    tempFormat = XLet.kRead(im, bank + strings[47], subFormat);

    if ( (DEBUG == 0) ? ( (tempDecimals != subDecimal || tempFormat != subFormat) &&
        isFormatError(tempDecimals, tempFormat)) : tempDecimals != 0) {
      throw new Exception(strings[53] + bank + strings[44]);
    }
    subDecimal = tempDecimals;
    subFormat = tempFormat;


    // money.
    tempDecimals = XLet.kRead(im, bank + strings[54], mnyDecimal);
    tempFormat = XLet.kRead(im, bank + strings[52], mnyFormat);

    boolean mnyChanged = tempDecimals != mnyDecimal || tempFormat != mnyFormat;
    if ( (DEBUG == 0) ? (mnyChanged &&
        isFormatError(tempDecimals, tempFormat)) : tempDecimals != 0) {
      throw new Exception(strings[53] + bank + strings[48]);
    }

    mnyDecimal = tempDecimals;
    mnyFormat = tempFormat;

    // account follows money when it changes.
    if (DEBUG != 0 || mnyChanged) {
      accDecimal = tempDecimals;
      accFormat = tempFormat;
    }

    // display decimal style.
    int style = XLet.kRead(im, bank + strings[46], -1);
    if (style > -1) {

      setDisplayDecimalType(style + 1);
    }

if (DEBUG != 0) {
XServiceEditBase.debugCount+=1;
}
  }

  public void setFormatStyle(String im) throws Exception {
    setFormatStyle(im, "");
  }

  public static String getFormatStyleKey(int type) throws Exception {
    switch (type) {
      case BMNY:
        return strings[5];
      case BPRI:
        return strings[0];
      case BQTY:
        return strings[3];
      case BSTK:
        return strings[4];
      case BSUB:
        return strings[2];
      default:
    }
    throw new Exception(strings[1]);
  }

  public void setFormatStyle(int style) throws Exception {
  }

  public int getDecimal(int type, boolean ERR) throws Exception {

    switch (type) {
      case BQTY:
        return qtyDecimal;
      case BSTK:
        return stkDecimal;
      case BPRI:
        return priDecimal;
      case BMNY:
        return mnyDecimal;
      case BSUB:
        return subDecimal;
      default:
    }
    if (ERR) {
      throw new Exception(strings[11] + type);
    } else {
      return 0;
    }
  }

  public int getDecimal(int type) throws Exception {
    return getDecimal(type, false);
  }

  public String getFormat(int type, boolean ERR) throws Exception {

    switch (type) {
      case BQTY:
        return qtyFormat;
      case BSTK:
        return stkFormat;
      case BPRI:
        return priFormat;
      case BMNY:
        return mnyFormat;
      case BSUB:
        return subFormat;
      default:
    }
    if (ERR) {
      throw new Exception(strings[11] + type);
    }
    return FORMAT;
  }

  public String getFormat(int type) throws Exception {
    return getFormat(type, false);
  }

  public String getFormat(int type, String prefix, String postfix) throws
      Exception {
    String aFormat = getFormat(type, false);
    return new StringBuffer(prefix).append(aFormat).append("").append(postfix).
        append(aFormat).toString();
  }

  public String getFormat(int type, int decimal, boolean primary)
      throws Exception {
    if (decimal < 0 || decimal > 4) {
      throw new Exception(strings[15]);
    }
    return new StringBuffer( (primary) ? strings[13] : strings[14]).
        append( (decimal == 0) ? "" : "").
        append( (decimal == 0) ? "" : XLet.string("", decimal)).toString();
  }

  public static int getFormatDigits(String format) throws Exception {
    int pos = format.lastIndexOf('.');
    if (pos < 0)
      return 0;
    return format.length() - pos - 1;
  }

  public int getFormatDigits(int type) throws Exception {
    return getFormatDigits(getFormat(type).trim());
  }

  public static double convertDouble(double v, int decimal) throws Exception {
    if (decimal < -10 || decimal > 10) {
      decimal = 0;
    }
    v = convertValidDouble(v);
    return Double.parseDouble(format(v, decimal, strings[6]));
  }

  public static double parseDouble(String num) throws Exception {

    if (num == null) {
      return 0;
    }
    char[] nums = num.trim().toCharArray();
    double parsed = 0;

    StringBuffer temp = new StringBuffer();
    boolean dot = false;
    for (int i = 0; i < nums.length; i++) {
      if (nums[i] >= '0' && nums[i] <= '9') {
        temp.append(nums[i]);
      } else if (nums[i] == '.') {
        if (!dot) {
          temp.append(nums[i]);
          dot = true;
        }
      } else if (nums[i] == '-' && temp.toString().equals("")) {
        temp.append("");
      }
    }
    try {
      parsed = Double.parseDouble(temp.toString());
    } catch (Exception e) {
      ;
    }
    if (isInvalid(parsed)) {
      throw new Exception(strings[12]);
    }
    return parsed;
  }

  public static long parseLong(String num) throws Exception {
    return Math.round(parseDouble(num));
  }

  public static boolean isInvalid(double num) throws Exception {
    return Double.isNaN(num);
  }

  public static boolean isNumberValue(String num) throws Exception {
    try {
      Double.parseDouble(num);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public static boolean isNumberChar(String num, int len) throws Exception {

    if (num == null) {
      return false;
    }
    char[] nums = num.toCharArray();
    if (nums.length != len) {
      return false;
    }

    for (int i = 0; i < len; i++) {
      if (nums[i] > '9' || nums[i] < '0') {
        return false;
      }
    }

    return true;
  }

  //check the format's error.
  public static boolean isFormatError(int decimal, String format) throws
      Exception {
    if (format == null || format.length() < 1) {
      return true;
    }

    int digits = XNum.getFormatDigits(format);
    if (decimal > 10 || decimal < 0 || digits < 0) {
      return true;
    }

    if (decimal > digits) {
      return true;
    }

    return false;
  }

  //with decimal and format given, return the string with format.
  public static String format(double value, int decimal,
                              String format, boolean client) throws Exception {

    if (format == null || format.length() < 1) {
      format = FORMAT;
    }
    //if section formats, apply regularly.
    else if (format.indexOf(';') > 1) {
      String formats[] = format.split(strings[21]);

      if (value == 0 && formats.length > 2) {//if zero and third format[zero] exists.
        return formats[2];
      } else {
        format = (value >= 0) ? formats[0] : formats[1];
        if (value < 0) {
          value = 0 - value;
        }
      }
    }
    if (client) {
      format = format.replaceAll(strings[20], "");
    }
    if (isFormatError(decimal, format)) {
      throw new Exception(strings[19]);
    }
    value = (Double.isNaN(value)) ? 0 : value;
    NumberFormat fm = new DecimalFormat(format);

    value = roundToDigits(value, decimal);

    fm.setMaximumFractionDigits(decimal);
    return formatWithSection(fm.format(new Double(value)), format, value);
  }

  private static String formatWithSection(String physical, String format, double value) throws Exception {
    //position matters.
    if (format.indexOf(';') > 1) {
      String formats[] = format.split(strings[21]);
      if (value == 0 && formats.length > 2) {//if zero and third format[zero] exists.
        return formats[2];
      } else {
        format = (value > 0) ? formats[0] : formats[1];
      }
    }

    int pos = format.indexOf(strings[39]);
    if (pos < 0) {
      return (value == 0) ? "" : physical;
    }

    char[] chars = format.toCharArray();
    int len = 1;
    for (int i = pos + 2; i < chars.length; i++) {
      len++;
      if (chars[i] != '0') {
        break;
      }
    }
    if (value == 0) {
      return strings[40] + XLet.string("", len);
    }

    pos = physical.indexOf("");
    if (pos < 0) {
      return new StringBuffer(physical).append("").
          append(XLet.string("", len)).toString();
    }

    int decimals = physical.length() - pos - 1;

    return new StringBuffer(physical).
        append(XLet.string("", len - decimals)).toString();
  }

  private static double roundToDigits(double value, int digits) throws
      Exception {
    //rounds on the formatted text at the given fractional digit.
    String xv = FORMATX.format(value);

    int indexString = xv.indexOf("");
    if (indexString < 0) {
      return value;
    }

    String xd = xv.substring(indexString + 1);
    if (xd.length() <= digits) {
      return value;
    }

    if (xd.charAt(digits) < '5') {
      return Double.parseDouble(xv.substring(0, indexString + digits + 1));
    }

    return Double.parseDouble(xv.substring(0, indexString + digits + 1) + "");
  }

  //with decimal given, return the string with number format.
  public static String format(double value, int decimal, String format) throws Exception {
    return format(value, decimal, format, false);
  }

  public static String format(String value, int decimal, String format) throws Exception {
    return format(parseDouble(value), decimal, format);
  }

  public static String format(String value, int decimal) throws Exception {
    return format(parseDouble(value), decimal, FORMAT);
  }

  public static String format(double value, int decimal) throws Exception {
    return format(value, decimal, FORMAT);
  }

  public static String formatNum(double value) throws Exception {
    return format(value, FORMAT_NUM);
  }

  public String formatNum(double value, String ifZero) throws Exception {
    if (value == 0 && ifZero != null) {
      return ifZero;
    }
    return formatNum(value);
  }

  public String formatNum(Object value) throws Exception {
    if (value instanceof Number) {
      double valued = (value == null) ? 0.0 : ( (Number) value).doubleValue();
      return formatNum(valued);
    }
    String values = (value == null) ? "" : value.toString();
    return formatNum(parseDouble(values));
  }

  public String formatNum(double value, String prefix, String postfix) throws Exception {
    String fmt = new StringBuffer(prefix).append(FORMAT_NUM).append("")
        .append(postfix).append(FORMAT_NUM).toString();
    return format(value, 6, fmt, server);
  }

  //with format given, return the string with certain format.
  public static String format(String value) throws Exception {
    return format(parseDouble(value));
  }

  public static String format(String value, String format) throws Exception {
    return format(parseDouble(value), format);
  }

  //for generic (default) use.  formatting.
  public static String format(double value) {
    return FORMATX.format(value);
  }

  //generic (default) use.  parsing.
  public static String format(Object value) {
    return FORMATX.format(XLet.getDouble(value));
  }

  public static String format(double value, String format) {
    return new DecimalFormat(format).format(value);
  }

  public static double doublex(Object o) throws Exception {
    if (o == null) {
      return 0.0;
    }
    if (o instanceof Number) {
      return ( (Number) o).doubleValue();
    }
    if (o instanceof String) {
      return parseDouble(o.toString());
    }
    return 0.0;
  }

  public static float floatx(Object o) throws Exception {
    return (float) doublex(o);
  }

  public static long longx(Object o) throws Exception {
    if (o == null) {
      return 0;
    }
    if (o instanceof Number) {
      return ( (Number) o).longValue();
    }
    if (o instanceof String) {
      return parseLong(o.toString());
    }
    return 0;
  }

  public static int intx(Object o) throws Exception {
    return (int) longx(o);
  }

//---------------------------------------------------------------------------
//computation's
//---------------------------------------------------------------------------

  public static final String MULTI_FORMULA_GAP = decodeString(xorChars(""));
  public static final String MULTI_FORMULA_SPILT = decodeString(xorChars(""));

  public static double getCompute(String con, final String keys[]) throws Exception {

    try {
      if (con == null) {
        return 0;
      }
      con = con.trim();
      if (con.equals("")) {
        return 0;
      }
      con = XLet.replace(con, keys);

      double total = 0;
      String[] milti = con.split(MULTI_FORMULA_SPILT);
      for (int j = 0; j < milti.length; j++) {
        total = evalFormula(milti[j], true); //include conditions.
        if (total != 0.0) {
          return total;
        }
      }
      return total;
    } catch (Exception ex) {
      System.out.println(strings[42] + con);
      throw ex;
    }
  }

  //stage 2. computation, optionally resolving conditions first.
  private static double evalFormula(String con, final boolean conditional) throws Exception {
//check brackets.
    con = (conditional) ? resolveConditions(con.trim()) : con.trim();
    checkBrackets(con);

//fetch the highest brackets' indexes' contents.
    int index;
    while ( (index = con.indexOf("")) >= 0) {
      String sub = con.substring(con.lastIndexOf("", index), index + 1);
      con = XLet.replace(con, sub, XLet.add(" ", format(evalExpression(sub)), " "), 1);
    }

    return evalExpression(con);
  }

  private static void checkBrackets(String c) throws Exception {
    char[] chars = c.toCharArray();

    int lt = 0;
    int rt = 0;

    for (int i = 0; i < chars.length; i++) {
      char cc = chars[i];
      if (cc == '(') {
        lt++;
      } else if (cc == ')') {
        rt++;
      } else if ( ( (cc >= '0' && cc <= '9') || strings[33].indexOf(String.valueOf(cc)) > -1)) {
        ;
      } else {
        throw new Exception(strings[35] + cc + strings[34] + c);
      }
    }
    if (lt != rt) {
      throw new Exception(strings[36]);
    }
  }

  private static double evalExpression(final String con) throws Exception {

    String c = XLet.getMidst(con, "", "");
    CharWeightPair[] cps = tokenize(c);
    if (cps == null || cps.length < 1) {
      return 0.0;
    }

    //first, with weight priority.
    for (int i = cps.length - 1; i >= 0; i--) {
      CharWeightPair cp = cps[i];
      if (cp.symbol == '+' || cp.symbol == '-') {
        ;
      } else {
        if (i == 0) {
          throw new Exception(strings[37]);
        }
        if (cp.symbol == '/' && cp.weight == 0.0) {
          cp.symbol = '*';
        }
        if (cp.symbol == '%' && cp.weight == 0.0) {
          cp.symbol = '*';
        }
        if (cp.symbol == '*') {
          cps[i - 1].weight *= cp.weight;
        } else if (cp.symbol == '%') {
          cps[i - 1].weight %= cp.weight;
        } else {
          cps[i - 1].weight /= cp.weight;
        }
      }
    }

    //second, with no weight's priority.
    double total = 0;
    for (int i = cps.length - 1; i >= 0; i--) {
      if (cps[i].symbol == '+') {
        total += cps[i].weight;
      } else if (cps[i].symbol == '-') {
        total -= cps[i].weight;
      }
    }

    if (isInvalid(total)) {
      throw new Exception(strings[38]);
    }
    return total;
  }

  //stage 1.
  private static CharWeightPair[] tokenize(final String c) throws Exception {
    char[] chars = c.toCharArray();
    char lastSymbol = '+';
    Object[] cps = new Object[0];

    StringBuffer sb = new StringBuffer();

    for (int i = 0; i < chars.length; i++) {
      char cc = chars[i];

      if (cc == '-' && sb.toString().trim().equals("")) {
        sb.append(cc);
        continue;
      } else if (cc == '+' || //set type.
                 cc == '-' ||
                 cc == '*' ||
                 cc == '/' ||
                 cc == '%') {
        cps = addToken(cps, sb, lastSymbol);
        sb = new StringBuffer();
        lastSymbol = cc;
      } else {
        sb.append(cc);
      }
    }
    cps = addToken(cps, sb, lastSymbol); //set final cps.

    CharWeightPair cpsx[] = new CharWeightPair[cps.length];
    System.arraycopy(cps, 0, cpsx, 0, cps.length);

    return cpsx;
  }

  private static Object[] addToken(final Object[] cps, final StringBuffer sb, final char lastSymbol) throws Exception {
    String token = XLet.getString(sb.toString());
    if (token.equals("")) {
      return cps;
    } else {
      return XLet.addArray(cps, new CharWeightPair(lastSymbol, parseDouble(token)));
    }
  }

  private static String resolveConditions(String con) throws Exception {
    if (con == null || con.trim().equals("")) {
      return con;
    }

    //check brackets
    con = con.trim();
    checkBalancedBraces(con, true);

    con = con.replaceAll(strings[66], strings[65]);


    //fetch the highest brackets' indexes' contents.
    int index;
    while ( (index = con.indexOf("")) >= 0) {
      String sub = con.substring(con.lastIndexOf(strings[65], index), index + 1);
      con = XLet.replace(con, sub, XLet.add(" ", evalCondition(sub),
                                            " "), 1);
    }

    return con;
  }

  private static void checkBalancedBraces(String con, boolean curly) throws Exception {
    char[] chars;
    int lt = 0;
    int rt = 0;
    char symbolic = (curly) ? '{' : '(';
    char symbolicRight = (curly) ? '}' : ')';

    chars = con.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      char cc = chars[i];
      if (cc == symbolic) {
        lt++;
      } else if (cc == symbolicRight) {
        rt++;
      }
    }
    if (lt != rt) {
      throw new Exception(strings[17] + (char)symbolic + (char)symbolicRight + strings[18] + con);
    }
  }

  private static String evalCondition(String con) throws Exception {

    String conds[] = con.substring(3, con.length() - 1).split(strings[21]);
    if (conds.length != 3) {
      throw new Exception(strings[62] + con);
    }

    //first, evaluate boolean conditions.
    {

      checkBalancedBraces(conds[0].trim(), false);
      conds[0] = conds[0].trim();
      int index;
      while ( (index = conds[0].indexOf("")) >= 0) {
        String sub = conds[0].substring(conds[0].lastIndexOf("", index), index + 1);
        conds[0] = XLet.replace(conds[0], sub, XLet.add(" ", evalConditionList(sub)? "" : "",
            " "), 1);
      }
    }

    //pick the second or third part by the condition.
    boolean truest;
    if (truest = evalConditionList(conds[0])) {
      return conds[1].trim();
    }
    return conds[2].trim();
  }

  private static boolean evalConditionList(String con) throws Exception {

    con = con.trim();
    if (con.startsWith("")) {
      con = con.substring(1, con.length() - 1);
    }

    //split into comparisons and connectors.
    String[] tokens = null;
    String[] groups = con.split(XNum.strings[7]);

    for (int i = 0; i < groups.length; i++) {
      if (i > 0) {
        tokens = XLet.addArray(tokens, XNum.strings[10]);
      }
      String[] parts = groups[i].split(XNum.strings[8]);
      for (int k = 0; k < parts.length; k++) {
        if (k > 0) {
          tokens = XLet.addArray(tokens, XNum.strings[9]);
        }
        tokens = XLet.addArray(tokens, parts[k]);
      }
    }

    //resolving conditional expressions.
    boolean lastBool = true;
    for (int i = 0; i < tokens.length; i++) {
      if (tokens[i].equals(XNum.strings[9]) && !lastBool) {
        break;
      }
      if (tokens[i].equals(XNum.strings[10]) && lastBool) {
        break;
      }
      if (tokens[i].equals(XNum.strings[9]) ||
          tokens[i].equals(XNum.strings[10])) {
        continue;
      }

      lastBool = evalComparison(tokens[i]);

    }

    return lastBool;
  }

  //comparison operators.
  private static final String[] operators = new String[] {
      strings[27], strings[29], strings[24], strings[25],
      strings[28], "", "", strings[31]
  };

  private static boolean evalComparison(String token) throws Exception {

    //first, which operator is in.
    int operatorIndex = -1;
    for (int k = 0; k < operators.length; k++) {
      if (token.indexOf(operators[k]) > -1) {
        operatorIndex = k;
        k = operators.length; //break.
      }
    }
    token = token.trim();
    if (token.equalsIgnoreCase(strings[22]) || token.equals("")) {
      return true;
    }
    if (token.equalsIgnoreCase(strings[30]) || token.equals("")) {
      return false;
    }
    if (operatorIndex < 0) {
      throw new Exception(strings[26] + token);
    }

    final String separator = operators[operatorIndex];
    final String[] tokenSplit = XLet.split(token, separator);
    String left = tokenSplit[0].trim();
    String right = (tokenSplit.length > 1) ? tokenSplit[1].trim() : "";

    if (left.startsWith("")) {
      long lefti = (long) evalFormula(left.substring(1), false);
      long righti = (long) evalFormula(right, false);
      if (separator.equals(XNum.strings[31])) {
        return (lefti == righti) ? true : false;
      } else if (separator.equals(strings[24])) {
        return (lefti != righti) ? true : false;
      } else if (separator.equals("")) {
        return (lefti < righti) ? true : false;
      } else if (separator.equals("")) {
        return (lefti > righti) ? true : false;
      } else if (separator.equals(XNum.strings[29]) ||
                 separator.equals(XNum.strings[25])) {
        return (lefti >= righti) ? true : false;
      } else if (separator.equals(XNum.strings[27]) ||
                 separator.equals(XNum.strings[28])) {
        return (lefti <= righti) ? true : false;
      }
    } else if (left.startsWith("")) {
      double lefti = evalFormula(left.substring(1), false);
      double righti = evalFormula(right, false);
      if (separator.equals(XNum.strings[31])) {
        return (lefti == righti) ? true : false;
      } else if (separator.equals(strings[24])) {
        return (lefti != righti) ? true : false;
      } else if (separator.equals("")) {
        return (lefti < righti) ? true : false;
      } else if (separator.equals("")) {
        return (lefti > righti) ? true : false;
      } else if (separator.equals(XNum.strings[29]) ||
                 separator.equals(XNum.strings[25])) {
        return (lefti >= righti) ? true : false;
      } else if (separator.equals(XNum.strings[27]) ||
                 separator.equals(XNum.strings[28])) {
        return (lefti <= righti) ? true : false;
      }
    } else {
      if (separator.equals(XNum.strings[31])) {
        return left.equals(right);
      } else if (separator.equals(strings[24])) {
        return !left.equals(right);
      } else if (separator.equals("")) {
        return (left.compareTo(right) < 0) ? true : false;
      } else if (separator.equals("")) {
        return (left.compareTo(right) > 0) ? true : false;
      } else if (separator.equals(XNum.strings[29]) ||
                 separator.equals(XNum.strings[25])) {
        return (left.compareTo(right) >= 0) ? true : false;
      } else if (separator.equals(XNum.strings[27]) ||
                 separator.equals(XNum.strings[28])) {
        return (left.compareTo(right) <= 0) ? true : false;
      }
    }
    throw new Exception(strings[23]);
  }

  public static long min(long x, long y) {
    return (x < y) ? x : y;
  }

  public static long max(long x, long y) {
    return (x > y) ? x : y;
  }

  public static int max(int x, int y) {
    return (x > y) ? x : y;
  }

  public static int min(int x, int y) {
    return (x < y) ? x : y;
  }


  public static double min(double x, double y) {
    return (x < y) ? x : y;
  }

  public static double max(double x, double y) {
    return (x > y) ? x : y;
  }

//---------------------------------------------------------------------------
// spelling out numbers.
//---------------------------------------------------------------------------

  private static final String[] chineseDigits = XLang.str(decodeString(xorChars(""))).split(strings[20]);
  private static final String[] chineseUnits = XLang.str(decodeString(xorChars("")))
      .split(strings[20]);
  private static final String[] chineseSmallUnits = XLang.str(decodeString(xorChars(""))).split(strings[20]);

  public static String getNumToChinese(double amount) throws Exception {

    String str = format(amount);

    String num = null;
    String remain = null;
    if (str.indexOf("") > 0) { //numbers
      num = str.substring(0, str.indexOf(""));
      remain = str.substring(str.indexOf("") + 1);
    } else if (str.indexOf("") == 0) {
      num = "";
      remain = str.substring(1);
    } else {
      num = str;
      remain = "";
    }

    if (!num.equals("")) {
      num = Long.toString(Long.parseLong(num));
      if (num.equals("")) {
        num = "";
      }
    }

    //check overflows.
    if (num.length() > chineseUnits.length) {
      return strings[41] + str + "";
    }

    int[] numright = toDigitArray(num);

    boolean hasTenThousands = hasTenThousandsPart(num);

    int[] remainder = toDigitArray(remain);

    num = digitsToChinese(numright, hasTenThousands);
    remain = smallDigitsToChinese(remainder);

    return new StringBuffer().append(num).append(remain).toString();
  }

  public static String getNumToChinese(String amount) throws Exception {
    return getNumToChinese(parseDouble(amount));
  }

  private static int[] toDigitArray(String num) {

    int[] numb = new int[num.length()];
    for (int i = 0; i < num.length(); i++) {
      numb[i] = Integer.parseInt(num.substring(i, i + 1));
    }
    return numb;
  }

  private static String digitsToChinese(int[] numb, boolean hasTenThousands) {

    StringBuffer snum = new StringBuffer("");
    int size = numb.length;
    for (int i = 0; i < size; i++) {
      String unit = "";
      if (numb[i] == 0) { //special treat with zeros.
        if ((size - i) == 13) {
          unit = chineseUnits[4];
        }
        else if ((size - i) == 9) {
          unit = chineseUnits[8];
        }
        else if ((size - i) == 5 && hasTenThousands) {
          unit = chineseUnits[4];
        }
        else if ((size - i) == 1) {
          unit = chineseUnits[0];
        }
        if ((size - i) > 1 && numb[i + 1] != 0) { //if next not zero.
          unit = new StringBuffer().append(unit).append(chineseDigits[0]).
              toString();
        }
      }
      snum.append(
          numb[i] == 0 ? unit : new StringBuffer().append(chineseDigits[numb[i]]).
          append(chineseUnits[size - i - 1]).toString());
    }
    return snum.toString();

  }

  private static String smallDigitsToChinese(int[] remainder) {

    StringBuffer sremain = new StringBuffer("");
    for (int i = 0; i < remainder.length && i != 3; i++) {
      //at most three fractional digits.
      sremain.append(
          remainder[i] == 0 ? "" : new StringBuffer().append(chineseDigits[
          remainder[i]]).append(chineseSmallUnits[i]).toString());
    }
    return sremain.toString();

  }

  private static boolean hasTenThousandsPart(String num) {

    int len = num.length();
    if (len <= 4) {
      return false;
    }

    String checked = null;
    if (len > 8) {
      checked = num.substring(len - 8, len - 4);
    } else {
      checked = num.substring(0, len - 4);
    }
    if (Integer.parseInt(checked) > 0) {
      return true;
    }
    return false;
  }

//---------------------------------------------------------------------------

  public static String getNumFileName(String num) throws Exception {
    int num10 = (int) parseLong(num);

    //transform to 16 decimals.
    String num16 = Integer.toHexString(num10);
    if (num16.length() < 5) {
      num16 = XLet.getFixLeft(num16, 5, "");
    }

    char endc = num16.charAt(num16.length() - 1);
    int endci = strings[16].indexOf(endc);
    int endcia = endci + num.length() + 97;
    num16 = new StringBuffer(num16).append((char) endcia).toString();
    return num16;
  }

  public static String getNumFileCode(String num) throws Exception {
    char endc2 = num.charAt(num.length() - 2);
    int endci = strings[16].indexOf(endc2);
    char endc = num.charAt(num.length() - 1);
    int endcia = endc - 97 - endci;

    num = num.substring(0, num.length() - 1);
    num = XLet.trimL(num, 'n');
    num = strings[61] + num;
    int num10 = Integer.decode(num).intValue();

    return XLet.getFixLeft(num10, endcia);
  }

  public static String idString(String num) throws Exception {
    if (num == null) {
      return "";
    }
    String crc = String.valueOf(XFio.getChecksum(num.getBytes()));
    return new StringBuffer(crc.substring(crc.length() - 1)).append("").
        append(crc).toString();
  }

  public static long getRoundness(double i) {
    long intc = (long) i;
    if (i > intc) {
      intc++;
    }
    return intc;
  }

  public static String getLongCarry(long i, int shift) throws Exception {

    if (shift < 1) {
      shift = 1;
    }
    if (shift > 6) {
      shift = 6;
    }
    if (i < 0) {
      i = 0 - i;
    }
    char[] digits = strings[60].toCharArray();
    char[] buf = new char[64];
    int charPos = 64;
    int radix = 1 << shift;
    long mask = radix - 1;
    do {
      buf[--charPos] = digits[ (int) (i & mask)];
      i >>>= shift;
    }
    while (i != 0);
    return new String(buf, charPos, (64 - charPos));
  }

  public static String getRandom(int digit, boolean digitOnly) throws Exception {
    long random = new Random().nextLong();
    String numerics = "";
    if (digitOnly) {
      numerics = String.valueOf(random);
    } else {
      numerics = getLongCarry(random, 5);
    }
    return XLet.right(numerics, digit).toUpperCase();
  }

  //string table decoding, first step: single characters are masked.
  private static char[] xorChars(String s) {
      final char GENKEY = 107;

        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ GENKEY);
        }
        return chars;
  }

  //string table decoding, second step: rotating five-value key.
  private static String decodeString(char[] chars) {
      int i = 0;
      do {
          int key;
          switch (i % 5) {
              case 0: key = 116; break;
              case 1: key = 16; break;
              case 2: key = 13; break;
              case 3: key = 84; break;
              default: key = 107; break;
          }
          chars[i] = (char) (chars[i] ^ key);
          i++;
      } while (i < chars.length);
      return new String(chars).intern();
  }
}
