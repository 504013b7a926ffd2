/*
 * Applies RSA with BigInteger.modPow, using keys packed in a Base64 blob that splitKeyBlob splits
 * into exponent b1 and modulus b2. encrypt checks the input, splits its bytes into chunks of up to
 * 128 bytes and writes each encrypted chunk as a one-byte length followed by the value's bytes,
 * then Base64-encodes the whole. decrypt reads the same length-prefixed blocks back. Which key
 * acts as public or private depends only on the blob passed in.
 */
package com.mellario.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * RSA 分段加解密。keyBlob 为 Base64 编码：首字节为 b1 的长度，其后依次为 b1（指数）与 b2（模数）。
 */
public class RsaCodec {
	
	public static String keyBlobA = "YOUR_PRIVATE_KEY_BLOB";
	public static String keyBlobB = "AwEAAbPmxVuiVdItBHgBUQEXAur27mco5anWT4wTDylB0gT5IRxbptmg0u1+moqU+b0fN6qSEwrKtclOe1RMmR7bi9fVeeHQijtOseGhRW4HUF1KFd8m1RKcfzvTT3ECG8Z5Ns2RP78tjy1gMVtz5ATAf9TezRkObiWYg5AX8T8RrU2H";
	public static String keyBlobC = "YOUR_KEY_BLOB_C";
	
	/**
	 * Encrypts a sample string with keyBlobA, decrypts it with keyBlobB and prints the round trip.
	 */
	public static void main(String[] args) throws Throwable {

		String ecryptPad = keyBlobA;
		String decryptPad = keyBlobB;
	 	String secret = "hello00sampleuser1234567890SAMPLEUSER";
	 	secret = encrypt(secret, ecryptPad);
	 	String s = decrypt(secret, decryptPad);
		System.out.print(s);
		
	}
	
	/**
	 * 是否是字母，数字
	 */
	public static boolean isAlphanumeric(String str){
	   // The + requires at least one character, so an empty string fails and encrypt rejects it.
	   Pattern pattern=Pattern.compile("[0-9a-zA-Z]+");  
	   Matcher isNum=pattern.matcher(str);  
	   
	   return isNum.matches();   
	}

	public static String encrypt(String secret, String keyBlob) throws Throwable{
		
		String result = null;
		if (!isAlphanumeric(secret)) {
			throw new Exception("加密的字符串只能为数字+字母");
		}
		
		// Only ASCII letters and digits pass the check above, so 128 characters equal 128 bytes
		// and the input fits in a single block.
		if (secret.length()>128) {
			throw new Exception("加密的字符串长度不能超过128");
		}

		// 加密
		try {

			// 得到keyBlob
			Map<String, byte[]> map = splitKeyBlob(keyBlob);
			// The signum-1 constructor treats the bytes as an unsigned magnitude, so the value
			// stays positive even when the top bit is set.
			BigInteger modulus = new BigInteger(1, map.get("b2"));
			BigInteger exponent = new BigInteger(1, map.get("b1"));

			// 待加密的密文
			secret = new String(String.valueOf(secret).getBytes(), "UTF-8");
			// 加密结果
			byte[] msg = encryptBlocks(secret.getBytes(), exponent, modulus);

			String plainText = String.valueOf(Base64Codec.encode(msg));
			result = plainText;

		} catch (Exception e) {
			throw new Exception("error", e);
		}
		
		return result;
	}

	public static String decrypt(String secret, String keyBlob) throws Throwable{
		
		byte[] plain;
		try {
			
			// 得到keyBlob
			Map<String, byte[]> map = splitKeyBlob(keyBlob);
			BigInteger exponent = new BigInteger(1, map.get("b1"));
			BigInteger modulus = new BigInteger(1, map.get("b2"));

			plain = decryptBlocks(Base64Codec.decode(secret), exponent, modulus);

		} catch (Exception e) {
			throw new Exception("error", e);
		}
		
		return new String(plain, "UTF-8");
	}
	
	private static Map<String,byte[]> splitKeyBlob(String keyBlob) throws Throwable{
		
		Map<String, byte[]> map = new HashMap<String, byte[]>();
		
		byte[] keyblobb = Base64Codec.decode(keyBlob);
		// The first byte, masked to 0–255, gives b1's length. For example, a 132-byte blob
		// starting with 3 gives b1 = bytes 1–3 and b2 = bytes 4–131, which is 128 bytes.
		byte[] b1 = new byte[keyblobb[0]&0xFF];
		byte[] b2 = new byte[keyblobb.length - (keyblobb[0]&0xFF) - 1];
		
		int start = 0;
		int end = 0;
		for (int i = 1; i < keyblobb.length; i++) {
			if (i <= (keyblobb[0]&0xFF)) {
				b1[start++] = keyblobb[i];
			}else {
				b2[end++] = keyblobb[i];
			}
		}
		
		map.put("b1", b1);
		map.put("b2", b2);
		
		return map;
	}
	
	
	public static byte[] encryptBlocks(byte[] decryptBytes, BigInteger pubExpo, BigInteger modulus) throws Throwable {
		byte[] raw = new byte[128];
		int counter = 0;
		ByteArrayInputStream bis = new ByteArrayInputStream(decryptBytes);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		while ((counter = bis.read(raw, 0, 128)) > 0) {
			byte[] block = new byte[counter];
			for (int i = 0; i < counter; i++) {
				block[i] = raw[i];
			}
			// Each chunk is read as an unsigned magnitude.
			BigInteger decryptInt = new BigInteger(1, block);
			
			// 对数据分段加密
			byte[] encryptionTemp = decryptInt.modPow(pubExpo, modulus).toByteArray();
			// toByteArray may add a leading sign byte, so the prefix records the actual length.
			// write(int) keeps only the low 8 bits.
			bos.write(encryptionTemp.length);
			bos.write(encryptionTemp, 0, encryptionTemp.length);
		}
		return bos.toByteArray();
	}
	
	public static byte[] decryptBlocks(byte[] encryptBytes, BigInteger priExpo, BigInteger modulus) throws Throwable {
		ByteArrayInputStream bis = new ByteArrayInputStream(encryptBytes);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int counter = 0;
		// read() returns -1 at the end of the stream. Each block is a length byte and that many
		// bytes, and a short block throws.
		while ((counter = bis.read()) >= 0) {
			byte[] block = new byte[counter];
			if(bis.read(block, 0, counter)!=counter)
				throw new Exception();
			// encryptBlocks wrote two's-complement bytes, so the signed constructor restores the
			// same value.
			BigInteger encryptInt = new BigInteger(block);
			// 对数据分段解密
			byte[] decryptionTemp = encryptInt.modPow(priExpo, modulus).toByteArray();
			bos.write(decryptionTemp, 0, decryptionTemp.length);
		}
		return bos.toByteArray();
	}

	/**
	 * Keeps the low 8 bits of each int. bytesToInts reverses it for values 0–255, for example
	 * (byte) 0xFF becomes 255.
	 */
	public static byte[] intsToBytes(int[] ints) {
		byte[] bytes = new byte[ints.length];
		int index = 0;
		for (int i : ints) {
			bytes[index] = (byte) i;
			index++;
		}
		return bytes;
	}

	public static int[] bytesToInts(byte[] bytes) {
		int[] ints = new int[bytes.length];
		int index = 0;
		for (byte b : bytes) {
			ints[index] = b & 0xFF;
			index++;
		}
		return ints;
	}
}
