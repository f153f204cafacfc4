package com.braterix.filemanager;

import androidx.fragment.app.Fragment;

/**
 * The file view of the picker; FileCategoryActivity shows the storage folders and tells its
 * OnFileItemCheckedListener of each file checked or unchecked there.
 */
public class FileViewActivity extends Fragment {

    public interface OnFileItemCheckedListener {
        void onFileItemAdd(FileInfo fileInfo);

        void onFileItemRemove(FileInfo fileInfo);
    }
}
