/*
 * Stand-in for the photo picker library (written here from the app's calls): lists the images on
 * external storage, lets the user check up to "key_max" of them, and returns them under "photos".
 */
package com.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.photoselector.model.PhotoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoSelectorActivity extends Activity {

    public static final String KEY_MAX = "key_max";
    public static final String KEY_PHOTOS = "photos";

    private final List<String> paths = new ArrayList<>();
    private ListView listView;
    private int max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        max = getIntent().getIntExtra(KEY_MAX, 1);
        // This walks external storage up to four folder levels deep and lists the image files'
        // paths as text rows. The library's picker shows a grid of thumbnails grouped by album.
        findImages(Environment.getExternalStorageDirectory(), 4);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.getCheckedItemCount() > max) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(PhotoSelectorActivity.this, "最多选择 " + max + " 张", Toast.LENGTH_SHORT).show();
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setText("确定");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        root.addView(done);
        setContentView(root);
    }

    private void finishWithSelection() {
        ArrayList<PhotoModel> photos = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            PhotoModel photo = new PhotoModel(paths.get(i));
            photo.setChecked(listView.isItemChecked(i));
            photos.add(photo);
        }
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_PHOTOS, photos);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    private void findImages(File dir, int depth) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory() && depth > 0) {
                findImages(file, depth - 1);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                paths.add(file.getAbsolutePath());
            }
        }
    }
}
