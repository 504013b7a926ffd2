/*
 * Groups menu entries into five named lists (query, handle, entrance, more-query, more-handle)
 * plus a general list, each holding NewServiceItem entries. Every list starts as an empty
 * ArrayList, so getters return an empty list rather than null unless a setter was given null. A
 * NewServiceItem carries one entry's display data (name, image, descr, version, filesize), its
 * target data (url, web_args, url_title, storyboardname, viewname, native_args) and integer flags
 * and codes. The class fills and filters nothing itself; it only stores what its setters receive.
 */
package com.velnenia.model;

import java.util.ArrayList;
import java.util.List;

/*
 * 新的顶部菜单和底部菜单
 */
public class NewService extends Base {
	/** 查询的所有菜单 */
	private List<NewServiceItem> querylist = new ArrayList<NewServiceItem>();
	/** 职责的所有菜单 */
	private List<NewServiceItem> handlelist = new ArrayList<NewServiceItem>();
	/** 全部服务 入口 */
	private List<NewServiceItem> entrancelist = new ArrayList<NewServiceItem>();
	/** 更多里面的查询 */
	private List<NewServiceItem> morequerylist = new ArrayList<NewServiceItem>();
	/** 更多里面的职责 */
	private List<NewServiceItem> morehandlelist = new ArrayList<NewServiceItem>();

	/**
	 * General list, separate from the five named ones; setting it leaves the others untouched.
	 */
	private List<NewServiceItem> list = new ArrayList<NewServiceItem>();
	public List<NewServiceItem> getList() {
		return list;
	}

	public void setList(List<NewServiceItem> list) {
		this.list = list;
	}

	public List<NewServiceItem> getQuerylist() {
		return querylist;
	}

	public void setQuerylist(List<NewServiceItem> querylist) {
		this.querylist = querylist;
	}

	public List<NewServiceItem> getHandlelist() {
		return handlelist;
	}

	public void setHandlelist(List<NewServiceItem> handlelist) {
		this.handlelist = handlelist;
	}

	public List<NewServiceItem> getEntrancelist() {
		return entrancelist;
	}

	public void setEntrancelist(List<NewServiceItem> entrancelist) {
		this.entrancelist = entrancelist;
	}

	public List<NewServiceItem> getMorequerylist() {
		return morequerylist;
	}

	public void setMorequerylist(List<NewServiceItem> morequerylist) {
		this.morequerylist = morequerylist;
	}

	public List<NewServiceItem> getMorehandlelist() {
		return morehandlelist;
	}

	public void setMorehandlelist(List<NewServiceItem> morehandlelist) {
		this.morehandlelist = morehandlelist;
	}

	/**
	 * Static and extending nothing, with no constructor, so int fields start at 0 and strings at
	 * null; an entry without need_login, channel or type therefore reads 0.
	 */
	public static class NewServiceItem {
		/**
		 * 震动还是左右滑动手势验证 need_gesture ==1 表示需要左右滑动手势 ==2||ntype==3表示需要震动下验证
		 */
		public int need_gesture;

		/** 业务大小单位是MB,可以转为字符串 **/
		private String filesize;

		/** 最新显示版本号 */
		private String version;

		/** 版本号，用于专属版本判断 ；判断是否可以下载或显示的宏定义,对比表文件，根据定义判断filter */
		private String versionid;
		/**
		 * m_id==3337 待处理工单功能菜单id
		 */
		private int m_id;
		/**
		 * 数字 模拟店铺
		 */
		private int sw_type;
		private String name;
		/**
		 * 业务服务图片
		 */
		private String image;

