/*
 * Stores values as files in a per-name folder under the app cache directory, naming each file
 * after the key's hash. put writes a Serializable behind a leading expiry timestamp, or writes a
 * Bitmap as a PNG beside it. getAsObject reads the timestamp first and drops the entry once that
 * time has passed, and remove deletes both files.
 */
package com.ixnelia.gmm.tradebookmodule.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small file cache in the app's cache folder: serializable values and bitmaps under a key,
 * optionally with a lifetime in seconds after which the value reads as absent.
 */
public class FaviconCache {

	private final File dir;

	private FaviconCache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static FaviconCache get(Context context) {
		return get(context, "FaviconCache");
	}

	public static FaviconCache get(Context context, String name) {
		return new FaviconCache(new File(context.getCacheDir(), name));
	}

	private File file(String key) {
		// Keys with equal hashCode share one file, so a later put replaces the earlier value.
		return new File(dir, String.valueOf(key.hashCode()));
	}

	public void put(String key, Object value) {
		put(key, value, -1);
	}

	public void put(String key, Object value, int saveSeconds) {
		// A negative count never expires; 60 gives now plus 60000 ms, and the long multiply keeps
		// large counts from overflowing int.
		long expiry = saveSeconds < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + saveSeconds * 1000L;
		try {
			if (value instanceof Bitmap) {
				// Bitmaps get no expiry header and go to the ".png" file, which getAsObject never
				// reads.
				FileOutputStream out = new FileOutputStream(new File(file(key).getPath() + ".png"));
				try {
					((Bitmap) value).compress(Bitmap.CompressFormat.PNG, 100, out);
				} finally {
					out.close();
				}
			} else if (value instanceof Serializable) {
				ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)));
				try {
					out.writeLong(expiry);
					out.writeObject(value);
				} finally {
					out.close();
				}
			}
		} catch (Exception e) {
			// Any write failure deletes both files for the key; a value that is neither Bitmap nor
			// Serializable writes nothing and leaves the old entry.
			remove(key);
		}
	}

	public Object getAsObject(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
			try {
				// The expiry long is read before the object, in put's write order; a missing file,
				// expired entry or any read error all give null.
				if (in.readLong() < System.currentTimeMillis()) {
					remove(key);
					return null;
				}
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public void remove(String key) {
		file(key).delete();
		new File(file(key).getPath() + ".png").delete();
	}
}
