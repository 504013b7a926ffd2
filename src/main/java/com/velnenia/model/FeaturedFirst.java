package com.velnenia.model;

import java.util.List;

/** 服务页精选 */
public class FeaturedFirst extends Base {
	private static final long serialVersionUID = 1L;
	private List<FeaturedFirstItem> info;
	public List<FeaturedFirstItem> getInfo() { return info; }
}
