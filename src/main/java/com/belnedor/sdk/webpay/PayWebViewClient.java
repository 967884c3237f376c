/*
 * Decides, for every link the page tries to open, whether to start a pay order, request a login
 * token, open WeChat or load the page in the view. Exactly one of controller and popup is set, by
 * the constructor used, and each branch calls the matching form's method. Token requests go
 * through PayApi with the form itself as the listener. That form's pending flag is set first, so a
 * repeated redirect does not send a second request.
 */
package com.belnedor.sdk.webpay;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnedor.sdk.util.PayApi;

/**
 * Follows the links of either page form. The pay page's quickpay links start their channel's
 * order, a link that is not http opens WeChat, the login pages' redirects carry the OAuth code to
 * the token request (one at a time), and other pages load in the view.
 */
class PayWebViewClient extends WebViewClient {

    final WebPayController controller;
    final WebPayPopup popup;

    PayWebViewClient(WebPayController controller) {
        this.controller = controller;
        this.popup = null;
    }

    PayWebViewClient(WebPayPopup popup) {
        this.controller = null;
        this.popup = popup;
    }

    /**
     * The tests run in order, and the first match wins. The quickpay prefixes all start with http,
     * so they must come before the plain-load branch. Returning true means the WebView never
     * follows a link on its own; even ordinary pages are loaded here through view.loadUrl.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://quickpay_heepaywx:")) {
            if (controller != null) {
                controller.startWxPay(url);
            } else {
                popup.requestHeePayOrder(url);
            }
        } else if (url.startsWith("http://quickpay_heepayzfb:")) {
            if (controller != null) {
                controller.startZfbPay(url);
            } else {
                popup.requestPayZfb(url);
            }
        } else if (url.startsWith("http://quickpay_shengpay:")) {
            if (controller != null) {
                controller.startShengPay(url);
            } else {
                popup.requestShengPay(url);
            }
        } else if (url.startsWith("http://quickpay_alipay:")) {
            if (controller != null) {
                controller.startAlipay(url);
            } else {
                popup.requestAlipay(url);
            }
        } else if (url.startsWith("http://quickpay_18zfwx:")) {
            if (controller != null) {
                controller.startWxPay18(url);
            } else {
                popup.requestZfwxPay(url);
            }
        } else if (url.contains("ac=qqlogin") && url.contains("code=")) {
            requestQqToken(code(url));
        } else if (url.contains("?code=") || url.contains("&code=")) {
            requestSinaToken(code(url));
        } else if (!url.startsWith("http")) {
            if (controller != null) {
                controller.openWeChat(url);
            } else {
                popup.openWeChat(url);
            }
        } else {
            view.loadUrl(url);
        }
        return true;
    }

    private void requestQqToken(String code) {
        // While qqTokenPending is true, a further QQ redirect sends nothing. The flag is set
        // before the request is queued.
        if (controller != null && !controller.qqTokenPending) {
            controller.qqTokenPending = true;
            PayApi.requestQqToken(WebPayController.appContext, controller, code);
        } else if (popup != null && !popup.tokenRequesting) {
            popup.tokenRequesting = true;
            PayApi.requestQqToken(WebPayPopup.appContext, popup, code);
        }
    }

    private void requestSinaToken(String code) {
        // Same guard as for QQ, with a separate flag, so a Sina request and a QQ request can both
        // be pending at once.
        if (controller != null && !controller.sinaTokenPending) {
            controller.sinaTokenPending = true;
            PayApi.requestSinaToken(WebPayController.appContext, controller, code);
        } else if (popup != null && !popup.sinaRequesting) {
            popup.sinaRequesting = true;
            PayApi.requestSinaToken(WebPayPopup.appContext, popup, code);
        }
    }

    /** The redirect's code parameter. */
    private static String code(String url) {
        String code = url.substring(url.indexOf("code=") + 5);
        int end = code.indexOf('&');
        return end < 0 ? code : code.substring(0, end);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Each page load shows the form's progress indicator, and onPageFinished hides it again.
        if (controller != null) {
            controller.showProgress();
        } else {
            popup.showLoading();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (controller != null) {
            controller.hideProgress();
        } else {
            popup.hideLoading();
        }
    }
}
