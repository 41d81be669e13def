/*
 * Supplies a ViewPager with three pages and their tab titles, both chosen by the same position
 * switch. Any position other than 1 or 2 falls to the all-songs page and the all-songs title, so
 * the two switches must be changed together.
 */
package com.teltelix.lullabymusicbox.Ui.main.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.teltelix.lullabymusicbox.R;

/**
 * The three pages in this order: 0 all songs, 1 player, 2 playlist. MainActivity.fragmentCount and
 * BDHandler's whichRepit 0 and 2 rest on these positions.
 */
public class FragmentPagerAdapterCustom extends FragmentPagerAdapter {
    /**
     * Used only to look up tab titles from string resources in getPageTitle.
     */
    private final Context context;

    public FragmentPagerAdapterCustom(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment for the position yet, so
        // each call builds a new instance.
        switch (position) {
            case 1:
                return new SecondPageFragment();
            case 2:
                return new ThirdPageFragment();
            default:
                return new FirstPageFragment();
        }
    }

    @Override
    public int getCount() {
        // Must match the cases of getItem and getPageTitle; a larger count would add extra
        // all-songs pages through their default branches.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 1:
                return context.getString(R.string.tab_player);
            case 2:
                return context.getString(R.string.tab_playlist);
            default:
                return context.getString(R.string.tab_all_songs);
        }
    }
}
