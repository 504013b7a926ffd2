package com.velnenia.model;

import java.util.List;

/** 猜你喜欢 */
public class WhatYouLike extends Base {
	private static final long serialVersionUID = 1L;
	private List<WhatYouLikeItem> likelist;
	public List<WhatYouLikeItem> getLikelist() { return likelist; }
}
