/*
 * Builds ViewPager pages from Category_banner records: each inflated list_pager_item shows
 * category_banner, loaded with the container's context and a one-second cross-fade. Tapping a page
 * stores the banner's category_id in ProductListTabAdapter.isSelected and
 * ProductListingFragment.prod_tab_id. It then asks the DashboardFragment instance to open a
 * listing for that id with the banner's filters and the pagination and sortBy values from
 * GlobalClass. Pages are keyed by their own views, so isViewFromObject compares identity and
 * destroyItem detaches the view.
 */
package com.belnonex.www.Dashboard.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.belnonex.www.Dashboard.Fragment.DashboardFragment;
import com.belnonex.www.Dashboard.Model.Category_banner;
import com.belnonex.www.ProductListing.Adapter.ProductListTabAdapter;
import com.belnonex.www.ProductListing.Fragment.ProductListingFragment;
import com.belnonex.www.R;
import com.belnonex.www.Utility.GlobalClass;

import java.util.ArrayList;

public class HomeBannerAdapter4 extends PagerAdapter {
    ArrayList<Category_banner> al_banners;
    GlobalClass globalClass;
    String category_id;

    public HomeBannerAdapter4(ArrayList<Category_banner> al_banners, String category_id){

        this.al_banners=al_banners;
        this.category_id=category_id;

    }

    @Override
    public int getCount() {
        return al_banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Context context = container.getContext();
        // Refreshed for each page build; the handler reads pagination and sortBy when tapped.
        globalClass=(GlobalClass)context.getApplicationContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_pager_item, container, false);

        ImageView imageView = view.findViewById(R.id.iv_banner);
        Glide.with(context).load(al_banners.get(position).category_banner)
                .transition(DrawableTransitionOptions.withCrossFade(1000)).into(imageView);

        imageView.setOnClickListener(v -> {
            ProductListTabAdapter.isSelected = al_banners.get(position).category_id;
            ProductListingFragment.prod_tab_id=ProductListTabAdapter.isSelected;

            // pagination is converted with String.valueOf, the banner's filters fills the fifth
            // argument, and the rest are fixed literals.
            DashboardFragment.getInstance().openProductListing(al_banners.get(position).category_id, String.valueOf(globalClass.pagination), globalClass.sortBy, "0", al_banners.get(position).filters, "", "", "0", "","");
        });

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
