package com.braterix.filemanager;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The File page: a plain browser of the storage folders. A tap on a folder opens it ("..", the
 * first entry below the top folder, goes back up); a tap on a file checks or unchecks it and tells
 * the listener.
 */
public class FileCategoryActivity extends Fragment implements AdapterView.OnItemClickListener {
    private FileViewActivity.OnFileItemCheckedListener listener;
    private final Map<String, FileInfo> checked = new LinkedHashMap<>();
    private final List<File> entries = new ArrayList<>();
    private ListView listView;
    private ArrayAdapter<String> adapter;

    public void setOnFileItemCheckedListener(FileViewActivity.OnFileItemCheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_multiple_choice);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        show(Environment.getExternalStorageDirectory());
        return listView;
    }

    private void show(File dir) {
        entries.clear();
        adapter.clear();
        if (!dir.equals(Environment.getExternalStorageDirectory())) {
            entries.add(dir.getParentFile());
            adapter.add("..");
        }
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                entries.add(file);
                adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
            }
        }
        showChecks();
    }

    private void showChecks() {
        for (int i = 0; i < entries.size(); i++) {
            listView.setItemChecked(i, checked.containsKey(entries.get(i).getPath()));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = entries.get(position);
        if (file.isDirectory()) {
            show(file);
            return;
        }
        FileInfo info = checked.remove(file.getPath());
        if (info == null) {
            info = new FileInfo();
            info.fileName = file.getName();
            info.filePath = file.getPath();
            info.fileSize = file.length();
            checked.put(info.filePath, info);
            if (listener != null) {
                listener.onFileItemAdd(info);
            }
        } else if (listener != null) {
            listener.onFileItemRemove(info);
        }
        showChecks();
    }

    /**
     * Unchecks every checked file, telling the listener of each.
     */
    public void clearAllSelectFile() {
        for (FileInfo info : new ArrayList<>(checked.values())) {
            checked.remove(info.filePath);
            if (listener != null) {
                listener.onFileItemRemove(info);
            }
        }
        if (listView != null) {
            showChecks();
        }
    }
}
