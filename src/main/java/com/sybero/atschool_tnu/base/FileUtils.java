/*
 * Two stateless static helpers for picture files. One decodes an image file scaled down to about
 * screen width. The other turns a picked Uri into a readable file path, copying the content into
 * the cache directory when no path can be looked up.
 */
package com.sybero.atschool_tnu.base;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * 讀取拍照的圖檔，縮小到不超過螢幕寬度，避免整張高解析度照片佔滿記憶體。
     * 無法解碼時回傳 null。
     */
    public static Bitmap decodeScreenSized(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only reads the size into outWidth; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        /*縮小倍數取2的次方，與解碼器相同*/
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        options.inSampleSize = 1;
        // Example: a 4000 px wide photo on a 1080 px screen goes 1 → 2 (2000) → 4 (1000 ≤ 1080),
        // so the decode is 1000 px wide. If the first pass failed, outWidth is -1 and the loop is
        // skipped.
        while (options.outWidth / options.inSampleSize > screenWidth) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 取得選取圖片的檔案路徑。
     * file:// 直接回傳路徑；content:// 先查 MediaStore 的 _data 欄位，
     * 沒有的話把內容複製到 cache 資料夾，回傳該檔案路徑。失敗時回傳 null。
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Any non-content scheme, including file, returns the Uri's path part, which is null when
        // the Uri has none.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }

        /*MediaStore _data 欄位*/
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // When the column is absent (index -1) or holds null, the method falls through to
                // copying.
                if (index >= 0 && cursor.getString(index) != null) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // 沒有 _data 欄位的 provider 會丟例外，改用複製
        }

        /*複製到 cache 資料夾*/
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream may return null; the empty file already created by the output stream
            // stays behind.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Reached only after the whole stream was copied and both streams were closed.
        return file.getAbsolutePath();
    }
}
