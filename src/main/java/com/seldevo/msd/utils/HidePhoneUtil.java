/*
 * Masks the fourth to seventh characters when the input is at least 11 long, keeping everything
 * from index 7 on. Shorter input and null are returned unchanged.
 */
package com.seldevo.msd.utils;

/**
 * 隐藏手机号中间四位
 */
public class HidePhoneUtil {

    /**
     * @return 如 13812345678 -> 138****5678；不足 11 位时原样返回
     */
    public static String hidePhone(String phone) {
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
