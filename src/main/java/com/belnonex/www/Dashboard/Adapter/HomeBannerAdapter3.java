/*
 * Supplies ViewPager pages for Category_banner records, loading each category_banner image into
 * list_pager_item with a one-second cross-fade and using the container's context. Any tap,
 * whatever the banner, writes its category_id into the shared selected-tab statics. It then calls
 * openProductListing with that id, the GlobalClass pagination and sortBy values, and the banner's
 * filters. The page view serves as its own key: isViewFromObject matches by identity and
 * destroyItem removes it.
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

public class HomeBannerAdapter3 extends PagerAdapter {
    ArrayList<Category_banner> al_banners;
    GlobalClass globalClass;
    String category_id;

    public HomeBannerAdapter3(ArrayList<Category_banner> al_banners, String category_id){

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
        // Read again for each page; the tap handler reads pagination and sortBy at tap time.
        globalClass=(GlobalClass)context.getApplicationContext();

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_pager_item, container, false);

        ImageView imageView = view.findViewById(R.id.iv_banner);

        Glide.with(context).load(al_banners.get(position).category_banner)
                .transition(DrawableTransitionOptions.withCrossFade(1000)).into(imageView);

        imageView.setOnClickListener(v -> {
            // Set before the call, so anything openProductListing runs already sees the new id.
            ProductListTabAdapter.isSelected = al_banners.get(position).category_id;
            ProductListingFragment.prod_tab_id=ProductListTabAdapter.isSelected;
            DashboardFragment.getInstance().openProductListing(al_banners.get(position).category_id, String.valueOf(globalClass.pagination), globalClass.sortBy, "0", al_banners.get(position).filters, "", "", "0", "","");

        });
        // PagerAdapter leaves attaching to the adapter, so skipping this would leave the page
        // blank.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }
}
