/*
 * Builds the page screen with no extras and checks its start: the URL last loaded in the WebView,
 * JavaScript turned on and a toast. Clicking the home menu item must then finish the activity.
 * isFinishing is checked false first, so the later true can only come from that click.
 */
package com.sylevo.picjoincollage.ImageUtility;

import android.webkit.WebView;

import com.sylevo.picjoincollage.FacebookActivity;
import com.sylevo.picjoincollage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The studio's page screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    @Test
    public void loadsTheStudioPageAndUpLeaves() {
        FacebookActivity page = Robolectric.buildActivity(FacebookActivity.class).setup().get();
        WebView web = page.findViewById(R.id.webView);
        assertEquals("https://www.facebook.com/examplestudio", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("Like our facebook page", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());
    }
}
