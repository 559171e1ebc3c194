/*
 * Builds each screen by putting its own layout inside a master layout. That master layout carries
 * the toolbar, the overlay and, for one layout type, the side menu. onCreate calls the subclass
 * hooks in a fixed order, so each hook can use what the earlier ones set: the log tag, the intent
 * extras, the bound views, the toolbar, and then filling the screen. The toolbar colour follows
 * EventManager's current event. The open and close animations come from getTransitionType. Each
 * resume reports the screen to Analytics.
 */
package com.dorderix.app.activities.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorderix.app.managers.analytics.tracking.session.Analytics;
import com.dorderix.app.managers.data.EventManager;
import com.dorderix.app.managers.ui.NavigationDrawer;
import com.dorderix.app.managers.ui.ToolbarManager;
import com.dorderix.app.managers.ui.ContentOverlay;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.app.models.enums.BaseLayoutType;
import com.dorderix.app.utils.LogTags;
import com.dorderix.vda.R;

/**
 * Base of the app's screens. The screen's layout goes into a master layout (BaseLayoutType) that
 * adds the toolbar, an overlay for loading and feedback (getLoadingView()) and, for the
 * navigation-drawer type, the side menu. onCreate runs the hooks in this order: getLogTag,
 * readIntentExtras, layout and ButterKnife binding, toolbar, initActivity, populateActivity,
 * onContentReady.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Static, so one flag is shared by every screen in the process and set only through
     * setInForeground.
     */
    private static boolean inForeground;

    /**
     * Set first thing in onCreate, so every hook called afterwards can log with it.
     */
    protected String logTag;

    private View contentRoot;
    private Unbinder unbinder;
    private Toolbar toolbar;
    private ToolbarManager toolbarManager;
    private ContentOverlay loadingView;
    private NavigationDrawer drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logTag = getLogTag();
        // Extras are read before applyTransition and before the toolbar is set up, so
        // getTransitionType and getToolbarTitle can depend on them. For example, FolderActivity
        // returns no animation when its "animate" extra is false.
        readIntentExtras();
        applyTransition(true);

        // The master layout resource comes from the subclass's getBaseLayoutType. DEFAULT is used
        // unless the subclass overrides it.
        setContentView(BaseLayoutType.getBaseLayoutResIdFromType(getBaseLayoutType()));
        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.master_content_FrameLayout);
        // Below the overlay the master layout already holds.
        contentRoot = LayoutInflater.from(this).inflate(getLayoutResId(), contentFrame, false);
        contentFrame.addView(contentRoot, 0);
        // The binding happens only once the screen's layout is attached to the content frame.
        // ButterKnife looks views up through the activity, so views that are not yet attached
        // could not be found.
        unbinder = ButterKnife.bind(this);
        loadingView = new ContentOverlay(contentFrame);
        // For any other layout type the drawer stays null. This is why isSideMenuOpen and
        // closeSideMenu check for null.
        if (getBaseLayoutType() == BaseLayoutType.NAVIGATION_DRAWER) {
            drawer = new NavigationDrawer((DrawerLayout) findViewById(R.id.master_DrawerLayout));
        }
        setupToolbar();

        initActivity(contentRoot);
        populateActivity(contentRoot);
        onContentReady();
    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarManager = new ToolbarManager(toolbar, getWindow(), getStatusBarShade());
        toolbar.setVisibility(shouldShowToolbar() ? View.VISIBLE : View.GONE);
        toolbar.setTitle(getToolbarTitle());
        // getElevation is in dp and is converted to pixels here. For example, the default 4 dp on
        // a screen with density 2.0 gives 8 px.
        ViewCompat.setElevation(toolbar, getElevation() * getResources().getDisplayMetrics().density);
        // With back enabled, the subclass's icon is used when given, otherwise the AppCompat back
        // arrow. The default click calls onBackPressed.
        if (isBackEnabled()) {
            Drawable icon = getNavigationIcon();
            if (icon != null) {
                toolbar.setNavigationIcon(icon);
            } else {
                toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
            }
            toolbar.setNavigationOnClickListener(getNavigationClickListener());
        }
        // The hook is called twice. The listener from the second call is the one that gets
        // registered.
        if (getOptionsClickListener() != null) {
            toolbarManager.setAction(R.drawable.abc_ic_menu_overflow_material, getOptionsClickListener());
        }
        // The colour is applied last, because applyToolbarColor needs the toolbarManager created
        // above.
        applyToolbarColor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so coming back to a screen is tracked again.
        Analytics.getInstance().setActivity(this);
        Analytics.getInstance().trackScreen(getScreenName());
    }

    @Override
    protected void onDestroy() {
        // The views bound in onCreate are unbound before the activity is torn down.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // The closing animation has to be set right after super.finish for the system to use it in
        // place of its own.
        applyTransition(false);
    }

    /*
        Hooks
     */

    @LayoutRes
    protected abstract int getLayoutResId();

    /**
     * Reads the intent. Runs before anything else, the toolbar title included.
     */
    public void readIntentExtras() {
    }

    /**
     * Sets up the bound views; root is the screen's own layout. May run again (ProfileActivity).
     */
    protected abstract void initActivity(View root);

    /**
     * Fills the views; runs after initActivity.
     */
    protected abstract void populateActivity(View root);

    /**
     * Runs once the screen is filled.
     */
    public void onContentReady() {
    }

    /**
     * Applies the colours: the toolbar takes the current event's main colour. Subclasses add
     * their views' colours and call it once those views are ready.
     */
    protected void refreshViews() {
        // The colour is read again from the current event each time, so calling this after the
        // event changes updates the toolbar.
        applyToolbarColor();
    }

    /**
     * Animation when the screen opens and closes; null keeps the system's.
     */
    protected ActivityTransitionType getTransitionType() {
        return null;
    }

    protected BaseLayoutType getBaseLayoutType() {
        return BaseLayoutType.DEFAULT;
    }

    public String getToolbarTitle() {
        return null;
    }

    public String getScreenName() {
        return getClass().getSimpleName();
    }

    protected String getLogTag() {
        return LogTags.getTag(getClass());
    }

    public boolean shouldShowToolbar() {
        return true;
    }

    /**
     * Toolbar elevation in dp.
     */
    protected int getElevation() {
        return 4;
    }

    /**
     * How much darker than the toolbar the status bar is drawn, in percent.
     */
    protected int getStatusBarShade() {
        return 20;
    }

    /**
     * Whether the toolbar has a navigation button.
     */
    public boolean isBackEnabled() {
        return true;
    }

    /**
     * The navigation button's icon; null for the back arrow.
     */
    protected Drawable getNavigationIcon() {
        return null;
    }

    protected View.OnClickListener getNavigationClickListener() {
        // By default the navigation button behaves like the system back key.
        return v -> onBackPressed();
    }

    /**
     * With a listener, the toolbar gets an options button that calls it with the button.
     */
    protected View.OnClickListener getOptionsClickListener() {
        return null;
    }

    /*
        Services
     */

    /**
     * Tracked by the application as activities resume and pause.
     */
    public static void setInForeground(boolean foreground) {
        inForeground = foreground;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ToolbarManager getToolbarManager() {
        return toolbarManager;
    }

    /**
     * The overlay over the screen's content: loading, empty state, errors and notifications.
     */
    public ContentOverlay getLoadingView() {
        return loadingView;
    }

    /**
     * The side menu; null unless the layout type is NAVIGATION_DRAWER.
     */
    public NavigationDrawer getDrawer() {
        return drawer;
    }

    public boolean isSideMenuOpen() {
        // Returns false for screens without a drawer.
        return drawer != null && drawer.isOpen();
    }

    public void closeSideMenu(boolean animate) {
        if (drawer != null) {
            drawer.close(animate);
        }
    }

    public View getContentRoot() {
        return contentRoot;
    }

    /**
     * The event the user is in, or null.
     */
    public Event getCurrentEvent() {
        return EventManager.getInstance().getCurrentEvent();
    }

    public boolean hasPendingBadge() {
        return toolbarManager.hasPendingBadge();
    }

    public void setNavigationIconColor(int color) {
        Drawable icon = toolbar.getNavigationIcon();
        if (icon != null) {
            // mutate keeps the tint from spreading to other users of the same drawable. The compat
            // wrapper lets setTint work on older platform versions.
            icon = DrawableCompat.wrap(icon.mutate());
            DrawableCompat.setTint(icon, color);
            toolbar.setNavigationIcon(icon);
        }
    }

    /**
     * Shows the soft keyboard for view, or hides it.
     */
    public void setKeyboardVisible(boolean visible, View view) {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (visible) {
            // The view takes focus first, because the input method shows the keyboard for the
            // focused view.
            view.requestFocus();
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding needs only the view's window token, so the view does not have to hold focus.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void applyToolbarColor() {
        Event event = getCurrentEvent();
        // A main colour of 0 counts as unset. For example, an event whose getMainColor() is 0 gets
        // the default emb_toolbar colour, the same as when there is no event.
        toolbarManager.setColor(event != null && event.getMainColor() != 0
                ? event.getMainColor() : ContextCompat.getColor(this, R.color.emb_toolbar));
    }

    private void applyTransition(boolean opening) {
        ActivityTransitionType type = getTransitionType();
        // Null leaves the system's animation in place for both opening and closing.
        if (type == null) {
            return;
        }
        switch (type) {
            // Horizontal: on opening, the new screen enters from the right while the old one
            // leaves to the left. On closing, the platform slide animations play the reverse.
            // Vertical: the new screen slides up over a held screen and slides down when it
            // closes.
            case SLIDE_HORIZONTAL:
                if (opening) {
                    overridePendingTransition(R.anim.base_slide_in_right, R.anim.base_slide_out_left);
                } else {
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
                break;
            case SLIDE_VERTICAL:
                if (opening) {
                    overridePendingTransition(R.anim.base_slide_in_up, R.anim.base_hold);
                } else {
                    overridePendingTransition(R.anim.base_hold, R.anim.base_slide_out_down);
                }
                break;
        }
    }
}
