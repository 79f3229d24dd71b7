/*
 * Shows a list of image files in a swipeable ViewPager2 inside a dialog, with the current file's
 * name above it and buttons to close or share. The constructor stores the start position in both
 * position and currentIndex. onCreate sizes the window, opens the pager at that page and keeps
 * currentIndex and the name label in step as pages change. The share listener then reads
 * currentIndex to pick which file to send.
 */
package com.bradanix.pdf.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.FileProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.util.WindowUtils;
import com.bradanix.pdf.R;
import com.bradanix.pdf.common.base.BaseApplication;
import com.bradanix.pdf.common.typeface.TextRegular;

import java.io.File;
import java.util.List;

public class ImageBrowseDialog extends Dialog {

    /**
     * The start page. It must be a valid index into files, since onCreate reads
     * files.get(position) directly.
     */
    public final int position;
    public Context context;
    public List<File> files;
    /**
     * Index used by share: the start position, then the page onPageSelected reports.
     */
    public int currentIndex;

    public ImageBrowseDialog(Context context, int position, List<File> files) {
        super(context, R.style.Catalog_Dialog);
        this.context = context;
        this.position = position;
        this.currentIndex = position;
        this.files = files;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog_browse_image);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            Resources resources = BaseApplication.getInstance().getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            if (lp != null) {
                // Sizes come from the display metrics. For example, a 1080x1920 screen gives a
                // height of 1920/1.8 = 1066 and a width of 1080*0.88 = 950 after int truncation.
                // setDialogWindowSize is applied after this.
                lp.height = (int) (dm.heightPixels / 1.8);
                lp.width = (int) (dm.widthPixels * 0.88);
            }
            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        WindowUtils.setDialogWindowSize(
                this, context, 0.88f, 0.5f, 0.8f);
        findViewById(R.id.image_close).setOnClickListener(closeListener);
        findViewById(R.id.image_share).setOnClickListener(shareListener);
        TextRegular fileName = findViewById(R.id.tv_file_name);
        ViewPager2 viewPager2 = findViewById(R.id.view_pager);
        viewPager2.setAdapter(new BrowseImageAdapter(context, files));
        // Passing false jumps straight to the start page, with no scroll animation.
        viewPager2.setCurrentItem(position, false);
        fileName.setText(files.get(position).getName());
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentIndex = position;
                File file = files.get(position);
                fileName.setText(file.getName());
            }
        });
    }

    public final View.OnClickListener closeListener = view -> this.dismiss();

    public final View.OnClickListener shareListener = view -> {
        File file = files.get(currentIndex);
        // The authority is the package name plus .fileprovider, which must match a FileProvider
        // declared for this app.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName()
                + ".fileprovider", file);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Grants the receiving app read access to the content URI; without it the receiver
            // could not open the image.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.tv_share)));
        }
    };
}
