package sd.sdk.sdopenads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the game's scripts: refreshes an ad for the unit id given as -DadUnitId, then shows it.
 * Not a test; it checks nothing and prints the log lines of AdOpenManager and the Unity stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdOpenManager manager = new AdOpenManager(activity);
        String adUnitId = System.getProperty("adUnitId");
        // Without -DadUnitId no id is set, and the refresh only logs that the id is empty.
        if (adUnitId != null) {
            manager.setAdUnitId(adUnitId);
        }
        manager.frechAd();
        // Lets the load answer before the show.
        shadowOf(Looper.getMainLooper()).idle();
        manager.showAdIfAvailable();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
