package com.pelviren.work;

import com.pelviren.bjnet.server.CharWeightPair;
import com.pelviren.client.XSystem;
import com.pelviren.client.edit.XEText;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Random;

/**
 * XNum provides number formatting, string-number conversion and simple formula
 * evaluation. It keeps decimal places and format patterns for quantity, stock,
 * price, subtotal and money values, and a shared instance is available through
 * {@link #getSelf()}.
 *
 * @see XLet
 * @see XField
 */
public class XNum {

    /** Decimal places for quantity fields (default 0). */
    private int qtyDecimal = 0;

    /** Number format pattern for quantity fields. */
    private String qtyFormat = strings[6];

    /** Decimal places for stock fields (default 0). */
    private int stkDecimal = 0;

    /** Number format pattern for stock fields. */
    private String stkFormat = strings[6];

    /** Decimal places for price fields (default 2). */
    private int priDecimal = 2;

    /** Number format pattern for price fields. */
    private String priFormat = strings[5];

    /** Decimal places for subtotal fields (default 2). */
    private int subDecimal = 2;

    /** Number format pattern for subtotal fields. */
    private String subFormat = strings[5];

    /** Decimal places for money fields (default 0). */
    private int mnyDecimal = 0;

    /** Number format pattern for money fields. */
    private String mnyFormat = strings[5];

    /** Decimal places for acc fields (default 0). */
    private int accDecimal = 0;

    /** Number format pattern for acc fields. */
    private String accFormat = strings[5];

    /** Suffix appended to formatted acc values in the default case. */
    private String accPosSuffix = "";

    /** Suffix appended to formatted acc values whose leading character is stripped. */
    private String accNegSuffix = strings[4];

    /** Whether this instance formats in server mode. */
    private boolean server = false;

    /** Default display format pattern. */
    public static final String FORMAT;
    /** Default numeric display format pattern for general values. */
    public static final String FORMAT_NUM;

    /** Formatter using {@link #FORMAT}. */
    public static final NumberFormat FORMATX;
    /** BQTY constant. */
    public static final int BQTY = XField.TYPE_BQTY; //quantity type
    /** BSTK constant. */
    public static final int BSTK = XField.TYPE_BSTK;  //stock type
    /** BPRI constant. */
    public static final int BPRI = XField.TYPE_BPRI;  //price type
    /** BSUB constant. */
    public static final int BSUB = XField.TYPE_BSUB; //subtotal type
    /** BMNY constant. */
    public static final int BMNY = XField.TYPE_BMNY; //money type

    /** Current decimal display mode (DECIMAL_FIX or DECIMAL_FLOAT). */
    private byte decimalType = DECIMAL_FLOAT;
    /** Singleton instance for shared formatter configuration. */
    private static XNum self = null;

    /** Fixed-decimal display mode. */
    public final static byte DECIMAL_FIX = 1; // 1小数位数固定显示法
    /** Float-decimal display mode. */
    public final static byte DECIMAL_FLOAT = 2; // 2小数位数浮动显示法

    /** Separator placed between multiple formulas. */
    public final static String MULTI_FORMULA_GAP;
    /** Delimiter used to split compound formulas. */
    public final static String MULTI_FORMULA_SPILT;

    private static final String[] operators;

    // 中文大写数字、整数单位、小数单位
    private static final String[] chineseDigits;
    private static final String[] chineseUnits;
    private static final String[] chinesePlaces;

    /** Decoded string table. */
    private static String[] strings;

    static {
        MULTI_FORMULA_SPILT = "\\|";
        FORMAT = "0.##########";
        FORMAT_NUM = "#,##0.######";
        MULTI_FORMULA_GAP = "|";
        strings = new String[67];
        strings[0] = "unknown number type: ";
        strings[1] = "0.0000000000";
        strings[2] = "0x";
        strings[3] = "0123456789abcdef";
        strings[4] = "-";
        strings[5] = "#,##0.00";
        strings[6] = "#,##0";
        strings[7] = "AND";
        strings[8] = "OR";
        strings[9] = "(?i)\\s+and\\s+";
        strings[10] = "(?i)\\s+or\\s+";
        strings[11] = "false";
        strings[12] = "<=";
        strings[13] = "=>";
        strings[14] = "true";
        strings[15] = "unknown comparison operator";
        strings[16] = ">=";
        strings[17] = "<>";
        strings[18] = "=<";
        strings[19] = "no comparison operator: ";
        strings[20] = "=";
        strings[21] = "0.";
        strings[22] = ";";
        strings[23] = ".0";
        strings[24] = "parentheses do not match";
        strings[25] = " .+-*/%";
        strings[26] = "invalid character '";
        strings[27] = "' in formula: ";
        strings[28] = "formula error: ";
        strings[29] = "number format error";
        strings[30] = ",";
        strings[31] = "acc;;-";
        strings[32] = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-_";
        strings[33] = "invalid number";
        strings[34] = "a condition needs 3 parts: ";
        strings[35] = "(?i)if\\{";
        strings[36] = "IF{";
        strings[37] = "decimal count must be 0 to 4";
        strings[38] = "0";
        strings[39] = "number too large: ";
        strings[40] = "mny";
        strings[41] = "stk";
        strings[42] = "sub";
        strings[43] = "unknown format style type";
        strings[44] = "pri";
        strings[45] = "qty";
        strings[46] = "brackets ";
        strings[47] = " do not match: ";
        strings[48] = "operator without a left operand";
        strings[49] = "formula result is not a number";
        strings[50] = "pri";
        strings[51] = "qtyDecimal";
        strings[52] = "stkFormat";
        strings[53] = "mnyDecimal";
        strings[54] = "priDecimal";
        strings[55] = "decimalType";
        strings[56] = "mnyFormat";
        strings[57] = "qty";
        strings[58] = "subDecimal";
        strings[59] = "stkDecimal";
        strings[60] = "qtyFormat";
        strings[61] = "invalid number format setting: ";
        strings[62] = "subFormat";
        strings[63] = "priFormat";
        strings[64] = "mny";
        strings[65] = "sub";
        strings[66] = "stk";
        FORMATX = new DecimalFormat(FORMAT);
        operators = new String[] { strings[12], strings[16], strings[17],
                strings[13], strings[18], "<", ">", strings[20] };
        chineseDigits = XLang.str("零,壹,貳,參,肆,伍,陸,柒,捌,玖").split(strings[30]);
        chineseUnits = XLang.str("元,拾,佰,仟,萬,拾,佰,仟,億,拾,佰,仟,萬").split(strings[30]);
        chinesePlaces = XLang.str("角,分,厘").split(strings[30]);
    }

    /**
     * Creates a formatter with the default configuration.
     * @throws Exception if an error occurs
     */
    public XNum() throws Exception {
        this("");
        loadSuffixes();
    }

    /**
     * Creates a formatter reading its format configuration from the given source.
     * @throws Exception if an error occurs
     * @param str the format configuration source
     */
    public XNum(String str) throws Exception {
        // 初始化小数显示方式
        setDisplayDecimalType(decimalType);
        // 初始化数字格式
        setFormatStyle(str);
        loadSuffixes();
    }

    private void loadSuffixes() {
        try {
            this.accPosSuffix = XLang.cls(strings[31]).split(strings[22]) [1];
            this.accNegSuffix = XLang.cls(strings[31]).split(strings[22]) [2];
        } catch (Exception e) {
        }
    }

    /**
     * @return true if this instance formats in server mode
     */
    public boolean isServer() {
        return this.server;
    }

    /**
     * Sets whether this instance should format in server mode.
     *
     * @param server if true, server mode is enabled
     */
    public void setServer(boolean server) {
        this.server = server;
    }

    public void setDisplayDecimalType(int decimalType) {
        // 按显示方式重建各格式的小数部分
        this.qtyFormat = trimDecimals(decimalType, this.qtyFormat);
        this.stkFormat = trimDecimals(decimalType, this.stkFormat);
        this.priFormat = trimDecimals(decimalType, this.priFormat);
        this.subFormat = trimDecimals(decimalType, this.subFormat);
        this.mnyFormat = trimDecimals(decimalType, this.mnyFormat);
        this.accFormat = trimDecimals(decimalType, this.accFormat);

        this.decimalType = (byte) decimalType;
    }

