package com.evledex.b;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Every call is bound by reflection, by method name and exact parameter types, to classes loaded
 * through PluginFileUtil.pluginClassLoader. A changed signature surfaces as NoSuchMethodException,
 * and exceptions thrown by the target arrive wrapped in InvocationTargetException.
 */
public class PluginApi {
	
	/**
	 * Uses PluginFileUtil.pluginManagerClass and pluginManager, which must be set before any of
	 * the manager calls in this class.
	 */
	public static void waitForConnected() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException{
		Method waitForConnected = PluginFileUtil.pluginManagerClass.getMethod("waitForConnected");
		waitForConnected.invoke(PluginFileUtil.pluginManager);
	}
	
	public static ProviderInfo resolveContentProvider(String name) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException{
		Method m = PluginFileUtil.pluginManagerClass.getMethod("resolveContentProvider", String.class, int.class);
		return  (ProviderInfo) m.invoke(PluginFileUtil.pluginManager,name,0);
	}
	
	public static ResolveInfo resolveIntent(Intent intent, String resolvedType, int flags) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException{
		Method m = PluginFileUtil.pluginManagerClass.getMethod("resolveIntent", Intent.class, String.class, int.class);
		return (ResolveInfo) m.invoke(PluginFileUtil.pluginManager,intent, resolvedType, flags);
	}
	
	public static boolean isPluginPackage(String packageName) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException{
		Method m = PluginFileUtil.pluginManagerClass.getMethod("isPluginPackage", String.class);
		// The Object result is unboxed. A non-Boolean return would throw ClassCastException.
		return (boolean) m.invoke(PluginFileUtil.pluginManager,packageName);
	}
	
	public static void reportProcessName(String pluginPkg, String targetPkg, String processName) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException{
		Method m = PluginFileUtil.pluginManagerClass.getMethod("reportMyProcessName", String.class, String.class, String.class );
		m.invoke(PluginFileUtil.pluginManager,pluginPkg, pluginPkg,pluginPkg);
		
	}
	
	/**
	 * Static method, so the receiver passed to invoke is null.
	 */
	public static void preLoadApk(Context context,ProviderInfo remoteInfo) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
		Class<?> PluginProcessManager = PluginFileUtil.pluginClassLoader.loadClass("com.evledex.droidplugin.core.PluginProcessManager");
		Method preLoadApk = PluginProcessManager.getMethod("preLoadApk", Context.class, ProviderInfo.class );
		preLoadApk.invoke(null,context, remoteInfo);
	}
	
	public static void onProviderCreated(ProviderInfo hostInfo,ProviderInfo info) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
		 Method m = PluginFileUtil.pluginManagerClass.getMethod("onProviderCreated", ProviderInfo.class,ProviderInfo.class );
		 m.invoke(PluginFileUtil.pluginManager,hostInfo,info);
	}
	
	/**
	 * Reads the provider's private mAuthority field through the plugin's FieldUtils rather than
	 * any public accessor.
	 */
	public static String getProviderAuthority(Object provider) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException{
		Class<?> FieldUtils = PluginFileUtil.pluginClassLoader.loadClass("com.evledex.droidplugin.reflect.FieldUtils");
		Method readField = FieldUtils.getMethod("readField",Object.class , String.class);
		return (String) readField.invoke(null, provider,"mAuthority");
	}
	
	/**
	 * Delegates to a static method on the nested getIntentSender handler class, which is why the
	 * class name contains '$'.
	 */
	public static void onStartService(Context context,Intent intent) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException{
		Class<?> IntentSender= PluginFileUtil.pluginClassLoader.loadClass("com.evledex.droidplugin.hook.handle.IActivityManagerHookHandle$getIntentSender");
		Method handlePendingIntent = IntentSender.getMethod("handlePendingIntent", Context.class , Intent.class);
		handlePendingIntent.invoke(null,context, intent);

	}
	
	/**
	 * Must run before stopPluginManager and getPluginManager. Those read pluginManagerImplClass
	 * and pluginManagerImpl set here, and onCreate runs right after construction.
	 */
	public static void startPluginManager(Context context) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException, InstantiationException {
		PluginFileUtil.pluginManagerImplClass = PluginFileUtil.pluginClassLoader.loadClass("com.evledex.droidplugin.pm.IPluginManagerImpl");
		PluginFileUtil.pluginManagerImpl = PluginFileUtil.pluginManagerImplClass.getConstructor(Context.class).newInstance(context);
		PluginFileUtil.pluginManagerImplClass.getMethod("onCreate").invoke(PluginFileUtil.pluginManagerImpl);
	}
	
	public static void stopPluginManager() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
		PluginFileUtil.pluginManagerImplClass.getMethod("onDestroy").invoke(PluginFileUtil.pluginManagerImpl);
	}
	
	/**
	 * Returns null until startPluginManager has run.
	 */
	public static Object getPluginManager() {
		return PluginFileUtil.pluginManagerImpl;
	}
	
	
	/**
	 * Fetches the singleton through getDefault. Every services method below needs this to have run
	 * first, or servicesManagerClass is null.
	 */
	public static void initServicesManager() throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
		PluginFileUtil.servicesManagerClass = PluginFileUtil.pluginClassLoader.loadClass("com.evledex.droidplugin.stub.ServcesManager");
		PluginFileUtil.servicesManager= PluginFileUtil.servicesManagerClass.getMethod("getDefault").invoke(null);
	}
	
	public static void stopServicesManager() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
		PluginFileUtil.servicesManagerClass.getMethod("onDestroy").invoke(PluginFileUtil.servicesManager);
	}
	
	public static void onStartService(Context context,Intent intent,int flags,int startId) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
		 Method m = PluginFileUtil.servicesManagerClass.getMethod("onStart", Context.class,Intent.class,int.class,int.class);
		 m.invoke(PluginFileUtil.servicesManager,context,intent,0,startId);
	}
	
	public static void onTaskRemoved(Context context,Intent intent) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
		Method m = PluginFileUtil.servicesManagerClass.getMethod("onTaskRemoved", Context.class,Intent.class);
		m.invoke(PluginFileUtil.servicesManager,context,intent);
	}
	
	public static Object onBind(Context context,Intent intent) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
		Method m = PluginFileUtil.servicesManagerClass.getMethod("onBind", Context.class,Intent.class);
		return m.invoke(PluginFileUtil.servicesManager,context,intent);
	}
	
	public static void onRebind(Context context,Intent intent) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
		Method m = PluginFileUtil.servicesManagerClass.getMethod("onRebind", Context.class,Intent.class);
		m.invoke(PluginFileUtil.servicesManager,context,intent);
	}
	
	public static boolean onUnbind(Intent intent) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
		Method m = PluginFileUtil.servicesManagerClass.getMethod("onUnbind", Intent.class);
		return (boolean)m.invoke(PluginFileUtil.servicesManager,intent);
	}
}
