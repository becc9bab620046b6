/*
 * Converts, formats, validates and rounds numbers for an Android app, moving between the
 * dot-separated form used for parsing and storage and the device locale's decimal separator used
 * on screen. getDecimalSeparatorSign is the shared source of that separator. The input filter,
 * setupNumberFields and the display and format methods read it on each call, so a locale change
 * applies to the next call. The string converters return 0 or null for blank text or text that
 * isNumber rejects. Currency formatting reads its currency code from GlobalInfo under a key the
 * caller gives.
 */
package com.branerix.android.eam.common.utils;

import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.EditText;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.Locale;

public class UtilNum {

    /**
     * Builds a one-element filter array for an EditText. The filter checks each edit against the
     * text it would produce, not just the typed characters, so pasted text and insertions in the
     * middle are checked too.
     */
    public static InputFilter[] setNumberFormatFilter(){

        InputFilter[] numberFormatFilter =
                new InputFilter[] {
                        new InputFilter() {
                            @Override
                            public CharSequence filter(
                                    CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                                // end > start only when characters are being inserted. A pure
                                // deletion skips the check and is always accepted, even if it
                                // leaves text the pattern would reject.
                                if (end > start) {
                                    String destTxt = dest.toString();

                                    // The separator is read on every keystroke, so the pattern
                                    // follows the current default locale.
                                    String decimalSeparator = String.valueOf(getDecimalSeparatorSign());


                                    // Splices the new characters into the old text in place of the
                                    // replaced range dstart..dend, giving the text the field would
                                    // show.
                                    String resultingTxt =
                                            destTxt.substring(0, dstart)
                                                    + source.subSequence(start, end)
                                                    + destTxt.substring(dend);

                                    // Each alternative pairs a limit on integer digits with a
                                    // limit on fraction digits. The separator is escaped with a
                                    // backslash so that '.' is matched literally. Example:
                                    // "123456789.12345" passes the 9/5 alternative, while
                                    // "123456789.123456" fits none and is rejected. Empty text and
                                    // a lone "-" also match, so a number can be typed one
                                    // character at a time.
                                    String regFinal =null;

                                    // At most 15 digits in total, of which at most 6 after the decimal separator
                                    regFinal = "^\\-?(\\d{0,"+ 8 +"}|\\d{0,"+ 8 +"}"+ "\\" + decimalSeparator + "\\d{0,"+ 6 +"})"
                                            + "|^\\-?(\\d{0,"+ 9 +"}|\\d{0,"+ 9 +"}"+ "\\" + decimalSeparator + "\\d{0,"+ 5 +"})"
                                            + "|^\\-?(\\d{0,"+ 10 +"}|\\d{0,"+ 10 +"}"+ "\\" + decimalSeparator + "\\d{0,"+ 4 +"})"
                                            + "|^\\-?(\\d{0,"+ 11 +"}|\\d{0,"+ 11 +"}"+ "\\" + decimalSeparator + "\\d{0,"+ 3 +"})"
                                            + "|^\\-?(\\d{0,"+ 12 +"}|\\d{0,"+ 12 +"}"+ "\\" + decimalSeparator + "\\d{0,"+ 2 +"})"
                                            + "|^\\-?(\\d{0,"+ 13 +"}|\\d{0,"+ 13 +"}"+ "\\" + decimalSeparator + "\\d{0,"+ 1 +"})"
                                            + "|^\\-?(\\d{0,"+ 14 +"}|\\d{0,"+ 14 +"}"+ "\\" + decimalSeparator + "\\d{0,"+ 0 +"})"
                                            + "|^\\-?(\\d{0,"+ 15 +"}|\\d{0,"+ 15 +"})$";

                                    // String.matches needs the whole text to match, so the anchors
                                    // on the inner alternatives make no difference. Returning ""
                                    // discards the inserted characters, while returning null below
                                    // keeps the edit as typed.
                                    if (!resultingTxt.matches(regFinal)) {
                                        return "";
                                    }
                                }
                                return null;
                            }
                        }
                };
        return numberFormatFilter;
    }
    /**
     * Returns the character that the NumberFormat uses to separate the integer
     * and fractional digits.
     */
    public static char getDecimalSeparatorSign() {
        // Uses the current default locale, so the result is ',' for locales such as German and '.'
        // for English.
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance();
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        char sign = symbols.getDecimalSeparator();
        return sign;
    }

    /**
     * Returns the full symbol set of the default-locale number format, for callers that need more
     * than the decimal separator.
     */
    public static DecimalFormatSymbols getDecimalFormatSymbols() {
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance();
        DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
        return symbols;
    }

