// Stand-in for GPUImage's rendering (jp.co.cyberagent.android.gpuimage.GPUImage renders through OpenGL/EGL, which does not run here).
package com.sylevo.picjoincollage.stubs;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow of GPUImage: "applying" the filter returns a copy of the image, with no pixel
 * changed. setImage records the image for the no-argument overload and deleteImage clears it; the
 * real ones only hand the image to the GL renderer, which never draws here.
 */
@Implements(GPUImage.class)
public class ShadowGPUImage {

    private Bitmap image;

    @Implementation
    protected void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    @Implementation
    protected void deleteImage() {
        image = null;
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied() {
        return getBitmapWithFilterApplied(image);
    }

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
