/*
 * Finds the row's five views once, in the constructor, so bind can run again for each session the
 * row shows. bind writes the time, name, details line and colour bar, then hands the bookmark icon
 * to showBookmark. showBookmark is public, so the icon can be toggled without rebinding, and
 * getBookmarkView exposes that same icon.
 */
package com.dorderix.app.views.widgets.session;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderix.app.managers.data.EventManager;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.models.api.Speaker;
import com.dorderix.vda.R;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * The views of one session row (layout row_session): the room's colour, the start time, the name,
 * the room and speakers, and the bookmark toggle, which shows the event's colour while the
 * session is bookmarked.
 */
public class SessionRowHolder {

    private final View colorView;
    private final TextView timeText;
    private final TextView nameText;
    private final TextView detailsText;
    private final ImageView bookmarkIcon;

    public SessionRowHolder(View row) {
        colorView = row.findViewById(R.id.row_session_color_View);
        timeText = (TextView) row.findViewById(R.id.row_session_time_TextView);
        nameText = (TextView) row.findViewById(R.id.row_session_name_TextView);
        detailsText = (TextView) row.findViewById(R.id.row_session_details_TextView);
        bookmarkIcon = (ImageView) row.findViewById(R.id.row_session_bookmark_ImageView);
    }

    /**
     * Shows the session; its speakers are listed only with showSpeakers.
     */
    public void bind(Session session, boolean showSpeakers) {
        // HH:mm gives a 24-hour time such as 09:05, in the DateTime's default zone.
        timeText.setText(new DateTime(session.getStartTime()).toString("HH:mm"));
        nameText.setText(session.getName());
        List<String> details = new ArrayList<>();
        // 0 stands for no room colour and selects the grey fallback below; a room whose colour
        // value is itself 0 also gets the grey.
        int roomColor = 0;
        if (session.getRoom() != null) {
            details.add(session.getRoom().getName());
            roomColor = session.getRoom().getColor();
        }
        // Speakers follow the room name: with room A and speakers X and Y the line reads A · X ·
        // Y, and with neither the line is empty.
        if (showSpeakers) {
            for (Speaker speaker : session.getSpeakers()) {
                details.add(speaker.getName());
            }
        }
        detailsText.setText(TextUtils.join(" · ", details));
        colorView.setBackgroundColor(roomColor != 0 ? roomColor : ContextCompat.getColor(colorView.getContext(), R.color.emb_grey_medium_low));
        showBookmark(session.isBookmarked());
    }

    public void showBookmark(boolean bookmarked) {
        // The selected state and the tint follow the same flag: the EventManager's accent colour
        // while bookmarked, otherwise the same grey as the room fallback.
        bookmarkIcon.setSelected(bookmarked);
        bookmarkIcon.setColorFilter(bookmarked ? EventManager.getInstance().getAccentColor()
                : ContextCompat.getColor(bookmarkIcon.getContext(), R.color.emb_grey_medium_low));
    }

    public View getBookmarkView() {
        return bookmarkIcon;
    }
}
