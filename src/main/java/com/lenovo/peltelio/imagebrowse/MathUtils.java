/*
 * Integer helpers for powers of two and for clamping values in int, float and long ranges.
 */
package com.lenovo.peltelio.imagebrowse;

public class MathUtils {
	private MathUtils() {
	}
	// 对x向上取整, 并计算该整数以2为底的对数
	public static int ceilLog2(float x) {
		int i = 0;
		// Finds the smallest i with 2^i >= x, so x=5 gives 3 and any x<=1 gives 0. If no i below
		// 31 fits, it returns 31.
		for (i = 0; i < 31; i++) {
			if (1 << i >= x) {
				break;
			}
		}
		return i;
	}
	// 对x向下取整, 并计算该整数以2为底的对数
	public static int floorLog2(float x) {
		int i = 0;
		for (i = 0; i < 31; i++) {
			if (1 << i > x) {
				break;
			}
		}
		// Returns one less than the smallest i with 2^i > x, so x=5 gives 2, x=8 gives 3 and any
		// x<1 gives -1.
		return i - 1;
	}
	// 计算整数x处于最大值与最小值之间的值, 即如果x <min或x>max, 返回min或max
	public static int clamp(int x, int min, int max) {
		if (x > max) {
			return max;
		}
		if (x < min) {
			return min;
		}
		return x;
	}
	// 计算浮点数x处于最大值与最小值之间的值, 即如果x <min或x>max, 返回min或max
	public static float clamp(float x, float min, float max) {
		if (x > max) {
			return max;
		}
		if (x < min) {
			return min;
		}
		return x;
	}
	// 计算长整数x处于最大值与最小值之间的值, 即如果x <min或x>max, 返回min或max
	public static long clamp(long x, long min, long max) {
		if (x > max) {
			return max;
		}
		if (x < min) {
			return min;
		}
		return x;
	}
}
