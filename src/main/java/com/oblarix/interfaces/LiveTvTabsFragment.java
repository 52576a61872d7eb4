/*
 * Hosts a two-page tab view in which page 0 is the live category grid and page 1 the channel
 * favourites. The tab strip and pager each get a listener that follows the other, so swiping and
 * tapping stay in step. Creating the view also sets a shared favourites type.
 */
package com.oblarix.interfaces;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

import com.oblarix.R;

import app.database.FavoritesDatabase;

public class LiveTvTabsFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LiveTvPagerAdapter pagerAdapter;
    private TabItem tabLiveTv, tabFavourite;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_livetv_tabs, container, false);

        // The child fragment manager ties the pages to this fragment, so they are removed along
        // with it.
        pagerAdapter = new LiveTvPagerAdapter(getChildFragmentManager());
        tabLayout = view.findViewById(R.id.main_tabLayout);
        viewPager = view.findViewById(R.id.main_view_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        tabLiveTv = view.findViewById(R.id.tab_liveTv);
        tabFavourite = view.findViewById(R.id.tab_favourite);
        // A static field: whichever tabs fragment created its view last decides the value seen by
        // every reader, here Tv.
        FavoritesDatabase.favouriteType="Tv";

        return view;
    }




    class LiveTvPagerAdapter extends FragmentPagerAdapter {

        LiveTvPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * FragmentPagerAdapter calls this only when its manager holds no fragment for the position
         * yet; any position other than 0 yields the favourites page.
         */
        @Override
        public Fragment getItem(int position) {

            if (position == 0) {
                System.out.println("in Live fragment");
                return new LiveCategoryFragment();
            } else {
                return new ChannelFavouriteFragment();
            }
        }
    }

}
