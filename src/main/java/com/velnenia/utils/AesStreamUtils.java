/*
 * Packs text into a self-contained encrypted blob and unpacks it again. EncryptedWriter.encrypt
 * draws 16 random bytes, writes them unencrypted at the front of an in-memory buffer, and uses
 * those same bytes as both AES key and IV for a CipherOutputStream under the PrintWriter; the
 * first line it prints is a timestamp. EncryptedReader.openEncrypted reverses this: it takes the
 * first 16 bytes of a stream as key and IV, decrypts the rest as UTF-8, and parses the first line
 * into a Long.
 */
package com.velnenia.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密/解密 Stream 工具类
 */
public class AesStreamUtils {
	
	/**
	 * 加密写入。对称密钥、初始化向量采用 AES、16 bytes 长度。加密算法 AES / CTS / NoPadding 
	 */
	public static class EncryptedWriter extends PrintWriter {
		
		/**
		 * One SecureRandom shared by every encrypt call; it supplies the 16-byte seed.
		 */
		private static Random random = new SecureRandom();
		
		/**
		 * Holds the seed followed by ciphertext; CipherOutputStream emits its final block only on
		 * close, so getEncryptedBytes must come after close() for complete output.
		 */
		private ByteArrayOutputStream buffer;

		public static EncryptedWriter encrypt(final Long timestamp) throws IOException {
			// random 16 bytes
			byte[] seed = new byte[16];
			random.nextBytes(seed);
			
			// buffer
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			buffer.write(seed);
			
			// writer
			EncryptedWriter writer = null;
			try {
				Cipher cipher = Cipher.getInstance("AES/CTS/NoPadding");
				SecretKeySpec key = new SecretKeySpec(seed, "AES");
				IvParameterSpec iv = new IvParameterSpec(seed);
				cipher.init(Cipher.ENCRYPT_MODE, key, iv);
				
				writer = new EncryptedWriter(buffer, cipher);
				// A zero timestamp is written as an empty first line, which openEncrypted treats
				// as a format error.
				if(timestamp.longValue() == 0) {
					writer.println("");
					
				} else {
					writer.println(timestamp);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return writer;
		}
		
		private EncryptedWriter(ByteArrayOutputStream buffer, Cipher cipher) {
			super(new CipherOutputStream(buffer, cipher));
			this.buffer = buffer;
		}
		
		public byte[] getEncryptedBytes() {
			return this.buffer.toByteArray();
		}
	}
	
	/**
	 * 解密读取。对称密钥、初始化向量采用 AES、16 bytes 长度。加密算法 AES / CTS / NoPadding 
	 */
	public static class EncryptedReader extends BufferedReader {
		
		private Long timestamp;

		public static EncryptedReader openEncrypted(InputStream is) throws IOException {
			// seed
			byte[] seed = new byte[16];
			// A read that returns fewer than 16 bytes, or -1 at end of stream, is rejected before
			// any cipher is built.
			if(is.read(seed) != seed.length) throw new IOException("数据格式错误01");
			
			// reader
			EncryptedReader reader = null;
			try {
				Cipher cipher = Cipher.getInstance("AES/CTS/NoPadding");
				SecretKeySpec key = new SecretKeySpec(seed, "AES");
				IvParameterSpec iv = new IvParameterSpec(seed);
				cipher.init(Cipher.DECRYPT_MODE, key, iv);
				CipherInputStream buffer = new CipherInputStream(is, cipher);
				
				reader = new EncryptedReader(new InputStreamReader(buffer, "UTF-8"));
				String timestamp = reader.readLine();
				
				if(null == timestamp || "".equals(timestamp)) {
					throw new IOException("数据格式错误02");
					
				} else {
					reader.timestamp = Long.valueOf(timestamp);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return reader;
		}
		
		private EncryptedReader(Reader reader) {
			super(reader);
		}
	}
	
}
