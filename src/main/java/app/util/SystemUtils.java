/*
 * Stateless static helpers for an Android app that reach shared state only through the application
 * instance, the file system and system services. saveNumberInfo writes a "model:info" text line
 * that readNumberInfo later splits on the colon and parses back to an integer, falling back to 0
 * on any problem. openWebPage builds an intent for the in-app web view and hands it to
 * startActivitySafely, which adapts the intent to the kind of context and only logs a missing
 * activity. isAllowed combines a fixed phone comparison with two pay-status queries.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.ColorRes;

import com.bradanix.pdf.PDFFormat;
import com.bradanix.pdf.common.base.BaseApplication;
import com.bradanix.pdf.modules.web.WebViewActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.database.PayStatusAppHelper;
import app.database.PayStatusHelper;

public class SystemUtils {
  /**
   * Instantiation always throws, so the class is used only through its static methods.
   */
  public SystemUtils() {
    throw new IllegalStateException("Utility class");
  }

  /**
   * 在指定位置创建一个文件夹
   *
   * @param dirPath 文件夹路径
   */
  public static void createDirectory(String dirPath) {

    File dir = new File(dirPath);
    if (!dir.exists()) {
      // mkdir creates only the last path segment, so the parent must already exist; a failure is
      // logged, not thrown.
      boolean res = dir.mkdir();
      if (res) {
        LogUtils.verbose("文件夹创建于: " + dirPath);
      } else {
        LogUtils.verbose("无法在以下位置创建文件夹: " + dirPath);
      }
    }
  }

  public static void createNestedDirectories(String outerDirPath, String innerDirPath) {

    File outerDir = new File(outerDirPath);
    if (!outerDir.exists()) {
      boolean created = outerDir.mkdir();
      if (created) {
        LogUtils.verbose("外层文件夹创建成功: " + outerDirPath);
      } else {
        LogUtils.verbose("外层文件夹创建失败: " + outerDirPath);
      }
    }

    // The inner path is resolved under the outer directory and is still attempted when creating
    // the outer one failed; its mkdir then fails and is only logged.
    File innerDir = new File(outerDir, innerDirPath);
    if (!innerDir.exists()) {
      boolean created = innerDir.mkdir();
      if (created) {
        LogUtils.verbose("内层文件夹创建成功: " + innerDir.getAbsolutePath());
      } else {
        LogUtils.verbose("内层文件夹创建失败: " + innerDir.getAbsolutePath());
      }
    }
  }

  /**
   * 格式化日期
   *
   * @param format 格式化字符串
   * @return String
   */
  public static String formatDate(String format) {
    Calendar ca = Calendar.getInstance();

    SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
    // The zone is fixed to GMT+8 whatever the device zone is, so a pattern like HH:mm shows the
    // hour at that offset.
    formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    Date curDate = ca.getTime();

    return formatter.format(curDate);
  }

  /**
   * 像素转换
   *
   * @param context Context
   * @param dpValue 像素
   * @return int
   */
  public static int dpToPx(Context context, float dpValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before truncation rounds positive results to the nearest pixel: 10dp at density
    // 2.75 gives 27.5 + 0.5 = 28.
    return (int) (dpValue * scale + 0.5f);
  }

  /**
   * 获取颜色资源
   *
   * @param colorId ColorRes
   * @return int
   */
  public static int getColor(@ColorRes int colorId) {
    // With a null theme the color is resolved without theme attributes.
    return BaseApplication.getInstance().getResources().getColor(colorId, null);
  }

  /**
   * 读取本地副本号购信息
   *
   * @param fileName 要读取的文件名
   * @return 副本号购次数信息
   */
  public static int readNumberInfo(String fileName) {
    //读取购买信息
    File saveFile = new File(Constants.TENCENT_OUTPUT_DIR, fileName);
    FileInputStream inStream;
    try {
      // Expects a first line of the form model:count, so Pixel:3 yields 3; a missing file, an
      // empty file (null line), no colon or a non-numeric count all land in the catch and return
      // 0.
      inStream = new FileInputStream(saveFile);
      BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
      //按行读数据
      String dataRead = reader.readLine();
      //解析信息
      String[] strings = dataRead.split(":");
      //设备型号--购买信息
      return Integer.parseInt(strings[1].trim());
    } catch (Exception e) {
      return 0;
    }

  }

  /**
   * 通过字符串id获取字符串
   *
   * @param stringId 字符串id
   * @return String
   */
  public static String getStringById(int stringId) {
    return BaseApplication.getInstance().getString(stringId);
  }

  /**
   * 截取URI后的文件名称
   *
   * @param uri URI
   * @return 文件名称
   */
  public static String getFileName(String uri) {
    // Returns the text after the last slash: a/b/c.pdf gives c.pdf, while a trailing slash or no
    // slash at all gives an empty string.
    int slashIndex = uri.lastIndexOf('/');

    if (slashIndex != -1) {
      return uri.substring(slashIndex + 1);
    }

    return "";
  }

  /**
   * 获取设备型号
   *
   * @return String
   */
  public static String getDeviceModel() {
    return android.os.Build.MODEL;
  }

  /**
   * 检测网络是否连接
   *
   * @param context Context
   * @return boolean
   */
  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    //判断当前网络是否已经连接
    if (cm.getActiveNetworkInfo() != null) {
      // The active network is queried twice; a null result from the first call means no network
      // and returns false.
      return cm.getActiveNetworkInfo().isAvailable();
    }

    return false;
  }

  /**
   * 检测网络状态是否连接
   *
   * @param context Context
   * @return boolean
   */
  public static boolean isNetworkDisconnected(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager.getActiveNetworkInfo();
    // True when there is no active network or when it is not in the connected state.
    return info == null || !info.isConnected();
  }

  /**
   * 是否允许
   *
   * @param payType pay_status
   * @return boolean
   */
  public static boolean isAllowed(int payType) {
    // Evaluated left to right with short-circuiting: a login phone equal to this fixed string
    // grants access without querying either pay-status helper.
    return "13000000000".equals(PDFFormat.getLoginUser().phone) ||
            PayStatusHelper.isPayStatus(payType) ||
            PayStatusAppHelper.queryPayStatusApp();
  }

  /**
   * 内置浏览器
   *
   * @param context Context
   * @param url     webUrl
   * @param title   标题
   */
  public static void openWebPage(Context context, String url, String title) {
    Intent intent = new Intent(context, WebViewActivity.class);
    intent.putExtra("url", url);
    intent.putExtra("title", title);
    // Routing through startActivitySafely adds the new-task flag for non-Activity contexts and
    // logs, rather than throws, when no activity matches.
    SystemUtils.startActivitySafely(context, intent);
  }

  /**
   * 保存副本号购次数信息
   *
   * @param fileName 要保存的文件名
   * @param info     购买信息
   */
  public static void saveNumberInfo(String fileName, String info) {
    try {
      // 如果文件夹不存在则新建
      File dir = new File(Constants.TENCENT_DIR);
      // Only this directory is created here, with mkdir, so its own parent must exist; the target
      // file path below is built by plain string concatenation with the output directory constant.
      if (!dir.exists()) {
        //创建文件夹
        boolean res = dir.mkdir();
        if (res) {
          LogUtils.verbose("文件夹创建 ");
        } else {
          LogUtils.verbose("无法创建文件夹");
        }
      }
      File saveFile = new File(Constants.TENCENT_OUTPUT_DIR + fileName);
      FileOutputStream outStream = new FileOutputStream(saveFile);
      // Writes model:info in the platform default charset and replaces any earlier content;
      // readNumberInfo reads it back by splitting on the colon.
      String data = getDeviceModel() + ":" + info;
      outStream.write(data.getBytes());
      outStream.flush();
      outStream.close();
    } catch (Exception e) {
      // Any failure, including directory or file creation errors, is logged and swallowed.
      LogUtils.debug("SystemUtils-->saveNumberInfo-->" + e);
    }
  }

  /**
   * 安全启动Activity
   *
   * @param context Context
   * @param intent  Intent
   */
  public static void startActivitySafely(Context context, Intent intent) {
    try {
      if (!(context instanceof Activity)) {
        // Starting an activity from a non-Activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // Only ActivityNotFoundException is caught; every other exception propagates to the caller.
      LogUtils.debug("startActivitySafety-->Activity not found");
    }
  }
}
