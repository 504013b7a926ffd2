/*
 * Holds a typed custom message: a type string plus a content object whose three strings carry
 * display text, an action and data. All of these are set and read through plain accessors.
 */
package com.velnenia.model;

public class CustomMessage {
	/**
	 * The fields start with capitals while the setter parameters are lower case, which lets the
	 * setters assign without this; the nested content class follows the same pattern.
	 */
	private String CustomType;
	private CustomMsgContent CustomContent;
	
	
	public String getCustomType() {
		return CustomType;
	}
	public void setCustomType(String customType) {
		CustomType = customType;
	}
	public CustomMsgContent getCustomContent() {
		return CustomContent;
	}
	public void setCustomContent(CustomMsgContent customContent) {
		CustomContent = customContent;
	}
	
	
	public static class CustomMsgContent {
		private String ContentString;
		private String ContentAction;
		private String ContentData;
		
		public String getContentString() {
			return ContentString;
		}
		public void setContentString(String contentString) {
			ContentString = contentString;
		}
		public String getContentAction() {
			return ContentAction;
		}
		public void setContentAction(String contentAction) {
			ContentAction = contentAction;
		}
		public String getContentData() {
			return ContentData;
		}
		public void setContentData(String contentData) {
			ContentData = contentData;
		}
	}
}