		/**
		 * 业务详细描述
		 */
		private String descr;
		/**
		 * 请求地址
		 */
		private String url;
		/**
		 * 网页展示参数
		 */
		private String web_args;
		/**
		 * 网页展示标题：固定为此字段长度
		 */
		private String url_title;
		/**
		 * 对应的故事板ID
		 */
		private String storyboardname;
		/**
		 * 页面transview的名称
		 */
		private String viewname;
		/**
		 * native 页面展示参数
		 */
		private String native_args;
		/**
		 * 渠道->1：全网通用；->0：内网通用；->如果获得-1，表示在内网环境下不能用； 是否有专属快捷菜单渠道 ==1 全部用户
		 * ==0 内部用户
		 */
		private int channel;
		/**
		 * 0：url;1: storyboard; 原生OS7平台统一传1，包括iPhone&Pad对应到所有的故事板
		 */
		private int type;
		/**
		 * 是否需要用户登陆 1需要 0不需要
		 */
		private int need_login;

		/**
		 * 入口位置 码 工单范围新增 4:查询入口 5:职责入口 7:待处理工单全文匹配查询 20:在线保障
		 * 
		 * 21:网厅随手拍就是 验证登录
		 */
		private int enter_pos;

		/**
		 * ==1的话麻烦跟我图标打下包
		 */
		private int newfunc;

		public String getVersion() {
			return version;
		}

		public void setVersion(String version) {
			this.version = version;
		}

		/**
		 * A String even though it holds a size in MB, so parse it before comparing sizes.
		 */
		public String getFilesize() {
			return filesize;
		}

		public void setFilesize(String filesize) {
			this.filesize = filesize;
		}

		/**
		 * need_gesture is also public, so it can be changed directly without going through
		 * setNeed_gesture.
		 */
		public int getNeed_gesture() {
			return need_gesture;
		}

		public void setNeed_gesture(int need_gesture) {
			this.need_gesture = need_gesture;
		}

		/**
		 * Kept apart from version; the class compares neither value and only stores both.
		 */
		public String getVersionid() {
			return versionid;
		}

		public void setVersionid(String versionid) {
			this.versionid = versionid;
		}

		public int getSw_type() {
			return sw_type;
		}

		public void setSw_type(int sw_type) {
			this.sw_type = sw_type;
		}

		public int getM_id() {
			return m_id;
		}

		public void setM_id(int m_id) {
			this.m_id = m_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getDescr() {
			return descr;
		}

		public void setDescr(String descr) {
			this.descr = descr;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getWeb_args() {
			return web_args;
		}

		public void setWeb_args(String web_args) {
			this.web_args = web_args;
		}

		public String getUrl_title() {
			return url_title;
		}

		public void setUrl_title(String url_title) {
			this.url_title = url_title;
		}

		public String getStoryboardname() {
			return storyboardname;
		}

		public void setStoryboardname(String storyboardname) {
			this.storyboardname = storyboardname;
		}

		public String getViewname() {
			return viewname;
		}

		public void setViewname(String viewname) {
			this.viewname = viewname;
		}

		public String getNative_args() {
			return native_args;
		}

		public void setNative_args(String native_args) {
			this.native_args = native_args;
		}

		/**
		 * Takes 1, 0 or -1 per the field comment; 0 is also the default for an unset entry, so a
		 * missing value looks the same as the internal-only case.
		 */
		public int getChannel() {
			return channel;
		}

		public void setChannel(int channel) {
			this.channel = channel;
		}

		/**
		 * An unset type reads 0, the same value the field comment gives for url.
		 */
		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		/**
		 * An unset entry reads 0, the same as the no-login value in the field comment.
		 */
		public int getNeed_login() {
			return need_login;
		}

		public void setNeed_login(int need_login) {
			this.need_login = need_login;
		}

		/**
		 * An unset entry reads 0, which is none of the listed position codes.
		 */
		public int getEnter_pos() {
			return enter_pos;
		}

		public void setEnter_pos(int enter_pos) {
			this.enter_pos = enter_pos;
		}

		public int getNewfunc() {
			return newfunc;
		}

		public void setNewfunc(int newfunc) {
			this.newfunc = newfunc;
		}
	}

}
