/*
 * Shows a "not authorized" screen that reuses the login background, fonts and colors, plus a
 * logout link. Tapping logout calls GBApiUserManager.doLogout and then notifies the
 * NotAuthorizedLogoutListener whether the request succeeded or failed. The navbar flag is stored
 * in the fragment arguments through saveBundle and read back through recoverBundle, while the
 * listener lives only in the field.
 */
package com.obvizo.v2.core.users.login.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.data.Settings;

public class UserNotAuthorizedClassicFragment extends SimpleNavbarFragment{
    /**
     * Defaults to false here, but recoverBundle defaults to true when a bundle exists without the
     * key.
     */
    private boolean mShowFragmentNavbar = false;
    /**
     * Not stored in the arguments, so an instance built with the no-argument constructor has no
     * listener.
     */
    private NotAuthorizedLogoutListener mNotAuthorizedLogoutListener;

    public UserNotAuthorizedClassicFragment() {
        // When no arguments are attached, recoverBundle skips the flag and it stays false.
        recoverBundle(getArguments());
    }

    public UserNotAuthorizedClassicFragment(String pSectionId, boolean showFragmentNavbar, NotAuthorizedLogoutListener notAuthorizedLogoutListener) {
        super(pSectionId, -1);
        mShowFragmentNavbar = showFragmentNavbar;
        mNotAuthorizedLogoutListener = notAuthorizedLogoutListener;

        // Writes the flag into the arguments so recoverBundle can read it back.
        saveBundle();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        inflater.inflate(R.layout.user_not_authorized_fragment, getContentView(), true);

        //Background
        ImageView background = (ImageView) mRootView.findViewById(R.id.main_background);
        int backgroundColor = Settings.getGbsettingsLoginBackgroundcolor();
        if(backgroundColor == 0) backgroundColor = Color.WHITE;
        background.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl()));
        background.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(), backgroundColor));

        TextView unauthorizedTitle = (TextView) v.findViewById(R.id.unhauthorized_title);
        unauthorizedTitle.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginTitlefontUrl()));
        unauthorizedTitle.setTextSize(Settings.getGbsettingsLoginTitlefontSize());
        unauthorizedTitle.setTextColor(Settings.getGbsettingsLoginTitlefontColor());
        unauthorizedTitle.setText(Settings.getGbsettingsLoginUnauthorizedtitle());

        TextView unauthorizedDescription = (TextView) v.findViewById(R.id.unhauthorized_description);
        unauthorizedDescription.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginBaselinefontUrl()));
        unauthorizedDescription.setTextSize(Settings.getGbsettingsLoginBaselinefontSize());
        unauthorizedDescription.setTextColor(Settings.getGbsettingsLoginBaselinefontColor());
        unauthorizedDescription.setText(Settings.getGbsettingsLoginUnauthorizedsubtitle());

        TextView unauthorizedLogout = (TextView) v.findViewById(R.id.unhauthorized_logout);
        unauthorizedLogout.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginBaselinefontUrl()));
        unauthorizedLogout.setTextSize(Settings.getGbsettingsLoginBaselinefontSize());
        unauthorizedLogout.setTextColor(Settings.getGbsettingsLoginBaselinefontColor());
        unauthorizedLogout.setText(Languages.getLogout());
        unauthorizedLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both outcomes call refreshViewsAfterLogout, so the listener fires even when the
                // logout request fails.
                GBApiUserManager.instance().doLogout(getActivity(), new GBApiUserManager.GBApiUserListener() {
                    @Override
                    public void onRequestSuccess() {
                        refreshViewsAfterLogout();
                    }

                    @Override
                    public void onRequestFailed() {
                        refreshViewsAfterLogout();
                    }
                });
            }
        });

        //Hide the navbar if not wanted
        if(!mShowFragmentNavbar){
            mNavbar.setVisibility(View.GONE);
        }

        // A clickable root consumes touches, so taps do not reach views behind this screen.
        v.setClickable(true);

        return v;
    }

    @Override
    protected void recoverBundle(Bundle b) {
        super.recoverBundle(b);
        if(b != null){
            // A missing key yields true, so the navbar is shown unless the flag was saved as
            // false.
            mShowFragmentNavbar = b.getBoolean("showFragmentNavbar", true);
        }
    }

    protected void saveBundle() {
        // Adds the flag to the bundle from createOrGetBundle and sets that bundle as the
        // arguments.
        Bundle args = createOrGetBundle();
        args.putBoolean("showFragmentNavbar", mShowFragmentNavbar);

        setArguments(args);
    }

    private void refreshViewsAfterLogout(){

        // The null check covers instances created without a listener.
        if(mNotAuthorizedLogoutListener != null){
            mNotAuthorizedLogoutListener.onLogoutDone();
        }
    }

    @Override
    protected boolean isNavbarCollapsed() {
        return true;
    }

    /**
     * Called once the logout attempt finishes, whether it succeeded or failed.
     */
    public interface NotAuthorizedLogoutListener{
        void onLogoutDone();
    }
}
