/*
 * Supplies fragments to a ViewPager from an array of fragment classes, creating one instance per
 * class up front by reflection. getItem serves those instances, and instantiateItem replaces each
 * array entry with the fragment the superclass actually attached. A per-index flag gates
 * setFragmentsUpdate, which reloads a fragment that is past its first load and marks it as
 * first-load again.
 */
package com.widget.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.dorvero.meet.ui.base.AbstractFragment;

public class FragmentPagerCommonAdapter extends FragmentPagerAdapter {
    FragmentManager fm;
    Class<?>[] fragmentClass;
    AbstractFragment[] fragments;
    /**
     * The constructor sets every entry to false, and setFragmentsRefresh only writes false.
     */
    boolean[] fragmentsUpdateFlag;

    public void setFragmentsUpdate(int index) {
        if (fragments[index] != null && !fragmentsUpdateFlag[index]) {
            if (!fragments[index].isFirstLoad()) {
                fragments[index].onReloadView();
            }
            fragments[index].setIsFirstLoad(true);
        }
    }

    public void setFragmentsRefresh(int index) {
        fragmentsUpdateFlag[index] = false;
    }

    /**
     * Leaves the arrays null, so getCount reports 0.
     */
    public FragmentPagerCommonAdapter(FragmentManager fm) {
        super(fm);
    }

    public FragmentPagerCommonAdapter(FragmentManager fm,
                                      Class<?>[] mListViews) {
        super(fm);
        this.fm = fm;
        this.fragmentClass = mListViews;
        this.fragments = new AbstractFragment[mListViews.length];
        this.fragmentsUpdateFlag = new boolean[mListViews.length];
        for (int i = 0; i < mListViews.length; i++) {
            fragmentsUpdateFlag[i] = false;
            // A class that cannot be instantiated or cast leaves a null slot, which getCount still
            // counts.
            try {
                fragments[i] = (AbstractFragment) fragmentClass[i]
                        .newInstance();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.length;
    }

    @Override
    public Fragment getItem(int pos) {
        // The modulo wraps positions past the end back into the array.
        return fragments[pos % fragments.length];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment the FragmentManager restored, not the instance
        // in the array, so the array takes the one that is shown.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments[position % fragments.length] = (AbstractFragment) fragment;
        return fragment;
    }
}
