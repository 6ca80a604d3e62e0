/*
 * Dialog fragment that fills an optional icon, title, description and image from its arguments
 * bundle and lets the user save the shown image or share it with another app. onViewCreated reads
 * the arguments, wires both buttons to onClick and caps the scrolling content at half of one
 * screen dimension. onClick throttles taps, requires the write-storage permission and writes the
 * ImageView's bitmap as a PNG through saveImageToFile. It then either toasts the saved path or
 * wraps the file in a URI for a chooser. onClick relies on fields that onViewCreated sets, so the
 * view must be created first.
 */
package dialog;

import app.view.ScrollViewWithMaxHeight;

import android.Manifest.permission;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.report.ErrorReporter;
import app.keyvalue.AppStorageUtils;
import app.strings.StringBuilders;
import app.ui.ResizableDialogFragment;
import app.util.ActivityLauncher;
import app.util.ClickThrottle;
import app.util.ScreenUtils;
import app.util.ToastUtils;

import com.codekk.appviewer.R;
import com.squareup.picasso.Picasso;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A dialog to show an ImageView and share or save the image.
 */
public final class ImageShareDialog extends ResizableDialogFragment implements View.OnClickListener {
    /**
     * Set in onViewCreated and used by onClick for permission checks, storage paths and toasts.
     */
    public Activity activity;
    /**
     * When null, both save and share fall back to the current time in milliseconds as the file
     * name.
     */
    public String imageName;
    public ImageView imageView;
    public TextView saveButton;
    public TextView shareButton;
    public ClickThrottle clickThrottle;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog != null && dialog.getWindow() != null) {
            // requestFeature only takes effect before the dialog's content is set, which is why it
            // runs here rather than after the view is created.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);  // Make the title gone
        }
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate(R.layout.dialog_image, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();

        // The arguments bundle must be present; every field below is read from it by key.
        imageName = getArguments().getString("image_name");

        ImageView imageDialogIcon = (ImageView) view.findViewById(R.id.icon);
        // A resource id of 0, or a missing key, hides the icon.
        if (getArguments().getInt("icon", 0) == 0) {
            imageDialogIcon.setVisibility(View.GONE);
        } else {
            imageDialogIcon.setImageResource(getArguments().getInt("icon"));
        }

        TextView imageDialogTitle = (TextView) view.findViewById(R.id.title);
        String title = getArguments().getString("title");
        if (TextUtils.isEmpty(title)) {
            imageDialogTitle.setVisibility(View.GONE);
        } else {
            imageDialogTitle.setText(title);
        }

        TextView imageDialogDesc = (TextView) view.findViewById(R.id.desc);
        String description = getArguments().getString("desc");
        if (TextUtils.isEmpty(description)) {
            imageDialogDesc.setVisibility(View.GONE);
        } else  {
            imageDialogDesc.setText(description);
        }

        imageView = (ImageView) view.findViewById(R.id.image);
        // A drawable resource id takes precedence over image_url; when neither is given, the image
        // is hidden.
        if (getArguments().getInt("image", 0) == 0) {
            String imageUrl = getArguments().getString("image_url");
            if (TextUtils.isEmpty(imageUrl)) {
                imageView.setVisibility(View.GONE);
            } else {
                // Picasso loads asynchronously, so until the load finishes the ImageView may hold
                // no BitmapDrawable and saving or sharing then fails.
                Picasso.with(activity).load(imageUrl).into(imageView, null);
            }
        } else {
            imageView.setImageResource(getArguments().getInt("image"));
        }

        saveButton = (TextView) view.findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        shareButton = (TextView) view.findViewById(R.id.share);
        shareButton.setOnClickListener(this);

        ScrollViewWithMaxHeight scrollView = (ScrollViewWithMaxHeight) view.findViewById(R.id.content_layout);
        // Takes the second entry of the screen size and halves it; for example, 1920 gives a cap
        // of 960.
        scrollView.maxHeight = ScreenUtils.getScreenSize(activity)[1] / 2;  // Set the max height
        // Fading is off at first so the scrollbar stays visible, which shows the content can
        // scroll; ScrollFadeRunnable turns fading back on after one second.
        scrollView.setScrollbarFadingEnabled(false);
        new Handler().postDelayed(new ScrollFadeRunnable(scrollView), 1000);

        clickThrottle = new ClickThrottle();
    }

    @Override
    public final void onClick(View view) {
        // Rapid repeat taps are dropped before any file work starts.
        if (!clickThrottle.allowClick()) return;

        if (view.getId() == saveButton.getId()) {  // Save image
            boolean havePermission = ContextCompat.checkSelfPermission(activity, permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!havePermission) {
                // The click ends here; the image is saved only on a later tap once the permission
                // is granted.
                ActivityCompat.requestPermissions(getActivity(), new String[] { permission.WRITE_EXTERNAL_STORAGE }, 10001);
                return;
            }

            // Get the save path
            String rootPath = AppStorageUtils.getAppDirectory(activity);
            if (TextUtils.isEmpty(rootPath)) {
                ToastUtils.showShortResource(activity, R.string.save_failed_no_base_folder);
                return;
            }
            String filename = imageName != null ? imageName : Long.toString(System.currentTimeMillis());
            // Builds root/images/filename; no extension is added to the name.
            String path = StringBuilders.of(rootPath).append(File.separator).append("images").append(File.separator).append(filename).toString();

            File file = saveImageToFile(path, imageView);
            if (file != null) {
                // Toast the path of the saved image
                ToastUtils.showAutoFormat(activity, R.string.save_file_success, file.getPath());
                // Allowing state loss lets the dismissal go through even if the fragment's state
                // has already been saved.
                dismissAllowingStateLoss();
            } else {
                ToastUtils.showShortResource(activity, R.string.save_failed);
            }

        } else if (view.getId() == shareButton.getId()) {  // Share image
            // Sharing also needs write access because the image is first written under the app
            // directory.
            boolean havePermission = ContextCompat.checkSelfPermission(activity, permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!havePermission) {
                ActivityCompat.requestPermissions(getActivity(), new String[] { permission.WRITE_EXTERNAL_STORAGE }, 10001);
                return;
            }

            // Get the temporary folder for the shared file
            String cacheDir = getCacheDir();
            if (TextUtils.isEmpty(cacheDir)) {
                ToastUtils.showShortResource(activity, R.string.share_failed_no_base_folder);
                return;
            }
            String filename = imageName != null ? imageName : Long.toString(System.currentTimeMillis());
            // Builds root/temp/filename inside the folder that getCacheDir created.
            String path = StringBuilders.appendAll(StringBuilders.of(cacheDir), File.separator, filename);

            File file = saveImageToFile(path, imageView);
            if (file == null) {
                ToastUtils.showShortResource(activity, R.string.share_failed_create_file);
                return;
            }

            // Offer the image through the system chooser
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            Uri uri = null;
            // Before Android N a plain file URI is passed. From N on, exposing a file URI to
            // another app throws FileUriExposedException, so a FileProvider content URI is used
            // instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(file);
            } else {
                // May return null after a handled failure, in which case the chooser receives a
                // null stream extra.
                uri = getUriForFile(activity, file);
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            ActivityLauncher.getInstance().startActivitySafely(activity,
                    Intent.createChooser(shareIntent, getResources().getText(R.string.share)),
                    true);
        }
    }

    /**
     * Writes the bitmap only when the ImageView holds a BitmapDrawable with a non-null bitmap;
     * otherwise it returns null. An existing file at the path is overwritten. PNG is lossless, so
     * the quality value of 100 has no effect. If the parent folder can't be created, opening the
     * stream throws an IOException and null is returned.
     */
    public static File saveImageToFile(String path, ImageView imageView) {
        if (imageView.getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            if (bitmap != null) {
                File file = new File(path);
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    return file;
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Returns the path of root/temp after creating it. It returns null when the app directory is
     * empty or the folder still doesn't exist after mkdirs.
     */
    private String getCacheDir() {
        String rootPath = AppStorageUtils.getAppDirectory(activity);
        if (!TextUtils.isEmpty(rootPath)) {
            File file = new File(StringBuilders.appendAll(StringBuilders.of(rootPath), File.separator, "temp"));
            file.mkdirs();
            return file.exists() ? file.getPath() : null;
        }
        return null;
    }

    /**
     * The authority, package name plus ".fileprovider", must match a FileProvider declared for the
     * app. An IllegalArgumentException is reported and the lookup is retried once. On a second
     * failure, a StringIndexOutOfBoundsException or a missing-root message leads to a toast, a
     * report and a null return; any other exception is rethrown.
     */
    private static Uri getUriForFile(Context context, File file) {
        Uri uri = null;
        try {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            ErrorReporter.report(e);
            // Retry once before giving up
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            } catch (Exception e1) {
                if (e1 instanceof StringIndexOutOfBoundsException) {
                    ToastUtils.showAutoResource(context, R.string.system_inner_error);
                    ErrorReporter.report(e1);
                } else if (e1.getMessage() != null && e1.getMessage().contains("Failed to find configured root that contains")) {
                    ToastUtils.showAutoResource(context, R.string.no_permission);
                    ErrorReporter.report(e1);
                } else {
                    throw e1;
                }
            }
        }
        return uri;
    }

    /**
     * Runs once, one second after the view is created. It re-enables scrollbar fading and
     * invalidates the view so the bar is redrawn and can fade.
     */
    private final class ScrollFadeRunnable implements Runnable {
        private final ScrollViewWithMaxHeight scrollView;
        public ScrollFadeRunnable(ScrollViewWithMaxHeight scrollView) {
            this.scrollView = scrollView;
        }

        @Override
        public final void run() {
            scrollView.setScrollbarFadingEnabled(true);
            scrollView.invalidate();
        }
    }
}
