/*
 * Handles external deep links: it reads the link from the externalLinkIntentData extra and passes
 * it to the links manager with an external context. An empty link or any exception closes the
 * screen. When the manager does not handle the link, the main navigation opens instead, or the
 * screen closes if no navigation intent is available.
 */
package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;

public class DeepLinkActivity extends Activity
{
    public static final String TAG = DeepLinkActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.deep_link_activity);

        Intent intent = getIntent();
        String linkData = intent.getStringExtra("externalLinkIntentData");
        
        if(linkData == null || linkData.length() == 0)
        {
            finish();
        }
        else
        {
            try
            {
                boolean result = GBLinksManager.instance().processInternalLink(linkData, GBLinkContextBundle.createExternContext(this, linkData));
                if(!result)
                {
                    Intent i = NavigationAndDetailsFactory.getNavigationIntent(this, null);
                    if(i != null) startActivity(i);
                    else finish();
                }
            }
            catch (Exception e)
            {
                finish();
            }
        }
    }
}
