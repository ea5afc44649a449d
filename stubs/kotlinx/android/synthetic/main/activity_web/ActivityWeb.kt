// Stand-in for the views that the kotlin-android-extensions compiler plugin generated: finds them by R.id.
package kotlinx.android.synthetic.main.activity_web

import android.app.Activity
import android.view.View
import android.webkit.WebView
import com.ixdatia.webapps.R

/**
 * This looks the view up on every access and throws if it is absent; the plugin's accessors cache
 * views instead.
 */
val Activity.webview: WebView get() = findViewById<WebView>(R.id.webview)!!
val Activity.web_settings: View get() = findViewById<View>(R.id.web_settings)!!
