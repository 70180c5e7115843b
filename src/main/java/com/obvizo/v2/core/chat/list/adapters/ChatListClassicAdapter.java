/*
 * Builds the rows of a swipeable conversation list. The constructor reads the fonts, colors,
 * divider and action-button settings for one section once, and getView hands them to each newly
 * created ChatListClassicCell before refreshing it with the conversation at that position. Swipe
 * open or closed state is stored per conversation id, outside the recycled views, so a reused cell
 * restores the state of the row it now shows. Cells report swipes through onCellSwipeChange and
 * call isTouchEventAllowed before handling a touch, which lets the adapter track the open cell and
 * close it when another row is touched. List replacement is skipped while setIsListItemDragging
 * has flagged a drag.
 */
package com.obvizo.v2.core.chat.list.adapters;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.chat.list.views.ChatListClassicCell;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBChatConversation;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Adapter to display the list of the chat conversations.
 * 
 */
public class ChatListClassicAdapter extends BaseAdapter implements ChatListClassicCell.OnMessageCellSwipe {

	private Typeface mNameTypeface;
	private int mNameSize;
	private int mNameColor;

	private Typeface mMessageTypeface;
	private int mMessageSize;
	private int mMessageColor;

	private Typeface mDateTypeface;
	private int mDateSize;
	private int mDateColor;

	private int mCellBackgroundColor;
	private Bitmap mDefaultIcon;
	private int mBorderColor;
	private int mCesureOffset;

	private SettingsConstants.SeparatorType mDividerType;
	private int mDividerColor;

	private SettingsConstants.TemplateType mTemplateType;
	
	private int mActionButtonOneBackgroundColor;
	private int mActionButtonTwoBackgroundColor;
	private int mActionButtonThreeBackgroundColor;
	private int mActionButtonIconOneColor;

	private boolean isListItemDragging = false;
	private List<GBChatConversation> items;
	/**
	 * Keyed by conversation id rather than position, so a state follows its conversation when rows
	 * are removed or shifted; entries are never removed here.
	 */
	private Map<Integer, ChatListClassicCell.MessageListCellState> mMapCellStates = new HashMap<>();
	/**
	 * The state of the last cell opened by a swipe, or null once a cell closes;
	 * isTouchEventAllowed uses it to close that cell when a different row is touched.
	 */
	private ChatListClassicCell.MessageListCellState mCurrentCellOpened;

	private OnMessageClickedListener mClickListener;
	private String mSectionId;

	public ChatListClassicAdapter(String sectionId,
			List<GBChatConversation> conversationList,
			OnMessageClickedListener listener) {
		super();

		mClickListener = listener;

		mNameTypeface = DataManager.instance().getTypeface(
				Settings.getGbsettingsSectionsNamefontUrl(sectionId));
		mNameSize = Settings.getGbsettingsSectionsNamefontSize(sectionId);

		mNameColor = Settings.getGbsettingsSectionsNamefontColor(sectionId);

		mMessageTypeface = DataManager.instance().getTypeface(
				Settings.getGbsettingsSectionsTextfontUrl(sectionId));
		mMessageSize = Settings.getGbsettingsSectionsTextfontSize(sectionId);
		mMessageColor = Settings.getGbsettingsSectionsTextfontColor(sectionId);

		mDateTypeface = DataManager.instance().getTypeface(
				Settings.getGbsettingsSectionsInfosfontUrl(sectionId));
		mDateSize = Settings.getGbsettingsSectionsInfosfontSize(sectionId);
		mDateColor = Settings.getGbsettingsSectionsInfosfontColor(sectionId);

		mCellBackgroundColor = Settings
				.getGbsettingsSectionsListbackgroundcolor(sectionId);
		// A value of 0 is treated as unset, so the list background falls back to the section
		// background and then to white.
		if (mCellBackgroundColor == 0) {
			mCellBackgroundColor = Settings
					.getGbsettingsSectionsBackgroundcolor(sectionId);
		}
		if (mCellBackgroundColor == 0) {
			mCellBackgroundColor = Color.WHITE;
		}

		mDefaultIcon = DataManager.instance().getBitmapFromResources(
				R.drawable.userprofile_placeholder);

		mCesureOffset = Settings.getGbsettingsSectionsCesuresummary(sectionId);
		mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionId);

		mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionId);
		mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionId);

		mTemplateType = Settings.getGbsettingsSectionsTemplate(sectionId);
		
		mActionButtonOneBackgroundColor = Settings.getGbsettingsSectionsActionButtonbackgroundcolor(sectionId);

		mActionButtonTwoBackgroundColor = Settings.getGbsettingsSectionsActionButtonSecondbackgroundcolor(sectionId);
		// When the second and third button colors are unset (0), they are derived from the first
		// button color through UiUtils.addOpacity, with factors 0.7 and 0.4.
		if(mActionButtonTwoBackgroundColor == 0) {
			mActionButtonTwoBackgroundColor = UiUtils.addOpacity(mActionButtonOneBackgroundColor, 0.7f);
		}
		
		mActionButtonThreeBackgroundColor = Settings.getGbsettingsSectionsActionButtonThirdbackgroundcolor(sectionId);
		if(mActionButtonThreeBackgroundColor == 0) {
			mActionButtonThreeBackgroundColor = UiUtils.addOpacity(mActionButtonOneBackgroundColor, 0.4f);
		}
		
		mActionButtonIconOneColor = Settings.getGbsettingsSectionsActionIconcolor(sectionId);
		

		this.items = conversationList;
		mSectionId = sectionId;

		notifyDataSetChanged();
	}
	
	/**
	 * Use this method when the data has changed to update the cells.
	 */
	public void updateListItems(List<GBChatConversation> newConversationList) {

		// While a row is being dragged, the new list is dropped rather than queued, so the caller
		// must call again after the drag ends.
		if (!isListItemDragging()) {
			
			if(newConversationList != null) {
				// Removes conversations that have no other user from the caller's own list, in
				// place. The list must support Iterator.remove, or this throws
				// UnsupportedOperationException. A null list is kept as is, and getCount then
				// returns 0.
				Iterator<GBChatConversation> iterator = newConversationList.iterator();
				while (iterator.hasNext()) {
					GBChatConversation conversation = iterator.next();
					if(conversation.getOtherUser() == null) {
						iterator.remove();
					}
				}	
			}
			
			this.items = newConversationList;
			notifyDataSetChanged();
		}
	}

	/**
	 * Remove an item from the list at the given position.
	 */
	public List<GBChatConversation> removeItem(int position) {
		// The position must be valid for the current items, or this throws. The returned list is
		// the adapter's own instance. Any swipe state stored for the removed conversation stays in
		// the map.
		items.remove(position);
		notifyDataSetChanged();
		return items;
	}
	
	@Override
	public int getCount() {
		return (items == null || items.isEmpty()) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Always null; callers read conversations through getItems instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the conversation, so with hasStableIds returning true the list view can
		// match rows across data changes.
		return items.get(position).getId();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Section styling is applied only when a cell is created; recycled views keep it and only
		// have their data refreshed below.
		if (convertView == null) {
			ChatListClassicCell mlc = new ChatListClassicCell(
					parent.getContext());
			mlc.initUI(mClickListener, mNameTypeface, mNameSize, mNameColor,
					mMessageTypeface, mMessageSize, mMessageColor,
					mDateTypeface, mDateSize, mDateColor, mCellBackgroundColor,
					mCesureOffset, mBorderColor, mDividerType, mDividerColor,
					mSectionId, mTemplateType, 
					mActionButtonOneBackgroundColor,
					mActionButtonTwoBackgroundColor,
					mActionButtonThreeBackgroundColor,
					mActionButtonIconOneColor);
			convertView = mlc;
			mlc.setOnMessageCellSwipe(this);
		}

		// The stored swipe state passed to refresh is null for a conversation that was never
		// swiped.
		GBChatConversation conversation = items.get(position);

		((ChatListClassicCell) convertView).refresh(position, conversation,
				mDefaultIcon, mMapCellStates.get(conversation.getId()));

		((ChatListClassicCell) convertView).showDivider(true);

		return convertView;
	}

	@Override
	public void onCellSwipeChange(boolean isOpening, boolean withAnim, GBChatConversation conversation) {

		ChatListClassicCell.MessageListCellState cellState = mMapCellStates.get(conversation.getId());

		// The first report for a conversation creates its state. A later report with the same open
		// or closed value returns early, so the tracked cell changes only on a real transition.
		if(cellState == null) {
			cellState = new ChatListClassicCell.MessageListCellState(conversation);
			mMapCellStates.put(conversation.getId(), cellState);
		} else if(cellState.isCellOpened() == isOpening) {
			return;
		}

		cellState.setIsOnAnim(withAnim);
		cellState.setIsCellOpened(isOpening);

		// Opening replaces the tracked cell without closing the previous one here, and any cell
		// closing clears the tracker.
		if(isOpening) {
			mCurrentCellOpened = cellState;
		} else {
			mCurrentCellOpened = null;
		}

	}

	@Override
	public boolean isTouchEventAllowed(MotionEvent event,
			GBChatConversation conversation) {
		boolean isTouchEventAllowed = true;

		if(mCurrentCellOpened != null) {
			// Example: the cell for id 7 is open and id 9 is touched. The state for 7 is marked
			// closed with animation, the tracker is cleared, the touch is refused and
			// notifyDataSetChanged rebinds so cell 7 redraws closed. A touch on id 7 itself is
			// allowed.
			if (mCurrentCellOpened.getGbChatConversation().getId() != conversation.getId()
					&& mCurrentCellOpened.isCellOpened()) {
				mCurrentCellOpened.setIsOnAnim(true);
				mCurrentCellOpened.setIsCellOpened(false);
				mCurrentCellOpened = null;
				isTouchEventAllowed = false;
				notifyDataSetChanged();
			}
		}

		return isTouchEventAllowed;
	}

	public boolean isListItemDragging() {
		return this.isListItemDragging;
	}

	public void setIsListItemDragging(boolean isDragging) {
		this.isListItemDragging = isDragging;
	}
	
	public List<GBChatConversation> getItems() {
		return this.items;
	}

	/**
	 * Implemented by the host and passed unchanged to every cell through initUI; the adapter
	 * itself never calls these methods.
	 */
	public interface OnMessageClickedListener {
		void onMessageClicked(int position);
		void onDeleteClicked(int position, View view);
		void onBlockUserClicked(int position);
		void onMarkAsRead(int position);
		void onSwipeStateChange(boolean isSwiping);
	}
}
