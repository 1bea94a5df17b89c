package app.ui;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.whatsapp.direct.send.message.without.saving.number.R;

/**
 * Base activity with a toolbar taken from the layout's R.id.toolbar, typed view lookup and short
 * toasts.
 */
public class ToolbarActivity extends AppCompatActivity {

    /**
     * Call after setContentView. A layout without R.id.toolbar keeps no action bar.
     */
    public void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * The view type is taken from the assignment, so callers need no cast.
     */
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public ToolbarActivity getActivity() {
        return this;
    }

    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
