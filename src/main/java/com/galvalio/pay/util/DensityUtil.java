/*
 * Converts density-independent pixels to physical pixels using the display density from the
 * context's resources.
 */
package com.galvalio.pay.util;

import android.content.Context;

public class DensityUtil {
	/** dp转px，按屏幕密度四舍五入 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 1.5 gives
		// 15.5, which the cast turns into 15.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int dpToPx(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}
}
