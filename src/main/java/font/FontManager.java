/*
 * Caches Typefaces by asset path in one process-wide instance, so each font file is read from the
 * assets once. applyFont looks the path up, loads the font and stores it on a miss, then sets it
 * on the view. If loading throws, the error is logged, the view keeps its typeface and nothing is
 * cached, so the next call tries again.
 */
package font;

import android.graphics.Typeface;
import android.widget.TextView;

import com.bradanix.pdf.common.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;

import app.util.LogUtils;

/**
 * Loads each font from the assets once and hands the same Typeface to every view that asks.
 */
public class FontManager {

    private static final FontManager INSTANCE = new FontManager();
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public static FontManager getInstance() {
        return INSTANCE;
    }

    public void applyFont(TextView view, String path) {
        Typeface typeface = typefaces.get(path);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(BaseApplication.getInstance().getAssets(), path);
                typefaces.put(path, typeface);
            } catch (RuntimeException e) {
                LogUtils.debug("FontManager-->applyFont-->" + e);
                return;
            }
        }
        view.setTypeface(typeface);
    }
}
