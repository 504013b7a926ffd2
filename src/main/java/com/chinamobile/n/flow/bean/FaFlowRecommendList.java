package com.chinamobile.n.flow.bean;

import com.velnenia.model.Base;

/**
 * 流量推荐产品容器实体类
 */
public class FaFlowRecommendList extends Base {
}
