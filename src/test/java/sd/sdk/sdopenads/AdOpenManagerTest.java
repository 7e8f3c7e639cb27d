/*
 * Tests AdOpenManager on a Robolectric activity, where AppOpenAd answers loads and closes shown
 * ads by posting to the main looper, and UnityPlayer logs each message under the tag "Unity".
 * sent() reads those log lines back as the codes sent, in order. idle() runs the posted work, so
 * each assertion sees the whole sequence a call leads to.
 */
package sd.sdk.sdopenads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdOpenManagerTest {

    private Activity activity;
    private AdOpenManager manager;

    @Before
    public void setUp() {
        // setup() takes the activity through create and resume, so show() does not find it
        // finishing.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new AdOpenManager(activity);
    }

    /** The codes sent to Unity so far, in order. */
    private static List<String> sent() {
        List<String> codes = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Strips the wrapper UnityPlayer writes, so "AdCanvas.OnAdOpenCallback(1001)" becomes
            // "1001".
            codes.add(item.msg.replace("AdCanvas.OnAdOpenCallback(", "").replace(")", ""));
        }
        return codes;
    }

    private static void idle() {
        // idle() also runs tasks posted by the tasks it runs, so a dismissal and the load it
        // starts both finish within one call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void load() {
        manager.setAdUnitId("ca-app-pub-test/1");
        // The load answers only when the looper is idled.
        manager.frechAd();
        idle();
    }

    @Test
    public void refreshLoadsAnAd() {
        load();
        assertEquals(List.of("1000", "1001"), sent());
        assertTrue(manager.isAdAvailable());
    }

    @Test
    public void showShowsTheAdThenReloadsWhenItIsClosed() {
        load();
        manager.showAdIfAvailable();
        idle();
        // 1003 and 1004 come during show() itself, and 1006 comes when the posted dismissal runs.
        // The repeated 1000 and 1001 are the reload.
        assertEquals(List.of("1000", "1001", "1003", "1004", "1006", "1000", "1001"), sent());
        assertTrue(manager.isAdAvailable());
    }

    @Test
    public void refreshWithoutAUsableUnitIdLoadsNothing() {
        manager.frechAd();
        idle();
        assertEquals(List.of(), sent());
        assertEquals("adUnitId is empty!",
                ShadowLog.getLogsForTag("[SD] AppOpenManager").get(0).msg);

        // A blank id is sent on, but AppOpenAd fails it on trim().isEmpty(), giving 1000 then
        // 1002.
        manager.setAdUnitId(" ");
        manager.frechAd();
        idle();
        assertEquals(List.of("1000", "1002"), sent());
        assertFalse(manager.isAdAvailable());
    }

    @Test
    public void refreshKeepsAFreshAd() {
        load();
        // A second refresh while the ad is fresh adds no codes.
        manager.frechAd();
        idle();
        assertEquals(List.of("1000", "1001"), sent());
    }

    @Test
    public void showSendsNothingWithNoAdOrWhileOneIsOnScreen() {
        manager.showAdIfAvailable();
        idle();
        assertEquals(List.of(), sent());

        load();
        manager.showAdIfAvailable();
        // The dismissal is still queued, so this second call adds nothing.
        manager.showAdIfAvailable();
        assertEquals(List.of("1000", "1001", "1003", "1004"), sent());
    }

    @Test
    public void failedShowDropsTheAdSoRefreshLoadsAnother() {
        load();
        // A finishing activity makes show() fail at once with 1005, not 1004.
        activity.finish();
        manager.showAdIfAvailable();
        idle();
        assertEquals(List.of("1000", "1001", "1003", "1005"), sent());
        assertFalse(manager.isAdAvailable());

        manager.frechAd();
        idle();
        assertEquals(List.of("1000", "1001", "1003", "1005", "1000", "1001"), sent());
    }

    @Test
    public void staleAdIsReloadedNotShown() throws Exception {
        load();
        Field loadTime = AdOpenManager.class.getDeclaredField("loadTime");
        loadTime.setAccessible(true);
        // The test reaches the private field by name. Moving it back four hours makes
        // isAdAvailable() false.
        loadTime.setLong(manager, System.currentTimeMillis() - 4 * 3600000L);
        assertFalse(manager.isAdAvailable());

        manager.showAdIfAvailable();
        idle();
        assertEquals(List.of("1000", "1001", "1000", "1001"), sent());
        assertTrue(manager.isAdAvailable());
    }
}
