/*
 * Stand-in for the sticky-grid-headers library's grid (not served by Maven Central): a GridView
 * that, for an adapter implementing StickyGridHeadersBaseAdapter, puts each section's header on a
 * row of its own, across the whole width, above the section's items, and starts every section on
 * a new row. The header ids are read once per position, in ascending order, each time the
 * adapter's data changes. The item-click listener gets the adapter's own positions. Headers
 * scroll with the items (they do not stick at the top).
 */
package com.gridview.lib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class StickyGridHeadersGridView extends GridView {
    private static final int ITEM = 0, HEADER = 1, FILLER = 2;
    private int columns;

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        columns = numColumns;
        super.setNumColumns(numColumns);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter instanceof StickyGridHeadersBaseAdapter ? new Sections(adapter) : adapter);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListAdapter adapter = getAdapter();
                if (adapter instanceof Sections) {
                    position = ((Sections) adapter).positions.get(position);
                }
                listener.onItemClick(parent, view, position, id);
            }
        });
    }

    /** The adapter's items with a header row before each section and empty cells filling rows. */
    private class Sections extends BaseAdapter {
        final ListAdapter items;
        final List<Integer> kinds = new ArrayList<>();
        final List<Integer> positions = new ArrayList<>();
        View rowStart;

        Sections(ListAdapter items) {
            this.items = items;
            items.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    build();
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
            build();
        }

        void build() {
            int cols = Math.max(columns, 1);
            kinds.clear();
            positions.clear();
            long section = 0;
            for (int i = 0; i < items.getCount(); i++) {
                long id = ((StickyGridHeadersBaseAdapter) items).getHeaderId(i);
                if (i == 0 || id != section) {
                    fill(cols, i - 1);
                    add(HEADER, i);
                    for (int c = 1; c < cols; c++) {
                        add(FILLER, i);
                    }
                    section = id;
                }
                add(ITEM, i);
            }
            fill(cols, items.getCount() - 1);
        }

        void fill(int cols, int position) {
            while (kinds.size() % cols != 0) {
                add(FILLER, position);
            }
        }

        void add(int kind, int position) {
            kinds.add(kind);
            positions.add(position);
        }

        @Override
        public int getCount() {
            return kinds.size();
        }

        @Override
        public Object getItem(int slot) {
            return kinds.get(slot) == ITEM ? items.getItem(positions.get(slot)) : null;
        }

        @Override
        public long getItemId(int slot) {
            return kinds.get(slot) == ITEM ? items.getItemId(positions.get(slot)) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int slot) {
            return kinds.get(slot) == ITEM && items.isEnabled(positions.get(slot));
        }

        @Override
        public int getViewTypeCount() {
            return items.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int slot) {
            int kind = kinds.get(slot);
            return kind == ITEM ? items.getItemViewType(positions.get(slot)) : items.getViewTypeCount() + kind - 1;
        }

        @Override
        public View getView(int slot, View convertView, ViewGroup parent) {
            int position = positions.get(slot);
            View view;
            if (kinds.get(slot) == ITEM) {
                view = items.getView(position, convertView, parent);
            } else if (kinds.get(slot) == HEADER) {
                HeaderRow row = convertView != null ? (HeaderRow) convertView : new HeaderRow(getContext());
                View header = ((StickyGridHeadersBaseAdapter) items).getHeaderView(position, row.getChildAt(0), row);
                if (row.getChildAt(0) != header) {
                    row.removeAllViews();
                    row.addView(header);
                }
                view = row;
            } else {
                Filler filler = convertView != null ? (Filler) convertView : new Filler(getContext());
                filler.rowStart = rowStart;
                view = filler;
            }
            if (slot % Math.max(columns, 1) == 0) {
                rowStart = view;
            }
            return view;
        }
    }

    /** Holds a section's header; as wide as the grid, so it spans the row's empty cells. */
    private class HeaderRow extends FrameLayout {
        HeaderRow(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = StickyGridHeadersGridView.this.getWidth() - getListPaddingLeft() - getListPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** An empty cell as tall as the first view of its row, so the row keeps that height. */
    private static class Filler extends View {
        View rowStart;

        Filler(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rowStart != null ? rowStart.getMeasuredHeight() : 0);
        }
    }
}
