/*
 * Maps the app's binding layouts in three ways: a layout id to a new binding object over its root
 * view, a root view's layout tag to a layout id, and a property id to its property name. A caller
 * reads the root's tag, turns it into a layout id with getLayoutId, and passes that id to
 * getDataBinder. The two lookups must list the same layouts, or a tagged root is found but gets no
 * binding. BR_KEYS is the only state, and it is read-only.
 */
package android.databinding;

import android.view.View;

import com.dorderix.app.databinding.ActivityMagicLinkLauncherBinding;
import com.dorderix.app.databinding.ActivityStoredUserDataBinding;
import com.dorderix.app.databinding.BaseAuthBinding;
import com.dorderix.app.databinding.EventListBinding;
import com.dorderix.app.databinding.ItemEventCardListBinding;
import com.dorderix.app.databinding.LoginBinding;
import com.dorderix.app.databinding.MagicLinkBinding;
import com.dorderix.app.databinding.WrapperButtonBinding;
import com.dorderix.app.databinding.WrapperIconBinding;
import com.dorderix.vda.R;

/**
 * Maps each data-binding layout of the app to its binding class, for DataBindingUtil. A layout's
 * root carries the tag "layout/&lt;name&gt;_0", which leads back to the layout id.
 */
class DataBinderMapper {

    /** The app's minSdkVersion; at 14 or above the runtime keeps the binding in a view tag id. */
    static final int TARGET_MIN_SDK = 21;

    /**
     * Property ids as the bindings and their observables use them; index = id. Id 21 is the one
     * variable of each binding (its presenter, view model, settings or item).
     */
    private static final String[] BR_KEYS = {
            "_all", "iconVisibility", "contentVisibility", "footerVisibility", "loadingVisibility",
            "company", "email", "canSubmit", "onlineVisibility", "offlineVisibility",
            null, null, "linkText", "name", "position",
            "imageUrl", "emptyVisibility", "subtitle", "busy", "termsAccepted",
            "inputText", "viewModel"
    };

    /**
     * Compares the id against each known layout in turn and builds that layout's binding over the
     * single root view. Note that activity_settings is bound by ActivityStoredUserDataBinding.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Layout ids from R are not compile-time constants here, so this is an if chain, not a
        // switch.
        if (layoutId == R.layout.activity_base_authentication) {
            return new BaseAuthBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_base_magic_link) {
            return new MagicLinkBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_magic_link_launcher) {
            return new ActivityMagicLinkLauncherBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_login) {
            return new LoginBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_event_list) {
            return new EventListBinding(bindingComponent, view);
        } else if (layoutId == R.layout.activity_settings) {
            return new ActivityStoredUserDataBinding(bindingComponent, view);
        } else if (layoutId == R.layout.item_for_event_card_list) {
            return new ItemEventCardListBinding(bindingComponent, view);
        } else if (layoutId == R.layout.wrapper_button) {
            return new WrapperButtonBinding(bindingComponent, view);
        } else if (layoutId == R.layout.wrapper_icon) {
            return new WrapperIconBinding(bindingComponent, view);
        }
        // An id that is not one of the nine layouts gets no binding.
        return null;
    }

    /**
     * No layout of the app has a merge root, so none binds several root views.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // The layoutId is never looked at, so every call returns null.
        return null;
    }

    /**
     * Turns a root's tag into its layout id. For example, "layout/activity_login_0" gives
     * R.layout.activity_login.
     */
    int getLayoutId(String tag) {
        // An untagged view gives 0, which is never a valid resource id, so a caller can read 0 as
        // "not a binding layout".
        if (tag == null) {
            return 0;
        }
        // Only exact matches count, so a tag with another suffix than "_0" also falls through to
        // 0.
        switch (tag) {
            case "layout/activity_base_authentication_0":
                return R.layout.activity_base_authentication;
            case "layout/activity_base_magic_link_0":
                return R.layout.activity_base_magic_link;
            case "layout/activity_magic_link_launcher_0":
                return R.layout.activity_magic_link_launcher;
            case "layout/activity_login_0":
                return R.layout.activity_login;
            case "layout/activity_event_list_0":
                return R.layout.activity_event_list;
            case "layout/activity_settings_0":
                return R.layout.activity_settings;
            case "layout/item_for_event_card_list_0":
                return R.layout.item_for_event_card_list;
            case "layout/wrapper_button_0":
                return R.layout.wrapper_button;
            case "layout/wrapper_icon_0":
                return R.layout.wrapper_icon;
        }
        // A tag for a layout that is not listed here.
        return 0;
    }

    /**
     * Turns a property id back into its name. For example, 12 gives "linkText" and 21 gives
     * "viewModel".
     */
    String convertBrIdToString(int id) {
        // Ids below 0 or above 21 would overrun the array, so they give null instead of throwing.
        if (id < 0 || id >= BR_KEYS.length) {
            return null;
        }
        // Ids 10 and 11 hold null, so they give null just as an out-of-range id does.
        return BR_KEYS[id];
    }
}