    /**
     * 对小数显示方式进行配置
     */
    private String trimDecimals(int decimalType, String str) {
        if (str == null) {
            return "";
        }
        int pointidx = 0;

        // 没有含"."的格式直接返回
        if ((pointidx = str.indexOf('.')) < 0) {
            return str;
        }

        int decimalLen;
        if ((decimalLen = str.length() - pointidx - 1) < 1) { //decimalLen记录小数位数
            return str;
        }

        String tmpDecimalStr = "";
        StringBuffer helpBuffer = new StringBuffer(str.substring(0, pointidx + 1)); // 获取"."及之前的字符串
        helpBuffer.append(XLet.string(decimalType == DECIMAL_FIX ? "0" : "#", decimalLen));
        return helpBuffer.toString();

    }

    /**
     * 返回小数显示方式
     * @return decimalType
     */
    public int getDecimalStyle() {
        return decimalType;
    }

    public String formatQty(double num) throws Exception {

        return format(num, qtyDecimal, qtyFormat, server);
    }

    /**
     * Formats the qty.
     *
     * @param num the num
     * @param defaultValue the default value
     * @return the string
     * @throws Exception the exception
     */
    public String formatQty(double num, String defaultValue) throws Exception {
        if (num == 0 && defaultValue != null) {
            return defaultValue;
        } else {
            return formatQty(num);
        }
    }

    /**
     * Formats the qty.
     *
     * @param num the num
     * @param prefix the prefix
     * @param suffix the suffix
     * @return the string
     * @throws Exception the exception
     */
    public String formatQty(double num, String prefix, String suffix) throws Exception {
        String fmt = new StringBuffer(prefix).append(qtyFormat).append(";").append(suffix).append(qtyFormat).toString();
        return format(num, qtyDecimal, fmt, server);
    }

    /**
     * Formats the qty.
     *
     * @param value the value
     * @return the string
     * @throws Exception the exception
     */
    public String formatQty(Object value) throws Exception {
        return formatQty(toNumber(value));
    }

    /**
     * Formats the qty.
     *
     * @param value the value
     * @param defaultValue the default value
     * @return the string
     * @throws Exception the exception
     */
    public String formatQty(Object value, String defaultValue) throws Exception {
        return formatQty(toNumber(value), defaultValue);
    }

    /**
     * Formats the qty.
     *
     * @param value the value
     * @param prefix the prefix
     * @param suffix the suffix
     * @return the string
     * @throws Exception the exception
     */
    public String formatQty(Object value, String prefix, String suffix) throws Exception {
        return formatQty(toNumber(value), prefix, suffix);
    }

    /**
     * Convert qty.
     *
     * @param input the input
     * @return the double
     * @throws Exception the exception
     */
    public double convertQty(double input) throws Exception {
        input = convertValidDouble(input);
        String s = format(input, qtyDecimal, strings[1]);
        return Double.parseDouble(s);
    }

    /**
     * Convert qty.
     *
     * @param input the input
     * @return the double
     * @throws Exception the exception
     */
    public double convertQty(String input) throws Exception {
        String s = format(input, qtyDecimal, strings[1]);
        return Double.parseDouble(s);
    }

    /**
     * Formats the stk.
     *
     * @param num the num
     * @return the string
     * @throws Exception the exception
     */
    public String formatStk(double num) throws Exception {
        return format(num, stkDecimal, stkFormat, server);
    }

    /**
     * Formats the stk.
     *
     * @param num the num
     * @param defaultValue the default value
     * @return the string
     * @throws Exception the exception
     */
    public String formatStk(double num, String defaultValue) throws Exception {
        if (num == 0 && defaultValue != null) {
            return defaultValue;
        } else {
            return formatStk(num);
        }
    }

    /**
     * Formats the stk.
     *
     * @param num the num
     * @param prefix the prefix
     * @param suffix the suffix
     * @return the string
     * @throws Exception the exception
     */
    public String formatStk(double num, String prefix, String suffix) throws Exception {
        String fmt = new StringBuffer(prefix).append(stkFormat).append(";").append(suffix).append(stkFormat).toString();
        return format(num, stkDecimal, fmt, server);
    }

    /**
     * Formats the stk.
     *
     * @param value the value
     * @return the string
     * @throws Exception the exception
     */
    public String formatStk(Object value) throws Exception {
        return formatStk(toNumber(value));
    }

    /**
     * Formats the stk.
     *
     * @param value the value
     * @param defaultValue the default value
     * @return the string
     * @throws Exception the exception
     */
    public String formatStk(Object value, String defaultValue) throws Exception {
        return formatStk(toNumber(value), defaultValue);
    }

    /**
     * Formats the stk.
     *
     * @param value the value
     * @param prefix the prefix
     * @param suffix the suffix
     * @return the string
     * @throws Exception the exception
     */
    public String formatStk(Object value, String prefix, String suffix) throws Exception {
        return formatStk(toNumber(value), prefix, suffix);
    }

    /**
     * Convert stk.
     *
     * @param input the input
     * @return the double
     * @throws Exception the exception
     */
    public double convertStk(double input) throws Exception {
        input = convertValidDouble(input);
        String s = format(input, stkDecimal, strings[1]);
        return Double.parseDouble(s);
    }

    /**
     * Convert stk.
     *
     * @param input the input
     * @return the double
     * @throws Exception the exception
     */
    public double convertStk(String input) throws Exception {
        String s = format(input, stkDecimal, strings[1]);
        return Double.parseDouble(s);
    }

    /**
     * Formats the pri.
     *
     * @param num the num
     * @return the string
     * @throws Exception the exception
     */
    public String formatPri(double num) throws Exception {
        return format(num, priDecimal, priFormat, server);
    }

    /**
     * Formats the pri.
     *
     * @param num the num
     * @param defaultValue the default value
     * @return the string
     * @throws Exception the exception
     */
    public String formatPri(double num, String defaultValue) throws Exception {
        if (num == 0 && defaultValue != null) {
            return defaultValue;
        } else {
            return formatPri(num);
        }
    }

    /**
     * Formats the pri.
     *
     * @param num the num
     * @param prefix the prefix
     * @param suffix the suffix
     * @return the string
     * @throws Exception the exception
     */
    public String formatPri(double num, String prefix, String suffix) throws Exception {
        String fmt = new StringBuffer(prefix).append(priFormat).append(";").append(suffix).append(priFormat).toString();
        return format(num, priDecimal, fmt, server);
    }

    /**
     * Formats the pri.
     *
     * @param value the value
     * @return the string
     * @throws Exception the exception
     */
    public String formatPri(Object value) throws Exception {
        return formatPri(toNumber(value));
    }

    /**
     * Formats the pri.
     *
     * @param value the value
     * @param defaultValue the default value
     * @return the string
     * @throws Exception the exception
     */
    public String formatPri(Object value, String defaultValue) throws Exception {
        return formatPri(toNumber(value), defaultValue);
    }

    /**
     * Formats the pri.
     *
     * @param value the value
     * @param prefix the prefix
     * @param suffix the suffix
     * @return the string
     * @throws Exception the exception
     */
    public String formatPri(Object value, String prefix, String suffix) throws Exception {
        return formatPri(toNumber(value), prefix, suffix);
    }

    /**
     * Convert pri.
     *
     * @param input the input
     * @return the double
     * @throws Exception the exception
     */
    public double convertPri(double input) throws Exception {
        input = convertValidDouble(input);
        String s = format(input, priDecimal, strings[1]);
        return Double.parseDouble(s);
    }

    /**
     * Convert pri.
     *
     * @param input the input
     * @return the double
     * @throws Exception the exception
     */
    public double convertPri(String input) throws Exception {
        String s = format(input, priDecimal, strings[1]);
        return Double.parseDouble(s);
    }

    /**
     * Formats the sub.
     *
     * @param num the num
     * @return the string
     * @throws Exception the exception
     */
    public String formatSub(double num) throws Exception {
        return format(num, subDecimal, subFormat, server);
    }

