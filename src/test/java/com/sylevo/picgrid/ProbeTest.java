package com.sylevo.picgrid;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.ImageDecoder;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProbeTest {
    @Test
    public void probe() throws Exception {
        File f = CollageActivityTest.picture("p.jpg", 40, 30);
        Bitmap b = MediaStore.Images.Media.getBitmap(RuntimeEnvironment.getApplication().getContentResolver(), Uri.fromFile(f));
        System.out.println("getBitmap " + b.getWidth() + "x" + b.getHeight() + " " + Integer.toHexString(b.getPixel(5, 5)) + " " + b.getConfig());
        Bitmap c = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.fromFile(f)));
        System.out.println("stream " + c.getWidth() + "x" + c.getHeight() + " " + Integer.toHexString(c.getPixel(5, 5)));
        Bitmap d = ImageDecoder.decodeBitmap(ImageDecoder.createSource(f));
        System.out.println("imagedecoder file " + d.getWidth() + "x" + d.getHeight() + " " + Integer.toHexString(d.getPixel(5, 5))+ " " + d.getConfig());
    }
}
