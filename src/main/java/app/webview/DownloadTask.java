package app.webview;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Base64;
import android.view.VelocityTracker;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import file.FileHelper;
import app.browser.AppConfig;
import app.util.Constants;
import app.update.AppUtils;
import permission.PermissionRequester;
import compat.PermissionChecker;
import app.bootstrap.MainActivity;
import app.bootstrap.StringDecoder;
import app.bootstrap.R;

public final class DownloadTask implements Runnable {
    // 模式，决定出错时的提示内容
    public final int mode;
    public final String fileName;
    public final Activity activity;
    public final String url;

    public DownloadTask(Activity activity, String fileName, String url, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.fileName = fileName;
        this.url = url;
    }

    public static void consume(String first, String second) {
    }

    // Base64解码后取分隔符之后的部分，并还原转义字符；失败时原样返回
    public static String decodeField(String encoded) {
        String segment;
        try {
            Calendar.getInstance();
            byte[] bytes = Base64.decode(encoded, 0);
            Resources.getSystem();
            String decoded = new String(bytes);
            tag();
            VelocityTracker.obtain();
            String[] parts = decoded.split("\u00f9e\u0103");
            Thread.yield();
            segment = parts[1];
        } catch (Exception e) {
            tag();
            return encoded;
        }
        TimeUnit.values();
        tag();
        consume("\\'", "\\'");
        tag();
        Looper.getMainLooper();
        String unquoted = segment.replace("\\'", "'");
        Collections.emptySet();
        tag();
        consume("\\n", "\\n");
        tag();
        SystemClock.uptimeMillis();
        String withNewlines = unquoted.replace("\\n", "\n");
        Parcel.obtain();
        tag();
        consume("\\r", "\\r");
        tag();
        consume("", "");
        String result = withNewlines.replace("\\r", "");
        tag();
        return result;
    }

    public static String tag() {
        return "gjj7chap6kf77fqg7gytm";
    }

    // 判断目标路径是否位于前缀所在的目录之内
    private static boolean isInsideFolder(String prefix, String path) throws IOException {
        File base = new File(prefix + "_").getCanonicalFile().getParentFile();
        if (base == null) {
            return false;
        }
        String basePath = base.getPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return new File(path).getCanonicalFile().getPath().startsWith(basePath);
    }

