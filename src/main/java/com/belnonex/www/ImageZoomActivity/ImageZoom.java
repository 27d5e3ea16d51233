/*
 * Shows a full-screen, swipeable gallery of product images passed in by the launching Intent.
 * onCreate reads the MediaGallery list and hands it to the inner PagerAdapter, which builds one
 * zoomable PhotoView per page, loads its file with Glide and removes the view when the pager drops
 * the page.
 */
package com.belnonex.www.ImageZoomActivity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.belnonex.www.ProductDetail.Model.MediaGallery;
import com.belnonex.www.R;
import com.belnonex.www.Utility.ZoomableImageLayout;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

public class ImageZoom extends AppCompatActivity {
    ArrayList<MediaGallery> imageList;
    ZoomableImageLayout cViewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_zoom);
         // The list comes from the "ImageList" extra; if it is absent the list is null and
         // getCount reports zero pages.
         imageList =  (ArrayList<MediaGallery>) getIntent().getSerializableExtra("ImageList");
        cViewPager=findViewById(R.id.cViewPager);
        cViewPager.setAdapter(new ImagePagerAdapter(imageList));

    }
    class ImagePagerAdapter extends PagerAdapter {
        ArrayList<MediaGallery> imageRes;

        ImagePagerAdapter(ArrayList<MediaGallery> imageRes) {
            this.imageRes = imageRes;
        }

        @Override
        public int getCount() {
            return imageRes != null ? imageRes.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());

            // thumbnail(0.2f) first shows a copy at a fifth of the target size, e.g. 216 px for a
            // 1080 px wide page, until the full image loads.
            Glide.with(getApplicationContext())
                    .load(imageRes.get(position).file)
                    .thumbnail(0.2f)
                    .into(photoView);

            // Maximum is raised before medium because PhotoView rejects a medium scale that is not
            // below the current maximum, and 3 would equal the default maximum of 3.
            photoView.setMaximumScale(5);
            photoView.setMediumScale(3);

            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
