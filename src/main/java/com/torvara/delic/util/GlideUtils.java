/*
 * Loads remote images into ImageViews through Glide, bound to the current activity. Each loader
 * builds its request options, then applies them to a request for the given path. downloadImage
 * fetches a bitmap and passes it to saveBitmap. That method writes it as a PNG into a "Merchant"
 * folder on external storage and reports the file path to the listener.
 */
package com.torvara.delic.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.torvara.delic.R;
import com.torvara.delic.base.Basic;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Glide加载工具类
 */
public class GlideUtils extends Basic {
    //下载图片并保存到本地
    public interface LoadListener{
        void loadSuccess(String imgPath);
    }
    /**
     * 服务器图片加载
     */

    public static void loadImage(ImageView view,int defaultIdRes,String path){
        RequestOptions options = new RequestOptions();
        options.override(0,0);
        // Caches both the original download and the transformed result on disk, so later loads of
        // the same path can skip the network.
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.centerCrop();
        // One resource is shown while loading and again if the load fails.
        options.placeholder(defaultIdRes);
        options.error(defaultIdRes);
        Glide.with(getActivity())
                .asBitmap()
                .apply(options)
                .load(path)
                .into(view);
    }
    /**
     * 服务器图片加载(带默认图片id)
     */
    public static void loadImage(ImageView view, String path){
        RequestOptions options = new RequestOptions();
        options.override(0,0);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.centerCrop();
        // Same as the overload above, with common_loading as both placeholder and error image.
        options.placeholder(R.mipmap.common_loading);
        options.error(R.mipmap.common_loading);
        Glide.with(getActivity())
                .asBitmap()
                .apply(options)
                .load(path)
                .into(view);
    }

    /**
     * 服务器图片加载
     */
    public static void loadEmpty(ImageView view,String path){

        // No placeholder or error image is set here, unlike the loadImage overloads.
        RequestOptions options = new RequestOptions();
        options.override(0,0);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.centerCrop();
        Glide.with(getActivity())
                .asBitmap()
                .apply(options)
                .load(path)
                .into(view);
    }

    /**
     * 加载圆形图片
     * @param imageView
     * @param path
     */
    public  static void loadRoundImage(ImageView imageView,String path){
        // Crops the image to a circle; no caching or placeholder options are set beyond Glide's
        // defaults.
        Glide.with(getActivity())
                .load(path)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(imageView);
    }

    /**
     * 网络图片下载到本地并保存路径
     * @param url
     */
    public static void downloadImage(final String url, final LoadListener loadListener){
        Glide.with(getActivity())
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Glide calls this once the bitmap is decoded; the file write then runs
                        // inside this callback.
                        saveBitmap(resource,loadListener);

                    }
                });
    }

    public static void saveBitmap(Bitmap bitmap, LoadListener loadListener) {
        FileOutputStream fos = null;
        // When external storage is not mounted, nothing is written and the listener is never
        // called.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                String dir = Environment.getExternalStorageDirectory().getCanonicalPath()+"/Merchant";
                File photoDir = new File(dir);
                if (!photoDir.exists()) {
                    photoDir.mkdirs();// 创建文件夹
                }
                // The name is the current time in milliseconds, with no file extension.
                String fileName =  dir + "/" + System.currentTimeMillis();
                fos = new FileOutputStream(fileName);

                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                // Called only after compress returns; any exception skips the callback and is only
                // printed.
                loadListener.loadSuccess(fileName);
            } catch (IOException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                // The stream is closed whether or not writing succeeded.
                if (fos != null)
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }
    }
}
