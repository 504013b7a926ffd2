/*
 * Runs the family network screen for the logged-in number. It asks the server for the group's
 * state, then shows one of several panels (group creation, parent home, member home, member
 * editing, upgrade and leave) by switching their visibility according to the current user's flag
 * in members. Clicks validate input locally, then call a request method that posts to OpFamily.do
 * with an action code and a vcode signed over that code plus the operation's values, handing the
 * reply to a callback built with this activity. The panels share mutable state: members, userFlag,
 * the edited member's fields, and operationType, which must be set before the confirmation popup
 * opens because its text and its confirm action both read it. initData must run before
 * initListener, since the views are looked up in the layout it sets.
 */
package com.velnenia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnenia.adapter.ShortNumAdapter;
import com.velnenia.base.ActivityStack;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.storage.FlowDao;
import com.velnenia.storage.ContactStoreFactory;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.DataRequest;
import com.velnenia.model.Family;
import com.velnenia.model.FamilyAdd;
import com.velnenia.model.parser.BaseDataParse;
import com.velnenia.model.parser.FamilyAddCheckParse;
import com.velnenia.model.parser.FamilyAddParse;
import com.velnenia.model.parser.FamilyParse;
import com.velnenia.model.parser.FamilyUpgradeParser;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.ClickUtil;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.InputMethodRelativeLayout;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil2;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 家庭亲情网
 */
public class FamilyNetworkActivity extends NetworkActivity implements View.OnClickListener,AdapterView.OnItemClickListener,InputMethodRelativeLayout.KeyboardListener{

    /**
     * The view fields below are looked up in initListener and stay null until it runs.
     */
    private TextView shortNumText,addNumText,titleNumText,numberTitleText,countText;
    TextView hintText;
    private Button changeButton,unsubscribeButton,saveButton,createGroupButton;
    Button option1Button,option2Button,deleteButton;
    private ImageView titleBackButton,memberBackButton,parentBackButton,backButton,addBackButton,changeBackButton,addMemberButton,parentAddButton;
    EditText nameInput;
    private EditText numberInput;
    /**
     * Static, so every instance of the class shares these and they hold the input fields of the
     * most recently initialised instance.
     */
    public static EditText phoneInput,parentPhoneInput;
    private LinearLayout addressBookButton,parentAddressBookButton;
    RelativeLayout titleLayout, listContainer;
    /**
     * Static values compared with the typed number in addPhoneMember and addPendingMember:
     * cachedName becomes the new member's name only when the input equals cachedPhone, and is
     * reset to "" otherwise.
     */
    public static String cachedPhone,cachedName;
    View memberView,parentView,addView,changeView,shortNumView;
    private View anchorView,editNumView;
    View createGroupView,selectTypeView,selectTypeTitle,confirmView,confirmTitleLayout;
    ListView memberListView,parentListView,groupListView;
    GroupPreviewAdapter groupAdapter;
    private GridView shortNumGrid;
    private ShortNumAdapter shortNumAdapter;
    /**
     * Short numbers already held by members, added by loadMembers; a short number entered on the
     * edit page is refused when it equals any entry here.
     */
    ArrayList<String> usedShortNums = new ArrayList<String>();
    /**
     * Candidate short numbers for the picker grid; rebuilt when the picker opens and cleared by
     * dismissShortNumPopup, so its indexes match grid positions only while the picker is shown.
     */
    ArrayList<String> availableShortNums = new ArrayList<String>();
    MemberListAdapter memberAdapter;
    ParentListAdapter parentAdapter;
    /**
     * shortNum, phoneNum, memberName and memberFlag describe the member open on the edit page;
     * save compares the inputs with shortNum and memberName, and delete sends phoneNum. userFlag
     * is "0" for a parent and "1" for a member, taken from the user's row in loadMembers;
     * upgradeState holds "0" to "3" for updateUpgradeButtons.
     */
    String shortNum,phoneNum,memberName,memberFlag,userFlag,upgradeState;
    private String userPhone;
    /**
     * Supplies the number and short number of the entry built by addPendingMember.
     */
    FamilyAdd pendingMember;
    /**
     * While either flag is true, the back key returns to the parent or member home panel instead
     * of finishing the activity.
     */
    boolean editing = false, changing = false;
    /**
     * Both stay -1 until updateUpgradeButtons runs for a parent; the option click cases send an
     * upgrade request only for the states listed there.
     */
    private int button1State = -1;
    private int button2State = -1;
    private Button confirmNowButton,laterButton,phoneButton,simButton;
    /**
     * Family rows behind the list adapters; every adapter built in this class is given this list.
     */
    List<Family.FamilyItem> members;
    PopupWindow confirmPopup,shortNumPopup;
    private ColorStateList contentColor, whiteColor, blackColor;
    /**
     * operationType selects what the confirm button does: 0 creates the group, 1 quits, 2
     * disbands, 3 deletes a member. memberIndex is the current user's position in members, set by
     * loadMembers; selectedIndex is the position of the member being edited.
     */
    int operationType, memberIndex, selectedIndex;
    /**
     * Row position kept as text, like the tags the adapters put on their buttons;
     * removeSelectedMember parses it with Integer.parseInt, so a non-numeric value throws
     * NumberFormatException.
     */
    String selectedPosition;
    // 结果实体类
    Family.Info info;
    /** 服务代码 */
    private String serviceCode;
    /** 流水号 */
    private String serialId;
    private TextView confirmTitle,confirmMessage;
    Family family;
    /**
     * Read from the "isBack" extra; when true, the back buttons and onKeyDown start
     * NewMainActivity before finishing.
     */
    private boolean cameFromBack = false;
    private InputMethodRelativeLayout rootLayout;
    private RelativeLayout mainLayout,zuwangTextLayout,parentTextLayout;
    private LinearLayout familyLayout;
    /**
     * Tracks the last keyboard state reported to onKeyboardChanged.
     */
    private boolean keyboardShown = false;
    /**
     * Comma-joined member numbers, built when operationType 0 is confirmed and read by
     * requestCreateGroup for both the member parameter and the signature.
     */
    private String memberPhones;
    
    /**
     * Reads the service code and serial id that go into every request, records the isBack flag,
     * then loads the screen's data from the server.
     */
    @Override
	public void initAppVersion() {
    	// 判断跳转获取服务代码
        Intent intent = getIntent();
        if(intent != null){
			serviceCode = intent.getStringExtra("code");
			serialId = intent.getStringExtra("serialid");
			// The activity is pushed onto ActivityStack only when the intent carries extras;
			// without extras cameFromBack stays false.
			if (intent.getExtras() != null) {
				cameFromBack = intent.getExtras().getBoolean("isBack");
				 // 将当前activity推入栈中
		        ActivityStack.getInstance().pushActivity(this);
			}
		}
        // Login number, "" when absent; it is sent as num in every request and matched against
        // member numbers to find the current user.
        userPhone = PreferenceUtils.getString(this, "user", "userName", "");
        // 家庭亲情网首页面信息
        requestFamilyInfo();
	}

	@Override
	public void initData() {
		// Sets the layout whose views initListener looks up, so it has to run first.
		setContentView(R.layout.activity_family);
	}

