/*
 * Settings screen where the user picks one of three shop sections, male, female or kids, stored as
 * 0, 1 or 2 in the shared GlobalClass.selectedTabName field. onCreateView takes the application
 * instance before init, because init reads that field to show the tick icon for the current
 * choice. Each row click writes the new value at once and shows only that row's icon. The back
 * icon hands control to the activity's own back handling.
 */
package com.belnonex.www.Setting.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnonex.www.Dashboard.Fragment.BaseFragment;
import com.belnonex.www.R;
import com.belnonex.www.Utility.GlobalClass;

public class ShopSettingFragment extends BaseFragment implements View.OnClickListener {
    LinearLayout ll_female, ll_kids, ll_male;
    /**
     * Each iv_ icon is the tick for the ll_ row of the same suffix; iv_back is the separate back
     * button.
     */
    ImageView iv_female, iv_kids, iv_male, iv_back;
    GlobalClass globalClass;

    /**
     * Stores the index under a namespaced key in the arguments; nothing in this class reads it
     * back.
     */
    public static ShopSettingFragment newInstance(int instance) {
        Bundle args = new Bundle();
        args.putInt("com.belnonex.www.argsInstance", instance);
        ShopSettingFragment fragment = new ShopSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopsetting, container, false);
        // Must run before init, which reads selectedTabName to pick the visible tick.
        globalClass = (GlobalClass) getActivity().getApplicationContext();
        init(view);
        // Runs after init so that every row and back view it wires up is already looked up.
        clickEvent();
        return view;
    }

    private void clickEvent() {
        ll_male.setOnClickListener(this);
        ll_kids.setOnClickListener(this);
        ll_female.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    private void init(View view) {
        ll_female = view.findViewById(R.id.ll_female);
        ll_kids = view.findViewById(R.id.ll_kids);
        ll_male = view.findViewById(R.id.ll_male);

        iv_female = view.findViewById(R.id.iv_female);
        iv_kids = view.findViewById(R.id.iv_kids);
        iv_male = view.findViewById(R.id.iv_male);

        iv_back = view.findViewById(R.id.iv_back);

        // A value outside 0 to 2 matches no branch, so all three icons keep the visibility set in
        // the layout.
        if (globalClass.selectedTabName == 0) {
            iv_male.setVisibility(View.VISIBLE);
            iv_female.setVisibility(View.INVISIBLE);
            iv_kids.setVisibility(View.INVISIBLE);
        } else if (globalClass.selectedTabName == 1) {
            iv_female.setVisibility(View.VISIBLE);
            iv_male.setVisibility(View.INVISIBLE);
            iv_kids.setVisibility(View.INVISIBLE);
        } else if (globalClass.selectedTabName == 2) {
            iv_kids.setVisibility(View.VISIBLE);
            iv_male.setVisibility(View.INVISIBLE);
            iv_female.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The row cases repeat the visibility rules in init, writing the field immediately with no
        // save step; the choice is kept on the application instance, not in preferences.
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;

            case R.id.ll_female:
                globalClass.selectedTabName = 1;
                iv_female.setVisibility(View.VISIBLE);
                iv_male.setVisibility(View.INVISIBLE);
                iv_kids.setVisibility(View.INVISIBLE);
                break;

            case R.id.ll_kids:
                globalClass.selectedTabName = 2;
                iv_kids.setVisibility(View.VISIBLE);
                iv_male.setVisibility(View.INVISIBLE);
                iv_female.setVisibility(View.INVISIBLE);
                break;

            case R.id.ll_male:
                globalClass.selectedTabName = 0;
                iv_male.setVisibility(View.VISIBLE);
                iv_female.setVisibility(View.INVISIBLE);
                iv_kids.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
