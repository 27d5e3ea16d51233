/*
 * Supplies ViewPager pages for Mobile_banner records, loading mobile_banner into each page's image
 * with a one-second cross-fade. A tap routes on banner_type, ignoring case. "category" writes
 * page_link_id into the shared selected-tab statics and opens a product listing for it, "product"
 * opens product detail for page_link_id, and other types do nothing. Each page's view doubles as
 * its key object, matched by identity in isViewFromObject and removed in destroyItem.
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
import com.belnonex.www.Dashboard.Model.Mobile_banner;
import com.belnonex.www.ProductListing.Adapter.ProductListTabAdapter;
import com.belnonex.www.ProductListing.Fragment.ProductListingFragment;
import com.belnonex.www.R;
import com.belnonex.www.Utility.GlobalClass;

import java.util.ArrayList;

public class HomeBannerAdapter1 extends PagerAdapter {
    ArrayList<Mobile_banner> al_banners;
    GlobalClass globalClass;

    public HomeBannerAdapter1(ArrayList<Mobile_banner> al_banners){

        this.al_banners=al_banners;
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
        // Taken from the container's context each time a page is built; the click handler reads
        // pagination and sortBy from it when tapped.
        globalClass=(GlobalClass)context.getApplicationContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_pager_item, container, false);

        ImageView imageView = view.findViewById(R.id.iv_banner);

        Glide.with(context).load(al_banners.get(position).mobile_banner)
                .transition(DrawableTransitionOptions.withCrossFade(1000)).into(imageView);

        imageView.setOnClickListener(v -> {
            if (al_banners.get(position).banner_type.equalsIgnoreCase("category")){
                ProductListTabAdapter.isSelected = al_banners.get(position).page_link_id;
                // The statics are set before openProductListing, so code it runs sees the new id.
                ProductListingFragment.prod_tab_id=ProductListTabAdapter.isSelected;

                DashboardFragment.getInstance().openProductListing(al_banners.get(position).page_link_id, String.valueOf(globalClass.pagination), globalClass.sortBy, "0", "", "", "", "0", "","");

            }else if (al_banners.get(position).banner_type.equalsIgnoreCase("product")){
                DashboardFragment.getInstance().openProductDetail(al_banners.get(position).page_link_id,"");
            }
        });
        // The adapter must attach the page itself, because ViewPager does not add the returned
        // object.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }
}
