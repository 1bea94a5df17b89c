package app.ui.toolbar;

import android.view.MenuItem;

import app.ui.ToolbarActivity;

/**
 * Toolbar activity whose up arrow closes the screen.
 */
public class HomeToolbarActivity extends ToolbarActivity {

    /**
     * Needs the action bar set first, through setupToolbar or setSupportActionBar.
     */
    public void enableHomeButton() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
