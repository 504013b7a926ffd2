package com.velnenia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Process;

import com.remote.aidl.ParticipateCallback;
import com.velnenia.activity.NewLogoActivity;
import com.remote.aidl.RemoteServiceStub;
import com.rpc.remoteservice.RemoteService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBinder;

import java.util.ArrayList;
import java.util.List;

import stubserver.Keys;

public class RemoteRequestTest extends AppTestBase {

    private final List<String> replies = new ArrayList<>();

    /** One call on the service's binder, written as the AIDL proxy of another app writes it. */
    private static void call(IBinder service, int code, int first, Object last) throws Exception {
        Parcel data = Parcel.obtain(), reply = Parcel.obtain();
        data.writeInterfaceToken(RemoteServiceStub.DESCRIPTOR);
        data.writeInt(first);
        if (last instanceof IBinder) {
            data.writeStrongBinder((IBinder) last);
        } else {
            data.writeInt((Integer) last);
            data.writeString("com.example.plugin.flow");
        }
        service.transact(code, data, reply, 0);
        reply.readException();
    }

    @Test
    public void otherAppsAskForTheVersionNameAndTheLoggedInUser() throws Exception {
        LoginTest.login("13800000001", "123456");
        IBinder service = Robolectric.buildService(RemoteService.class).create().get().onBind(new Intent());
        ParticipateCallback.Stub callback = new ParticipateCallback.Stub() {
            @Override
            public void onMessage(String packageName, int requestType, String msg) {
                replies.add(packageName + " " + requestType + " " + msg);
            }
        };
        call(service, IBinder.FIRST_CALL_TRANSACTION + 1, 0, callback);

        call(service, IBinder.FIRST_CALL_TRANSACTION, 0, 1503);
        assertEquals("com.example.plugin.flow 1503 1.0", replies.get(0));

        call(service, IBinder.FIRST_CALL_TRANSACTION, 0, 1501);
        String[] r = replies.get(1).split(" ");
        assertEquals("com.example.plugin.flow 1501", r[0] + " " + r[1]);
        JSONObject user = new JSONObject(Keys.decryptNumber(r[2], Keys.serial(20)));
        assertEquals("13800000001", user.getString("userName"));
        assertEquals(server.store.byNumber("13800000001"), server.store.bySession(user.getString("session")));

        ShadowBinder.setCallingUid(Process.myUid() + 1); // an app of another uid is not answered
        call(service, IBinder.FIRST_CALL_TRANSACTION, 0, 1503);
        assertEquals(2, replies.size());
    }

    @Test
    public void aUserInfoRequestWhileLoggedOutIsAnsweredAfterTheLoginItOpens() throws Exception {
        AppStoreTest.wifi(); // on wifi the start logs nobody in by number
        NewLogoActivity logo = Robolectric.buildActivity(NewLogoActivity.class).setup().get();
        IBinder service = Robolectric.buildService(RemoteService.class).create().get().onBind(new Intent());
        call(service, IBinder.FIRST_CALL_TRANSACTION + 1, 0, new ParticipateCallback.Stub() {
            @Override
            public void onMessage(String packageName, int requestType, String msg) {
                replies.add(msg);
            }
        });
        call(service, IBinder.FIRST_CALL_TRANSACTION, 0, 1501);
        assertEquals(0, replies.size());

        LoginTest.login(shadowOf(logo).getNextStartedActivity(), "13800000001", "123456");
        assertEquals(1, replies.size());
        JSONObject user = new JSONObject(Keys.decryptNumber(replies.get(0), Keys.serial(20)));
        assertEquals(server.store.byNumber("13800000001"), server.store.bySession(user.getString("session")));
    }
}
