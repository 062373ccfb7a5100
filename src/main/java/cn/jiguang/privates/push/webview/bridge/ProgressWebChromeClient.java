/*
 * Shows page-load progress and the page title in two optional Android views, while JavaScript
 * alert and prompt handling stays with the base client. The constructor passes prefix and wrapper
 * to the base and prepares each view once. After that, every onProgressChanged callback updates
 * both views. Either view may be null, and each step skips the view that is absent.
 */
package cn.jiguang.privates.push.webview.bridge;

import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class ProgressWebChromeClient extends BaseWebChromeClient
{
    /**
     * Progress bar
     */
    private ProgressBar progressBar = null;

    /**
     * Title bar
     */
    private TextView titleView = null;

    public ProgressWebChromeClient(final String prefix, final Class<?> wrapper, final ProgressBar progressBar, final TextView titleView)
    {
        super(prefix, wrapper);
        this.progressBar = progressBar;
        this.titleView = titleView;
        if (null != this.progressBar)
        {
            // A maximum of 100 matches WebView's 0–100 progress scale, so newProgress can go to
            // setProgress unchanged.
            this.progressBar.setMax(100);
        }
        if (null != this.titleView)
        {
            // One line with a trailing ellipsis keeps a long page title from wrapping the title
            // bar.
            this.titleView.setSingleLine(true);
            this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public final boolean onJsAlert(final WebView view, final String url, final String message, final JsResult result)
    {
        // Overridden only to make the method final; the behaviour is the base class's.
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public final boolean onJsPrompt(final WebView view, final String url, final String message, final String defaultValue, final JsPromptResult result)
    {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public final void onProgressChanged(final WebView view, final int newProgress)
    {
        // The base handling runs before either view is touched.
        super.onProgressChanged(view, newProgress);
        // Setting progress status
        if (null != this.progressBar)
        {
            /**
             * Progress reached 100
             */
            if (100 == newProgress)
            {
                // At 100 the bar is hidden. At 45 it is shown and filled to 45 of 100. A later
                // load reporting below 100 makes it visible again.
                this.progressBar.setVisibility(View.GONE);
            }
            /**
             * Progress below 100
             */
            else
            {
                this.progressBar.setVisibility(View.VISIBLE);
                this.progressBar.setProgress(newProgress);
            }
        }
        // Set the title
        if (null != this.titleView)
        {
            /**
             * Only update when the page title is not null and differs from the title bar
             */
            if ((null != view.getTitle()) && !view.getTitle().equals(this.titleView.getText()))
            {
                // Titles are read on every progress tick, so the equality check skips redundant
                // setText calls while the title is unchanged.
                this.titleView.setText(view.getTitle());
            }
        }
    }
}