    /**
     * Formats the sub.
     *
     * @param num the num
     * @param defaultValue the default value
     * @return the string
     * @throws Exception the exception
     */
    public String formatSub(double num, String defaultValue) throws Exception {
        if (num == 0 && defaultValue != null) {
            return defaultValue;
        } else {
            return formatSub(num);
        }
    }

    /**
     * Formats the sub.
     *
     * @param num the num
     * @param prefix the prefix
     * @param suffix the suffix
     * @return the string
     * @throws Exception the exception
     */
    public String formatSub(double num, String prefix, String suffix) throws Exception {
        String fmt = new StringBuffer(prefix).append(subFormat).append(";").append(suffix).append(subFormat).toString();
        return format(num, subDecimal, fmt, server);
    }

    /**
     * Formats the sub.
     *
     * @param value the value
     * @return the string
     * @throws Exception the exception
     */
    public String formatSub(Object value) throws Exception {
        return formatSub(toNumber(value));
    }

    /**
     * Formats the sub.
     *
     * @param value the value
     * @param defaultValue the default value
     * @return the string
     * @throws Exception the exception
     */
    public String formatSub(Object value, String defaultValue) throws Exception {
        return formatSub(toNumber(value), defaultValue);
    }

    /**
     * Formats the sub.
     *
     * @param value the value
     * @param prefix the prefix
     * @param suffix the suffix
     * @return the string
     * @throws Exception the exception
     */
    public String formatSub(Object value, String prefix, String suffix) throws Exception {
        return formatSub(toNumber(value), prefix, suffix);
    }

    /**
     * Convert sub.
     *
     * @param input the input
     * @return the double
     * @throws Exception the exception
     */
    public double convertSub(double input) throws Exception {

        input = convertValidDouble(input);
        String s = format(input, subDecimal, strings[1]);
        return Double.parseDouble(s);
    }

    /**
     * Convert sub.
     *
     * @param input the input
     * @return the double
     * @throws Exception the exception
     */
    public double convertSub(String input) throws Exception {

        String s = format(input, subDecimal, strings[1]);
        return Double.parseDouble(s);
    }

    /**
     * Formats the mny.
     *
     * @param num the num
     * @return the string
     * @throws Exception the exception
     */
    public String formatMny(double num) throws Exception {
        return format(num, mnyDecimal, mnyFormat, server);
    }

    /**
     * Formats the mny.
     *
     * @param num the num
     * @param defaultValue the default value
     * @return the string
     * @throws Exception the exception
     */
    public String formatMny(double num, String defaultValue) throws Exception {
        if (num == 0 && defaultValue != null) {
            return defaultValue;
        } else {
            return formatMny(num);
        }
    }

    /**
     * Formats the mny.
     *
     * @param num the num
     * @param prefix the prefix
     * @param suffix the suffix
     * @return the string
     * @throws Exception the exception
     */
    public String formatMny(double num, String prefix, String suffix) throws Exception {
        String fmt = new StringBuffer(prefix).append(mnyFormat).append(";").append(suffix).append(mnyFormat).toString();
        return format(num, mnyDecimal, fmt, server);
    }

    /**
     * Formats the mny.
     *
     * @param value the value
     * @return the string
     * @throws Exception the exception
     */
    public String formatMny(Object value) throws Exception {
        return formatMny(toNumber(value));
    }

    /**
     * Formats the mny.
     *
     * @param value the value
     * @param defaultValue the default value
     * @return the string
     * @throws Exception the exception
     */
    public String formatMny(Object value, String defaultValue) throws Exception {
        return formatMny(toNumber(value), defaultValue);
    }

    /**
     * Formats the mny.
     *
     * @param value the value
     * @param prefix the prefix
     * @param suffix the suffix
     * @return the string
     * @throws Exception the exception
     */
    public String formatMny(Object value, String prefix, String suffix) throws Exception {
        return formatMny(toNumber(value), prefix, suffix);
    }

    /**
     * Convert mny.
     *
     * @param input the input
     * @return the double
     * @throws Exception the exception
     */
    public double convertMny(double input) throws Exception {
        input = convertValidDouble(input);
        String s = format(input, mnyDecimal, strings[1]);
        return Double.parseDouble(s);
    }

    /**
     * Convert mny.
     *
     * @param input the input
     * @return the double
     * @throws Exception the exception
     */
    public double convertMny(String input) throws Exception {
        String s = format(input, mnyDecimal, strings[1]);
        return Double.parseDouble(s);
    }

    /**
     * 将对象转换为数值.
     *
     * @param value 要转换的对象
     * @return 转换后的double值
     * @throws Exception  异常
     */
    private static double toNumber(Object value) throws Exception {
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return parseDouble(value.toString());
    }

    /**
     * 格式化累计信息.
     *
     * @param num 原始累计金额
     * @return 格式化后金额
     * @throws Exception  异常
     */
    public String formatAcc(double num) throws Exception {
        String s = format(num, accDecimal, accFormat, server);
        if (s.startsWith("-")) {
            StringBuffer buffer = new StringBuffer();
            return buffer.append(s.substring(1)).append(accNegSuffix).toString();
        } else {
            StringBuffer buffer = new StringBuffer();
            return buffer.append(s).append(accPosSuffix).toString();
        }
    }

    /**
     * 格式化累计信息.
     *
     * @param value 累计金额
     * @return 格式化后金额
     * @throws Exception  异常
     */
    public String formatAcc(Object value) throws Exception {
        if (value instanceof Number) {
            double number = value == null ? 0 : ((Number) value).doubleValue();
            return formatAcc(number);
        } else {
            String numberStr = value == null ? "" : value.toString();
            double number = parseDouble(numberStr);
            return formatAcc(number);
        }
    }

    /**
     * 按acc小数位数转换金额.
     *
     * @param input 原金额
     * @return 转换后金额
     * @throws Exception 异常
     */
    public double convertAcc(double input) throws Exception {
        input = convertValidDouble(input);
        String s = format(input, accDecimal, strings[1]);
        return Double.parseDouble(s);
    }

    /**
     * Convert acc.
     *
     * @param input the input
     * @return the double
     * @throws Exception the exception
     */
    public double convertAcc(String input) throws Exception {
        String s = format(input, accDecimal, strings[1]);
        return Double.parseDouble(s);
    }

    /**
     * Formats the.
     *
     * @param field the field
     * @param value the value
     * @return the string
     * @throws Exception the exception
     */
    public String format(XField field, double value) throws Exception {
        if (field.getFormat() == null
                && (field.getType() == BQTY || field.getType() == BSTK
                        || field.getType() == BPRI || field.getType() == BSUB || field.getType() == BMNY)) {
            return format(value, getDecimal(field.getType()), getFormat(field.getType()), server);
        } else {
            return format(value, field.getDecimal(), field.getFormat(), server);
        }
    }

    /**
     * Formats the.
     *
     * @param field the field
     * @param value the value
     * @return the string
     * @throws Exception the exception
     */
    public String format(XField field, String value) throws Exception {
        return format(field, parseDouble(value));
    }

    /**
     * Formats the.
     *
     * @param field the field
     * @param value the value
     * @return the string
     * @throws Exception the exception
     */
    public String format(XField field, Object value) throws Exception {
        if (value instanceof Number) {
            double number = value == null ? 0 : ((Number) value).doubleValue();
            return format(field, number);
        } else {
            String numberStr = value == null ? "" : value.toString();
            double number = parseDouble(numberStr);
            return format(field, number);
        }
    }

    /**
     * Formats the.
     *
     * @param rs the rs
     * @param name the name
     * @return the string
     * @throws Exception the exception
     */
    public String format(XRowSet rs, String name) throws Exception {
        double value = (rs == null || rs.isEmpty()) ? 0 : rs.getDouble(name);
        return rs == null ? format(value) : format(rs.getField(name), value);
    }

    /**
     * Formats the.
     *
     * @param edit the edit
     * @param value the value
     * @return the string
     * @throws Exception the exception
     */
    public String format(XEText edit, double value) throws Exception {
        if (edit.getFormat() == null && edit.getField() != null) {
            return format(edit.getField(), value);
        }
        return format(value, edit.getDecimal(), edit.getFormat(), server);
    }

