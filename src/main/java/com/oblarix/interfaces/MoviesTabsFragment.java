/*
 * Hosts a two-page tab view in which page 0 is the movie category grid and page 1 the movie
 * favourites. The tab strip and pager each follow the other through paired listeners, and creating
 * the view sets the shared favourites type.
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

import com.google.android.material.tabs.TabLayout;

import com.oblarix.R;

import app.database.FavoritesDatabase;

public class MoviesTabsFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MoviesTabsFragment.MoviesPagerAdapter pagerAdapter;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movies_tabs, container, false);

        pagerAdapter = new MoviesTabsFragment.MoviesPagerAdapter(getChildFragmentManager());
        tabLayout = view.findViewById(R.id.main_tabLayout);
        viewPager = view.findViewById(R.id.main_view_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(0);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        // A static field: whichever tabs fragment created its view last decides the value every
        // reader sees, here Movie.
        FavoritesDatabase.favouriteType="Movie";

        return view;
    }




    class MoviesPagerAdapter extends FragmentPagerAdapter {

        MoviesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {

            if (position == 0) {
                return new MoviesFragment();
            } else {
                return new MovieFavouriteFragment();
            }
        }
    }

}
