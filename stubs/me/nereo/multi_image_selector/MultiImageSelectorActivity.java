/*
 * Stand-in for the multi_image_selector picker (not served by any registry), written from how this
 * app calls it. Its views are built in code, so it needs none of the app's resources.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the jpg/jpeg/png files in the shared Pictures and DCIM folders (newest first) and returns
 * RESULT_OK with EXTRA_RESULT = the ticked absolute paths. An optional first cell takes a photo
 * into Pictures, which is then picked at once.
 */
public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    private static final int REQUEST_CAMERA = 100;

    private final List<File> images = new ArrayList<>();
    private ArrayList<String> selected;
    private int max;
    private boolean showCamera;
    private File cameraFile;
    private Button confirm;
    private BaseAdapter adapter;
    private final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        showCamera = in.getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        max = in.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_SINGLE ? 1 : in.getIntExtra(EXTRA_SELECT_COUNT, 9);
        List<String> start = savedInstanceState != null ? savedInstanceState.getStringArrayList(EXTRA_RESULT)
                : in.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        selected = start == null ? new ArrayList<String>() : new ArrayList<>(start);
        if (savedInstanceState != null && savedInstanceState.getString("camera") != null) {
            cameraFile = new File(savedInstanceState.getString("camera"));
        }
        // In this stub, images come only from the shared Pictures and DCIM folders, matched by a
        // jpg, jpeg or png file-name ending and sorted by file time. The library instead queries
        // the MediaStore for the device's images.
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        Collections.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }

        confirm = new Button(this);
        confirm.setOnClickListener(v -> done());
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size() + (showCamera ? 1 : 0);
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    FrameLayout cell = new FrameLayout(MultiImageSelectorActivity.this);
                    cell.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    ImageView image = new ImageView(MultiImageSelectorActivity.this);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    cell.addView(image, new FrameLayout.LayoutParams(size, size));
                    CheckBox check = new CheckBox(MultiImageSelectorActivity.this);
                    check.setClickable(false);
                    check.setFocusable(false);
                    cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.END));
                    view = cell;
                }
                ImageView image = (ImageView) ((FrameLayout) view).getChildAt(0);
                CheckBox check = (CheckBox) ((FrameLayout) view).getChildAt(1);
                File file = fileAt(position);
                check.setVisibility(file == null ? View.GONE : View.VISIBLE);
                if (file == null) {
                    ImageLoader.getInstance().cancelDisplayTask(image);
                    image.setScaleType(ImageView.ScaleType.CENTER);
                    image.setImageResource(android.R.drawable.ic_menu_camera);
                } else {
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    check.setChecked(selected.contains(file.getAbsolutePath()));
                    ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), image, options);
                }
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            File file = fileAt(position);
            if (file == null) {
                openCamera();
            } else {
                toggle(file.getAbsolutePath());
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(confirm);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        updateConfirm();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(EXTRA_RESULT, selected);
        if (cameraFile != null) {
            outState.putString("camera", cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || cameraFile == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            if (max == 1) {
                selected.clear();
            }
            if (selected.size() < max) {
                selected.add(cameraFile.getAbsolutePath());
            }
            done();
        } else {
            cameraFile.delete();
        }
    }

    /** Adds image files under dir, its subfolders included. */
    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                scan(f);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                images.add(f);
            }
        }
    }

    /** The image in a grid cell; null for the camera cell. */
    private File fileAt(int position) {
        int i = showCamera ? position - 1 : position;
        return i < 0 ? null : images.get(i);
    }

    private void toggle(String path) {
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (max == 1) {
            selected.clear();
            selected.add(path);
        } else if (selected.size() >= max) {
            Toast.makeText(this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void updateConfirm() {
        confirm.setText("完成(" + selected.size() + "/" + max + ")");
    }

    private void openCamera() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
        }
    }

    private void done() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, selected));
        finish();
    }
}
