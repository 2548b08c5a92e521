/*
 * Supplies the five starter pages to the ViewPager, building a new fragment for each position
 * after mapping it through TabStarterFragmentType.
 */
package com.zaldavel.androidofflinelibrary.ui.starter.tabbed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zaldavel.androidofflinelibrary.ui.starter.tabbed.books.TabBookFragment;
import com.zaldavel.androidofflinelibrary.ui.starter.tabbed.databaseIndexs.KTabDatabaseIndexes;
import com.zaldavel.androidofflinelibrary.ui.starter.tabbed.favorites.KTabFavoriteFragment;
import com.zaldavel.androidofflinelibrary.ui.starter.tabbed.indexes.TabIndexFragment;
import com.zaldavel.androidofflinelibrary.ui.starter.tabbed.treeFavourites.KTabTreeFavourites;

public class TabberStarterAdapter extends FragmentStatePagerAdapter {

    /**
     * FragmentStatePagerAdapter may destroy and save off-screen fragments, though TabbedActivity's
     * page limit keeps all of them alive.
     */
    public TabberStarterAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {

        // Five, one page per enum constant.
        return TabStarterFragmentType.values().length;
    }

    @Override
    public Fragment getItem(int position) {
        // fromValue falls back to Books, and each of the five constants has a case, so every
        // position yields a fragment: position 0 gives KTabDatabaseIndexes and 4 gives
        // TabBookFragment.
        TabStarterFragmentType tabStarterFragmentType = TabStarterFragmentType.fromValue(position);

        switch (tabStarterFragmentType) {
            case DatabaseSection:
                return new KTabDatabaseIndexes();
            case Books:
                return new TabBookFragment();
            case Indexes:
                return new TabIndexFragment();
            case Favorites:
                return new KTabFavoriteFragment();
            case TreeBookmark:
                return new KTabTreeFavourites();
        }

        return null;
    }
}
