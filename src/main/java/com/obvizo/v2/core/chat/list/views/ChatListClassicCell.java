/*
 * A FrameLayout whose inflated layout holds a content view over three action buttons. The adapter
 * calls initUI once to style the cell and wire the buttons, then refresh on each bind with the
 * position, the conversation and its MessageListCellState. Touches on the visible content are
 * intercepted and handled in onTouchEvent. A horizontal move past the touch slop drags the content
 * between 0 and minus the actions' width. Release snaps it open or shut at half that width through
 * settle, which reports the new state to the OnMessageCellSwipe. Taps and action buttons report
 * the position from the last refresh to the click listener.
 */
package com.obvizo.v2.core.chat.list.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.chat.list.adapters.ChatListClassicAdapter;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBChatConversation;
import com.obvizo.v2.core.data.models.GBUserChat;
import com.obvizo.v2.data.SettingsConstants;

/**
 * A conversation of the chat list: the other user's picture and name (bold while unread), the last
 * message and its date. Swiped to the left, it uncovers its actions (mark as read, block, delete);
 * a tap opens the conversation, or closes the cell when it is open.
 */
public class ChatListClassicCell extends FrameLayout {

    /**
     * Implemented by the owner of the cells' states. onCellSwipeChange records a cell opening or
     * closing. isTouchEventAllowed is asked on every ACTION_DOWN, and a false answer refuses that
     * whole gesture.
     */
    public interface OnMessageCellSwipe {
        void onCellSwipeChange(boolean isOpening, boolean withAnim, GBChatConversation conversation);

        boolean isTouchEventAllowed(MotionEvent event, GBChatConversation conversation);
    }

    /** Whether a conversation's cell is open, and whether its next redraw moves there with an animation. */
    public static class MessageListCellState {
        private final GBChatConversation mConversation;
        private boolean mOpened;
        /**
         * One-shot flag: refresh clears it as it starts the animation, so only the first redraw
         * after it is set animates; later ones jump.
         */
        private boolean mOnAnim;

        public MessageListCellState(GBChatConversation conversation) {
            mConversation = conversation;
        }

        public GBChatConversation getGbChatConversation() {
            return mConversation;
        }

        public boolean isCellOpened() {
            return mOpened;
        }

        public void setIsCellOpened(boolean opened) {
            mOpened = opened;
        }

        public boolean isOnAnim() {
            return mOnAnim;
        }

        public void setIsOnAnim(boolean onAnim) {
            mOnAnim = onAnim;
        }
    }

    /**
     * Duration of both the settle slide and the state-driven slide in refresh.
     */
    private static final int ANIMATION_MS = 200;

    private final View mContent;
    private final View mDivider;
    private final RoundedImageView mPicture;
    private final TextView mName;
    private final TextView mMessage;
    private final TextView mDate;
    /**
     * Minimum horizontal travel before a move counts as a swipe, so the small drift of a tap does
     * not start a drag.
     */
    private final int mTouchSlop;
    private Typeface mNameTypeface;
    /**
     * Maximum number of characters shown of the last message; 0 or less shows the text whole.
     */
    private int mCesureOffset;
    private ChatListClassicAdapter.OnMessageClickedListener mClickListener;
    private OnMessageCellSwipe mOnMessageCellSwipe;
    private GBChatConversation mConversation;
    /**
     * Adapter position from the last refresh. Taps and all three actions report it, so it must be
     * set again each time the cell is rebound.
     */
    private int mPosition;
    private float mDownX;
    /**
     * Content offset at ACTION_DOWN. A drag adds the finger's dx to it, and a nonzero value marks
     * a tap on an open cell.
     */
    private float mStartTranslation;
    private boolean mDragging;
    /**
     * Set on ACTION_DOWN when the owner refuses the gesture; while set, moves never drag and a
     * release fires nothing.
     */
    private boolean mTouchRefused;

