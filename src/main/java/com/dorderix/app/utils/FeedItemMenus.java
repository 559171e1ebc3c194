/*
 * Offers the timeline post menus and the caption edit. An own post gets a popup whose only item
 * hands the post back to a Listener, which can then call openPostEditor. A long press on an image
 * shows OptionsDialog, which reads the item from its arguments and shares it through
 * TimelineManager. editPost copies the post through Gson, swaps in the new caption and sends it
 * with SocialFeedApi. Success goes to an EditListener and failure to a toast. One shared instance
 * comes from the holder class.
 */
package com.dorderix.app.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.widget.PopupMenu;
import android.view.View;
import android.widget.Toast;

import com.dorderix.app.DordeRix;
import com.dorderix.app.activities.base.BaseActivity;
import com.dorderix.app.activities.timeline.TimelinePostDetailActivity;
import com.dorderix.app.managers.messages.TimelineManager;
import com.dorderix.app.models.api.timeline.SocialFeed;
import com.dorderix.app.models.api.timeline.TimelineFeedItem;
import com.dorderix.app.models.api.timeline.TimelineItemType;
import com.dorderix.app.models.webservices.response.SocialFeedResponseModel;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.api.SocialFeedApi;
import com.dorderix.vda.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * The menus of the timeline's posts: the edit menu of one's own post, the options of a post's
 * image, and the edit of a post's caption.
 */
public class FeedItemMenus {

    /**
     * Told which post the user chose to edit.
     */
    public interface Listener {
        void onSocialFeedClicked(SocialFeed socialFeed);
    }

    /**
     * Told of the post as the server stored it after an edit.
     */
    public interface EditListener {
        void onPostEdited(SocialFeed socialFeed);
    }

    public static FeedItemMenus getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The menu of one's own post, under its edit button: "Edit post" hands the post to listener.
     */
    public PopupMenu showPopupMenu(BaseActivity activity, View anchor, final SocialFeed socialFeed, final Listener listener) {
        PopupMenu popupMenu = new PopupMenu(activity, anchor);
        // The click listener doesn't check which item was chosen; it relies on this being the
        // menu's only entry.
        popupMenu.getMenu().add(R.string.emb_menu_post_edit);
        popupMenu.setOnMenuItemClickListener(item -> {
            listener.onSocialFeedClicked(socialFeed);
            return true;
        });
        popupMenu.show();
        return popupMenu;
    }

    /**
     * Opens the post in edit mode; the result comes back to fragment under request code 2001.
     */
    public void openPostEditor(Fragment fragment, SocialFeed socialFeed) {
        // Wraps the post as a USER_POST timeline item dated by its post date; the final true asks
        // the detail screen for edit mode.
        TimelinePostDetailActivity.start(fragment, new TimelineFeedItem<>(socialFeed.getPostDate(), TimelineItemType.USER_POST, socialFeed), 2001, true);
    }

    /**
     * The options of a post's image (a long press): share the post.
     */
    public void showMenu(FragmentManager fragmentManager, TimelineFeedItem item) {
        OptionsDialog dialog = new OptionsDialog();
        Bundle args = new Bundle();
        // The item travels as a Parcelable argument, so the dialog can rebuild it from its
        // arguments after the fragment is recreated.
        args.putParcelable(OptionsDialog.ARG_ITEM, item);
        dialog.setArguments(args);
        // ARG_ITEM also serves as the fragment tag.
        dialog.show(fragmentManager, OptionsDialog.ARG_ITEM);
    }

    /**
     * Saves the post's new caption; listener gets the stored post. A failure is shown as a toast.
     */
    public void editPost(String caption, SocialFeed socialFeed, final EditListener listener) {
        Gson gson = new Gson();
        // The JSON round trip yields a separate SocialFeed that differs only in its caption, and
        // the caller's object is left unchanged.
        JsonObject json = gson.toJsonTree(socialFeed).getAsJsonObject();
        // Surrounding whitespace is trimmed; caption must not be null.
        json.addProperty("caption", caption.trim());
        SocialFeed edited = gson.fromJson(json, SocialFeed.class);
        SocialFeedApi.updateSocialFeed(edited, socialFeed.getUser().getId(), (SocialFeedResponseModel response) -> {
            // Only the status "200", compared ignoring case, counts as success; any other code is
            // mapped to an Error and shown as a toast.
            if (response.statusCode.equalsIgnoreCase("200")) {
                listener.onPostEdited(response.data);
            } else {
                showError(ErrorMapper.errorFromStatusCode(response.statusCode));
            }
        }, error -> showError(ErrorMapper.errorFromVolley(error)));
    }

    private static void showError(com.dorderix.app.models.Error error) {
        // Uses the application context, so no activity is needed to show the message.
        Toast.makeText(DordeRix.getAppContext(), error.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * The options of one timeline item.
     */
    public static class OptionsDialog extends DialogFragment {

        static final String ARG_ITEM = "feed_item_options";

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Taken from the arguments set in showMenu, not from a field, so the item is still
            // present after recreation.
            final TimelineFeedItem item = getArguments().getParcelable(ARG_ITEM);
            // The which index is ignored because share is the only entry.
            return new AlertDialog.Builder(getActivity())
                    .setItems(new CharSequence[]{getString(R.string.emb_timeline_share_lbl)},
                            (dialog, which) -> TimelineManager.getInstance().shareTimelineItem(getActivity(), item, null))
                    .create();
        }
    }

    private static class SingletonHolder {
        private static final FeedItemMenus instance = new FeedItemMenus();
    }
}
