package com.velnenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.businesshall.R;
import com.ryanharter.viewpager.ViewPager;
import com.velnenia.activity.AutoActivity;
import com.velnenia.activity.SafeNumAddressBookActivity;
import com.velnenia.activity.SafeNumDialActivity;
import com.velnenia.activity.SafeNumMessageActivity;
import com.velnenia.activity.SafeNumGuideActivity;
import com.velnenia.activity.SafeNumMainActivity;
import com.velnenia.activity.SafeNumRecordActivity;
import com.velnenia.activity.SimCardActivity;
import com.velnenia.activity.SimContactsActivity;
import com.velnenia.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.SafeNumApi;

public class SafeNumTest extends AppTestBase {

    /** The Me tab's safe number screen, the guide already seen; waits for the state from OpAssistBills.do. */
    private static SafeNumMainActivity open() throws Exception {
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "sp", "safenumguide", "safenumguide");
        SafeNumMainActivity a = Robolectric.buildActivity(SafeNumMainActivity.class).setup().get();
        RelativeLayout box = a.findViewById(R.id.rl_container);
        waitFor(() -> box.getChildCount() > 0);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void heldNumberIsShownAndSwitchedOffAndOn() throws Exception {
        LoginTest.login("13800000002", "654321");
        SafeNumMainActivity a = open();
        SafeNumApi.Assist held = SafeNumApi.of(server.store).holder("13800000002").current;
        assertEquals("17057100009", text(a, R.id.safe_num));
        assertEquals("08:00 - 22:00", text(a, R.id.enable_time));
        assertEquals("已开机", text(a, R.id.state_text));

        a.findViewById(R.id.state_layout).performClick();
        waitFor(() -> "已关机".equals(text(a, R.id.state_text)));
        assertEquals("0", held.stop_state);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11)); // the switch rests during its countdown
        a.findViewById(R.id.state_layout).performClick();
        waitFor(() -> "已开机".equals(text(a, R.id.state_text)));
        assertEquals("1", held.stop_state);
    }

    @Test
    public void applyingGivesANumberAndApplyingAgainIsRefused() throws Exception {
        LoginTest.login("13800000001", "123456");
        SafeNumMainActivity first = open();
        SafeNumMainActivity second = open(); // a second screen still offering to apply
        first.findViewById(R.id.btn_apply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_queren).performClick();
        waitFor(() -> first.findViewById(R.id.safe_num) != null);
        String number = SafeNumApi.of(server.store).holder("13800000001").current.assist_bill;
        assertEquals(number, text(first, R.id.safe_num));

        ViewGroup row = (ViewGroup) MainScreenTest.tileWithText(second.findViewById(R.id.ll_timetype), "30");
        for (int i = 0; i < row.getChildCount(); i++) { // the free trial is spent: choose 30 days
            if ("30".contentEquals(((TextView) row.getChildAt(i)).getText())) {
                row.getChildAt(i).performClick();
            }
        }
        ShadowToast.reset();
        second.findViewById(R.id.btn_apply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_queren).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("you already have the safe number " + number, ShadowToast.getTextOfLatestToast());
        assertEquals(number, SafeNumApi.of(server.store).holder("13800000001").current.assist_bill);
    }

    /** Swipes the pager one page to the left with a finger. */
    private static void swipe(View v) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, v.getWidth() * (0.9f - i * 0.08f), y, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void guidePagesComeFirstThenTheState() throws Exception {
        LoginTest.login("13800000002", "654321");
        SafeNumMainActivity main = Robolectric.buildActivity(SafeNumMainActivity.class).setup().get();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        SafeNumGuideActivity guide = Robolectric.buildActivity(SafeNumGuideActivity.class, started.intent).setup().get();
        ViewPager pager = guide.findViewById(R.id.pager);
        ViewGroup dots = guide.findViewById(R.id.ll_guide_dots);
        assertEquals(3, dots.getChildCount());
        swipe(pager);
        swipe(pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(shadowOf(guide.getDrawable(R.drawable.safe_guide_point_sel)).getCreatedFromResId(),
                shadowOf(dots.getChildAt(2).getBackground()).getCreatedFromResId());

        guide.findViewById(R.id.btn_enter).performClick();
        assertTrue(guide.isFinishing());
        shadowOf(main).receiveResult(started.intent, shadowOf(guide).getResultCode(), null);
        RelativeLayout box = main.findViewById(R.id.rl_container);
        waitFor(() -> box.getChildCount() > 0);
        assertEquals("17057100009", text(main, R.id.safe_num));
        assertEquals("safenumguide", PreferenceUtils.getString(main, "sp", "safenumguide", ""));
    }

    @Test
    public void scheduleIsKeptByTheServer() throws Exception {
        LoginTest.login("13800000002", "654321");
        SafeNumMainActivity main = open();
        SafeNumApi.Assist held = SafeNumApi.of(server.store).holder("13800000002").current;
        main.findViewById(R.id.auto_begin_layout).performClick();
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        AutoActivity auto = Robolectric.buildActivity(AutoActivity.class, started.intent).setup().get();
        assertEquals("08:00", text(auto, R.id.auto_open_time));

        auto.findViewById(R.id.open_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "0730".equals(held.open_time));
        assertEquals("2200", held.close_time);

        auto.onBackPressed();
        shadowOf(main).receiveResult(started.intent, shadowOf(auto).getResultCode(), null);
        waitFor(() -> "07:30 - 22:00".equals(text(main, R.id.enable_time)));
        assertEquals("07:30 - 22:00", text(main, R.id.enable_time));
    }

    @Test
    public void recordsListTheNumbersHeld() throws Exception {
        LoginTest.login("13800000002", "654321");
        SafeNumMainActivity main = open();
        main.findViewById(R.id.record_layout).performClick();
        SafeNumRecordActivity records = Robolectric.buildActivity(SafeNumRecordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = records.findViewById(R.id.listview_safenum_record);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View old = list.getAdapter().getView(1, null, list);
        assertEquals("17057100008", ((TextView) old.findViewById(R.id.tv_assist_bill_id)).getText().toString());
        assertEquals("2014-10-01", ((TextView) old.findViewById(R.id.tv_eff_time)).getText().toString());
        assertEquals(" 到 2014-10-08", ((TextView) old.findViewById(R.id.tv_exp_time)).getText().toString());
    }

    @Test
    public void aRecordDatedWithoutATimeIsListed() throws Exception {
        LoginTest.login("13800000002", "654321");
        SafeNumApi.of(server.store).holder("13800000002").history.get(0).put("eff_time", "2014-10-01");
        SafeNumMainActivity main = open();
        main.findViewById(R.id.record_layout).performClick();
        SafeNumRecordActivity records = Robolectric.buildActivity(SafeNumRecordActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = records.findViewById(R.id.listview_safenum_record);
        waitFor(() -> list.getAdapter() != null);
        View old = list.getAdapter().getView(1, null, list);
        assertEquals("2014-10-01", ((TextView) old.findViewById(R.id.tv_eff_time)).getText().toString());
    }

    /** The SIM card's contact list (content://icc/adn): rows of name and number. */
    public static class SimCard extends ContentProvider {
        final List<Object[]> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"name", "number"});
            rows.forEach(c::addRow);
            return c;
        }
        @Override public Uri insert(Uri uri, ContentValues v) {
            rows.add(new Object[] {v.getAsString("tag"), v.getAsString("number")});
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void simContactsAreBackedUpListedAndWrittenBack() throws Exception {
        SimCard sim = Robolectric.setupContentProvider(SimCard.class, "icc");
        sim.rows.add(new Object[] {"Zhang San", "13900000001"});
        sim.rows.add(new Object[] {"Li Si", "13900000002"});

        SimCardActivity a = Robolectric.buildActivity(SimCardActivity.class).setup().get();
        a.findViewById(R.id.import_sim).performClick();
        waitFor(() -> a.findViewById(R.id.sim_baked).getVisibility() == View.VISIBLE);
        assertEquals("2", text(a, R.id.sum));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_queren).performClick();

        a.findViewById(R.id.sim_baked).performClick();
        SimContactsActivity backup = Robolectric.buildActivity(SimContactsActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        ListView list = backup.findViewById(R.id.list_address_book);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Li Si", ((TextView) row.findViewById(R.id.tv_name_phone_sim)).getText().toString());
        assertEquals("13900000002", ((TextView) row.findViewById(R.id.tv_number_phone_sim)).getText().toString());

        sim.rows.clear(); // a new card
        a.findViewById(R.id.export_sim).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_queren).performClick();
        waitFor(() -> "2".contentEquals(((TextView) a.findViewById(R.id.out_sum)).getText()));
        assertEquals(2, sim.rows.size());
        assertEquals("Zhang San 13900000001", sim.rows.get(0)[0] + " " + sim.rows.get(0)[1]);
    }

    @Test
    public void aNumberTypedOnTheDialPadIsCalledThroughTheSafeNumber() throws Exception {
        SafeNumDialActivity dial = Robolectric.buildActivity(SafeNumDialActivity.class).setup().get();
        View root = dial.getWindow().getDecorView();
        for (char c : "13900000001".toCharArray()) {
            root.findViewWithTag(String.valueOf(c)).performClick();
        }
        dial.findViewById(R.id.dial).performClick();
        Intent call = shadowOf(dial).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:1259020913900000001", call.getDataString());
    }

    /** The phone's call log (content://call_log/calls), newest first: date, number, type, name, _id. */
    public static class CallLog extends SimCard {
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            rows.forEach(c::addRow);
            return c;
        }
    }

    @Test
    public void contactsAreGroupedByLetterAndAnSmsGoesToThePlainNumber() throws Exception {
        CallLog log = Robolectric.setupContentProvider(CallLog.class, "call_log");
        log.rows.add(new Object[] {3L, "1259020913900000001", 2, "张三", 1});
        log.rows.add(new Object[] {2L, "13900000002", 1, "李四", 2});
        log.rows.add(new Object[] {1L, "13900000003", 1, "13900000003", 3});
        Robolectric.buildActivity(SafeNumDialActivity.class).setup();
        waitFor(() -> SafeNumDialActivity.recentCalls != null && SafeNumDialActivity.recentCalls.size() == 3);

        SafeNumMessageActivity sms = Robolectric.buildActivity(SafeNumMessageActivity.class).setup().get();
        sms.findViewById(R.id.iv_contact).performClick();
        IntentForResult pick = shadowOf(sms).getNextStartedActivityForResult();
        SafeNumAddressBookActivity book = Robolectric.buildActivity(SafeNumAddressBookActivity.class, pick.intent).setup().get();
        ListView list = book.findViewById(R.id.list_address_book);
        assertEquals("[#, L, Z]", Arrays.toString(((android.widget.SectionIndexer) list.getAdapter()).getSections()));
        list.performItemClick(null, 2, 2); // 张三, under Z
        shadowOf(sms).receiveResult(pick.intent, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());

        ((TextView) sms.findViewById(R.id.et_message)).setText("你好");
        sms.findViewById(R.id.bt_send).performClick();
        Intent sent = shadowOf(sms).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("smsto:1065820913900000001", sent.getDataString());
    }

    @Test
    public void theCallListFiltersOnTheDigitJustTyped() throws Exception {
        CallLog log = Robolectric.setupContentProvider(CallLog.class, "call_log");
        log.rows.add(new Object[] {2L, "13900000001", 1, "", 1});
        log.rows.add(new Object[] {1L, "15800000002", 1, "", 2});
        SafeNumDialActivity dial = Robolectric.buildActivity(SafeNumDialActivity.class).setup().get();
        ListView list = dial.findViewById(R.id.contactsList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        dial.getWindow().getDecorView().findViewWithTag("9").performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void theAddressBookOpensEmptyBeforeTheCallLogWasRead() throws Exception {
        SafeNumDialActivity.recentCalls = null; // a fresh start: the dial screen has not read the call log
        SafeNumMessageActivity sms = Robolectric.buildActivity(SafeNumMessageActivity.class).setup().get();
        sms.findViewById(R.id.iv_contact).performClick();
        IntentForResult pick = shadowOf(sms).getNextStartedActivityForResult();
        SafeNumAddressBookActivity book = Robolectric.buildActivity(SafeNumAddressBookActivity.class, pick.intent).setup().get();
        assertEquals(View.VISIBLE, book.findViewById(R.id.ly_no_list).getVisibility());
        assertEquals(View.GONE, book.findViewById(R.id.search).getVisibility());
    }

    @Test
    public void backOnATypedMessageAsksFirstAndCancelKeepsIt() throws Exception {
        SafeNumMessageActivity sms = Robolectric.buildActivity(SafeNumMessageActivity.class).setup().get();
        ((TextView) sms.findViewById(R.id.et_message)).setText("你好");
        sms.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        sms.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertFalse(sms.isFinishing());
        confirm.findViewById(R.id.bt_back_cancel).performClick();
        assertFalse(confirm.isShowing());
        assertFalse(sms.isFinishing());
        assertEquals("你好", ((TextView) sms.findViewById(R.id.et_message)).getText().toString());
    }
}
