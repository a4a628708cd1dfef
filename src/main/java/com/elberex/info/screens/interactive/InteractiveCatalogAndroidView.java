/*
 * Shows a downloaded interactive catalog, which is an HTML page on local storage, inside a
 * WebView, and reports load events back to the presenter. The presenter calls setHtmlFile once the
 * package is ready. The page then loads with JavaScript and pinch zoom enabled, and link taps go
 * to the link handler. The first time loading reaches 100 percent, the presenter is told to record
 * the view. The toast methods only notify the user, except the download error one, which also
 * makes the presenter cancel the download and clean up.
 */
package com.elberex.info.screens.interactive;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elberex.core.screens.details.BaseDetailsView;
import com.elberex.core.services.Notifier;
import com.elberex.core.services.links.LinkHandler;
import com.elberex.info.R;

import javax.inject.Inject;

public class InteractiveCatalogAndroidView extends BaseDetailsView<InteractiveCatalogPresenter> {


    private WebView htmlWebView;
    private final LinkHandler linkHandler;
    @Inject
    public InteractiveCatalogAndroidView(LinkHandler linkHandler) {
        this.linkHandler = linkHandler;
    }

    @Override
    protected void bindView(View view) {
        htmlWebView = view.findViewById(R.id.webViewHtml);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_interactive;
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.info_interact_pres_hint_text);
    }

    public void setHtmlFile(String htmlFile) {

        htmlWebView.setWebChromeClient(new WebChromeClient(){
            // Kept per client, so sendView runs once per setHtmlFile call even if progress reports
            // 100 again, as it does on a reload.
            boolean started = false;
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                if(!started && newProgress == 100) {
                    getPresenter().sendView();
                    started = true;
                }
            }
        });
        htmlWebView.getSettings().setJavaScriptEnabled(true);
        htmlWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The handler's result decides navigation: true stops the WebView from loading the
                // URL itself, and false lets it load inside the page.
                return linkHandler.handle(url);
            }
        });
        htmlWebView.setVerticalScrollBarEnabled(true);
        htmlWebView.setHorizontalScrollBarEnabled(true);
        htmlWebView.setPadding(0, 0, 0, 0);
        htmlWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        htmlWebView.setScrollbarFadingEnabled(true);

        htmlWebView.getSettings().setBuiltInZoomControls(true);
        htmlWebView.getSettings().setDisplayZoomControls(false);
        htmlWebView.getSettings().setUseWideViewPort(true);

        htmlWebView.loadUrl("file://" + htmlFile + "index.html");
    }

    public void showDownloadErrorToast() {
        Notifier.notify(getRoot(), R.string.common_download_error_alert_text, Notifier.Length.LONG);

        getPresenter().onBackPressed();
    }

    public void showUnzipErrorToast() {
        Notifier.notify(getRoot(), R.string.info_error_unzip_fail, Notifier.Length.LONG);
    }

    public void showNoFreeSpaceToast() {
        Notifier.notify(getRoot(), R.string.common_no_free_space, Notifier.Length.LONG);
    }
}
