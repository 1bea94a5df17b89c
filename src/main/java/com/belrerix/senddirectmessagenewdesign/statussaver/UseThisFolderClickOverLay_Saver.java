/*
 * Shows an overlay layout and closes the activity on the first touch event on layoutUseThisFolder.
 */
package com.belrerix.senddirectmessagenewdesign.statussaver;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.whatsapp.direct.send.message.without.saving.number.R;

import app.ui.toolbar.HomeToolbarActivity;

public class UseThisFolderClickOverLay_Saver extends HomeToolbarActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_this_folder_click_over_lay_saver);
        findView(R.id.layoutUseThisFolder).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                // Returning false leaves the touch event unconsumed, although the activity is
                // already finishing.
                return false;
            }
        });
    }
}
