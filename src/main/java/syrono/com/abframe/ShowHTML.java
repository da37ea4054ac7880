/*
 * Activity that hides the action bar and shows the HTML string passed as the intent extra
 * "dataStr" in a WebView on a white background.
 */
package syrono.com.abframe;

import android.app.ActionBar;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class ShowHTML extends SwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showhtml);
        this.findViewById(R.id.shwoHtmlShell).setBackgroundColor(Color.WHITE);
        ActionBar actionBar =  this.getActionBar();
        if(actionBar!=null) {
            actionBar.hide();
        }

        // The intent must carry extras holding "dataStr".
        String dataStr = this.getIntent().getExtras().getString("dataStr");
        WebView wv = (WebView)this.findViewById(R.id.webView);
        // Relative links in the HTML resolve against MyApplication.SiteUrl.
        wv.loadDataWithBaseURL(MyApplication.SiteUrl,dataStr,"text/html","utf-8",null);
    }


}
