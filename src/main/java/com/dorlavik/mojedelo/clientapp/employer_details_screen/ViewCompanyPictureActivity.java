/*
 * Shows company images full screen in a swipeable pager and closes when the button is tapped,
 * through onBackPressed. onCreate reads the tapped image and the full list from the launching
 * Intent, hands the list to the inner adapter, then moves the pager to the tapped image's index.
 * The adapter inflates one slide per URL, starts a Glide load into it and hides that slide's
 * spinner when the load finishes or fails.
 */
package com.dorlavik.mojedelo.clientapp.employer_details_screen;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dorlavik.mojedelo.clientapp.R;

public class ViewCompanyPictureActivity extends AppCompatActivity {

    ViewPager companyImagesViewPager;

    private CompanyImageViewPagerAdapter companyImageViewPagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_company_picture);

        ImageView closeButton = findViewById(R.id.close_image_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Intent i = getIntent();
        // Both come from the Intent extras imageUri and otherImageUrls; without the array the
        // pager has no pages.
        String imageUri = i.getStringExtra("imageUri");
        String[] otherImageUrls = i.getStringArrayExtra("otherImageUrls");

        companyImagesViewPager = (ViewPager) findViewById(R.id.company_images_view_pager);
        companyImageViewPagerAdapter = new CompanyImageViewPagerAdapter();

        if(otherImageUrls != null){
            companyImageViewPagerAdapter.update(otherImageUrls);
        }


        companyImagesViewPager.setAdapter(companyImageViewPagerAdapter);

        // Open the pager on the image that was tapped
        int position = 0;
        // A linear search that ignores case, where a later match overwrites an earlier one: for
        // urls [a, b, c] and imageUri "B" the index is 1, and with no match the pager stays on
        // page 0.
        if(otherImageUrls != null){
            for(int x = 0; x< otherImageUrls.length; x++){
                if(imageUri.equalsIgnoreCase(otherImageUrls[x])) position = x;
            }
        }

        // Called after setAdapter so the pager knows how many pages exist when it jumps.
        companyImagesViewPager.setCurrentItem(position);
    }

    public class CompanyImageViewPagerAdapter extends PagerAdapter{
        private LayoutInflater layoutInflater;
        private String[] imagesUrls;

        @Override
        public int getCount() {
            // A null array counts as zero pages, which covers the case where update was never
            // called.
            return imagesUrls == null ? 0 : imagesUrls.length;
        }

        public void update(String[] imagesUrls){
            this.imagesUrls = imagesUrls;
            notifyDataSetChanged();
        }

        @Override
        public boolean isViewFromObject(View view, @NonNull Object o) {
            // instantiateItem returns the slide view itself as its key, so a key matches a view by
            // identity.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            String imageUrl = imagesUrls[position];
            View view = layoutInflater.inflate(R.layout.company_image_slide_item, container, false);
            ImageView singleCompanyImage = view.findViewById(R.id.single_company_image);
            ProgressBar singleCompanyImageProgress = view.findViewById(R.id.single_company_image_progress);

            // Blank URLs get no Glide request, so their slide keeps the image and spinner as
            // inflated.
            if(!imageUrl.trim().isEmpty()){

                Glide.with(ViewCompanyPictureActivity.this)
                        .load(imageUrl)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                singleCompanyImageProgress.setVisibility(View.GONE);
                                // Returning false lets Glide carry on with its default handling of
                                // the target, such as showing the result or any error placeholder.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                singleCompanyImageProgress.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .into(singleCompanyImage);
            }

            // The slide is inflated with attachToRoot false, so it must be added to the container
            // here; destroyItem removes it again.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
        
    }
}
