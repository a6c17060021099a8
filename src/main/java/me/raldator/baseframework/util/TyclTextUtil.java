/*
 * Checks typed phone numbers against a mainland mobile pattern.
 */
package me.raldator.baseframework.util;

/**
 * 文本校验工具类
 */
public final class TyclTextUtil {

    /**
     * 是否是合法的大陆手机号: 11 位, 1 开头, 第二位 3-9
     */
    public static boolean isTelephoneNumberValid(String phone) {
        // matches needs the whole string to fit, so "13800000001" passes and " 13800000001" fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
