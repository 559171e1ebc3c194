// Stand-in for the in-house bliss utility library, which no registry serves: only the members this app calls.
package com.blissapplications.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class KeyboardUtils {

    /** Called when the soft keyboard shows (true) or hides (false). */
    public interface KeyboardListener {
        void setExpanded(boolean keyboardVisible);
    }

    /**
     * Watches the activity's window: when its visible part is shorter than the window by more
     * than a quarter of the window, the keyboard counts as shown. The listener hears each change.
     */
    public static void addKeyboardListener(Activity activity, final KeyboardListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean visible;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                root.getWindowVisibleDisplayFrame(frame);
                int hidden = root.getHeight() - frame.height();
                boolean nowVisible = hidden > root.getHeight() / 4;
                if (nowVisible != visible) {
                    visible = nowVisible;
                    listener.setExpanded(nowVisible);
                }
            }
        });
    }

    /** Hides the soft keyboard opened for the given view; does nothing for null. */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
