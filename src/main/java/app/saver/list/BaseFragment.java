/*
 * Fragment base whose show, hide and page hooks do nothing until overridden; allowBack returns
 * true by default.
 */
package app.saver.list;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    public void onShow() {

    }

    public void onHide() {

    }

    public void onPageChanged(int mode) {

    }

    public void onPageSelected() {

    }

    public boolean allowBack() {
        return true;
    }

}
