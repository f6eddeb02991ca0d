/*
 * Stand-in for the photo picker library's preview (written here from the app's calls): pages
 * through the photos given under "photos", starting at "position".
 */
package com.photoselector.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.photoselector.model.PhotoModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PhotoPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        @SuppressWarnings("unchecked")
        final List<PhotoModel> photos = (List<PhotoModel>) getIntent().getSerializableExtra("photos");
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos == null ? 0 : photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                String path = photos.get(position).getOriginalPath();
                if (path.startsWith("http")) {
                    Picasso.with(container.getContext()).load(path).into(image);
                } else {
                    image.setImageBitmap(BitmapFactory.decodeFile(path));
                }
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        setContentView(pager);
    }
}
