/*
 * Loads images from the app's assets into textures and keeps one ImageSet per name, keyed by the
 * file name without its folder or extension. loadImageDir calls loadImage for each file, and
 * loadImage decodes through loadBitmap, then wraps the bitmap in a Texture and an ImageSet.
 * Lookups go through getImageSet and getImage, and removeImage releases a set before dropping it.
 */
package com.og.Kernel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import com.og.util.Logger;

public class ImageManager {
    //图片管理列表
    protected HashMap images = new HashMap(50);

    // 根据精灵向量大小创建图像!
    public ImageSet createImageset(String name, Texture texture, int width, int height) {
        // A name already in use is left untouched and null is returned.
        if (images.containsKey(name)) {
            Logger.logWarning("Create Failed, Name = " + name + " already exist!!!!");
            return null;
        }
        ImageSet info = new ImageSet(name, "", texture, 0, 0, width, height);
        images.put(name, info);
        return info;
    }

    // 加载整个文件夹的图片
    public void loadImageDir(String path) {
        // An empty path returns at once.
        if (path.equals("")) return;

        String fileName = null;
        String imagePath = null;
        String[] fileNames = null;
        try {
            fileNames = Engine.getActivity().getAssets().list(path);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        for (int i = 0; i < fileNames.length; i++) {
            fileName = fileNames[i];
            // Only entries whose names contain a dot are loaded; others are skipped, and the
            // folder is not searched recursively.
            if (fileName.indexOf(".") != -1) {
                imagePath = path + "/" + fileName;
                loadImage(imagePath);
            }
        }
        Logger.logVerbose("Load ImageForDir <" + path + "> Succeed");
    }

    // 单个的图片加载
    public TextureRegion loadImage(String path) {

        // Key example: "ui/btn.start.png" becomes "btn.start". The path must contain a dot for the
        // extension cut to work.
        String fileNameWithExt = path.substring(path.lastIndexOf("/") + 1);
        String fileName = fileNameWithExt.substring(0, fileNameWithExt.lastIndexOf("."));

        // 如果文件名已经存在图片或纹理照片进行!
        if (images.containsKey(fileName)) {
            Logger.logWarning("Load Failed, path=" + path + " already exist!!!!");
            ImageSet set = (ImageSet) images.get(fileName);
            return set.getRegion(fileName);
        }

        Bitmap bitmap = loadBitmap(path);

        if (bitmap == null) return null;
        // 创建纹理和更新图片的纹理
        ImageSet info = new ImageSet(fileName, path, new Texture(bitmap), 0, 0, bitmap.getWidth(),
                bitmap.getHeight());
        images.put(fileName, info);
        // Keys ending in an uppercase N, e.g. "runN", also get addAnimation(fileName, 1, 10) on
        // their set.
        if (fileName.substring(fileName.length() - 1, fileName.length()).equals("N")) {
            info.addAnimation(fileName, 1, 10);
        }
        return info.getRegion(fileName);
    }

    // 从文件中加载Bitmap
    public Bitmap loadBitmap(String path) {

        try {
            Bitmap bitmap = null;
            InputStream stream = Engine.getActivity().getAssets().open(path);
            // Returns null when the asset cannot be opened, and decodeStream also yields null for
            // data it cannot decode. The stream is closed right after decoding.
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            Logger.logVerbose("Load success, path=" + path);
            return bitmap;
        } catch (IOException e) {
            Logger.logWarning("Load Failed, path=" + path + " already exist!!!");
        }
        return null;
    }

    // 根据名字获取图片集
    public ImageSet getImageSet(String name) {
        if (images.containsKey(name)) {
            ImageSet info = (ImageSet) images.get(name);
            if (info != null) return info;
            Logger.logWarning("Not found name=" + name + " of ImagesetInfo!!!!");
        }
        return null;
    }

    public TextureRegion getImage(String name) {
        ImageSet info = getImageSet(name);
        if (info != null) {
            return info.getRegion(name);
        } else {
            // For an unknown name, the set registered as errorDefault is asked for a region under
            // the requested name; the result is null if that set is absent too.
            info = getImageSet("errorDefault");
            if (info != null) {
                return info.getRegion(name);
            }
        }
        return null;
    }

    public void removeImage(String name) {
        if (images.containsKey(name)) {
            ImageSet info = (ImageSet) images.get(name);
            if (info != null) {
                // release runs before the entry is dropped; unknown names are ignored.
                info.release();
                images.remove(name);
            }
        }
    }
}
