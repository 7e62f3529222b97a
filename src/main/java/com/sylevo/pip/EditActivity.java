package com.sylevo.pip;

import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The PIP screen: shows the picture picked on the main screen, handed over in {@link #imageUri}.
 */
public class EditActivity extends AppCompatActivity {

    /** Set by the main screen before this screen starts; null shows nothing. */
    public static Uri imageUri;

    public ImageView pictureView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pictureView = new ImageView(this);
        pictureView.setImageURI(imageUri);
        setContentView(pictureView);
    }
}
