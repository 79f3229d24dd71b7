/*
 * Offers nine conversion tools as cards. A tap opens ImportFileActivity to pick input, or opens
 * LoginActivity when the user is logged out or is a visitor. Every listener uses the same login
 * gate and differs only in the title, the convertMode number and the multi-select flag it passes
 * to startImport. The fragment keeps no state of its own.
 */
package com.bradanix.pdf.modules.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.bradanix.pdf.PDFFormat;
import com.bradanix.pdf.R;
import com.bradanix.pdf.common.base.BaseFragment;
import com.bradanix.pdf.modules.imported.ImportFileActivity;
import com.bradanix.pdf.modules.login.LoginActivity;

public class ConverterFragment extends BaseFragment {
    /**
     * Merge is the only tool that passes true for isMultiSelectMode; every other listener passes
     * false.
     */
    public final View.OnClickListener mergeListener = v -> {
        //PDF合并
        if (PDFFormat.getLoginUser().isLoggedIn() && !PDFFormat.getLoginUser().isVisitor) {
            // startImport is reached only for a logged-in non-visitor. The else branch sends
            // everyone else to log in, and nothing here repeats the tap afterwards, so the card
            // must be tapped again.
            startImport(getString(R.string.tv_merge), 0, true);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Split, compress, PDF to JPG and PDF to Word all pass convertMode 0. Only JPG, Word, Excel
     * and PPT to PDF pass other values: 2, 4, 1 and 3.
     */
    public final View.OnClickListener splitListener = v -> {
        //PDF拆分
        if (PDFFormat.getLoginUser().isLoggedIn() && !PDFFormat.getLoginUser().isVisitor) {
            startImport(getString(R.string.tv_split), 0, false);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
        }
    };

    public final View.OnClickListener compressListener = v -> {
        //PDF压缩
        if (PDFFormat.getLoginUser().isLoggedIn() && !PDFFormat.getLoginUser().isVisitor) {
            startImport(getString(R.string.tv_compress), 0, false);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
        }
    };

    public final View.OnClickListener pdfToJpgListener = v -> {
        //PDF转JPG
        if (PDFFormat.getLoginUser().isLoggedIn() && !PDFFormat.getLoginUser().isVisitor) {
            startImport(getString(R.string.tv_pdf_jpg), 0, false);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
        }
    };

    public final View.OnClickListener jpgToPdfListener = v -> {
        //JPG转PDF
        if (PDFFormat.getLoginUser().isLoggedIn() && !PDFFormat.getLoginUser().isVisitor) {
            startImport(getString(R.string.tv_jpg_pdf), 2, false);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
        }
    };

    public final View.OnClickListener pdfToWordListener = v -> {
        //PDF转Word
        if (PDFFormat.getLoginUser().isLoggedIn() && !PDFFormat.getLoginUser().isVisitor) {
            startImport(getString(R.string.tv_pdf_word), 0, false);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
        }
    };

    public final View.OnClickListener wordToPdfListener = v -> {
        //Word转PDF
        if (PDFFormat.getLoginUser().isLoggedIn() && !PDFFormat.getLoginUser().isVisitor) {
            startImport(getString(R.string.tv_word_pdf), 4, false);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
        }
    };

    public final View.OnClickListener excelToPdfListener = v -> {
        //Excel转PDF
        if (PDFFormat.getLoginUser().isLoggedIn() && !PDFFormat.getLoginUser().isVisitor) {
            startImport(getString(R.string.tv_excel_pdf), 1, false);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
        }
    };

    public final View.OnClickListener pptToPdfListener = v -> {
        //PPT转PDF
        if (PDFFormat.getLoginUser().isLoggedIn() && !PDFFormat.getLoginUser().isVisitor) {
            startImport(getString(R.string.tv_ppt_pdf), 3, false);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
        }
    };

    @Override
    public void initView() {
        // Each card id must exist in fragment_converter. Otherwise findViewById returns null and
        // the chained setOnClickListener throws a NullPointerException.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_converter, contentLayout, true);

        //PDF合并
        view.findViewById(R.id.card_merge).setOnClickListener(mergeListener);

        //PDF拆分
        view.findViewById(R.id.card_split).setOnClickListener(splitListener);

        //PDF压缩
        view.findViewById(R.id.card_compress).setOnClickListener(compressListener);

        //PDF转JPG
        view.findViewById(R.id.card_pdf_jpg).setOnClickListener(pdfToJpgListener);

        //JPG转PDF
        view.findViewById(R.id.card_jpg_pdf).setOnClickListener(jpgToPdfListener);

        //PDF转Word
        view.findViewById(R.id.card_pdf_word).setOnClickListener(pdfToWordListener);
        //Word转PDF
        view.findViewById(R.id.card_word_pdf).setOnClickListener(wordToPdfListener);

        //Excel转PDF
        view.findViewById(R.id.card_excel_pdf).setOnClickListener(excelToPdfListener);

        //PPT转PDF
        view.findViewById(R.id.card_ppt_pdf).setOnClickListener(pptToPdfListener);
    }

    /**
     * Nothing is loaded because the tool list is fixed in the layout.
     */
    @Override
    public void loadData() {

    }

    /**
     * Packs the three choices into the extras titleName, convertMode and isMultiSelectMode, which
     * ImportFileActivity reads under these keys. For example, the Word to PDF card sends its title
     * string, 4 and false. The activity starts from the host context, not from the fragment.
     */
    public final void startImport(String titleName, int convertMode, boolean isMultiSelectMode) {
        Intent intent = new Intent(context, ImportFileActivity.class);
        intent.putExtra("titleName", titleName);
        intent.putExtra("convertMode", convertMode);
        intent.putExtra("isMultiSelectMode", isMultiSelectMode);
        context.startActivity(intent);
    }

    /**
     * These lifecycle overrides only defer to BaseFragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
