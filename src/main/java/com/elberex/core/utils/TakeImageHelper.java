package com.elberex.core.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;

import javax.inject.Inject;

/**
 * Takes a photo or picks an image or file for an upload, and opens a local file in another app.
 */
public class TakeImageHelper {
    public static final int REQUEST_PHOTO = 7001;
    public static final int REQUEST_GALLERY = 7002;
    public static final int REQUEST_FILE = 7003;

    @Inject
    public TakeImageHelper() {
    }

    public void makePhoto(Activity activity) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
    }

    public void takeFromGallery(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY);
    }

    public void takeFromFile(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), REQUEST_FILE);
    }

    /**
     * The picked item: a File for a photo (saved in the cache folder), the content Uri for a
     * picked image or file, null when cancelled or for another request.
     */
    public Object getActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        switch (requestCode) {
            case REQUEST_PHOTO:
                Bitmap photo = data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
                if (photo == null) {
                    return null;
                }
                File file = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                return file;
            case REQUEST_GALLERY:
            case REQUEST_FILE:
                return data.getData();
            default:
                return null;
        }
    }

    /**
     * Lets the user choose an app to open the file at path; newTask starts it in its own task.
     */
    public void startChooser(Activity activity, String path, boolean newTask) {
        File file = new File(path);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), type != null ? type : "*/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, file.getName());
        if (newTask) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(chooser);
    }
}
