/*
 * Shows a banner ViewPager with a row of radio-button dots and a three-column grid of child
 * categories, both fed from lists on the application object. init wires up the pager and the grid
 * when the view is created and publishes the fragment through a static instance. Other code then
 * calls addRadioButtons with the banner count to build the dots. The pager's scroll-state listener
 * keeps the checked dot in step with the current page, which relies on there being one dot per
 * page.
 */
package com.belnonex.www.Dashboard.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belnonex.www.Dashboard.Adapter.ChildCategoryAdapter;
import com.belnonex.www.Dashboard.Adapter.CustomViewPagerAdapter;
import com.belnonex.www.R;
import com.belnonex.www.Utility.GlobalClass;

import java.util.ArrayList;

public class ChildCategoryItemFragment extends Fragment {

    /**
     * Set in init, so getInstance returns null until a view has been created.
     */
    public static ChildCategoryItemFragment instance;
    public RecyclerView rv_child_category;
    GlobalClass globalClass;
    public ChildCategoryAdapter childCategoryAdapter;
    GridLayoutManager gridLayoutManager;
    public CustomViewPagerAdapter viewPagerAdapter;
    public ViewPager viewPager;
    RadioGroup radioGroup;
    /**
     * Holds one button per banner page, in page order: index i is the dot for page i, and its view
     * id is also i.
     */
    public ArrayList<RadioButton> al_radioButtons;
    public NestedScrollView scrollView;
    public TextView tv_no_data;

    public static ChildCategoryItemFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_category_item, container, false);

        init(v);
        return v;
    }

    private void init(View v) {

        instance = this;
        globalClass = (GlobalClass) requireContext().getApplicationContext();

        al_radioButtons = new ArrayList<>();
        radioGroup = v.findViewById(R.id.rg_imageViewPager_details);
        rv_child_category = v.findViewById(R.id.rv_child_cat);
        viewPager = v.findViewById(R.id.vp_banner);
        scrollView = v.findViewById(R.id.scrollView_detail);
        tv_no_data = v.findViewById(R.id.tv_no_data);

        // Asks the pager's parent and its ancestors not to intercept touches while the pager is
        // touched. Returning false still lets the pager handle the event itself.
        viewPager.setOnTouchListener((v1, event) -> {
            viewPager.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // Skipped while no dots exist. Otherwise the current page index picks the dot, so
                // having fewer dots than pages would throw IndexOutOfBoundsException.
                if (al_radioButtons.size() > 0) {
                    radioGroup.check(al_radioButtons.get(viewPager.getCurrentItem()).getId());
                }
            }
        });

        // Both adapters receive the shared banner and child-category lists as they are when the
        // view is created.
        viewPagerAdapter = new CustomViewPagerAdapter(globalClass.al_banner);
        viewPager.setAdapter(viewPagerAdapter);

        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rv_child_category.setLayoutManager(gridLayoutManager);
        childCategoryAdapter = new ChildCategoryAdapter(globalClass.al_child_category);
        rv_child_category.setAdapter(childCategoryAdapter);

    }

    /**
     * Rebuilds the dots from scratch, clearing the old buttons from both the list and the group
     * first so repeated calls don't stack. A count of 0 or 1 leaves no dots at all, and nothing is
     * built while the fragment has no activity.
     */
    public void addRadioButtons(final int count) {
        RadioButton rb;
        RadioGroup.LayoutParams prms;

        al_radioButtons.clear();
        radioGroup.removeAllViews();

        if (count > 1 && getActivity() != null) {
            for (int i = 0; i < count; i++) {

                // Dot size depends only on the screen's pixel height: exactly 1184 gives 10x10
                // pixels, and any other height gives 15x15. Both sizes use 2-pixel side margins,
                // and the height is read again on each pass of the loop.
                if (1184 == getScreenHeight(getActivity())) {
                    prms = new RadioGroup.LayoutParams(10, 10);
                    prms.setMargins(2, 0, 2, 0);
                } else {
                    prms = new RadioGroup.LayoutParams(15, 15);
                    prms.setMargins(2, 0, 2, 0);
                }

                if (getActivity() != null) {
                    rb = new RadioButton(getActivity());
                    // Disabled so that taps can't change the checked dot; only the pager listener
                    // does. Setting the id to the index is what lets radioGroup.check find the dot
                    // through getId.
                    rb.setEnabled(false);
                    rb.setId(i);
                    rb.setBackgroundResource(R.drawable.custom_radiobutton_layout);
                    rb.setLayoutParams(prms);
                    // The first dot starts checked to match page 0.
                    if (i == 0) {
                        rb.setChecked(true);
                    }

                    radioGroup.addView(rb);
                    al_radioButtons.add(rb);
                }
            }
        }
    }

    /**
     * Returns 0 when the context is null; otherwise returns the default display's height in pixels
     * from its DisplayMetrics.
     */
    private static int getScreenHeight(Context mContext) {
        int height = 0;

        if (mContext != null) {
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            height = outMetrics.heightPixels;
        }
        return height;
    }
}