	/**
	 * Looks up the views of every panel, inflates the popup layouts, and leaves the title layout
	 * visible with all five panels hidden until loadMembers picks one.
	 */
	@Override
	public void initListener() {
		titleLayout = (RelativeLayout)findViewById(R.id.rl_title_family);
        titleBackButton = (ImageView)findViewById(R.id.btn_title_back_family);
        countText = (TextView)findViewById(R.id.tv_title_info2);
        hintText = (TextView)findViewById(R.id.tv_title_info4);
        phoneInput = (EditText)findViewById(R.id.edt_userNum);
        backButton = (ImageView)findViewById(R.id.btn_back);
        createGroupButton = (Button)findViewById(R.id.btn_zuwang_1);
        addMemberButton = (ImageView)findViewById(R.id.banli_page_add_mem);
        addressBookButton = (LinearLayout)findViewById(R.id.line_telephone);
        listContainer = (RelativeLayout)findViewById(R.id.rela_family_layout5);
        createGroupView = findViewById(R.id.include_family_zuwang);
        groupListView = (ListView)findViewById(R.id.banli_relation_net_list);
        // 规则文字
        countText.setText("");
        phoneInput.setText("");
        hintText.setVisibility(View.GONE);
        listContainer.setVisibility(View.GONE);

        // 父成员家庭亲情网首页面
        changeButton = (Button)findViewById(R.id.btn_back_biangeng);
        numberTitleText = (TextView)findViewById(R.id.tv_title_num_mumber);
        parentPhoneInput = (EditText)findViewById(R.id.edt_userNum_1);
        parentAddButton = (ImageView)findViewById(R.id.banli_page_add_mem_1);
        parentBackButton = (ImageView)findViewById(R.id.btn_back_parent);
        parentAddressBookButton = (LinearLayout)findViewById(R.id.line_telephone_1);
        parentView = findViewById(R.id.include_family_parnet);
        parentListView = (ListView)findViewById(R.id.banli_relation_net_list_1);
        
        // 父成员规则文字
        numberTitleText.setText("");
        parentPhoneInput.setText("");
        // 成员家庭亲情网首页面
        memberBackButton = (ImageView)findViewById(R.id.btn_back_member);
        shortNumText = (TextView)findViewById(R.id.tv_num_2);
        memberView = findViewById(R.id.include_family_member);
        memberListView = (ListView)findViewById(R.id.family_member_list);
        shortNumText.setText("");
        anchorView = findViewById(R.id.view_1);
        editNumView = findViewById(R.id.view_edit_num);
        
        // 编辑成员界面
        addBackButton = (ImageView)findViewById(R.id.btn_back_add);
        saveButton = (Button)findViewById(R.id.btn_save);
        deleteButton = (Button)findViewById(R.id.btn_delete);
        addNumText = (TextView)findViewById(R.id.tv_num_add);
        titleNumText = (TextView)findViewById(R.id.tv_title_num);
        nameInput = (EditText)findViewById(R.id.edit_name);
        numberInput = (EditText)findViewById(R.id.edit_num);
        addView = findViewById(R.id.include_family_add);
        // 成员编辑信息
        addNumText.setText("");
        nameInput.setText("");
        numberInput.setText("");
        
        // 变更发起人界面
        changeBackButton = (ImageView)findViewById(R.id.btn_back_change);
        unsubscribeButton = (Button)findViewById(R.id.btn_tui_cai);
        option1Button = (Button)findViewById(R.id.img_xuanfuchuang_1);
        option2Button = (Button)findViewById(R.id.img_xuanfuchuang_2);
        changeView = findViewById(R.id.include_family_change);
        // Colour lists for the upgraded and not-upgraded button states and for the edit page text,
        // applied in updateUpgradeButtons and fillMemberFields.
        contentColor = getResources().getColorStateList(R.color.two_ensure_content);
        whiteColor = getResources().getColorStateList(R.color.white);
        blackColor = getResources().getColorStateList(R.color.bgblack);
        
        // 加载确认操作弹出框布局信息
        confirmView = inflater.inflate(R.layout.pop_ersure_layout, null);
        confirmTitleLayout = confirmView.findViewById(R.id.ersure_layout_title);
        confirmTitle = (TextView)confirmView.findViewById(R.id.ersure_tv_title);
        confirmMessage = (TextView)confirmView.findViewById(R.id.ersure_tv_stands);
        confirmNowButton = (Button)confirmView.findViewById(R.id.btn_ersure_now);
        laterButton = (Button)confirmView.findViewById(R.id.btn_ersure_later);
        // 加载选择添加成员方式弹出框布局
        selectTypeView = inflater.inflate(R.layout.select_phone_or_sim, null);
        selectTypeTitle = selectTypeView.findViewById(R.id.update_layout_title);
        phoneButton = (Button)selectTypeView.findViewById(R.id.btn_phone);
        simButton = (Button)selectTypeView.findViewById(R.id.btn_sim);
        // 加载短号选择布局
        shortNumView = inflater.inflate(R.layout.pop_select_shortnum, null);
        shortNumGrid = (GridView)shortNumView.findViewById(R.id.grid_shortnum);
        // 调整窗口宽度
        adjustDialogWidth();
        // adjustDialogWidth, just above, reads selectTypeTitle and confirmTitleLayout, so it must
        // follow their lookups.
        titleLayout.setVisibility(View.VISIBLE);
        createGroupView.setVisibility(View.GONE);
        memberView.setVisibility(View.GONE);
        parentView.setVisibility(View.GONE);
        addView.setVisibility(View.GONE);
        changeView.setVisibility(View.GONE);
        
        // 检测软键盘的上下
        rootLayout = (InputMethodRelativeLayout)findViewById(R.id.family_layout);
        // These are the views hidden while the soft keyboard is up; rootLayout reports keyboard
        // changes once initEvents registers this activity as its listener.
        mainLayout = (RelativeLayout)findViewById(R.id.linear_family_layout_2);
        zuwangTextLayout = (RelativeLayout)findViewById(R.id.zuwang_family_layout_text1);
        parentTextLayout = (RelativeLayout)findViewById(R.id.panent_family_layout_text2);
        familyLayout = (LinearLayout)findViewById(R.id.linear_family_layout);
	}

	/**
	 * Routes every click in the panels and popups to onClick, which switches on the view id; grid
	 * item taps go to onItemClick.
	 */
	@Override
	public void initEvents() {
		// 设置标题栏事件
        titleBackButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // 家庭首页面的事件
        createGroupButton.setOnClickListener(this);
        addMemberButton.setOnClickListener(this);
        addressBookButton.setOnClickListener(this);
        // 绑定与父／成员首页面之间的事件
        parentBackButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        parentAddButton.setOnClickListener(this);
        parentAddressBookButton.setOnClickListener(this);
        memberBackButton.setOnClickListener(this);
        addBackButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        changeBackButton.setOnClickListener(this);
        unsubscribeButton.setOnClickListener(this);
        option1Button.setOnClickListener(this);
        option2Button.setOnClickListener(this);
        zuwangTextLayout.setOnClickListener(this);
        parentTextLayout.setOnClickListener(this);
        
        // 设置最大的点击区域
        familyLayout.setOnClickListener(this);
        // The confirm popup's two buttons share onClick; what the confirm button does depends on
        // operationType at the moment of the click.
        confirmNowButton.setOnClickListener(this);
        laterButton.setOnClickListener(this);
        editNumView.setOnClickListener(this);
        shortNumGrid.setOnItemClickListener(this);
        rootLayout.setListener(this);
	}

	/**
	 * Hides the main layout and both rule-text rows while the keyboard is shown and restores them
	 * when it closes; w and h are not read.
	 */
	@Override
	public void onKeyboardChanged(boolean isShow, int w, int h) {
		if (isShow) {
			keyboardShown = true;
			mainLayout.setVisibility(View.GONE);
			zuwangTextLayout.setVisibility(View.GONE);
			parentTextLayout.setVisibility(View.GONE);
		} else {
			keyboardShown = false;
			mainLayout.setVisibility(View.VISIBLE);
			zuwangTextLayout.setVisibility(View.VISIBLE);
			parentTextLayout.setVisibility(View.VISIBLE);
		}
	}
    
    /**
     * Lists members added before a group exists; each row shows only a name and number with a
     * delete button, and the short number stays hidden.
     */
    public class GroupPreviewAdapter extends BaseAdapter {

        final FamilyNetworkActivity activity = FamilyNetworkActivity.this;
        private Context context;
    	private List<Family.FamilyItem> items;
        private LayoutInflater inflater;
        
        public GroupPreviewAdapter(Context mContext, List<Family.FamilyItem> items){
        	this.context = mContext; 
        	this.items = items;
            inflater = LayoutInflater.from(context);
        }

        /**
         * A null or empty list gives 0 rows.
         */
        @Override
        public int getCount() {
        	if(items != null && items.size() > 0){
				return items.size();
			}
            return 0;
        }

        /**
         * Returns null on an empty list; otherwise List.get throws for a position outside the
         * list.
         */
        @Override  
        public Object getItem(int position) {
        	if(items != null && items.size() > 0){
				return items.get(position);
			}
            return null;
        }

        @Override  
        public long getItemId(int position) {

            return position;
        }
        
        /**
         * Keeps a row's views so a recycled row skips findViewById.
         */
        class PreviewViewHolder{
        	View lineBottom;
        	TextView nameText;
        	TextView numberText;
        	TextView secondNumberText;
        	TextView shortNumText;
        	TextView titleShortNumText;
        	ImageView identityImage;
        	Button deleteButton;
        	Button editButton;
        }

