/*
 * Serializable base record for a listed item: its image download status, access path and entry
 * labels, package name, image URL and a lazily built image key. ImageLoader reads and writes
 * mImageStatus as its per-entry guard and reads the key, the URL, mFilePath and mPackageName.
 * getImageKey builds the key from the URL once and keeps it; subclasses may override it with their
 * own key rule.
 */
package com.mellario.entry;

import android.text.TextUtils;

import com.mellario.buried.AppIconUtil;
import com.mellario.codec.FieldTag;

import java.io.Serializable;
import java.text.SimpleDateFormat;

public class Condition implements Serializable{
	public static final long serialVersionUID = 1L;

	/**
	 * 图片下载状态：
	 */
	//未初始化
	public static final int IMAGE_STATUS_NOINIT = 0;
	//正在下载
	public static final int IMAGE_STATUS_DOWNLOADING = 1;
	//下载完成
	public static final int IMAGE_STATUS_FINISH = 2;
	//下载失败
	public static final int IMAGE_STATUS_ERROR = 3;
	
	/*
	 * 图片下载状态
	 */
	public int mImageStatus = IMAGE_STATUS_NOINIT;
	
	//点击自身的入口
	public String mEntry;
	public String mLastAccessPath;
	
	public String mAccessPath;
	public String mPackageName;

	/**
	 * Protected so a subclass can cache its own kind of key in the same field.
	 */
	protected String mImageKey;
	
	public boolean isSelected;
	
	public Object mTag; 

	/** 图片的下载地址 */
	@FieldTag(order = 2513)
	private String mImageUrl;

	/**
	 * 设置图片url
	 * 
	 * @param url
	 */
	public void setImageUrl(String url) {
		mImageUrl = url;
	}

	
	public boolean computeImageUrl(){
		
		if(TextUtils.isEmpty(mImageUrl)){
			return false;
		}
		return mImageUrl.startsWith("http");
		
	}
	
	/**
	 * 获取图片url
	 * 
	 * @return
	 */
	public String getImageUrl() {
		return mImageUrl;
	}
	
	public String getImageKey() {
		// Once built, the key is kept, so a URL set after the first call does not change it.
		if(TextUtils.isEmpty(mImageKey)){
			mImageKey = AppIconUtil.buildKey(mImageUrl);
		}
		return mImageKey;
	}
	
	/**
	 * Joins the non-empty parts with ";" and drops the trailing separator. For example ("a", null,
	 * "b") gives "a;b", and no non-empty part gives "".
	 */
	public void setPath(String ... paths){
		StringBuilder sb = new StringBuilder();
		for (String path : paths) {
			if(!TextUtils.isEmpty(path)){
				sb.append(path).append(";");
			}
		}
		if(sb.length()>1){
			sb.deleteCharAt(sb.length()-1);
		}
		mAccessPath = sb.toString();
	}
	
	public void setEntry(String entry){
		// A null entry is replaced by a fixed default label.
		if(entry!=null){
			mEntry = entry;
		}else{
			mEntry = "其它";
		}
	}
	
	
	public String mFilePath;
	
	static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
}
