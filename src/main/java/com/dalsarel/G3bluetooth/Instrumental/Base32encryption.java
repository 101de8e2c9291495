package com.dalsarel.G3bluetooth.Instrumental;

/**
 * Base32编码（RFC 4648，字母表A-Z2-7，以'='补齐到8的倍数）
 */
public class Base32encryption {
	private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".toCharArray();

	public static String encode(byte[] data) {
		StringBuilder sb = new StringBuilder((data.length + 4) / 5 * 8);
		int buffer = 0;
		int bits = 0;
		for (byte b : data) {
			buffer = (buffer << 8) | (b & 0xFF);
			bits += 8;
			while (bits >= 5) {
				bits -= 5;
				sb.append(ALPHABET[(buffer >> bits) & 0x1F]);
			}
		}
		if (bits > 0) {
			sb.append(ALPHABET[(buffer << (5 - bits)) & 0x1F]);
		}
		while (sb.length() % 8 != 0) {
			sb.append('=');
		}
		return sb.toString();
	}
}
