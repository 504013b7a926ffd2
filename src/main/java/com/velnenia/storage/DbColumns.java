package com.velnenia.storage;

/**
 * Column lists for DataManager's queries; DataManager reads several of them by position.
 */
public final class DbColumns {

	public static final String[] LOCAL_FLOW_COLUMNS = { "_id", "uid", "appName", "packageName",
			"recordType", "flowType", "day", "totalFlow", "totalInFlow", "totalOutFlow", "mobileFlow",
			"mobileInFlow", "mobileOutFlow", "wifiFlow", "wifiInFlow", "wifiOutFlow", "mobileInFlowNight",
			"mobileOutFlowNight", "wifiInFlowNight", "wifiOutFlowNight" };

	/** Month sums per uid; index 7 is the mobile sum (getAppFlowRanking reads it by position). */
	public static final String[] APP_FLOW_COLUMNS = { "uid", "appName", "packageName", "day",
			"sum(totalFlow) as totalFlow", "sum(totalInFlow) as totalInFlow", "sum(totalOutFlow) as totalOutFlow",
			"sum(mobileFlow) as mobileFlow", "sum(wifiFlow) as wifiFlow" };

	public static final String[] FAMILY_COLUMNS = { "_id", "account", "phonenum", "shortnum", "flag", "name" };

	/** Order fixed by getPushMessages/getPushMessage (positions 0-13). */
	public static final String[] PUSH_MESSAGE_COLUMNS = { "_id", "mobile", "timestamp", "title", "description",
			"iw", "iv", "market_id", "product_id", "name", "url", "args", "nl", "readed" };

	/** Order fixed by getPullPushMessages/getPullPushMessageByMsgId (positions 0-21). */
	public static final String[] PULL_PUSH_COLUMNS = { "msgId", "mobile", "msgType", "showType", "pubMsg", "module",
			"timeBegin", "timeEnd", "title", "desc", "img", "btnText", "btnText2", "target", "activeId", "url",
			"param", "readed", "need_login", "redPoint", "timestamp", "isAOE" };

	private DbColumns() {
	}
}
