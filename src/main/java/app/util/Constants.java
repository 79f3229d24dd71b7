/*
 * Holds app-wide constants: message and request codes, preference keys, date patterns, identifiers
 * and storage paths shared by the utilities.
 */
package app.util;

import android.os.Environment;

public class Constants {

    /**
     * PdfUtils.downloadFiles puts MSG_SUCCESS or MSG_FAILURE in Message.what before posting
     * through EventBusUtils. The request codes (1000s), event codes (2000s) and message codes
     * (3000s) sit in separate ranges, so no value is shared between groups.
     */
    public static final int MSG_FILE_LIST = 3000;
    public static final int MSG_DOWNLOAD_START = 3001;
    public static final int MSG_DOWNLOAD_PROGRESS = 3002;
    public static final int MSG_SUCCESS = 3003;
    public static final int MSG_FAILURE = 3004;

    /**
     * PdfUtils.createZipStream names each archive with DATE_FORMAT_SECONDS, which gives 14 digits
     * at one-second resolution.
     */
    public static final String DATE_FORMAT_SECONDS = "yyyyMMddHHmmss";
    public static final String DATE_FORMAT_FILE = "yyyyMMdd_HHmmss";
    public static final String APP_DIR_NAME = "app";
    public static final String KEY_FIRST_TIME_LAUNCH = "first_time_launch";
    // 隐私政策是否同意
    public static final String KEY_IS_AGREE_POLICY = "is_agree_policy";

    // 密钥
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";
    public static final String KEY_SHOW_INFORM_ACCESS = "showInformAccess";
    public static final int DEFAULT_DELAY = 900;

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String COUNTRY_CODE_CN = "86";
    public static final String APP_ID = "YOUR_APP_ID";

    public static final String APP_VERSION = "6.03";
    public static final String SDK_VERSION = "2.68";
    public static final String CHARSET_NAME = "UTF-8";
    public static final int TIMEOUT_SECONDS = 30;
    public static final String KEY_USER = "user";
    public static final String KEY_NAME = "name";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_USER_AVATAR = "user_avatar";
    public static final String KEY_IS_VISITOR = "isVisitor";
    public static final String EMPTY_STRING = "";

    public static final int REQUEST_PICK_FILE = 1000;
    public static final int REQUEST_PICK_IMAGE = 1001;
    public static final int REQUEST_PICK_DIR = 1002;

    public static final int EVENT_CONVERT_START = 2000;
    public static final int EVENT_CONVERT_PROGRESS = 2001;
    public static final int EVENT_CONVERT_FINISH = 2002;
    public static final int EVENT_CONVERT_ERROR = 2003;
    public static final int EVENT_MERGE_DONE = 2004;

    /**
     * 基础路径
     **/
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/";
    /**
     * These paths are non-final and are built once, at class initialization, from ROOT_DIR, the
     * external storage path with a trailing "/". Reassigning APP_DIR later does not change
     * OUTPUT_DIR, which already holds the old value.
     */
    public static String APP_DIR = ROOT_DIR + "CoolPDF";
    public static String APP_DIR_RELATIVE = "CoolPDF/";
    /**
     * PdfUtils writes zips and downloads into OUTPUT_DIR + type, so a type must name an existing
     * subfolder of this directory.
     */
    public static String OUTPUT_DIR = APP_DIR + "/";
    public static String FOLDER_MERGE = "Merge";
    public static String FOLDER_SPLIT = "Split";
    public static String FOLDER_COMPRESS = "Compress";

    /**
     * Conversion types follow a "source.target" pattern, for example "pdf.word" for PDF to Word.
     */
    public static String CONVERT_TYPE_PDF_IMAGE = "pdf.image";
    public static String CONVERT_TYPE_IMAGE_PDF = "image.pdf";
    public static String CONVERT_TYPE_PDF_WORD = "pdf.word";
    public static String CONVERT_TYPE_WORD_PDF = "word.pdf";
    public static String CONVERT_TYPE_XLS_PDF = "xls.pdf";
    public static String CONVERT_TYPE_PPT_PDF = "ppt.pdf";
    public static String TENCENT_DIR = ROOT_DIR + "tencent";
    public static String TENCENT_OUTPUT_DIR = TENCENT_DIR + "/";

}
