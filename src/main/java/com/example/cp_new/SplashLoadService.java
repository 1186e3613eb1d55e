/*
 * Rotates through the configured splash images, one per start command. A worker thread deletes the
 * image saved last time, takes the image at the stored index from MyApplication.configInfo,
 * downloads it with Glide at full size and writes it to the MyImg folder on external storage. The
 * saved file path, the next index and the chosen image's link go into the "indexSplash"
 * preferences, so each start continues where the previous one stopped. The service stops itself
 * once the thread is done.
 */
package com.example.cp_new;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 封装启动图更新操作
 */
public class SplashLoadService extends Service {

    /**
     * Position of the next image to show. It is loaded from and written back to the "index"
     * preference on each run, so the in-memory value only matters during one run.
     */
    int indexSplash = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {



             // The Glide future below blocks until the download ends, so the work runs on its own
             // thread and onStartCommand returns at once.
             new Thread(new Runnable() {
                 @Override
                 public void run() {

                     //删除上一张旧的图片
                     deleteFile(getSharedPreferences("indexSplash", MODE_PRIVATE)
                             .getString("localImageUrl",""));

                     // With no config or an empty image list, nothing is downloaded. The old file
                     // has already been deleted above, and the service just stops.
                     if(MyApplication.configInfo != null && MyApplication.configInfo.getImages().size() > 0 ){
                         indexSplash = getSharedPreferences("indexSplash", MODE_PRIVATE)
                                 .getInt("index",0);

                         // Guards against a stored index left over from a longer list: with 3
                         // images and a stored 5, the index resets to 0.
                         if (indexSplash > MyApplication.configInfo.getImages().size() - 1){
                             indexSplash = 0;
                         }

                         MyApplication.sp_image = MyApplication.configInfo.getImages().get(indexSplash);
                         indexSplash++;

                         // Wraps the advanced index so the next run starts over: with 3 images,
                         // showing index 2 stores 0, and showing index 0 stores 1.
                         if (indexSplash > MyApplication.configInfo.getImages().size() - 1) {
                             indexSplash = 0;
                         }

                         // 按原始尺寸加载
                         FutureTarget<Bitmap> bitmapFutureTarget =Glide.with(SplashLoadService.this)
                                 .asBitmap()
                                 .load(MyApplication.sp_image.getPic())
                                 .submit(Target.SIZE_ORIGINAL
                                         ,Target.SIZE_ORIGINAL);
                         Bitmap myBitmap;
                         try {
                             // get() waits for Glide to finish. A failed load or save is only
                             // printed, and the index and link are still advanced and stored
                             // below.
                             myBitmap=bitmapFutureTarget.get();
                             saveBitmap(myBitmap, System.currentTimeMillis()+"jpg");
                         } catch (Exception e) {
                             e.printStackTrace();
                         } finally {
                             // Hands the bitmap back to Glide only after saveBitmap has compressed
                             // it, or once the download or save has failed.
                             Glide.with(SplashLoadService.this).clear(bitmapFutureTarget);
                         }

                         // commit writes synchronously, which is acceptable on this worker thread.
                         getSharedPreferences("indexSplash", MODE_PRIVATE).edit()
                                 .putInt("index", indexSplash).commit();
                         getSharedPreferences("indexSplash", MODE_PRIVATE).edit()
                                 .putString("index_url", MyApplication.sp_image.getLink()).commit();
                     }
                     // Passing startId stops the service only if no later start command has
                     // arrived, so a newer run is not cut short.
                     stopSelf(startId);
                 }
             }).start();


        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Overrides Context.deleteFile to take a full path instead of a name in the app's files
     * folder. It returns false when the path is not an existing regular file, such as a directory.
     */
    @Override
    public boolean deleteFile(String path) {
        File file = new File(path);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Re-encodes the bitmap as PNG, for which the quality argument is ignored, and records the
     * written path under "localImageUrl" so the next run can delete it. The path is stored once
     * the stream closes without an exception, even when compress returns false.
     */
    private void saveBitmap(Bitmap mBitmap, String bitName) throws IOException {
        String fileName;
        // The try statement is the whole body of this if; the else further down belongs to it.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) // 如果有SD卡
            try {
                fileName = Environment.getExternalStorageDirectory()
                        .getCanonicalPath()
                        + "/MyImg";
                File file = new File(fileName);
                if (!file.exists()) {
                    file.mkdirs();
                }

                fileName = fileName+"/"+bitName;

                FileOutputStream fos = new FileOutputStream(fileName);

                try {
                    if (mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                        fos.flush();
                    }
                } finally {
                    fos.close();
                }
                getApplication().getSharedPreferences("indexSplash", MODE_PRIVATE).edit()
                        .putString("localImageUrl",fileName).commit();
                Log.d("SplashLoadService","图片已保存到"+fileName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        else // 如果SD卡不存在或无法使用
            // Runs on the service's own thread, which has no Looper to show a toast from.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SplashLoadService.this, "请检查SD卡是否可用",
                            Toast.LENGTH_SHORT).show();
                }
            });
    }

    /**
     * Writes the given bytes unchanged, without decoding them. It shows toasts directly, so it
     * must be called on a thread with a Looper. The stream is closed in finally whether or not the
     * write succeeds.
     */
    public void savaBitmap(String bitName, byte[] buff) {
        String dirName;
        String fileName;
        FileOutputStream fos = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) // 如果有SD卡
            try {
                dirName = Environment.getExternalStorageDirectory()
                        .getCanonicalPath()
                        + "/MyImg";
                File file = new File(dirName);
                if (!file.exists()) {
                    file.mkdirs();
                }

                fileName = dirName+"/"+bitName;

                fos = new FileOutputStream(fileName);
                fos.write(buff);
                Toast.makeText(SplashLoadService.this,
                        "图片已保存到" + dirName, Toast.LENGTH_SHORT).show();
                getApplication().getSharedPreferences("indexSplash", MODE_PRIVATE).edit()
                        .putString("localImageUrl",dirName).commit();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        else
            // 如果SD卡不存在或无法使用
            Toast.makeText(SplashLoadService.this, "请检查SD卡是否可用",
                    Toast.LENGTH_SHORT).show();
    }
}
