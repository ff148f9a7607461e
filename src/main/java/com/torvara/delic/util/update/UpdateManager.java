/*
 * Offers the user a newer build of the app, downloads the APK over HTTP into a folder on external
 * storage and hands the file to the system installer. On confirm, showUpdateContentDialog stores
 * the URL, the size text and a file name taken from the URL, then posts MSG_SHOW_DOWNLOAD_DIALOG
 * to workHandler. The handler builds the progress dialog, which starts DownloadApkThread. The
 * thread writes the shared fields progress, currentSize and speed and posts DOWNLOAD messages so
 * the main thread can redraw; DOWNLOAD_FINISH leads to openAPKFile. The Activity constructor must
 * run first, because it sets the static mContext and creates workHandler.
 */
package com.torvara.delic.util.update;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvara.delic.BuildConfig;
import com.torvara.delic.R;
import com.torvara.delic.ui.view.CommonDialogView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager {
    private final String TAG = "UpdateMageger";
    /**
     * These are msg.what codes for workHandler and must stay distinct; MSG_CHECK_CLIENT_VERSION
     * has no case of its own, so it reaches default and does nothing.
     */
    private final int DOWNLOAD = 1; //更新进度
    private final int DOWNLOAD_FINISH = 2;//完成
    /**
     * Megabytes downloaded so far, written by the download thread and read by the handler.
     */
    private double currentSize;

    public ProgressDialog progressDialog;
    //存储路径
    private String mSavePath = "/storage/emulated/0/khmiDownload/";
    private boolean cancelUpdate = false; //是否取消更新

    public static UpdateManager instance;
    private static Activity mContext; //mContext 上下文
    /**
     * Read and reset by xmlRunnable.
     */
    private boolean isXMLDownloadSucceed = false;
    private final int MSG_SHOW_DOWNLOAD_DIALOG = 3;
    private final int MSG_CHECK_CLIENT_VERSION = 4;
    private final int MSG_CHECK_FAIILED = 6;

    /**
     * Replaced by getFileName(path) when the user confirms the update.
     */
    private String apkName = "kmmi_google_play_20181018_release.apk"; //下载包保存名称
    private ProgressBar mProgress; //进度条
    private TextView title;
    private Dialog mDownloadDialog; //下载对话框
    /**
     * Whole percent from 0 to 100, set by the download thread.
     */
    private int progress;// 进度值
    /**
     * Size in MB, first parsed from mApkSize in showDownloadDialog and then replaced by the
     * Content-Length value in the thread.
     */
    private double mSize;
    /**
     * Must parse as a double, or showDownloadDialog throws NumberFormatException.
     */
    private String mApkSize;
    private TextView loadRate;
    private TextView totalSize;
    private TextView loadedSize;
    private String downLoadPath;
    private Handler workHandler;

    /**
     * Kilobytes per second, updated at most about once a second.
     */
    private long speed;
    DownloadApkThread downloadApkThread;
    private AlertDialog.Builder downloadDialog;
    LayoutInflater inflater;
    View view;

    /**
     * Only the write permission is checked, but both read and write are requested under code 1;
     * the answer arrives in the Activity's onRequestPermissionsResult.
     */
    public void verifyStoragePermissions(Activity activity) {
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Only registers the static instance; mContext and workHandler are not set here, so the dialog
     * and download methods need the Activity constructor.
     */
    public UpdateManager() {
        instance = this;
    }

    /**
     * mContext is static, so the Activity passed last is the one every instance uses.
     */
    public UpdateManager(Activity context) {
        instance = this;
        //上下文
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        view = inflater.inflate(R.layout.softupdate_progress, null);

        // The messages show dialogs and progress, so they are handled on the main thread.
        workHandler = new Handler(Looper.getMainLooper()) {
            @Override
            // 复写handleMessage()方法
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The views used by DOWNLOAD are found in showDownloadDialog, so that method must
                // run before the first progress message.
                switch (msg.what) {
                    case DOWNLOAD:
                        //设置进度条
                        title.setText(context.getString(R.string.updating) + "(" + progress + "%)");
                        // For 3.456 MB this shows "3.46M", formatted in the default locale.
                        String strCurrentSize = String.format("%.2fM", currentSize);
                        loadedSize.setText(strCurrentSize);
                        loadRate.setText(speed + "K/s");
                        mProgress.setProgress(progress);
                        break;
                    case DOWNLOAD_FINISH:
                        //下载完成，安装APK
                        downloadApkThread.interrupt();

                        // Opens the file at mSavePath/apkName using the static Activity.
                        openAPKFile(mContext);
                        break;
                    case MSG_SHOW_DOWNLOAD_DIALOG:
                        //弹出正在下载的对话框
                        showDownloadDialog();
                        break;
                    case MSG_CHECK_FAIILED:
                        Toast.makeText(mContext, "检测失败!", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        };
    }


    /**
     * 下载线程
     */
    private class DownloadApkThread extends Thread {
        private long nowTimeStamp;
        private long lastTimeStamp;
        private long time;
        // bytes read when the speed was last measured
        private int lastCount;

        /**
         * Downloads only when external storage is mounted; in every case the dialog is dismissed
         * at the end.
         */
        public void run() {
            try {
                //判断SD卡是否存在
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // Clears a cancel left by an earlier run so this download is not stopped at
                    // once.
                    cancelUpdate = false;
                    String sdpath = Environment.getExternalStorageDirectory() + "/";
                    mSavePath = sdpath + "khmiDownload";
                    URL url = new URL(downLoadPath);

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    //获取文件大小
                    float length = conn.getContentLength();
                    // 5,242,880 bytes gives 5.0 MB.
                    mSize = length / 1024.0 / 1024.0;

                    InputStream is = conn.getInputStream();
                    // The storage root is created with mkdir if missing, then the download folder
                    // with mkdirs.
                    File file = new File(sdpath);
                    if (!file.exists()) {
                        //判断文件目录是否存在
                        file.mkdir();
                    }
                    if (!new File(mSavePath).exists()) {
                        //判断下载路径
                        new File(mSavePath).mkdirs();
                    }
                    File destFile = new File(mSavePath, apkName);
                    // Opening the stream truncates any older file with the same name.
                    FileOutputStream fos = new FileOutputStream(destFile);
                    int count = 0;
                    byte[] buf = new byte[1024];
                    //下载时间节点
                    lastTimeStamp = System.currentTimeMillis();

                    // Each pass reads up to 1024 bytes into buf.
                    do {
                        int numread = is.read(buf);
                        count += numread;
                        // With 512,000 of 1,024,000 bytes read, progress is 50.
                        progress = (int) (((float) count / length) * 100);
                        //获取当前下载量
                        currentSize = (float) count / 1024.0 / 1024.0;
                        nowTimeStamp = System.currentTimeMillis();
                        time = nowTimeStamp - lastTimeStamp;
                        // Speed is bytes since lastCount, scaled to K/s over the elapsed
                        // milliseconds: 2,048,000 bytes in 2000 ms gives 2048000*1000/1024/2000 =
                        // 1000; the 1000L keeps the product in long range.
                        if (time > 1000 && time > 0) {
                            speed = (count - lastCount) * 1000L / 1024 / time;
                            lastCount = count;
                            lastTimeStamp = nowTimeStamp;
                            workHandler.sendEmptyMessage(DOWNLOAD);
                        }

                        // A progress message is posted on every pass, so the UI is asked to redraw
                        // once per buffer read.
                        workHandler.sendEmptyMessage(DOWNLOAD);
                        // read returns -1 at end of stream, which is what ends a complete
                        // download.
                        if (numread <= 0) {
                            //下载完成
                            workHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);//点击取消
                    fos.close();
                    is.close();
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached after success, after an exception and when storage is not mounted.
            mDownloadDialog.dismiss();
        }
    }


    /**
     * Expects mApkSize and downLoadPath to be set by showUpdateContentDialog. The builder is kept
     * between calls, but a fresh view is inflated each time and its widgets become the ones the
     * handler updates.
     */
    public void showDownloadDialog() {
        mSize = Double.parseDouble(mApkSize);
        if (downloadDialog == null) {
            downloadDialog = new AlertDialog.Builder(mContext);
        }
        View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
        mProgress = v.findViewById(R.id.update_progress);
        title = v.findViewById(R.id.title);
        totalSize = v.findViewById(R.id.total_size);

        // With mSize 12.5 the label reads "//12.50M", shown next to the loaded size.
        String strTotalSize = String.format("//%.2fM", mSize);
        totalSize.setText(strTotalSize);
        loadedSize = v.findViewById(R.id.loaded_size);
        loadRate = v.findViewById(R.id.load_rate);

        downloadDialog.setView(v);
        mDownloadDialog = downloadDialog.create();
        // Only touches outside are blocked; the download thread does not depend on the dialog
        // staying open.
        mDownloadDialog.setCanceledOnTouchOutside(false);
        mDownloadDialog.show();

        downloadApk();

    }

    /**
     * 下载APK
     *
     */
    private void downloadApk() {
        // Each call starts a new thread; the field holds the latest one, which DOWNLOAD_FINISH
        // interrupts.
        downloadApkThread = new DownloadApkThread();
        downloadApkThread.start();
    }

    /**
     * 安装APK
     *
     */
    private void installApk() {
        File apkfile = new File(mSavePath, apkName);
        if (!apkfile.exists()) {
            return;
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        mContext.startActivity(i);
    }

    /**
     * Below Android N the file URI is used directly with a new task flag; from N onward a
     * FileProvider content URI with a read grant is used. On O and later, without the
     * install-unknown-apps permission, a dialog leading to the settings page is shown and the
     * method returns without installing, so the install has to be started again. The provider
     * authority must match one declared for the app, or getUriForFile throws.
     */
    public void openAPKFile(final Activity mContext) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File apkFile = new File(mSavePath, apkName);
            // 版本
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // setFlags replaces all flags, so on N and later only the read grant is set.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean hasInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
                    if (!hasInstallPermission) {

                        CommonDialogView.showMsg(mContext.getString(R.string.update_permission), new CommonDialogView.DialogClickListener() {
                            @Override
                            @RequiresApi(api = Build.VERSION_CODES.O)
                            public void doConfirm() {
                                startInstallPermissionSettingActivity(mContext);
                            }

                            @Override
                            public void doCancel() {

                            }
                        });
                        return;
                    } else {
                        Uri contentUri = FileProvider.getUriForFile(mContext, "com.torvara.delic.business.down.fileProvider", apkFile);
                        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                    }
                } else {
                    Uri contentUri = FileProvider.getUriForFile(mContext, "com.torvara.delic.business.down.fileProvider", apkFile);
                    intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                }
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Starting only when some activity matches avoids ActivityNotFoundException when no
            // installer handles the intent.
            if (mContext.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                mContext.startActivity(intent);
            }
        } catch (Throwable e) {
            // Any Throwable, including a FileProvider failure, is only logged.
            e.printStackTrace();
        }
    }

    /**
     * Returns true only if reading is already granted; otherwise it requests it under code 1000
     * and returns false, so the caller must try again after the user answers.
     */
    private boolean checkStoragePermission(Activity context) {
        boolean granted = false;
        int ret = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (ret != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
        } else {
            granted = true;
        }
        return granted;
    }

    /**
     * Differs from showDownloadDialog by the capital L: it only posts a message, so the real
     * dialog is built on the main thread.
     */
    public void showDownLoadDialog() {
        Message msg = new Message();
        msg.what = MSG_SHOW_DOWNLOAD_DIALOG;
        workHandler.sendMessage(msg);
    }


    // 提示是否更新

    /**
     * @param isUpdateMust  是否强制更新
     * @param tipsInfo      升级提示信息
     * @param content       信息描述
     * @param size          软件包大小 + 提示加按钮
     * @param path          更新地址
     */
    public void showUpdateContentDialog(final Activity baseActivity, boolean isUpdateMust, String tipsInfo, String content, final String size, final String path) {
        // The last argument passed is the inverse of isUpdateMust.
        CommonDialogView.showUpdateDialog(tipsInfo, content, new CommonDialogView.DialogClickListener() {
            @Override
            public void doConfirm() {
                if (!checkStoragePermission(baseActivity)) {
                    //申请存储储限以完成下载
                } else {
                    downLoadPath = path;
                    mApkSize = size;
                    // For a path ending in "/files/app-v2.apk" the name becomes "app-v2.apk".
                    apkName = getFileName(downLoadPath);
                    showDownLoadDialog();
                }
            }

            @Override
            public void doCancel() {

            }
        }, baseActivity.getString(R.string.update_later), baseActivity.getString(R.string.update_now), !isUpdateMust);
    }


    /**
     * 截取下载包名称
     *
     * @param pathandname 完整路径
     * @return return name
     */
    public String getFileName(String pathandname) {

        // The text between the last "/" and the last "." gets ".apk" appended:
        // "/a/b/app.release.apk" gives "app.release.apk". With no slash, or no dot after the last
        // slash as in "/a.b/app", the name falls back to "merchant.apk".
        if (!TextUtils.isEmpty(pathandname)) {
            int start = pathandname.lastIndexOf("/");
            int end = pathandname.lastIndexOf(".");
            if (start != -1 && end > start) {
                return pathandname.substring(start + 1, end) + ".apk";
            } else {
                return "merchant.apk";
            }
        } else {
            return "merchant.apk";
        }
    }


    /**
     * android 8.0。新增加了权限，访问未知来源权限，点击软件更新判断，如果没有权限，提示用户开启
     * 注意：只有(包名 + 权限对应)才有效
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Activity context) {
        // APPLICATION_ID makes the settings screen open on this app's own unknown-sources switch;
        // its result returns to the Activity under code 1002.
        Uri packageURI = Uri.parse("package:" + BuildConfig.APPLICATION_ID);
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivityForResult(intent, 1002);
    }

    /**
     * 验证是否需要更新
     */
    public static boolean isNeedUpdate(Context context, String versionCode) {
        boolean flag = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo;
            int version;
            try {
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                version = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return flag;
            }
            int appVersion = Integer.parseInt(versionCode);
            if (appVersion > version) {
                flag = true;
            }
        } catch (Exception e) {
        }
        return flag;
    }

    /**
     * Null until a constructor or setInstance has set it.
     */
    public static UpdateManager getInstance() {
        return instance;
    }

    public static void setInstance(UpdateManager instance) {
        UpdateManager.instance = instance;
    }


    /**
     * If no success was recorded, it dismisses progressDialog and shows a failure toast on the UI
     * thread; otherwise it clears the flag so the next check starts from false.
     */
    Runnable xmlRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isXMLDownloadSucceed) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        Toast.makeText(mContext, "检测失败，请检查网络设置！", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                isXMLDownloadSucceed = false;
            }
        }

    };
}
