/*
 * Sets up a Volley ImageLoader and a listener that puts a loaded image into one ImageView. Callers
 * pass getOne_listener to the loader's get method.
 */
package com.galvinex.club.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.galvinex.club.app.Club;

/**
 * 用Volley把一张网络图片放进指定的ImageView
 */
public class VolleyLoadPicture {
	private ImageLoader mImageLoader;
	private ImageLoader.ImageListener one_listener;

	public VolleyLoadPicture(Context ctx, ImageView imageView) {
		// With LruCache's default size of 1 per entry, this holds 20 bitmaps. Each instance has
		// its own cache.
		final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);
		mImageLoader = new ImageLoader(Club.getRequestQueue(ctx), new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
		// The two zero ids mean no placeholder image and no error image are set on the view.
		one_listener = ImageLoader.getImageListener(imageView, 0, 0);
	}

	public ImageLoader getmImageLoader() {
		return mImageLoader;
	}

	public ImageLoader.ImageListener getOne_listener() {
		return one_listener;
	}
}
