/*
 * Feeds a list view with one row per TreeFile and reuses recycled rows. Each row gets a folder or
 * file icon, the title, and a subtitle that is hidden when empty. The list is kept as the
 * reference that was passed in, so changes made to it elsewhere show on the next redraw.
 */
package com.dorderix.app.fragments.files;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorderix.app.models.api.TreeFile;
import com.dorderix.vda.R;

import java.util.List;

/**
 * Rows of a file box folder (layout row_file): a folder or file icon, the title and the subtitle.
 */
public class TreeFileAdapter extends BaseAdapter {

    private final Context context;
    private final List<TreeFile> files;

    public TreeFileAdapter(Context context, List<TreeFile> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public TreeFile getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only names the same file while the list keeps
        // its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. Every view in it is set again below, so nothing from the
        // row's previous file is left behind.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.row_file, parent, false);
        TreeFile file = getItem(position);
        ((ImageView) row.findViewById(R.id.row_file_ImageView)).setImageResource(file.isFolder() ? R.drawable.icn_folder : R.drawable.icn_file);
        ((TextView) row.findViewById(R.id.row_file_title_TextView)).setText(file.getTitle());
        TextView subtitle = (TextView) row.findViewById(R.id.row_file_subtitle_TextView);
        subtitle.setText(file.getSubtitle());
        // An empty subtitle uses GONE rather than INVISIBLE, so the row takes no room for it.
        // getSubtitle must not return null, because isEmpty is called on it directly.
        subtitle.setVisibility(file.getSubtitle().isEmpty() ? View.GONE : View.VISIBLE);
        return row;
    }
}
