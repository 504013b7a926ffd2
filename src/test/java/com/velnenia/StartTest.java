package com.velnenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.velnenia.activity.NewLogoActivity;
import com.velnenia.activity.SafeNumGuideActivity;
import com.velnenia.base.ApplicationEx;
import com.velnenia.enterance.NewMainActivity;
import com.velnenia.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class StartTest extends AppTestBase {

    private Intent startAndWait() {
        NewLogoActivity logo = Robolectric.buildActivity(NewLogoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shadowOf(logo).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensTheGuide() {
        assertSame(RuntimeEnvironment.getApplication(), ApplicationEx.instance);
        Intent next = startAndWait();
        assertNotNull(next);
        assertEquals(SafeNumGuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("appguide", next.getStringExtra("guidetype"));
    }

    @Test
    public void laterRunsOpenTheMainScreen() {
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "sp", "guide", "1");
        Intent next = startAndWait();
        assertNotNull(next);
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
    }
}
