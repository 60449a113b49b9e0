/*
 * Loads images from the app's assets. loadDrawable takes a full asset path, while the nine-patch
 * loaders prefix galvalio_pay_res/ and keep nine-patch stretch data when the decoded bitmap
 * carries it. The other three public methods are aliases of these two.
 */
package com.galvalio.pay.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 从assets加载图片
 */
public class AssetLoader {
	private static final String RES_DIR = "galvalio_pay_res/";

	/** 资源不存在时返回null */
	public static Drawable loadDrawable(Context context, String path) {
		Bitmap bitmap = loadBitmap(context, path);
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	public static Drawable getAssetDrawable(Context context, String path) {
		return loadDrawable(context, path);
	}

	/** 带点九信息的图片加载为NinePatchDrawable，否则为普通图片 */
	public static Drawable loadNinePatch(Context context, String name) {
		Bitmap bitmap = loadBitmap(context, RES_DIR + name);
		if (bitmap == null) {
			return null;
		}
		byte[] chunk = bitmap.getNinePatchChunk();
		// Images without a valid nine-patch chunk fall back to a plain BitmapDrawable; the empty
		// Rect gives no padding.
		if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
			return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	public static Drawable loadNinePatchDrawable(Context context, String name) {
		return loadNinePatch(context, name);
	}

	public static Drawable getResDrawable(Context context, String name) {
		return loadNinePatch(context, name);
	}

	private static Bitmap loadBitmap(Context context, String path) {
		InputStream in = null;
		try {
			in = context.getAssets().open(path);
			// A missing asset throws IOException and returns null; decodeStream also returns null
			// for data it cannot decode.
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
