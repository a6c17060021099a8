/*
 * Turns an image behind a content Uri into a Base64 string by way of a temporary PNG file.
 * encodeToBase64 calls convertUri, which decodes the stream into a Bitmap and has saveBitmap write
 * it to a fixed file in external storage. That file is then decoded again and compressed to PNG
 * bytes in memory before encoding. Every call overwrites the same file, so calls made at the same
 * time share it.
 */
package me.raldator.baseframework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片转Base64
 */

public class ImgBase64 {
    private static final String TAG = "ImgBase64";

    /**
     * 读取图片并重新保存到本地
     *
     * @param uri 图片路径
     * @return 返回Uri, 读不出图片时为 null
     */
    private static Uri convertUri(Context context, Uri uri) {
        InputStream is;
        Uri savedUri = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            Bitmap originalBitmap = BitmapFactory.decodeStream(is);
            // The stream is closed before saving; content that does not decode as an image yields
            // a null Bitmap, which leaves savedUri null.
            is.close();
            if (originalBitmap != null) {
                savedUri = saveBitmap(originalBitmap);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return savedUri;
    }

    /**
     * 保存图片数据
     *
     * @param bm 输入图片流
     * @return 返回Uri
     */
    private static Uri saveBitmap(Bitmap bm) {
        Uri uri = null;
        // The directory and the pic.png name are fixed, so every call writes to the same file.
        File tmDir = new File(Environment.getExternalStorageDirectory() + "/qql");
        if (!tmDir.exists()) {
            tmDir.mkdir();
        }
        File img = new File(tmDir.getAbsolutePath() + "/pic.png");
        try {
            FileOutputStream fos = new FileOutputStream(img);
            bm.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
            fos.close();
            uri = Uri.fromFile(img);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * 把图片转编码为Base64字符串
     *
     * @param uri 图片的Uri文件路径
     * @return Base64 编码字符串, 图片读不出或存不下时为 null
     */
    public static String encodeToBase64(Context context, Uri uri) {
        Uri convertedUri = convertUri(context, uri);
        if (convertedUri == null) {
            return null;
        }
        // Decodes the saved file rather than the first Bitmap, so the bytes encoded are those of
        // the re-saved PNG.
        Bitmap bitmap = BitmapFactory.decodeFile(convertedUri.getPath());
        Log.d(TAG, "bitmap width: " + bitmap.getWidth() + " height: " + bitmap.getHeight());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 60, baos);
        byte[] bytes = baos.toByteArray();
        // Base64.DEFAULT wraps its output into lines, so the result contains newline characters.
        String encoded = new String(Base64.encode(bytes, Base64.DEFAULT));
        Log.i(TAG, "编码后的图片是: " + encoded);
        return encoded;
    }
}
