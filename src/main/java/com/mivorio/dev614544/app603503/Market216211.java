/*
 * Opens the store page named by a string resource, choosing a link form to match the store the
 * build targets. ConfigUtils.openUri receives both an app link and a web address for that page.
 */
package com.mivorio.dev614544.app603503;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

// Handles use of the Market.Market216211 activities.
public class Market216211 {
    public void runIntent(Context context) {
        Context appContext = context.getApplicationContext();
        Resources appResources = appContext.getResources();
        String marketUri = appResources.getString(R.string.Market216211_sublink);

        if (ConfigUtils.isAmazonStore()) {
            // Split the link
            String productId = ConfigUtils.extractProductId(marketUri);
            // An empty product id means the link could not be split, so the user sees a toast
            // instead.
            if (productId.length() > 0) {
                String amazonScheme = "amzn://apps/";
                String amazonUrl = "http://www.amazon.com/gp/mas/dl/";
                String appLink =  amazonScheme + productId;
                String appUrl =  amazonUrl + productId;

                ConfigUtils.openUri(context, appLink, appUrl);
            } else {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        } else if (ConfigUtils.isCustomStore()) {
            String url = ConfigUtils.getStoreUrl(context, marketUri);
            // A missing or empty custom-store URL does nothing.
            if (url != null && !url.equals("")) {
                ConfigUtils.openUri(context, url, url);
            }
        } else {
            String scheme = "market://";

            String webPartial = "http://play.google.com/store/";
            if (marketUri.startsWith("details?") || marketUri.startsWith("developer?")) {
                webPartial += "apps/";
            } else if (marketUri.startsWith("dev?")) {
                webPartial = "https://play.google.com/store/apps/";
            }

            ConfigUtils.openUri(context, scheme + marketUri, webPartial + marketUri);
        }
    }
}
