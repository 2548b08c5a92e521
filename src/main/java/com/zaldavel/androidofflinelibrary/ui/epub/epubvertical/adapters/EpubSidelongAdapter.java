/*
 * Keeps the side screens' fragments and tab titles in two parallel lists that the pager reads by
 * position, with position n giving the nth fragment and the nth title; getCount reads the live
 * list size each time.
 */
package com.zaldavel.androidofflinelibrary.ui.epub.epubvertical.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the reader's side screens: one fragment and title each, in the order added.
 */
public class EpubSidelongAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public EpubSidelongAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Appends to both lists in one step, so fragments.get(n) and titles.get(n) stay the same tab;
     * adding the same fragment twice makes two tabs.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions run from 0 to getCount() - 1; any other position makes the list throw
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