    @Override
    public final void run() {
        // 将数据URL保存为文件
        String targetDirPath = StringDecoder.decodeField(decodeField(""));
        String targetDir = StringDecoder.decodeField(decodeField(""));
        consume("ZcO5xInDuWXEg3c3bkR2TVNGeDViRHVzU0Q1cGFINUx1MjVhU3E1YVNuNzd5TTVwcUM1cGUyNUxpTjZJTzk1TGlMNkwyOXg1YkR1c1NEWTJIRWh3PT3DuWXEg8O6w7rEiQ==",
                "ZcO5xInDuWXEg3c3bkR2TVNGeDViRHVzU0Q1cGFINUx1MjVhU3E1YVNuNzd5TTVwcUM1cGUyNUxpTjZJTzk1TGlMNkwyOXg1YkR1c1NEWTJIRWh3PT3DuWXEg8O6w7rEiQ==");
        String outOfMemoryMessage = StringDecoder.decodeField(decodeField(""));
        consume("Y2LEi8O5ZcSDeDVabHhJZkhsc082eElObWFXeGxYOGVXdzdyRWc4TzV4NWJFaVE9PcO5ZcSDZMeWxIs=",
                "Y2LEi8O5ZcSDeDVabHhJZkhsc082eElObWFXeGxYOGVXdzdyRWc4TzV4NWJFaVE9PcO5ZcSDZMeWxIs=");
        String namePrefix = StringDecoder.decodeField(decodeField(""));
        consume("x5xixI3DuWXEg1krNmZpTVNKeDViRHVzU0RNREV5TXpRMU5qYzRPWEYzWlhKMGVYVnBiM0JoYzJSbVoyaHFhMng2ZUdOMlltNXR4NWJEdXNTRHg1ekhuTVNMw7llxIPHlsO6xI0=",
                "x5xixI3DuWXEg1krNmZpTVNKeDViRHVzU0RNREV5TXpRMU5qYzRPWEYzWlhKMGVYVnBiM0JoYzJSbVoyaHFhMng2ZUdOMlltNXR4NWJEdXNTRHg1ekhuTVNMw7llxIPHlsO6xI0=");
        String nameChars = StringDecoder.decodeField(decodeField(""));
        String url = this.url;
        consume("w7rDusSPw7llxIN4NXJIbHNTTHg1YkR1c1NENXBhSDVMdTI1WkNONUxpTjVxMmo1Nkd1eDViRHVzU0RaY082eEkwPcO5ZcSD7p+Iw7zEjw==",
                "w7rDusSPw7llxIN4NXJIbHNTTHg1YkR1c1NENXBhSDVMdTI1WkNONUxpTjVxMmo1Nkd1eDViRHVzU0RaY082eEkwPcO5ZcSD7p+Iw7zEjw==");
        String invalidNameMessage = StringDecoder.decodeField(decodeField(""));
        String fileName = this.fileName;
        String requestedPermission = StringDecoder.decodeField(decodeField(""));
        Activity activity = this.activity;
        consume("x5bDucSTw7llxIM3cCtJeDVqRWo4ZVd3N3JFZzJGdVpISnZhV1F1Y0dWeWJXbHpjMmx2Ymk1WFVrbFVSVjlGV0ZSRlVrNUJURjlUVkU5U1FVZEZ4NWJEdXNTRFpjTzh4SkU9w7llxIPHlseUxJM=",
                "x5bDucSTw7llxIM3cCtJeDVqRWo4ZVd3N3JFZzJGdVpISnZhV1F1Y0dWeWJXbHpjMmx2Ymk1WFVrbFVSVjlGV0ZSRlVrNUJURjlUVkU5U1FVZEZ4NWJEdXNTRFpjTzh4SkU9w7llxIPHlseUxJM=");
        String checkedPermission = StringDecoder.decodeField(decodeField(""));
        consume("x5RkxJXDuWXEg1ljTzZ4SkhIbHNPNnhJTXVkSGgweDViRHVzU0R3N2xseEpNPcO5ZcSDY8eaxIE=",
                "x5RkxJXDuWXEg1ljTzZ4SkhIbHNPNnhJTXVkSGgweDViRHVzU0R3N2xseEpNPcO5ZcSDY8eaxIE=");
        String placeholderSuffix = StringDecoder.decodeField(decodeField(""));

        // 申请所需权限
        try {
            if (Build.VERSION.SDK_INT > 21 && PermissionChecker.check(activity, checkedPermission) != 0) {
                PermissionRequester.request(activity, new String[]{requestedPermission, checkedPermission});
            }

            // 检查是否已获得权限
            if (((MainActivity) activity).checkStoragePermission()) {
                // 未指定文件名时按MIME类型自动生成
                if (fileName.equals("")) {
                    // 无参数的数据URL（没有分号）中类型止于逗号
                    int typeEnd = url.indexOf(";");
                    if (typeEnd < 0) typeEnd = url.indexOf(",");
                    String mimeType = url.substring(0, typeEnd).substring(url.indexOf(":") + 1);
                    String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                    if (extension == null) {
                        AppUtils.showToast(activity, invalidNameMessage);
                        return;
                    }
                    StringBuilder builder = new StringBuilder();
                    Random random = new Random();
                    StringBuilder randomPart = new StringBuilder(4);
                    for (int i = 0; i < 4; i++) {
                        randomPart.append(nameChars.charAt(random.nextInt(36)));
                    }
                    fileName = builder.append(new StringBuilder(namePrefix).append((Object) randomPart).toString())
                            .append(".").append(extension).toString();
                }

                // 检查文件名合法性
                if (!fileName.contains(".")) {
                    // 文件名不合法
                    AppUtils.showToast(activity, invalidNameMessage);
                } else {
                    // 去掉数据URL的头部
                    if (url.contains(",")) {
                        try {
                            url = url.substring(url.indexOf(",") + 1);
                        } catch (OutOfMemoryError e) {
                            AppUtils.showToast(activity, outOfMemoryMessage);
                            return;
                        }
                    }

                    // 创建下载目录
                    File dir = new File(targetDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    // 保存文件
                    String path = targetDirPath + fileName;
                    if (!isInsideFolder(targetDirPath, path)) {
                        AppUtils.showToast(activity, invalidNameMessage);
                        return;
                    }
                    AppConfig.download(url, path);

                    // 按实际文件类型修正扩展名
                    if (path.endsWith(placeholderSuffix)) {
                        new FileHelper(activity);
                        String renamed = path.replace(placeholderSuffix, "." + FileHelper.getExtension(new File(path)));
                        new File(path).renameTo(new File(renamed));
                        path = renamed;
                    }

                    // 完成提示
                    AppUtils.showToast(activity, String.format(activity.getString(R.string.saved_to), path));
                    Constants.openFile(activity, new File(path));
                }
            }
        } catch (Exception e) {
            if (mode == 0) {
                AppUtils.showToast(activity,
                        StringDecoder.decodeField(decodeField("")));
            } else {
                consume("x5THlsSDw7llxIN3N3BoeEpQSGxzTzZ4SVBtbG9ma3U3Ymt1SXZvdmIzbHBMSG90S1hIbHNPNnhJUEhuTzZmaU1TVsO5ZcSDZmbEgw==",
                        "x5THlsSDw7llxIN3N3BoeEpQSGxzTzZ4SVBtbG9ma3U3Ymt1SXZvdmIzbHBMSG90S1hIbHNPNnhJUEhuTzZmaU1TVsO5ZcSDZmbEgw==");
                AppUtils.showToast(activity,
                        StringDecoder.decodeField(decodeField("")));
            }
        }
    }
}