    public ChatListClassicCell(Context context) {
        super(context);
        inflate(context, R.layout.chat_list_classic_cell, this);
        mContent = findViewById(R.id.chat_cell_content);
        mDivider = findViewById(R.id.chat_cell_divider);
        mPicture = (RoundedImageView) findViewById(R.id.chat_cell_picture);
        mName = (TextView) findViewById(R.id.chat_cell_name);
        mMessage = (TextView) findViewById(R.id.chat_cell_message);
        mDate = (TextView) findViewById(R.id.chat_cell_date);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The action buttons and the touch handlers call mClickListener without a null check, so this
     * must run before the cell receives touches or clicks.
     */
    public void initUI(ChatListClassicAdapter.OnMessageClickedListener listener, Typeface nameTypeface, int nameSize, int nameColor,
                       Typeface messageTypeface, int messageSize, int messageColor, Typeface dateTypeface, int dateSize, int dateColor,
                       int cellBackgroundColor, int cesureOffset, int borderColor, SettingsConstants.SeparatorType dividerType, int dividerColor,
                       String sectionId, SettingsConstants.TemplateType templateType, int actionOneBackgroundColor,
                       int actionTwoBackgroundColor, int actionThreeBackgroundColor, int actionIconColor) {
        mClickListener = listener;
        mNameTypeface = nameTypeface;
        style(mName, nameTypeface, nameSize, nameColor);
        style(mMessage, messageTypeface, messageSize, messageColor);
        style(mDate, dateTypeface, dateSize, dateColor);
        mCesureOffset = cesureOffset;
        mContent.setBackgroundColor(cellBackgroundColor);
        mPicture.setImageRadius(1f);
        mPicture.setBackground(UiUtils.createOvalBackground(getContext(), cellBackgroundColor, borderColor));
        mDivider.setBackground(UiUtils.getListSeparator(getContext(), dividerType, dividerColor));

        action(R.id.chat_cell_action_delete, actionOneBackgroundColor, actionIconColor, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete is the only action that also passes the cell view.
                mClickListener.onDeleteClicked(mPosition, ChatListClassicCell.this);
            }
        });
        action(R.id.chat_cell_action_block, actionTwoBackgroundColor, actionIconColor, new OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onBlockUserClicked(mPosition);
            }
        });
        action(R.id.chat_cell_action_read, actionThreeBackgroundColor, actionIconColor, new OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickListener.onMarkAsRead(mPosition);
            }
        });
    }

    private static void style(TextView view, Typeface typeface, int size, int color) {
        view.setTypeface(typeface);
        // A size of 0 or less keeps the layout's text size; otherwise setTextSize takes the value
        // in sp.
        if (size > 0) {
            view.setTextSize(size);
        }
        view.setTextColor(color);
    }

    private void action(int id, int backgroundColor, int iconColor, OnClickListener listener) {
        ImageView action = (ImageView) findViewById(id);
        action.setBackgroundColor(backgroundColor);
        // SRC_IN paints iconColor over only the icon's opaque pixels, so the shape stays and only
        // its color changes.
        action.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN);
        action.setOnClickListener(listener);
    }

    public void setOnMessageCellSwipe(OnMessageCellSwipe onMessageCellSwipe) {
        mOnMessageCellSwipe = onMessageCellSwipe;
    }

    /** Shows the conversation, open or closed as its state says (animated when the state asks it). */
    public void refresh(int position, GBChatConversation conversation, Bitmap defaultIcon, MessageListCellState state) {
        mPosition = position;
        mConversation = conversation;
        GBUserChat otherUser = conversation.getOtherUser();
        // With no other user, the name is blank and loadItemImage gets a null URL along with the
        // default icon.
        mName.setText(otherUser == null ? "" : otherUser.getName());
        mName.setTypeface(mNameTypeface, conversation.isUnread() ? Typeface.BOLD : Typeface.NORMAL);
        String text = conversation.getLastMessageText();
        // Example: with an offset of 10, "Hello there, friend" (19 characters) shows as "Hello
        // ther…", while a text of exactly 10 characters shows unchanged.
        mMessage.setText(mCesureOffset > 0 && text.length() > mCesureOffset ? text.substring(0, mCesureOffset) + "…" : text);
        mDate.setText(conversation.getLastMessageDate());
        DataManager.instance().loadItemImage(otherUser == null ? null : otherUser.getUrlPhoto(), mPicture, defaultIcon);

        // A null state counts as closed.
        float translation = state != null && state.isCellOpened() ? -getActionsWidth() : 0;
        // Stops any slide still running, so a recycled cell that showed another conversation does
        // not keep moving toward that conversation's target.
        mContent.animate().cancel();
        if (state != null && state.isOnAnim()) {
            // Cleared before animating, so a later rebind of the same state sets the offset
            // without animating.
            state.setIsOnAnim(false);
            mContent.animate().translationX(translation).setDuration(ANIMATION_MS);
        } else {
            mContent.setTranslationX(translation);
        }
    }

    public void showDivider(boolean show) {
        mDivider.setVisibility(show ? VISIBLE : GONE);
    }

    /** The conversation's part of the cell, which the swipe moves. */
    public View getContentView() {
        return mContent;
    }

    private int getActionsWidth() {
        // The three action buttons sit side by side, each chat_cell_action_width wide; an open
        // cell is translated by minus this total.
        return 3 * getResources().getDimensionPixelSize(R.dimen.chat_cell_action_width);
    }

    /** A touch on the conversation is the cell's (tap or swipe); only the actions that a swipe uncovered get theirs. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Claims a touch when it lands left of the content's visible right edge. Example: right
        // 1080 with translation -600 claims x below 480, while touches on the uncovered actions
        // pass through to their buttons.
        return event.getX() < mContent.getRight() + mContent.getTranslationX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Another open cell closes first, and this touch goes no further.
                mTouchRefused = mOnMessageCellSwipe != null && !mOnMessageCellSwipe.isTouchEventAllowed(event, mConversation);
                mDownX = event.getX();
                mStartTranslation = mContent.getTranslationX();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                // Example: with a slop of 24 px, a move of 30 px either way starts the drag; a
                // refused gesture never does.
                if (!mTouchRefused && !mDragging && Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                    // Stops the parent list from taking over the gesture as a vertical scroll once
                    // a horizontal drag has begun.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    mClickListener.onSwipeStateChange(true);
                }
                if (mDragging) {
                    // Clamped between minus the actions' width and 0. Example: width 600, start 0,
                    // dx -700 gives -600; a closed cell dragged right stays at 0.
                    mContent.setTranslationX(Math.max(-getActionsWidth(), Math.min(0, mStartTranslation + dx)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mClickListener.onSwipeStateChange(false);
                    // Opens when released past half the width. Example: width 600, released at
                    // -350 (below -300) opens; released at -250 closes.
                    settle(mContent.getTranslationX() < -getActionsWidth() / 2f);
                } else if (!mTouchRefused && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Openness is judged by the offset at ACTION_DOWN, so a cell still sliding
                    // counts as open and the tap closes it.
                    if (mStartTranslation != 0) {
                        settle(false);
                    } else {
                        mClickListener.onMessageClicked(mPosition);
                    }
                }
                mDragging = false;
                return true;
            default:
                // Other actions, such as extra pointers, get FrameLayout's default handling.
                return super.onTouchEvent(event);
        }
    }

    private void settle(boolean open) {
        if (mOnMessageCellSwipe != null) {
            // Reports with withAnim false, since this method runs the slide itself just below.
            mOnMessageCellSwipe.onCellSwipeChange(open, false, mConversation);
        }
        mContent.animate().translationX(open ? -getActionsWidth() : 0).setDuration(ANIMATION_MS);
    }
}
