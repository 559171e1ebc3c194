/*
 * Lays out the session detail as positions of three row kinds: the header at 0, speakers at 1
 * through speakers.size(), and one trailing files row when files is set. The constructor merges
 * every speaker's files once, so the row count is fixed for the adapter's life. getItemCount,
 * getItemViewType and onBindViewHolder must all agree on this layout. Rows use bare ViewHolders
 * and look up their views on each bind, and clicks go to the listeners given at construction.
 */
package com.dorderix.app.adapters.lists;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderix.app.adapters.listeners.ItemClickListener;
import com.dorderix.app.managers.data.EventManager;
import com.dorderix.app.models.api.Session;
import com.dorderix.app.models.api.Speaker;
import com.dorderix.app.models.api.TreeFile;
import com.dorderix.app.utils.ImageLoader;
import com.dorderix.app.views.ButtonMaskWrapper;
import com.dorderix.vda.R;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the session detail: position 0 is the header (name, time and room, the bookmark and
 * ask-question buttons), then one cell per speaker, then, when the speakers have files, one row
 * for them: the file itself, or a folder holding all of them.
 */
public class SessionDetailRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the TreeFile that the files row holds: a single file, or the folder built to gather
     * all of them.
     */
    public interface OnFileClickListener {
        void onFileClick(TreeFile file);
    }

    /**
     * The view type value also selects the layout in onCreateViewHolder.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SPEAKER = 1;
    private static final int TYPE_FILES = 2;

    private final Activity activity;
    private final List<Speaker> speakers;
    private final Session session;
    private final ItemClickListener speakerClickListener;
    private final View.OnClickListener bookmarkClickListener;
    private final View.OnClickListener questionClickListener;
    private final OnFileClickListener fileClickListener;
    /**
     * Stays null when no speaker has files, which removes the files row from the count.
     */
    private TreeFile files;

    public SessionDetailRVAdapter(Activity activity, List<Speaker> speakers, Session session, ItemClickListener speakerClickListener,
                                  View.OnClickListener bookmarkClickListener, View.OnClickListener questionClickListener,
                                  OnFileClickListener fileClickListener) {
        this.activity = activity;
        this.speakers = speakers;
        this.session = session;
        this.speakerClickListener = speakerClickListener;
        this.bookmarkClickListener = bookmarkClickListener;
        this.questionClickListener = questionClickListener;
        this.fileClickListener = fileClickListener;
        // Flattens the speakers' files in speaker order; two speakers with 1 and 2 files give 3
        // entries.
        List<TreeFile> speakerFiles = new ArrayList<>();
        for (Speaker speaker : speakers) {
            speakerFiles.addAll(speaker.getFiles());
        }
        // Exactly one file is shown as itself. With 3 files, a new folder TreeFile wraps the list
        // under the file box title. Zero files leaves files null.
        if (speakerFiles.size() == 1) {
            files = speakerFiles.get(0);
        } else if (speakerFiles.size() > 1) {
            files = new TreeFile(speakerFiles);
            files.setTitle(activity.getString(R.string.emb_title_filebox));
        }
    }

    @Override
    public int getItemCount() {
        // Header plus speakers plus the optional files row: 2 speakers with files give 1 + 2 + 1 =
        // 4 rows.
        return 1 + speakers.size() + (files == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        // With 2 speakers, positions 1 and 2 are speakers and 3 is the files row; TYPE_FILES is
        // reached only when files is set, because otherwise getItemCount ends before it.
        return position <= speakers.size() ? TYPE_SPEAKER : TYPE_FILES;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Any type that is neither header nor speaker gets the files layout.
        int layout = viewType == TYPE_HEADER ? R.layout.row_session_detail_header
                : viewType == TYPE_SPEAKER ? R.layout.row_session_detail_speaker : R.layout.row_session_detail_files;
        // The empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract; it
        // caches no views.
        return new RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                bindHeader(view);
                break;
            case TYPE_SPEAKER:
                // Position 1 is the first speaker, hence one subtracted for the header.
                final int index = position - 1;
                final Speaker speaker = speakers.get(index);
                ImageLoader.loadWithPlaceholder(speaker.getPhotoUrl(), (ImageView) view.findViewById(R.id.session_detail_speaker_ImageView), R.drawable.placeholder_user_small);
                ((TextView) view.findViewById(R.id.session_detail_speaker_name_TextView)).setText(speaker.getName());
                ((TextView) view.findViewById(R.id.session_detail_speaker_job_TextView)).setText(speaker.getJob());
                // The listener gets an index into speakers, not the adapter position.
                view.setOnClickListener(v -> speakerClickListener.onItemClick(index, speaker));
                break;
            // Reached only for the last position, and only when files is non-null.
            default:
                ((ImageView) view.findViewById(R.id.session_detail_file_ImageView)).setImageResource(files.isFolder() ? R.drawable.icn_folder : R.drawable.icn_file);
                ((TextView) view.findViewById(R.id.session_detail_file_TextView)).setText(files.getTitle());
                view.setOnClickListener(v -> fileClickListener.onFileClick(files));
        }
    }

    private void bindHeader(View view) {
        // Both buttons take the current event's accent colour as their background.
        int accentColor = EventManager.getInstance().getAccentColor();
        ((TextView) view.findViewById(R.id.session_detail_name_TextView)).setText(session.getName());
        // Day name and 24-hour time such as "Tuesday, 14:30", in Joda's default zone and locale.
        String info = new DateTime(session.getStartTime()).toString("EEEE, HH:mm");
        // The room is optional; with one set, the line reads like "Tuesday, 14:30 · Room B".
        if (session.getRoom() != null) {
            info += " · " + session.getRoom().getName();
        }
        ((TextView) view.findViewById(R.id.session_detail_info_TextView)).setText(info);
        ButtonMaskWrapper bookmarkButton = (ButtonMaskWrapper) view.findViewById(R.id.session_detail_bookmark_ButtonMaskWrapper);
        // The label reflects the bookmark state at bind time, so the header must be rebound for
        // the label to change after a toggle.
        bookmarkButton.setTitle(activity.getString(session.isBookmarked() ? R.string.schedule_remove_bookmark_lbl : R.string.schedule_bookmark_lbl));
        bookmarkButton.setResBackground(accentColor);
        bookmarkButton.setOnClickListener(bookmarkClickListener);
        ButtonMaskWrapper questionButton = (ButtonMaskWrapper) view.findViewById(R.id.session_detail_question_ButtonMaskWrapper);
        questionButton.setResBackground(accentColor);
        questionButton.setOnClickListener(questionClickListener);
    }
}
