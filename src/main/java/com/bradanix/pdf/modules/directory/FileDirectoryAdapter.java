/*
 * Shows one folder's entries as rows and tracks which files are selected. The entry lists belong
 * to the caller and may hold more items than are shown. In modes 0 to 4, only folders, the Root
 * and Parent entries and files of one type count as rows, and each row position is translated to
 * its index in the full lists by a linear scan. Selection, highlighting and the click callback all
 * use these full-list indices. Icons come from the file extension: image previews load through
 * Glide, and MP4 first frames are extracted on a four-thread pool and posted back to the main
 * thread.
 */
package com.bradanix.pdf.modules.directory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bradanix.pdf.R;
import com.bradanix.pdf.common.base.BaseApplication;
import com.bradanix.pdf.common.typeface.TextRegular;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.LogUtils;
import app.util.PdfUtils;

public class FileDirectoryAdapter extends RecyclerView.Adapter<FileDirectoryAdapter.FileHolder> {

    public final LayoutInflater inflater;
    /**
     * Chooses the row filter: 0 is PDF, 1 Excel, 2 image, 3 PPT and 4 Word. Any other value shows
     * every entry unfiltered.
     */
    public int mode; // 0: 仅显示文件夹与 .pdf 文件
    /**
     * When false, a file click replaces the selection instead of toggling it.
     */
    public final boolean multiSelectMode;
    public List<String> fileNames;
    public List<String> filePaths;
    public final OnItemClickListener onItemClickListener;
    /**
     * Holds indices into filePaths, not row positions, so they survive filtering. They must be
     * cleared whenever the lists are refilled.
     */
    public final Set<Integer> selectedPositions = new HashSet<>();
    /**
     * Runs up to four video frame extractions at a time. The owning activity shuts it down when it
     * is destroyed.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * Thumbnail results are posted through this handler because views may only be changed on the
     * main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileDirectoryAdapter(Context context, int mode, List<String> fileNames, List<String> filePaths, boolean multiSelectMode, OnItemClickListener onItemClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.mode = mode;
        this.multiSelectMode = multiSelectMode;
        this.fileNames = fileNames;
        this.filePaths = filePaths;
        this.onItemClickListener = onItemClickListener;
    }

    // Map proxy position in mode 0 to full adapter position
    private int mapPdfPosition(int position) {
        // Walks the full list, counting only entries that pass the mode 0 filter, and returns the
        // full index of the entry whose count equals position. Example: with Root, Parent,
        // notes.txt, docs (a folder) and a.pdf, row 2 maps to index 3 and row 3 to index 4. It
        // returns -1 when nothing matches, including for NO_POSITION (-1), since the count starts
        // at 0.
        int visible = 0;
        for (int i = 0; i < filePaths.size(); i++) {
            File file = new File(filePaths.get(i));
            String name = fileNames.get(i);
            // Root and Parent are recognised by label, so any entry with those exact names is
            // kept. The ".pdf" test here is case-sensitive.
            boolean show = file.isDirectory() || name.equals("Root") || name.equals("Parent") || file.getName().endsWith(".pdf");
            if (!show) continue;
            if (visible == position) return i;
            visible++;
        }
        return -1;
    }

    // Map proxy position in mode 1 to full adapter position
    public final int mapExcelPosition(int position) {
        // Same scan as mapPdfPosition, using the PdfUtils Excel test. Each call costs one pass
        // with a directory check per entry, so binding every row grows quadratically with folder
        // size.
        int visible = 0;
        for (int i = 0; i < filePaths.size(); i++) {
            File file = new File(filePaths.get(i));
            String name = fileNames.get(i);
            boolean show = file.isDirectory() || name.equals("Root") || name.equals("Parent") || PdfUtils.isExcelFile(file.getName());
            if (!show) continue;
            if (visible == position) return i;
            visible++;
        }
        return -1;
    }

    // Map proxy position in mode 2 to full adapter position
    public final int mapImagePosition(int position) {
        // Same scan for mode 2, using the PdfUtils image test.
        int visible = 0;
        for (int i = 0; i < filePaths.size(); i++) {
            File file = new File(filePaths.get(i));
            String name = fileNames.get(i);
            boolean show = file.isDirectory() || name.equals("Root") || name.equals("Parent") || PdfUtils.isImageFile(file.getName());
            if (!show) continue;
            if (visible == position) return i;
            visible++;
        }
        return -1;
    }

    // Map proxy position in mode 3 to full adapter position
    public final int mapPptPosition(int position) {
        // Same scan for mode 3, using the PdfUtils PPT test.
        int visible = 0;
        for (int i = 0; i < filePaths.size(); i++) {
            File file = new File(filePaths.get(i));
            String name = fileNames.get(i);
            boolean show = file.isDirectory() || name.equals("Root") || name.equals("Parent") || PdfUtils.isPptFile(file.getName());
            if (!show) continue;
            if (visible == position) return i;
            visible++;
        }
        return -1;
    }

    // Map proxy position in mode 4 to full adapter position
    public final int mapWordPosition(int position) {
        // Same scan for mode 4, using the PdfUtils Word test.
        int visible = 0;
        for (int i = 0; i < filePaths.size(); i++) {
            File file = new File(filePaths.get(i));
            String name = fileNames.get(i);
            boolean show = file.isDirectory() || name.equals("Root") || name.equals("Parent") || PdfUtils.isWordFile(file.getName());
            if (!show) continue;
            if (visible == position) return i;
            visible++;
        }
        return -1;
    }

    /**
     * Returns the live set, so callers that clear or read it act on the adapter's own state.
     */
    public Set<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    @Override
    public void onBindViewHolder(@NonNull FileHolder holder, int position) {
        // Modes outside 0 to 4 use the row position directly as the full-list index.
        int actualPosition = position;
        if (mode == 0) actualPosition = mapPdfPosition(position);
        else if (mode == 1) actualPosition = mapExcelPosition(position);
        else if (mode == 2) actualPosition = mapImagePosition(position);
        else if (mode == 3) actualPosition = mapPptPosition(position);
        else if (mode == 4) actualPosition = mapWordPosition(position);

        if (actualPosition == -1) {
            // can't map; hide view
            holder.itemView.setVisibility(View.GONE);
            return;
        }

        File file = new File(filePaths.get(actualPosition));
        String fileName = fileNames.get(actualPosition);
        // Visibility is reset because a recycled holder may have been hidden by an earlier bind.
        holder.itemView.setVisibility(View.VISIBLE);
        bindFileItem(holder, file, fileName);
        // highlight selected positions (selection stored as actual positions)
        if (selectedPositions.contains(actualPosition) && !file.isDirectory()) {
            // Both branches set a color because recycled holders would otherwise keep a previous
            // row's highlight. Folders never show as selected.
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_BFBFBF));
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_FFFFFF));
        }
    }

    @NonNull
    @Override
    public FileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_file_directory, parent, false);
        return new FileHolder(itemView);
    }

    public class FileHolder extends RecyclerView.ViewHolder {

        public TextRegular nameText;
        public ImageView previewImage;

        @SuppressLint("NotifyDataSetChanged")
        public FileHolder(View rootView) {
            super(rootView);
            nameText = rootView.findViewById(R.id.tv_file_name);
            previewImage = rootView.findViewById(R.id.iv_file_preview);
            // The listener is set once per holder, so it reads the current adapter position at
            // click time rather than capturing one.
            rootView.setOnClickListener(v -> {
                // map the clicked proxy position to the actual full position
                int position = getAdapterPosition();
                if (mode == 0) position = mapPdfPosition(position);
                else if (mode == 1) position = mapExcelPosition(position);
                else if (mode == 2) position = mapImagePosition(position);
                else if (mode == 3) position = mapPptPosition(position);
                else if (mode == 4) position = mapWordPosition(position);
                // In modes 0 to 4, this drops clicks on a row with no mapped entry, such as one
                // whose adapter position is NO_POSITION during a layout change.
                if (position == -1) return;
                File file = new File(filePaths.get(position));
                // toggle selection for non-directory items
                if (!file.isDirectory()) {
                    if (multiSelectMode) {
                        // Set.remove takes an Object, so the int is boxed and removed by value,
                        // not used as an index.
                        if (selectedPositions.contains(position)) selectedPositions.remove(position);
                        else selectedPositions.add(position);
                    } else {
                        selectedPositions.clear();
                        selectedPositions.add(position);
                    }
                    // Every row is rebound so the old highlight clears and the new one appears.
                    notifyDataSetChanged();
                }
                if (onItemClickListener != null) {
                    // Called for folders and files alike, with the mapped full-list index, so the
                    // activity can look the entry up in its own lists.
                    onItemClickListener.onItemClick(v, position);
                }
            });
        }
    }

    public final void bindFileItem(FileHolder holder, File file, String fileName) {
        // The file's own name is the default. Root and Parent entries override it with localized
        // labels. The tag names the row's file for a late video thumbnail.
        holder.previewImage.setTag(file);
        holder.nameText.setText(file.getName());
        if (fileName.equals("Root")) {
            holder.nameText.setText(BaseApplication.getInstance().getString(R.string.tv_return_root));
            holder.previewImage.setImageResource(R.mipmap.icon_catalog_root);
        } else if (fileName.equals("Parent")) {
            holder.nameText.setText(BaseApplication.getInstance().getString(R.string.tv_return_level));
            holder.previewImage.setImageResource(R.mipmap.icon_catalog_back);
        }
        else if (!file.isDirectory()) {
            setFileIcon(file, holder.previewImage);
        } else {
            holder.previewImage.setImageResource(R.mipmap.icon_catalog_folder);
        }
    }

    /**
     * 根据文件类型设置文件图标
     *
     * @param file 文件对象
     * @param ivIcon 文件图标控件
     */
    private void setFileIcon(File file, ImageView ivIcon) {
        // Lower-casing makes these extension checks case-insensitive, so photo.JPG still gets a
        // preview.
        String name = file.getName().toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg")) { // 图片格式
            // Glide shows the image icon until the file itself is decoded into the view.
            Glide.with(ivIcon.getContext())
                .load(file)
                .placeholder(R.mipmap.icon_file_image)
                .into(ivIcon);
        } else if (name.endsWith(".mp4")) { // 视频格式
            // load thumbnail asynchronously
            loadVideoThumbnail(file, ivIcon);
        } else if (name.endsWith(".pdf")) { // PDF 格式
            ivIcon.setImageResource(R.mipmap.icon_file_pdf);
        } else if (name.endsWith(".docx") || name.endsWith(".doc")) { // Word 格式
            ivIcon.setImageResource(R.mipmap.icon_file_word);
        }  else if (name.endsWith(".ppt") || name.endsWith(".pptx")) { // PPT 格式
            ivIcon.setImageResource(R.mipmap.icon_file_ppt);
        } else if (name.endsWith(".xls") || name.endsWith(".xlsx")) { // Excel 格式
            ivIcon.setImageResource(R.mipmap.icon_file_excel);
        } else if (name.endsWith(".csv")) { // CSV 格式
            ivIcon.setImageResource(R.mipmap.icon_file_csv);
        } else if (name.endsWith(".txt")) { // TXT 格式
            ivIcon.setImageResource(R.mipmap.icon_file_txt);
        } else if (name.endsWith(".apk")) { // APK 格式
            ivIcon.setImageResource(R.mipmap.icon_file_apk);
        } else if (name.endsWith(".zip") || name.endsWith(".rar") || name.endsWith(".arj")) { // 压缩格式
            ivIcon.setImageResource(R.mipmap.icon_file_zip);
        } else { // 其他格式
            ivIcon.setImageResource(R.mipmap.icon_file_unknown);
        }
    }

    /**
     * 异步提取 MP4 第一帧作为预览图
     */
    private void loadVideoThumbnail(File videoFile, ImageView imageView) {
        // Runs off the main thread because opening the file and decoding a frame can take long
        // enough to stall scrolling.
        executor.execute(() -> {
            Bitmap bmp = null;
            // try-with-resources releases the retriever after each extraction, even when
            // setDataSource throws.
            try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
                retriever.setDataSource(videoFile.getAbsolutePath());
                // Asks for the sync frame closest to time 0, which is the first keyframe.
                bmp = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (Exception e) {
                // the fallback icon is set on the main thread below
                LogUtils.debug("loadMp4ThumbnailAsync-->" + e);
            }
            // Copied to an effectively final local so the posted lambda can read it.
            final Bitmap finalBitmap = bmp;
            mainHandler.post(() -> {
                // When extraction fails or yields no frame, the generic video icon is shown. A row
                // rebound to another file meanwhile keeps its own icon.
                if (!videoFile.equals(imageView.getTag())) return;
                if (finalBitmap != null) imageView.setImageBitmap(finalBitmap);
                else imageView.setImageResource(R.mipmap.icon_file_mv);
            });
        });
    }

    @Override
    public int getItemCount() {
        // In modes 0-4 only count folders, the 'Root' and 'Parent' entries and files matching the mode
        if (mode == 0 || mode == 1 || mode == 2 || mode == 3 || mode == 4) {
            int count = 0;
            for (int i = 0; i < filePaths.size(); i++) {
                File file = new File(filePaths.get(i));
                String name = fileNames.get(i);
                // This test must match the map functions case by case, because the count sets the
                // row positions they are asked to translate. For the example under mapPdfPosition,
                // mode 0 counts 4 of the 5 entries.
                if (file.isDirectory() || name.equals("Root") || name.equals("Parent")
                        || (mode == 0 && file.getName().endsWith(".pdf"))
                        || (mode == 1 && PdfUtils.isExcelFile(file.getName()))
                        || (mode == 2 && PdfUtils.isImageFile(file.getName()))
                        || (mode == 3 && PdfUtils.isPptFile(file.getName()))
                        || (mode == 4 && PdfUtils.isWordFile(file.getName()))) {
                    count++;
                }
            }
            return count;
        }
        // Any other mode shows every entry as its own row.
        return fileNames.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateData(int newMode, List<String> newFileNames, List<String> newFilePaths) {
        // The activity passes the same list objects it already shares, so this mainly records the
        // mode and triggers a full rebind. The selection is left untouched here.
        this.mode = newMode;
        this.fileNames = newFileNames;
        this.filePaths = newFilePaths;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        /**
         * position is the full-list index after mode mapping, not the row position.
         */
        void onItemClick(View view, int position);
    }
}
