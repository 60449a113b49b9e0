/*
 * Supplies solid-color button backgrounds as ColorDrawable instances.
 */
package com.galvalio.pay.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/**
 * 按钮背景色
 */
public class ButtonColors {
	/** 第一个颜色的纯色背景；其余颜色由调用者放在其它状态里 */
	public static Drawable createDrawable(int color, int otherColor, int disabledColor, int flags) {
		return new ColorDrawable(color);
	}
}