    /**
     * Formats the.
     *
     * @param edit the edit
     * @param value the value
     * @return the string
     * @throws Exception the exception
     */
    public String format(XEText edit, String value) throws Exception {
        return format(edit, parseDouble(value));
    }

    /**
     * Formats the.
     *
     * @param edit the edit
     * @param value the value
     * @return the string
     * @throws Exception the exception
     */
    public String format(XEText edit, Object value) throws Exception {
        String numberStr = value == null ? "" : value.toString();
        double number = value instanceof Number ? ((Number) value).doubleValue() : parseDouble(numberStr);
        return format(edit, number);
    }

    /**
     * Convert double.
     *
     * @param value the value
     * @return the double
     * @throws Exception the exception
     */
    public static double convertValidDouble(double value) throws Exception {
        if (Double.isInfinite(value)) {
            if (value < 0) {
                return 0;
            }
            return Double.MAX_VALUE;

        } else if (Double.isNaN(value)) {
            return 0;
        } else {
            return value;
        }
    }

    /**
     * Gets the self.
     *
     * @param server the server
     * @return the self
     * @throws Exception the exception
     */
    public static XNum getSelf(boolean server) throws Exception {
        if (self == null) {
            self = new XNum();
        }
        self.server = server;
        return self;
    }

    /**
     * Gets the self.
     *
     * @return the self
     * @throws Exception the exception
     */
    public static XNum getSelf() throws Exception {
        return getSelf(false);
    }

    /**
     * Sets the format style.
     *
     * @param configFile the config file
     * @param prefix the prefix
     * @throws Exception the exception
     */
    public void setFormatStyle(String configFile, String prefix) throws Exception {
        int qtyDecimalInt;
        String qtyFormatInt;
        int stkDecimalInt;
        String stkFormatInt;
        int priDecimalInt;
        String priFormatInt;
        int subDecimalInt;
        String subFormatInt;
        int mnyDecimalInt;
        String mnyFormatInt;
        int decimalType;
        int failed;
        int errbrk = XSystem.errorCount;

        // --------------------读取配置---------------------
        // 标志非零时以读出的位数作为检查结果
        qtyDecimalInt = XLet.kRead(configFile, prefix + strings[51], qtyDecimal);
        qtyFormatInt = XLet.kRead(configFile, prefix + strings[60], qtyFormat);
        failed = qtyDecimalInt;
        if (errbrk == 0) {
            failed = 0;
            if (qtyDecimalInt != qtyDecimal || qtyFormatInt != qtyFormat) {
                if (XNum.isFormatError(qtyDecimalInt, qtyFormatInt)) {
                    failed = 1;
                }
            }
        }
        if (failed != 0) {
            throw new Exception(strings[61] + prefix + strings[57]);
        }
        qtyDecimal = qtyDecimalInt;
        qtyFormat = qtyFormatInt;

        stkDecimalInt = XLet.kRead(configFile, prefix + strings[59], stkDecimal);
        stkFormatInt = XLet.kRead(configFile, prefix + strings[52], stkFormat);
        failed = stkDecimalInt;
        if (errbrk == 0) {
            failed = 0;
            if (stkDecimalInt != stkDecimal || stkFormatInt != stkFormat) {
                if (XNum.isFormatError(stkDecimalInt, stkFormatInt)) {
                    failed = 1;
                }
            }
        }
        if (failed != 0) {
            throw new Exception(strings[61] + prefix + strings[66]);
        }
        stkDecimal = stkDecimalInt;
        stkFormat = stkFormatInt;

        priDecimalInt = XLet.kRead(configFile, prefix + strings[54], priDecimal);
        priFormatInt = XLet.kRead(configFile, prefix + strings[63], priFormat);
        failed = priDecimalInt;
        if (errbrk == 0) {
            failed = 0;
            if (priDecimalInt != priDecimal || priFormatInt != priFormat) {
                if (XNum.isFormatError(priDecimalInt, priFormatInt)) {
                    failed = 1;
                }
            }
        }
        if (failed != 0) {
            throw new Exception(strings[61] + prefix + strings[50]);
        }
        priDecimal = priDecimalInt;
        priFormat = priFormatInt;

        subDecimalInt = XLet.kRead(configFile, prefix + strings[58], subDecimal);
        subFormatInt = XLet.kRead(configFile, prefix + strings[62], subFormat);
        failed = subDecimalInt;
        if (errbrk == 0) {
            failed = 0;
            if (subDecimalInt != subDecimal || subFormatInt != subFormat) {
                if (XNum.isFormatError(subDecimalInt, subFormatInt)) {
                    failed = 1;
                }
            }
        }
        if (failed != 0) {
            throw new Exception(strings[61] + prefix + strings[65]);
        }
        subDecimal = subDecimalInt;
        subFormat = subFormatInt;

        mnyDecimalInt = XLet.kRead(configFile, prefix + strings[53], mnyDecimal);
        mnyFormatInt = XLet.kRead(configFile, prefix + strings[56], mnyFormat);
        failed = mnyDecimalInt;
        if (errbrk == 0) {
            failed = 0;
            if (mnyDecimalInt != mnyDecimal || mnyFormatInt != mnyFormat) {
                if (XNum.isFormatError(mnyDecimalInt, mnyFormatInt)) {
                    failed = 1;
                }
            }
        }
        if (failed != 0) {
            throw new Exception(strings[61] + prefix + strings[64]);
        }
        mnyDecimal = mnyDecimalInt;
        mnyFormat = mnyFormatInt;
        accDecimal = mnyDecimalInt;
        accFormat = mnyFormatInt;

        // --------------------END-------------------------

        // --------------------重新配置小数显示方式---------------------
        decimalType = XLet.kRead(configFile, prefix + strings[55], -1);
        if (decimalType > -1) {
            setDisplayDecimalType(decimalType + 1);
        }
        // --------------------END-------------------------
        if (errbrk != 0) {
            XSystem.reloaded = !XSystem.reloaded;
        }

    }

    /**
     * Sets the format style.
     *
     * @param configFile the config file
     * @throws Exception the exception
     */
    public void setFormatStyle(String configFile) throws Exception {

        this.setFormatStyle(configFile, "");
    }

    public static String getFormatStyleKey(int flag) throws Exception {
        switch (flag) {
            case BQTY: {
                return strings[45];
            }
            case BSTK: {
                return strings[41];
            }
            case BPRI: {
                return strings[44];
            }
            case BSUB: {
                return strings[42];
            }
            case BMNY: {
                return strings[40];
            }
            default: {
                throw new Exception(strings[43]);
            }
        }
    }

    /**
     * Sets the format style. Does nothing.
     *
     * @param decimalType the decimal type
     * @throws Exception the exception
     */
    public void setFormatStyle(int decimalType) throws Exception {

        return;
    }

    /**
     * Gets the decimal.
     *
     * @param flag the flag
     * @param force the force
     * @return the decimal
     * @throws Exception the exception
     */
    public int getDecimal(int flag, boolean force) throws Exception {
        switch (flag) {
            case BQTY:
                return qtyDecimal;
            case BSTK:
                return stkDecimal;
            case BPRI:
                return priDecimal;
            case BSUB:
                return subDecimal;
            case BMNY:
                return mnyDecimal;
            default:
                if (force) {
                    throw new Exception(strings[0] + flag);
                }
                return 0;
        }
    }

    /**
     * Gets the decimal.
     *
     * @param flag the flag
     * @return the decimal
     * @throws Exception the exception
     */
    public int getDecimal(int flag) throws Exception {
        return getDecimal(flag, false);
    }

    /**
     * Gets the format.
     *
     * @param flag the flag
     * @param force the force
     * @return the format
     * @throws Exception the exception
     */
    public String getFormat(int flag, boolean force) throws Exception {
        switch (flag) {
            case BQTY:
                return qtyFormat;
            case BSTK:
                return stkFormat;
            case BPRI:
                return priFormat;
            case BSUB:
                return subFormat;
            case BMNY:
                return mnyFormat;
            default:
                if (force) {
                    throw new Exception(strings[0] + flag);
                }
                return FORMAT;
        }
    }

