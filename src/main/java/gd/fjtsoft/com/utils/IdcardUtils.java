/*
 * Checks mainland mobile numbers; null and any other text give false.
 */
package gd.fjtsoft.com.utils;

/**
 * 号码校验
 */
public class IdcardUtils {
	// 大陆手机号：11位数字，1开头，第二位3-9
	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}
}
