/*
 * Window and screen helpers for activities and dialogs. They read screen metrics from the
 * application's default display, test for a large screen by physical diagonal size, size windows
 * as fractions of the screen based on orientation, and set up system bars for edge-to-edge
 * layouts. setEdgeToEdge falls back to setTransparentStatusBar below API 30. It then adds light
 * bar icons by OR-ing them into the existing flags, so the layout flags set by that method are
 * kept.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.bradanix.pdf.R;
import com.bradanix.pdf.common.base.BaseApplication;

public class WindowUtils {
  /**
   * Instantiation always throws, so only the static methods are meant to be used.
   */
  public WindowUtils() {
    throw new IllegalStateException("Utility class");
  }

  public static DisplayMetrics getDisplayMetrics() {
    WindowManager windowManager = (WindowManager) BaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(dm);
    return dm;
  }

  /**
   * 是否为大屏设备(屏幕尺寸>=7)
   *
   * @return 是否为大屏设备
   */
  public static boolean isLargeScreen() {
    DisplayMetrics dm = WindowUtils.getDisplayMetrics();
    // The diagonal in inches comes from each axis's physical size: 1080x2400 px at 400 dpi gives
    // 2.7 and 6.0 inches, and sqrt(43.29) is about 6.58, so the screen is not large.
    double screenInches = Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2) + Math.pow(dm.heightPixels / dm.ydpi, 2));
    return screenInches >= 7;
  }

  /**
   * 设置Activity窗口大小
   *
   * @param activity     Activity
   * @param xRatio       x轴缩放比例
   * @param yRatioPort   y轴竖屏缩放比例
   * @param yRatioLandsc y轴横屏缩放比例
   */
  public static void setActivityWindowSize(Activity activity, float xRatio, float yRatioPort, float yRatioLandsc) {
    Window window = activity.getWindow();
    if (window != null) {
      WindowManager.LayoutParams windowParams = window.getAttributes();
      Resources resources = activity.getResources();
      DisplayMetrics dm = resources.getDisplayMetrics();
      if (windowParams != null) {
        // Width is a fraction of the screen width, so 1080 px times 0.8 gives 864; the height
        // ratio is chosen by the current orientation.
        windowParams.width = (int) (dm.widthPixels * xRatio);
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
          windowParams.height = (int) (dm.heightPixels * yRatioLandsc);
        } else {
          windowParams.height = (int) (dm.heightPixels * yRatioPort);
        }
      }
      window.setAttributes(windowParams);
      // The transparent background leaves only the content layout drawn inside the resized window.
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
  }


  /**
   * 弹窗对话框大小设置
   *
   * @param dialog       弹窗
   * @param context      Context
   * @param xRatio       x轴缩放比例
   * @param yRatioPort   y轴竖屏缩放比例
   * @param yRatioLandsc y轴横屏缩放比例
   */
  public static void setDialogWindowSize(Dialog dialog, Context context, float xRatio, float yRatioPort, float yRatioLandsc) {
    Window window = dialog.getWindow();
    if (window != null) {
      WindowManager.LayoutParams windowParams = window.getAttributes();
      // Metrics and orientation come from the given context, not from the dialog, so the ratios
      // apply to that context's display.
      Resources resources = context.getResources();
      DisplayMetrics dm = resources.getDisplayMetrics();
      if (windowParams != null) {
        windowParams.width = (int) (dm.widthPixels * xRatio);
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
          windowParams.height = (int) (dm.heightPixels * yRatioLandsc);
        } else {
          windowParams.height = (int) (dm.heightPixels * yRatioPort);
        }
      }
      window.setAttributes(windowParams);
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
  }

  /**
   * 适配透明状态栏(全面屏)
   *
   * @param activity Activity
   */
  public static void setEdgeToEdge(Activity activity) {
    // Above Q means API 30 or later, where the bottom padding comes from window insets; older
    // versions use the layout flags of setTransparentStatusBar instead.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
      //设置解决底部全面屏导航栏覆盖问题，针对安卓11及以上
      View rootView = activity.findViewById(android.R.id.content);
      rootView.setOnApplyWindowInsetsListener((v, insets) -> {
        int navigationBars = 0;
        // Insets are read only above R (API 31 and up); on API 30 the height stays 0 and no
        // padding is applied.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
          //安卓12及以上获取底部导航栏高度
          navigationBars = insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
        }
        // navigationBars表示底部导航栏的高度
        if (navigationBars > 0) { //底部导航栏高度大于0则设置内边距
          // This replaces all four padding values and keeps only the bottom one; when the height
          // is 0 any earlier padding is left as it was.
          v.setPadding(0, 0, 0, navigationBars);
        }
        return insets;
      });
    } else {
      WindowUtils.setTransparentStatusBar(activity);
    }

    // Clearing translucent navigation and enabling system bar background drawing lets the white
    // navigation bar color below take effect; the light icon flags are OR-ed into the current
    // visibility so earlier layout flags survive.
    Window window = activity.getWindow();

    //清除透明导航，适应全面屏
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

//由窗口绘制系统栏背景
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
//设置导航栏颜色
    window.setNavigationBarColor(ContextCompat.getColor(activity, R.color.color_FFFFFF));

    //状态栏与导航栏使用深色图标
    window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

  }

  /**
   * 设置透明状态栏
   *
   * @param activity Activity
   */

  public static void setTransparentStatusBar(Activity activity) {
    // This replaces every existing visibility flag: LAYOUT_FULLSCREEN lets content draw under the
    // status bar, and LAYOUT_STABLE keeps the insets constant as the bars change.
    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
  }
}
