/*
 * Backs the guide pager with one fragment per drawable in IMAGES, so the page count follows that
 * array's length. Each page fragment gets its index through its arguments and picks its image from
 * IMAGES. Only the last index (2, with three images) gets a click handler, which starts
 * NewSplashActivity and finishes the hosting activity.
 */
package com.fenbenex.live.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fenbenex.live.R;
import com.fenbenex.live.activity.NewSplashActivity;

/**
 * Intro pages shown once per new version. A tap on the last page opens the splash screen and
 * closes the guide.
 */
public class GuidePagerAdapter extends FragmentPagerAdapter {
    private static final int[] IMAGES = {R.drawable.img_guide_1, R.drawable.img_guide_2,
            R.drawable.img_guide_3};

    public GuidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return GuidePageFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return IMAGES.length;
    }

    /**
     * One full-screen guide image.
     */
    public static class GuidePageFragment extends Fragment {
        private static final String POSITION = "position";

        /**
         * The position goes into the arguments rather than a field, so a fragment that the system
         * rebuilds on restore still knows its page.
         */
        public static GuidePageFragment newInstance(int position) {
            GuidePageFragment fragment = new GuidePageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(POSITION, position);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            int position = getArguments().getInt(POSITION);
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(IMAGES[position]);
            // Pages before the last ignore taps, so the user has to swipe to the end to leave the
            // guide.
            if (position == IMAGES.length - 1) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), NewSplashActivity.class));
                        // Finishing the host takes the guide off the back stack, so Back from the
                        // splash screen does not return to it.
                        getActivity().finish();
                    }
                });
            }
            return imageView;
        }
    }
}
