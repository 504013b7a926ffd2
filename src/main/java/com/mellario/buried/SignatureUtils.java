package com.mellario.buried;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class SignatureUtils {
	
	
	/**
	 * 获取包签名
	 * 
	 * @param context
	 * @param pkgName
	 * @return the first signature as chars, or null if the package is not installed
	 */
	public static String getPackageSignature(Context context, String pkgName) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(pkgName,
					PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		return packageInfo.signatures[0].toCharsString(); 
	}
	
	/**
	 * 获取manifest签名
	 * @param apkPath
	 * @return
	 * @throws Exception
	 */
	public static String getManifestSignatureHash(String apkPath) throws Exception {
		final int BSIZE = 8192;
		byte[] buf = new byte[BSIZE];
		JarFile jarFile = new JarFile(apkPath);
		try {
			final JarEntry je = jarFile.getJarEntry("AndroidManifest.xml");
			Certificate[] certs = readCertificates(jarFile, je, buf);
			return toHexString(certs[0].getEncoded());
		} finally {
			jarFile.close();
		}
	}
	
	// This is where signers are actually verified.
	private static Certificate[] readCertificates(JarFile jarFile, JarEntry entry, byte[] buf) throws Exception{
		InputStream is = new BufferedInputStream(jarFile.getInputStream(entry));
		try {
			while (is.read(buf, 0, buf.length) != -1) {
				// the entry must be read fully before its certificates are available
			}
		} finally {
			is.close();
		}
		return entry != null ? entry.getCertificates() : null;
	}
	
	private static String toHexString(byte[] b){
		final int rawLen = b.length;
		final char[] ascii = new char[rawLen * 2];
		for (int j = 0; j < rawLen; j++) {
			final int high = (b[j] >> 4) & 0xf;
			final int low = b[j] & 0xf;
			ascii[j * 2] = (char) (high >= 10 ? 'a' + high - 10 : '0' + high);
			ascii[j * 2 + 1] = (char) (low >= 10 ? 'a' + low - 10 : '0' + low);
		}
		return new String(ascii);
	}
	
}
