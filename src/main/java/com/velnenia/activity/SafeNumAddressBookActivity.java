/*
 * Shows the people in SafeNumDialActivity.recentCalls as a list grouped by letter, with a search
 * box, and passes on the name and number of the person tapped. Setup gives each Person a sort
 * letter taken from the pinyin of its name and puts people into buckets by that letter. It then
 * sorts the letters with # first and joins the buckets into visibleContacts, noting where each
 * section starts for the adapter and the side bar. allContacts keeps that ordered copy, so search
 * can rebuild visibleContacts by substring match and restore it when the box is emptied. A tap
 * either returns the cleaned number as the activity result or opens SafeNumSingleActivity,
 * depending on the type extra.
 */
package com.velnenia.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.adapter.AddressBookAdapter;
import com.velnenia.base.NetworkActivity;
import com.velnenia.model.Person;
import com.velnenia.utils.ChannelUtil;
import com.velnenia.widget.BladeView;
import com.velnenia.widget.ClearEditText;
import com.velnenia.widget.PinnedHeaderListView;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registers itself in initEvents as the back-button click listener, the list item listener and the
 * search box text watcher.
 */
public class SafeNumAddressBookActivity extends NetworkActivity implements View.OnClickListener,TextWatcher, AdapterView.OnItemClickListener{
	
	PinnedHeaderListView			listView;
	
	private ArrayList				pendingList;
	
	private ImageView				btn_back				= null;
	private TextView				tv_title				= null;

	private View					include					= null;
	private LinearLayout			ll_numhead				= null;
	
	/**
	 * Letter index beside the list; it is hidden while the search query is not empty.
	 */
	private BladeView				sideBar;
	private ClearEditText			searchEdit;
	/**没有联系人时显示的空白视图**/
	private LinearLayout			emptyLayout;
	
	private AddressBookAdapter		adapter;
	/**
	 * Static, so every instance of this activity shares it; each text change increments it, and
	 * notifyDataSetChanged runs only if no later change has incremented it again.
	 */
	private static AtomicInteger	searchCounter			= new AtomicInteger(0);		// 过滤计数器
	/**
	 * 类型
	 */
	private String callType= "0";// 1、2：选中后返回结果   其他：进入 SafeNumSingleActivity
	/**
	 * 允许查询的联系人显示信息的项
	 */
	private String[] projection = new String[] {
			"display_name",
			"data1",
			"sort_key", };
	
	/**
	 * Points at the static SafeNumDialActivity.recentCalls list itself, so the sort letters and
	 * all-names set in retryPendingRequests are written onto those shared Person objects.
	 */
	private List<Person> contacts;// 所有联系人
	/**
	 * The list handed to the adapter; search refills it in place, and onItemClick uses it to turn
	 * a row position into a Person.
	 */
	private List<Person> visibleContacts;// 可视化联系人
	/**
	 * 用于索引字母得集合
	 */
	private List<String> lists;
	
	/**
	 * 点击items 传递出去得参数
	 */
	private String name;
	private String phoneNumber;
	
	/**
	 * Start index in visibleContacts of each letter, kept in the same order as lists.
	 */
	private List<Integer> sections;// 存储首字母上标的位置
	/**
	 * Maps each letter to the same start index that is stored in sections.
	 */
	Map<String, Integer> alphaIndexer;
	/**
	 * Holds only buckets that are not empty, so every key in lists has an entry here.
	 */
	private Map<String, List<Person>> sectionMap;
	
	private int MINIMUM = 0, MAXIMUM = 1;
	
	private ArrayList<Person> backupContacts;
	/**
	 * The full ordered list after grouping; filterContacts reads from it and an empty query
	 * restores from it, so search must never change it.
	 */
	private ArrayList<Person> allContacts;//过滤用拷贝
	
	/**
	 * Buckets per letter, created anew on each dismissDialog call.
	 */
	private List<Person> sectionA;//section A
	private List<Person> sectionB;//section B
	private List<Person> sectionC;//section C
	private List<Person> sectionD;//section D
	private List<Person> sectionE;//section E
	private List<Person> sectionF;//section F
	private List<Person> sectionG;//section G
	private List<Person> sectionH;//section H
	private List<Person> sectionI;//section I
	private List<Person> sectionJ;//section J
	private List<Person> sectionK;//section K
	private List<Person> sectionL;//section L
	private List<Person> sectionM;//section M
	private List<Person> sectionN;//section N
	private List<Person> sectionO;//section O
	private List<Person> sectionP;//section P
	private List<Person> sectionQ;//section Q
	private List<Person> sectionR;//section R
	private List<Person> sectionS;//section S
	private List<Person> sectionT;//section T
	private List<Person> sectionU;//section U
	private List<Person> sectionV;//section V
	private List<Person> sectionW;//section W
	private List<Person> sectionX;//section X
	private List<Person> sectionY;//section Y
	private List<Person> sectionZ;//section Z
	private List<Person> sectionHash;//section #
	
