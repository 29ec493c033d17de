/*
 * Runs the system image picker once and hands the picked images back to the caller of start as a
 * list of local file paths. start registers a result callback on the calling BaseActivity, and
 * initData launches the picker. onActivityResult collects the uris with getUris, turns each into a
 * path with toLocalPath (which streams content into the cache through copy), and finishes with
 * RESULT_OK and the list, or with RESULT_CANCELED when no path came out. mPickerStarted is written
 * in onSaveInstanceState and read back in onCreate, so a re-created activity waits for the pending
 * result instead of opening a second picker.
 */
package com.obmevo.wallet.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;

import com.hjq.base.BaseActivity;
import com.obmevo.wallet.R;
import com.obmevo.wallet.app.BaseAppActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 选择图片: lets the user pick an image with the system picker (ACTION_GET_CONTENT, or
 *             ACTION_PICK from the media store when no document picker is there) and returns it as a
 *             local file path. A picked content:// image is copied into the app's cache first, so
 *             the path can be read as a plain file.
 */
public final class ImageSelectActivity extends BaseAppActivity {

    /** 返回的图片路径列表 */
    private static final String INTENT_KEY_OUT_PHOTO_LIST = "picture";
    /** Whether the system picker has been started (kept across a re-creation). */
    private static final String STATE_PICKER_STARTED = "pickerStarted";
    /**
     * Marks the picker's result so onActivityResult can tell it apart from results meant for the
     * base class.
     */
    private static final int REQUEST_CODE_PICK = 1;
    /** Folder in the cache dir that holds the copies of picked images. */
    private static final String CACHE_FOLDER = "image_select";

    /**
     * Becomes true only after startActivityForResult returns without throwing; initData reads it
     * to skip a second launch.
     */
    private boolean mPickerStarted;

    /**
     * The callback gets this activity's result. onSelected runs only for RESULT_OK with a
     * non-empty path list. A null intent, a missing extra, an empty list or any other result code
     * goes to onCancel. With a null listener the result is dropped.
     */
    public static void start(BaseActivity activity, OnPhotoSelectListener listener) {
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }
            ArrayList<String> list = data == null ? null : data.getStringArrayListExtra(INTENT_KEY_OUT_PHOTO_LIST);
            if (resultCode == RESULT_OK && list != null && !list.isEmpty()) {
                listener.onSelected(list);
            } else {
                listener.onCancel();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The flag is restored before super.onCreate, so it is already set when the base class
        // does its creation work; without it a rotation during picking would launch the picker
        // again.
        if (savedInstanceState != null) {
            mPickerStarted = savedInstanceState.getBoolean(STATE_PICKER_STARTED, false);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        // No screen of its own: the system picker is the UI.
        return 0;
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return false;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // On re-creation the picker is still open or has already answered; its result arrives in
        // onActivityResult without a new launch.
        if (mPickerStarted) {
            return;
        }
        // CATEGORY_OPENABLE limits the picker to uris that openInputStream can read, which
        // toLocalPath relies on.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // ACTION_PICK on the media store is used only when nothing handles GET_CONTENT and
        // something handles PICK; otherwise the GET_CONTENT intent stays and the launch below may
        // throw.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pick.setType("image/*");
            if (pick.resolveActivity(getPackageManager()) != null) {
                intent = pick;
            }
        }
        try {
            startActivityForResult(intent, REQUEST_CODE_PICK);
            mPickerStarted = true;
        } catch (ActivityNotFoundException e) {
            toast(R.string.h10_no_image_picker);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_PICKER_STARTED, mPickerStarted);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results with other request codes are left to the base class.
        if (requestCode != REQUEST_CODE_PICK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        // A cancelled picker or null data leaves the list empty. Uris that yield no path are
        // dropped: with three images of which one copies, the caller still gets RESULT_OK with a
        // one-element list.
        if (resultCode == Activity.RESULT_OK && data != null) {
            for (Uri uri : getUris(data)) {
                String path = toLocalPath(uri);
                if (!TextUtils.isEmpty(path)) {
                    paths.add(path);
                }
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_KEY_OUT_PHOTO_LIST, paths));
        }
        finish();
    }

    /**
     * A single getData uri takes priority, and ClipData is read only when getData is null. Items
     * without a uri are skipped, and with neither source the list is empty.
     */
    private static List<Uri> getUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data.getData() != null) {
            uris.add(data.getData());
            return uris;
        }
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        return uris;
    }

    /**
     * A file:// uri is already a path; any other uri is copied into the cache. Null if it cannot
     * be read.
     */
    @Nullable
    private String toLocalPath(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = getContentResolver();
        // The resolver's MIME type picks the extension; for example image/png gives png. When the
        // type gives no extension, jpg is used.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        if (TextUtils.isEmpty(extension)) {
            extension = "jpg";
        }
        // Copies go to cacheDir/image_select; when that folder is missing and cannot be created,
        // the uri yields no path.
        File folder = new File(getCacheDir(), CACHE_FOLDER);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + "." + extension);
        // A null stream returns before anything is written, so no empty file is left behind.
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            copy(in, file);
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
    }

    /**
     * Streams in 8 KB chunks until read returns -1; try-with-resources closes the output here, and
     * the caller's try closes the input.
     */
    private static void copy(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        }
    }

    /**
     * 图片选择监听
     */
    public interface OnPhotoSelectListener {

        /**
         * 选择结果回调
         *
         * @param data          图片路径列表
         */
        void onSelected(List<String> data);

        /**
         * 取消回调
         */
        default void onCancel() {}
    }
}
