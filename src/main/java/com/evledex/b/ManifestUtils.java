package com.evledex.b;

import android.axml.parser.BinaryXmlParser;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.RemoteException;
import android.util.Log;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ManifestUtils {

	private final static String TAG = "ParserTest";
	private static Set<String> requestedPermissions = new HashSet<String>(10);
	
	
	/**
	 * Checks run in order (file exists, SDK level, host permissions) and the first one that fails
	 * decides the code; 11001 is returned only when all three pass.
	 */
	public static int checkInstallable(Context context, String file) throws RemoteException {
		
		// plugin file does not exist
		if(!new File(file).exists())
			return 11003;
		
		// Returns 0 when the manifest has no minSdkVersion or cannot be read, so the SDK check
		// below then always passes.
		int minSdkVersion = getMinSdkVersion(file);
		// SDK is the device API level as a string, so it is parsed before comparing.
		String sdkVersion = android.os.Build.VERSION.SDK;
		// device SDK is lower than the plugin's minSdkVersion
		if(Integer.valueOf(sdkVersion) < minSdkVersion)
			return 11004;
		
		//表示没有在宿主声明的权限
		List<String> UnRegisteredPermission = getUnregisteredPermissions(context, file);
		// A null list (no permissions in the plugin, or its manifest could not be read) passes
		// this check just like an empty one.
		if( UnRegisteredPermission !=null && UnRegisteredPermission.size() !=0)
			return 11002;
		
		return 11001;
	}
	
	/**
	 * Rebuilds the shared static set from the host's own manifest on every call. If the lookup
	 * throws, the set stays empty after clear(), and every plugin permission then counts as
	 * unregistered.
	 */
	private static void loadRequestedPermissions(Context context) {
    	try {
    		requestedPermissions.clear();
			PackageManager packageManager = context.getPackageManager();
			PackageInfo pkgInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			if (pkgInfo != null && pkgInfo.requestedPermissions != null && pkgInfo.requestedPermissions.length > 0) {
				for (String perm : pkgInfo.requestedPermissions) {
					requestedPermissions.add(perm);
				}
			}
		} catch (Exception e) {
			
		}
   	}
	
	/**
	 * Returns the plugin permissions the host does not request itself, or null when the plugin
	 * lists none or its manifest is unreadable. Duplicates in the plugin manifest are kept.
	 */
	public static List<String>  getUnregisteredPermissions(Context context, String path) {
		List<String> mlistPermissions = getRequestedPermissions(path);
		if(mlistPermissions ==null || mlistPermissions.size() <=0) return null;
		List<String> UnreigsterPer = new ArrayList<String>();
		loadRequestedPermissions(context);
		for (String permission : mlistPermissions) {
			if (!requestedPermissions.contains(permission))
				UnreigsterPer.add(permission);
			else 
				System.out.println("Permission：" + permission);
		}
		if(UnreigsterPer.size() ==0)
			System.out.println("Permission：插件权限符合要求");
		else
			System.out.println("Permission：有权限在宿主中没预注册");
		return UnreigsterPer;
	}
    
	/**
	 * Returns the first attribute named versionName on any start tag of the root
	 * AndroidManifest.xml, or null if the file is missing, is not a zip, has no such entry, or
	 * fails to parse.
	 */
	public static String getVersionName(String path) {
		File pluginFile = new File(path);
		if(!pluginFile.exists()) 
			return null;
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(pluginFile);
			Enumeration<?> enumeration = zipFile.entries();
			ZipEntry zipEntry = null;
			while (enumeration.hasMoreElements()) {
				zipEntry = (ZipEntry) enumeration.nextElement();
				if (zipEntry.isDirectory())
					continue;
				// Only an exact entry name matches, so a manifest in a subfolder is ignored.
				if ("AndroidManifest.xml".equals(zipEntry.getName())) {
					try {
						BinaryXmlParser xmlTree = new BinaryXmlParser();
						xmlTree.open(zipFile.getInputStream(zipEntry));
						int type;
						while ((type = xmlTree.next()) != XmlPullParser.END_DOCUMENT) {
							switch (type) {
							case XmlPullParser.START_TAG: {
								for (int i = 0; i != xmlTree.getAttributeCount(); ++i) {
									// Matched by local name only; a versionName attribute in any
									// namespace counts.
									if("versionName".equals(xmlTree.getAttributeName(i)))
										return attributeToString(xmlTree, i);
									Log.i(TAG, xmlTree.getName() + "," + attributeToString(xmlTree, i));
								}
								break;
							}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
				}
			}
		} catch (IOException e) {
		} finally {
			closeZip(zipFile);
		}
		return null;
	}
	
	
	
	/**
	 * Same scan as getVersionName. Returns 0 when the attribute is absent or the archive cannot be
	 * read. A non-numeric value makes Integer.valueOf throw, which the catch below turns into 0.
	 */
	public static int getMinSdkVersion(String path) {
		File pluginFile = new File(path);
		if(pluginFile == null) return 0;
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(pluginFile);
			Enumeration<?> enumeration = zipFile.entries();
			ZipEntry zipEntry = null;
			while (enumeration.hasMoreElements()) {
				zipEntry = (ZipEntry) enumeration.nextElement();
				if (zipEntry.isDirectory())
					continue;
				if ("AndroidManifest.xml".equals(zipEntry.getName())) {
					try {
						BinaryXmlParser xmlTree = new BinaryXmlParser();
						xmlTree.open(zipFile.getInputStream(zipEntry));
						int type;
						while ((type = xmlTree.next()) != XmlPullParser.END_DOCUMENT) {
							switch (type) {
							case XmlPullParser.START_TAG: {
								for (int i = 0; i != xmlTree.getAttributeCount(); ++i) {
									if("minSdkVersion".equals(xmlTree.getAttributeName(i)))
										return attributeToString(xmlTree, i) == null ? 0 : Integer.valueOf(attributeToString(xmlTree, i));
									Log.i(TAG, xmlTree.getName() + "," + attributeToString(xmlTree, i));
								}
								break;
							}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						return 0;
					}
				}
			}
		} catch (IOException e) {
		} finally {
			closeZip(zipFile);
		}
		return 0;
	}
	
	/**
	 * Converts a complex dimension or fraction value to its float value.
	 */
	public static float complexToFloat(int flags) {
		// The mantissa sits in bits 8-31 and the radix in bits 4-5. Radix 0 scales by 1/256, so
		// 16dip encoded as 0x1001 gives 0x1000 / 256 = 16.0. Each higher radix scales by a smaller
		// power of two, keeping more fraction bits.
		return (float) (flags & 0xFFFFFF00) *radixScales[(flags >> 4) & 0x3];
	}

	private static final float[] radixScales = { 0.00390625F, 3.051758E-005F,
			1.192093E-007F, 4.656613E-010F };

	/**
	 * The top byte of a resource id is its package id. Package 1 is the framework, so an id like
	 * 0x0101xxxx gets the "android:" prefix.
	 */
	private static String namespacePrefix(int ns) {
		ns >>>= 24;
		return ns == 1 ? "android:" : "";
	}
	
	/**
	 * Indexed by the low 4 unit bits. The table has 8 entries and the unit mask is 0xF, so unit
	 * values 8-15 would index past the end.
	 */
	private static final String[] dimensionUnits = new String[] { "px", "dip",
		"sp", "pt", "in", "mm", "", "" };
	
	private static final String[] fractionUnits = new String[] { "%", "%p", "",
			"", "", "", "", "" };
	
	/**
	 * Only TYPE_STRING returns the parser's own text. Every other type is formatted from the raw
	 * 32-bit data, so numeric attributes come back as decimal strings.
	 */
	private static String attributeToString(BinaryXmlParser xmlTree, int idx) {
		int type = xmlTree.getAttributeValueType(idx);
		int data = xmlTree.getAttributeValueData(idx);
		if (type == TypedValue.TYPE_STRING)
			return xmlTree.getAttributeValue(idx);
		if (type == TypedValue.TYPE_ATTRIBUTE)
			return String.format("?%s%08X", namespacePrefix(data), data);
		if (type == TypedValue.TYPE_REFERENCE)
			return String.format("@%s%08X", namespacePrefix(data), data);
		if (type == TypedValue.TYPE_FLOAT)
			return String.valueOf(Float.intBitsToFloat(data));
		if (type == TypedValue.TYPE_INT_HEX)
			return String.format("0x%08X", data);
		if (type == TypedValue.TYPE_INT_BOOLEAN) {
			return data != 0 ? "true" : "false";
		}
		if (type == TypedValue.TYPE_DIMENSION) {
			return Float.toString(complexToFloat(data))
					+ dimensionUnits[data & TypedValue.COMPLEX_UNIT_MASK];
		}
		if (type == TypedValue.TYPE_FRACTION) {
			return Float.toString(complexToFloat(data))
					+ fractionUnits[data & TypedValue.COMPLEX_UNIT_MASK];
		}
		if (type >= TypedValue.TYPE_FIRST_COLOR_INT
				&& type <= TypedValue.TYPE_LAST_COLOR_INT) {
			return String.format("#%08X", data);
		}
		if (type >= TypedValue.TYPE_FIRST_INT && type <= TypedValue.TYPE_LAST_INT) {
			return String.valueOf(data);
		}
		return String.format("<0x%X, type 0x%02X>", data, type);
	}
	
	/**
	 * Collects the name of every permission, uses-permission and use-permission tag. Declared
	 * permissions are included too, so the host must also request those. Returns an empty list
	 * when the manifest has none, and null when there is no manifest or it fails to parse.
	 */
	public static List<String> getRequestedPermissions(String path) {
		File pluginFile = new File(path);
		if(pluginFile == null) return null;
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(pluginFile);
			Enumeration<?> enumeration = zipFile.entries();
			ZipEntry zipEntry = null;
			while (enumeration.hasMoreElements()) {
				zipEntry = (ZipEntry) enumeration.nextElement();
				if (zipEntry.isDirectory())
					continue;
				if ("AndroidManifest.xml".equals(zipEntry.getName())) {
					try {
						BinaryXmlParser xmlTree = new BinaryXmlParser();
						xmlTree.open(zipFile.getInputStream(zipEntry));
						int type;
						List<String> requestedPermissions = new ArrayList<String>();
						while ((type = xmlTree.next()) != XmlPullParser.END_DOCUMENT) {
							switch (type) {
							case XmlPullParser.START_TAG: {
								for (int i = 0; i != xmlTree.getAttributeCount(); ++i) {
									Log.i(TAG, xmlTree.getName() + "," + attributeToString(xmlTree, i));
									if( xmlTree.getName().equals("permission")){
										if("name".equals(xmlTree.getAttributeName(i)) ){
											requestedPermissions.add(attributeToString(xmlTree, i));
										}
									}else if("uses-permission".equals(xmlTree.getName()) ){
										if("name".equals(xmlTree.getAttributeName(i)))
											requestedPermissions.add(attributeToString(xmlTree, i));
									}else if("use-permission".equals(xmlTree.getName())){
										if("name".equals(xmlTree.getAttributeName(i)))
											requestedPermissions.add(attributeToString(xmlTree, i));
									}
								}
								break;
							}
							}
						}
						return requestedPermissions;
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
				}
			}
		} catch (IOException e) {
		} finally {
			closeZip(zipFile);
		}
		return null;
	}
	
	private static void closeZip(ZipFile zipFile) {
		if (zipFile == null) return;
		try {
			zipFile.close();
		} catch (IOException e) {
		}
	}
	
}
