/*
 * Runs a status screen with two tabs, RECENT and SAVED, each a StatusListFragment, plus a banner
 * ad and an interstitial ad. The toggle image flips currentMode between 210 and 220;
 * refreshFragments then passes that mode to every page through onPageChanged and changes the
 * toolbar icon to match. The toolbar menu item opens whichever app currentMode selects. The pager
 * adapter keeps its own list of page fragments, which scrolling, mode refresh, permission results
 * and back handling all read. Activity results go to the fragment on the current page, found by
 * its pager tag. updateToggleIcon needs openWhatsAppItem, which exists only after
 * onCreateOptionsMenu has run.
 */
package com.belrerix.senddirectmessagenewdesign.statussaver;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.whatsapp.direct.send.message.without.saving.number.R;

import app.ui.toolbar.HomeToolbarActivity;
import app.ui.util.AdRequests;
import app.saver.list.BaseFragment;
import app.saver.list.StatusListFragment;
import app.status.source.StatusUtils;

import java.util.ArrayList;

public class MainActivity_Saver extends HomeToolbarActivity {



    public Toolbar toolbar;
    public ViewPager pager;
    public TabLayout tabLayout;
    public SectionsPagerAdapter adapter;
    public int currentMode;   // 210 = WhatsApp, 220 = WhatsApp Business

