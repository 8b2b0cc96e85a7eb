/*
 * Shows a web page inside a title bar fragment. It is opened through the static load helpers,
 * which start it through BaseFragmentActivity with a WebFragmentData. onEnter parses that data,
 * and createView then uses it for the title, the URL and whether the title bar is hidden. Load
 * progress flows from the chrome client through a Handler to the progress bar, which hides at 100,
 * and link loads reset the bar to 0. Back presses step through the web history before leaving, and
 * the web view is paused and resumed with the fragment's visibility.
 */
package com.jalretra;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.jalretra.base.BaseActivity;
import com.jalretra.base.BaseFragmentActivity;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.jsonParam.WebFragmentData;
import com.jalretra.manger.TokenManager;
import com.jalretra.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DefaultWebFragment extends DefaultTitleBarFragment
{
	public static final String LOG_TAG = "DefaultWebFragment";

	protected RoundCornerProgressBar mProgressBar;
	protected WebView mWebView;
	View mBack;

	protected WebViewClient mWebViewClient = new WebViewClient()
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Every navigation is loaded in this same WebView (returning true), and the progress
			// bar restarts from 0.
			view.loadUrl(url);
			resetAndShowProgress();
			return true;
		}
	};

	protected WebChromeClient mWebChromeClient = new WebChromeClient(){
		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			if (newProgress == 100)
			{
				Log.d(LOG_TAG, "url load done");
			}
			else
			{
				Log.d(LOG_TAG, "url loading %d", newProgress);
			}

			// The percentage travels in the message's what field to changeProgress.
			mProgressHandler.sendEmptyMessage(newProgress);
		}

		@Override
		public void onReceivedTitle(WebView webView, String title)
		{
			super.onReceivedTitle(webView, title);
			// The page's own title is shown only when the caller supplied no title.
			if (input_data.getTitle() == null)
				getTitleBar().setTitle(title);
		}
	};

	protected Handler mProgressHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			changeProgress(msg.what);
		}
	};

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Relies on onEnter having already filled input_data.
		setTitle(input_data.getTitle());

		View root = inflater.inflate(R.layout.default_web_fragment, null);
		mWebView = (WebView)root.findViewById(R.id.default_web_fragment_webView);
        mBack = root.findViewById(R.id.default_title_bar_left_back);
		mProgressBar = (RoundCornerProgressBar)root.findViewById(R.id.default_web_fragment_progress);

		mWebView.setWebViewClient(mWebViewClient);
		mWebView.setWebChromeClient(mWebChromeClient);

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAllowContentAccess(true);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);

        // The token header is added only when a token exists; otherwise the URL loads with no
        // extra headers.
        Map<String, String> headers = new HashMap<String, String>();
		String token = TokenManager.getInstance().getToken();
		if (token != null)
		headers.put("token", token);
		// Hook for subclasses, run after the settings are applied and before the first load.
		beforeLoadUrl(mWebView);
		mWebView.loadUrl(input_data.getUrl(), headers);

		getTitleBar().setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getContext().finish();
			}
		});
		// With the title bar hidden, a separate back view takes its place; both back controls
		// close the activity.
		if (input_data.isHideTitleBar()) {
			getTitleBar().setVisibility(View.GONE);
			mBack.setVisibility(View.VISIBLE);
		}
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getContext().finish();
			}
		});
		return root;
	}

	public void resetAndShowProgress()
	{
		mProgressBar.setVisibility(View.VISIBLE);
		mProgressBar.setMax(100);
		mProgressBar.setProgress(0);
	}

	public void hideProgress()
	{
		mProgressBar.setVisibility(View.GONE);
	}

	public void changeProgress(int progress)
	{
		mProgressBar.setProgress(progress);
		// Hides the bar once progress reaches the max of 100 set by resetAndShowProgress; 99 keeps
		// it visible and 100 hides it.
		if (progress >= mProgressBar.getMax())
		{
			hideProgress();
		}
	}

	public static void load(String url, BaseActivity context)
	{
		// No title is given, so the page's own title shows; the title bar stays visible.
		load(null, url, context, false);
	}

	public static void load(String title, String url, BaseActivity context, boolean hideTitleBar)
	{
		WebFragmentData data = new WebFragmentData();
		data.setTitle(title);
		data.setUrl(url);
		data.setHideTitleBar(hideTitleBar);

		load(data, context);
	}

	public static void load(WebFragmentData input_data, BaseActivity context)
	{
		BaseFragmentActivity.startFragment(DefaultWebFragment.class, context, input_data);
	}

	@Override
	public void onEnter(FragmentParam param)
	{
		super.onEnter(param);
		if (param != null)
		{
			input_data = param.asJson(WebFragmentData.class);
		}
	}

	@Override
	public boolean processBackPressed()
	{
		// Steps back through the web history first; only when there is none left does the base
		// back handling run.
		if(mWebView.canGoBack())
		{
			mWebView.goBack();
			return true;
		}

		return super.processBackPressed();
	}

	@Override
	public void onVisiblePause()
	{
		super.onVisiblePause();
		mWebView.onPause();
	}

	@Override
	public void onVisibleResume()
	{
		super.onVisibleResume();
		mWebView.onResume();
	}

	protected void beforeLoadUrl(WebView webView)
	{

	}

	protected WebFragmentData input_data;
}
