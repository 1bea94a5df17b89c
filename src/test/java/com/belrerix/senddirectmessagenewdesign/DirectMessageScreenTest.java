/*
 * Robolectric tests of the main screen. Each test launches MainActivity through AppDriver and acts
 * through clicks, menu items, touch events or direct result calls. It then reads what the activity
 * started from the shadow's queue, the field's error text or the latest toast. The tests cover
 * sending and sharing the number, pasting, clearing the field, the saved app and country, the
 * storage permission path into the saver, the menu links and the number rules.
 */
package com.belrerix.senddirectmessagenewdesign;

import android.Manifest;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import com.belrerix.senddirectmessagenewdesign.statussaver.MainActivity_Saver;
import com.belrerix.senddirectmessagenewdesign.utils.CustomEditText;
import com.whatsapp.direct.send.message.without.saving.number.R;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppDriver;

import java.util.Arrays;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DirectMessageScreenTest {
    /**
     * Ten digits; with the picker set to IN the app prefixes 91, giving 919876543210.
     */
    private static final String NUMBER = "9876543210";

    private MainActivity start() {
        MainActivity activity = AppDriver.launch().get();
        // Fixing the country makes the expected numbers independent of the picker's default or any
        // saved country code.
        activity.countryPicker.setCountryForNameCode("IN");
        return activity;
    }

    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static Intent next(MainActivity activity) {
        // Removes and returns the oldest recorded started intent, or null when there is none.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String error(MainActivity activity) {
        // The error set on the phone field, or null when the field shows none.
        CharSequence error = activity.phoneInput.getError();
        return error == null ? null : error.toString();
    }

    /** An installed app with one VIEW filter for the scheme. */
    private static void install(String pkg, String scheme) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName handler = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(handler);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // startActivity adds CATEGORY_DEFAULT to implicit intents, so a filter without it would
        // never match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(handler, filter);
    }

    @Test
    public void sendOpensTheCheckedWhatsAppWithThePickersFullNumber() {
        MainActivity activity = start();
        activity.phoneInput.setText(NUMBER);
        click(activity, R.id.cardsendMessage);
        Intent sent = next(activity);
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        // The text parameter is empty because no message was entered.
        assertEquals("https://api.whatsapp.com/send?phone=91" + NUMBER + "&text=", sent.getDataString());
        assertEquals("com.whatsapp", sent.getPackage());

        click(activity, R.id.radioWhatsAppBusiness);
        click(activity, R.id.cardsendMessage);
        // Checking the business radio changes the package that the send intent names.
        assertEquals("com.whatsapp.w4b", next(activity).getPackage());
    }

    @Test
    public void sendRejectsEmptyOrMalformedInputAndToastsAMissingApp() {
        MainActivity activity = start();
        click(activity, R.id.cardsendMessage);
        assertEquals("Enter WhatsApp number", error(activity));
        activity.phoneInput.setText("12ab");
        click(activity, R.id.cardsendMessage);
        assertEquals("Enter valid phone number", error(activity));
        // Neither rejected input started anything.
        assertNull(next(activity));

        // With activity checks on and no handler installed, each start fails and the app shows a
        // toast naming the checked app.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.phoneInput.setText(NUMBER);
        click(activity, R.id.cardsendMessage);
        assertEquals("WhatsApp have not been installed.", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.radioWhatsAppBusiness);
        click(activity, R.id.cardsendMessage);
        assertEquals("WhatsApp Business have not been installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareLinkOpensAChooserWithTheWaMeLink() {
        MainActivity activity = start();
        activity.phoneInput.setText(NUMBER);
        click(activity, R.id.cardShareLink);
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the share intent as an extra, and the progress bar is hidden again
        // once it has started.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://wa.me/91" + NUMBER, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(View.GONE, activity.shareProgressBar.getVisibility());
    }

    @Test
    public void pasteFillsTheFieldWithAValidCopiedNumber() {
        MainActivity activity = start();
        // A send with the empty field sets an error first, so the later assertNull shows that a
        // valid paste clears that error.
        click(activity, R.id.cardsendMessage);
        activity.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("n", NUMBER));
        click(activity, R.id.cardBtnPaste);
        String text = activity.phoneInput.getText().toString();
        // Spaces are dropped before comparing, since the field may show the number with spaces;
        // the cursor must sit after the last character.
        assertEquals(NUMBER, text.replace(" ", ""));
        assertEquals(text.length(), activity.phoneInput.getSelectionStart());
        assertNull(error(activity));
    }

    @Test
    public void pasteRejectsAnInvalidNumberAndIgnoresAnEmptyOrNonTextClipboard() {
        MainActivity activity = start();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // An empty clipboard, and then a clip that holds only a URI, must both pass silently with
        // no toast.
        click(activity, R.id.cardBtnPaste);
        assertNull(ShadowToast.getLatestToast());

        clipboard.setPrimaryClip(ClipData.newRawUri("u", Uri.parse("content://x/1")));
        click(activity, R.id.cardBtnPaste);
        assertNull(ShadowToast.getLatestToast());

        clipboard.setPrimaryClip(ClipData.newPlainText("n", "hello"));
        click(activity, R.id.cardBtnPaste);
        assertEquals("Copied phone number is not valid", ShadowToast.getTextOfLatestToast());
        // Invalid text is not put into the field.
        assertEquals("", activity.phoneInput.getText().toString());
    }

    @Test
    public void tapOnTheRightIconClearsTheField() {
        MainActivity activity = start();
        CustomEditText field = activity.phoneInput;
        field.setText(NUMBER);
        // The first tap lies outside the drawable areas. The second, 2 px inside the right
        // padding, meets the RIGHT test x >= width - paddingRight - drawable width. Example: a
        // width of 400, right padding of 20 and a 48 px icon give a threshold of 332; 378 passes
        // and 200 does not.
        tap(field, field.getWidth() / 2f);
        assertEquals(NUMBER, field.getText().toString().replace(" ", ""));
        tap(field, field.getWidth() - field.getPaddingRight() - 2);
        assertEquals("", field.getText().toString());
    }

    private static void tap(View view, float x) {
        // Both events share one time and point. CustomEditText consumes the DOWN on a drawable and
        // calls its listener on the UP.
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void checkedAppAndCountryAreRestoredOnTheNextStart() {
        MainActivity first = AppDriver.launch().get();
        click(first, R.id.radioWhatsAppBusiness);
        // Each change made on the first screen must already be stored when the next launch reads
        // it.
        first.countryPicker.setCountryForNameCode("DE");

        MainActivity second = AppDriver.launch().get();
        assertTrue(((RadioButton) second.findViewById(R.id.radioWhatsAppBusiness)).isChecked());
        assertEquals("DE", second.countryPicker.getSelectedCountryNameCode());

        // Switching back checks that the stored choice also returns to the plain app.
        click(second, R.id.radioWhatsApp);
        MainActivity third = AppDriver.launch().get();
        assertTrue(((RadioButton) third.findViewById(R.id.radioWhatsApp)).isChecked());
    }

    @Test
    public void statusSaverButtonOpensTheSaverWhenStorageIsGranted() {
        // Granted before launch, so the button can open the saver without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = AppDriver.launch().get();
        click(activity, R.id.imgBtnStatusSaver);
        AppDriver.follow(activity, MainActivity_Saver.class);
    }

    @Test
    public void deniedStoragePermissionShowsTheDialogThatOpensAppSettings() {
        MainActivity activity = AppDriver.launch().get();
        click(activity, R.id.imgBtnStatusSaver);
        // Without a grant, the permission library starts its BridgeActivity, which makes the
        // actual request.
        AppDriver.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        BridgeActivity bridge = AppDriver.follow(activity, BridgeActivity.class).get();
        ShadowActivity.PermissionsRequest asked = shadowOf(bridge).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Every requested permission is answered as denied, which leads to the dialog.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PERMISSION_DENIED);
        bridge.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // Earlier recorded starts are cleared so that next returns the settings intent.
        shadowOf(activity).clearNextStartedActivities();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent settings = next(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void requestResult1022OpensTheSaverOrAsksAgain() {
        MainActivity activity = AppDriver.launch().get();
        String[] write = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // An empty result array under 1022 and a grant under the unrelated code 7 must both do
        // nothing: no start and no new request.
        activity.onRequestPermissionsResult(1022, write, new int[0]);
        activity.onRequestPermissionsResult(7, write, new int[]{PERMISSION_GRANTED});
        assertNull(next(activity));
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // A denial under 1022 asks again for the same permission under the same code.
        activity.onRequestPermissionsResult(1022, write, new int[]{PERMISSION_DENIED});
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1022, again.requestCode);
        assertEquals(write[0], again.requestedPermissions[0]);

        // A grant under 1022 opens MainActivity_Saver.
        activity.onRequestPermissionsResult(1022, write, new int[]{PERMISSION_GRANTED});
        assertEquals(MainActivity_Saver.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void menuOpensTheMarketOrTheWebStoreAndSharesTheApp() {
        MainActivity activity = AppDriver.launch().get();
        String pkg = activity.getPackageName();
        // With checks on and only a browser installed, the rate item's market intent cannot start,
        // so it falls back to the http store page for this package.
        shadowOf(activity.getApplication()).checkActivities(true);
        install("com.browser", "http");
        shadowOf(activity).clickMenuItem(R.id.rate_app);
        assertEquals("http://play.google.com/store/apps/details?id=" + pkg, next(activity).getDataString());

        // Once a market handler exists, the status saver item opens its market page directly, with
        // NO_HISTORY set.
        install("com.market", "market");
        shadowOf(activity).clickMenuItem(R.id.menu_status_saver);
        Intent market = next(activity);
        assertEquals("market://details?id=com.example.status.saver", market.getDataString());
        assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);

        // Checks are turned off so the chooser starts unresolved; the share text inside it ends
        // with this app's details id.
        shadowOf(activity.getApplication()).checkActivities(false);
        shadowOf(activity).clickMenuItem(R.id.share_app);
        Intent share = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + pkg));
    }

    @Test
    public void isValidPhoneNumberRules() {
        // The rules as checked: 8 to 13 digits pass, and 7 or 14 fail. "+", spaces and "-" may
        // appear, so "+91 98765-432" with its 10 digits passes, while any letter or "#" fails.
        assertFalse(MainActivity.isValidPhoneNumber("abcdefghij"));
        assertFalse(MainActivity.isValidPhoneNumber("1234567"));
        assertTrue(MainActivity.isValidPhoneNumber("12345678"));
        assertTrue(MainActivity.isValidPhoneNumber("1234567890123"));
        assertFalse(MainActivity.isValidPhoneNumber("12345678901234"));
        assertTrue(MainActivity.isValidPhoneNumber("+91 98765-432"));
        assertFalse(MainActivity.isValidPhoneNumber("abc12345"));
        assertFalse(MainActivity.isValidPhoneNumber("1234#5678"));
    }
}
