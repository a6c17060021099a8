/*
 * Downloads one file over HTTP in parallel byte ranges and reports the result through callbacks
 * that a subclass supplies. start makes a first request to learn the length, pre-sizes the target
 * file, splits it into THREAD_COUNT ranges and launches one DownloadThread per range. Each thread
 * fetches its range with a Range header and writes it at its own offset in the shared file. A
 * shared counter, reset on each start and raised under this instance's lock, lets the last thread
 * to finish its full range rename the file with the -complete marker and call onDownloadCompleted.
 */
package me.raldator.baseframework.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 多线程分段下载
 */
public abstract class MultiThreadDownloader {
    private static final String TAG = "MultiThreadDownloader";
    private static final int THREAD_COUNT = 2;

    public void start(String urlStr) {
        // With an empty path the file name alone is used, so the file lands relative to the
        // working directory.
        this.start(urlStr, "");
    }

    public void start(String urlStr, String path) {
        Log.i(TAG, "开始下载任务，地址是：" + urlStr);
        Log.i(TAG, "保存到：" + path);

        try {
            URL url = new URL(urlStr);
            //1, 创建URL对象，通过url对象的openConnection方法创建HttpURLConnection对象
            Log.i(TAG, "开始建立连接...");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            Log.i(TAG, "连接建立成功....");
            //2, 开始获取文件
            int code = connection.getResponseCode();
            Log.i(TAG, "code ---->" + code);
            // Any status other than 200 ends the call with no callback at all.
            if (code == HttpURLConnection.HTTP_OK) {//get success
                Log.i(TAG, "文件获取成功，开始下载...");
                int length = connection.getContentLength();

                // This connection only serves to learn the length; the download threads fetch the
                // data.
                connection.disconnect();

                Log.i(TAG, "文件大小获取成功，大小为：" + length);
                String[] split = urlStr.split("/");
                String defFileName = split[split.length - 1];
                Log.i(TAG, "开始创建，文件名为：" + defFileName);
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Path and name are joined with no separator, so the path must end with one:
                // "/sdcard/dl/" and "app.apk" give "/sdcard/dl/app.apk".
                defFileName = path + defFileName;
                RandomAccessFile raf = new RandomAccessFile(defFileName, "rw");
                Log.i(TAG, "文件创建成功");

                // Pre-sizes the file so each thread can seek to its own offset; an unknown length
                // of -1 throws here, and the file is still closed.
                try {
                    raf.setLength(length);
                } finally {
                    //关闭文件
                    raf.close();
                }
                // With a length of 1001, blockSize is 500, so thread 0 takes bytes 0-499 and
                // thread 1 takes 500-1000, with the last range absorbing the remainder.
                int blockSize = length / THREAD_COUNT;

                // 新任务重新计数已完成的线程
                completeCount = 0;
                for (int i = 0; i < THREAD_COUNT; i++) {
                    int startPosition = i * blockSize;
                    int endPosition = (i + 1) * blockSize - 1;
                    if (i == THREAD_COUNT - 1) {//last
                        endPosition = length - 1;
                    }
                    // The threads are started but not joined, so start returns before the download
                    // finishes.
                    new DownloadThread(url, defFileName, startPosition, endPosition, i).start();
                }
            }
        } catch (MalformedURLException e) {
            Log.i(TAG, "地址解析失败，请检查后重新尝试！");
            e.printStackTrace();
            onDownloadFailed();
        } catch (Exception e) {
            Log.i(TAG, "地址链接失败，请检查地址是否正确！");
            e.printStackTrace();
            onDownloadFailed();
        }
    }

    /**
     * Inner class so that it can reach the counter and callbacks of the downloader that started
     * it.
     */
    class DownloadThread extends Thread {
        URL url;
        String defFileName;
        int startPosition;
        int endPosition;
        int id;

        DownloadThread(URL url, String defFileName, int startPosition, int endPosition, int id) {
            this.url = url;
            this.defFileName = defFileName;
            this.startPosition = startPosition;
            this.endPosition = endPosition;
            this.id = id;
        }

        @Override
        public void run() {
            Long startTime = System.currentTimeMillis();
            Log.i(TAG, "线程开始id：" + id);
            InputStream inputStream = null;
            RandomAccessFile raf = null;
            boolean blockCompleted = false;
            try {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                //Range包含endPosition
                connection.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);
                //返回码如果是206
                int code = connection.getResponseCode();
                // Only a 206 partial response is written; any other code leaves blockCompleted
                // false, so that thread neither completes nor fails the task.
                if (HttpURLConnection.HTTP_PARTIAL == code) {
                    inputStream = connection.getInputStream();
                    // Each thread opens its own handle on the shared file, and "rwd" mode writes
                    // content to storage synchronously.
                    raf = new RandomAccessFile(defFileName, "rwd");
                    // The file was pre-sized in start, so seeking to startPosition lets each range
                    // land in its own region.
                    raf.seek(startPosition);
                    Log.i(TAG, "线程" + id + "创建成功，开始下载...");
                    byte[] buffer = new byte[1024 * 500];
                    int hasRead;
                    long written = 0;
                    while ((hasRead = inputStream.read(buffer)) != -1) {
                        raf.write(buffer, 0, hasRead);
                        written += hasRead;
                    }
                    raf.close();
                    // A block counts as done only when exactly the length of its inclusive range
                    // was written, for example 500 bytes for 0-499.
                    blockCompleted = written == endPosition - startPosition + 1;
                }
                Long endTime = System.currentTimeMillis();
                Log.i(TAG, "线程" + id + "下载完毕，耗时：" + (endTime - startTime) / 1000 + "秒");

                if (blockCompleted) {
                    // Only the thread whose increment reaches the final count completes the task.
                    if (incCompletedCount() == THREAD_COUNT && canRenameToCompleted(defFileName)) {
                        // The callback runs on this download thread and receives the renamed path.
                        MultiThreadDownloader.this.onDownloadCompleted(markingTaskCompleted(defFileName));
                    }
                }
            } catch (MalformedURLException e) {
                Log.i(TAG, "线程" + id + "地址解析失败，请检查后重新尝试！");
                e.printStackTrace();
                MultiThreadDownloader.this.onDownloadFailed();
            } catch (IOException e) {
                Log.i(TAG, "线程" + id + "地址链接失败，请检查地址是否正确！");
                e.printStackTrace();
                MultiThreadDownloader.this.onDownloadFailed();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Reset at each start; each MultiThreadDownloader instance counts its own task's threads.
     */
    private volatile int completeCount = 0;

    /**
     * Locks on this instance, which owns the counter; returns the count after the increment.
     */
    private synchronized int incCompletedCount() {
        return ++completeCount;
    }

    private boolean canRenameToCompleted(String path) {
        File file = new File(path);
        String replace = markingTaskCompleted(path);
        // Returns false when the file is missing or the rename fails, and in that case no
        // completion callback is made.
        return file.exists() && file.renameTo(new File(replace));
    }

    public static String markingTaskCompleted(String path) {
        // Replaces every ".apk" in the path, so /d/app.apk becomes /d/app-complete.apk; a path
        // without ".apk" comes back unchanged.
        return path.replace(".apk", "-complete.apk");
    }

    /**
     * Called on the download thread that finishes last, with the path after the rename.
     */
    abstract public void onDownloadCompleted(String filePath);

    /**
     * Called on the starting thread when the download cannot start, or on a download thread once
     * for each thread that fails, so it may come twice; the default does nothing.
     */
    public void onDownloadFailed() {
    }
}
