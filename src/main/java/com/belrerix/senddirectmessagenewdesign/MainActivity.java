/*
 * Main screen that turns a typed or pasted phone number into a WhatsApp chat link, either opening
 * it in WhatsApp or WhatsApp Business or sharing it as a wa.me link. onCreate wires the views,
 * restores the app choice and country from MyApplication's AppPrefs and attaches the click
 * listeners; the send and share paths both pass through validatePhoneNumber and isValidPhoneNumber
 * first. Interstitial ads are shared state: loadInterstitialAd keeps mInterstitialAd filled,
 * showInterstitial displays it, and showLaterAction holds work deferred until the ad closes. A
 * banner is loaded into adContainer, a remote update check runs at startup, and the status-saver
 * button opens MainActivity_Saver only once storage permission is held or granted.
 */
package com.belrerix.senddirectmessagenewdesign;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;

import com.belrerix.senddirectmessagenewdesign.statussaver.MainActivity_Saver;
import com.belrerix.senddirectmessagenewdesign.utils.CustomEditText;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.hbb20.CountryCodePicker;
import com.whatsapp.direct.send.message.without.saving.number.R;

import app.ui.ToolbarActivity;
import app.ui.util.AdRequests;
import app.ui.util.PermissionUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.yanzhenjie.permission.runtime.PermissionRequest;

import cz.msebera.android.httpclient.Header;

