package com.torbevik.mybookapp;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.torbevik.mybookapp.Fragments.MyLibraryNewFragment;
import com.torbevik.mybookapp.Fragments.ReadFragment;

/**
 * Holds the library and the reader in content_frame.
 */
public class MainActivity extends Activity {

    /** The selection menu of the reader's current text selection. */
    public Menu ContextMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.content_frame, new MyLibraryNewFragment()).commit();
        }
    }

    /**
     * A text selection in the reader puts the selection menu into the action mode; its clicks go
     * to the reader, which then asks the page whether the selection is highlighted.
     */
    @Override
    public void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
        Fragment shown = getFragmentManager().findFragmentById(R.id.content_frame);
        if (!(shown instanceof ReadFragment)) {
            return;
        }
        final ReadFragment reader = (ReadFragment) shown;
        Menu menu = mode.getMenu();
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_selection, menu);
        ContextMenu = menu;
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    reader.onMenuItemClick(item);
                    return true;
                }
            });
        }
        reader.checkSelection();
    }
}