	/**
	 * Creates the collections that retryPendingRequests fills, then builds the list. That build
	 * reads searchEdit, listView, sideBar, emptyLayout and allContacts, which initListener and
	 * initData assign, so those must run first. callType is read after the build and only
	 * onItemClick uses it; a missing extra leaves it null, and null takes the open-detail branch.
	 */
	@Override
	public void initAppVersion() {
		contacts				= new ArrayList<Person>();
		backupContacts				= new ArrayList<Person>();
		sectionMap = new HashMap<String, List<Person>>();
		lists					= new ArrayList<String>();
		sections= new ArrayList<Integer>();
		alphaIndexer = new HashMap<String, Integer>();
		retryPendingRequests();
		callType = getIntent().getStringExtra("type");
	}

	@Override
	public void initData() {
		setContentView(R.layout.activity_safenum_address_book);
		allContacts = new ArrayList<Person>();
	}

	@Override
	public void initListener() {
		include	= findViewById(R.id.in_safe_num_head);
		btn_back = (ImageView) include.findViewById(R.id.iv_back);
		tv_title = (TextView) include.findViewById(R.id.page_title);
		tv_title.setText("通讯录");
		ll_numhead = (LinearLayout) include.findViewById(R.id.ll_num_head);
		ll_numhead.setVisibility(View.GONE);
		emptyLayout= (LinearLayout) findViewById(R.id.ly_no_list);
		pendingList = new ArrayList();
		listView					= (PinnedHeaderListView)findViewById(R.id.list_address_book);
		sideBar = (BladeView) findViewById(R.id.sidebar);
		searchEdit = (ClearEditText) findViewById(R.id.search);
	}

	@Override
	public void initEvents() {
		btn_back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		searchEdit.addTextChangedListener(this);
	}
	
