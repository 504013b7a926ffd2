package com.velnenia.storage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.velnenia.db.ContactStore;
import com.velnenia.model.AppFlow;
import com.velnenia.model.Family.FamilyItem;
import com.velnenia.model.PullPush.PullPushData;
import com.velnenia.model.PushMessage;

import java.util.List;

/**
 * Storage contract for local flow records, family members, SIM contacts and push messages;
 * ContactStoreFactory hands out the instance.
 */
public interface FlowDao extends ContactStore {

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
	
	// Names the callers use for the methods above.
	default List<AppFlow> queryAppFlows(String month) { return getAppFlowRanking(month); }

	default List<AppFlow> queryByMonth(String month) { return getAppFlowRanking(month); }

	default long refreshMonthFlows(String month) { return getMobileFlowByMonth(month); }

	default long markMonth(String month) { return getMobileFlowByMonth(month); }

	default long deleteByMonth(String month) { return getMobileFlowByMonth(month); }

	default long removeByMonth(String month) { return getMobileFlowByMonth(month); }

	default List<AppFlow> getFlowsByDate(String day) { return getLocalFlowByDay(day); }

	default long processDate(String day) { return getMobileFlowByDay(day); }

	default void refreshFlows() { dumpLocalFlow(); }

	default void commit() { dumpLocalFlow(); }

	default void open() { dumpLocalFlow(); }

	default void release() { dumpLocalFlow(); }

	default void cleanUp() { resetTodayFlow(); }

	default void init() { dumpLocalFlow(); }

	default List<PullPushData> queryMessages(String mobile, boolean isOld, int limit) { return getPullPushMessages(mobile, isOld, limit); }

	default long saveMessage(String mobile, PullPushData m, boolean isOld) { return savePullPushMessage(mobile, m, isOld); }

	default PullPushData queryMessage(String mobile, boolean isOld, int msgId) { return getPullPushMessageByMsgId(mobile, isOld, msgId); }

	default PullPushData queryPush(String mobile, boolean isOld, int msgId) { return getPullPushMessageByMsgId(mobile, isOld, msgId); }

	default void setMessageHistory(boolean isOld, int msgId) { markPullPushMessageRead(isOld, msgId); }

	default void updatePushState(boolean isOld, int msgId) { markPullPushMessageRead(isOld, msgId); }

	default void updatePullMessage(boolean isOld, int msgId) { markPullPushMessageRead(isOld, msgId); }

	default void markMessageRead(int msgId) { updateRedPoint(msgId); }

	default void markRead(int msgId) { updateRedPoint(msgId); }

	/** type 4: new-message table, 5: history table (DatabaseHelper.deleteByType). */
	default void updateMessageState(int type, int msgId) { deletePullPushMessage(type, msgId); }

	default void updateState(int type, int msgId) { deletePullPushMessage(type, msgId); }

	default void updatePushMessage(long id) { markPushMessageRead(id); }

	default void readMessage(long id) { markPushMessageRead(id); }

	default PushMessage getMessage(long id) { return getPushMessage(id); }

	default String getPrevAndNext(String mobile, long id) { return getPushMessageNeighbors(mobile, id); }

	default long insertSimContact(Context context, String name, String phonenum) { return saveSimContact(context, name, phonenum); }

	default Cursor querySimContacts() { return getSimContacts(); }

	default Uri writeToSimCard(Context context, String name, String phonenum) { return saveSimContactToIcc(context, name, phonenum); }

	default void saveItem(Context context, FamilyItem item) { saveFamilyMember(context, item); }

	default void updateItem(Context context, FamilyItem item) { updateFamilyMember(context, item); }

	default void deleteItem(Context context, FamilyItem item) { deleteFamilyMember(context, item); }

	default List<FamilyItem> loadItems(Context context, List<FamilyItem> items) { return fillFamilyNames(context, items); }

	default void clearItems(Context context) { clearFamilyMembers(context); }
}
