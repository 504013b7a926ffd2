/*
 * Lets the user choose a number to add to a virtual network, and shows up to five favorite numbers
 * in fixed rows. On startup it reads the verify code and serial id from the launching intent and
 * posts an action "m" request to OpVirtual.do for the favorite list. showBestFriends fills the
 * rows from such a list and takes each name from the call log. A number can be typed, picked from
 * contacts, or tapped in a row, and it is then posted to the same endpoint with action "2". Both
 * requests carry num, session, code and serialid plus a signed, encrypted vcode, and the plain
 * signature is also written to preferences.
 */
package com.velnenia.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import analytics.sdk.agent.AnalyticsAgent;
import com.velnenia.base.ActivityStack;
import com.velnenia.base.NetworkActivity;
import com.velnenia.config.ServerConfig;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.model.AddressBookNewList;
import com.velnenia.model.DataRequest;
import com.velnenia.model.VirtualBestFriendService;
import com.velnenia.model.parser.VirtualBestFriendServiceParse;
import com.velnenia.model.parser.VirtualParse;
import com.velnenia.login.RequestParams;
import com.velnenia.utils.AppUtil;
import com.velnenia.utils.CryptoUtil;
import com.velnenia.utils.LogUtil;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ToastUtil2;
import com.velnenia.widget.CancelableDialog;
import com.chinaMobile.MobileAgent;
import com.example.businesshall.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class VirtualActivity extends NetworkActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Set to the new screen in onCreate. onDestroy clears it only while it still points at that
     * screen.
     */
    public static VirtualActivity instance = null;
    private ImageView backButton;
    private Button addButton;
    private ImageView moreButton;
    EditText phoneEdit;
    /**
     * Read from the "code" and "serialid" extras and copied into every request. It is null when
     * the intent lacks the extra.
     */
    String verifyCode;
    String serialId;
    ProgressBar progressBar;
    private RelativeLayout addressAddLayout;
    private LinearLayout familyLayout;
    private ArrayList<JSONObject> jsonItems;
    private RelativeLayout bestFriendLayout1, bestFriendLayout2, bestFriendLayout3,
            bestFriendLayout4, bestFriendLayout5, bestFriendListLayout;
    private LinearLayout noListLayout;
    private TextView nameText1, nameText2, nameText3, nameText4, nameText5;
    private TextView numberText1, numberText2, numberText3, numberText4, numberText5;
    private View bestFriendLine1, bestFriendLine2, bestFriendLine3, bestFriendLine4;

    /**
     * Holds the text of the tapped favorite row, which is submitted as the number to add.
     */
    private String selectedNumber;
    /**
     * Scratch fields for showBestFriends. contactNumber is the number being shown, and contactName
     * is the call-log name found for it.
     */
    private String contactName, contactNumber;
    /**
     * Comes from the current item's getLevel() and chooses which of the five rows that item fills.
     */
    private String level;
    /**
     * onActivityResult handles a result only when it carries this code.
     */
    private int contactRequestCode = 1;
    /**
     * Read only by onItemClick, which submits the bill id at the tapped position.
     */
    private List<AddressBookNewList.AddressBookNewListItem> billItems; // 账单列表
    /**
     * Taken from the isBack extra. When it is true, leaving the screen opens NewMainActivity
     * before finishing.
     */
    private boolean fromBack = false;// 返回标志
    private LayoutInflater layoutInflater = null;
    CancelableDialog chargeNumDialog = null;// 选择话费充值号码对话框

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the static reference already exists during anything
        // the base class runs.
        instance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Keeps a newer instance's reference from being wiped when an older screen is destroyed.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void initAppVersion() {
        // getStringExtra returns null for an absent extra, so verifyCode and serialId may be null.
        Intent getIntent = getIntent();
        verifyCode = getIntent.getStringExtra("code");
        serialId = getIntent.getStringExtra("serialid");
        // isBack and the activity-stack registration apply only when the intent carries extras at
        // all.
        if (getIntent().getExtras() != null) {
            fromBack = getIntent().getExtras().getBoolean("isBack");
            ActivityStack.getInstance().pushActivity(this);
        }
        // Starts the favorite-list request straight away, using the code and serial id just read.
        dismissDialog();
    }

    @Override
    public void initData() {
        setContentView(R.layout.activity_virtual);
    }

    @Override
    public void initListener() {
        // Binds every view that onClick and showBestFriends use, so it has to run before either of
        // them touches these fields.
        backButton = (ImageView) findViewById(R.id.btn_back_parent);
        addButton = (Button) findViewById(R.id.friend_add_bt);
        moreButton = (ImageView) findViewById(R.id.friend_vitual_more);
        addressAddLayout = (RelativeLayout) findViewById(R.id.friend_address_add);
        phoneEdit = (EditText) findViewById(R.id.et_number);
        familyLayout = (LinearLayout) findViewById(R.id.family_layout_yes);//点击空白处自动隐藏键盘
        phoneEdit.setText("");
        progressBar = (ProgressBar) findViewById(R.id.pb);
        progressBar.setVisibility(View.VISIBLE);
        jsonItems = new ArrayList<JSONObject>();
        // Rows 1 to 5 match levels 1 to 5 in showBestFriends and the rl_best_friend cases in
        // onClick.
        bestFriendLayout1 = (RelativeLayout) findViewById(R.id.rl_best_friend1);
        bestFriendLayout2 = (RelativeLayout) findViewById(R.id.rl_best_friend2);
        bestFriendLayout3 = (RelativeLayout) findViewById(R.id.rl_best_friend3);
        bestFriendLayout4 = (RelativeLayout) findViewById(R.id.rl_best_friend4);
        bestFriendLayout5 = (RelativeLayout) findViewById(R.id.rl_best_friend5);
        bestFriendListLayout = (RelativeLayout) findViewById(R.id.rl_bestfriend_list);
        noListLayout = (LinearLayout) findViewById(R.id.ly_no_list);

        nameText1 = (TextView) findViewById(R.id.tv_virtualname1);
        nameText2 = (TextView) findViewById(R.id.tv_virtualname2);
        nameText3 = (TextView) findViewById(R.id.tv_virtualname3);
        nameText4 = (TextView) findViewById(R.id.tv_virtualname4);
        nameText5 = (TextView) findViewById(R.id.tv_virtualname5);

        numberText1 = (TextView) findViewById(R.id.tv_number1);
        numberText2 = (TextView) findViewById(R.id.tv_number2);
        numberText3 = (TextView) findViewById(R.id.tv_number3);
        numberText4 = (TextView) findViewById(R.id.tv_number4);
        numberText5 = (TextView) findViewById(R.id.tv_number5);

        // The dividers go with the rows. showBestFriends hides divider n together with row n+1.
        bestFriendLine1 = findViewById(R.id.best_friend_line1);
        bestFriendLine2 = findViewById(R.id.best_friend_line2);
        bestFriendLine3 = findViewById(R.id.best_friend_line3);
        bestFriendLine4 = findViewById(R.id.best_friend_line4);

    }

    @Override
    public void initEvents() {
        // Every registered view goes to onClick, which switches on the view id. Tapping the
        // background layout hides the keyboard.
        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        addressAddLayout.setOnClickListener(this);
        familyLayout.setOnClickListener(this);
        bestFriendLayout1.setOnClickListener(this);
        bestFriendLayout2.setOnClickListener(this);
        bestFriendLayout3.setOnClickListener(this);
        bestFriendLayout4.setOnClickListener(this);
        bestFriendLayout5.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Runs only when billItems is non-empty and has a bill id at that position. The bill id is
        // then submitted in place of a phone number.
        if (null != billItems && billItems.size() > 0 && billItems.get(position).getBillid() != null) {
            addVirtualFriend(billItems.get(position).getBillid());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_back_parent:// 返回
                // Going back starts NewMainActivity only for a screen opened with isBack. The
                // screen finishes in either case.
                if (fromBack) {
                    Intent intent = new Intent(VirtualActivity.this, NewMainActivity.class);
                    startActivity(intent);
                }
                finish();
                break;

            case R.id.friend_add_bt:// 添加
                String phone_gprs_renew2 = phoneEdit.getText().toString().trim();
                int phoneLen2 = phone_gprs_renew2.length();
                // Checks run in three stages. Empty input shows a prompt and leaves the field
                // alone. Any length other than 11 clears the field. An 11-character value must
                // then contain a match for the phone_number_filter pattern. For example,
                // "1380013800" (10 characters) is cleared with an error, while "13800138000" goes
                // on to the pattern check.
                if (phoneLen2 == 0) {
                    ToastUtil2.showToast(this, "请输入手机号");
                } else if (11 != phoneLen2) {
                    phoneEdit.setText("");
                    ToastUtil2.showToast(this, "请输入正确手机号");
                } else {
                    Pattern pattern = Pattern
                            .compile(getResources().getString(R.string.phone_number_filter));
                    Matcher matcher = pattern.matcher(phone_gprs_renew2);
                    // find() accepts a match anywhere in the input, so only the pattern's own
                    // anchors decide whether the whole string must match.
                    if (matcher.find()) {
                        // The request is sent first, and the two analytics events are recorded
                        // after it.
                        addVirtualFriend(phone_gprs_renew2);
                        AnalyticsAgent.trackEvent(context, "JRXNW_4", null, 1);
                        MobileAgent.onEvent(context, "JRXNW_4");
                    } else {
                        ToastUtil2.showToast(this, "请输入正确的示例通信号码");
                        phoneEdit.setText("");
                    }
                }
                break;

            case R.id.friend_address_add://  手机联系人选择
                try {
                    Intent intent = new Intent();
                    // Opens the system contact picker. The chosen contact comes back to
                    // onActivityResult under contactRequestCode.
                    intent.setAction("android.intent.action.PICK");
                    intent.setData(Contacts.CONTENT_URI);
                    startActivityForResult(intent, contactRequestCode);
                    // 从营业厅跳到手机联系人界面添加联系人
                    AnalyticsAgent.trackEvent(context, "JRTXLHYXNW_4", null, 1);
                    MobileAgent.onEvent(context, "JRTXLHYXNW_4");
                } catch (Exception e) {
                    // If the picker cannot be started, for example when no app handles the intent,
                    // the failure is only logged.
                    LogUtil.error("btn_linkers=" + e.toString());
                }
                break;

            case R.id.family_layout_yes:
                closeKeyboard(familyLayout);
                break;

            case R.id.rl_best_friend1:
                // Each row submits whatever number showBestFriends last wrote into its number
                // text. The cast requires that text to be a String.
                selectedNumber = (String) numberText1.getText();
                addVirtualFriend(selectedNumber);
                break;
            case R.id.rl_best_friend2:
                selectedNumber = (String) numberText2.getText();
                addVirtualFriend(selectedNumber);
                break;
            case R.id.rl_best_friend3:
                selectedNumber = (String) numberText3.getText();
                addVirtualFriend(selectedNumber);
                break;
            case R.id.rl_best_friend4:
                selectedNumber = (String) numberText4.getText();
                addVirtualFriend(selectedNumber);
                break;
            case R.id.rl_best_friend5:
                selectedNumber = (String) numberText5.getText();
                addVirtualFriend(selectedNumber);
                break;
            default:
                break;
        }
    }

    /**
     * Builds and posts the add request for one number. TreeMap keeps the parameters sorted by key,
     * and the callback receives this activity together with the submitted number.
     */
    private void addVirtualFriend(String number) {
        TreeMap<String, String> virtualparams = new TreeMap<String, String>();
        virtualparams.put("vpmn_phone", number);
        virtualparams.put("action", "2");
        virtualparams.put("code", verifyCode);
        virtualparams.put("serialid", serialId);
        virtualparams.put("num",
                PreferenceUtils.getString(this, "user", "userName", ""));
        virtualparams.put("session",
                PreferenceUtils.getString(this, "user", "session", ""));

        // The signature input is the action code followed by the number. For example, "2" +
        // "13800138000" gives "213800138000".
        String signData = "2" + number;

        String vcode = AppUtil.buildSignString(context, signData);
        // The unencrypted signature is stored under the same preference key that dismissDialog
        // writes, so that key holds whichever signature was built last.
        PreferenceUtils.putString(context, "user", "OpVirtual.do", vcode);
        LogUtil.debugWithTag("abc", "未加密vcode字段：");
        // If encryption throws, the stack trace is printed and the plain signature is sent as
        // vcode.
        try {
            vcode = CryptoUtil.encrypt(vcode);
            LogUtil.debugWithTag("abc", "加密后vcode字段：" + vcode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        virtualparams.put("vcode", vcode);
        DataRequest dataRequest = new DataRequest();
        dataRequest.url = ServerConfig.baseUrlHttps + "OpVirtual.do";
        dataRequest.showDialgFlag = true;
        dataRequest.jsonParse = new VirtualParse();
        RequestParams requestParams = new RequestParams(virtualparams);
        dataRequest.requestParams = requestParams;
        sendRequest(dataRequest, new VirtualCheckResultCallback(this, number));
    }

    /**
     * Looks up contactNumber in the call log and puts the cached name of the matching call into
     * contactName. Rows arrive in the provider's default order, newest call first. The loop stops
     * right after the first row whose number equals contactNumber exactly, so the newest matching
     * call supplies the name. A number stored in another format, such as with a +86 prefix, does
     * not match. When no row matches, contactName keeps the value the caller set.
     */
    private void retryPendingRequests() {
        // Get the phone's call log
        ContentResolver cr = getApplicationContext().getContentResolver();
        Uri uri = CallLog.Calls.CONTENT_URI;
        // A null projection returns all columns, and a null selection returns every call.
        String[] projection = null;
        String selection = null;
        String[] selectionArgs = null; // 设置查询条件
        String sortOrder = CallLog.Calls.DEFAULT_SORT_ORDER;
        Cursor cursor = cr.query(uri, projection, selection, selectionArgs, sortOrder);
        if (cursor.moveToFirst()) {
            String tempnumber = null;
            do {
                tempnumber = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                if (contactNumber.equals(tempnumber)) {
                    // CACHED_NAME may itself be null when the call log holds no name for the
                    // number.
                    contactName = cursor.getString(cursor
                            .getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME));
                }
            } while (cursor.moveToNext() && !contactNumber.equals(tempnumber));
        }
        cursor.close();
    }

    /**
     * Hides the soft keyboard using v's window token. Nothing happens when the input method
     * reports that it is inactive.
     */
    public void closeKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(VirtualActivity.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                    0);
        }
    }

    /**
     * Requests the favorite-number list with action "m", signed over just "m". It sends the same
     * num, code, serialid and session fields as the add request. showDialgFlag is false here,
     * while the add request sets it to true.
     */
    private void dismissDialog() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("action", "m");
        params.put("num", PreferenceUtils.getString(this, "user", "userName", ""));
        params.put("code", verifyCode);
        params.put("serialid", serialId);
        params.put("session", PreferenceUtils.getString(this, "user", "session", ""));

        String vcode = AppUtil.buildSignString(context, "m");
        PreferenceUtils.putString(context, "user", "OpVirtual.do", vcode);
        LogUtil.debugWithTag("abc", "未加密vcode字段：");
        try {
            vcode = CryptoUtil.encrypt(vcode);
            LogUtil.debugWithTag("abc", "加密后vcode字段：" + vcode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("vcode", vcode);

        DataRequest request = new DataRequest();
        request.url = ServerConfig.baseUrlHttps + "OpVirtual.do";
        request.showDialgFlag = false;
        request.jsonParse = new VirtualBestFriendServiceParse();
        RequestParams requestParams = new RequestParams(params);
        request.requestParams = requestParams;
        // The response goes to VirtualBestFriendServiceParse, and the callback is given this
        // activity.
        sendRequest(request, new VirtualBestFriendResultCallback(this));
    }

    /**
     * Fills the five fixed rows from the list, then shows or hides rows according to the list
     * size. Each item's level picks its row, and a level outside 1 to 5 writes nothing. The row
     * count comes only from bestFriends.size(), so the display lines up when the levels run from 1
     * to n for n items.
     */
    protected void showBestFriends(List<VirtualBestFriendService.VirtualBestFriend> bestFriends) {
        for (int j = 0; j < bestFriends.size(); j++) {
            // Reset before each lookup so that a name found for an earlier number is not carried
            // over.
            contactName = null;
            contactNumber = bestFriends.get(j).getVnphone();
            // This lookup reads contactNumber, so contactNumber must be assigned first.
            retryPendingRequests();
            level = bestFriends.get(j).getLevel();

            // A number with no call-log name, or an empty one, shows the placeholder 联系人.
            if ((contactName == null) || ("").equals(contactName)) {
                contactName = "联系人";
            }

            // The level is parsed as a decimal integer. A non-numeric or null level makes
            // Integer.valueOf throw.
            switch (Integer.valueOf(level)) {
                case 1:
                    // Names longer than four characters are cut to four characters plus "...". For
                    // example, "Alexander" becomes "Alex...". All five cases use the same rule.
                    if (contactName.length() > 4) {
                        contactName = contactName.substring(0, 4) + "...";
                    }
                    nameText1.setText(contactName);
                    LogUtil.debugWithTag("客户端", "name1" + contactName);
                    numberText1.setText(contactNumber);

                    break;

                case 2:
                    if (contactName.length() > 4) {
                        contactName = contactName.substring(0, 4) + "...";
                    }
                    LogUtil.debugWithTag("客户端", "name2" + contactName);
                    nameText2.setText(contactName);
                    numberText2.setText(contactNumber);
                    break;

                case 3:
                    if (contactName.length() > 4) {
                        contactName = contactName.substring(0, 4) + "...";
                    }
                    LogUtil.debugWithTag("客户端", "name3" + contactName);
                    nameText3.setText(contactName);
                    numberText3.setText(contactNumber);
                    break;

                case 4:

                    if (contactName.length() > 4) {
                        contactName = contactName.substring(0, 4) + "...";
                    }
                    LogUtil.debugWithTag("客户端", "name4" + contactName);
                    nameText4.setText(contactName);
                    numberText4.setText(contactNumber);
                    break;

                case 5:

                    if (contactName.length() > 4) {
                        contactName = contactName.substring(0, 4) + "...";
                    }
                    LogUtil.debugWithTag("客户端", "name5" + contactName);
                    nameText5.setText(contactName);
                    numberText5.setText(contactNumber);
                    break;

                default:
                    break;
            }
        }
        // Visibility follows the list size. Size 0 shows only the empty-state layout. Size n from
        // 1 to 4 hides rows n+1 to 5 and dividers n to 4, and size 5 hides nothing. For size 3,
        // rows 4 and 5 and dividers 3 and 4 are hidden. Sizes above 5 change nothing, and no case
        // makes a row visible again.
        switch (bestFriends.size()) {
            case 0:

                bestFriendListLayout.setVisibility(View.GONE);
                noListLayout.setVisibility(View.VISIBLE);
                break;
            case 1:

                bestFriendListLayout.setVisibility(View.VISIBLE);
                noListLayout.setVisibility(View.GONE);
                bestFriendLayout5.setVisibility(View.GONE);
                bestFriendLine4.setVisibility(View.GONE);
                bestFriendLayout4.setVisibility(View.GONE);
                bestFriendLine3.setVisibility(View.GONE);
                bestFriendLayout3.setVisibility(View.GONE);
                bestFriendLine2.setVisibility(View.GONE);
                bestFriendLayout2.setVisibility(View.GONE);
                bestFriendLine1.setVisibility(View.GONE);
                break;
            case 2:

                bestFriendListLayout.setVisibility(View.VISIBLE);
                noListLayout.setVisibility(View.GONE);
                bestFriendLayout5.setVisibility(View.GONE);
                bestFriendLine4.setVisibility(View.GONE);
                bestFriendLayout4.setVisibility(View.GONE);
                bestFriendLine3.setVisibility(View.GONE);
                bestFriendLayout3.setVisibility(View.GONE);
                bestFriendLine2.setVisibility(View.GONE);
                break;
            case 3:

                bestFriendListLayout.setVisibility(View.VISIBLE);
                noListLayout.setVisibility(View.GONE);
                bestFriendLayout5.setVisibility(View.GONE);
                bestFriendLine4.setVisibility(View.GONE);
                bestFriendLayout4.setVisibility(View.GONE);
                bestFriendLine3.setVisibility(View.GONE);
                break;
            case 4:

                bestFriendListLayout.setVisibility(View.VISIBLE);
                noListLayout.setVisibility(View.GONE);
                bestFriendLayout5.setVisibility(View.GONE);
                bestFriendLine4.setVisibility(View.GONE);
                break;

            case 5:

                bestFriendListLayout.setVisibility(View.VISIBLE);
                noListLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles only contact-picker results. Null data returns at once and skips
        // super.onActivityResult.
        if (requestCode == contactRequestCode) {
            if (null == data)
                return;
            try {
                Uri result = data.getData();
                StringBuilder sb = new StringBuilder();
                ArrayList<String> mlist = new ArrayList<String>();
                // readContact puts the contact's display name into sb and every number stored for
                // the contact into mlist.
                readContact(result, sb, mlist);
                String name = sb.toString();
                int phoneNumberNum = mlist.size();
                if (phoneNumberNum > 0) {
                    // A single number goes straight into the field, several numbers open the
                    // chooser, and no numbers show a failure toast.
                    if (phoneNumberNum == 1) {
                        String phone = mlist.get(0);
                        // The +86 prefix is removed first, then all spaces. For example, "+86 138
                        // 0013 8000" becomes " 138 0013 8000", then "13800138000".
                        if (phone.startsWith("+86")) {
                            phone = phone.substring(3);
                        }
                        phone = phone.trim().replace(" ", "");
                        phoneEdit.setText(phone);
                        int length = phoneEdit.getText().toString().length();
                        // Moves the cursor after the last character so that further typing appends
                        // to the number.
                        phoneEdit.setSelection(length);
                    } else {
                        showNumberChooser(name, mlist);
                    }
                } else {
                    ToastUtil2.showToast(this, "获取联系人号码失败！", true);
                }
            } catch (Exception e) {
                // Any failure while reading the result is logged, and the field stays unchanged.
                LogUtil.error("onActivityResult.REQUEST_CONTACT=" + e.toString());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the picked contact through two queries. The picked URI gives DISPLAY_NAME and _ID from
     * its first row. The phone table is then queried by CONTACT_ID, and each row's NUMBER is
     * appended in cursor order. Results come back through sb and mlist. A null mlist makes the
     * method do nothing, and an exception is logged, keeping whatever was appended before it.
     */
    private void readContact(Uri result, StringBuilder sb, ArrayList<String> mlist) {
        if (null != mlist) {
            try {

                // 获取联系人名字、联系人id，再查询该联系人id对应的电话号码
                ContentResolver reContentResolverol = getContentResolver();
                Cursor contactsCursor = reContentResolverol.query(result, null, null, null, null);

                if (null != contactsCursor) {
                    Cursor phone = null;
                    try {
                    contactsCursor.moveToFirst();
                    String username = contactsCursor.getString(contactsCursor.getColumnIndex(Contacts.DISPLAY_NAME));
                    sb.append(username);

                    String contactId = contactsCursor.getString(contactsCursor.getColumnIndex(Contacts._ID));
                    phone = reContentResolverol.query(Phone.CONTENT_URI, null,
                            Phone.CONTACT_ID + "=" + contactId, null, null);
                    // A null cursor or zero rows leaves mlist empty, which onActivityResult
                    // reports as a failure.
                    if (null != phone && phone.getCount() > 0) {
                        phone.moveToFirst();
                        do {
                            String phoneNumber = phone.getString(phone.getColumnIndex(Phone.NUMBER));
                            mlist.add(phoneNumber);
                        } while (phone.moveToNext());
                    }
                    } finally {
                        // Both cursors are closed even when reading throws. The phone cursor is
                        // still null if the failure came before its query.
                        if (phone != null) {
                            phone.close();
                        }
                        contactsCursor.close();
                    }
                } else {
                    LogUtil.debugWithTag("xyz", "get Contacts is fail");
                }
            } catch (Exception e) {
                LogUtil.error("onActivityResult.REQUEST_CONTACT=" + e.toString());
            }
        }
    }

    /**
     * Shows a dialog listing each number of a contact that has several. A new dialog is built only
     * when none is showing, so calls made while one is open do nothing. Each number gets one
     * inflated row, and that row's listener receives the whole list and the row's index.
     */
    private void showNumberChooser(String name, ArrayList<String> mlist) {
        if (null == chargeNumDialog || !chargeNumDialog.isShowing()) {
            layoutInflater = LayoutInflater.from(this);
            chargeNumDialog = new CancelableDialog(this, R.layout.payment_selectchargenum);
            chargeNumDialog.show();
            TextView tvTitle = (TextView) chargeNumDialog.findViewById(R.id.tv_title);
            LinearLayout parent = (LinearLayout) chargeNumDialog.findViewById(R.id.ll_parent);
            LogUtil.debug("name=" + name);
            // When the name is null or empty, the title keeps the layout's own text.
            if (null != name && name.length() > 0) {
                tvTitle.setText(name);
            }
            for (int i = 0; i < mlist.size(); i++) {
                LogUtil.debug(mlist.get(i) + "\n");
                View convertView = layoutInflater.inflate(
                        R.layout.payment_selectchargenum_item, null);
                RelativeLayout item = (RelativeLayout) convertView.findViewById(R.id.item);
                TextView tv_phoneNum = (TextView) convertView.findViewById(R.id.tv_phonenum);
                tv_phoneNum.setText("" + mlist.get(i));
                item.setOnClickListener(new VirtualNumberPickClickListener(this, mlist, i));
                parent.addView(convertView);
            }
        }
    }

    /***
     * 返回键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Works like the on-screen back button: it opens NewMainActivity only when fromBack is
        // set, then finishes. Returning true marks the key as handled, so the default back
        // handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromBack) {
                Intent intent = new Intent(VirtualActivity.this, NewMainActivity.class);
                startActivity(intent);
            }
            finish();
            return true;
        } else
            return super.onKeyDown(keyCode, event);


    }
}
