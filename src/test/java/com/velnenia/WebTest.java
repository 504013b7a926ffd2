package com.velnenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.businesshall.R;
import com.velnenia.activity.AboutUsActivity;
import com.velnenia.activity.FAQActivity;
import com.velnenia.activity.FeedBackActivity;
import com.velnenia.activity.HelpFeedBackActivity;
import com.velnenia.activity.ScoreQueryNewActivity;
import com.velnenia.activity.WebviewActivity;
import com.velnenia.utils.PreferenceUtils;
import com.velnenia.utils.ShareDialog;
import com.velnenia.utils.WebviewShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.WebApi;

public class WebTest extends AppTestBase {

    /** Taps the help screen's row and returns the screen it starts. */
    private static Intent openFromHelp(HelpFeedBackActivity help, int row) {
        help.findViewById(row).performClick();
        return shadowOf(help).getNextStartedActivity();
    }

    @Test
    public void feedbackIsStoredOnTheServer() throws Exception {
        LoginTest.login("13800000001", "123456");
        HelpFeedBackActivity help = Robolectric.buildActivity(HelpFeedBackActivity.class).setup().get();
        Intent next = openFromHelp(help, R.id.feedback_layout);
        assertEquals(FeedBackActivity.class.getName(), next.getComponent().getClassName());
        FeedBackActivity f = Robolectric.buildActivity(FeedBackActivity.class, next).setup().get();
        f.findViewById(R.id.attitude_star4).performClick();
        f.findViewById(R.id.tv_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.item2).performClick();
        EditText desc = f.findViewById(R.id.et_desc);
        desc.setText("查询账单太慢");
        f.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> desc.getText().length() == 0);
        List<WebApi.Feedback> stored = WebApi.of(server.store).feedback();
        assertEquals(1, stored.size());
        assertEquals("13800000001", stored.get(0).number);
        assertEquals("4", stored.get(0).star);
        assertEquals("查询账单太慢", stored.get(0).content);
        assertEquals("使用建议", stored.get(0).type);
        assertEquals("您的建议已经提交成功！感谢您的支持！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        FeedBackActivity f = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) f.findViewById(R.id.et_desc)).setText("   ");
        f.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());
        assertTrue(WebApi.of(server.store).feedback().isEmpty());
    }

    @Test
    public void aServerPagesStubCallOpensTheNativeScreenItNames() throws Exception {
        String url = server.url() + "sjyyt/hdshare/index.html";
        Intent i = new Intent().putExtra("url", url).putExtra("title", "活动分享");
        WebviewActivity w = Robolectric.buildActivity(WebviewActivity.class, i).setup().get();
        WebView web = w.findViewById(R.id.webView_main);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("活动分享", ((TextView) w.findViewById(R.id.tv_commontitle)).getText().toString());
        // run the page's first stub call as its script would
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher call = Pattern.compile("stub\\.jsMethod\\('([^']*)','([^']*)','([^']*)'\\)").matcher(page);
        assertTrue(page, call.find());
        ((WebviewActivity.JsActionBridge) shadowOf(web).getJavascriptInterface("stub")).jsMethod(call.group(1), call.group(2), call.group(3));
        assertEquals(ScoreQueryNewActivity.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        // a link leads to another host: its script gets neither the session nor a screen
        PreferenceUtils.putString(w, "user", "session", "S-1");
        WebviewActivity.JsDeviceBridge device = (WebviewActivity.JsDeviceBridge) shadowOf(web).getJavascriptInterface("zjsjyyt");
        assertEquals("S-1", device.get("session"));
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://elsewhere.example/page.html", null);
        assertEquals("", device.get("session"));
        ((WebviewActivity.JsActionBridge) shadowOf(web).getJavascriptInterface("stub")).jsMethod(call.group(1), call.group(2), call.group(3));
        assertEquals(null, shadowOf(w).getNextStartedActivity());
    }

    @Test
    public void aPageOpenedWithoutATitleGetsTheDefaultTitle() throws Exception {
        String url = server.url() + "sjyyt/hdshare/index.html";
        WebviewActivity w = Robolectric.buildActivity(WebviewActivity.class, new Intent().putExtra("url", url)).setup().get();
        assertEquals("示例应用", ((TextView) w.findViewById(R.id.tv_commontitle)).getText().toString());
    }

    @Test
    public void theShareSheetsSmsChoiceOffersTheShortLink() throws Exception {
        LoginTest.login("13800000001", "123456");
        WebviewActivity w = Robolectric.buildActivity(WebviewActivity.class, new Intent().putExtra("title", "活动分享")).setup().get();
        // the text WebviewActivity shares with the operator's base URL
        String link = "http://app.portal.example/web/sjyyt/hdshare/index.html?title=act";
        ShareDialog sheet = new WebviewShareDialog(w, "13800000001", "积分换好礼 " + link, "活动分享");
        sheet.show();
        // the SMS choice waits for the short link: tap until it opens the SMS form
        waitFor(() -> { sheet.findViewById(R.id.ly_dx).performClick(); return !sheet.isShowing(); });
        // the form shows the link its send button puts after the text (Robolectric has no SMS service to send it)
        String shown = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.share_hints)).getText().toString();
        assertTrue(shown, shown.startsWith(server.url() + "s/"));
        assertEquals(link, WebApi.of(server.store).longUrl(shown.substring(shown.lastIndexOf('/') + 1)));
    }

    @Test
    public void helpScreensOpenAndAboutShowsTheVersionAndQrCode() throws Exception {
        HelpFeedBackActivity help = Robolectric.buildActivity(HelpFeedBackActivity.class).setup().get();
        Intent faq = openFromHelp(help, R.id.question_layout);
        assertEquals(FAQActivity.class.getName(), faq.getComponent().getClassName());
        Robolectric.buildActivity(FAQActivity.class, faq).setup();
        Intent about = openFromHelp(help, R.id.aboutus_layout);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertTrue(((TextView) a.findViewById(R.id.tv_version)).getText().toString().startsWith("版本号：1.0"));
        BitmapDrawable qr = (BitmapDrawable) ((ImageView) a.findViewById(R.id.erweima)).getDrawable();
        assertNotNull(qr);
        assertEquals(400, qr.getBitmap().getWidth());
    }
}
