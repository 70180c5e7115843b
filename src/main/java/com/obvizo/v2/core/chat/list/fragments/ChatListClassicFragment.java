/*
 * Lists the conversations in a ListView whose adapter starts empty and is filled by a
 * getConversations request each time the fragment resumes. The adapter's cells call back through
 * OnMessageClickedListener. A tap opens ChatDetailActivity with the other user's id, name and
 * photo, plus the section id. Delete, block and read each send doConversationAction with that
 * verb. On success they close the cell through AfterAction, then remove the row, reload the list
 * or clear the unread flag. Failed requests change nothing.
 */
package com.obvizo.v2.core.chat.list.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.chat.detail.activities.ChatDetailActivity;
import com.obvizo.v2.core.chat.list.adapters.ChatListClassicAdapter;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.data.models.GBChatConversation;
import com.obvizo.v2.core.data.models.GBUserChat;
import com.obvizo.v2.core.users.data.GBApiUserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A chat section: the signed-in user's conversations from the backend, each opening on a tap,
 * with its actions (delete, block, mark as read) under a swipe.
 */
public class ChatListClassicFragment extends SimpleNavbarFragment implements ChatListClassicAdapter.OnMessageClickedListener {

    /**
     * Created in onCreateView; loadConversations and every cell callback use it, so they must not
     * run before onCreateView.
     */
    private ChatListClassicAdapter mAdapter;

    public ChatListClassicFragment() {
    }

    public ChatListClassicFragment(String sectionId) {
        super(sectionId, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ListView listView = new ListView(getActivity());
        listView.setDivider(null);
        // With the navbar height as top padding and clipping off, the first row starts below the
        // navbar, but rows can still scroll up under it.
        listView.setClipToPadding(false);
        listView.setPadding(0, mNavbar.getNavBarHeight(), 0, 0);
        getContentView().addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter = new ChatListClassicAdapter(mSectionId, new ArrayList<GBChatConversation>(), this);
        listView.setAdapter(mAdapter);
        attachNavbarToScroll(listView);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume, not just once, so the list is requested again after returning
        // from ChatDetailActivity.
        loadConversations();
    }

    private void loadConversations() {
        GBChatApiManager.instance().getConversations(new GBChatApiManager.GBChatListApiListener() {
            @Override
            public void onRequestSuccess(List<GBChatConversation> gbChatList) {
                mAdapter.updateListItems(gbChatList);
            }

            @Override
            public void onRequestFailed() {
            }

            @Override
            public void onUserListDownload(Map<String, GBUserChat> usersList) {
            }
        });
    }

    @Override
    public void onMessageClicked(int position) {
        // The position indexes the adapter's current items, which the cell reports from its last
        // refresh.
        GBUserChat otherUser = mAdapter.getItems().get(position).getOtherUser();
        startActivity(new Intent(getActivity(), ChatDetailActivity.class)
                .putExtra("sectionId", mSectionId)
                .putExtra("userId", otherUser.getUserId())
                .putExtra("userName", otherUser.getName())
                .putExtra("userPic", otherUser.getUrlPhoto()));
    }

    @Override
    public void onDeleteClicked(int position, View view) {
        // Held final so the success callback can find this same object again by identity.
        final GBChatConversation conversation = mAdapter.getItems().get(position);
        GBChatApiManager.instance().doConversationAction("delete", conversation, new AfterAction(conversation) {
            @Override
            public void onRequestSuccess() {
                super.onRequestSuccess();
                // The index is looked up again at success, because the list may have been replaced
                // or shifted while the request ran.
                mAdapter.removeItem(mAdapter.getItems().indexOf(conversation));
            }
        });
    }

    /** The backend leaves the blocked user's conversations out of the list from now on. */
    @Override
    public void onBlockUserClicked(int position) {
        GBChatApiManager.instance().doConversationAction("block", mAdapter.getItems().get(position), new AfterAction(mAdapter.getItems().get(position)) {
            @Override
            public void onRequestSuccess() {
                super.onRequestSuccess();
                loadConversations();
            }
        });
    }

    @Override
    public void onMarkAsRead(int position) {
        final GBChatConversation conversation = mAdapter.getItems().get(position);
        GBChatApiManager.instance().doConversationAction("read", conversation, new AfterAction(conversation) {
            @Override
            public void onRequestSuccess() {
                super.onRequestSuccess();
                // Changes the model object in place; redrawing then sets the name back to the
                // normal weight, since the cell bolds unread conversations.
                conversation.setUnread(false);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onSwipeStateChange(boolean isSwiping) {
        mAdapter.setIsListItemDragging(isSwiping);
    }

    /** Once an action is done, its cell closes. */
    private class AfterAction implements GBApiUserManager.GBApiUserListener {
        /**
         * The conversation whose cell is closed once the action succeeds.
         */
        private final GBChatConversation mConversation;

        AfterAction(GBChatConversation conversation) {
            mConversation = conversation;
        }

        @Override
        public void onRequestSuccess() {
            // Passes isOpening false and withAnim true, so the adapter records the cell as closed
            // and its next redraw slides it shut.
            mAdapter.onCellSwipeChange(false, true, mConversation);
        }

        /**
         * On failure the cell stays open and the list is left as it was.
         */
        @Override
        public void onRequestFailed() {
        }
    }
}
