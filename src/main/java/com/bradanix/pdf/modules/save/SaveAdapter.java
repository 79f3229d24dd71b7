/*
 * Lists the saved result files with a type icon, a name and a human-readable size, reading each
 * row from the ConvertBean.FileData list it was given.
 */
package com.bradanix.pdf.modules.save;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bradanix.pdf.R;
import com.bradanix.pdf.common.bean.ConvertBean;
import com.bradanix.pdf.common.typeface.TextRegular;

import java.util.List;

import app.util.PdfUtils;

/**
 * Description: 保存结果列表Adapter
 */
public class SaveAdapter extends RecyclerView.Adapter<SaveAdapter.SaveHolder> {
    public final Context context;
    /**
     * Held as given; rows follow its order and size.
     */
    public final List<ConvertBean.FileData> files;

    public SaveAdapter(Context context, List<ConvertBean.FileData> files) {
        this.context = context;
        this.files = files;
    }

    /**
     * Binding sets every view each time, so a recycled row never keeps the previous file's icon or
     * text.
     */
    @Override
    public void onBindViewHolder(@NonNull SaveHolder holder, int position) {
        ConvertBean.FileData file = files.get(position);
        // The checks run in order and the first match sets the icon. ".pdf" is matched
        // case-sensitively here, so "A.PDF" falls through to the PdfUtils checks and may end as
        // unknown.
        if (file.FileName.endsWith(".pdf")) {
            holder.icon.setImageResource(R.mipmap.icon_files_pdf);
        } else if (PdfUtils.isWordFile(file.FileName)) {
            holder.icon.setImageResource(R.mipmap.icon_files_word);
        } else if (PdfUtils.isImageFile(file.FileName)) {
            holder.icon.setImageResource(R.mipmap.icon_files_image);
        } else {
            holder.icon.setImageResource(R.mipmap.icon_files_unknown);
        }
        holder.name.setText(file.FileName);
        // formatFileSize renders bytes in the device locale; for example, 1536 shows as about 1.5
        // kB.
        holder.size.setText(Formatter.formatFileSize(context, file.FileSize));
    }

    @NonNull
    @Override
    public SaveHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_save, parent, false);
        return new SaveHolder(view);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public static class SaveHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextRegular name;
        public TextRegular size;

        public SaveHolder(@NonNull View itemView) {
            super(itemView);
            // item_save must contain these three ids.
            icon = itemView.findViewById(R.id.iv_file_icon);
            name = itemView.findViewById(R.id.tv_file_name);
            size = itemView.findViewById(R.id.tv_file_size);
        }
    }
}