	/**
	 * position indexes visibleContacts directly, so after a search it refers to a row in the
	 * filtered list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Person person = visibleContacts.get(position);
		name = person.getName();
		phoneNumber = person.getPhoneNumber();
		// Removes the +86 prefix, then every space and hyphen; for example "+86 123-4567" becomes
		// " 123-4567" and then "1234567".
		if(phoneNumber.startsWith("+86")){
			phoneNumber = phoneNumber.substring(3);
		}
		phoneNumber = phoneNumber.replaceAll(" ", "").replaceAll("-", "");
		// Types 1 and 2 send the same extras back with result code 1 or 2 and close this page. Any
		// other value, null included, opens SafeNumSingleActivity and leaves this page open.
		if(callType != null && "1".equals(callType)){
			// This intent only carries the result data; SafeNumMessageActivity is named as its
			// component but is never started from here.
			Intent intent = new Intent(SafeNumAddressBookActivity.this, SafeNumMessageActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("phoneNumber", phoneNumber);
			intent.putExtra("isResult", true);
			SafeNumAddressBookActivity.this.setResult(1, intent);
			finish();
		}else if(callType != null && "2".equals(callType)){
			Intent intent = new Intent(SafeNumAddressBookActivity.this, SafeNumMessageActivity.class);
			intent.putExtra("name", name);
			intent.putExtra("phoneNumber", phoneNumber);
			intent.putExtra("isResult", true);
			SafeNumAddressBookActivity.this.setResult(2, intent);
			finish();
		}else{
			Intent mIntent = new Intent(SafeNumAddressBookActivity.this, SafeNumSingleActivity.class);
			mIntent.putExtra("name", name);
			mIntent.putExtra("phoneNumber", phoneNumber);
			startActivity(mIntent);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.iv_back:
			finish();
			break;
		}
	}
	
	/**
	 * 给联系人设置首字母分类，按分类排序后填充列表和字母索引
	 */
	private void retryPendingRequests() {
		// Every contact must have a non-null name, because the loop below calls equals and
		// toPinyin on it.
		contacts = SafeNumDialActivity.recentCalls;
		// An empty or missing source hides the search box; null is replaced by an empty list, so
		// the loops below run zero times.
		if(contacts == null || contacts.size() <= 0){
			searchEdit.setVisibility(View.GONE);
			if(contacts == null){
				contacts = new ArrayList<Person>();
			}
		}
		for(int i = 0; i < contacts.size(); i++){
			Person person = contacts.get(i);
			// 名字和号码一样的联系人归入 #
			if(person.getName().equals(person.getPhoneNumber())){
				person.setSort("#");
			}else{
				String str = null;
				// The upper-cased pinyin is matched against a pattern read from string resources.
				// On a match, the sort letter is the upper-cased first character of the pinyin;
				// otherwise it is #.
				str = ChannelUtil.toPinyin(person.getName());
				String regex  = getResources().getString(R.string.phone_number_name);
				Pattern pattern = Pattern.compile(regex);
				Matcher matcher = pattern.matcher(str.toUpperCase());
				boolean matche = matcher.find();
				if (matche) {
					String currentChar = String.valueOf(str.charAt(0));
					person.setSort(currentChar.toUpperCase());
				} else {
					person.setSort("#");
				}
			}
			// allname is set to the plain name, and filterContacts later searches it.
			person.setAllname(person.getName());
		}
		// Fills lists and sectionMap from the sort letters, so it must come after the loop above.
		dismissDialog();
		// '#' comes before 'A' in character order, so after sorting the # section is first.
		Collections.sort(lists);
		visibleContacts = new ArrayList<Person>();
		// i is the running start index. For sections #, A and C holding 2, 3 and 1 people,
		// alphaIndexer gets #=0, A=2 and C=5, sections gets [0, 2, 5], and visibleContacts holds
		// the 6 people in that order.
		int i = 0;
		for (int j = 0; j < lists.size(); j++) {
			alphaIndexer.put(lists.get(j), i);
			sections.add(i);
			// get never returns null here, because dismissDialog adds a key to lists only together
			// with its non-empty bucket.
			visibleContacts.addAll(sectionMap.get(lists.get(j)));
			i += sectionMap.get(lists.get(j)).size();
		}
		allContacts.addAll(visibleContacts);//过滤用备份
		// The adapter, scroll listener and side-bar listener are set only when there is at least
		// one contact; otherwise the empty view is shown and adapter stays null.
		if(visibleContacts.size() > 0 && lists.size() > 0 && sections.size() > 0){
			adapter	= new AddressBookAdapter(SafeNumAddressBookActivity.this, visibleContacts,lists,sections);
			listView.setAdapter(adapter);
			listView.setOnScrollListener(adapter);
			sideBar.setOnLetterSelectListener(new BladeLetterListener(SafeNumAddressBookActivity.this));
		}else{
			emptyLayout.setVisibility(View.VISIBLE);
		}
		
	}
	/**
	 * 按首字母将联系人分组存入 sectionMap
	 */
	private void dismissDialog() {
		// Puts contacts into buckets by sort letter and records each non-empty bucket in lists and
		// sectionMap. It appends to those two without clearing them, so it relies on them being
		// empty, as initAppVersion leaves them. When contacts is null or empty, it only resets the
		// buckets.
		sectionA = new ArrayList<Person>();//section A
		sectionB = new ArrayList<Person>();//section B
		sectionC = new ArrayList<Person>();//section C
		sectionD = new ArrayList<Person>();//section D
		sectionE = new ArrayList<Person>();//section E
		sectionF = new ArrayList<Person>();//section F
		sectionG = new ArrayList<Person>();//section G
		sectionH = new ArrayList<Person>();//section H
		sectionI = new ArrayList<Person>();//section I
		sectionJ = new ArrayList<Person>();//section J
		sectionK = new ArrayList<Person>();//section K
		sectionL = new ArrayList<Person>();//section L
		sectionM = new ArrayList<Person>();//section M
		sectionN = new ArrayList<Person>();//section N
		sectionO = new ArrayList<Person>();//section O
		sectionP = new ArrayList<Person>();//section P
		sectionQ = new ArrayList<Person>();//section Q
		sectionR = new ArrayList<Person>();//section R
		sectionS = new ArrayList<Person>();//section S
		sectionT = new ArrayList<Person>();//section T
		sectionU = new ArrayList<Person>();//section U
		sectionV = new ArrayList<Person>();//section V
		sectionW = new ArrayList<Person>();//section W
		sectionX = new ArrayList<Person>();//section X
		sectionY = new ArrayList<Person>();//section Y
		sectionZ = new ArrayList<Person>();//section Z
		sectionHash = new ArrayList<Person>();//section #
		if(contacts != null && contacts.size() > 0){
			for(int i = 0 ; i<contacts.size() ; i++){
				if(contacts.get(i).getSort() != null && "A".equals(contacts.get(i).getSort())){
					sectionA.add(contacts.get(i));
				}else if(contacts.get(i).getSort() != null && "B".equals(contacts.get(i).getSort())){
					sectionB.add(contacts.get(i));
				}else if(contacts.get(i).getSort() != null && "C".equals(contacts.get(i).getSort())){
					sectionC.add(contacts.get(i));
				}else if(contacts.get(i).getSort() != null && "D".equals(contacts.get(i).getSort())){
					sectionD.add(contacts.get(i));
				}else if(contacts.get(i).getSort() != null && "E".equals(contacts.get(i).getSort())){
					sectionE.add(contacts.get(i));
				}else if(contacts.get(i).getSort() != null && "F".equals(contacts.get(i).getSort())){
					sectionF.add(contacts.get(i));
				}else if(contacts.get(i).getSort() != null && "G".equals(contacts.get(i).getSort())){
					sectionG.add(contacts.get(i));
				}else if(contacts.get(i).getSort() != null && "H".equals(contacts.get(i).getSort())){
					sectionH.add(contacts.get(i));
				}else if(contacts.get(i).getSort() != null && "I".equals(contacts.get(i).getSort())){
					sectionI.add(contacts.get(i));
				}else if(contacts.get(i).getSort() != null && "G".equals(contacts.get(i).getSort())){
					sectionJ.add(contacts.get(i));
				}else if(contacts.get(i).getSort() != null && "K".equals(contacts.get(i).getSort())){
					sectionK.add(contacts.get(i));
				}else if(contacts.get(i).getSort() != null && "L".equals(contacts.get(i).getSort())){
					sectionL.add(contacts.get(i));
				}else if(contacts.get(i).getSort() != null && "M".equals(contacts.get(i).getSort())){
					sectionM.add(contacts.get(i));
				}else if(contacts.get(i).getSort() != null && "N".equals(contacts.get(i).getSort())){
					sectionN.add(contacts.get(i));
				}else if(contacts.get(i).getSort() != null && "O".equals(contacts.get(i).getSort())){
					sectionO.add(contacts.get(i));
				}else if(contacts.get(i).getSort() != null && "P".equals(contacts.get(i).getSort())){
					sectionP.add(contacts.get(i));
				}else if(contacts.get(i).getSort() != null && "Q".equals(contacts.get(i).getSort())){
					sectionQ.add(contacts.get(i));
				}else if(contacts.get(i).getSort() != null && "R".equals(contacts.get(i).getSort())){
					sectionR.add(contacts.get(i));
				}else if(contacts.get(i).getSort() != null && "S".equals(contacts.get(i).getSort())){
					sectionS.add(contacts.get(i));
				}else if(contacts.get(i).getSort() != null && "T".equals(contacts.get(i).getSort())){
					sectionT.add(contacts.get(i));
				}else if(contacts.get(i).getSort() != null && "U".equals(contacts.get(i).getSort())){
					sectionU.add(contacts.get(i));
				}else if(contacts.get(i).getSort() != null && "V".equals(contacts.get(i).getSort())){
					sectionV.add(contacts.get(i));
				}else if(contacts.get(i).getSort() != null && "W".equals(contacts.get(i).getSort())){
					sectionW.add(contacts.get(i));
				}else if(contacts.get(i).getSort() != null && "X".equals(contacts.get(i).getSort())){
					sectionX.add(contacts.get(i));
				}else if(contacts.get(i).getSort() != null && "Y".equals(contacts.get(i).getSort())){
					sectionY.add(contacts.get(i));
				}else if(contacts.get(i).getSort() != null && "Z".equals(contacts.get(i).getSort())){
					sectionZ.add(contacts.get(i));
				}else if(contacts.get(i).getSort() != null && "J".equals(contacts.get(i).getSort())){
					sectionJ.add(contacts.get(i));
				}else{
					sectionHash.add(contacts.get(i));
				}
			}
			// The order in which letters are added here does not matter, because
			// retryPendingRequests sorts lists afterwards.
			if(sectionHash != null && sectionHash.size() > 0){
				lists.add("#");// # 排在最前
				sectionMap.put("#", sectionHash);
			}
			if(sectionA != null && sectionA.size() > 0){
				lists.add("A");
				sectionMap.put("A", sectionA);
			}
			if(sectionB != null && sectionB.size() > 0){
				lists.add("B");
				sectionMap.put("B", sectionB);
			}
			if(sectionC != null && sectionC.size() > 0){
				lists.add("C");
				sectionMap.put("C", sectionC);
			}
			if(sectionD != null && sectionD.size() > 0){
				lists.add("D");
				sectionMap.put("D", sectionD);
			}
			if(sectionE != null && sectionE.size() > 0){
				lists.add("E");
				sectionMap.put("E", sectionE);
			}
			if(sectionF != null && sectionF.size() > 0){
				lists.add("F");
				sectionMap.put("F", sectionF);
			}
			if(sectionG != null && sectionG.size() > 0){
				lists.add("G");
				sectionMap.put("G", sectionG);
			}
			if(sectionH != null && sectionH.size() > 0){
				lists.add("H");
				sectionMap.put("H", sectionH);
			}
			if(sectionI != null && sectionI.size() > 0){
				lists.add("I");
				sectionMap.put("I", sectionI);
			}
			if(sectionJ != null && sectionJ.size() > 0){
				lists.add("J");
				sectionMap.put("J", sectionJ);
			}
			if(sectionK != null && sectionK.size() > 0){
				lists.add("K");
				sectionMap.put("K", sectionK);
			}
			if(sectionL != null && sectionL.size() > 0){
				lists.add("L");
				sectionMap.put("L", sectionL);
			}
			if(sectionM != null && sectionM.size() > 0){
				lists.add("M");
				sectionMap.put("M", sectionM);
			}
			if(sectionN != null && sectionN.size() > 0){
				lists.add("N");
				sectionMap.put("N", sectionN);
			}
			if(sectionO != null && sectionO.size() > 0){
				lists.add("O");
				sectionMap.put("O", sectionO);
			}
			if(sectionP != null && sectionP.size() > 0){
				lists.add("P");
				sectionMap.put("P", sectionP);
			}
			if(sectionQ != null && sectionQ.size() > 0){
				lists.add("Q");
				sectionMap.put("Q", sectionQ);
			}
			if(sectionR != null && sectionR.size() > 0){
				lists.add("R");
				sectionMap.put("R", sectionR);
			}
			if(sectionS != null && sectionS.size() > 0){
				lists.add("S");
				sectionMap.put("S", sectionS);
			}
			if(sectionT != null && sectionT.size() > 0){
				lists.add("T");
				sectionMap.put("T", sectionT);
			}
			if(sectionU != null && sectionU.size() > 0){
				lists.add("U");
				sectionMap.put("U", sectionU);
			}
			if(sectionV != null && sectionV.size() > 0){
				lists.add("V");
				sectionMap.put("V", sectionV);
			}
			if(sectionW != null && sectionW.size() > 0){
				lists.add("W");
				sectionMap.put("W", sectionW);
			}
			if(sectionX != null && sectionX.size() > 0){
				lists.add("X");
				sectionMap.put("X", sectionX);
			}
			if(sectionY != null && sectionY.size() > 0){
				lists.add("Y");
				sectionMap.put("Y", sectionY);
			}
			if(sectionZ != null && sectionZ.size() > 0){
				lists.add("Z");
				sectionMap.put("Z", sectionZ);
			}
		}
	}
	
