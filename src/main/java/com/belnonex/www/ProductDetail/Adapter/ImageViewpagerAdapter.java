/*
 * Pages through product gallery images in a ViewPager, inflating one view per page and loading its
 * file into the image with a one-second Glide cross-fade. Tapping any page starts the zoom
 * activity with the whole image list, not just the tapped item. Each page view also serves as its
 * own page key, which the remove and identity checks depend on.
 */
package com.belnonex.www.ProductDetail.Adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.belnonex.www.ImageZoomActivity.ImageZoom;
import com.belnonex.www.ProductDetail.Model.MediaGallery;
import com.belnonex.www.R;

import java.util.ArrayList;

public class ImageViewpagerAdapter extends PagerAdapter {

    // image list declaration
    private ArrayList<MediaGallery> imageList;

    public ImageViewpagerAdapter(ArrayList<MediaGallery> imageList) {
        this.imageList = imageList;
    }

    // get list size
    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // layout setup of item viewpager
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.viewpager_item, container, false);

        // image view set
        ImageView imageView = view.findViewById(R.id.image_viewpager);

        // poster image set on image preview
        Glide.with(container.getContext()).load(imageList.get(position).file)
                .transition(DrawableTransitionOptions.withCrossFade(1000))
                .into(imageView);

        // click event to open image full screen on zoom activity
        imageView.setOnClickListener(v -> {
            Intent intent = new Intent(container.getContext(), ImageZoom.class);
            // The list goes in as a Serializable extra, so every MediaGallery element must be
            // serializable for the launch to work.
            intent.putExtra("ImageList", imageList);
            container.getContext().startActivity(intent);

        });

        // The page view is added to the container and also returned as its key; isViewFromObject
        // compares against it by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the page view itself, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged rebuild all pages instead of
        // keeping stale ones.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
