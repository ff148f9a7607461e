/*
 * Converts between dp and pixels using the current activity's display density. It rounds half up,
 * so 10 dp at density 2.75 gives 28, and it returns 1 when the density can't be read.
 */
package com.torvara.delic.util;

import com.torvara.delic.base.Basic;

/**
 * 单位转换
 */
public class DisplayUtil extends Basic {

	public static int dip2px(double dpValue) {
		try {
			final float scale = getActivity().getResources().getDisplayMetrics().density;
			return (int) (dpValue * scale + 0.5f);
		} catch (NullPointerException e) {
			return 1;
		}
	}

	// px--dp
	public static int px2dip(double pxValue) {
		try {
			final float scale = getActivity().getResources().getDisplayMetrics().density;
			return (int) (pxValue / scale + 0.5f);
		} catch (NullPointerException e) {
			return 1;
		}
	}
}
