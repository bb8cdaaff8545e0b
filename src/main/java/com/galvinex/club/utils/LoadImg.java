/*
 * Loads bitmaps by URL. A bitmap already cached is returned at once. Otherwise the call returns
 * null, a pool thread downloads and decodes the image, and the callback gets the bitmap on the
 * main thread.
 */
package com.galvinex.club.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.galvinex.club.net.ThreadPoolUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片加载：已有的直接返回，没有的在后台下载后交给回调
 */
public class LoadImg {
	/**
	 * Static, so it is shared by every LoadImg instance. Entries are never removed.
	 */
	private static Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private Handler handler = new Handler(Looper.getMainLooper());

	public LoadImg(Context ctx) {
	}

	public interface ImageDownloadCallBack {
		void onImageDownload(ImageView imageView, Bitmap bitmap);
	}

	public Bitmap loadImage(final ImageView imageView, final String url,
			final ImageDownloadCallBack callBack) {
		// Lookups and puts both lock the map, because pool threads write it while callers read it.
		synchronized (cache) {
			if (cache.containsKey(url)) {
				return cache.get(url);
			}
		}
		ThreadPoolUtils.execute(new Runnable() {
			@Override
			public void run() {
				try (InputStream in = new URL(url).openStream()) {
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					// If decoding fails, nothing is cached and the callback is not called.
					if (bitmap == null) {
						return;
					}
					synchronized (cache) {
						cache.put(url, bitmap);
					}
					// Posting to the main looper lets the callback touch the ImageView.
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onImageDownload(imageView, bitmap);
						}
					});
				} catch (Exception e) {
					Log.d("LoadImg", url + " " + e);
				}
			}
		});
		// A null return means the bitmap is still being fetched.
		return null;
	}
}
