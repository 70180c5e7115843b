/*
 * A full-screen dialog with a dimmed backdrop and a bottom panel holding caller-supplied views
 * plus an optional cancel button; the panel slides up each time the dialog is shown. initUI must
 * be called before show, because show animates the button container from the content view that
 * initUI sets. A tap outside the panel cancels only if the dialog is showing and both tracked
 * flags are true. The cancel button always dismisses.
 */
package com.obvizo.v2.core.common.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

import java.util.List;

public class GBBottomSheetDialog extends Dialog
{

	/**
	 * Copies of the values given to the overridden setters, read by the outside-touch click
	 * handler built in initUI.
	 */
	boolean mCancelable = true;
	private boolean mCanceledOnTouchOutside = true;


	public GBBottomSheetDialog(Context context)
	{
		super(context);
		
		// A window feature has to be requested before any content is set, so this runs in the
		// constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The window covers the whole screen and gets black at 0.4 opacity as its backdrop. Window
		// animations are disabled, so the only motion is the panel's slide in show.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		getWindow().setBackgroundDrawable(new ColorDrawable(UiUtils.addOpacity(Color.BLACK, 0.4f)));
		getWindow().setWindowAnimations(0);
	}

    @Override
    public void setCancelable(boolean cancelable)
    {
        super.setCancelable(cancelable);
        if (mCancelable != cancelable)
        {
            mCancelable = cancelable;
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel)
    {
        super.setCanceledOnTouchOutside(cancel);
        // Turning on outside-touch cancel also makes the dialog cancelable, matching what Dialog
        // itself does in this setter.
        if(cancel && !mCancelable)
        {
           mCancelable = true;
        }
        mCanceledOnTouchOutside = cancel;
    }

    public void initUI(List<View> views, View cancelButton)
	{
        final FrameLayout frameLayout = (FrameLayout) View.inflate(getContext(), R.layout.bottom_sheet_layout, null);

        LinearLayout buttonsContainer = (LinearLayout) frameLayout.findViewById(R.id.bottom_sheet_buttons_container);
		// Each view is added at full width and wrapped height, in list order.
		for(View view: views)
        {
            buttonsContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        frameLayout. findViewById(R.id.touch_outside_view).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // isShowing keeps a late tap during dismissal from calling cancel a second time.
                if(mCancelable && isShowing() && mCanceledOnTouchOutside)
                {
                    cancel();
                }

            }
        });

        // The cancel button goes last, below the other views. It calls dismiss rather than cancel,
        // so an OnCancelListener is not notified.
        if(cancelButton != null)
        {
            cancelButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dismiss();
                }
            });
            buttonsContainer.addView(cancelButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        setContentView(frameLayout);
	}



    @Override
    public void show()
    {
        super.show();
        Animation bottomToTopAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.swipe_in_bottom_to_top);
        bottomToTopAnimation.setInterpolator(new DecelerateInterpolator());
        // The container only exists after initUI has set the content view. Without it, this lookup
        // returns null.
        findViewById(R.id.bottom_sheet_buttons_container).startAnimation(bottomToTopAnimation);
    }
}
