package com.velnenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.businesshall.R;
import com.velnenia.activity.BusinesshandingActivity;
import com.velnenia.activity.FamilyNetworkActivity;
import com.velnenia.activity.VirtualActivity;
import com.velnenia.activity.VirtualBanliActivity;
import com.velnenia.activity.VirtualDetailActivity;
import com.velnenia.activity.VirtualNewActivity;
import com.velnenia.utils.ButtonDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import stubserver.GroupApi;

public class GroupsTest extends AppTestBase {

    private GroupApi groups() {
        return GroupApi.of(server.store);
    }

    /** FamilyNetworkActivity as the business lists open it, once the OpFamily.do a0 reply is shown. */
    private static ListView openFamily(String number, String password) throws Exception {
        LoginTest.login(number, password);
        return familyPage(R.id.banli_relation_net_list_1);
    }

    /** The family page of the logged-in number, once the given list (head, member or new-family list) is filled. */
    private static ListView familyPage(int listId) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FamilyNetworkActivity.class)
                .putExtra("code", "").putExtra("serialid", "");
        FamilyNetworkActivity f = Robolectric.buildActivity(FamilyNetworkActivity.class, i).setup().get();
        ListView list = f.findViewById(listId);
        waitFor(() -> list.getAdapter() != null || f.findViewById(R.id.include_family_zuwang).getVisibility() == View.VISIBLE);
        return list;
    }

    /** Confirms the family page's pop-up and waits for the reply's toast. */
    private static String confirm() throws InterruptedException {
        ShadowToast.reset();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_ersure_now).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String numberAt(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.number)).getText().toString();
    }

    /** The head types a number on the family page and adds it (OpFamily.do a2). */
    private static void add(ListView list, String number) throws InterruptedException {
        View page = list.getRootView();
        ((EditText) page.findViewById(R.id.edt_userNum_1)).setText(number);
        page.findViewById(R.id.banli_page_add_mem_1).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void familyPageShowsTheFamilyTheServerHolds() throws Exception {
        ListView list = openFamily("13800000002", "654321");
        GroupApi.Family family = groups().familyOf("13800000002");
        assertEquals(View.VISIBLE, list.getRootView().findViewById(R.id.include_family_parnet).getVisibility());
        assertEquals(family.members.size(), list.getAdapter().getCount());
        for (int row = 0; row < family.members.size(); row++) {
            assertEquals(family.members.get(row).phonenum, numberAt(list, row));
        }
    }

    @Test
    public void addingAMemberAddsThemOnTheServer() throws Exception {
        ListView list = openFamily("13800000002", "654321");
        add(list, "13900000013");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("13900000013", numberAt(list, 3));
        assertSame(groups().familyOf("13800000002"), groups().familyOf("13900000013"));
    }

    @Test
    public void aCandidateInAnotherFamilyIsRefusedWithTheServersMessage() throws Exception {
        String session = server.store.openSession(server.store.byNumber("13800000001"));
        try (InputStream in = new URL(server.url() + "OpFamily.do?action=1&member=13900000031&session=" + session).openStream()) {
            in.readAllBytes();
        }
        ListView list = openFamily("13800000002", "654321");
        add(list, "13900000031");
        assertEquals("13900000031 is already in a family network", ShadowToast.getTextOfLatestToast());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(3, groups().familyOf("13800000002").members.size());
    }

    @Test
    public void aFamilyIsCreatedLosesAMemberAndIsDisbanded() throws Exception {
        LoginTest.login("13800000001", "123456");
        ListView fresh = familyPage(R.id.banli_relation_net_list);
        View page = fresh.getRootView();
        for (int added = 1; added <= 2; added++) {
            int n = added;
            ((EditText) page.findViewById(R.id.edt_userNum)).setText("1390000005" + n);
            page.findViewById(R.id.banli_page_add_mem).performClick();
            waitFor(() -> fresh.getAdapter() != null && fresh.getAdapter().getCount() == n);
        }
        page.findViewById(R.id.btn_zuwang_1).performClick();
        assertEquals("组网成功", confirm());
        assertEquals(3, groups().familyOf("13800000001").members.size());

        ListView list = familyPage(R.id.banli_relation_net_list_1);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("13900000052", numberAt(list, 2));
        list.getAdapter().getView(1, null, list).findViewById(R.id.family_editor).performClick();
        list.getRootView().findViewById(R.id.btn_delete).performClick();
        assertEquals("删除成功", confirm());

        list = familyPage(R.id.banli_relation_net_list_1);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("13900000052", numberAt(list, 1));
        list.getRootView().findViewById(R.id.btn_back_biangeng).performClick();
        list.getRootView().findViewById(R.id.btn_tui_cai).performClick();
        assertEquals("拆网成功", confirm());
        assertNull(groups().familyOf("13800000001"));
        View again = familyPage(R.id.banli_relation_net_list).getRootView();
        assertEquals(View.VISIBLE, again.findViewById(R.id.include_family_zuwang).getVisibility());
    }

    @Test
    public void aMemberLeavesTheFamilyNetwork() throws Exception {
        GroupApi.Member me = new GroupApi.Member();
        me.phonenum = "13800000001";
        me.shortnum = "664";
        groups().familyOf("13800000002").members.add(me);
        LoginTest.login("13800000001", "123456");
        ListView list = familyPage(R.id.family_member_list);
        assertEquals(4, list.getAdapter().getCount());
        list.getAdapter().getView(3, null, list).findViewById(R.id.family_zuwang_delete).performClick();
        assertEquals("退网成功", confirm());
        assertNull(groups().familyOf("13800000001"));
        assertEquals(3, groups().familyOf("13800000002").members.size());
    }

    @Test
    public void virtualNetworkLooksUpANumberAndAddsItAsAFriend() throws Exception {
        LoginTest.login("13800000002", "654321");
        BusinesshandingActivity hub = Robolectric.buildActivity(BusinesshandingActivity.class).setup().get();
        hub.requestVirtualPackage();
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(VirtualNewActivity.class.getName(), next.getComponent().getClassName());
        VirtualNewActivity v = Robolectric.buildActivity(VirtualNewActivity.class, next).setup().get();
        assertEquals("Example Tech Co. VPMN", ((TextView) v.findViewById(R.id.virtual_name)).getText().toString());
        assertEquals("6103", ((TextView) v.findViewById(R.id.short_num)).getText().toString());

        assertNull(groups().vpmnOf("13900000041"));
        ((EditText) v.findViewById(R.id.et_number)).setText("13900000041");
        v.findViewById(R.id.friend_search_bt).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ButtonDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("13900000041 is added with short number 6104", ShadowToast.getTextOfLatestToast());
        assertSame(groups().vpmnOf("13800000002"), groups().vpmnOf("13900000041"));
    }

    @Test
    public void joiningAndLeavingAVirtualNetwork() throws Exception {
        LoginTest.login("13800000001", "123456");
        BusinesshandingActivity hub = Robolectric.buildActivity(BusinesshandingActivity.class).setup().get();
        hub.requestVirtualPackage();
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(VirtualActivity.class.getName(), next.getComponent().getClassName());
        VirtualActivity v = Robolectric.buildActivity(VirtualActivity.class, next).setup().get();
        ((EditText) v.findViewById(R.id.et_number)).setText("13900000021");
        v.findViewById(R.id.friend_add_bt).performClick();
        waitFor(() -> shadowOf(v).peekNextStartedActivity() != null);
        next = shadowOf(v).getNextStartedActivity();
        assertEquals(VirtualBanliActivity.class.getName(), next.getComponent().getClassName());
        VirtualBanliActivity join = Robolectric.buildActivity(VirtualBanliActivity.class, next).setup().get();
        join.findViewById(R.id.btn_banli_do).performClick();
        waitFor(() -> shadowOf(join).peekNextStartedActivity() != null);
        assertEquals("V5710001", groups().vpmnOf("13800000001").vpmn_id);

        next = shadowOf(join).getNextStartedActivity();
        assertEquals(VirtualDetailActivity.class.getName(), next.getComponent().getClassName());
        VirtualDetailActivity detail = Robolectric.buildActivity(VirtualDetailActivity.class, next).setup().get();
        assertEquals("6104", ((TextView) detail.findViewById(R.id.short_num)).getText().toString());
        ShadowToast.reset();
        detail.findViewById(R.id.btn_vir_exit_net).performClick();
        waitFor(detail::isFinishing);
        assertEquals("退网成功！", ShadowToast.getTextOfLatestToast());
        assertNull(groups().vpmnOf("13800000001"));
    }
}
