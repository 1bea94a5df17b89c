/*
 * Checks one launch: the application object is MyApplication with its prefs ready, and the
 * launcher intent names MainActivity. The launched screen must show its inputs, app choice and
 * action views, while the share progress bar stays hidden.
 */
package com.belrerix.senddirectmessagenewdesign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.whatsapp.direct.send.message.without.saving.number.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherStartsMainActivityWithItsFirstScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(context instanceof MyApplication);
        assertTrue(MyApplication.getInstance().getPrefs() != null);

        // The launcher intent is resolved from the manifest's launcher entry for this package.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = testsupport.AppDriver.launch().get();

        for (int id : new int[]{R.id.toolbar, R.id.ccp, R.id.et_phone, R.id.radioWhatsApp,
                R.id.radioWhatsAppBusiness, R.id.cardsendMessage, R.id.cardShareLink, R.id.cardBtnPaste,
                R.id.imgBtnStatusSaver}) {
            // Each listed view must exist; otherwise findViewById returns null and the check
            // throws.
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.progressBarShare).getVisibility());
    }
}
