/*
 * Inflates view_empty into itself as a centred vertical column and keeps its icon, title and
 * description views. The caller fills and shows it with show() and removes it with hide(). Nothing
 * is reset between calls, so each show() must pass all three values.
 */
package com.dorderix.app.views.generic_dialogs;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderix.vda.R;

/**
 * The placeholder shown in place of an empty or failed list: an icon, a title and a description.
 * An empty description leaves its line out.
 */
public class EmptyView extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView descriptionView;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Attaching to this view (true) puts the layout's views inside it, so findViewById below
        // finds them among its children.
        LayoutInflater.from(context).inflate(R.layout.view_empty, this, true);
        iconView = (ImageView) findViewById(R.id.view_empty_ImageView);
        titleView = (TextView) findViewById(R.id.view_empty_title_TextView);
        descriptionView = (TextView) findViewById(R.id.view_empty_description_TextView);
    }

    public void show(@DrawableRes int iconRes, String title, String description) {
        iconView.setImageResource(iconRes);
        titleView.setText(title);
        descriptionView.setText(description);
        // Checked on every call, so a later call with a description brings the line back.
        descriptionView.setVisibility(TextUtils.isEmpty(description) ? GONE : VISIBLE);
        // Shows the whole view, even if hide() was called before.
        setVisibility(VISIBLE);
    }

    public void hide() {
        // GONE rather than INVISIBLE, so the view takes no space and the list or content can use
        // it.
        setVisibility(GONE);
    }
}
