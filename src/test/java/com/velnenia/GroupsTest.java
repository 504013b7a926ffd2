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
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FamilyNetworkActivity.class)
                .putExtra("code", "").putExtra("serialid", "");
        FamilyNetworkActivity f = Robolectric.buildActivity(FamilyNetworkActivity.class, i).setup().get();
        ListView list = f.findViewById(R.id.banli_relation_net_list_1);
        waitFor(() -> list.getAdapter() != null);
        return list;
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
}
