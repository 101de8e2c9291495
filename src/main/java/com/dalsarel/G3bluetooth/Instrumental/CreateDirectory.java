/*
 * Handles files under a root chosen at construction: external storage when mounted, otherwise the
 * system root directory. Paths are joined by plain string concatenation of base, subdirectory and
 * file name, so callers supply the separators. Both write methods create the directory, recreate
 * the file empty and then write it. getFile opens an HTTP stream for write2SDFromInput to copy,
 * and the caller must close that stream.
 */
package com.dalsarel.G3bluetooth.Instrumental;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CreateDirectory {
	/**
	 * Holds the stream from the latest getFile call and is reset to null at the start of each
	 * call.
	 */
	InputStream inputStream = null;
	private String rootPath;

	public CreateDirectory() {
		// 得到当前外部存储设备的目录
		// /SDCARD
		if (Environment.getExternalStorageState().equals(
		Environment.MEDIA_MOUNTED)) { // 判断SD卡是否已挂载
			rootPath = Environment.getExternalStorageDirectory().getPath();
		} else {// 获取系统根目录
			rootPath = Environment.getRootDirectory().getPath();
		}
	}

	public String getRootPath() {
		return rootPath;
	}

	public File createSDFile(String sDPATH, String path, String fileName)
			throws IOException {
		File file = new File(sDPATH + path + fileName);
		// Deleting first means the file is always recreated empty, discarding existing content.
		file.delete();
		file.createNewFile();
		return file;
	}

	public String createSDDir(String sDPATH, String dirName) {
		File dir = new File(sDPATH + dirName);
		// mkdir creates only the last path component and its result is ignored; returns dirName,
		// not the full path.
		dir.mkdir();
		return dirName;
	}

	public boolean isFileExist(String sDPATH, String path, String fileName) {
		File file = new File(sDPATH + path + fileName);
		// A zero-length file counts as absent.
		return file.exists() && file.length() > 0;
	}

	public InputStream getFile(String fileName) {
		inputStream = null;
		try {
			URL myURL = new URL(fileName);
			// 获得连接
			HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
			inputStream = conn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputStream;

	}

	/**
	 * Returns the full path on success or null on any failure; the input is read to its end but
	 * not closed here.
	 */
	public String write2SDFromInput(String sDPATH, String path, String fileName,
			InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			createSDDir(sDPATH, path);
			file = createSDFile(sDPATH, path, fileName);
			output = new FileOutputStream(file);
			byte buffer[] = new byte[4 * 1024];
			int len;
			while ((len = input.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sDPATH + path + fileName;
	}

	public String readTextFile(String filename) {
		String text = "";
		File file = new File(filename);
		// 参数:fileName是文件路径+文件名
		try (FileInputStream fin = new FileInputStream(file)) {
			// On a local file stream available() gives the remaining size, which sizes the buffer
			// for a single read; the bytes decode with the platform charset.
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			// return 要返回的文件内容
			text = new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return text;

	}

	/**
	 * Synchronized per instance, so writes through one object never interleave.
	 */
	public synchronized void writeTextFile(String sDPATH, String path,
			String fileName, String content) {
		File file = null;
		FileWriter output = null;
		try {
			createSDDir(sDPATH, path);
			file = createSDFile(sDPATH, path, fileName);
			output = new FileWriter(file);
			output.write(content);
			output.flush();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			try {
				if (output != null) {
					output.flush();
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
