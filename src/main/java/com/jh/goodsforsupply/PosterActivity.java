/*
 * Shows an HTML page from the configured server in a WebView with a progress bar. The page address
 * is SERVER_URL, read directly from the application object, followed by softLiscense.html. The bar
 * is hidden once loading reaches 100, and it is shown and updated for any lower value.
 */
package com.jh.goodsforsupply;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class PosterActivity extends Activity
{
	WebView webView;
	String server_url = "";
	String load_url = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poster);
		LocationApplication application = (LocationApplication)getApplication();
		server_url = application.SERVER_URL;
		load_url = server_url + "softLiscense.html";
		webView = (WebView) findViewById(R.id.webview);
		final ProgressBar bar = (ProgressBar) findViewById(R.id.myProgressBar);
		//设置WebChromeClient类  
		webView.setWebChromeClient(new WebChromeClient() {  
			@Override    
			public void onProgressChanged(WebView view, int newProgress)   
			{    
				if (newProgress == 100) 
				{
					bar.setVisibility(View.INVISIBLE);
				} 
				else 
				{
					// Showing the bar again only when it is hidden lets it reappear when a later
					// page load starts.
					if(View.INVISIBLE == bar.getVisibility())
					{
						bar.setVisibility(View.VISIBLE); 
					}
					bar.setProgress(newProgress); 
				} 
				super.onProgressChanged(view, newProgress);    
			} 
		});
		webView.loadUrl(load_url);  
		webView.getSettings().setJavaScriptEnabled(true);
		// Setting a plain WebViewClient keeps link navigation inside this WebView instead of
		// handing it to another app.
		webView.setWebViewClient(new WebViewClient());
	}
}
