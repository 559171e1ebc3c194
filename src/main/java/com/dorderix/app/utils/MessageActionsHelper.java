/*
 * Shows a popup with a single delete entry for a message. Choosing it calls
 * MessageApi.deleteMessage, and a "200" status tells the listener. Otherwise the status or the
 * Volley error is mapped to an Error and shown in a dialog, on the context cast to an Activity.
 * One shared instance comes from the holder class.
 */
package com.dorderix.app.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import com.dorderix.app.models.api.Message;
import com.dorderix.app.network.ErrorMapper;
import com.dorderix.app.network.api.MessageApi;
import com.dorderix.vda.R;

/**
 * The actions on one of the user's own messages, offered in a popup at the message: delete it.
 */
public class MessageActionsHelper {

    /**
     * Told once the server has removed the message.
     */
    public interface OnMessageRemovedListener {
        void onMessageRemoved();
    }

    public static MessageActionsHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The anchor's context must be the screen's activity: errors are shown in a dialog there.
     */
    public void showActions(final Context context, View anchor, final Message message, final OnMessageRemovedListener listener) {
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.getMenu().add(R.string.people_message_delete);
        popup.setOnMenuItemClickListener(item -> {
            MessageApi.deleteMessage(message, response -> {
                // Comparing from the literal means a null statusCode counts as a failure instead
                // of throwing.
                if ("200".equals(response.statusCode)) {
                    listener.onMessageRemoved();
                } else {
                    // The cast throws ClassCastException when context is not an Activity.
                    DialogHelper.showError((Activity) context, ErrorMapper.errorFromStatusCode(response.statusCode));
                }
            }, error -> DialogHelper.showError((Activity) context, ErrorMapper.errorFromVolley(error)));
            return true;
        });
        popup.show();
    }

    private static class SingletonHolder {
        private static final MessageActionsHelper instance = new MessageActionsHelper();
    }
}
