package com.velnenia.storage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.velnenia.model.AppFlow;
import com.velnenia.model.Family.FamilyItem;
import com.velnenia.model.PullPush.PullPushData;
import com.velnenia.model.PushMessage;

import java.util.List;

/**
 * Storage contract for local flow records, family members, SIM contacts and push messages;
 * ContactStoreFactory hands out the instance.
 */
public interface FlowDao {

	void saveFlowRecord(boolean isMobile, int recordType, String appName, String packageName, String time, int flag, long uploadtraffic, long downloadtraffic);

	long getTodayMobileFlow();

	long getMobileFlowByDay(String day);

	long getMobileFlowByMonth(String day);

	List<AppFlow> getLocalFlowByDay(String day);

	void resetTodayFlow();

	void dumpLocalFlow();

	void saveFamilyMember(Context context, FamilyItem item);
	
	List<FamilyItem> fillFamilyNames(Context context, List<FamilyItem> items);

	void updateFamilyMember(Context context, FamilyItem item);

	void deleteFamilyMember(Context context, FamilyItem item);

	void clearFamilyMembers(Context context);
	
	int getFlowRecordCount();

	List<AppFlow> getAppFlowRanking(String starttime);
	
	void close();
	
	public Uri saveSimContactToIcc(Context context, String name, String phonenum);
	
	public void clearSimContacts(Context context);
	
	public Cursor getSimContacts();
	
	public long saveSimContact(Context context, String name, String phonenum);
	
	/**
	 * 保存拉取推送消息
	 */
	long savePullPushMessage(String mobile, PullPushData m, boolean isgreen);
	
	/**
	 * 获取拉起推送消息
	 */
	List<PullPushData> getPullPushMessages(String mobile, boolean isgreen, int pagesize);
	
	/**
	 * 标记拉起推送消息
	 */
	void markPullPushMessageRead(boolean readed, int msgid);
	
	/**
	 * 删除拉起推送消息
	 */
	void deletePullPushMessage(int vpn, int msgid);
	
    /**
     * 获取拉起推送消息(msgid)
     */
    PullPushData getPullPushMessageByMsgId(String mobile, boolean readed, int msgid);

	void markPushMessageRead(long id);

	PushMessage getPushMessage(long id);
	
	List<PushMessage> getPushMessages(String mobile, boolean green, int pagesize);
	
	void updateRedPoint(int flag);

	String getPushMessageNeighbors(String mobile, long timestamp);
	
}
