package com.belnonex.www.Dashboard.Fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Base of the tab screens. It keeps the activity's navigation (when the activity offers it) and
 * the instance number that newInstance puts under "com.belnonex.www.argsInstance".
 */
public class BaseFragment extends Fragment {

    /**
     * Pushes a fragment onto the current tab's stack.
     */
    public interface FragmentNavigation {
        void pushFragment(Fragment fragment);
    }

    protected FragmentNavigation mFragmentNavigation;
    protected int mInt = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentNavigation) {
            mFragmentNavigation = (FragmentNavigation) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mInt = args.getInt("com.belnonex.www.argsInstance", 0);
        }
    }
}
