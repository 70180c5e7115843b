/*
 * Lays the node section's tiles out in rows of two. It borrows the tiles of a
 * NodeListClassicAdapter and asks it for each cell at a fixed size. Each row is rebuilt from
 * scratch on every getView, with an empty Space filling the second column of an odd last row. Taps
 * are forwarded to the listener with the tile's tag.
 */
package com.obvizo.v2.core.nodes.adapters;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Space;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;

/**
 * The sub-sections of a node section two by two: each row holds two square tiles (those of
 * NodeListClassicAdapter) with the grid's space between them. A tap on a tile goes to the
 * listener with the tile's section id.
 */
public class NodeListGridAdapter extends BaseAdapter {

    private static final int COLUMNS = 2;

    private final String mSectionId;
    private final NodeListClassicAdapter mTiles;
    private final NodeListUneGridAdapter.NodeGridUneListener mListener;
    private final int mSpace;
    private final int mTileSize;

    public NodeListGridAdapter(SimpleNavbarFragment fragment, String sectionId, NodeListUneGridAdapter.NodeGridUneListener listener, boolean isColorMode) {
        mSectionId = sectionId;
        mTiles = new NodeListClassicAdapter(sectionId, fragment, isColorMode);
        mListener = listener;
        Resources res = fragment.getResources();
        mSpace = res.getDimensionPixelOffset(R.dimen.node_list_grid_space_between_cells);
        // Example: a 1080 px wide screen and a 20 px space give tiles 520 px high.
        mTileSize = res.getDisplayMetrics().widthPixels / COLUMNS - mSpace;
    }

    @Override
    public int getCount() {
        // Rounds up: 5 targets make 3 rows, the last with one tile.
        return (mTiles.getCount() + COLUMNS - 1) / COLUMNS;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = convertView != null ? (LinearLayout) convertView : new LinearLayout(parent.getContext());
        // A recycled row still holds the tiles of another position, so they are dropped before the
        // new ones are added.
        row.removeAllViews();
        // Half a space of padding plus each tile's half-space margin gives a full space at the
        // edges and between the two tiles. Only the first row is pushed down by the navbar height.
        row.setPadding(mSpace / 2, position == 0 ? NavbarUtils.getNavbarHeight(mSectionId) : 0, mSpace / 2, 0);
        for (int column = 0; column < COLUMNS; column++) {
            int index = position * COLUMNS + column;
            // Tiles are built with no convertView, so each one is new. Past the end, a Space keeps
            // the lone last tile at half the row's width.
            View tile = index < mTiles.getCount() ? mTiles.getCell(index, null, row, mTileSize, 0) : new Space(parent.getContext());
            // Zero width with weight 1 splits the row's width equally between the columns.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, mTileSize, 1);
            params.setMargins(mSpace / 2, mSpace / 2, mSpace / 2, mSpace / 2);
            row.addView(tile, params);
            // Only real tiles get a listener, never the Space.
            if (index < mTiles.getCount()) {
                tile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is the target section id that getCell set on the tile.
                        mListener.onClickItem((String) v.getTag());
                    }
                });
            }
        }
        return row;
    }
}
