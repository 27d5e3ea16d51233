/*
 * Builds the categories screen: a main-category list plus two panes, filled by putting a
 * CatNameFragment into frm_left and a ChildCategoryItemFragment into frm_right in one faded
 * transaction. An optional "redirect" argument equal to 2 makes the screen open a product listing
 * for the "category" argument right away through DashboardFragment.
 */
package com.belnonex.www.Dashboard.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.belnonex.www.Dashboard.Adapter.MainCategoryAdapter;
import com.belnonex.www.Dashboard.Model.Main_category;
import com.belnonex.www.R;
import com.belnonex.www.Utility.GlobalClass;

import java.util.ArrayList;
import java.util.Objects;

public class CategoriesFragment extends BaseFragment {

    RecyclerView rv_categories;
    GlobalClass globalClass;
    MainCategoryAdapter mainCategoryAdapter;
    public ArrayList<Main_category> al_tab_category;

    /**
     * The index goes into the arguments, where init reads it as the selected main category (-1
     * for none chosen).
     */
    public static CategoriesFragment newInstance(int instance) {

        Bundle args = new Bundle();
        args.putInt("com.belnonex.www.argsInstance", instance);

        CategoriesFragment fragment = new CategoriesFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_categories, container, false);
        globalClass = (GlobalClass) getContext().getApplicationContext();

        init(view);

        Bundle bundle = getArguments();

        // "redirect" is stored as a string and parsed as an integer, so a non-numeric value throws
        // NumberFormatException, and a null value fails requireNonNull. Only the value 2 triggers
        // the listing.
        if (bundle != null && bundle.containsKey("redirect") && Integer.parseInt(Objects.requireNonNull(bundle.getString("redirect"))) == 2) {
            final String category = bundle.getString("category");
            // The category argument is passed as the tab id, with an empty brand id and "0" in the
            // eighth slot.
            DashboardFragment.getInstance().openProductListing(category, String.valueOf(globalClass.pagination), globalClass.sortBy, "0", "", "", "", "0", "", "");
            // Removing the key makes the redirect run once: a later onCreateView on the same
            // arguments skips it.
            bundle.remove("redirect");
        }

        return view;
    }

    private void init(View view) {

        rv_categories = view.findViewById(R.id.rv_cat_categories);
        // The argsInstance value tells the adapter which main category is selected; it is -1 when
        // newInstance did not set it.
        mainCategoryAdapter = new MainCategoryAdapter(globalClass.al_main_category, getArguments().getInt("com.belnonex.www.argsInstance", -1));
        rv_categories.setAdapter(mainCategoryAdapter);

        // The activity's fragment manager is used here, so the frm_left and frm_right containers
        // are resolved through the activity.
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The same fade is used for enter, exit, pop-enter and pop-exit.
        fragmentTransaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out, android.R.animator.fade_in, android.R.animator.fade_out);

        CatNameFragment catNameFragment = new CatNameFragment();
        fragmentTransaction.replace(R.id.frm_left, catNameFragment);

        ChildCategoryItemFragment childCategoryItemFragment = new ChildCategoryItemFragment();
        fragmentTransaction.replace(R.id.frm_right, childCategoryItemFragment);

        // commit is asynchronous, so the two pane fragments, and the static instance fields they
        // set in their views, exist only after the transaction has run.
        fragmentTransaction.commit();
    }
}