	 /**
     * 当输入框里面的值有变化的时候进行的监听
     */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The clear icon is shown only while there is text.
		if (s.length() > 0) {
			searchEdit.setClearIconVisible(true);
		} else {
			searchEdit.setClearIconVisible(false);
		}
		// 实时过滤计数器
		int flag = searchCounter.incrementAndGet();
		// 实时过滤
		if(TextUtils.isEmpty(s)){
			// For an empty query, refill from the ordered backup and show the letter index again.
			visibleContacts.clear();
			visibleContacts.addAll(allContacts);
			sideBar.setVisibility(View.VISIBLE);
		}
		else{
			// The query is lower-cased and filterContacts lower-cases each field too, so matching
			// ignores case.
			filterContacts(s.toString().toLowerCase());
			// The start indexes in sections describe the full list rather than a filtered one, and
			// the side bar stays hidden while filtering.
			sideBar.setVisibility(View.GONE);
		}
		
		int afterFlag = searchCounter.get();
		// 过滤结束后对比计数器，更新UI
		if (afterFlag == flag) {
			// adapter is non-null only when there were contacts; with none, retryPendingRequests
			// hid the search box.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	/**
	 * 按关键字过滤联系人
	 * @param pre
	 */
	private void filterContacts(String pre) {
		// Keeps, in allContacts order, each contact whose short name, all-name, name or phone
		// number contains pre after lower-casing; for example, pre "123" keeps anyone whose number
		// contains 123. The list is cleared and refilled in place, so it stays the same object
		// that was given to the adapter.
		visibleContacts.clear();
		for (Person contact : allContacts) {
			if(contact.getShortName().toLowerCase().contains(pre)
					||contact.getAllname().toLowerCase().contains(pre)
					||contact.getName().toLowerCase().contains(pre)
					|| contact.getPhoneNumber().toLowerCase().contains(pre)){
				visibleContacts.add(contact);
			}
		}
	}
}
