/*
 * Stand-in for the picker screen of MultiImageSelector (me.nereo.multi_image_selector), which no
 * registry serves (see MultiImageSelector). It lists the pictures MediaStore knows of
 * (MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newest first, by their file path in the "_data"
 * column), lets the user tick up to the count asked for, and on OK returns the ticked paths as a
 * String ArrayList extra "select_result". Its UI is built in code, so it needs no layout.
 * Under Robolectric a test adds a picture the way an app would: it inserts a row (DISPLAY_NAME,
 * MIME_TYPE) into MediaStore.Images.Media.EXTERNAL_CONTENT_URI through the content resolver, reads
 * back the "_data" path the media provider gave it, and writes the picture's file there.
 */
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {

    static final String EXTRA_COUNT = "max_select_count";
    static final String EXTRA_RESULT = "select_result";

    private final ArrayList<String> paths = new ArrayList<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int count = getIntent().getIntExtra(EXTRA_COUNT, 9);
        loadPictures();

        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One tick too many is taken back.
                if (list.getCheckedItemCount() > count) {
                    // No message is shown, unlike the library's picker, which tells the user the
                    // limit is reached.
                    list.setItemChecked(position, false);
                }
            }
        });
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> picked = new ArrayList<>();
                SparseBooleanArray checked = list.getCheckedItemPositions();
                for (int i = 0; i < paths.size(); i++) {
                    if (checked.get(i)) {
                        picked.add(paths.get(i));
                    }
                }
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, picked));
                finish();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void loadPictures() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(column));
            }
        } finally {
            cursor.close();
        }
    }
}
