/*
 * Gives a view pager one fragment per infographic. getItem builds a fresh InfographicPage and
 * hands it the image URL and name through its arguments Bundle, and the page loads the picture
 * with Picasso when its view is created. A state pager may destroy off-screen pages and recreate
 * them later, and arguments survive that where constructor fields would not.
 */
package com.ralvivo.mf.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralvivo.mf.DrawableRes;
import com.ralvivo.mf.models.ImageInfographicModel;
import com.squareup.picasso.Picasso;

import java.util.List;

/** One page per image infographic, showing its picture whole. */
public class ImageInfographicsPagerAdapter extends FragmentStatePagerAdapter {

    private final List<ImageInfographicModel> infographics;

    public ImageInfographicsPagerAdapter(Context context, FragmentManager fragmentManager, List<ImageInfographicModel> infographics) {
        // With this behaviour only the visible page reaches the resumed state; the other pages
        // stop at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.infographics = infographics;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putString("ImageURL", infographics.get(position).ImageURL);
        args.putString("ImageName", infographics.get(position).ImageName);
        Fragment page = new InfographicPage();
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return infographics.size();
    }

    /**
     * Must stay public and static with a no-argument constructor so the fragment manager can
     * re-instantiate it.
     */
    public static class InfographicPage extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            AppCompatImageView image = new AppCompatImageView(inflater.getContext());
            image.setContentDescription(getArguments().getString("ImageName"));
            Picasso.with(inflater.getContext()).load(getArguments().getString("ImageURL")).placeholder(DrawableRes.ic_loading).into(image);
            return image;
        }
    }
}