    /**
     * Gets the format.
     *
     * @param flag the flag
     * @return the format
     * @throws Exception the exception
     */
    public String getFormat(int flag) throws Exception {
        return getFormat(flag, false);
    }

    /**
     * Get format with prefix and suffix
     *
     * @param flag the flag
     * @param prefix the prefix
     * @param suffix the suffix
     * @return the format
     * @throws Exception the exception
     */
    public String getFormat(int flag, String prefix, String suffix) throws Exception {
        String fmtStr = getFormat(flag);
        StringBuffer sb = new StringBuffer(prefix).append(fmtStr).append(";")
                .append(suffix).append(fmtStr);
        return sb.toString();
    }

    /**
     * Creates a format string with the specified decimal places.
     *
     * @param flag decimal type flag
     * @param count number of decimal places
     * @param wf selects which base pattern is used
     * @return formatted format string
     * @throws Exception if the decimal count is out of range
     */
    public String getFormat(int flag, int count, boolean wf) throws Exception {
        if (count < 0 || count > 4) {
            throw new Exception(strings[37]);
        }
        StringBuffer fm = new StringBuffer(wf ? strings[6] : strings[38]);
        fm.append(count == 0 ? "" : ".")
                .append(count == 0 ? "" : XLet.string("0", count));
        return fm.toString();
    }

    /**
     * Gets the format digits.
     *
     * @param fm the fm
     * @return the format digits
     * @throws Exception the exception
     */
    public static int getFormatDigits(String fm) throws Exception {
        int pos = 0;
        if ((pos = fm.lastIndexOf('.')) < 0) {
            return 0;
        }
        return fm.length() - pos - 1;
    }

    public int getFormatDigits(int flag) throws Exception {
        String fm = getFormat(flag).trim();
        return getFormatDigits(fm);
    }

    /**
     * Convert double.
     *
     * @param value the value
     * @param decimal the decimal
     * @return the double
     * @throws Exception the exception
     */
    public static double convertDouble(double value, int decimal) throws Exception {
        if (decimal < -10 || decimal > 10) {
            decimal = 0;
        }
        value = convertValidDouble(value);
        String s = format(value, decimal, strings[1]);
        return Double.parseDouble(s);
    }

    /**
     * Parse double.
     *
     * @param s the s
     * @return the double
     * @throws Exception the exception
     */
    public static double parseDouble(String s) throws Exception {
        if (s == null) {
            return 0;
        }
        s = s.trim();
        char[] cs = s.toCharArray();
        double d = 0;
        StringBuffer sb = new StringBuffer("");
        boolean pf = false; // 是否有小数点的标志

        for (int i = 0; i < cs.length; i++) { // 取所有字符
            char c = cs[i];
            if (c >= '0' && c <= '9') {
                sb.append(c);
                continue;
            }
            if (c == '.') {
                if (!pf) {
                    sb.append(c);
                    pf = true;
                }
                continue;
            }
            if (c == '-' && sb.toString().equals("")) {
                sb.append("-");
            }
        }
        try {
            d = Double.parseDouble(sb.toString());

        } catch (Exception e) {
        }

        if (isInvalid(d)) {
            throw new Exception(strings[33]);
        }
        return d;
    }

    /**
     * Parse long.
     *
     * @param s the s
     * @return the long
     * @throws Exception the exception
     */
    public static long parseLong(String s) throws Exception {
        return Math.round(parseDouble(s));
    }

    public static boolean isInvalid(double d) throws Exception {
        return Double.isNaN(d);
    }

