/*
 * Binds a list of AlbumFile entries into a RecyclerView grid. The caller replaces the whole list
 * through notifyDataSetChanged(List), and each row shows the file's image, with its delete icon
 * visible only for checked entries. The image and the delete icon share one click handler, which
 * reads the holder's current adapter position at tap time.
 */
package com.yanzhenjie.album.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnelia.gmm.R;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.impl.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo grid of the deposit screen (own code, in the package its caller names): one image per
 * picked file with a delete button; a tap on either reports the view and position to the listener.
 */
public class Adapter extends RecyclerView.Adapter<Adapter.ImageHolder> {

    private final LayoutInflater inflater;
    private final OnItemClickListener listener;
    private List<AlbumFile> files = new ArrayList<AlbumFile>();

    public Adapter(Context context, OnItemClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show on the next
     * bind; null is accepted and counts as an empty grid in getItemCount.
     */
    public void notifyDataSetChanged(List<AlbumFile> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(inflater.inflate(R.layout.gmm_photo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        AlbumFile file = files.get(position);
        String path = file.getPath();
        // A path containing a scheme separator is parsed as a URI; anything else is wrapped as a
        // file, and a null path becomes the file named "null" through String.valueOf.
        holder.image.setImageURI(path != null && path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(String.valueOf(path))));
        // only picked photos can be deleted; the trailing "add" placeholder cannot
        holder.delete.setVisibility(file.isChecked() ? View.VISIBLE : View.GONE);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens rather than captured at bind, so it
                // stays right after items move; it can be RecyclerView.NO_POSITION while a layout
                // change is pending.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        };
        holder.image.setOnClickListener(click);
        holder.delete.setOnClickListener(click);
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView delete;

        ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_album_content_image);
            delete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }
}