    public InterstitialAd interstitialAd;
    public AdView bannerAdView;
    public FrameLayout adContainer;
    /**
     * Raised only by incrementAdCounter and never reset, so the interstitial shows on the 1st, 5th
     * and 10th call and never after that in this activity instance.
     */
    public int adCounter = 0;
    public ImageView businessToggle;
    public MenuItem openWhatsAppItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_saver);
        tabLayout = findView(R.id.tabLayout);
        pager = findView(R.id.pagerMain);
        setSupportActionBar(toolbar = findView(R.id.toolbar));
        enableHomeButton();

        loadInterstitialAd();
        // Set before the toggle listener exists, so the first tap always moves the mode to 220.
        currentMode = 210;
        setupViewPager();

        initAds();
        businessToggle = findView(R.id.imgWhatsAppToBusiness);

        // Toggle And Refresh Fragments
        businessToggle.setOnClickListener(v -> {
            // A mode other than 210 or 220 changes neither the mode nor the icon, but the
            // fragments are still refreshed.
            if (currentMode == 210) {
                currentMode = 220;
                businessToggle.setImageResource(R.drawable.ic_toggle_whatsapp_status);
            } else if (currentMode == 220) {
                currentMode = 210;
                businessToggle.setImageResource(R.drawable.ic_toggle_whatsapp_business_status);
            }
            refreshFragments();
        });


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Kept so updateToggleIcon can change its icon later; it stays null until the menu has
        // been inflated.
        openWhatsAppItem = menu.findItem(R.id.menu_open_whatsapp);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_open_whatsapp) {
            // Only mode 220 opens the business app; every other value opens the standard one.
            // Returning true marks the item handled, so the superclass never sees it.
            if (currentMode == 220) {
                StatusUtils.openWhatsAppBusiness(getActivity());
            } else {
                StatusUtils.openWhatsApp(getActivity());
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // ================= SETUP VIEWPAGER =================

    private void setupViewPager() {
        adapter = new SectionsPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // With the limit equal to the page count (2), neither page's fragment is destroyed when
        // off screen, so instantiateItem fills both slots in the adapter's list.
        pager.setOffscreenPageLimit(adapter.getCount());
        tabLayout.setupWithViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The list may hold fewer than two entries before the pages are made, so get(1) can
                // throw. The catch keeps scrolling from crashing.
                if (position == 1) {
                    try {
                        adapter.fragments.get(1).onShow();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageSelected(int selectedIndex) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // ================= REFRESH LOGIC =================
    public final void updateToggleIcon() {
        if (currentMode == 220) {
            // Needs onCreateOptionsMenu to have run first, because openWhatsAppItem is null until
            // then.
            openWhatsAppItem.setIcon(R.drawable.ic_whatsapp_business_open_toolbar);
        } else {
            openWhatsAppItem.setIcon(R.drawable.ic_whatsapp_open_toolbar);
        }
    }

    public final void refreshFragments() {

        // Passes the same mode to each page in list order, then updates the menu icon to match.
        for (BaseFragment fragment : adapter.fragments) {
            fragment.onPageChanged(currentMode);
        }
        updateToggleIcon();
    }

    public final void loadInterstitialAd() {
        // Builds a new ad each call. The listener calls this method again when an ad closes, so a
        // fresh ad starts loading after every display.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getString(R.string.google_full_screen));
        interstitialAd.loadAd(AdRequests.createAdRequest());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadInterstitialAd();
            }
        });
    }

    public final void loadBannerAd() {
        // Created and loaded before the listener is attached. The view goes into adContainer only
        // when onAdLoaded runs, and removeAllViews first keeps repeated loads from stacking
        // banners.
        bannerAdView = new AdView(this);
        bannerAdView.setAdUnitId(getString(R.string.google_banner));
        bannerAdView.setAdSize(AdSize.SMART_BANNER);
        bannerAdView.loadAd(AdRequests.createAdRequest());

        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adContainer.removeAllViews();
                adContainer.addView(bannerAdView);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }
        });
    }

    public final void initAds() {
        // Must be assigned before loadBannerAd, because the banner's onAdLoaded callback writes
        // into this container.
        adContainer = findView(R.id.layoutAdContainer);
        loadBannerAd();
    }

    public void showInterstitialAd() {
        // A null ad starts a load instead of being shown; the ad shows on a later call.
        if (interstitialAd == null) {
            loadInterstitialAd();
        } else {
            interstitialAd.show();
        }
    }

    public void incrementAdCounter() {
        adCounter++;
        if (adCounter == 1 || adCounter == 5 || adCounter == 10) {
            showInterstitialAd();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<item id>", and the
        // item id defaults to the position, so this finds the fragment of the visible page.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pagerMain + ":" + pager.getCurrentItem());
        if (fragment != null) {
            if (fragment instanceof StatusListFragment) {
                ((StatusListFragment) fragment).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the present permission state rather than grantResults, so any permission callback
        // that finds write storage granted calls onHide on each non-null page.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            for (BaseFragment fragment : adapter.fragments) {
                if (fragment != null) {
                    fragment.onHide();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only if the current page's fragment allows it. Otherwise the press
        // is consumed, since super.onBackPressed is never called.
        if (adapter.fragments.get(pager.getCurrentItem()).allowBack()) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // ================= PAGER ADAPTER =================

    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * Filled by instantiateItem() at each page's position, whether getItem() created the
         * fragment or the fragment manager restored it, and never cleared.
         */
        public final ArrayList<BaseFragment> fragments = new ArrayList<>();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            // Position 0 (RECENT) gets 1012 and every other position (SAVED) gets 1013 under the
            // same key.
            if (position == 0) {
                bundle.putInt("from_saved_or_unsaved", 1012);
            } else {
                bundle.putInt("from_saved_or_unsaved", 1013);
            }
            StatusListFragment f = new StatusListFragment();
            f.setArguments(bundle);
            return f;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment the manager already holds or the one getItem just made.
            // The padding lets set work out of order: if position 1 arrives first on an empty
            // list, two nulls are added and index 1 is filled.
            BaseFragment f = (BaseFragment) super.instantiateItem(container, position);
            while (fragments.size() <= position) fragments.add(null);
            fragments.set(position, f);
            return f;
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the titles below and the offscreen limit set in
            // setupViewPager.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "RECENT";
                case 1:
                    return "SAVED";
                default:
                    return "";
            }
        }
    }

}
