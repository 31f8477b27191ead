package com.velritia.rrdcommon.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** String helpers. */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** An amount in fen as yuan with two decimals ("990" -> "9.90"); empty or not a number -> "0.00". */
    public static String parseAmountToStr(String fen) {
        try {
            // For example, "990" becomes 9.90 and "5" becomes 0.05. A null or non-numeric input
            // throws here and is returned as "0.00".
            return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return "0.00";
        }
    }
}
