/*
 * Feeds a RecyclerView list of forums, one row each, and reports row taps to a ForumItemListener.
 * Forums live in an insertion-ordered map keyed by themselves, so a row's position is its place in
 * that order, and an equal forum added again keeps its old slot instead of adding a row. Binding
 * tints the icon and footer line with the event accent colour read at construction. The access
 * footer shows only for request-only forums the user has not joined. The add, replace and prepend
 * methods change the map and then notify the RecyclerView.
 */
package com.dorderix.app.adapters.lists;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorderix.app.managers.data.EventManager;
import com.dorderix.app.models.api.forums.Forum;
import com.dorderix.app.models.api.forums.ForumType;
import com.dorderix.app.utils.ColorHelper;
import com.dorderix.vda.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ForumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callbacks for row taps; the adapter drops taps when no listener was given.
     */
    public interface ForumItemListener {
        void onForumSelected(int position, Forum forum);

        void onAccessToggled(Forum forum, boolean requestAccess);
    }

    /**
     * Each forum maps to itself, so the map works as an ordered set whose values are read by
     * position when binding.
     */
    private Map<Forum, Forum> forums;
    private ForumItemListener listener;
    private int accentColor;

    public ForumAdapter(List<Forum> forums, ForumItemListener listener) {
        this.forums = new LinkedHashMap<>();
        addForums(forums);
        this.listener = listener;
        // Read once here, so every row bound by this adapter uses the same colour.
        accentColor = EventManager.getInstance().getAccentColor();
    }

    private void addForums(List<Forum> forums) {
        for (Forum forum : forums) {
            this.forums.put(forum, forum);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ForumViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_forum, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ForumViewHolder viewHolder = (ForumViewHolder) holder;
        // Picks the forum by walking the values in insertion order; for example, position 2 is the
        // third forum put in.
        final Forum forum = (Forum) forums.values().toArray()[position];

        // Access must be requested before a non-participant can open a request-only forum
        final boolean requestRequired = !forum.isParticipant() && forum.getType().equals(ForumType.REQUEST);
        viewHolder.mIconImageView.setImageDrawable(ColorHelper.getInstance().getTintedDrawable(R.drawable.ic_menu_forum, accentColor));
        viewHolder.mDescriptionTextView.setText(forum.getName());
        viewHolder.mDescriptionTextView.setMaxLines(Integer.MAX_VALUE);

        viewHolder.mFooterLineView.setBackgroundColor(accentColor);
        viewHolder.mFooterButtons.setVisibility(!requestRequired ? View.GONE : View.VISIBLE);

        final View.OnClickListener o = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Taps toggle access when access is required or when the tap came from the
                    // footer, and open the forum otherwise. requestAccess is the opposite of
                    // isRequestee, so it is false when a request is already pending.
                    if (requestRequired || v.getId() == viewHolder.mFooterButtons.getId()) {
                        listener.onAccessToggled(forum, !forum.isRequestee());
                    } else {
                        // The position is read from the holder at tap time rather than captured at
                        // bind time, so it follows the row if rows shift.
                        listener.onForumSelected(holder.getAdapterPosition(), forum);
                    }
                }
            }
        };
        viewHolder.mFooterButtons.setOnClickListener(o);
        // The label tells a pending request apart from one not yet made.
        viewHolder.mRequestLabelTextView.setText(forum.isRequestee() ? R.string.emb_button_forum_footer_access_pending : R.string.emb_button_forum_footer_access);
        viewHolder.rootView.setOnClickListener(o);
    }

    @Override
    public int getItemCount() {
        return forums == null ? 0 : forums.size();
    }

    public void addForum(Forum forum) {
        // An equal forum already in the map keeps its row and takes the new instance as value; a
        // new forum is appended at the end.
        forums.put(forum, forum);
        notifyDataSetChanged();
    }

    public void replaceForums(List<Forum> forums) {
        this.forums.clear();
        addForums(forums);
        notifyDataSetChanged();
    }

    public void prependForums(List<Forum> forums) {
        Map<Forum, Forum> newList = new LinkedHashMap<>();
        for (Forum item : forums) {
            newList.put(item, item);
        }
        newList.putAll(this.forums);
        // Putting the new forums first and the old ones after moves the new forums to the top. A
        // forum in both lists stays at the top but holds the old instance, because putAll
        // overwrites the value without moving the key.
        this.forums = new LinkedHashMap<>(newList);

        // One prepended forum is inserted at the top, and anything else rebuilds the whole list.
        if (forums.size() == 1) {
            notifyItemInserted(0);
        } else {
            notifyDataSetChanged();
        }

    }

    static class ForumViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.row_forum_icon_ImageView) ImageView mIconImageView;
        @BindView(R.id.row_forum_title_TextViewPlus) TextView mDescriptionTextView;
        @BindView(R.id.row_forum_footer_LinearLayout) View mFooterButtons;
        @BindView(R.id.row_forum_footer_TextViewPlus) TextView mRequestLabelTextView;
        @BindView(R.id.row_forum_footer_line_View) View mFooterLineView;
        /**
         * The whole row view, which gets the same click listener as the footer.
         */
        View rootView;

        public ForumViewHolder(View itemView) {
            super(itemView);
            try {
                ButterKnife.bind(this, itemView);
                // Assigned only after the bind succeeds; a failed bind is logged and the holder is
                // still created.
                this.rootView = itemView;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }
}
