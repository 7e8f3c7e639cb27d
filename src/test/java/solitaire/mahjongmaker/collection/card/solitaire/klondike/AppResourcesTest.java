/*
 * Checks that Robolectric runs the app with its merged manifest and resources. The package name
 * must equal BuildConfig.APPLICATION_ID, and the manifest icon must be R.mipmap.ic_launcher. Each
 * id from the imported R class must map back to its entry name.
 */
package solitaire.mahjongmaker.collection.card.solitaire.klondike;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import solitaire.mahjongmaker.collection.card.solitaire.klondike.resources.R;

@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

    @Test
    public void appRunsWithItsManifestAndResources() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(BuildConfig.APPLICATION_ID, app.getPackageName());
        assertEquals(R.mipmap.ic_launcher, app.getApplicationInfo().icon);

        Resources res = app.getResources();
        // getResourceEntryName gives the bare name, without type or package, so an id pointing at
        // another entry fails here.
        assertEquals("ic_launcher", res.getResourceEntryName(R.mipmap.ic_launcher));
        assertEquals("ic_launcher_foreground",
                res.getResourceEntryName(R.mipmap.ic_launcher_foreground));
        assertEquals("ic_launcher_round", res.getResourceEntryName(R.mipmap.ic_launcher_round));
        assertEquals("network_security_config",
                res.getResourceEntryName(R.xml.network_security_config));
        assertEquals("ic_launcher_background",
                res.getResourceEntryName(R.color.ic_launcher_background));
    }
}
