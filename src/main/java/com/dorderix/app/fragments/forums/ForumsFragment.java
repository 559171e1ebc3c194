/*
 * Lists the current event's forums inside MenuFragment's frame. loadItems asks ForumManager for
 * them, ObserverAdapter brings the result back into onListLoaded, and that sets a ForumAdapter
 * with this fragment as its listener. Row taps and access toggles return here. A toggle sends the
 * forum action and, on success, reloads the list so the new access state shows.
 */
package com.dorderix.app.fragments.forums;

import android.os.Bundle;

import com.dorderix.app.activities.forums.ForumMessagesActivity;
import com.dorderix.app.adapters.lists.ForumAdapter;
import com.dorderix.app.callbacks.ResultCallback;
import com.dorderix.app.fragments.base.MenuFragment;
import com.dorderix.app.managers.data.EventManager;
import com.dorderix.app.managers.messages.ForumManager;
import com.dorderix.app.models.Error;
import com.dorderix.app.models.api.forums.Forum;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.app.utils.DialogHelper;
import com.dorderix.vda.R;

import java.util.List;

/**
 * The current event's forums, from the home menu. An open forum shows its messages
 * (ForumMessagesActivity); a closed one asks for access, or withdraws the pending request.
 */
public class ForumsFragment extends MenuFragment implements ForumAdapter.ForumItemListener {

    public static ForumsFragment newInstance(MenuType menuType) {
        ForumsFragment fragment = new ForumsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("menu_item", menuType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public MenuType getMenuType() {
        // menuItem is filled from the arguments on the first call; later calls return the cached
        // value.
        if (menuItem == null) {
            getMenuItemFromArgs();
        }
        return menuItem;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.people_list;
    }

    @Override
    public String getScreenName() {
        return "Forums";
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void setupMenu() {
    }

    @Override
    protected void loadItems(String queryTerm, boolean showLoading) {
        if (showLoading) {
            getContentOverlay().showLoading(false);
        }
        // Precondition: a current event is set, because its id is read without a null check.
        ForumManager.getInstance().fetchForums(EventManager.getInstance().getCurrentEvent().getId(), new ObserverAdapter<List<Forum>>());
    }

    @Override
    protected <T> void onListLoaded(List<T> list) {
        // The unchecked cast holds because loadItems only fetches List<Forum> for this fragment.
        setAdapter(new ForumAdapter((List<Forum>) list, this));
        // An empty list still gets an adapter, so an older list is cleared before the empty icon
        // shows.
        if (list.isEmpty()) {
            getContentOverlay().showEmptyIcon(R.drawable.ic_menu_forum);
        }
    }

    @Override
    public void onForumSelected(int position, Forum forum) {
        ForumMessagesActivity.start(getActivity(), forum);
    }

    @Override
    public void onAccessToggled(Forum forum, boolean requestAccess) {
        // The loading overlay stays up until the reload replaces the list. On failure no reload
        // follows, so the overlay is hidden explicitly.
        getContentOverlay().showLoading(true);
        ForumManager.getInstance().sendForumAction(forum.getId(), new ResultCallback<Boolean, Error>() {
            @Override
            public void onSuccess(Boolean done) {
                // The reload passes showLoading false, because the overlay is already showing
                // loading.
                loadItems("", false);
            }

            @Override
            public void onFailure(Error error) {
                getContentOverlay().hideLoading();
                DialogHelper.showError(getActivity(), error);
            }
        });
    }
}
