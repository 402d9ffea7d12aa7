/*
 * RecyclerView holder whose item view is a FrameLayout; it keeps the given MediaGridAdapter in a
 * final field.
 */
package elnetia.grid;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class SectionViewHolder extends RecyclerView.ViewHolder {
    public final MediaGridAdapter adapter;

    public SectionViewHolder(MediaGridAdapter media_grid_adapter, FrameLayout frameLayout) {
        super(frameLayout);
        this.adapter = media_grid_adapter;
    }

}
