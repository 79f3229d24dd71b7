/*
 * Shows a short toast whose view is inflated from view_base_toast, with the message put in
 * tv_base_message; Toast's own text is not set, so the message can only be read back from that
 * view.
 */
package toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bradanix.pdf.R;

public class ToastUtil {

    /**
     * A short toast with the app's own look (view_base_toast).
     */
    public static void show(Context context, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_base_toast, null);
        TextView textView = view.findViewById(R.id.tv_base_message);
        textView.setText(message);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
