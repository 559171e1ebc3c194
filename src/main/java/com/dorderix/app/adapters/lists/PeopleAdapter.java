/*
 * Shows a list of people in a RecyclerView, one row_person row each. The list is held, not copied,
 * so the owner must notify the adapter after changing it. Each bind sets the name, a job line, the
 * photo and a click handler that reports the row's current position together with the bound
 * person.
 */
package com.dorderix.app.adapters.lists;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderix.app.adapters.listeners.ItemClickListener;
import com.dorderix.app.models.api.Person;
import com.dorderix.app.utils.ImageLoader;
import com.dorderix.vda.R;

import java.util.List;

/**
 * Rows of attendees or speakers (layout row_person): photo, name, job and company. A tap gives the
 * row's person to the listener.
 */
public class PeopleAdapter extends RecyclerView.Adapter<PeopleAdapter.PersonViewHolder> {

    /**
     * The wildcard lets a list of any Person subtype be passed; the adapter only reads from it.
     */
    private final List<? extends Person> people;
    private final ItemClickListener listener;

    public PeopleAdapter(List<? extends Person> people, ItemClickListener listener) {
        this.people = people;
        this.listener = listener;
    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_person, parent, false));
    }

    @Override
    public void onBindViewHolder(final PersonViewHolder holder, int position) {
        final Person person = people.get(position);
        holder.name.setText(person.getName());
        // The company is appended only when present: job "Designer" with company "Studio" shows
        // "Designer, Studio", while a null or empty company shows just "Designer".
        holder.job.setText(TextUtils.isEmpty(person.getCompany()) ? person.getJob() : person.getJob() + ", " + person.getCompany());
        ImageLoader.loadWithPlaceholder(person.getPhotoUrl(), holder.photo, R.drawable.placeholder_user_small);
        // getAdapterPosition is read at tap time, so it follows items that have moved since
        // binding; it can be RecyclerView.NO_POSITION for a row being removed, while the person is
        // always the one bound here.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition(), person));
    }

    @Override
    public int getItemCount() {
        return people.size();
    }

    static class PersonViewHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView name;
        final TextView job;

        PersonViewHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.row_person_photo_ImageView);
            name = (TextView) itemView.findViewById(R.id.row_person_name_TextView);
            job = (TextView) itemView.findViewById(R.id.row_person_job_TextView);
        }
    }
}
