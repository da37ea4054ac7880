/*
 * Returns n random decimal digits as text, keeping leading zeros; n below one gives an empty
 * string.
 */
package gd.fjtsoft.com.utils;

import java.util.Random;

/**
 * 随机数字串（短信验证码）
 */
public class RandomNumber {
	private static final Random RANDOM = new Random();

	// n位随机数字
	public static String random(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}
}
