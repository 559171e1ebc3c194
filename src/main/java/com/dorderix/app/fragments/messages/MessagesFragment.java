/*
 * Lists the user's message threads in MenuFragment's frame. loadItems asks MessageManager for
 * them, and ObserverAdapter hands the result to onListLoaded. That sets a MessagesListAdapter
 * whose taps start MessageThreadActivity for a result. Any return from that activity reloads the
 * list quietly, and pull to refresh is turned on as well.
 */
package com.dorderix.app.fragments.messages;

import android.content.Intent;
import android.os.Bundle;

import com.dorderix.app.activities.messages.MessageThreadActivity;
import com.dorderix.app.adapters.lists.MessagesListAdapter;
import com.dorderix.app.fragments.base.MenuFragment;
import com.dorderix.app.managers.messages.MessageManager;
import com.dorderix.app.models.api.MessageThread;
import com.dorderix.app.models.enums.MenuType;
import com.dorderix.vda.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's message threads, from the home menu; unread ones stand out. A thread opens
 * MessageThreadActivity, after which the list is read again; pulling the list reads it again too.
 */
public class MessagesFragment extends MenuFragment {

    /**
     * Request code that links the thread activity's result back to this fragment's
     * onActivityResult.
     */
    private static final int REQUEST_THREAD = 2031;

    public static MessagesFragment newInstance(MenuType menuType) {
        MessagesFragment fragment = new MessagesFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("menu_item", menuType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public MenuType getMenuType() {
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
        return "Messages";
    }

    @Override
    protected boolean isPullToRefreshEnabled() {
        return true;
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
        MessageManager.getInstance().fetchMessageThreads(new ObserverAdapter<List<MessageThread>>());
    }

    @Override
    protected <T> void onListLoaded(List<T> list) {
        // The adapter gets its own copy of the list, so it can change it without touching the list
        // it was given.
        setAdapter(new MessagesListAdapter(new ArrayList<>((List<MessageThread>) list),
                (position, thread) -> MessageThreadActivity.start(this, (MessageThread) thread, REQUEST_THREAD)));
        if (list.isEmpty()) {
            getContentOverlay().showEmptyView(R.drawable.icn_empty_messages, R.string.people_title_messages, R.string.people_no_messages);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are not checked, so backing out of a thread also reloads the
        // list, without the loading overlay.
        if (requestCode == REQUEST_THREAD) {
            // Opened messages are read now, and an answer may have been sent.
            loadItems("", false);
        }
    }
}