import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MainActivity extends ToolbarActivity {
    /**
     * Counts valid pastes for countActionAndMaybeShowAd; it starts at zero for each activity
     * instance and only grows.
     */
    public int iClickCount=0;
    /**
     * Accepts a number in three checks: text made only of ASCII letters is rejected, then any
     * length outside 8 to 13 characters, then it must match the platform's Patterns.PHONE. For
     * example "abcdefgh" fails the first check, "12345" fails on length 5, and "+14155550123" (12
     * characters) reaches the pattern; mixed text such as "call12345678" passes the first check
     * because the regex must match the whole string. validatePhoneNumber screens empty input
     * before calling this.
     */
    public static boolean isValidPhoneNumber(String txtNumber){
        if (Pattern.matches("[a-zA-Z]+", txtNumber))
            return false;
        if(txtNumber.length() < 8 || txtNumber.length() > 13)
            return false;

        return Patterns.PHONE.matcher(txtNumber).matches();
    }

    /**
     * Shown from the storage request's deny callback. The dialog can't be cancelled by tapping
     * outside; its positive button opens this package's app-details settings screen, built from a
     * package URI of getPackageName(), where storage can be enabled by hand, and Cancel only
     * closes it.
     */
    public final void showPermissionDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setMessage("We need access storage for listing WhatsApp Status. So please permit the permission through Settings screen.\n" +
                "\n" +
                "Select Permissions -> Enable permission");
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveButton("Permit Manually", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });

        alertBuilder.setNegativeButton("Cancel", null);

        alertBuilder.show();
    }


    /**
     * Posts an empty parameter set to the update endpoint asynchronously. The response is parsed
     * as a JSONObject only as a gate: a non-JSON body makes the constructor throw and showUpdate
     * is skipped; otherwise the raw text, not the parsed object, goes to AdRequests.showUpdate.
     * Network failures are only printed.
     */
    public final void checkForAppUpdate() {
        RequestParams params = new RequestParams();

        final AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://appserver.example/privacy/directsend/appUpdate.php";
        client.post(url, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                try {
                    new JSONObject(res);
                    AdRequests.showUpdate(MainActivity.this, res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    /**
     * Called from onCreate and again from onAdClosed; each call discards the previous instance, so
     * showInterstitial only sees the newest one, which reports isLoaded() false until its own load
     * completes.
     */
    public final void loadInterstitialAd(){
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.google_full_screen));
        mInterstitialAd.setAdListener(new AdListener() {
            // Each time onAdClosed runs, a fresh interstitial is created and loaded so the next
            // showInterstitial can find one. Then any pending showLaterAction runs.
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Reloading before running showLaterAction means mInterstitialAd already points at
                // the new, unloaded ad by the time deferred work such as shareLink runs.
                loadInterstitialAd();
                if(showLaterAction!=null)
                    showLaterAction.onDismissed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                String error = "Error: " +loadAdError.getMessage();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
        mInterstitialAd.loadAd(AdRequests.createAdRequest());
    }

    /**
     * Null until onCreate calls loadInterstitialAd; showInterstitial checks for null before using
     * it.
     */
    public InterstitialAd mInterstitialAd = null;

    /**
     * Set by initAdContainer; the banner's onAdLoaded callback reads it, so it must be assigned
     * before loadBannerAd runs.
     */
    public FrameLayout adContainer;
    public AdView mAdView;

    /**
     * Creates a BANNER-sized AdView and starts its load without attaching it; the view joins the
     * layout only from the listener below, so a failed load leaves adContainer as it was.
     */
    public final void loadBannerAd(){
        mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.google_banner));
        mAdView.setAdSize(AdSize.BANNER);
        AdRequest adRequest = AdRequests.createAdRequest();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener(){

            @Override
            public void onAdFailedToLoad(final int errorCode) {
            }

            // The banner is attached only in onAdLoaded, after removeAllViews, so the container never holds
            // more than this one view.
            @Override
            public void onAdLoaded() {
                adContainer.removeAllViews();
                adContainer.addView(mAdView);
            }
        });
    }

    /**
     * Assigns adContainer before loadBannerAd so the onAdLoaded callback never sees a null
     * container.
     */
    public final void initAdContainer() {
        adContainer= findView(R.id.layoutAdContainer);
        loadBannerAd();
    }



    /**
     * Views found in onCreate; the listeners, validatePhoneNumber and shareLink use them, so they
     * are usable only after onCreate has run.
     */
    public CountryCodePicker countryPicker;
    public CustomEditText phoneInput;
    public RadioGroup radioGroup;
    public RadioButton whatsAppRadio, whatsAppBusinessRadio;
    public ProgressBar shareProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findView call below.
        setContentView(R.layout.activity_main);
        // Starting the interstitial load first gives it time to finish before the user's first
        // paste or share.
        loadInterstitialAd();


        setupToolbar(getString(R.string.app_name));

        checkForAppUpdate();

        countryPicker = findView(R.id.ccp);
        phoneInput = findView(R.id.et_phone);

        radioGroup = findView(R.id.radioGroup);
        whatsAppRadio = findView(R.id.radioWhatsApp);
        whatsAppBusinessRadio = findView(R.id.radioWhatsAppBusiness);

        shareProgressBar = findView(R.id.progressBarShare);
        shareProgressBar.setVisibility(View.GONE);

        // Linking the input to the picker lets getFullNumber() combine the selected country code
        // with the typed number, which both the send URL and the shared wa.me link rely on.
        countryPicker.registerCarrierNumberEditText(phoneInput);

        // The saved choice is applied before the change listener below is attached, so restoring
        // it does not write the preference back.
        if (MyApplication.getInstance().getPrefs().isBusinessSelected())
            whatsAppBusinessRadio.setChecked(true);
        else
            whatsAppRadio.setChecked(true);

        phoneInput.setDrawableClickListener(new CustomEditText.DrawableClickListener() {
            @Override
            public void onDrawableClick(CustomEditText.DrawableClickListener.DrawableSide target) {
                switch (target) {
                    case RIGHT:
                        phoneInput.setText("");
                        break;

                }
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Any checked id other than the WhatsApp button, including the business button,
                // stores business as selected.
                if (checkedId == whatsAppRadio.getId())
                    MyApplication.getInstance().getPrefs().setBusinessSelected(false);
                else
                    MyApplication.getInstance().getPrefs().setBusinessSelected(true);

            }
        });

        // As with the radio buttons, the saved country is set before the change listener exists;
        // afterwards each pick is saved as its name code.
        countryPicker.setCountryForNameCode(MyApplication.getInstance().getPrefs().getCountryCode());

        countryPicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                MyApplication.getInstance().getPrefs().setCountryCode(countryPicker.getSelectedCountryNameCode());
            }
        });

        initAdContainer();


        findView(R.id.cardsendMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            String sPhoneNumber = phoneInput.getText().toString();

            // Invalid input stops here, with the error already shown on phoneInput by
            // validatePhoneNumber.
            if (!MainActivity.validateNumber(MainActivity.this,sPhoneNumber))
                return;


                int selectedPackage = radioGroup.getCheckedRadioButtonId();
                boolean bizApp = false;
                // Only the business button's id sets bizApp; any other checked id, or -1 when none
                // is checked, targets the regular app.
                switch (selectedPackage){
                    case R.id.radioWhatsAppBusiness:
                        bizApp = true;
                        break;
                }

            // The text parameter is left empty, so the chat opens with no prefilled message; the
            // number comes from the picker's full number, not directly from sPhoneNumber.
            String url = "https://api.whatsapp.com/send?phone="+ countryPicker.getFullNumber() + "&text=";

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                if (bizApp) {
                    //whatsapp package com.whatsapp will be open whatsapp and com.whatsapp.w4b will open WhatsApp Business.
                    i.setPackage("com.whatsapp.w4b");
                } else {
                    i.setPackage("com.whatsapp");
                }
                // Restricting the intent to one package makes startActivity throw when that app is
                // missing rather than resolving elsewhere; the catch turns that into a toast
                // naming the chosen app.
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    if (bizApp)
                        getActivity().toast("WhatsApp Business have not been installed.");
                    else
                        getActivity().toast("WhatsApp have not been installed.");
                }
            }
        });

        findView(R.id.cardShareLink).setOnClickListener(new View.OnClickListener() {

            private void shareLinkAfterAd() {
                shareLink();
            }

            @Override
            public void onClick(View view) {
                // The visible progress bar doubles as a busy flag: it is shown while an
                // interstitial is up with a share pending and hidden again by shareLink, so taps
                // in between are ignored.
                if (shareProgressBar.getVisibility() == View.VISIBLE)
                    return; //running

                String sPhoneNumber = phoneInput.getText().toString();

                if (!MainActivity.validateNumber(MainActivity.this, sPhoneNumber))
                    return;

                // If an ad is actually shown, the share is deferred to showLaterAction, which
                // onAdClosed runs; assigning it after show() works because the close callback
                // arrives later. With no loaded ad the link is shared at once.
                if (showInterstitial()) {
                    shareProgressBar.setVisibility(View.VISIBLE);
                    showLaterAction = () -> shareLinkAfterAd();
                } else {
                    shareLink();
                }
            }
        });

        findView(R.id.cardBtnPaste).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                // Returns silently when the clipboard is empty or its primary clip isn't plain
                // text; only the first item's text is used.
                if (!(clipboard.hasPrimaryClip()))
                    return;
                if (!clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
                    return;

                String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();

                // Valid pasted text replaces the input, moves the cursor to its end and clears any
                // earlier validation error; only valid pastes count toward
                // countActionAndMaybeShowAd.
                if (MainActivity.isValidPhoneNumber(text)) {
                    phoneInput.setText("");
                    phoneInput.setText(text);
                    phoneInput.setSelection(phoneInput.getText().length());
                    phoneInput.setError(null);

                    countActionAndMaybeShowAd();
                }
                else
                    getActivity().toast("Copied phone number is not valid");
            }

        });

        findView(R.id.imgBtnStatusSaver).setOnClickListener(new View.OnClickListener() {

            private void onGranted(List<String> permissions) {
                openStatusSaver();
            }

            private void onDenied(List<String> permissions) {
                showPermissionDialog();
            }

            @Override
            public void onClick(View view) {
                // Without storage permission a runtime request is made; the grant callback opens
                // the saver and the deny callback points the user to the Settings screen.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionRequest request = AndPermission.with(MainActivity.this).runtime().permission(Permission.Group.STORAGE);
                    request.onGranted((List<String> p) -> onGranted(p));
                    request.onDenied((List<String> p) -> onDenied(p));
                    request.start();
                }else{
                    openStatusSaver();
                }
            }
        });

    }

    /**
     * Single-method callback type of showLaterAction, so the share handler can assign it a lambda.
     */
    public interface AdDismissListener{
        void onDismissed();
    }

    /**
     * Holds at most one deferred action; onAdClosed runs it when non-null and shareLink clears it,
     * so a pending share runs once per shown ad.
     */
    public AdDismissListener showLaterAction;

    /**
     * Returns true only after show() was called on a non-null ad whose isLoaded() is true. Callers that get
     * true must leave their work to showLaterAction.
     */
    public final boolean showInterstitial(){
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            return true;
        } else {
            return false;
        }
    }
    /**
     * Increments the paste counter and tries an interstitial on the 1st, 3rd, 6th and 10th calls;
     * from the 11th call on no ad is attempted. The result of showInterstitial is ignored, so
     * nothing is deferred here, and a count that finds no loaded ad passes without one.
     */
    public final void countActionAndMaybeShowAd() {
        iClickCount+=1;

        if((iClickCount == 1) || (iClickCount == 3) || (iClickCount == 6) || (iClickCount == 10) )
        showInterstitial();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_maintoolbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final String appPackageName = getPackageName();
        switch (item.getItemId()) {
            case R.id.menu_status_saver:
                final String saverAppPackage = "com.example.status.saver";
                try {
                    Uri uri = Uri.parse("market://details?id=" + saverAppPackage);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The flags keep the store screen out of this task's history and let it open
                    // as a separate document task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    startActivity(intent);

                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + saverAppPackage)));
                }

                break;
            case R.id.rate_app:
                try {
                    Uri uri = Uri.parse("market://details?id=" + appPackageName);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    startActivity(intent);

                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }

                break;
            case R.id.share_app:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                String shareBody = "\nDownload this App and send message from WhatsApp to anyone, without saving contact number\n\nhttps://play.google.com/store/apps/details?id=" + appPackageName;
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sendIntent, "choose one"));

                break;

        }
        return true;
    }

    /**
     * Static bridge used by the anonymous listeners; it only forwards to the instance method of
     * the given activity.
     */
    public static boolean validateNumber(MainActivity activity, String sPhoneNumber) {
        return activity.validatePhoneNumber(sPhoneNumber);
    }

    /**
     * Empty or null input and text failing isValidPhoneNumber get different error messages; in
     * both cases focus moves to phoneInput so the error is visible. Returns true only when both
     * checks pass.
     */
    public final boolean validatePhoneNumber(String sPhoneNumber) {
        if (TextUtils.isEmpty(sPhoneNumber)) {
            phoneInput.requestFocus();
            phoneInput.setError("Enter WhatsApp number");
            return false;
        }
        if (!isValidPhoneNumber(sPhoneNumber)) {
            phoneInput.requestFocus();
            phoneInput.setError("Enter valid phone number");
            return false;
        }
        return true;
    }

    /**
     * Callers reach this only after storage permission is already held or has just been granted.
     */
    public final void openStatusSaver() {
        startActivity(new Intent(getActivity(), MainActivity_Saver.class));
    }


    /**
     * Final step of the share flow, called directly or through showLaterAction after an ad: it
     * first hides the progress bar and clears showLaterAction, ending the busy state, then shares
     * a wa.me link built from the picker's full number through a system chooser.
     */
    public final void shareLink() {
        shareProgressBar.setVisibility(View.GONE);
        showLaterAction = null;
        String url = "https://wa.me/"+ countryPicker.getFullNumber();
        ShareCompat.IntentBuilder sharing = new ShareCompat.IntentBuilder(this);
        sharing.setType("text/plain");
        sharing.setChooserTitle("Share URL");
        sharing.setText(url);
        sharing.startChooser();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtils.REQUEST_CODE == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openStatusSaver();
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }
}
