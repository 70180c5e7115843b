package com.obvizo.v2.core.nodes.adapters;

/**
 * The grid of a node section tells its host of taps through this listener.
 */
public class NodeListUneGridAdapter {

    /**
     * The class only holds this listener type and has no other members.
     */
    public interface NodeGridUneListener {
        /** A tap on the tile of that sub-section. */
        void onClickItem(String target);
    }
}
