/*
 * Pages through a caller-supplied list of IntroSlideFragment instances. getItem returns the
 * fragment at each index, and getCount returns the list size.
 */
package app.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.emi.IntroSlideFragment;

import java.util.List;

public class ResultsPagerAdapter extends FragmentPagerAdapter {
    private List<IntroSlideFragment> fragments;

    public ResultsPagerAdapter(FragmentManager fm, List<IntroSlideFragment> list)
    {
        super(fm);
        fragments = list;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        // FragmentPagerAdapter calls getItem only when no fragment for that position is already in
        // the FragmentManager, so the object returned may be a restored instance rather than the
        // list entry.
        Object createdFragment = super.instantiateItem(container, position);
        return createdFragment;
    }
}
