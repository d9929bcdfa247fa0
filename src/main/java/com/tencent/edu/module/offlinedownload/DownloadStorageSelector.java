/*
 * Shows a dialog listing the download storage devices and preselects the given default, or the
 * first entry when the default is not listed. Devices are grouped by root path in a LinkedHashMap,
 * so groups appear in the order first seen, while order inside a group comes from a HashSet and is
 * unspecified.
 */
package com.tencent.edu.module.offlinedownload;

import android.content.Context;

import com.tencent.edu.commonview.widget.selector.DialogSelector;
import com.tencent.edu.commonview.widget.selector.SelectorItemView;
import com.tencent.edu.download.storage.StorageDevice;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class DownloadStorageSelector extends DialogSelector {
    private final Context mContext;

    public DownloadStorageSelector(Context context) {
        super(context);
        mContext = context;
    }

    public void showSelector(StorageDevice defaultValue, SelectorListener selectorListener) {
        // Clears earlier entries so that showing the dialog again does not duplicate them.
        clearItems();
        List<StorageDevice> storageDevices = CourseDownloadManager.getInstance().getStorageDevices();
        HashMap<String, Set<StorageDevice>> storageDeviceSetMap = new LinkedHashMap<>();
        for (StorageDevice storageDevice : storageDevices) {
            Set<StorageDevice> storageDeviceSet = storageDeviceSetMap.get(storageDevice.getRootPath());
            if (null == storageDeviceSet) {
                storageDeviceSet = new HashSet<>();
                storageDeviceSetMap.put(storageDevice.getRootPath(), storageDeviceSet);
            }
            storageDeviceSet.add(storageDevice);
        }

        SelectorItemView itemViewSelect = null;
        SelectorItemView itemViewFirst = null;

        for (Set<StorageDevice> storageDeviceSet : storageDeviceSetMap.values()) {
            for (StorageDevice storageDevice : storageDeviceSet) {
                SelectorItemView itemView = new SelectorItemView(mContext);
                // Several devices on one root path get their data path appended so they can be
                // told apart, as in "Name[dataPath]"; a lone device shows only its name.
                if (storageDeviceSet.size() > 1) {
                    itemView.setText(storageDevice.getName() + "[" + storageDevice.getDataPath() + "]");
                } else {
                    itemView.setText(storageDevice.getName());
                }
                itemView.setData(storageDevice);
                addItem(itemView);
                // Matching uses StorageDevice.equals, so a default that is equal but a different
                // object still selects its entry.
                if (storageDevice.equals(defaultValue)) {
                    itemViewSelect = itemView;
                }
                if (null == itemViewFirst) {
                    itemViewFirst = itemView;
                }
            }
        }
        // Falls back to the first entry when the default is null or absent; with no devices both
        // are null and null is passed on.
        if (null == itemViewSelect) {
            itemViewSelect = itemViewFirst;
        }
        showSelector(itemViewSelect, selectorListener);
    }
}