		/**
		 * Rows are recycled, so every field is reset before it is filled; otherwise a reused row
		 * would keep text or visibility from another member.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			PreviewViewHolder holder;
			int count = getCount();
			if(convertView == null){
				holder = new PreviewViewHolder();
				convertView = inflater.inflate(R.layout.list_item_banli_page, null);
				holder.lineBottom = convertView.findViewById(R.id.line_bottom);
				holder.nameText = (TextView)convertView.findViewById(R.id.name);
				holder.numberText = (TextView)convertView.findViewById(R.id.number);
				holder.secondNumberText = (TextView)convertView.findViewById(R.id.number1);
				holder.shortNumText = (TextView)convertView.findViewById(R.id.short_num);
				holder.titleShortNumText = (TextView)convertView.findViewById(R.id.title_short_num);
				holder.identityImage = (ImageView)convertView.findViewById(R.id.img_family_identify);
				holder.deleteButton = (Button)convertView.findViewById(R.id.family_zuwang_delete);
				holder.editButton = (Button)convertView.findViewById(R.id.family_editor);
				convertView.setTag(holder);
			}else{
				holder = (PreviewViewHolder) convertView.getTag();
			}
			holder.nameText.setText("");
			holder.numberText.setText("");
			holder.shortNumText.setText("");
			holder.titleShortNumText.setText("");
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.shortNumText.setVisibility(View.GONE);
			holder.titleShortNumText.setVisibility(View.GONE);
			holder.numberText.setVisibility(View.GONE);
			holder.secondNumberText.setVisibility(View.VISIBLE);
			holder.editButton.setVisibility(View.INVISIBLE);
			holder.identityImage.setImageResource(R.drawable.img_mumber);
			// The last row hides its divider line.
			if (position == count - 1) {
				holder.lineBottom.setVisibility(View.GONE);
			} else {
				holder.lineBottom.setVisibility(View.VISIBLE);
			}
			// Name and number are written only when non-empty, leaving the cleared value
			// otherwise.
			if (items.get(position).getName() != null && !items.get(position).getName().equals("")) {
				holder.nameText.setText(items.get(position).getName());
			}
			if (items.get(position).getPhonenum() != null && !items.get(position).getPhonenum().equals("")) {
				holder.secondNumberText.setText(items.get(position).getPhonenum());
			}
			// The row position is stored as text on the delete button, and this adapter is handed
			// to the button's click listener.
			holder.deleteButton.setTag(String.valueOf(position));
			holder.deleteButton.setOnClickListener(new FamilyTagClickListener(this));
			return convertView;
		}
    }

    /**
     * Lists the group for a member: the user's own row shows "我" with a delete button, other rows
     * an edit button, and the parent row gets the parent icon.
     */
    public class MemberListAdapter extends BaseAdapter {

        final FamilyNetworkActivity activity = FamilyNetworkActivity.this;
        private Context context;
    	List<Family.FamilyItem> items;
        private LayoutInflater inflater;
        
        public MemberListAdapter(Context mContext, List<Family.FamilyItem> items){
        	this.context = mContext; 
        	this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
        	if(items != null && items.size() > 0){
				return items.size();
			}
            return 0;
        }

        @Override  
        public Object getItem(int position) {
        	if(items != null && items.size() > 0){
				return items.get(position);
			}
            return null;
        }

        @Override  
        public long getItemId(int position) {

            return position;
        }
        
        /**
         * Keeps a row's views so a recycled row skips findViewById.
         */
        class MemberViewHolder{
        	View lineBottom;
        	TextView nameText;
        	TextView numberText;
        	TextView shortNumText;
        	TextView shortNumTitle;
        	ImageView identityImage;
        	Button deleteButton;
        	Button editButton;
        }

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			MemberViewHolder holder;
			int count = getCount();
			if(convertView == null){
				holder = new MemberViewHolder();
				convertView = inflater.inflate(R.layout.list_item_banli_page, null);
				holder.lineBottom = convertView.findViewById(R.id.line_bottom);
				holder.nameText = (TextView)convertView.findViewById(R.id.name);
				holder.numberText = (TextView)convertView.findViewById(R.id.number);
				holder.shortNumText = (TextView)convertView.findViewById(R.id.short_num);
				holder.shortNumTitle = (TextView)convertView.findViewById(R.id.title_short_num);
				holder.identityImage = (ImageView)convertView.findViewById(R.id.img_family_identify);
				holder.deleteButton = (Button)convertView.findViewById(R.id.family_zuwang_delete);
				holder.editButton = (Button)convertView.findViewById(R.id.family_editor);
				convertView.setTag(holder);
			}else{
				holder = (MemberViewHolder) convertView.getTag();
			}
			// 当前登录号码
			String userName = PreferenceUtils.getString(context, "user","userName", "");
			// No divider under the last row, as in the other adapters.
			if (position == count - 1) {
				holder.lineBottom.setVisibility(View.GONE);
			} else {
				holder.lineBottom.setVisibility(View.VISIBLE);
			}
			// Flag "0" marks the parent row.
			if(items.get(position).getFlag().equals("0")){  // 家长
				holder.identityImage.setImageResource(R.drawable.img_parent);
			}else{
				holder.identityImage.setImageResource(R.drawable.img_mumber);
			}
			// The current user's row is found by comparing each row's number with the login number
			// read above.
			if(items.get(position).getPhonenum().equals(userName)){
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.editButton.setVisibility(View.INVISIBLE);
				holder.nameText.setText("我");
			}else{
				holder.deleteButton.setVisibility(View.INVISIBLE);
				holder.editButton.setVisibility(View.VISIBLE);
				holder.nameText.setText(items.get(position).getName());
			}
			holder.numberText.setText(items.get(position).getPhonenum());
			holder.shortNumText.setText(items.get(position).getShortnum());
			holder.shortNumTitle.setText("短号");
			// Both buttons carry the row position as text for their click listeners.
			holder.deleteButton.setTag(String.valueOf(position));
			holder.editButton.setTag(String.valueOf(position));
			holder.deleteButton.setOnClickListener(new RefreshClickListener(this));
			holder.editButton.setOnClickListener(new FamilyItemClickListener(this));
			return convertView;
		}
    }
    
    /**
     * Lists the group for a parent: no row offers delete, the first row offers no edit, and the
     * parent row shows "我" instead of a name.
     */
    public class ParentListAdapter extends BaseAdapter {

        final FamilyNetworkActivity activity = FamilyNetworkActivity.this;
        private Context context;
    	List<Family.FamilyItem> items;
        private LayoutInflater inflater;
        
        public ParentListAdapter(Context mContext, List<Family.FamilyItem> items){
        	this.context = mContext; 
        	this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
        	if(items != null && items.size() > 0){
				return items.size();
			}
            return 0;
        }

        @Override  
        public Object getItem(int position) {
        	if(items != null && items.size() > 0){
				return items.get(position);
			}
            return null;
        }

        @Override  
        public long getItemId(int position) {

            return position;
        }
        
