/*
 * Turns a WifiGroupData into a flat list of typed ListItem rows and serves them to a RecyclerView,
 * handing view creation and binding to one delegate per row kind. buildItems reads copies of the
 * group's lists and lays the rows out in order: an optional top ad, then the first section (its
 * entries or an empty hint), then a divider and second section for the other list, then an ad
 * inserted at a computed index, and finally an optional ad at the end. buildItems only returns the
 * rows; setData stores them with their group and notifies the view, and refreshByType later
 * rebuilds from that stored group. addAd3View must run before addAd4View, because it sets the
 * ad3Shown flag that shifts the ad 4 index.
 */
package com.braterix.wifi.sdk.lib.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braterix.wifi.sdk.lib.R;
import com.braterix.wifi.sdk.lib.adapter.base.BaseListAdapter;
import com.braterix.wifi.sdk.lib.adapter.delegate.AdDelegate;
import com.braterix.wifi.sdk.lib.adapter.delegate.DividerDelegate;
import com.braterix.wifi.sdk.lib.adapter.delegate.EmptyHintDelegate;
import com.braterix.wifi.sdk.lib.adapter.delegate.SectionTitleDelegate;
import com.braterix.wifi.sdk.lib.adapter.delegate.WifiItemDelegate;
import com.braterix.wifi.sdk.lib.ad.AdConfigUtils;
import com.braterix.wifi.sdk.lib.ad.AdViewHelp;
import com.braterix.wifi.sdk.lib.connectui.WifiItemPresenter;
import com.braterix.wifi.sdk.lib.model.ListItem;
import com.braterix.wifi.sdk.lib.model.WifiEntry;
import com.braterix.wifi.sdk.lib.model.WifiGroupData;
import com.braterix.wifi.sdk.lib.impl.WiFiType;
import com.braterix.wifi.sdk.lib.util.LogUtil2;
import com.braterix.wifi.sdk.lib.util.NetworkCheckUtil;
import com.braterix.wifi.sdk.lib.util.PrefUtil;
import com.braterix.wifi.sdk.lib.util.WifiListHolder;

import java.util.ArrayList;
import java.util.List;

public class WiFiAdapter extends BaseListAdapter {
    /**
     * Text of the empty-hint row; buildItems fills it with a default string when blank and resets
     * it to empty whenever the first section has entries, so a value set from outside lasts only
     * until such a build.
     */
    public String emptyHint = "";
    /**
     * Rows currently shown; setData replaces its contents in place, and getItemCount,
     * getItemViewType and getEntry all read it by adapter position.
     */
    private List<ListItem> items = new ArrayList<ListItem>();
    private WifiItemDelegate wifiItemDelegate;
    private LayoutInflater inflater;
    /**
     * Source of the connected network, used to find the entry that refreshByType removes.
     */
    private WifiItemPresenter model;
    private AdDelegate adDelegate;
    private EmptyHintDelegate emptyHintDelegate;
    private SectionTitleDelegate sectionTitleDelegate;
    private DividerDelegate dividerDelegate;
    private Context context;
    /**
     * Group last passed to setData; refreshByType rebuilds from a copy of it and does nothing
     * while it is null.
     */
    private WifiGroupData data;
    /**
     * Whether addAd3View added the top ad and its divider in the current build, which puts two
     * extra rows ahead of the first section.
     */
    private boolean ad3Shown;

