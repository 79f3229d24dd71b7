/*
 * Lists the chosen file paths for a tool, one row per path, showing a type icon or decoded image,
 * the name, the size and, for PDFs, a page count. The files list is shared with
 * ImportedFileActivity. Drags and swipes in ItemTouchHelperCallback change the list in place and
 * then hand it back through setFilePaths, while setFiles swaps in a new list and rebinds every
 * row. A row whose file is over the default size limit shows a lock layer; a tap on that layer
 * goes to the item click listener. previewRotation turns image previews only for the JPG-to-PDF
 * tool.
 */
package com.bradanix.pdf.modules.imported;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.util.PdfUtils;
import app.util.SystemUtils;

import com.bradanix.pdf.R;
import com.bradanix.pdf.common.base.BaseApplication;
import com.bradanix.pdf.common.typeface.TextRegular;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class ImportedFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating rows, loading strings, formatting sizes and inflating the swipe
     * background.
     */
    public final Context context;
    /**
     * Receives the list after every drag step and every swipe.
     */
    public final ImportedFileActivity activity;
    /**
     * Compared with the localized JPG-to-PDF title to decide whether image previews are rotated.
     */
    public final String title;
    /**
     * Held by reference as passed in; onMove and onSwiped change this same list.
     */
    public List<String> files;
    /**
     * Passed to PdfUtils.rotateBitmap for image rows, but only when the title is the JPG-to-PDF
     * tool. It stays 0 until setPreviewRotation is called.
     */
    public float previewRotation = 0;
    /**
     * May be null; the lock-layer click checks it before calling.
     */
    public final OnItemClickListener itemClickListener;

    public ImportedFileAdapter(Context context, List<String> files, ImportedFileActivity activity,
                               String title, OnItemClickListener itemClickListener) {
        this.context = context;
        this.files = files;
        this.activity = activity;
        this.title = title;
        this.itemClickListener = itemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setFiles(List<String> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refresh() {
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setPreviewRotation(float previewRotation){
        this.previewRotation = previewRotation;
        notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImportedHolder importedHolder = (ImportedHolder) holder;
        // The drag handle shows only with two or more rows, matching the swipe rule in
        // ItemTouchHelperCallback.
        if (files.size() > 1){
            importedHolder.sortingIcon.setVisibility(View.VISIBLE);
        } else {
            importedHolder.sortingIcon.setVisibility(View.GONE);
        }
        File file = new File(files.get(position));
        // A name ending in ".pdf", in any case, matches first.
        if (file.getName().toLowerCase().endsWith(".pdf")) {
            importedHolder.thumbnail.setImageResource(R.mipmap.icon_files_pdf);
        } else if (PdfUtils.isPptFile(file.getName())) {
            importedHolder.thumbnail.setImageResource(R.mipmap.icon_files_ppt);
        } else if (PdfUtils.isExcelFile(file.getName())) {
            importedHolder.thumbnail.setImageResource(R.mipmap.icon_files_excel);
        } else if (PdfUtils.isWordFile(file.getName())) {
            importedHolder.thumbnail.setImageResource(R.mipmap.icon_files_word);
        } else if (PdfUtils.isImageFile(file.getName())) {
            // BitmapFactory.decodeFile returns null for a file it cannot decode, and the row then
            // shows no image.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (title.equals(context.getString(R.string.tv_jpg_pdf))) {
                Bitmap newBitmap = PdfUtils.rotateBitmap(bitmap, previewRotation);
                importedHolder.thumbnail.setImageBitmap(newBitmap);
            } else {
                importedHolder.thumbnail.setImageBitmap(bitmap);
            }
        } else {
            // Files of any other type are still decoded as images.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            importedHolder.thumbnail.setImageBitmap(bitmap);
        }
        importedHolder.nameText.setText(file.getName());
        // The lock layer shows only when SystemUtils.isAllowed(3) is false and the file is
        // strictly larger than the default limit, so a file exactly at the limit stays unlocked.
        if (!SystemUtils.isAllowed(3) && file.length() > PdfUtils.getDefaultSizeLimit()) {
            importedHolder.lockLayout.setVisibility(View.VISIBLE);
        } else {
            importedHolder.lockLayout.setVisibility(View.GONE);
        }
        if (!file.getName().toLowerCase().endsWith(".pdf")) {
            importedHolder.sizeText.setText(Formatter.formatFileSize(context, file.length()));
        } else {
            // The PDF text is joined as formatted size, the tv_line string, the page count from
            // PdfUtils, then the tv_page string.
            importedHolder.sizeText.setText(Formatter.formatFileSize(context, file.length())
                    + context.getString(R.string.tv_line) + PdfUtils.getPageCount(file.getPath()) + context.getString(R.string.tv_page));
        }
        // The click reports the position this row had when it was bound.
        importedHolder.lockLayout.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_imported_file, parent, false);
        return new ImportedHolder(view);
    }

    public static class ImportedHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextRegular nameText;
        public TextRegular sizeText;
        public ImageView sortingIcon;
        public RelativeLayout lockLayout;

        public ImportedHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.image_pdf);
            nameText = itemView.findViewById(R.id.tv_file_name);
            sizeText = itemView.findViewById(R.id.tv_file_size);
            sortingIcon = itemView.findViewById(R.id.image_sorting);
            lockLayout = itemView.findViewById(R.id.layout_lock);
        }
    }

    /**
     * Inflated on the first left swipe in onChildDraw and reused for all later swipes; it is
     * hidden again whenever a draw happens outside a swipe.
     */
    public CardView swipeBackground;

    public static class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

        public final ImportedFileAdapter adapter;

        public ItemTouchHelperCallback(ImportedFileAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            // Swiping is allowed only with two or more rows, so the list never becomes empty by
            // swiping.
            return adapter.getItemCount() > 1;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Up and down moves are for dragging; START is the only swipe direction.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START);
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull final RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // The default offset of the row is drawn first, and the background and label are
            // painted over the strip the row has uncovered.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                View itemView = viewHolder.itemView;
                if (dX < 0) { // 当向左侧滑动时
                    // 绘制背景
                    if (adapter.swipeBackground == null) {
                        adapter.swipeBackground = (CardView) View.inflate(adapter.context, R.layout.item_cardview, null);
                    }
                    CardView swipeBackground = adapter.swipeBackground;
                    // Example: a row with its right edge at 1080 and dX of -300 gets a
                    // 300-pixel-wide background from 780 to 1080, at the row's own height.
                    int itemHeight = itemView.getHeight();
                    int dx = (int) dX;
                    int itemWidth = Math.abs(dx);
                    //设置最新的宽高
                    swipeBackground.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
                    //最新的宽高 放置的显示位置
                    swipeBackground.layout(itemView.getRight() + dx, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                    // Save and restore keep the translation from shifting the label drawn next.
                    int saveCount = c.save();
                    c.translate(swipeBackground.getLeft(), swipeBackground.getTop());
                    swipeBackground.draw(c);
                    c.restoreToCount(saveCount);

                    // 绘制"删除"文字
                    Paint textPaint = new Paint();
                    textPaint.setColor(Color.WHITE);
                    textPaint.setTextSize(58f);
                    textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    textPaint.setAntiAlias(true);
                    String deleteText = BaseApplication.getInstance().getString(R.string.tv_remove);
                    // The label is centred in the uncovered strip; with the numbers above, textX
                    // is 1080 - 150 = 930. textY puts the baseline half the text size below the
                    // row's middle, raised by 16 pixels.
                    float textX = itemView.getRight() + dX / 2f;
                    float textY = itemView.getTop() + itemHeight / 2f + textPaint.getTextSize() / 2f - 16f;
                    c.drawText(deleteText, textX, textY, textPaint);
                }
            } else {
                if (adapter.swipeBackground != null) {
                    adapter.swipeBackground.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Positions are read at the moment of the move. Each call swaps the two entries,
            // pushes the list to the activity, then animates the move.
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            Collections.swap(adapter.files, fromPosition, toPosition);
            adapter.activity.setFilePaths(adapter.files);
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // The path is removed in place and its removal animated; only then is the shorter list
            // passed to the activity.
            int position = viewHolder.getAdapterPosition();
            adapter.files.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.activity.setFilePaths(adapter.files);
        }
    }
}
