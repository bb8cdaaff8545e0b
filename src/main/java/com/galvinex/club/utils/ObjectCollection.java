/*
 * Writes and reads Java-serialized objects in the app's private files directory, with the key as
 * the file name, so the data outlasts activities and restarts. A save replaces any earlier file
 * with the same key. Failures are logged, not thrown.
 */
package com.galvinex.club.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把对象保存在应用自己的文件里，跨页面和重启保留
 */
public class ObjectCollection {
	/**
	 * obj and everything it references must be Serializable; otherwise the write fails and is only
	 * logged.
	 */
	public static void SaveObject(Context ctx, String key, Object obj) {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
				new File(ctx.getFilesDir(), key)))) {
			out.writeObject(obj);
		} catch (Exception e) {
			Log.e("ObjectCollection", "save " + key, e);
		}
	}

	// 没有保存过时返回null
	public static Object LoadObject(Context ctx, String key) {
		File file = new File(ctx.getFilesDir(), key);
		if (!file.exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			// The caller casts the result, so it must know which type was saved under this key.
			return in.readObject();
		} catch (Exception e) {
			// An unreadable file or an unknown class also yields null, the same as a missing file.
			Log.e("ObjectCollection", "load " + key, e);
			return null;
		}
	}
}