    public WiFiAdapter(Context context, WifiItemPresenter model){
        this.context = context;
        inflater = LayoutInflater.from(context);

        wifiItemDelegate = new WifiItemDelegate();
        adDelegate = new AdDelegate();
        emptyHintDelegate = new EmptyHintDelegate();
        sectionTitleDelegate = new SectionTitleDelegate(context);
        dividerDelegate = new DividerDelegate();
        this.model = model;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current rows, as List.get does.
     */
    public ListItem getEntry(int postion) {
        return items.get(postion);
    }

    /**
     * Empty string when the presenter reports no current network.
     */
    public String getConnectedSsid() {
        return model.getCurrentWifi() != null ? model.getCurrentWifi().ssid : "";
    }

    // item view types: 0 wifi, 1 divider, 2 section title, 3 empty hint, 4/5/6 ad positions 3/4/5
    private void addSectionTitle(List<ListItem> listItems, int type) {
        // The data holds the section number: 1 for the first section and 2 for the other list, as
        // buildItems uses it.
        ListItem item = new ListItem();
        item.setType(2);
        item.setData(Integer.valueOf(type));
        listItems.add(item);
    }

    private void addDivider(List<ListItem> listItems) {
        ListItem item = new ListItem();
        item.setType(1);
        item.setData("");
        listItems.add(item);
    }

    /**
     * Unlike addDivider, this puts the row at an index and shifts later rows down; addAd4View uses
     * it to place a divider right after an ad inserted at index 0.
     */
    private void insertDivider(List<ListItem> listItems, int pos) {
        ListItem item = new ListItem();
        item.setType(1);
        item.setData("");
        listItems.add(pos, item);
    }

    /**
     * Writes the type back onto the entry itself; the list copies in buildItems hold the same
     * entry objects as the lists they came from, so an OTHER tag set here is also seen through the
     * caller's group.
     */
    private void addWifiItem(List<ListItem> listItems, WifiEntry entry, WiFiType type) {
        ListItem item = new ListItem();
        entry.wifiType = type;
        item.setType(0);
        item.setData(entry);
        listItems.add(item);
    }

    private void addViewItem(List<ListItem> listItems, int viewType, View view) {
        ListItem item = new ListItem();
        item.setType(viewType);
        item.setData(view);
        listItems.add(item);
    }

    /**
     * The index must lie between 0 and the current size, or List.add throws
     * IndexOutOfBoundsException.
     */
    private void insertViewItem(List<ListItem> listItems, int viewType, View view,int position) {
        ListItem item = new ListItem();
        item.setType(viewType);
        item.setData(view);
        listItems.add(position ,item);
    }

    /**
     * Returns null for a null group, which setData treats as clearing the list.
     */
    public List<ListItem> buildItems(WifiGroupData data) {
        List<ListItem> listItems = null;
        if (data != null) {
            // Only the lists are copied, not the entries, so the build reads its own lists while
            // the entry objects stay shared.
            WifiGroupData clone = new WifiGroupData();
            clone.setAll(new ArrayList<WifiEntry>(data.getAll()));
            clone.setFree(new ArrayList<WifiEntry>(data.getFree()));
            clone.setMine(new ArrayList<WifiEntry>(data.getMine()));
            clone.setOpen(new ArrayList<WifiEntry>(data.getOpen()));
            clone.setOther(new ArrayList<WifiEntry>(data.getOther()));

            listItems = new ArrayList<ListItem>();

            // Runs first so that the top ad, when shown, lands at index 0 ahead of the first
            // section title.
            addAd3View(listItems, clone);
            addSectionTitle(listItems, 1);
            //无共享wifi 显示空页面 共享wifi放到第一个section中，如果空 则显示空页面
            if (WifiListHolder.countSharedWifi(clone) == 0) {
                // Keeps a hint set from outside; only a blank one falls back to the resource
                // string.
                if (TextUtils.isEmpty(emptyHint)) {
                    emptyHint = context.getString(R.string.yiba_wifi_share_empty_pull_to_refresh);
                }
                ListItem item = new ListItem();
                item.setType(3);
                item.setData(emptyHint);
                listItems.add(item);
            } else {
                //免费wifi
                emptyHint = "";
                // Free, mine and open entries follow in that order, each keeping the type it
                // already carries.
                List<WifiEntry> entries = clone.getFree();
                if (entries != null) {
                    for (WifiEntry entry : entries) {
                        addWifiItem(listItems, entry, entry.wifiType);
                    }
                }
                //我的wifi
                entries = clone.getMine();
                if (entries != null) {
                    for (WifiEntry entry : entries) {
                        addWifiItem(listItems, entry, entry.wifiType);
                    }
                }

                entries = clone.getOpen();
                if (entries != null) {
                    for (WifiEntry entry : entries) {
                        addWifiItem(listItems, entry, entry.wifiType);
                    }
                }
            }
            // The other list gets its own divider and second section title only when non-empty,
            // and each of its entries is retagged OTHER.
            List<WifiEntry> entries = clone.getOther();
            if (entries != null && entries.size() > 0) {
                addDivider(listItems);
                addSectionTitle(listItems, 2);
                for (WifiEntry entry : entries) {
                    addWifiItem(listItems, entry, WiFiType.OTHER);
                }
            }

            // Ad 4 is inserted into the finished list because its index counts rows of both
            // sections; ad 5 is then appended after it as the last row.
            addAd4View(listItems, clone);
            addAd5View(listItems, clone);
        }
        return listItems;
    }

    /**
     * 共享wifi列表上部 AD
     */
    private void addAd3View(List<ListItem> listItems, WifiGroupData clone) {
        // The top ad needs a connection to a preferred network, slot 3 switched on (any status
        // other than 0), at least one entry in any of the four lists, and a view from AdViewHelp.
        // The flag is reset first so a build without the ad never inherits the previous value.
        boolean isConnectedToPreferredNetwork = NetworkCheckUtil.isConnectedToPreferredNetwork(context);
        int adPositionStatus3 = AdConfigUtils.getAdPositionStatus(context, 3);
        /** 广告位3 */
        boolean ad3Status = adPositionStatus3 != 0;
        List<WifiEntry> list1 = clone.getFree();
        List<WifiEntry> list2 = clone.getMine();
        List<WifiEntry> list3 = clone.getOpen();
        List<WifiEntry> list4 = clone.getOther();
        int sumShare = list1.size() +
                list2.size() +
                list3.size() +
                list4.size();
        boolean hasValidateWiFi = sumShare > 0;
        ad3Shown = false;
        if (isConnectedToPreferredNetwork) {
            if (ad3Status && hasValidateWiFi) {
                View view = AdViewHelp.getView(context, 3);
                if (view != null) {
                    LogUtil2.log("WiFiAdapter --> addAd3View--> " + adPositionStatus3 + "广告位3添加");
                    // The ad row is followed by a divider, which is why addAd4View counts two rows
                    // for it.
                    addViewItem(listItems, 4, view);
                    addDivider(listItems);
                    ad3Shown = true;
                }
            }
        }
    }

    /**
     * 其他加密wifi列表上方 AD
     */
    private void addAd4View(List<ListItem> listItems, WifiGroupData clone) {
        NetworkCheckUtil.isConnectedToPreferredNetwork(context);
        // Slot 3's status matters here only through the two-row offset and the fallback index when
        // no typePosition matches.
        int adPositionStatus3 = AdConfigUtils.getAdPositionStatus(context, 3);
        int adPositionStatus4 = AdConfigUtils.getAdPositionStatus(context, 4);
        /** 广告位3 */
        boolean ad3Status = adPositionStatus3 != 0;
        boolean ad4Status = adPositionStatus4 != 0;
        int position = 0;
        if (ad4Status) {
            // Both settings come from preferences and default to 0: typePosition picks where the
            // ad goes, and wifiPosition picks the 1-based spot within the chosen section.
            int typePosition = (Integer) PrefUtil.get(context, "TYPEPOSITION", 0);
            int wifiPosition = (Integer) PrefUtil.get(context, "WIFIPOSITION", 0);
            LogUtil2.log("WiFiAdapter --> addAd4View--> typePosition:" + typePosition + "  wifiPosition：" + wifiPosition);
            List<WifiEntry> entries = clone.getOther();
            // offset, the value countSharedWifi returns, is treated as the number of rows in the
            // first section; when it is 0, that section holds the single empty-hint row instead.
            int offset = WifiListHolder.countSharedWifi(clone);
            boolean hasWifi = entries.size() + offset > 0;
            int min = Math.max(0, wifiPosition - 0);
            int valid = 0;
            // valid counts the two rows of the top ad and its divider when they were added.
            if (ad3Status && hasWifi && ad3Shown) {
                valid = 2;
            }
            if (typePosition == 1) {//第一个section顶部
                // Example: valid 2, offset 5 and wifiPosition 3 give off = min(2, 5) = 2 and
                // position 2 + 1 + 2 = 5. That index follows the ad, divider, title and two
                // entries, so the ad is the section's third row. With no shared entries it goes
                // right after the empty hint.
                int off = offset > 0 ? Math.min(min - 1, offset) : 1;
                position = valid + 1 + off;
            } else if (typePosition == 3) {//第二个section顶部
                // This first value is the index just past the first section; with entries in the
                // other list, the ad moves past the divider, the second title and up to
                // wifiPosition - 1 other entries. Example: valid 0, offset 4, ten other entries
                // and wifiPosition 3 give 5, then 5 + 2 + 2 = 9.
                position = valid + 1 + (offset > 0 ? offset : 1);//第一个section的大小
                if (entries.size() > 0) {
                    position = position + 1 + 1/*空头部*/ + (Math.min(min - 1, entries.size()));
                }
            } else if (ad3Status) {
                // Any other typePosition puts the ad right under the top ad when slot 3 is on, or
                // at index 0 otherwise.
                position = valid;
            }
            LogUtil2.log("WiFiAdapter --> addAd4View--> last position:" + position);
            View view = AdViewHelp.getView(context, 4);
            if (view != null) {
                LogUtil2.log("WiFiAdapter --> addAd4View--> " + adPositionStatus4 + "广告位4添加");
                LogUtil2.log("WiFiAdapter --> addAd4View--> position:" + position + "  ad3开关：" + ad3Status);
                insertViewItem(listItems, 5, view, position);
                // A divider is added after the ad only at index 0; at index 2 the top ad's divider
                // already sits above it.
                if (position == 0) {//在头部 如果前面有头部，则不需要再添加
                    insertDivider(listItems, position + 1);
                }
            }
        }

    }

    /**
     * 其他加密wifi列表下面 AD
     */
    private void addAd5View(List<ListItem> listItems, WifiGroupData clone) {
        // The bottom ad needs a preferred-network connection, slot 5 on and a view from
        // AdViewHelp, plus one of the two conditions computed below.
        boolean isConnectedToPreferredNetwork = NetworkCheckUtil.isConnectedToPreferredNetwork(context);
        int adPositionStatus3 = AdConfigUtils.getAdPositionStatus(context, 3);
        int adPositionStatus4 = AdConfigUtils.getAdPositionStatus(context, 4);
        int adPositionStatus5 = AdConfigUtils.getAdPositionStatus(context, 5);
        /** 广告位3 */
        boolean ad3Status = adPositionStatus3 != 0;
        boolean ad4Status = adPositionStatus4 != 0;
        /** 广告位5 */
        boolean ad5Status = adPositionStatus5 != 0;
        List<WifiEntry> list1 = clone.getFree();
        List<WifiEntry> list2 = clone.getMine();
        List<WifiEntry> list3 = clone.getOpen();
        List<WifiEntry> list4 = clone.getOther();
        boolean highNum = false;
        // With slot 3 or 4 on, the bottom ad needs more than six entries in the other list; for
        // example, seven qualify and six do not.
        if (ad3Status || ad4Status) {
            if (list4.size() > 6) {
                highNum = true;
            } else {
                highNum = false;
            }
        }
        int sumShare = list1.size() +
                list2.size() +
                list3.size();
        boolean hasFreeWiFi = sumShare > 0;
        boolean showNoAdAbove = false;
        // With slots 3 and 4 both off, any entry in either section is enough. Unlike in
        // addAd3View, this sum leaves out the other list, which is tested on its own.
        if (!ad3Status && !ad4Status) {
            if (list4.size() > 0) {
                showNoAdAbove = true;
            } else if (hasFreeWiFi) {
                showNoAdAbove = true;
            } else {
                showNoAdAbove = false;
            }
        } else {
            showNoAdAbove = false;
        }
        if (isConnectedToPreferredNetwork) {
            if (ad5Status && (highNum || showNoAdAbove)) {
                View view = AdViewHelp.getView(context, 5);
                if (view != null) {
                    LogUtil2.log("WiFiAdapter --> addAd5View--> " + adPositionStatus5 + "广告位5添加"
                    );
                    // Appended, so it is the last row and needs no index arithmetic.
                    addViewItem(listItems, 6, view);
                }
            }
        }
    }

    /**
     * Copies the given rows into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter until setData is called again; null clears every row.
     */
    public void setData(WifiGroupData data, List<ListItem> items) {
        this.data = data;
        if (items == null) {
            this.items.clear();
        } else {
            this.items.clear();
            this.items.addAll(items);
        }
        // A full refresh, since the row set can change anywhere.
        notifyDataSetChanged();
    }

    /**
     * Removes the connected network's entry from one list of data.copy(), rebuilds the rows and
     * stores that group as the new data, so the removal carries into later refreshes. MINE_FREE
     * and MINE both prune the mine list; a type without a case rebuilds without removing anything.
     */
    public void refreshByType(WiFiType type) {
        if (data != null) {
            WifiGroupData group = data.copy();
            List<WifiEntry> list = null;
            switch (type) {
                case OPEN:
                    list = group.getOpen();
                    removeWifiItem(list, getConnectedSsid());
                    break;
                case OTHER:
                    list = group.getOther();
                    removeWifiItem(list, getConnectedSsid());
                    break;
                case MINE_FREE:
                case MINE:
                    list = group.getMine();
                    removeWifiItem(list, getConnectedSsid());
                    break;
                case FREE:
                    list = group.getFree();
                    removeWifiItem(list, getConnectedSsid());
                    break;
            }

            List<ListItem> items = buildItems(group);
            setData(group, items);
        }
    }

    /**
     * Removes only the first entry whose ssid equals the given one. The break is required because
     * continuing the for-each after a remove could throw ConcurrentModificationException.
     */
    void removeWifiItem(List<WifiEntry> listItems, String ssid) {
        for (WifiEntry ltem : listItems) {
            if (ltem.ssid.equals(ssid)) {
                listItems.remove(ltem);
                break;
            }
        }
    }

    @Override
    public Object getItem(int postion) {
        return getEntry(postion);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type code doubles as the RecyclerView view type, so onCreateViewHolder
        // receives the same codes.
        return items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Codes 4, 5 and 6 all use the ad delegate; any other code returns a null holder.
        if (viewType == 0) {
            holder = wifiItemDelegate.createViewHolder(inflater, parent);
        } else if (viewType == 1) {
            holder = dividerDelegate.createViewHolder(inflater, parent);
        } else if (viewType == 2) {
            holder = sectionTitleDelegate.createViewHolder(inflater, parent);
        } else if (viewType == 3) {
            holder = emptyHintDelegate.createViewHolder(inflater, parent);
        } else if ((viewType == 4) || (viewType == 5) || (viewType == 6)) {
            holder = adDelegate.createViewHolder(inflater, parent);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class rather than view type, so the three ad codes share one
        // binding path.
        if (holder instanceof WifiItemDelegate.WifiItemHolder) {
            WifiItemDelegate.WifiItemHolder viewHolder = (WifiItemDelegate.WifiItemHolder) holder;
            wifiItemDelegate.bindViewHolder(this, viewHolder, position);
        } else if (holder instanceof DividerDelegate.DividerHolder) {
            DividerDelegate.DividerHolder viewHolder = (DividerDelegate.DividerHolder) holder;
            dividerDelegate.bindViewHolder(this, viewHolder, position);
        } else if (holder instanceof SectionTitleDelegate.SectionTitleHolder) {
            SectionTitleDelegate.SectionTitleHolder viewHolder = (SectionTitleDelegate.SectionTitleHolder) holder;
            sectionTitleDelegate.bindViewHolder(this, viewHolder, position);
        } else if (holder instanceof EmptyHintDelegate.EmptyHintHolder) {
            EmptyHintDelegate.EmptyHintHolder viewHolder = (EmptyHintDelegate.EmptyHintHolder) holder;
            emptyHintDelegate.bindViewHolder(this, viewHolder, position);
        } else if (holder instanceof AdDelegate.AdHolder) {
            AdDelegate.AdHolder viewHolder = (AdDelegate.AdHolder) holder;
            adDelegate.bindViewHolder(this, viewHolder, position);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only wifi rows have their animation cleared, so an animation still running stops when
        // the row leaves the window.
        if (holder instanceof WifiItemDelegate.WifiItemHolder) {
            holder.itemView.clearAnimation();
        }
    }
}
