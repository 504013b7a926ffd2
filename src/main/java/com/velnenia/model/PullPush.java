/*
 * Models the home-page push messages as a wrapper holding a list of PullPushData records. Each
 * record stores short two- or three-letter fields behind descriptively named accessors, such as
 * getMsgId for mi and getTarget for jt. Code reading a record therefore uses the long names, while
 * anything that maps data by field name sees the short codes. Flags such as st, pm, nl, readed and
 * isAOE are held as strings like "0" or "1", not as booleans.
 */
package com.velnenia.model;

import java.io.Serializable;
import java.util.List;

/**
 * Home页的推送消息的数据model
 * */
public class PullPush extends Base {

	/**
	 * Null until setData is called, so readers check for null before iterating.
	 */
	private List<PullPushData> data;// 消息数据

	public List<PullPushData> getData() {
		return data;
	}

	public void setData(List<PullPushData> data) {
		this.data = data;
	}

	/**
	 * 具体推送消息的数据model
	 * */
	public static class PullPushData implements Serializable {
		/**
		 * The fixed serialVersionUID keeps earlier serialized records readable after recompiling,
		 * as long as the field layout stays compatible.
		 */
		private static final long serialVersionUID = 1L;
		/**
		 * An int, so a record whose id was never set reads as 0 rather than null.
		 */
		private int mi;// 协议编号
		private String mt;// 消息类型
		private String st;// 是否以列表形式显示(0不显示,1显示)
		private String pm;//公告类型，0:工单公告 1:强弹共告
		private String md;// 模块
		/**
		 * Validity start and end are kept as unparsed strings, so any time comparison needs
		 * parsing by the caller.
		 */
		private String tb;// 生效时间
		private String te;// 失效时间
		private String tt;// 标题
		private String dc;// 描述
		private String ig;// 图片
		private String bt;// 按钮内容
		private String bt2;// 按钮内容
		private String jt;// 点击后链接类型
		private String ai;// 链接到详情页，传详情页id
		private String ul;// 链接到网页，传详情页url
		private String jp;// 跳转参数
		private String nl;// 是否需要登录，0：否，1：是
		/**
		 * A long that stays 0 until setTimestamp is called.
		 */
		private long timestamp;// 本地数据缓存时间
		private String mobile;// 主号登录的用户，拉手机号
		private String redPoint;// msgType为3红点专用
		private String readed;//主要用于钱包余额变动提醒是否已读，0未读，1已读
		private String isAOE;// 是否智能客服已读，0未读 1已 读（ 全部已读 ）

		public int getMsgId() {
			return mi;
		}

		public void setMsgId(int mi) {
			this.mi = mi;
		}

		public String getMsgType() {
			return mt;
		}

		public void setMsgType(String mt) {
			this.mt = mt;
		}

		public String getShowType() {
			return st;
		}

		public void setShowType(String st) {
			this.st = st;
		}

		public String getPubMsg() {
			return pm;
		}

		public void setPubMsg(String pm) {
			this.pm = pm;
		}

		public String getModule() {
			return md;
		}

		public void setModule(String md) {
			this.md = md;
		}

		public String getTimeBegin() {
			return tb;
		}

		public void setTimeBegin(String tb) {
			this.tb = tb;
		}

		public String getTimeEnd() {
			return te;
		}

		public void setTimeEnd(String te) {
			this.te = te;
		}

		public String getTitle() {
			return tt;
		}

		public void setTitle(String tt) {
			this.tt = tt;
		}

		public String getDesc() {
			return dc;
		}

		public void setDesc(String dc) {
			this.dc = dc;
		}

		public String getImg() {
			return ig;
		}

		public void setImg(String ig) {
			this.ig = ig;
		}

		public String getBtnText() {
			return bt;
		}

		public void setBtnText(String bt) {
			this.bt = bt;
		}

		public String getBtnText2() {
			return bt2;
		}

		public void setBtnText2(String bt2) {
			this.bt2 = bt2;
		}

		public String getTarget() {
			return jt;
		}

		public void setTarget(String jt) {
			this.jt = jt;
		}

		public String getActiveId() {
			return ai;
		}

		public void setActiveId(String ai) {
			this.ai = ai;
		}

		public String getUrl() {
			return ul;
		}

		public void setUrl(String ul) {
			this.ul = ul;
		}

		public String getParam() {
			return jp;
		}

		public void setParam(String jp) {
			this.jp = jp;
		}

		public String getNeedLogin() {
			return nl;
		}

		public void setNeedLogin(String nl) {
			this.nl = nl;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getReaded() {
			return readed;
		}

		public void setReaded(String readed) {
			this.readed = readed;
		}

		public String getRedPoint() {
			return redPoint;
		}

		public void setRedPoint(String redPoint) {
			this.redPoint = redPoint;
		}

		public long getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}

		public String getIsAOE() {
			return isAOE;
		}

		public void setIsAOE(String isAOE) {
			this.isAOE = isAOE;
		}
	}
}