    /**
     * Swaps every occurrence of oldChar for newChar. Blank input gives null rather than the input
     * back.
     */
    public static String replaceDecimalSeperator(String strNumber , char oldChar , char newChar){
        if (GenericUtility.isStringBlank(strNumber)) return null;
        return strNumber.replace(oldChar,newChar);
    }

    public static String getDisplayNumberValue(String strNum)
    {
        // Turns stored dot form into display form: "12.5" becomes "12,5" when the locale separator
        // is a comma. Empty input gives null.
        if (GenericUtility.isEmptyString(strNum)) return null;
        String strDisplayNum =strNum.replace('.', UtilNum.getDecimalSeparatorSign());
        return strDisplayNum;
    }

    public static String getDisplayNumberValue(Double num)
    {
        if (num==null) return null;
        // Going through BigDecimal.toPlainString avoids the scientific notation of
        // Double.toString, so 1.0E7 becomes "10000000" before the separator swap.
        BigDecimal strTEMP = new BigDecimal(num.toString());
        String strDisplayNum = strTEMP.toPlainString();
        strDisplayNum =strDisplayNum.replace('.', UtilNum.getDecimalSeparatorSign());
        return strDisplayNum;
    }


    /**
     * Sets up the field for signed decimal input using the locale's decimal
     * separator.
     */
    public static void setupNumberFields(EditText txt) {

        // From API 26 only the number class and its flags are set. Below that, the key
        // listener restricts input to digits, '+', '-' and the locale separator.
        if (Build.VERSION.SDK_INT >= 26) {
            txt.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED |InputType.TYPE_CLASS_NUMBER);
        } else {
            // The allowed character set is built on each call, so the key listener accepts the
            // separator of the current locale.
            String IMPORTANT = String.format("0123456789+-%s", UtilNum.getDecimalSeparatorSign());
            txt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED |InputType.TYPE_NUMBER_FLAG_DECIMAL);
            txt.setKeyListener(DigitsKeyListener.getInstance(IMPORTANT));
        }
    }

    /**
     * Returns dot-separated text. With decimalPlaces > 0 the value is padded or rounded to exactly
     * that many fraction digits. Otherwise trailing zeros are dropped and at most six fraction
     * digits are kept. String.valueOf of the argument must be valid BigDecimal text, or a
     * NumberFormatException is thrown.
     */
    public static String setFormatNumber(Object numberToBeFormatted,int decimalPlaces){
        if (numberToBeFormatted==null) return null;
        BigDecimal bigNum = new BigDecimal(String.valueOf(numberToBeFormatted));
        if (decimalPlaces > 0) {
                // The English symbols keep the intermediate text dot-separated so that
                // Double.parseDouble can read it. The pattern first rounds to six fraction digits.
                DecimalFormat formatter = new DecimalFormat("0.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                String tempSt = formatter.format(bigNum);
                // Builds a format such as "%.2f" for decimalPlaces 2, which turns 3.14159 into
                // "3.14". String.format uses the default locale, so the separator may come out as
                // a comma, and the replace below turns it back into '.'.
                String tempStA =String.format("%%.%df", decimalPlaces);
                tempStA=String.format(tempStA, Double.parseDouble(tempSt));
                return UtilNum.replaceDecimalSeperator(tempStA,
                        UtilNum.getDecimalSeparatorSign(), '.');

        } else {
            // Example: 1.23456789 becomes "1.234568", and 2.50 becomes "2.5".
            DecimalFormat formatter = new DecimalFormat("0.######", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            String tempSt = formatter.format(bigNum);
            return tempSt;
        }

    }


    /**
     * Formats with at most decimalPlaces fraction digits, drops trailing zeros and returns
     * dot-separated text.
     */
    public static String setFormatNumberWithTrimmedZeros(Object numberToBeFormatted,int decimalPlaces){
        if (numberToBeFormatted==null) return null;

        String format ="#";
        // Builds the pattern with one '#' per place and adds the '.' before the first one:
        // decimalPlaces 2 gives "#.##", while 0 leaves "#".
        for (int i = 0; i < decimalPlaces; i++) {
            if(!format.contains(".")){
                format+=".";
            }
            format+="#";
        }
        // Adds an explicit negative subpattern, such as "#.##;-#.##", so negatives get a leading
        // minus. Example: 2.50 with 2 places formats as "2.5".
        format +=";" + "-" + format;
        BigDecimal bigNum = new BigDecimal(String.valueOf(numberToBeFormatted));

        DecimalFormat formatter = new DecimalFormat(format, DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        String tempSt = formatter.format(bigNum);
        tempSt = String.format(tempSt, Double.parseDouble(tempSt));
        return UtilNum.replaceDecimalSeperator(tempSt,
                UtilNum.getDecimalSeparatorSign(), '.');
    }

    /**
     * Cuts the text to its first 15 characters, counting the sign and the separator. Blank input
     * gives null.
     */
    public static String setMaximumLength(String strNum){
        if (GenericUtility.isStringBlank(strNum)) return null;
        if (strNum.length() > 15) {
            strNum = strNum.substring(0, 15);
        }
        return strNum;
    }

    /**
     * Counts the characters after the first '.', so "12.345" gives 3 and "12" gives 0. A comma is
     * not treated as a separator, and str must not be null.
     */
    public static Integer NumOFDEC(String str){
        Integer val =0;
        if(str.contains(".")){
            String first = str.substring(Integer.valueOf(str.indexOf(".")) + 1, str.length());
            int selval = first.length();
            val = new Integer(selval);
        }
        return val;
    }


    /**
     * Round a decimal to decimalPlaces
     */
    public static double round(double doubleVal, int roundingPlaces,
                               int roundingDirection) {
        // new BigDecimal(double) keeps the exact binary value, so rounding can go an unexpected
        // way. 2.675 is stored just below 2.675, so round(2.675, 2, BigDecimal.ROUND_HALF_UP)
        // gives 2.67. roundingDirection is one of BigDecimal's ROUND_ constants.
        return (new BigDecimal(doubleVal)).setScale(roundingPlaces,
                roundingDirection).doubleValue();
    }

    public static BigDecimal round(BigDecimal doubleVal, int roundingPlaces,
                                   int roundingDirection) {
        // Returns a new BigDecimal and leaves the argument unchanged. A null argument throws
        // NullPointerException.
        return (doubleVal).setScale(roundingPlaces, roundingDirection);
    }

    public static float round(float floatVal, int roundingPlaces,
                              int roundingDirection) {
        // Has the same exact-binary behaviour as the double version, but at float precision.
        return (new BigDecimal(floatVal)).setScale(roundingPlaces,
                roundingDirection).floatValue();
    }

    /**
     * Strips trailing zeros after a separator: "12.500" becomes "12.5" and "100.0" becomes "100".
     * Text with no '.' or ',' comes back unchanged, so "100" keeps its zeros. A dot takes
     * precedence over a comma.
     */
    public static String trimDecimalZero(String s){
        if(GenericUtility.isStringBlank(s)){
            return s;
        }
        else {
            if(s.indexOf(".")>=0){
                return s.replaceAll("\\.?0+$","");
            }
            else if(s.indexOf(",")>=0){
                return s.replaceAll("\\,?0+$","");
            }
        }
        return s;
    }

    /**
     * Removes the decimal point by scaling by 10 to the power of the fraction-digit count and
     * rounding. "12.34" gives "1234" and "0.5" gives "5". Text without a '.' comes back as given.
     */
    public static String roundData(String str){
        if(str.contains(".")){
            String str1 = str.substring(Integer.valueOf(str.indexOf(".")) + 1, str.length());
            int selval = str1.length();
            Double d =  Math.pow(10,selval);
            int val = (int) Math.round(Double.valueOf(Double.parseDouble(str) * d));
            return Integer.valueOf(val).toString();
        }
        return str;
    }

    /**
     * Formats the amount as currency in GenericUtility's default locale. code is a key into
     * GlobalInfo. When its value is not blank it must be an ISO 4217 code, or Currency.getInstance
     * throws IllegalArgumentException. A blank value keeps the locale's own currency. amount must
     * not be null.
     */
    public static String formatCurrency(BigDecimal amount,String code) {
        String strBDAmount = amount.toString();
        NumberFormat nf = NumberFormat.getCurrencyInstance(GenericUtility.getDefaultLocale());
        String strCurrencyCode =(String) GlobalInfo.getGlobalInfoProperty(code);
        if (!GenericUtility.isStringBlank(strCurrencyCode))
        {
            Currency currency = Currency.getInstance(strCurrencyCode);
            nf.setCurrency(currency);
        }
        String amountOut = nf.format(amount);
        return amountOut;
    }

    /**
     * Works like the BigDecimal version. A null amount throws NullPointerException at toString.
     */
    public static String formatCurrency(Double amount,String code) {
        String strBDAmount = amount.toString();
        NumberFormat nf = NumberFormat.getCurrencyInstance(GenericUtility.getDefaultLocale());
        String strCurrencyCode =(String) GlobalInfo.getGlobalInfoProperty(code);
        if (!GenericUtility.isStringBlank(strCurrencyCode))
        {
            Currency currency = Currency.getInstance(strCurrencyCode);
            nf.setCurrency(currency);
        }
        String amountOut = nf.format(amount);
        return amountOut;
    }

    public static String formatCurrency(String strAmount,String code) {
        // Blank text is returned as given. Non-numeric text makes Double.parseDouble throw
        // NumberFormatException.
        if (GenericUtility.isStringBlank(strAmount))
            return strAmount;

        Double num = Double.parseDouble(strAmount);

        NumberFormat nf = NumberFormat.getCurrencyInstance(GenericUtility.getDefaultLocale());
        String strCurrencyCode =(String) GlobalInfo.getGlobalInfoProperty(code);
        if (!GenericUtility.isStringBlank(strCurrencyCode))
        {
            Currency currency = Currency.getInstance(strCurrencyCode);
            nf.setCurrency(currency);
        }
        String amountOut = nf.format(num);
        return amountOut;
    }

    public static BigDecimal zeroIfNull(BigDecimal big) {
        return big == null ? BigDecimal.ZERO : big;
    }

    /**
     * Makes sure we don't pass null to an API that requires an Integer,
     * but instead pass the equivalent of 0.
     *
     * @param data Integer
     */
    public static Integer zeroIfNull(Integer data) {
        return (data == null) ? 0 : data;
    }

    /**
     * Makes sure we don't pass null to an API that requires a Long,
     * but instead pass the equivalent of 0.
     *
     * @param data Long
     */
    public static Long zeroIfNull(Long data) {
        return (data == null) ? 0L : data;
    }

    /**
     * Accepts any text that Double can parse, including "NaN" and "1e3". Null throws
     * NullPointerException, which is not caught here.
     */
    private static boolean isValidNumber(String s)
    {
        Double n;
        try
        {
            n = new Double(s);
            return true;
        }
        catch(NumberFormatException e)
        {
            return false;
        }
    }


    /**
     * check if Two Long values are equal, if both values are null, return true
     *
     * @param s1
     * @param s2
     * @return Boolean
     */
    public static boolean equal(Long s1, Long s2) {
        //null, null => true
        //null, 5 => false
        //5, 5 => true
        //5, 6 => false
        if (s1 == null && s2 == null)
            return true;
        // null vs value, or non null vs null
        if (s1 == null || !s1.equals(s2)) {
            return false;
        }

        return true;
    }

    /**
     * Builds "USER" followed by a 17-digit local timestamp down to the millisecond. Two calls
     * within the same millisecond return the same value.
     */
    public static String genarateUniqueNumber()
    {
        Calendar cal = Calendar.getInstance();
        return "USER" + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(cal.getTime());
    }

    /**
     * Float.parseFloat accepts more than plain decimals, such as "1e5", "NaN", "Infinity" and a
     * trailing f or d, and it ignores surrounding whitespace. The converters below rely on this
     * check.
     */
    public static boolean isNumber(String str) {
        if(GenericUtility.isStringBlank(str)) return false;

        try {
            Float.parseFloat(str);
        }
        catch(NumberFormatException nfe) {
            return false;
        }
        return true;
    }


    /**
     * Convenience method to convert a string to an integer
     *
     * @param val
     * @return int
     */
    public static int convertStringToInt(String val)
    {
        if (GenericUtility.isStringBlank(val))
            return 0;

        if (!isNumber(val)) return 0;
        // Integer.parseInt is stricter than isNumber. Text such as "1.5" or "1e5" passes the check
        // but makes parseInt throw NumberFormatException.
        return Integer.parseInt(val);
    }

    public static BigDecimal convertStringToBigDecimal(String num)
    {
        if (GenericUtility.isStringBlank(num))
            return null;

        if (!isNumber(num)) return null;

        // BigDecimal keeps the exact decimal text, so "0.1" stays 0.1 with no binary rounding.
        BigDecimal bdNum = new BigDecimal(num);
        return bdNum;
    }

    public static Double convertStringToDouble(String num)
    {
        if (GenericUtility.isStringBlank(num))
            return null;

        if (!isNumber(num)) return null;
        return Double.parseDouble(num);
    }

    /**
     * Puts the translated label on the first line at 70% size and the given time on the second
     * line in bold.
     */
    public static SpannableString getSpanableString(String time){

        String label = GenericUtility.getString("Time Worked");
        String value = label + "\n" + time;
        SpannableString spannablevalue = new SpannableString(value);
        spannablevalue.setSpan(new RelativeSizeSpan(0.7f), 0, label.length(), 0); // set size
        // The bold span starts at label.length(), so it covers the newline and the time, up to the
        // end of the text.
        spannablevalue.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), label.length(), (label + '\n' + time).length(), 0); // make the time after the label bold
        return  spannablevalue;
    }

}
