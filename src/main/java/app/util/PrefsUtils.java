/*
 * Reads and writes string and boolean values in private SharedPreferences files obtained through
 * the application instance. The filename-based methods open the named file and then delegate to
 * the overloads that take a SharedPreferences directly.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradanix.pdf.common.base.BaseApplication;

/**
 * 利用SharedPrefrences来对数据进行保存
 */
public class PrefsUtils {

  public static SharedPreferences getPrefs(String filename) {
    return BaseApplication.getInstance().getSharedPreferences(filename, Context.MODE_PRIVATE);
  }

  public static String readString(SharedPreferences sp, String key) {
    // A missing key yields an empty string rather than null.
    return sp.getString(key, "");
  }

  public static String getString(String filename, String key) {
    return readString(getPrefs(filename), key);
  }

  public static void putBoolean(SharedPreferences sp, String key, boolean value) {
    sp.edit().putBoolean(key, value).apply();
  }

  public static void setBoolean(String filename, String key, boolean value) {
    // A null filename or key turns the call into a silent no-op; setString has no such guard.
    if (filename != null && key != null) {
      putBoolean(getPrefs(filename), key, value);
    }
  }

  //写入字符串数据
  public static void putString(SharedPreferences sp, String key, String value) {
    // apply() commits the edit to memory at once and writes to disk in the background.
    sp.edit().putString(key, value).apply();
  }

  public static void setString(String filename, String key, String value) {
    putString(getPrefs(filename), key, value);
  }

}
