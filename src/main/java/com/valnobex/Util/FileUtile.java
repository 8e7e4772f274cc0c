/*
 * Static helpers for local files: writing a bitmap as a JPEG, loading a sampled bitmap, formatting
 * byte counts, measuring and emptying folders, copying a file, and reading a text file into one
 * string. Each method works on its own arguments and streams. The only shared state is the static
 * output stream that addBitmapToDisk opens and closes. Most failures are printed and swallowed, so
 * callers learn of them only through a false, null or partial result.
 */
package com.valnobex.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class FileUtile {

    /**
     * Written only by addBitmapToDisk, which assigns a new stream on each call and closes it in
     * its finally block.
     */
    private static FileOutputStream fOS;

    /**
	 * 将bitmap对象放入磁盘中
	 * 
	 * @param bitMap
	 * @param filePath
	 * @param filename
	 */
	public static void addBitmapToDisk(Bitmap bitMap, String filePath,
			String filename) {
		File imgfile = new File(filePath, filename);
		// The folder and any missing parents are created before the stream is opened, because
		// FileOutputStream cannot create directories.
		File imgFiles = new File(filePath);
		if (!imgFiles.exists()) {
			imgFiles.mkdirs();
		}
		try {
			File imageFile = new File(imgfile.toString());
			fOS = new FileOutputStream(imageFile);
			// The bitmap is compressed only when the path does not already decode as an image;
			// quality 100 is the highest JPEG setting.
			if (BitmapFactory.decodeFile(imgfile.toString()) == null) {
				bitMap.compress(Bitmap.CompressFormat.JPEG, 100, fOS);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fOS != null) {
				try {
					fOS.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 根据文件名把本地bitmap 对象
	 * 
	 * @param imgUrl
	 * @return
	 */
	public static Bitmap getBitmapFromDisk(String imgUrl) {
		// Decodes the file through BitMapUtil with a requested size of 324 by 180 and returns
		// whatever that call returns.
		Bitmap bitmap = BitMapUtil.getInstance().decodeSampledBitmapFromSdcard(
				imgUrl, 324, 180);
		return bitmap;

	}

	/**
	 * 转换文件大小
	 * 
	 * @param fileS
	 * @return
	 */
	public static String setFileSize(long fileS) {// 转换文件大小
		DecimalFormat df = new DecimalFormat("0.00");
		String fileSizeString;
		// Thresholds are powers of 1024, and two decimals are always shown: 1536 gives 1.50K, 1023
		// gives 1023.00B, and 1073741824 falls through to 1.00G.
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}

	/**
	 * 获取文件夹大小
	 * 
	 * @param file
	 * @return
	 * @throws Exception
	 */
	public static long getFolderSize(File file) throws Exception {
		// The result is in whole megabytes and truncated, so a folder under 1 MB reports 0. Nested
		// folders are summed in bytes before this single division.
		return getFolderBytes(file) / 1048576;
	}

	/**
	 * Sums file lengths recursively in bytes; a directory adds only what it contains. A folder
	 * holding files of 1048576 and 524288 bytes gives 1572864, which getFolderSize turns into 1.
	 */
	private static long getFolderBytes(File file) {
		long size = 0;
		for (File child : file.listFiles()) {
			size += child.isDirectory() ? getFolderBytes(child) : child.length();
		}
		return size;
	}

	/**
	 * 清除文件夹的文件
	 * 
	 * @param filePath
	 * @param deleteThisPath
	 * @throws IOException
	 */
	public void deleteFolderFile(String filePath, boolean deleteThisPath)
			throws IOException {
		// A null or empty path makes the call do nothing.
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (file.isDirectory()) {// 处理目录
				File files[] = file.listFiles();
				// Each child is removed with deleteThisPath true, so the walk deletes depth first
				// and a parent is checked only after its children are gone.
				for (int i = 0; i < files.length; i++) {
					deleteFolderFile(files[i].getAbsolutePath(), true);
				}
			}
			if (deleteThisPath) {
				if (!file.isDirectory()) {// 如果是文件，删除
					file.delete();
				} else {// 目录
					// A directory is removed only once it is empty; if any child could not be
					// deleted, it and every parent above it stay.
					if (file.listFiles().length == 0) {// 目录下没有文件或者目录，删除
						file.delete();
					}
				}
			}
		}
	}

	/**
	 * 复制文件
	 * 
	 * @param fromFile
	 * @param toFile
	 * 
	 * @return
	 */
	public static boolean copyFile(File fromFile, File toFile) {
		// Missing parent directories of the target are created first, and an existing target file
		// is overwritten.
		if (!toFile.getParentFile().exists()) {
			toFile.getParentFile().mkdirs();
		}
		InputStream fosfrom = null;
		OutputStream fosto = null;
		try {
			fosfrom = new FileInputStream(fromFile);
			fosto = new FileOutputStream(toFile);
			// Bytes move in 1024-byte chunks, and each write uses only the c bytes that the read
			// actually filled.
			byte bt[] = new byte[1024];
			int c;
			while ((c = fosfrom.read(bt)) != -1) {
				fosto.write(bt, 0, c);
			}
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Both streams are closed here; if a close throws, the return in this finally block
			// replaces the earlier true with false.
			try {
				if (fosfrom != null) {
					fosfrom.close();
				}
				if (fosto != null) {
					fosto.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
	}

	/**
	 * 读取txt 文件里面的内容，以字符串形式
	 * 
	 * @param file
	 * @return
	 */
	public static String readCherFile(File file) {
		StringBuffer sb = new StringBuffer();
		InputStream is = null;
		InputStreamReader ir = null;
		BufferedReader br = null;
		try {
			is = new FileInputStream(file.getPath());
			ir = new InputStreamReader(is);
			br = new BufferedReader(ir);
			String re = new String();
			// readLine drops line endings and the lines are joined with no separator, so a file
			// holding "a" and "b" on two lines yields "ab".
			while ((re = br.readLine()) != null) {
				sb.append(re);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the BufferedReader also closes the reader and stream beneath it. On any
			// failure the text read so far, possibly empty, is returned.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}
}