    /**
     * Checks if is number value.
     *
     * @param s the s
     * @return true, if is number value
     * @throws Exception the exception
     */
    public static boolean isNumberValue(String s) throws Exception {
        try {
            Double.parseDouble(s);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks if is number char.
     *
     * @param s the s
     * @param len the len
     * @return true, if is number char
     * @throws Exception the exception
     */
    public static boolean isNumberChar(String s, int len) throws Exception {
        if (s == null) {
            return false;
        }
        char[] cs = s.toCharArray();
        if (cs.length != len) {
            return false;
        }
        for (int i = 0; i < len; i++) {
            if (cs[i] > '9' || cs[i] < '0') {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks if is format error.
     * decimal：最大显示小数位数
     *
     * @param decimal the decimal
     * @param fm the fm 数量格式
     * @return true, if is format error
     * @throws Exception the exception
     */
    public static boolean isFormatError(int decimal, String fm) throws Exception {
        if (fm == null || fm.length() < 1) {
            return true;
        }
        int fd = getFormatDigits(fm);
        if (decimal > 10 || decimal < 0 || fd < 0) {
            return true;
        }
        if (decimal > fd) {
            return true;
        }
        return false;
    }

    /**
     * 按指定小数位数和格式格式化数字.
     *
     * @param d 格式化对象
     * @param decimal 小数位数
     * @param fm 规则
     * @param isServer 是否是服务器端
     * @return 格式化后数字
     * @throws Exception 异常
     */
    public static String format(double d, int decimal, String fm, boolean isServer) throws Exception {
        if (fm == null || fm.length() < 1) {
            fm = FORMAT;
        } else if (fm.indexOf(';') > 1) {
            String[] vfms = fm.split(strings[22]);
            if (d == 0 && vfms.length > 2) {
                return vfms[2];
            }
            fm = d >= 0 ? vfms[0] : vfms[1];
            if (d < 0) {
                d = 0 - d;
            }
        }
        if (isServer) {
            fm = fm.replaceAll(strings[30], "");
        }
        if (isFormatError(decimal, fm)) {
            throw new Exception(strings[29]);
        }

        if (Double.isNaN(d)) {
            d = 0;
        }
        NumberFormat nf = new DecimalFormat(fm);
        double rd = roundValue(d, decimal);
        nf.setMaximumFractionDigits(decimal);
        String fmt = nf.format(rd);
        int pos = 0;
        String frt = "";
        if (fm.indexOf(';') > 1) {
            String[] vfms = fm.split(strings[22]);
            if (rd == 0 && vfms.length > 2) {
                return vfms[2];
            }
            fm = rd > 0 ? vfms[0] : vfms[1];
        }
        if ((pos = fm.indexOf(strings[23])) < 0) {
            if (rd == 0) {
                return "";
            } else {
                return fmt;
            }
        }
        char[] cs = fm.toCharArray();
        int dlen = 1;
        for (int i = pos + 2; i < cs.length; i++) {
            if (cs[i] != '0') {
                break;
            }
            dlen++;
        }
        if (rd == 0) {
            frt = new StringBuffer().append(strings[21]).append(XLet.string("0", dlen)).toString();
        } else if ((pos = fmt.indexOf(".")) < 0) {
            frt = new StringBuffer(fmt).append(".").append(XLet.string("0", dlen)).toString();
        } else {
            int plen = fmt.length() - pos - 1;
            frt = new StringBuffer(fmt).append(XLet.string("0", dlen - plen)).toString();
        }
        return frt;
    }

    private static double roundValue(double d, int decimal) throws Exception {
        String fmt = "";
        int pos = 0;
        String frt = "";
        fmt = FORMATX.format(d);
        if ((pos = fmt.indexOf(".")) < 0) {
            return d;
        }
        frt = fmt.substring(pos + 1);
        if (frt.length() <= decimal) {
            return d;
        }

        String last = frt.charAt(decimal) + "";
        if (last.compareTo("5") < 0) {
            fmt = fmt.substring(0, decimal + pos + 1);
        } else {
            fmt = fmt.substring(0, decimal + pos + 1) + "9";
        }

        return Double.parseDouble(fmt);
    }

    public static String format(double d, int decimal, String fm) throws Exception {
        return format(d, decimal, fm, false);
    }

    public static String format(String input, int decimal, String fm) throws Exception {
        double num = parseDouble(input);
        return format(num, decimal, fm);
    }

    /**
     * Format.
     *
     * @param input the input
     * @param decimal the decimal
     * @return the string
     * @throws Exception the exception
     */
    public static String format(String input, int decimal) throws Exception {
        double num = parseDouble(input);
        return format(num, decimal, FORMAT);
    }

    /**
     * Format.
     *
     * @param num the num
     * @param decimal the decimal
     * @return the string
     * @throws Exception the exception
     */
    public static String format(double num, int decimal) throws Exception {
        return format(num, decimal, FORMAT);
    }

    /**
     * Format num.
     *
     * @param num the num
     * @return the string
     * @throws Exception the exception
     */
    public static String formatNum(double num) throws Exception {
        return format(num, FORMAT_NUM);
    }

    /**
     * Format num.
     *
     * @param num the num
     * @param defaultValue the default value
     * @return the string
     * @throws Exception the exception
     */
    public String formatNum(double num, String defaultValue) throws Exception {
        if (num == 0 && defaultValue != null) {
            return defaultValue;
        } else {
            return formatNum(num);
        }
    }

    /**
     * Format num.
     *
     * @param value the value
     * @return the string
     * @throws Exception the exception
     */
    public String formatNum(Object value) throws Exception {
        if (value instanceof Number) {
            double number = value == null ? 0 : ((Number) value).doubleValue();
            return formatNum(number);
        } else {
            String numberStr = value == null ? "" : value.toString();
            double number = parseDouble(numberStr);
            return formatNum(number);
        }
    }

    /**
     * Format num.
     *
     * @param value the value
     * @param prefix the prefix
     * @param suffix the suffix
     * @return the string
     * @throws Exception the exception
     */
    public String formatNum(double value, String prefix, String suffix) throws Exception {
        return format(value, 6, new StringBuffer(prefix).append(FORMAT_NUM).append(";")
                .append(suffix).append(FORMAT_NUM).toString(), server);
    }

    /**
     * Format.
     *
     * @param input the input
     * @return the string
     * @throws Exception the exception
     */
    public static String format(String input) throws Exception {
        double num = parseDouble(input);
        return format(num);
    }

    /**
     * Format.
     *
     * @param input the input
     * @param fm the fm
     * @return the string
     * @throws Exception the exception
     */
    public static String format(String input, String fm) throws Exception {
        double num = parseDouble(input);
        return format(num, fm);
    }

    /**
     * @param num 要格式化的数值
     * @return 格式化后的字符串
     */
    public static String format(double num) {
        return FORMATX.format(num);
    }

    /**
     * 格式化.
     * @param value 要格式化的值
     * @return 格式化后的字符串
     */
    public static String format(Object value) {
        return FORMATX.format(XLet.getDouble(value));
    }

    public static String format(double num, String fm) {
        NumberFormat nf;

        nf = new DecimalFormat(fm);
        return nf.format(num);
    }

    /**
     * Doublex.
     *
     * @param value the value
     * @return the double
     * @throws Exception the exception
     */
    public static double doublex(Object value) throws Exception {
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (value instanceof String) {
            return parseDouble(value.toString());
        } else {
            return 0;
        }
    }

    /**
     * Floatx.
     *
     * @param value the value
     * @return the float
     * @throws Exception the exception
     */
    public static float floatx(Object value) throws Exception {
        return (float) (doublex(value));
    }

    /**
     * Longx.
     *
     * @param value the value
     * @return the long
     * @throws Exception the exception
     */
    public static long longx(Object value) throws Exception {
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        } else if (value instanceof String) {
            return parseLong(value.toString());
        } else {
            return 0;
        }
    }

    /**
     * Intx.
     *
     * @param value the value
     * @return the int
     * @throws Exception the exception
     */
    public static int intx(Object value) throws Exception {
        return (int) (longx(value));
    }

    /**
     * 计算表达式的值.
     * 含多条语句时返回第一个非零结果.
     *
     * @param formula 原表达式
     * @param args 替换用的参数
     * @return 计算结果
     * @throws Exception the exception
     */
    public static double getCompute(String formula, String[] args) throws Exception {

        try {
            if (formula == null) {
                return 0;
            }
            formula = formula.trim();
            if (formula.equals("")) {
                return 0;
            }
            formula = XLet.replace(formula, args);
            // 使用MULTI_FORMULA_SPILT 拆分出各条语句
            String[] formulas = formula.split(MULTI_FORMULA_SPILT);
            double rst = 0;

            for (int i = 0; i < formulas.length; i++) {
                rst = evaluateFormula(formulas[i], true);
                if (rst != 0) {
                    break;
                }
            }

            return rst;

        } catch (Exception e) {
            System.out.println(strings[28] + formula);
            throw e;
        }
    }

    /**
     * 单条语句的解析.
     *
     * @param formula 要解析的语句
     * @param fast 是否先展开条件语句
     * @return 解析的结果
     * @throws Exception 异常
     */
    private static double evaluateFormula(String formula, boolean fast) throws Exception {
        String formulaContext = fast ? expandConditionals(formula.trim()) : formula.trim();
        checkParentheses(formulaContext);
        // 逐层计算子表达式
        int pos = 0;
        while ((pos = formulaContext.indexOf(")")) >= 0) {
            String sr = formulaContext.substring(formulaContext.lastIndexOf("(", pos), pos + 1);
            formulaContext = XLet.replace(formulaContext, sr, XLet.add(" ",
                    format(evaluateTerms(sr)), " "), 1);
        }
        return evaluateTerms(formulaContext);
    }

    private static void checkParentheses(String formula) throws Exception {
        char ch;
        char[] chs = formula.toCharArray();
        int x = 0;
        int y = 0;
        for (int i = 0; i < chs.length; i++) {
            ch = chs[i];
            if (ch == '(') {
                x++;
            } else if (ch == ')') {
                y++;
            } else if ((ch < '0' || ch > '9') && strings[25].indexOf(String.valueOf(ch)) <= -1) {
                throw new Exception(strings[26] + ch + strings[27] + formula);
            }
        }
        if (x != y) {
            throw new Exception(strings[24]);
        }
    }

    /**
     * 计算表达式
     * 除法或取余中若除数为0,则转为乘法
     *
     * @param formula 要计算的表达式
     * @return 返回运算结果的double值
     * @throws Exception 表达式错误
     */
    private static double evaluateTerms(String formula) throws Exception {
        double sum = 0;
        formula = XLet.getMidst(formula, "(", ")");
        CharWeightPair[] expression;
        if ((expression = parseTerms(formula)) == null || expression.length < 1) {
            return sum;
        }

        for (int i = 0; i < expression.length; i++) { // 从左向右: 乘除结果带到右项
            CharWeightPair item = expression[i];
            if (item.symbol == '+' || item.symbol == '-') {
                continue;
            }
            if (i == 0) {
                throw new Exception(strings[48]);
            }
            if (item.symbol == '/' && item.weight == 0) {
                item.symbol = '*';
            }
            if (item.symbol == '%' && item.weight == 0) {
                item.symbol = '*';
            }
            if (item.symbol == '*') {
                item.weight = expression[i - 1].weight * item.weight;
            } else if (item.symbol == '%') {
                item.weight = (expression[i - 1].weight % item.weight);
            } else {
                item.weight = expression[i - 1].weight / item.weight;
            }
            item.symbol = expression[i - 1].symbol;
            expression[i - 1].symbol = ' ';
        }

        for (int i = expression.length - 1; i >= 0; i--) {
            if (expression[i].symbol == '+') {
                sum += expression[i].weight;
            } else if (expression[i].symbol == '-') {
                sum -= expression[i].weight;
            }
        }
        if (isInvalid(sum)) {
            throw new Exception(strings[49]);
        }
        return sum;
    }

    private static CharWeightPair[] parseTerms(String formula) throws Exception {
        char op = '+';
        char ch;

        char[] chs = formula.toCharArray();
        Object[] terms = new Object[0];
        StringBuffer value = new StringBuffer();
        for (int i = 0; i < chs.length; i++) {
            ch = chs[i];
            if (ch == '-' && value.toString().trim().equals("")) {
                value.append(ch);
                continue;

            } else if (ch == '+' || ch == '-' || ch == '*' || ch == '/' || ch == '%') {
                terms = appendTerm(terms, value, op);
                value = new StringBuffer();
                op = ch;
                continue;
            } else {
                value.append(ch);
            }
        }
        terms = appendTerm(terms, value, op);

        CharWeightPair[] array = new CharWeightPair[terms.length];
        System.arraycopy(terms, 0, array, 0, terms.length);
        return array;
    }

    private static Object[] appendTerm(Object[] terms, StringBuffer value, char c)
            throws Exception {
        String s = XLet.getString(value.toString());
        if (s.equals("")) {
            return terms;
        }
        return XLet.addArray(terms, new CharWeightPair(c, parseDouble(s)));
    }

    private static String expandConditionals(String formula) throws Exception {
        if (formula == null || formula.trim().equals("")) {
            return formula;
        }
        formula = formula.trim();
        checkBraces(formula, true);
        String str = formula.replaceAll(strings[35], strings[36]);
        int pos = 0;
        while ((pos = str.indexOf("}")) >= 0) { // 逐个选择条件分支
            String sr = str.substring(str.lastIndexOf(strings[36], pos), pos + 1);
            str = XLet.replace(str, sr, XLet.add(" ", chooseConditionBranch(sr), " "), 1);
        }
        return str;
    }

    private static void checkBraces(String formula, boolean flag) throws Exception {
        char ch = 0;
        int l = flag ? '{' : '(';
        int r = flag ? '}' : ')';
        char[] chs = formula.toCharArray();
        int x = 0;
        int y = 0;
        for (int i = 0; i < chs.length; i++) {
            ch = chs[i];
            if (ch == l) {
                x++;
                continue;
            } else if (ch == r) {
                y++;
                continue;
            }
        }
        if (x != y) {
            throw new Exception(strings[46] + (char) l + (char) r + strings[47] + formula);
        }
    }

    private static String chooseConditionBranch(String sr) throws Exception {
        String[] items = sr.substring(3, sr.length() - 1).split(strings[22]);
        if (items.length != 3) {
            throw new Exception(strings[34] + sr);
        }
        boolean value = false;

        String context = items[0].trim();
        checkBraces(context, false);
        int pos = 0;
        while ((pos = context.indexOf(")")) >= 0) { // 比较运算处理
            String sr2 = context.substring(context.lastIndexOf("(", pos), pos + 1);
            context = XLet.replace(context, sr2, XLet.add(" ",
                    evaluateCondition(sr2) ? "1" : "0", " "), 1);
        }
        value = evaluateCondition(context);
        if (value) {
            return items[1].trim();
        } else {
            return items[2].trim();
        }
    }

    /**
     * 语句判断处理.
     *
     * @param context 判断语句
     * @return 判断结果
     * @throws Exception 异常
     */
    private static boolean evaluateCondition(String context) throws Exception {
        context = context.trim();
        if (context.startsWith("(")) {
            context = context.substring(1, context.length() - 1);
        }
        // 拆分为条件与逻辑连接符的序列
        String[] ands = null; // 不区分优先级，从左向右运行
        String[] ors = context.split(strings[10]);
        for (int i = 0; i < ors.length; i++) {
            if (i > 0) {
                ands = XLet.addArray(ands, strings[8]); // 起到隔断作用
            }
            String[] ads = ors[i].split(strings[9]);
            for (int j = 0; j < ads.length; j++) {
                if (j > 0) { // 起到隔断作用，隔开两个表达式，中间是逻辑运算
                    ands = XLet.addArray(ands, strings[7]);
                }
                ands = XLet.addArray(ands, ads[j]);
            }
        }
        boolean sum = true;
        for (int i = 0; i < ands.length; i++) {
            // 结果已定时跳过下一个条件
            if (ands[i].equals(strings[7]) && !sum) {
                i++;
                continue;
            }
            // 结果已定时跳过下一个条件
            if (ands[i].equals(strings[8]) && sum) {
                i++;
                continue;
            }
            if (ands[i].equals(strings[7])) {
                continue;
            }
            if (ands[i].equals(strings[8])) {
                continue;
            }
            sum = compareOperands(ands[i]);
        }
        return sum;
    }

    private static boolean compareOperands(String context) throws Exception {
        int pos = -1;
        // 查找第一个出现的比较运算符
        for (int i = 0; i < operators.length; i++) {
            pos = context.indexOf(operators[i]);
            if (pos > -1) {
                pos = i;
                break;
            }
        }
        context = context.trim();
        if (context.equalsIgnoreCase(strings[14])) {
            return true;
        }
        if (context.equals("1")) {
            return true;
        }
        if (context.equalsIgnoreCase(strings[11])) {
            return false;
        }
        if (context.equals("0")) {
            return false;
        }
        if (pos < 0) {
            throw new Exception(strings[19] + context);
        }
        String operator = operators[pos];
        String[] rs = XLet.split(context, operator);
        String flvalue = rs[0].trim();
        String frvalue = rs.length > 1 ? rs[1].trim() : "";
        double dfl = 0;
        double dfr = 0;
        long lfl = 0;
        long lfr = 0;

        // 按左端前缀选择整数、浮点或字符串比较
        if (flvalue.startsWith("#")) {
            lfl = (long) evaluateFormula(flvalue.substring(1), false);
            lfr = (long) evaluateFormula(frvalue, false);
            if (operator.equals(strings[20])) {
                return (lfl == lfr) ? true : false;
            } else if (operator.equals(strings[17])) {
                return (lfl != lfr) ? true : false;
            } else if (operator.equals("<")) {
                return (lfl < lfr) ? true : false;
            } else if (operator.equals(">")) {
                return (lfl > lfr) ? true : false;
            } else if (operator.equals(strings[16]) || operator.equals(strings[13])) {
                return (lfl >= lfr) ? true : false;
            } else if (operator.equals(strings[12]) || operator.equals(strings[18])) {
                return (lfl <= lfr) ? true : false;
            }
        } else if (flvalue.startsWith("$")) {
            dfl = evaluateFormula(flvalue.substring(1), false);
            dfr = evaluateFormula(frvalue, false);
            if (operator.equals(strings[20])) {
                return (dfl == dfr) ? true : false;
            } else if (operator.equals(strings[17])) {
                return (dfl != dfr) ? true : false;
            } else if (operator.equals("<")) {
                return (dfl < dfr) ? true : false;
            } else if (operator.equals(">")) {
                return (dfl > dfr) ? true : false;
            } else if (operator.equals(strings[16]) || operator.equals(strings[13])) {
                return (dfl >= dfr) ? true : false;
            } else if (operator.equals(strings[12]) || operator.equals(strings[18])) {
                return (dfl <= dfr) ? true : false;
            }
        } else {
            if (operator.equals(strings[20])) {
                return flvalue.equals(frvalue) ? true : false;
            } else if (operator.equals(strings[17])) {
                return flvalue.equals(frvalue) ? false : true;
            } else if (operator.equals("<")) {
                return flvalue.compareTo(frvalue) < 0 ? true : false;
            } else if (operator.equals(">")) {
                return flvalue.compareTo(frvalue) > 0 ? true : false;
            } else if (operator.equals(strings[16]) || operator.equals(strings[13])) {
                return flvalue.compareTo(frvalue) >= 0 ? true : false;
            } else if (operator.equals(strings[12]) || operator.equals(strings[18])) {
                return flvalue.compareTo(frvalue) <= 0 ? true : false;
            }
        }

        throw new Exception(strings[15]);

    }

    /**
     * Min.
     *
     * @param n1 the n1
     * @param n2 the n2
     * @return the long
     */
    public static long min(long n1, long n2) {
        return n1 < n2 ? n1 : n2;
    }

    /**
     * Max.
     *
     * @param n1 the n1
     * @param n2 the n2
     * @return the long
     */
    public static long max(long n1, long n2) {
        return n1 > n2 ? n1 : n2;
    }

    /**
     * Max.
     *
     * @param n1 the n1
     * @param n2 the n2
     * @return the int
     */
    public static int max(int n1, int n2) {
        return n1 > n2 ? n1 : n2;
    }

    /**
     * Min.
     *
     * @param n1 the n1
     * @param n2 the n2
     * @return the int
     */
    public static int min(int n1, int n2) {
        return n1 < n2 ? n1 : n2;
    }

    /**
     * Min.
     *
     * @param n1 the n1
     * @param n2 the n2
     * @return the double
     */
    public static double min(double n1, double n2) {
        return n1 < n2 ? n1 : n2;
    }

    /**
     * Max.
     *
     * @param n1 the n1
     * @param n2 the n2
     * @return the double
     */
    public static double max(double n1, double n2) {
        return n1 > n2 ? n1 : n2;
    }

    // ========================= 数字转中文相关方法 =========================

    /**
     * Gets the num to chinese.
     *
     * @param value the n
     * @return the num to chinese
     * @throws Exception the exception
     */
    public static String getNumToChinese(double value) throws Exception {

        int index = 0;

        String s = format(Math.abs(value));
        String integer = "";
        String fraction = "";

        // 拆分整数部分与小数部分
        index = s.indexOf(".");
        if (index > 0) {

            integer = s.substring(0, s.indexOf("."));
            fraction = s.substring(s.indexOf(".") + 1);

        } else if (s.indexOf(".") == 0) {

            integer = "";
            fraction = s.substring(1);
        } else {
            integer = s;
        }

        if (!(integer.equals(""))) {
            integer = Long.toString(Long.parseLong(integer));
            if (integer.equals("0")) {
                integer = "";
            }
        }

        if (integer.length() > chineseUnits.length) {
            return strings[39] + s
                    + "";
        }

        int[] integers = toDigits(integer);
        boolean hasLargeGroup = hasLargeGroup(integer);
        int[] fractions = toDigits(fraction);

        StringBuffer chineseInteger = new StringBuffer(
                toChineseInteger(integers, hasLargeGroup));
        StringBuffer chineseFraction = new StringBuffer(toChineseFraction(fractions));

        StringBuffer chinese = chineseInteger.append(chineseFraction);
        return (value < 0 ? XLang.str("負") : "") + chinese.toString();
    }

    /**
     * Gets the num to chinese.
     *
     * @param s the s
     * @return the num to chinese
     * @throws Exception the exception
     */
    public static String getNumToChinese(String s) throws Exception {
        double n = parseDouble(s);
        return getNumToChinese(n);
    }

    private static int[] toDigits(String num) { // 取出数字
        int[] digits = new int[num.length()];
        for (int i = 0; i < num.length(); i++) {
            digits[i] = Integer.parseInt(num.substring(i, i + 1));
        }
        return digits;
    }

    private static String toChineseInteger(int[] digits, boolean hasLargeGroup) { // 格式化出中文
        StringBuffer tempStr = new StringBuffer("");
        int digitsLen = digits.length;
        String unit = "";

        // 转换中文,整数部分
        for (int i = 0; i < digitsLen; i++) {
            unit = "";
            if (digits[i] == 0) { // 数字为0时只补分组单位
                if (digitsLen - i == 13) {
                    unit = chineseUnits[4];
                } else if (digitsLen - i == 9) {
                    unit = chineseUnits[8];
                } else if (digitsLen - i == 5 && hasLargeGroup) {
                    unit = chineseUnits[4];
                } else if (digitsLen - i == 1) {
                    unit = chineseUnits[0];
                }

                // 下一位不为零时补一个零
                if (digitsLen - i > 1 && digits[i + 1] != 0) {
                    unit = new StringBuffer(unit).append(chineseDigits[0]).toString();
                }

                tempStr.append((digits[i] == 0) ? unit
                        : (unit = chineseDigits[digits[i]] + chineseUnits[digitsLen - i - 1]));
            } else {
                // 非0
                unit = chineseDigits[digits[i]] + chineseUnits[digitsLen - i - 1];
                tempStr.append(unit);
            }

        }
        return tempStr.toString();

    }

    private static String toChineseFraction(int[] digits) { // 格式化出中文
        StringBuffer tempStr = new StringBuffer("");
        String unit = "";

        for (int i = 0; i < digits.length && i != 3; i++) {
            // 小数最多取三位
            unit = (digits[i] == 0) ? "" : chineseDigits[digits[i]] + chinesePlaces[i];
            tempStr.append(unit);
        }

        return tempStr.toString();
    }

    private static boolean hasLargeGroup(String num) { // 判断万位一组是否非零
        int intLen;
        if ((intLen = num.length()) <= 4) {
            return false;
        }
        String highDigits = null; // 一组4位的数字
        if (intLen > 8) {
            highDigits = num.substring(intLen - 8, intLen - 4);
        } else {
            highDigits = num.substring(0, intLen - 4);
        }

        return Integer.parseInt(highDigits) > 0;
    }

    /**
     * Gets the num file name.
     *
     * @param snum the snum
     * @return the num file name
     * @throws Exception the exception
     */
    // 记录 number 的文件名
    public static String getNumFileName(String snum) throws Exception {
        int inum = (int) parseLong(snum);
        String fname = Integer.toHexString(inum);
        if (fname.length() < 5) {
            fname = XLet.getFixLeft(fname, 5, "n");
        }
        char ex = fname.charAt(fname.length() - 1);
        int mg = strings[3].indexOf(ex);
        int set = snum.length() + mg + 97;
        return new StringBuffer(fname).append((char) (set)).toString();
    }

    // 由文件名记录的 number 获得 number
    public static String getNumFileCode(String value) throws Exception {
        int offset = 0;

        char sign = value.charAt(value.length() - 2);
        int defmg = strings[3].indexOf(sign);
        int alt = value.charAt(value.length() - 1);
        offset = alt - 97 - defmg;
        String code = value.substring(0, value.length() - 1);
        code = XLet.trimL(code, 'n');
        code = strings[2] + code;
        int fnum = Integer.decode(code).intValue();
        String num = XLet.getFixLeft(fnum, offset);
        return num;
    }

    // 产生指定数字串
    public static String idString(String str) throws Exception {
        if (str == null) {
            return "";
        }
        String add = String.valueOf(XFio.getChecksum(str.getBytes()));
        StringBuffer tag = new StringBuffer(add.substring(add.length() - 1))
                .append("").append(add);
        return tag.toString();
    }

    public static long getRoundness(double value) { // 向上取整
        long len = (long) value;
        return value > len ? len + 1 : len;
    }

    public static String getLongCarry(long i, int shift) throws Exception { // 按 2^shift 进制输出
        if (shift < 1) {
            shift = 1;
        }
        if (shift > 6) {
            shift = 6;
        }
        if (i < 0) {
            i = 0 - i;
        }

        char[] buf = strings[32].toCharArray();

        char[] buffer = new char[64];
        int charPos = 64;
        int radix = 1 << shift;
        long mask = radix - 1;
        do {
            buffer[--charPos] = buf[(int) (i & mask)];
            i >>>= shift;
        } while (i != 0);
        return new String(buffer, charPos, (64 - charPos));
    }

    public static String getRandom(int len, boolean sp) throws Exception {
        Random r = new Random();
        long l = r.nextLong();

        String str = null;
        if (sp) {
            str = String.valueOf(l);
        } else {
            str = getLongCarry(l, 5);
        }

        str = XLet.right(str, len);
        return str.toUpperCase();
    }

    private static char[] xorChars(String s) {
      char[] c = s.toCharArray();
      // 仅单字符时处理首字符
      if (c.length == 1) {
        c[0] = (char) (c[0] ^ 'N');
      }
      return c;
    }

    private static String decodeChars(char[] charArray) {
      for (int i = 0, len = charArray.length; i < len; i++) {
        switch (i % 5) {
        case 0:
          charArray[i] = (char) (charArray[i] ^ 39);
          break;
        case 1:
          charArray[i] = (char) (charArray[i] ^ 84);
          break;
        case 2:
          charArray[i] = (char) (charArray[i] ^ 126);
          break;
        case 3:
          charArray[i] = (char) (charArray[i] ^ 89);
          break;
        default:
          charArray[i] = (char) (charArray[i] ^ 'N');
          break;
        }
      }
      return new String(charArray).intern();
    }

}
