/*
 * Hosts a WebView that opens BASE_URL, with a popup menu on the web_settings view to reload the
 * page or step back, and a back key that walks WebView history before asking to leave the app.
 * onCreate has to build the popup in loadMenu before the click listener can show it, because popup
 * is lateinit. loadWebView both configures the WebView and loads a URL, so every reload from the
 * menu reapplies the settings and installs a fresh client.
 */
package com.ixdatia.webapps

import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import kotlinx.android.synthetic.main.activity_web.*

class ActivityWeb : AppCompatActivity() {

    var BASE_URL: String = "https://www.newsportal.example/"
    private lateinit var popup: PopupMenu

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        loadMenu()
        loadWebView(BASE_URL)

        // This relies on loadMenu having run first, since popup is lateinit.
        web_settings.setOnClickListener(){
            popup.show()
        }
    }

    private fun loadWebView(url: String) {
        // Zoom works by pinch gestures only, because the on-screen zoom controls are hidden.
        webview.settings.apply {
            loadsImagesAutomatically = true
            javaScriptEnabled = true
            domStorageEnabled = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
        }
        // Links stay inside the WebView, and each requested URL is logged at error level under the
        // class's simple name before loading continues.
        webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                Log.e(ActivityWeb::class.java.simpleName, "errorUrl: ${request?.url}")
                // Returning false lets the WebView load the link itself.
                return false
            }
        }
        webview.loadUrl(url)
    }

    private fun loadMenu() {
        popup = PopupMenu(this, web_settings)
        popup.menuInflater.inflate(R.menu.menu_setting, popup.menu)
        popup.setOnMenuItemClickListener { item: MenuItem? ->
            when (item?.itemId) {
                R.id.more_reload -> {
                    // Reload the page shown, or the start page if none is
                    loadWebView(webview.url ?: BASE_URL)
                }
                R.id.more_goback -> {
                    webview.goBack()
                }
                else -> {
                }
            }
            // Returning true marks every item as handled, including ids that match no branch.
            true
        }
    }

    override fun onBackPressed() {
        // Back steps through history until the page is exactly BASE_URL, trailing slash included,
        // or no history is left; only there does it ask to confirm leaving.
        if (webview.url != BASE_URL && webview.canGoBack()){
            webview.goBack()
        }else{
            val alertBackAplikasi = AlertDialog.Builder(this)
            alertBackAplikasi.setMessage("Apakah anda yakin keluar aplikasi?")
            // Choosing "Ya" runs the default back handling, which finishes the activity, while
            // "Tidak" only closes the dialog and leaves the page as it is.
            alertBackAplikasi.setPositiveButton(
                "Ya",
                DialogInterface.OnClickListener { dialog, which -> super.onBackPressed()
                })
            alertBackAplikasi.setNegativeButton(
                "Tidak",
                DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
            alertBackAplikasi.create().show()
        }
    }
}
