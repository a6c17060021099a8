/*
 * Checks the server for a newer build when the service is created, then either reuses an APK
 * already on external storage or downloads it, and opens the system installer. onCreate requests
 * the version info off the main thread, compares it with the installed versionCode and picks one
 * branch. A file that already exists and the file passed to install both go through
 * isSignedBySameKey, and a file that fails that check is deleted. Each branch ends in stopSelf,
 * either at once or from a downloader callback, so the service lasts for one check.
 */
package com.brideto.aiyouyou.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.brideto.aiyouyou.MyApp;
import com.brideto.aiyouyou.api.ApiServices;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import me.raldator.baseframework.util.Log;
import me.raldator.baseframework.util.MultiThreadDownloader;

/**
 * 软件更新服务
 */

public class UpdateService extends Service {
    public static final String TAG = "UpdateService";

    /**
     * Binding yields no binder; the service does all its work from onCreate.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "开始检测软件更新...");

        //检测版本并进行更新
        ApiServices.getUpdateService().getNewVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(versionBean -> {
                    // Only a response code of 200 goes on to the version comparison; any other
                    // code stops the service.
                    if (versionBean.code == 200) {
                        //获取当前版本号
                        PackageManager pm = MyApp.CONTEXT.getPackageManager();
                        // Flags 0 are enough here because only the installed versionCode is read.
                        PackageInfo pi = pm.getPackageInfo(MyApp.CONTEXT.getPackageName(), 0);
                        Log.w(TAG, "当前版本：" + pi.versionCode);
                        Log.w(TAG, "服务器版本：" + versionBean.versionCode);
                        // Only a strictly higher server number starts an update: installed 12
                        // against server 13 updates, while 13 against 13 stops the service.
                        if (pi.versionCode < versionBean.versionCode) {
                            Log.d(TAG, "开始下载新版本");
                            //下载文件
                            File mStorageDirectory = Environment.getExternalStorageDirectory(); //得到Sd卡目录
                            //检测文件是否存在
                            String[] s = versionBean.downloadUrl.split("/");

                            // The file name is the last segment of downloadUrl after splitting on
                            // '/', so a URL ending in /files/app.apk gives app.apk under aiyouyou/
                            // on external storage. That path is passed through
                            // markingTaskCompleted to get the file checked here.
                            File tmp = new File(MultiThreadDownloader.markingTaskCompleted(mStorageDirectory + "/aiyouyou/" + s[s.length - 1]));
                            // An existing file that is not an APK of this package with the same
                            // signatures is deleted, so the next step downloads it again.
                            if (tmp.exists() && !isSignedBySameKey(tmp)) {
                                tmp.delete();
                            }
                            if (!tmp.exists()) {
                                // The download runs on its own thread, and the service stops from
                                // the completion or failure callback rather than right away.
                                new Thread(() -> {
                                    Log.d(TAG, "文件不存在执行下载");
                                    final MultiThreadDownloader downloader = new MultiThreadDownloader() {
                                        @Override
                                        public void onDownloadCompleted(String defFile) {
                                            install(defFile);
                                            stopSelf(); //停止服务
                                        }

                                        @Override
                                        public void onDownloadFailed() {
                                            stopSelf(); //下载失败也停止服务
                                        }
                                    };
                                    Log.d(TAG, "检测到的文件夹地址是: " + mStorageDirectory.toString());
                                    downloader.start(versionBean.downloadUrl, mStorageDirectory+"/aiyouyou/");
                                }).start();
                            } else {
                                Log.d(TAG,"文件已经存在直接进行安装");
                                // install checks the signature a second time before it launches
                                // anything.
                                install(tmp.toString());
                                stopSelf();
                            }
                        } else {
                            Log.d(TAG, "已经是最新版本，不需要下载更新！");
                            stopSelf();
                        }
                    } else {
                        Log.d(TAG, "返回值不是 200 所以结束更新服务！");
                        stopSelf();
                    }
                }, throwable -> {
                    stopSelf();
                    ThrowableExtension.printStackTrace(throwable);
                });
    }

    /**
     * Opens the package installer for filePath, but first deletes and skips any file whose package
     * name or signatures differ from the running app.
     */
    private void install(String filePath) {
        Log.d(TAG, "开始执行安装: " + filePath);
        File apkFile = new File(filePath);
        if (!isSignedBySameKey(apkFile)) {
            Log.w(TAG, "安装包签名与当前应用不一致，取消安装: " + filePath);
            apkFile.delete();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the activity is started from a Service context rather than
        // from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // 判断我们的设备版本是否大于 N 如果大于则进行 fileProvider 的方式进行安装， 否则使用原来的方式。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.w(TAG, "版本大于 N ，开始使用 fileProvider 进行安装");

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(MyApp.CONTEXT, "com.brideto.aiyouyou.fileprovider", apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            Log.w(TAG, "版本小于 N ，正常进行安装");
            intent.setDataAndType(Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * Returns true only when the archive parses, names the running app's package and carries
     * exactly the same set of signatures. Order does not matter because both arrays are put into
     * HashSets before comparing.
     */
    private boolean isSignedBySameKey(File apkFile) {
        PackageManager pm = MyApp.CONTEXT.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !MyApp.CONTEXT.getPackageName().equals(archive.packageName)) {
            // An unreadable or unsigned archive, or one built for another package, counts as not
            // matching.
            return false;
        }
        try {
            PackageInfo current = pm.getPackageInfo(MyApp.CONTEXT.getPackageName(), PackageManager.GET_SIGNATURES);
            return current.signatures != null
                    && new HashSet<>(Arrays.asList(current.signatures)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "软件更新服务销毁！");
    }
}
