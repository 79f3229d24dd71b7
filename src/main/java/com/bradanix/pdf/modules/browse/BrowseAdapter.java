/*
 * Binds a list of files to rows that show an icon chosen from the file name and the name itself,
 * with a share button only on archives. Each row's click is forwarded to the listener with the
 * row's position. The listener uses that position to index into its own reference to the list.
 */
package com.bradanix.pdf.modules.browse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.bradanix.pdf.R;
import com.bradanix.pdf.common.typeface.TextRegular;

import java.io.File;
import java.util.List;

import app.util.PdfUtils;

/**
 * Description: 文件列表Adapter
 */
public class BrowseAdapter extends RecyclerView.Adapter<BrowseAdapter.BrowseHolder> {
    public final Context context;
    /**
     * Kept as given, not copied; positions passed to the listener refer to this list.
     */
    public final List<File> files;
    public final OnItemClickListener itemClickListener;

    public BrowseAdapter(Context context, List<File> files, OnItemClickListener itemClickListener) {
        this.context = context;
        this.files = files;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull BrowseAdapter.BrowseHolder holder, int position) {
        File file = files.get(position);
        // The order of checks decides the icon. Only images load their own content as a thumbnail,
        // and only archives show the share button. A recycled row drops its pending thumbnail load.
        Picasso.get().cancelRequest(holder.icon);
        // Reset on every bind, since a recycled row may still show the button from an archive.
        holder.shareButton.setVisibility(View.GONE);
        if (file.getName().endsWith(".pdf")) {
            holder.icon.setImageResource(R.mipmap.icon_files_pdf);
        } else if (PdfUtils.isWordFile(file.getName())) {
            holder.icon.setImageResource(R.mipmap.icon_files_word);
        } else if (PdfUtils.isImageFile(file.getName())) {
            Picasso.get().load(file).into(holder.icon);
        } else if (PdfUtils.isArchiveFile(file.getName())) {
            holder.shareButton.setVisibility(View.VISIBLE);
            Picasso.get().load(R.mipmap.icon_files_zip).into(holder.icon);
        } else {
            Picasso.get().load(R.mipmap.icon_files_unknown).into(holder.icon);
        }
        holder.name.setText(file.getName());
        // The position is captured at bind time, so it stays correct only while the list is not
        // changed without rebinding; a null listener makes clicks do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        });
    }

    @NonNull
    @Override
    public BrowseAdapter.BrowseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_browse, parent, false);
        return new BrowseHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of failing.
        return files == null ? 0 : files.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Looks up the three views once per inflated row, so binding does not search the layout again.
     */
    public static class BrowseHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextRegular name;
        public ImageView shareButton;

        public BrowseHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_file_icon);
            name = itemView.findViewById(R.id.tv_file_name);
            shareButton = itemView.findViewById(R.id.iv_share);
        }
    }
}
