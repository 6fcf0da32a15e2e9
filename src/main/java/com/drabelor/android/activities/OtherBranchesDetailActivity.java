/*
 * Shows a named branch's HTML content in a WebView, with the branch name as the toolbar title.
 */
package com.drabelor.android.activities;

import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebView;

import com.drabelor.android.R;

public class OtherBranchesDetailActivity extends AnalyticsEnabledActivity {

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_detail);

		// Extras must be present; a missing branchContent yields an empty page.
		Bundle bundle = getIntent().getExtras();
		
		String branch = bundle.getString("branchContent");
		String branchName = bundle.getString("branchName");
        if (branch == null)
            branch = "";

        setToolbar(branchName);
		
		WebView webView = (WebView) findViewById(R.id.other_detail_webview);   
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        
        // Base64 encoding keeps characters such as # or % in the markup from being read as URL
        // syntax by loadData, and the declared utf-8 charset decodes the bytes.
        String base64 = Base64.encodeToString(branch.getBytes(), Base64.DEFAULT);
        webView.loadData(base64, "text/html; charset=utf-8", "base64"); 
		
	}

}
