/*
 * Binds each highlighted speaker to a row_home_speaker row, showing the speaker's photo (or a
 * placeholder), name and job. The inherited items, context and listeners belong to the base
 * adapter. This class supplies only the item holder and how one item is drawn. The index it
 * receives is read straight from items, so it must already point into the speaker list.
 */
package com.dorderix.app.adapters.lists;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderix.app.adapters.listeners.ItemClickListener;
import com.dorderix.app.models.api.Event;
import com.dorderix.app.models.api.Speaker;
import com.dorderix.app.utils.ImageLoader;
import com.dorderix.vda.R;

import java.util.ArrayList;

/**
 * The event's highlighted speakers on the home screen, under the event's header; a tap gives the
 * speaker.
 */
public class HomeSpeakersRVAdapter extends BaseHomeRVAdapter<Speaker> {

    /**
     * All arguments go unchanged to the base adapter, which keeps the speakers as its items.
     */
    public HomeSpeakersRVAdapter(Context context, ArrayList<Speaker> speakers, Event event, CheckInListener checkInListener, ItemClickListener itemClickListener) {
        super(context, speakers, event, checkInListener, itemClickListener);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // Inflated against parent without attaching, so the row gets RecyclerView layout params
        // while the RecyclerView itself adds the view.
        return new SpeakerHolder(LayoutInflater.from(context).inflate(R.layout.row_home_speaker, parent, false));
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int index) {
        // The cast holds because onCreateItemViewHolder only ever makes SpeakerHolder instances.
        SpeakerHolder speakerHolder = (SpeakerHolder) holder;
        Speaker speaker = items.get(index);
        // A speaker with no usable photo URL shows the feed thumbnail placeholder instead.
        ImageLoader.loadWithPlaceholder(speaker.getPhotoUrl(), speakerHolder.photo, R.drawable.feed_post_user_thumb);
        speakerHolder.name.setText(speaker.getName());
        speakerHolder.job.setText(speaker.getJob());
    }

    /**
     * Looks the three views up once per inflated row, so rebinding a recycled row needs no
     * findViewById.
     */
    static class SpeakerHolder extends RecyclerView.ViewHolder {

        final ImageView photo;
        final TextView name;
        final TextView job;

        SpeakerHolder(View view) {
            super(view);
            photo = (ImageView) view.findViewById(R.id.row_home_speaker_photo_ImageView);
            name = (TextView) view.findViewById(R.id.row_home_speaker_name_TextView);
            job = (TextView) view.findViewById(R.id.row_home_speaker_job_TextView);
        }
    }
}
