/*
 * Reads an InputStream to its end in 1024-byte chunks and returns all the bytes read; the stream
 * is left open.
 */
package com.dalsarel.G3bluetooth.treatyStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamTool {

	/** 读出流中的全部数据 */
	public static byte[] readStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		return outStream.toByteArray();
	}
}
