/*
 * Caches one Fragment per position so that the same page object can be found again while the pager
 * keeps it alive. Pages enter the cache when getItem creates them or the pager instantiates them,
 * and leave it when the pager destroys them. Subclasses supply only createPage.
 */
package com.dorderix.app.adapters.schedule;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * Keeps the page made for each position, so getItem hands back that page and its holder can
 * pass it results and visibility changes.
 */
public abstract class PageKeepingPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds only the live pages; a position missing here has no page at present.
     */
    protected final SparseArray<Fragment> pages = new SparseArray<>();

    protected PageKeepingPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    protected abstract Fragment createPage(int position);

    @Override
    public Fragment getItem(int position) {
        Fragment page = pages.get(position);
        if (page == null) {
            page = createPage(position);
            pages.put(position, page);
        }
        return page;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a page restored from saved state rather than one built by
        // getItem, so that page is recorded too.
        Fragment page = (Fragment) super.instantiateItem(container, position);
        pages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed from the cache first, so a later getItem for this position builds a fresh page.
        pages.remove(position);
        super.destroyItem(container, position, object);
    }
}
