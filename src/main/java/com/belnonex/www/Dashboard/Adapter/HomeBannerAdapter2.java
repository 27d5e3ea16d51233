/*
 * Supplies ViewPager pages for Category_banner records, each showing category_banner with a
 * one-second cross-fade. Every tap is treated as a category link: the banner's category_id goes
 * into the shared selected-tab statics. openProductListing is then called with that id and the
 * banner's filters string. Pages are inflated and Glide-loaded with the Context passed to the
 * constructor rather than the container's.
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

public class HomeBannerAdapter2 extends PagerAdapter {
    ArrayList<Category_banner> al_banners;
    Context context;
    GlobalClass globalClass;
    String category_id;

    public HomeBannerAdapter2(Context context, ArrayList<Category_banner> al_banners, String category_id){
        this.al_banners=al_banners;
        this.context=context;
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
        // Recast on each page build; pagination and sortBy are read from it when the banner is
        // tapped.
        globalClass=(GlobalClass)context.getApplicationContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_pager_item, container, false);

        ImageView imageView = view.findViewById(R.id.iv_banner);

        Glide.with(context).load(al_banners.get(position).category_banner)
                .transition(DrawableTransitionOptions.withCrossFade(1000)).into(imageView);

        imageView.setOnClickListener(v -> {
            ProductListTabAdapter.isSelected = al_banners.get(position).category_id;
            ProductListingFragment.prod_tab_id=ProductListTabAdapter.isSelected;

            // Only the id, pagination as a string, sortBy and filters vary; the other arguments
            // are fixed literals.
            DashboardFragment.getInstance().openProductListing(al_banners.get(position).category_id, String.valueOf(globalClass.pagination), globalClass.sortBy, "0", al_banners.get(position).filters, "", "", "0", "","");

        });
        // Attaching here is required, and the returned view is also the key that isViewFromObject
        // compares by identity.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }
}
