package app.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored flags and choices, kept in one SharedPreferences file.
 */
public class AppPrefs {
    public static final String PREFS_NAME = "app_prefs";
    public static final String KEY_DOWNLOAD_COUNTED = "download_counted";
    public static final String KEY_MEDIA_TREE_URI = "media_tree_uri";
    public static final String KEY_BUSINESS_SELECTED = "business_selected";
    public static final String KEY_COUNTRY_CODE = "country_code";

    public final SharedPreferences prefs;

    public AppPrefs(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isDownloadCounted() {
        return prefs.getBoolean(KEY_DOWNLOAD_COUNTED, false);
    }

    public void markDownloadCounted() {
        prefs.edit().putBoolean(KEY_DOWNLOAD_COUNTED, true).apply();
    }

    /**
     * The granted folder tree URI as a string, or null when none is saved.
     */
    public String getMediaTreeUri() {
        return prefs.getString(KEY_MEDIA_TREE_URI, null);
    }

    /**
     * Null clears the saved grant.
     */
    public void setMediaTreeUri(String uri) {
        if (uri == null) {
            prefs.edit().remove(KEY_MEDIA_TREE_URI).apply();
        } else {
            prefs.edit().putString(KEY_MEDIA_TREE_URI, uri).apply();
        }
    }

    public boolean isBusinessSelected() {
        return prefs.getBoolean(KEY_BUSINESS_SELECTED, false);
    }

    public void setBusinessSelected(boolean businessSelected) {
        prefs.edit().putBoolean(KEY_BUSINESS_SELECTED, businessSelected).apply();
    }

    /**
     * Null when none is saved. CountryCodePicker.setCountryForNameCode matches no country for null
     * and then keeps the picker's own default.
     */
    public String getCountryCode() {
        return prefs.getString(KEY_COUNTRY_CODE, null);
    }

    public void setCountryCode(String countryCode) {
        prefs.edit().putString(KEY_COUNTRY_CODE, countryCode).apply();
    }
}
