/*
 * Decodes a drawable resource and returns a copy scaled to a fixed width and height.
 */
package shell.support;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 资源图片工具
 */
public class ResourceUtil {

    /**
     * 解码图片资源并缩放到指定宽高
     */
    public static Bitmap createBitmap(Context context, Resources resources, int resId, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap can return the same bitmap when the size already matches; recycling
        // it in that case would ruin the result.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
