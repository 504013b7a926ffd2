package com.velnenia.model;

public class FlowShareRadar extends Base {
	private static final long serialVersionUID = 1L;
}
