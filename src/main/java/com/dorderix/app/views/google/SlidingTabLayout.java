/*
 * Keeps a row of tabs in step with a ViewPager in both directions. setViewPager builds the tabs
 * from the pager's adapter. A tab click sets the pager's page, and the pager's callbacks come back
 * through InternalViewPagerListener, which moves the indicator in TabStrip, scrolls the row and
 * marks the selected tab. The look of tabs is chosen by setters: the layout setters must run
 * before setViewPager, while the text style setters also restyle tabs that already exist. All page
 * events are passed on to one optional outside listener.
 */
package com.dorderix.app.views.google;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.TextViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab strip over a ViewPager: one tab per page, titled with the adapter's page title, an
 * indicator line under the selected tab that follows the pager while it scrolls, and a tab click
 * that selects its page. Tabs are either plain text views or inflated from a custom layout, and
 * the selected tab is in the selected state (for its text colour and background).
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the indicator colour of each tab.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * Space left before the tab being scrolled to, so part of the tab before it still shows.
     */
    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;

    /**
     * TITLE_OFFSET_DIPS in pixels, worked out once in the constructor.
     */
    private final int titleOffset;
    private final TabStrip tabStrip;
    /**
     * Title views in tab order, kept so that later style setters can restyle them.
     */
    private final List<TextView> tabTitles = new ArrayList<>();
    /**
     * A single instance, so it can be taken off the previous pager when the pager is replaced.
     */
    private final InternalViewPagerListener pagerListener = new InternalViewPagerListener();

    /**
     * 0 means the default text tabs made by createDefaultTabView.
     */
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    /**
     * Read only while tabs are built, like the layout fields above.
     */
    private Drawable[] tabBackgrounds;
    private boolean distributeEvenly;
    private int tabTextAppearance;
    private Typeface tabTypeface;
    private ColorStateList tabTextColors;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the row's width, so that tab weights have room to share.
        setFillViewport(true);
        titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        // The strip redraws at once, so the new colours show without a page change.
        tabStrip.setTabColorizer(tabColorizer);
    }

    /**
     * True gives every tab the same share of the width, but no less than the widest title needs,
     * so that a title stays on one line; the strip scrolls when the tabs don't fit.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
        // Read by populateTabStrip, so it must be set before setViewPager to affect the tabs.
        tabStrip.setMeasureWithLargestChildEnabled(distributeEvenly);
    }

    /**
     * The text appearance of the tab titles.
     */
    public void setTabTextViewTheme(@StyleRes int styleRes) {
        tabTextAppearance = styleRes;
        styleTabTitles();
    }

    /**
     * The font of the tab titles, as a path in the assets.
     */
    public void setTabTextTypeface(String fontAssetPath) {
        // The font file is loaded on every call. The result is kept for tabs built later.
        tabTypeface = Typeface.createFromAsset(getContext().getAssets(), fontAssetPath);
        styleTabTitles();
    }

    public void setTabTextColors(@ColorInt int normalColor, @ColorInt int selectedColor) {
        // A state list uses the first entry that matches, so the selected state must come before
        // the empty set, which matches every state.
        tabTextColors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                new int[]{selectedColor, normalColor});
        styleTabTitles();
    }

    /**
     * Tabs are inflated from the layout and titled in its text view; tab i gets background i.
     */
    public void setCustomTabView(@LayoutRes int layoutResId, @IdRes int textViewId, Drawable[] backgrounds) {
        // Only read when tabs are built, so call this before setViewPager.
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
        tabBackgrounds = backgrounds;
    }

    /**
     * Also told of the pager's page changes.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Builds one tab per page of the pager's adapter. Set the adapter first.
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs go first, so that tabs are never added twice when the pager is set again.
        clearTabs();
        if (this.viewPager != null) {
            // Otherwise the old pager would keep moving the indicator of this row.
            this.viewPager.removeOnPageChangeListener(pagerListener);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pagerListener);
            // Builds nothing if the pager has no adapter yet, hence the need to set the adapter
            // first.
            populateTabStrip();
        }
    }

    public void clearTabs() {
        tabStrip.removeAllViews();
        tabTitles.clear();
    }

    /**
     * Scrolls the strip so that the tab, moved on by positionOffset pixels, shows near the start.
     */
    public void scrollToTab(int tabIndex, int positionOffset) {
        // An index outside the tabs, for example before any are built, leaves the scroll as it is.
        if (tabIndex < 0 || tabIndex >= tabStrip.getChildCount()) {
            return;
        }
        int targetScrollX = tabStrip.getChildAt(tabIndex).getLeft() + positionOffset;
        if (tabIndex > 0 || positionOffset > 0) {
            // Example at density 2 (titleOffset 48): tab 2 at left 400 with offset 50 scrolls to
            // 402. Tab 0 with no offset scrolls to its own left, with no gap taken off.
            targetScrollX -= titleOffset;
        }
        scrollTo(targetScrollX, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Tabs built while detached are scrolled to the current page as soon as the row is
            // attached.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView tabTitleView;
            if (tabViewLayoutId != 0) {
                // Inflated with the strip as parent but not attached, so the layout params are
                // LinearLayout ones, as the cast below expects.
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(tabViewTextViewId);
                // A missing or short backgrounds array, or a null entry, leaves that tab with its
                // layout's own background.
                if (tabBackgrounds != null && i < tabBackgrounds.length && tabBackgrounds[i] != null) {
                    tabView.setBackground(tabBackgrounds[i]);
                }
            } else {
                tabTitleView = createDefaultTabView();
                tabView = tabTitleView;
            }
            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Width 0 with weight 1 gives every tab the same share of the strip's width.
                lp.width = 0;
                lp.weight = 1;
            }
            tabTitleView.setText(adapter.getPageTitle(i));
            styleTabTitle(tabTitleView);
            tabTitles.add(tabTitleView);

            final int position = i;
            // The pager's change comes back through pagerListener, which updates the selection and
            // the indicator.
            tabView.setOnClickListener(v -> viewPager.setCurrentItem(position));
            // Marks the pager's current tab selected from the start, before any page change is
            // heard.
            tabView.setSelected(i == viewPager.getCurrentItem());
            tabStrip.addView(tabView);
        }
        // Puts the indicator under the current page as soon as the tabs exist.
        tabStrip.onViewPagerPageChanged(viewPager.getCurrentItem(), 0f);
    }

    private TextView createDefaultTabView() {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setAllCaps(true);
        TypedValue outValue = new TypedValue();
        // Resolved from the theme, so the tabs give the theme's usual touch feedback.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        textView.setBackgroundResource(outValue.resourceId);
        // The same 16 dp padding on every side, in pixels.
        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void styleTabTitles() {
        for (TextView title : tabTitles) {
            styleTabTitle(title);
        }
    }

    /**
     * Appearance first, since it may bring its own font and colours; the ones set here win.
     */
    private void styleTabTitle(TextView title) {
        if (tabTextAppearance != 0) {
            TextViewCompat.setTextAppearance(title, tabTextAppearance);
        }
        if (tabTypeface != null) {
            title.setTypeface(tabTypeface);
        }
        if (tabTextColors != null) {
            title.setTextColor(tabTextColors);
        }
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        /**
         * The pager's last reported scroll state, read by onPageSelected.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left, and positionOffset is how far, from 0 to 1, the
            // pager has moved towards the next page.
            if (position >= 0 && position < tabStrip.getChildCount()) {
                tabStrip.onViewPagerPageChanged(position, positionOffset);
                // Scrolls the row in proportion to the swipe. Halfway to the next page, with a 200
                // px tab, the row moves on 100 px.
                int extraOffset = (int) (positionOffset * tabStrip.getChildAt(position).getWidth());
                scrollToTab(position, extraOffset);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // While the pager is scrolling, onPageScrolled already moves the indicator. Jumping
            // here would snap it ahead of the finger.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                // Only one tab is ever in the selected state, the one for the new page.
                tabStrip.getChildAt(i).setSelected(i == position);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * The row of tabs; draws the indicator under the selected tab, sliding and blending its colour
     * towards the next tab as the pager scrolls.
     */
    private static class TabStrip extends LinearLayout {

        /**
         * In dp, turned into pixels in the constructor.
         */
        private static final int INDICATOR_THICKNESS_DIPS = 3;
        private static final int DEFAULT_INDICATOR_COLOR = 0xFF33B5E5;

        private final int indicatorThickness;
        private final Paint indicatorPaint = new Paint();
        private TabColorizer tabColorizer;
        /**
         * The tab the indicator starts from, and the fraction of the way it has moved to the next
         * tab.
         */
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout with no background skips onDraw, so without this the indicator would
            // never be drawn.
            setWillNotDraw(false);
            indicatorThickness = (int) (INDICATOR_THICKNESS_DIPS * getResources().getDisplayMetrics().density);
        }

        void setTabColorizer(TabColorizer tabColorizer) {
            this.tabColorizer = tabColorizer;
            invalidate();
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int childCount = getChildCount();
            // An out-of-range position, for example before the tabs exist, draws nothing.
            if (selectedPosition < 0 || selectedPosition >= childCount) {
                return;
            }
            View selectedTab = getChildAt(selectedPosition);
            int left = selectedTab.getLeft();
            int right = selectedTab.getRight();
            int color = indicatorColor(selectedPosition);
            // The last tab has no next tab, so its indicator stays under it.
            if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                View nextTab = getChildAt(selectedPosition + 1);
                color = ColorUtils.blendARGB(color, indicatorColor(selectedPosition + 1), selectionOffset);
                // Linear mix of the two tabs' edges. At 0.25, from a tab spanning 0 to 200 towards
                // one spanning 200 to 400, the indicator spans 50 to 250, with a colour a quarter
                // of the way to the next one.
                left = (int) (selectionOffset * nextTab.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTab.getRight() + (1f - selectionOffset) * right);
            }
            indicatorPaint.setColor(color);
            int height = getHeight();
            // Drawn along the bottom edge, indicatorThickness pixels high.
            canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
        }

        private int indicatorColor(int position) {
            // Without a colorizer every tab uses the same colour, so the colour does not change
            // while blending.
            return tabColorizer != null ? tabColorizer.getIndicatorColor(position) : DEFAULT_INDICATOR_COLOR;
        }
    }
}
