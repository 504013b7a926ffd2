package com.velnenia.utils;

/**
 * 密文字节与文本互转：大写十六进制
 */
public class ByteCodec {

	public static class ByteEncoder {
		public String encode(byte[] data) {
			return AppUtil.bytesToHex(data);
		}
	}

	public static class ByteDecoder {
		public byte[] decode(String text) {
			return AppUtil.hexToBytes(text);
		}
	}
}
