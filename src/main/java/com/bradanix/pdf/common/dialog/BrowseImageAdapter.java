/*
 * Feeds a list of image files to a ViewPager2, one page per file, and loads each through Picasso
 * when its page is bound.
 */
package com.bradanix.pdf.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.bradanix.pdf.R;

import java.io.File;
import java.util.List;

/**
 * Description: 图片浏览Adapter（ViewPager2），每页一张图片
 */
public class BrowseImageAdapter extends RecyclerView.Adapter<BrowseImageAdapter.ImageHolder> {
    public final Context context;
    /**
     * Held as given, not copied; the page count follows its size, so callers that change it must
     * notify the adapter.
     */
    public final List<File> files;

    public BrowseImageAdapter(Context context, List<File> files) {
        this.context = context;
        this.files = files;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        // Picasso loads and decodes the file off the main thread and sets it into this holder's
        // view, replacing any earlier request for that view.
        Picasso.get().load(files.get(position)).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            // item_image must contain image_view; ReadPDFActivity inflates the same layout.
            image = itemView.findViewById(R.id.image_view);
        }
    }
}
