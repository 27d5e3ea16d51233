/*
 * Inflates the fragment_setting layout and returns it; init is empty, so no views are looked up
 * and no listeners are set.
 */
package com.belnonex.www.Setting.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnonex.www.Dashboard.Fragment.BaseFragment;
import com.belnonex.www.R;

public class SettingFragment extends BaseFragment {

    public static SettingFragment newInstance(int instance) {
        Bundle args = new Bundle();
        args.putInt("com.belnonex.www.argsInstance", instance);
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_setting, container, false);

        init(view);
        return view;
    }

    private void init(View view) {
    }
}
