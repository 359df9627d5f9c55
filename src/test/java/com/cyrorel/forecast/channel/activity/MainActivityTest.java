/*
 * Drives MainActivity under Robolectric against the weather service that Host runs. Each test
 * stores cities in preferences with saveCities, then starts the activity. It checks the result in
 * the pager, in the started intents, in toasts or in the saved list. Tests that need fetched data
 * wait through Host.waitFor or startMain, because pages appear only once the weather has arrived.
 * Tests that touch views afterwards idle the main looper first.
 */
package com.cyrorel.forecast.channel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.cyrorel.forecast.channel.AppTestBase;
import com.cyrorel.forecast.channel.R;
import com.cyrorel.forecast.channel.globals.AppGlobals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import host.Host;

public class MainActivityTest extends AppTestBase {

    @Test
    public void savedCitiesBecomePagesTitledWithTheirNames() throws Exception {
        saveCities("Pune", "Mumbai");
        // startMain returns only once the adapter holds two pages, so reading the titles right
        // away is safe.
        MainActivity main = startMain(2);
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals("Pune", pager.getAdapter().getPageTitle(0));
        assertEquals("Mumbai", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void withNoCityTheSearchScreenOpens() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The search screen must be started for a result; a plain startActivity would leave this
        // slot empty.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SearchLocationsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void offlineOrAFailedRequestIsSaidAndShowsNoPage() throws Exception {
        saveCities("Pune");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the activity's connectivity check sees the phone as
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.setupActivity(MainActivity.class);
        assertEquals("No internet connection...!", ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // With the proxy port pointed at 1, the request is expected to fail. The finally block
        // puts the old port back so later tests still reach the service.
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1");
        try {
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            Host.waitFor("the failure", () -> "Could not load the weather, please try again...!".equals(ShadowToast.getTextOfLatestToast()));
            // A null adapter means the failed request built no page at all.
            assertEquals(null, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter());
        } finally {
            System.setProperty("https.proxyPort", port);
        }
    }

    @Test
    public void removingACityLeavesOnePageAndOneSavedCity() throws Exception {
        saveCities("Pune", "Mumbai");
        MainActivity main = startMain(2);
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Jumps to the second page without animation, then idles so the page and its controls are
        // laid out.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The view tagged 1 belongs to the second page: after the click Mumbai is gone and Pune is
        // left.
        pager.findViewWithTag(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("Pune", pager.getAdapter().getPageTitle(0));
        // The removal reaches the saved list as well as the pager.
        assertEquals(1, AppGlobals.getObjectPreferences(RuntimeEnvironment.getApplication(), "locationlatlong").size());
    }
}
