/*
 * File-backed key-value cache. Each key maps to one file, named by key.hashCode(), in the chosen
 * directory; the file holds either UTF-8 text or a Java-serialised object. Every call opens the
 * file afresh and nothing is held in memory, so separate ACache objects over the same directory
 * see each other's writes. Two keys with the same hashCode share one file, and the later put
 * overwrites the earlier.
 */
package com.valnobex.Util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 本地缓存:每个key存成缓存目录下的一个文件(文件名为key的hashCode)
 */
public class ACache {

	private File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	public static ACache get(Context ctx) {
		return get(new File(getACachePath(ctx)));
	}

	public static ACache get(File cacheDir) {
		return new ACache(cacheDir);
	}

	/** get(Context) 使用的缓存目录 **/
	public static String getACachePath(Context ctx) {
		return new File(ctx.getCacheDir(), "ACache").getAbsolutePath();
	}

	private File newFile(String key) {
		// For example, "a".hashCode() is 97, so key "a" is stored in file "97". A negative hash
		// gives a name such as "-5".
		return new File(cacheDir, key.hashCode() + "");
	}

	private void write(String key, byte[] value) {
		// The directory is made again on every write, so put still works after the directory has
		// been removed. Failures are only printed, so put returns normally even when nothing was
		// stored.
		cacheDir.mkdirs();
		try {
			Files.write(newFile(key).toPath(), value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private byte[] read(String key) {
		File file = newFile(key);
		// A missing file means there is no entry. Read errors also return null, so callers cannot
		// tell the two cases apart.
		if (!file.exists()) {
			return null;
		}
		try {
			return Files.readAllBytes(file.toPath());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 保存文本 **/
	public void put(String key, String value) {
		// value must not be null, because getBytes would throw before anything is written.
		write(key, value.getBytes(StandardCharsets.UTF_8));
	}

	/** 保存对象 **/
	public void put(String key, Serializable value) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(value);
			oos.close();
			// The bytes are written only after the object stream is closed, so they are complete.
			// A non-serialisable object throws inside the try block, which leaves any earlier
			// entry untouched.
			write(key, baos.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 没有时返回null **/
	public String getAsString(String key) {
		byte[] data = read(key);
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}

	public Object getAsObject(String key) {
		byte[] data = read(key);
		if (data == null) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
			// Reading a text entry this way fails the stream header check and returns null. A
			// class missing at read time also gives null.
			Object obj = ois.readObject();
			ois.close();
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 删除成功返回true **/
	public boolean remove(String key) {
		// Returns false when the key was never stored or the file cannot be deleted.
		return newFile(key).delete();
	}

	public void clear() {
		// Deletes only the files directly in the directory. Subfolders that are not empty stay
		// behind. listFiles returns null when the directory does not exist, and that case is
		// skipped.
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