        class ParentViewHolder{
        	View lineBottom;
        	TextView nameText;
        	TextView numberText;
        	TextView shortNumText;
        	TextView shortNumTitle;
        	ImageView identityImage;
        	Button deleteButton;
        	Button editButton;
        }

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ParentViewHolder holder;
			int count = getCount();
			if(convertView == null){
				holder = new ParentViewHolder();
				convertView = inflater.inflate(R.layout.list_item_banli_page, null);
				holder.lineBottom = convertView.findViewById(R.id.line_bottom);
				holder.nameText = (TextView)convertView.findViewById(R.id.name);
				holder.numberText = (TextView)convertView.findViewById(R.id.number);
				holder.shortNumText = (TextView)convertView.findViewById(R.id.short_num);
				holder.shortNumTitle = (TextView)convertView.findViewById(R.id.title_short_num);
				holder.identityImage = (ImageView)convertView.findViewById(R.id.img_family_identify);
				holder.deleteButton = (Button)convertView.findViewById(R.id.family_zuwang_delete);
				holder.editButton = (Button)convertView.findViewById(R.id.family_editor);
				convertView.setTag(holder);
			}else{
				holder = (ParentViewHolder) convertView.getTag();
			}
			holder.deleteButton.setVisibility(View.INVISIBLE);
			// Position 0 gets no edit button; every other row does.
			if(position == 0){
				holder.editButton.setVisibility(View.INVISIBLE);
			}else{
				holder.editButton.setVisibility(View.VISIBLE);
			}
			if (position == count - 1) {
				holder.lineBottom.setVisibility(View.GONE);
			} else {
				holder.lineBottom.setVisibility(View.VISIBLE);
			}
			// Unlike MemberListAdapter, "我" is chosen by the parent flag rather than by the login
			// number.
			if(items.get(position).getFlag().equals("0")){  // 家长
				holder.identityImage.setImageResource(R.drawable.img_parent);
				holder.nameText.setText("我");
			}else{
				holder.identityImage.setImageResource(R.drawable.img_mumber);
				holder.nameText.setText(items.get(position).getName());
			}
			holder.numberText.setText(items.get(position).getPhonenum());
			holder.shortNumText.setText(items.get(position).getShortnum());
			holder.shortNumTitle.setText("短号");
			// Only the edit button gets a tag and a listener here.
			holder.editButton.setTag(String.valueOf(position));
			holder.editButton.setOnClickListener(new FamilyItemLongClickListener(this));
			return convertView;
		}
    }
    
    /**
     * Sets both popup title layouts to nine tenths of the screen width.
     */
    private void adjustDialogWidth() {
		// 设置宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取手机分辨率
		int dialog_width = dm.widthPixels;
		android.view.ViewGroup.LayoutParams p = selectTypeTitle.getLayoutParams(); // 获取dialog布局的params（布局大小参数）
		android.view.ViewGroup.LayoutParams p1 = confirmTitleLayout.getLayoutParams();
		// The multiplication runs first, so 9/10 is not lost to integer division; a 1080-pixel
		// screen gives 1080 * 9 / 10 = 972.
		p.width = dialog_width * 9 / 10; // 宽度为当前手机分辨率的9/10
		p1.width = dialog_width * 9 / 10;
		selectTypeTitle.setLayoutParams(p);// 使用改变过的params改变该布局的大小
		confirmTitleLayout.setLayoutParams(p1);

	}

    /**
     * Copies the tapped candidate into the short-number input before closing the picker, because
     * dismissShortNumPopup clears availableShortNums and the position would no longer resolve.
     */
    @Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		// 设置短号为选定值
		numberInput.setText(availableShortNums.get(position));
		// 关闭弹出框
		dismissShortNumPopup();
	}
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
		// Both back buttons share this case; NewMainActivity is started first only when the screen
		// was opened with isBack.
		case R.id.btn_title_back_family: // 标题栏返回
		case R.id.btn_back:
			if(cameFromBack){
				Intent intent = new Intent(FamilyNetworkActivity.this,NewMainActivity.class);
				startActivity(intent);
			}
			finish();
			break;
		// Opens the rule page with the texts from info; nothing happens while info is null.
		case R.id.zuwang_family_layout_text1:
		case R.id.panent_family_layout_text2:
			if(info != null){
				// 查看业务规则
				Intent intent = new Intent(this,IntroduceBusinessActivity.class);
				intent.putExtra("marketname", info.getMarketname());
				intent.putExtra("longdesc", info.getLongdesc());
				intent.putExtra("feedesc", info.getFeedesc());
				intent.putExtra("transactdesc", info.getTransactdesc());
				startActivity(intent);
			}
			break;
		// Tapping the outer layout closes the soft keyboard.
		case R.id.linear_family_layout:
			hideKeyboard();
			break;
        // Returns from the edit page to the home panel for the user's role; with a flag other than
        // "0" or "1" the panels stay as they are, but the keyboard is still hidden.
        case R.id.btn_back_add:
        	// 编辑成员页面
			if (userFlag.equals("0")) { // 家长
				editing = false;
				changing = false;
				parentView.setVisibility(View.VISIBLE);
				titleLayout.setVisibility(View.GONE);
				memberView.setVisibility(View.GONE);
				createGroupView.setVisibility(View.GONE);
				addView.setVisibility(View.GONE);
				changeView.setVisibility(View.GONE);
			} else if (userFlag.equals("1")) {
				editing = false;
				changing = false;
				memberView.setVisibility(View.VISIBLE);
				titleLayout.setVisibility(View.GONE);
				parentView.setVisibility(View.GONE);
				createGroupView.setVisibility(View.GONE);
				addView.setVisibility(View.GONE);
				changeView.setVisibility(View.GONE);
			}
			hideKeyboard();
        	break;
        // Saves the edit page in one of three ways: nothing changed, only the name changed, or the
        // short number changed.
        case R.id.btn_save:
			// 通过比较判断是否有短号修改，若有，就请求短号变更接口
        	hideKeyboard();
        	String shortString = numberInput.getText().toString().trim();
        	String nameString = nameInput.getText().toString().trim();
			// Nothing changed: the list is rebuilt over members and the home panel shown, with no
			// request sent.
			if (shortNum.equals(shortString) && memberName.equals(nameString)) {
				// 切换到之前页面
				if (userFlag.equals("0")) { // 家长
					parentAdapter = new ParentListAdapter(this, members);
					parentListView.setAdapter(parentAdapter);
					parentAdapter.notifyDataSetChanged();
					editing = false;
					changing = false;
					parentView.setVisibility(View.VISIBLE);
					titleLayout.setVisibility(View.GONE);
					memberView.setVisibility(View.GONE);
					addView.setVisibility(View.GONE);
					changeView.setVisibility(View.GONE);
					createGroupView.setVisibility(View.GONE);
				} else { // 成员
					memberAdapter = new MemberListAdapter(this, members);
					memberListView.setAdapter(memberAdapter);
					memberAdapter.notifyDataSetChanged();
					editing = false;
					changing = false;
					memberView.setVisibility(View.VISIBLE);
					titleLayout.setVisibility(View.GONE);
					parentView.setVisibility(View.GONE);
					addView.setVisibility(View.GONE);
					changeView.setVisibility(View.GONE);
					createGroupView.setVisibility(View.GONE);
				}
				ToastUtil2.showToast(context, "保存成功");
			} else if (shortNum.equals(shortString) && !memberName.equals(nameString)){
				// 更新名字
				members.remove(selectedIndex);
				// Only the name changed: the item is rebuilt with the new name plus the stored
				// number, short number and flag, put back at selectedIndex so the row keeps its
				// place, and written to local storage; the server is not called.
				Family.FamilyItem dbItem = new Family.FamilyItem();
				dbItem.setPhonenum(phoneNum);
				dbItem.setShortnum(shortNum);
				dbItem.setName(nameString);
				dbItem.setFlag(memberFlag);
				members.add(selectedIndex, dbItem);
				// 将本地更新同步到数据库
				updateFamilyItem(dbItem);
				// 切换到之前页面
				if (userFlag.equals("0")) { // 家长
					parentAdapter = new ParentListAdapter(this, members);
					parentListView.setAdapter(parentAdapter);
					parentAdapter.notifyDataSetChanged();
					editing = false;
					changing = false;
					parentView.setVisibility(View.VISIBLE);
					titleLayout.setVisibility(View.GONE);
					memberView.setVisibility(View.GONE);
					addView.setVisibility(View.GONE);
					changeView.setVisibility(View.GONE);
					createGroupView.setVisibility(View.GONE);
				} else { // 成员
					memberAdapter = new MemberListAdapter(this, members);
					memberListView.setAdapter(memberAdapter);
					memberAdapter.notifyDataSetChanged();
					editing = false;
					changing = false;
					memberView.setVisibility(View.VISIBLE);
					titleLayout.setVisibility(View.GONE);
					parentView.setVisibility(View.GONE);
					addView.setVisibility(View.GONE);
					changeView.setVisibility(View.GONE);
					createGroupView.setVisibility(View.GONE);
				}
				ToastUtil2.showToast(context, "保存成功");
			} else if (!shortNum.equals(shortString)){
				// 检查已有短号集合
				boolean shortNumUsed = false;
				// The new short number must match no entry of usedShortNums; entering 663 while
				// 663 is listed shows the occupied message, while an unlisted 664 sends the change
				// request.
				for (int j = 0; j < usedShortNums.size(); j++) {
					if(usedShortNums.get(j).equals(shortString)){
						shortNumUsed = true;
					}
				}
				// 判断该短号是否被使用
				if (shortNumUsed) {
					ToastUtil2.showToast(context, "家庭亲情网短号已被占用,请重新输入");
				} else {
					// Sends the member's number with the new short number.
					requestChangeShortNum(phoneNum, shortString);
				}
			}
        	break;
        // Opens the short-number picker; only a parent, flag "0", gets it.
        case R.id.view_edit_num:
			// 弹出短号选择列表
        	if(userFlag.equals("0")){
        		// 生成可用短号列表
        		for (int i = 662; i <= 669; i++) {
					// Candidates are 662 to 669 and 680 to 689, 18 numbers in all, before removing
					// those already held.
					availableShortNums.add(String.valueOf(i));
				}
        		for(int i = 680; i <= 689; i++){
        			availableShortNums.add(String.valueOf(i));
        		}
        		// Removes each candidate equal to some member's short number, so the grid offers
        		// only free numbers.
        		for(int i = 0; i < members.size(); i++){
        			for(int j = 0; j < availableShortNums.size(); j++){
        				if(members.get(i).getShortnum().equals(availableShortNums.get(j))){
        					availableShortNums.remove(j);
        				}
        			}
        		}
    			// 构建适配器
    			shortNumAdapter = new ShortNumAdapter(this, availableShortNums);
    			// A new adapter is built over the refreshed list each time the picker opens.
    			shortNumGrid.setAdapter(shortNumAdapter);
    			shortNumAdapter.notifyDataSetChanged();
    			// 显示弹出框
    			showShortNumPopup();
        	}
        	break;    
        case R.id.btn_delete:
			// 删除指定成员
        	operationType = 3;
			// Sets the prompt for operationType 3 before showing it; confirming then sends
			// phoneNum for deletion.
			setConfirmMessage();
			showConfirmPopup();
        	break;
        // Same return path as the edit page back button, leaving the upgrade page.
        case R.id.btn_back_change:
			// 从变更发起人页面返回
			if (userFlag.equals("0")) { // 家长
				editing = false;
				changing = false;
				parentView.setVisibility(View.VISIBLE);
				titleLayout.setVisibility(View.GONE);
				memberView.setVisibility(View.GONE);
				createGroupView.setVisibility(View.GONE);
				addView.setVisibility(View.GONE);
				changeView.setVisibility(View.GONE);
			} else if (userFlag.equals("1")) {
				editing = false;
				changing = false;
				memberView.setVisibility(View.VISIBLE);
				titleLayout.setVisibility(View.GONE);
				parentView.setVisibility(View.GONE);
				createGroupView.setVisibility(View.GONE);
				addView.setVisibility(View.GONE);
				changeView.setVisibility(View.GONE);
			}
        	break;
        case R.id.img_xuanfuchuang_1:
			// 选择"已升级"时，无任何操作
			// 选择"升级"时，去升级
			if (button1State == 0 || button1State == 2) {
				// Option 1 is sent in state 0 (neither upgraded) or 2 (only option 2 upgraded);
				// states 1 and 3 mean it is already upgraded and the click does nothing.
				requestUpgrade(1);
			} else if (button1State == 1) {

			} else if (button1State == 3) {
			}
			break;
		case R.id.img_xuanfuchuang_2:
			// 选择"已升级"时，无任何操作
			// 选择"升级"时，去升级
			if (button2State == 0 || button2State == 1) {
				// Option 2 is sent in state 0 or 1; states 2 and 3 do nothing.
				requestUpgrade(2);
			} else if (button2State == 2) {

			} else if (button2State == 3) {
			}
			break;
		case R.id.btn_tui_cai:
        	// 家长拆除家庭亲情网，成员退出
        	operationType = "0".equals(userFlag) ? 2 : 1;
			// A parent's confirmation disbands the group (2); anyone else quits it (1).
			setConfirmMessage();
			showConfirmPopup();
        	break;
        // Leaves the member home the same way as the title back button.
        case R.id.btn_back_member:
			// 处于成员首页面
			if(cameFromBack){
				Intent intent = new Intent(FamilyNetworkActivity.this,NewMainActivity.class);
				startActivity(intent);
			}
			finish();
        	break;
        // Leaves the parent home the same way as the title back button.
        case R.id.btn_back_parent:
        	// 处于家长首页面
        	if(cameFromBack){
    			Intent intent = new Intent(FamilyNetworkActivity.this,NewMainActivity.class);
    			startActivity(intent);
    		}
			finish();
        	break;
        case R.id.btn_back_biangeng:
        	// The buttons are refreshed from upgradeState each time the page opens; changing is
        	// set so the back key returns to the home panel.
        	updateUpgradeButtons();
			editing = false;
			changing = true;
			changeView.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.GONE);
			parentView.setVisibility(View.GONE);
			memberView.setVisibility(View.GONE);
			createGroupView.setVisibility(View.GONE);
			addView.setVisibility(View.GONE);
			break;
        case R.id.banli_page_add_mem_1:
			// Parent adding to an existing group: an empty number, the user's own number, a list
			// with 19 or more entries, or a number already present is refused; otherwise
			// requestAddMember goes out without the check request used before a group exists.
			if (parentPhoneInput.getText().toString().trim() == null || parentPhoneInput.getText().toString().trim().equals("")) {
				ToastUtil2.showToast(context, "请输入号码");
			} else if (parentPhoneInput.getText().toString().trim().equals(userPhone)) {
				ToastUtil2.showToast(context, "不能添加自己为成员");
			} else {
				// 先判断成员数是否已满
				if (members.size() < 19) {
					// 判断该成员是否已经在亲情网中
					boolean isDuplicate = false;
					// Scans the whole list; a typed number equal to any row's number sets
					// isDuplicate.
					for (int i = 0; i < members.size(); i++){
						if(members.get(i).getPhonenum().equals(parentPhoneInput.getText().toString().trim())){
							isDuplicate = true;
						}
					}
					if (!isDuplicate) {
						requestAddMember(parentPhoneInput.getText().toString().trim());
					} else {
						ToastUtil2.showToast(context, "该号码已加入亲情网");
					}
					hideKeyboard();
				} else {
					ToastUtil2.showToast(context, "亲情网人数不得多于19人");
				}
			}
			// 防止频繁点击
			ClickUtil.debounceClick(view);
			// The debounce applies whether or not a request was sent.
			break;
        case R.id.banli_page_add_mem:
        	// Adding before a group exists: empty and own numbers are refused, a duplicate or full
        	// list stops the request, and otherwise the number first goes through
        	// requestCheckMember.
        	if(phoneInput.getText().toString().trim() == null || phoneInput.getText().toString().trim().equals("")){
        		ToastUtil2.showToast(context, "请输入号码");
        	}else if(phoneInput.getText().toString().trim().equals(userPhone)){
        		ToastUtil2.showToast(context, "不能添加自己为成员");
        	}else{
        		// With a null or empty list there is nothing to compare, so the check request goes
        		// straight out.
        		if(members != null && members.size() > 0){
        			// A request goes ahead only while fewer than 19 numbers are listed on this
        			// page.
        			if (members.size() < 19) {
        				// 检测是否重复添加
        				boolean hasRepetitive = false;
        				for (int i = 0; i < members.size(); i++) {
        					if (members.get(i).getPhonenum().equals(phoneInput.getText().toString().trim())) {
        						hasRepetitive = true;
        					}
        				}
        				if (!hasRepetitive) {
        					// 验证是否满足合规性要求
        					requestCheckMember(phoneInput.getText().toString().trim());
        				} else {
        					ToastUtil2.showToast(context, "不能重复添加号码");
        				}
        			} else {
        				ToastUtil2.showToast(context, "成员数不得多于18人");
        			}
        		}else{
        			// 验证是否满足合规性要求
  					requestCheckMember(phoneInput.getText().toString().trim());
        		}
        		// The keyboard is hidden on every path past the empty and own-number checks.
        		hideKeyboard();
        	}
			// 防止双击事件
			ClickUtil.debounceClick(view);
        	break;
        case R.id.btn_ersure_now:
			// The popup is closed first, whatever operationType holds.
			dismissConfirmPopup();
			if (operationType == 0) {
				// 开始组网
				memberPhones = members.get(0).getPhonenum();
				// memberPhones joins the numbers in list order; members 111, 222 and 333 give
				// "111,222,333".
				if (members.size() >= 1) {
					for (int i = 1; i < members.size(); i++) {
						memberPhones = memberPhones + "," + members.get(i).getPhonenum();
					}
				}
				// The joined string reaches requestCreateGroup through the memberPhones field, not
				// as an argument.
				requestCreateGroup();
			} else if (operationType == 1) {
				// 退网
				requestQuitGroup();
			} else if (operationType == 2) {
				// 拆网
				requestDisband();
			} else if (operationType == 3) {
				// 删除成员
				requestDeleteMember(phoneNum);
			}
        	break;
        // Cancel only closes the popup; operationType keeps its value.
        case R.id.btn_ersure_later:
			dismissConfirmPopup();
        	break;
        // Both address book rows open AddressBookActivity with type "0".
        case R.id.line_telephone:
			Intent intent = new Intent(this,AddressBookActivity.class);
			intent.putExtra("type", "0");
			startActivity(intent);
			break;
		case R.id.line_telephone_1:
			Intent intent1 = new Intent(this,AddressBookActivity.class);
			intent1.putExtra("type", "0");
			startActivity(intent1);
			break;
        // Creating a group needs at least one added member; otherwise a toast asks for one.
        case R.id.btn_zuwang_1:
        	// 判断是否满足与成员进行绑定的条件
			if (members != null && members.size() > 0) {
				operationType = 0;
				setConfirmMessage();
				showConfirmPopup();
			} else {
				ToastUtil2.showToast(context, "至少添加一个成员");
			}
        	break;
         
        default:
        	break;
        }
    }

    /**
     * Sets the popup title and body for operationType; a value outside 0 to 3 leaves the previous
     * text in place.
     */
    final void setConfirmMessage(){
    	if (operationType == 0) {
			// 组成亲情网
			confirmTitle.setText("组网提示");
			confirmMessage.setText("确定要将以上成员组成亲情网吗？");
		} else if (operationType == 1) {
			// 退网
			if (members.size() <= 2) {
				// Quitting with two or fewer entries in members warns that the group will be torn
				// down; a parent plus one member gives size 2.
				confirmTitle.setText("退网提示");
				confirmMessage.setText("您属于亲情网最后一名成员，退网后即拆除亲情网，请确认");
			} else {
				confirmTitle.setText("退网提示");
				confirmMessage.setText("确定退出家庭亲情网吗？");
			}
		} else if (operationType == 2) {
			// 拆网
			confirmTitle.setText("拆网提示");
			confirmMessage.setText("确定拆除家庭亲情网吗？");
		} else if (operationType == 3) {
			// 删除指定成员
			if (members.size() <= 2) {
				// Same threshold for deleting: with two entries, the prompt warns that removing
				// the last member tears the group down.
				confirmTitle.setText("删除提示");
				confirmMessage.setText("您即将删除最后一名成员，会导致亲情网拆除，请确认");
			} else {
				confirmTitle.setText("删除提示");
				confirmMessage.setText("确定删除该成员吗？");
			}
		}
    }
    
    /**
     * Back on key down finishes at once while not editing or changing, returning to the main
     * screen first when cameFromBack is set. The event is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
    	boolean flag = true;
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		// While a sub-page is open, key down is only consumed; onKeyUp then performs the
    		// return to the home panel.
    		if (editing || changing) {
    			return true;
    		}
    		// 退出
    		if(cameFromBack){
    			Intent intent = new Intent(FamilyNetworkActivity.this,NewMainActivity.class);
    			startActivity(intent);
    		}
    		finish();
    	}else{
    		flag = super.onKeyDown(keyCode, event);
    	}
    	return flag;
    }

    /**
     * Back on key up returns from the edit or upgrade page to the home panel for the user's role
     * and clears both flags, otherwise it finishes; other keys go to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode,KeyEvent event){
    	boolean flag = true;
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		// 返回
    		if (editing || changing) {
				if (userFlag.equals("0")) { // 家长
					editing = false;
					changing = false;
					parentView.setVisibility(View.VISIBLE);
					addView.setVisibility(View.GONE);
					titleLayout.setVisibility(View.GONE);
					createGroupView.setVisibility(View.GONE);
					memberView.setVisibility(View.GONE);
					changeView.setVisibility(View.GONE);
				} else if (userFlag.equals("1")) {
					editing = false;
					changing = false;
					memberView.setVisibility(View.VISIBLE);
					parentView.setVisibility(View.GONE);
					addView.setVisibility(View.GONE);
					titleLayout.setVisibility(View.GONE);
					createGroupView.setVisibility(View.GONE);
					changeView.setVisibility(View.GONE);
				}
			} else {
				// In this branch onKeyDown has already finished the activity and, when
				// cameFromBack is set, started NewMainActivity.
				finish();
			}
    	}else{
    		flag = super.onKeyUp(keyCode, event);
    	}
    	return flag;
    }
    
    // 隐藏软键盘
    public void hideKeyboard() {
		// Hides the soft keyboard for the focused view's window when the input method reports
		// itself active.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		LogUtil.debugWithTag("客户端：", "隐藏软件盘：" + imm.isActive());
		if (imm.isActive()) {
			// getCurrentFocus() returns null when nothing has focus; the resulting exception is
			// caught and printed, and the keyboard is left as it is.
			try {
				imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
    
    /**
     * Deletes the member at selectedPosition from local storage first, while the item is still in
     * the list, then removes it from members and builds a new preview adapter.
     */
    public void removeSelectedMember(){
    	deleteFamilyItem(members.get(Integer.parseInt(selectedPosition)));
    	members.remove(Integer.parseInt(selectedPosition));
        groupAdapter = new GroupPreviewAdapter(FamilyNetworkActivity.this, members);
        groupListView.setAdapter(groupAdapter);
    	// With no members left, the list container and the hint are hidden.
    	if(members.size() == 0 || members == null){
    		listContainer.setVisibility(View.GONE);
    		hintText.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Writes the count line shown before a group exists, counting the user as one of 19.
     */
    final void updateCountText(){
    	// An empty list shows 1 present and 18 left.
    	if(members.size() == 0){
			countText.setText(Html.fromHtml("最多19人，已有<font color='#e20076'>1</font>人，还可以加<font color='#e20076'>18</font>人"));
		}else{
			// Otherwise the present count is members.size(); 3 entries show 3 present and 19 - 3 =
			// 16 left.
			countText.setText(Html.fromHtml("最多19人，已有<font color='#e20076'>" + members.size() + "</font>人，还可以加<font color='#e20076'>" + (19 - members.size()) + "</font>人"));
		}
        // Clears the number input, so each refresh leaves the field empty.
        phoneInput.setText("");
    }
    
    /**
     * Parent panel count line; members includes the parent's own row here, so 5 entries show 5
     * present and 14 left.
     */
    final void updateNumberTitle(){
    	numberTitleText.setText(Html.fromHtml("最多19人，已有<font color='#e20076'>" + members.size() + "</font>人，还可以加<font color='#e20076'>" + (19 - members.size()) + "</font>人"));
    }
    
    /**
     * Shows the current user's short number, using memberIndex set by loadMembers.
     */
    private void showShortNum(){
    	shortNumText.setText(members.get(memberIndex).getShortnum());
    }
    
    /**
     * Fills the edit page from phoneNum, shortNum and memberName; a parent gets black short-number
     * text, a member the content colour.
     */
    final void fillMemberFields(){
    	addNumText.setText(phoneNum);
    	numberInput.setText(shortNum);
    	nameInput.setText(memberName);
    	if(userFlag.equals("0")){
    		titleNumText.setTextColor(blackColor);
    		numberInput.setTextColor(blackColor);
    	}else if(userFlag.equals("1")){
    		titleNumText.setTextColor(contentColor);
    		numberInput.setTextColor(contentColor);
    	}
    }
    
    /**
     * Shows confirmView centred over anchorView in a new PopupWindow; -1 is MATCH_PARENT for width
     * and height.
     */
    final void showConfirmPopup(){
    	confirmPopup = new PopupWindow(confirmView, -1, -1, true);
		confirmView.setOnTouchListener(new FamilyNetworkTouchDismissListener(this));		
		confirmPopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
		confirmPopup.setOutsideTouchable(false);
		confirmPopup.setFocusable(false);
    }
    
    /**
     * Dismisses the most recently created confirm popup, if any.
     */
    private void dismissConfirmPopup(){
    	if (confirmPopup != null) {
			confirmPopup.dismiss();
		}
    }

    /**
     * Shows the picker in a wrap-content popup (-2 for both sizes) just below the short-number
     * input.
     */
    private void showShortNumPopup(){
    	shortNumPopup = new PopupWindow(shortNumView, -2, -2, true);
		shortNumView.setOnTouchListener(new FamilyNetworkPopupTouchListener(this));		
		shortNumPopup.showAsDropDown(numberInput, 0, 0);
		shortNumPopup.setOutsideTouchable(false);
		shortNumPopup.setFocusable(false);
    }

    private void dismissShortNumPopup(){
    	if (shortNumPopup != null) {
			shortNumPopup.dismiss();
			// Cleared here so the next opening does not append the 18 candidates a second time.
			availableShortNums.clear();
		}
    }
    
    /**
     * Picks the first panel once members is loaded: a non-empty list opens the parent or member
     * home for the row matching userPhone, and a null or empty list opens the group-creation
     * panel.
     */
    final void loadMembers(){
    	if(members != null && members.size() > 0){
    		// Every row's short number is added to usedShortNums.
    		for(int j = 0; j < members.size(); j++){
           		// 获取之前已存储短号
           		usedShortNums.add(members.get(j).getShortnum());
           		// 定位当前用户
           		if(members.get(j).getPhonenum().equals(userPhone)){
           			// Only the row equal to the login number sets memberIndex and userFlag; if
           			// none matches, no panel is shown and userFlag keeps its previous value.
           			memberIndex = j;
           			userFlag = members.get(j).getFlag(); // 0--家长，1--成员
           			if (members.get(j).getFlag().equals("0")) {    // 家长
           				editing = false;
           				changing = false;
           				titleLayout.setVisibility(View.GONE);
           				createGroupView.setVisibility(View.GONE);
           				memberView.setVisibility(View.GONE);
           				addView.setVisibility(View.GONE);
           				changeView.setVisibility(View.GONE);
           				parentView.setVisibility(View.VISIBLE);
           				updateNumberTitle();
           			} else {   // 成员
           				editing = false;
           				changing = false;
           				titleLayout.setVisibility(View.GONE);
           				createGroupView.setVisibility(View.GONE);
           				parentView.setVisibility(View.GONE);
           				addView.setVisibility(View.GONE);
           				changeView.setVisibility(View.GONE);
           				memberView.setVisibility(View.VISIBLE);
           				showShortNum();
           			}
           		}
           	}
    	}else{
    		// The empty case also writes the count line.
    		updateCountText();
    		editing = false;
			changing = false;
			titleLayout.setVisibility(View.GONE);
			parentView.setVisibility(View.GONE);
			memberView.setVisibility(View.GONE);
			addView.setVisibility(View.GONE);
			changeView.setVisibility(View.GONE);
			createGroupView.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * For a parent only: labels the leave button as disband and maps upgradeState onto both option
     * buttons, "0" none upgraded, "1" option 1, "2" option 2, "3" both; a member's buttons and
     * unknown states are left unchanged.
     */
    final void updateUpgradeButtons(){
    	if(userFlag.equals("0")){  // 家长
			unsubscribeButton.setText("拆网");
			// Both state fields get the same value and each option case reads its own field; state
			// 1 lets option 2 upgrade but not option 1.
			if(upgradeState.equals("0")){  // 都未升级
				button1State = 0;
				button2State = 0;
				option1Button.setBackgroundResource(R.drawable.shape_blue);
				option2Button.setBackgroundResource(R.drawable.shape_blue);
				option1Button.setText("升级");
				option2Button.setText("升级");
				option1Button.setTextColor(whiteColor);
				option2Button.setTextColor(whiteColor);
			}else if(upgradeState.equals("1")){  // 第一项已升级
				button1State = 1;
				button2State = 1;
				option1Button.setBackgroundResource(R.drawable.shape_hui_1);
				option2Button.setBackgroundResource(R.drawable.shape_blue);
				option1Button.setText("已升级");
				option2Button.setText("升级");
				option1Button.setTextColor(contentColor);
				option2Button.setTextColor(whiteColor);
			}else if(upgradeState.equals("2")){ // 第二项已升级
				button1State = 2;
				button2State = 2;
				option1Button.setBackgroundResource(R.drawable.shape_blue);
				option2Button.setBackgroundResource(R.drawable.shape_hui_1);
				option1Button.setText("升级");
				option2Button.setText("已升级");
				option1Button.setTextColor(whiteColor);
				option2Button.setTextColor(contentColor);
			}else if(upgradeState.equals("3")){ // 都已升级
				button1State = 3;
				button2State = 3;
				option1Button.setBackgroundResource(R.drawable.shape_hui_1);
				option2Button.setBackgroundResource(R.drawable.shape_hui_1);
				option1Button.setText("已升级");
				option2Button.setText("已升级");
				option1Button.setTextColor(contentColor);
				option2Button.setTextColor(contentColor);
			}
		}
    }
    
    // 家庭亲情网首页信息
 	private void requestFamilyInfo(){
 		// Action 0 loads the page; the TreeMap iterates the parameters in key order.
 		TreeMap<String, String> reqMap = new TreeMap<String, String>();
 		reqMap.put("action", "0");
 		reqMap.put("num", userPhone);
 		reqMap.put("code", serviceCode);
 		reqMap.put("serialid", serialId);
 		reqMap.put("session", PreferenceUtils.getString(this, "user", "session", ""));
 		// The signature covers only the action code here; the unencrypted value is also stored in
 		// preferences under "OpFamily.do", as in every request method below.
 		String mvcode = AppUtil.buildSignString(context, "0");
 		PreferenceUtils.putString(context, "user", "OpFamily.do", mvcode);
 		LogUtil.debugWithTag("jdoe", "未加密vcode字段：" + mvcode);
 		// If encryption throws, the stack trace is printed and vcode carries the value built
 		// above.
 		try {
 			mvcode = CryptoUtil.encrypt(mvcode);
 			LogUtil.debugWithTag("jdoe", "加密后vcode字段：" + mvcode);
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 		reqMap.put("vcode", mvcode);
 		DataRequest request = new DataRequest();
 		request.url = ServerConfig.baseUrlHttps + "OpFamily.do";
 		request.showDialgFlag = true;
 		request.jsonParse = new FamilyParse();
 		request.requestParams = new RequestParams(reqMap);
 		// Sent with FamilyParse as the parser and FamilyLoadCallback, built with this activity, as
 		// the callback.
 		sendRequest(request, new FamilyLoadCallback(this));
 	}
 	
 	// 申请组网
 	private void requestCreateGroup(){
 		// Action 1 creates the group from memberPhones, which has to be filled before this call.
 		TreeMap<String, String> reqMap = new TreeMap<String, String>();
 		reqMap.put("action", "1");
 		reqMap.put("member", memberPhones);
 		reqMap.put("num", userPhone);
 		reqMap.put("code", serviceCode);
 		reqMap.put("serialid", serialId);
 		reqMap.put("session", PreferenceUtils.getString(this, "user", "session", ""));
 		// Signed over "1" plus the joined numbers; members 111 and 222 give "1111,222".
 		String sign = "1" + memberPhones;
 		String mvcode = AppUtil.buildSignString(context, sign);
 		PreferenceUtils.putString(context, "user", "OpFamily.do", mvcode);
 		LogUtil.debugWithTag("jdoe", "未加密vcode字段：" + mvcode);
 		try {
 			mvcode = CryptoUtil.encrypt(mvcode);
 			LogUtil.debugWithTag("jdoe", "加密后vcode字段：" + mvcode);
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 		reqMap.put("vcode", mvcode);
 		DataRequest request = new DataRequest();
 		request.url = ServerConfig.baseUrlHttps + "OpFamily.do";
 		request.showDialgFlag = true;
 		request.jsonParse = new FamilyParse();
 		request.requestParams = new RequestParams(reqMap);
 		sendRequest(request, new FamilyNetworkBuildCallback(this));
 	}
 	
 	// 添加家庭成员
 	private void requestAddMember(String phoneNum){
 		// Action 2 adds one member to an existing group.
 		TreeMap<String, String> reqMap = new TreeMap<String, String>();
 		reqMap.put("action", "2");
 		reqMap.put("num", userPhone);
 		reqMap.put("member", phoneNum);
 		reqMap.put("code", serviceCode);
 		reqMap.put("serialid", serialId);
 		reqMap.put("session", PreferenceUtils.getString(this, "user", "session", ""));
 		// Signature is "2" plus the member number, which is also sent as member.
 		String sign = "2" + phoneNum;
 		String mvcode = AppUtil.buildSignString(context, sign);
 		PreferenceUtils.putString(context, "user", "OpFamily.do", mvcode);
 		LogUtil.debugWithTag("jdoe", "未加密vcode字段：" + mvcode);
 		try {
 			mvcode = CryptoUtil.encrypt(mvcode);
 			LogUtil.debugWithTag("jdoe", "加密后vcode字段：" + mvcode);
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 		reqMap.put("vcode", mvcode);
 		DataRequest request = new DataRequest();
 		request.url = ServerConfig.baseUrlHttps + "OpFamily.do";
 		request.showDialgFlag = true;
 		request.jsonParse = new FamilyAddParse();
 		request.requestParams = new RequestParams(reqMap);
 		sendRequest(request, new FamilyAddCallback(this));
 	}
 	
 	// 删除指定成员
 	private void requestDeleteMember(String phoneNum) {
 		// Action 3 removes the given member; like disband and quit it uses BaseDataParse.
 		TreeMap<String, String> reqMap = new TreeMap<String, String>();
 		reqMap.put("action", "3");
 		reqMap.put("num", userPhone);
 		reqMap.put("member", phoneNum);
 		reqMap.put("code", serviceCode);
 		reqMap.put("serialid", serialId);
 		reqMap.put("session", PreferenceUtils.getString(this, "user", "session", ""));
 		// For member 222 the signature is "3" + "222" = "3222".
 		String sign = "3" + phoneNum;
 		String mvcode = AppUtil.buildSignString(context, sign);
 		PreferenceUtils.putString(context, "user", "OpFamily.do", mvcode);
 		LogUtil.debugWithTag("jdoe", "未加密vcode字段：" + mvcode);
 		try {
 			mvcode = CryptoUtil.encrypt(mvcode);
 			LogUtil.debugWithTag("jdoe", "加密后vcode字段：" + mvcode);
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 		reqMap.put("vcode", mvcode);
 		DataRequest request = new DataRequest();
 		request.url = ServerConfig.baseUrlHttps + "OpFamily.do";
 		request.showDialgFlag = true;
 		request.jsonParse = new BaseDataParse();
 		request.requestParams = new RequestParams(reqMap);
 		sendRequest(request, new FamilyRemoveCallback(this));
 	}
 	
 	// 拆除亲情网
 	private void requestDisband(){
 		// Action 4 disbands the group; signed over "4" alone, since no member is named.
 		TreeMap<String, String> reqMap = new TreeMap<String, String>();
 		reqMap.put("action", "4");
 		reqMap.put("num", userPhone);
 		reqMap.put("code", serviceCode);
 		reqMap.put("serialid", serialId);
 		reqMap.put("session", PreferenceUtils.getString(this, "user", "session", ""));
 		String mvcode = AppUtil.buildSignString(context, "4");
 		PreferenceUtils.putString(context, "user", "OpFamily.do", mvcode);
 		LogUtil.debugWithTag("jdoe", "未加密vcode字段：" + mvcode);
 		try {
 			mvcode = CryptoUtil.encrypt(mvcode);
 			LogUtil.debugWithTag("jdoe", "加密后vcode字段：" + mvcode);
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 		reqMap.put("vcode", mvcode);
 		DataRequest request = new DataRequest();
 		request.url = ServerConfig.baseUrlHttps + "OpFamily.do";
 		request.showDialgFlag = true;
 		request.jsonParse = new BaseDataParse();
 		request.requestParams = new RequestParams(reqMap);
 		sendRequest(request, new FamilySplitCallback(this));
 	}
 	
 	// 退出家庭亲情网
 	private void requestQuitGroup(){
 		// Action 5 takes the current number out of the group, signed over "5".
 		TreeMap<String, String> reqMap = new TreeMap<String, String>();
 		reqMap.put("action", "5");
 		reqMap.put("num", userPhone);
 		reqMap.put("code", serviceCode);
 		reqMap.put("serialid", serialId);
 		reqMap.put("session", PreferenceUtils.getString(this, "user", "session", ""));
 		String mvcode = AppUtil.buildSignString(context, "5");
 		PreferenceUtils.putString(context, "user", "OpFamily.do", mvcode);
 		LogUtil.debugWithTag("jdoe", "未加密vcode字段：" + mvcode);
 		try {
 			mvcode = CryptoUtil.encrypt(mvcode);
 			LogUtil.debugWithTag("jdoe", "加密后vcode字段：" + mvcode);
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 		reqMap.put("vcode", mvcode);
 		DataRequest request = new DataRequest();
 		request.url = ServerConfig.baseUrlHttps + "OpFamily.do";
 		request.showDialgFlag = true;
 		request.jsonParse = new BaseDataParse();
 		request.requestParams = new RequestParams(reqMap);
 		sendRequest(request, new FamilyExitCallback(this));
 	}
 	
 	// 亲情网升级
 	private void requestUpgrade(int option){
 		// Action 6 upgrades option 1 or 2.
 		TreeMap<String, String> reqMap = new TreeMap<String, String>();
 		reqMap.put("action", "6");
 		reqMap.put("num", userPhone);
 		reqMap.put("code", serviceCode);
 		reqMap.put("serialid", serialId);
 		// option travels as a parameter, in the signature and to the callback.
 		reqMap.put("option", String.valueOf(option));
 		reqMap.put("session", PreferenceUtils.getString(this, "user", "session", ""));
 		// Joining with a String turns the int into text: option 1 gives "61", option 2 gives "62".
 		String sign = "6" + option;
 		String mvcode = AppUtil.buildSignString(context, sign);
 		PreferenceUtils.putString(context, "user", "OpFamily.do", mvcode);
 		LogUtil.debugWithTag("jdoe", "未加密vcode字段：" + mvcode);
 		try {
 			mvcode = CryptoUtil.encrypt(mvcode);
 			LogUtil.debugWithTag("jdoe", "加密后vcode字段：" + mvcode);
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 		reqMap.put("vcode", mvcode);
 		DataRequest request = new DataRequest();
 		request.url = ServerConfig.baseUrlHttps + "OpFamily.do";
 		request.showDialgFlag = true;
 		request.jsonParse = new FamilyUpgradeParser();
 		request.requestParams = new RequestParams(reqMap);
 		sendRequest(request, new FamilyNetworkUpgradeCallback(this, option));
 	}
 	
 	// 申请亲情网短号变更
 	private void requestChangeShortNum(String phoneNum,String shortNum){
 		// Action 8 changes a member's short number.
 		TreeMap<String, String> reqMap = new TreeMap<String, String>();
 		reqMap.put("action", "8");
 		reqMap.put("num", userPhone);
 		reqMap.put("member", phoneNum);
 		reqMap.put("shortnum", shortNum);
 		reqMap.put("code", serviceCode);
 		reqMap.put("serialid", serialId);
 		reqMap.put("session", PreferenceUtils.getString(this, "user", "session", ""));
 		// The short number comes before the member number: 663 for member 222 gives "8663222".
 		String sign = "8" + shortNum + phoneNum;
 		String mvcode = AppUtil.buildSignString(context, sign);
 		PreferenceUtils.putString(context, "user", "OpFamily.do", mvcode);
 		LogUtil.debugWithTag("jdoe", "未加密vcode字段：" + mvcode);
 		try {
 			mvcode = CryptoUtil.encrypt(mvcode);
 			LogUtil.debugWithTag("jdoe", "加密后vcode字段：" + mvcode);
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 		reqMap.put("vcode", mvcode);
 		DataRequest request = new DataRequest();
 		request.url = ServerConfig.baseUrlHttps + "OpFamily.do";
 		request.showDialgFlag = true;
 		request.jsonParse = new FamilyAddParse();
 		request.requestParams = new RequestParams(reqMap);
 		sendRequest(request, new FamilyNetworkAddCallback(this));
 	}
 	
 	// 添加成员前校验号码
 	private void requestCheckMember(String phoneNum) {
 		// Action 9 checks a number before it joins a group still being assembled.
 		TreeMap<String, String> reqMap = new TreeMap<String, String>();
 		reqMap.put("action", "9");
 		reqMap.put("code", serviceCode);
 		reqMap.put("serialid", serialId);
 		reqMap.put("num", userPhone);
 		reqMap.put("member", phoneNum);
 		reqMap.put("session", PreferenceUtils.getString(this, "user", "session", ""));
 		// Signature is "9" plus the number.
 		String sign = "9" + phoneNum;
 		String mvcode = AppUtil.buildSignString(context, sign);
 		PreferenceUtils.putString(context, "user", "OpFamily.do", mvcode);
 		LogUtil.debugWithTag("jdoe", "未加密vcode字段：" + mvcode);
 		try {
 			mvcode = CryptoUtil.encrypt(mvcode);
 			LogUtil.debugWithTag("jdoe", "加密后vcode字段：" + mvcode);
 		} catch (Exception e) {
 			e.printStackTrace();
 		}
 		reqMap.put("vcode", mvcode);
 		DataRequest request = new DataRequest();
 		request.url = ServerConfig.baseUrlHttps + "OpFamily.do";
 		request.showDialgFlag = true;
 		request.jsonParse = new FamilyAddCheckParse();
 		request.requestParams = new RequestParams(reqMap);
 		sendRequest(request, new FamilyNetworkAddCheckCallback(this));
 	}
 	
    // 通讯录联系人添加
    final void addPhoneMember(){
    	// Appends the typed number as a new member with flag "1" and saves it locally.
    	Family.FamilyItem item = new Family.FamilyItem();
		// The name comes from cachedName only when the typed number equals cachedPhone; a null
		// cachedName gives "".
		if(phoneInput.getText().toString().trim().equals(cachedPhone)){
			if(cachedName != null){
				item.setName(cachedName);
			}else{
				item.setName("");
			}
		}else{
			LogUtil.debugWithTag("输出是否运行到这一步", ">>>>>>>>>>>>");
			cachedName = "";
			item.setName("");
		}
		item.setPhonenum(phoneInput.getText().toString().trim());
		// No short number exists yet, so the field holds "".
		item.setShortnum("");
		item.setFlag("1");
		members.add(item);
		saveFamilyItem(item);
    }
    
    /**
     * Like addPhoneMember but for an existing group: number and short number come from
     * pendingMember, which must be set first, while the name check compares parentPhoneInput with
     * cachedPhone.
     */
    final void addPendingMember(){
    	Family.FamilyItem item = new Family.FamilyItem();
		if(parentPhoneInput.getText().toString().trim().equals(cachedPhone)){
			if(cachedName != null){
				item.setName(cachedName);
			}else{
				item.setName("");
			}
		}else{
			LogUtil.debugWithTag("输出是否运行到这一步", ">>>>>>>>>>>>");
			cachedName = "";
			item.setName("");
		}
		item.setPhonenum(pendingMember.getMember());
		item.setShortnum(pendingMember.getShortnum());
		item.setFlag("1");
		members.add(item);
		saveFamilyItem(item);
    }
    
    /**
     * Each storage helper opens a FlowDao from ContactStoreFactory, performs one operation and
     * closes it.
     */
    private void saveFamilyItem(Family.FamilyItem item){
    	FlowDao storage = ContactStoreFactory.create(FamilyNetworkActivity.this);
		storage.saveFamilyMember(context, item);
		storage.close();
    }
    
    void updateFamilyItem(Family.FamilyItem item){
    	FlowDao storage = ContactStoreFactory.create(FamilyNetworkActivity.this);
		storage.updateFamilyMember(context, item);
		storage.close();
    }
    
    void deleteFamilyItem(Family.FamilyItem item){
    	FlowDao storage = ContactStoreFactory.create(FamilyNetworkActivity.this);
		storage.deleteFamilyMember(context, item);
		storage.close();
    }
    
    final void loadMembersFromDb(){
    	FlowDao storage = ContactStoreFactory.create(FamilyNetworkActivity.this);
		// members is replaced by the list that fillFamilyNames returns for it.
		members = storage.fillFamilyNames(context, members);
		storage.close();
    }
    
    /**
     * Clears every stored family member.
     */
    final void clearMembersInDb(){
    	FlowDao storage = ContactStoreFactory.create(FamilyNetworkActivity.this);
		storage.clearFamilyMembers(context);
		storage.close();
    }
}
