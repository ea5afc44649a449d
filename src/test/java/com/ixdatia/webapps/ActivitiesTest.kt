/*
 * Robolectric tests of the splash and web activities, each starting from a freshly set-up
 * ActivityWeb whose WebView is read through its shadow. Helpers fake a link tap, pick popup menu
 * items, seed WebView history and answer the leave dialog. The idle helper advances the main
 * looper so that delayed work, such as the splash hand-off, runs.
 */
package com.ixdatia.webapps

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import kotlinx.android.synthetic.main.activity_web.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ActivitiesTest {
    private val activity = buildActivity(ActivityWeb::class.java).setup().get()
    private val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    /**
     * This is lazy so that only the splash tests build a splash activity.
     */
    private val splash by lazy { buildActivity(ActivitySplashScreen::class.java, launcher) }
    private val web = shadowOf(activity.webview)
    private val base = activity.BASE_URL
    private val link = base + "berita"

    /**
     * This advances the main looper's clock by 1.5 s, running every task posted within that time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))

    /**
     * Every method called on the proxy returns the Uri of link, so the client may only read the
     * URL from it; a false result lets the WebView load the link itself.
     */
    private fun followLink() = web.webViewClient.shouldOverrideUrlLoading(activity.webview, Proxy.newProxyInstance(
        javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> Uri.parse(link) } as WebResourceRequest)

    /**
     * Item is a position in the popup's list: 0 reloads the page and 1 goes back, as
     * menuReloadsShownPageAndGoesBack shows.
     */
    private fun pick(item: Int) {
        activity.web_settings.performClick()
        (shadowOf(getApplication()).latestPopupWindow.contentView as ListView).performItemClick(null, item, 0)
    }

    /**
     * This leaves history as base then link, with link current, so one step back lands on base.
     */
    private fun openLink() = listOf(base, link).forEach(web::pushEntryToHistory)

    /**
     * This is used only when there is no history to go back through, so back opens the leave
     * dialog.
     */
    private fun answer(button: Int): AlertDialog {
        activity.onBackPressed()
        return (ShadowDialog.getLatestDialog() as AlertDialog).apply { getButton(button).performClick(); idle() }
    }

    @Test
    fun launcherSplashOpensWeb() {
        assertEquals(ActivitySplashScreen::class.java.name, getApplication().packageManager.resolveActivity(launcher, 0)!!.activityInfo.name)
        splash.setup()
        idle()
        assertEquals(ActivityWeb::class.java.name, shadowOf(splash.get()).nextStartedActivity.component!!.className)
        assertTrue(splash.get().isFinishing)
    }

    @Test
    fun splashLeftEarlyOpensNothing() {
        splash.setup().destroy()
        idle()
        assertNull(shadowOf(splash.get()).nextStartedActivity)
    }

    @Test
    fun webLoadsBaseUrlAndLetsWebViewFollowLinks() {
        assertEquals(base, web.lastLoadedUrl)
        assertTrue(activity.webview.settings.javaScriptEnabled)
        assertFalse(followLink())
    }

    @Test
    fun menuReloadsShownPageAndGoesBack() {
        activity.webview.loadUrl(link)
        openLink()
        followLink()
        pick(1)
        assertEquals(base, activity.webview.url)
        pick(0)
        assertEquals(base, web.lastLoadedUrl)
    }

    @Test
    fun backStepsBackThenConfirmsLeaving() {
        activity.webview.loadUrl(link)
        // After loadUrl alone there is no history, so the dialog appears, and Cancel keeps the
        // activity open.
        assertFalse(answer(DialogInterface.BUTTON_NEGATIVE).isShowing || activity.isFinishing)
        openLink()
        activity.onBackPressed()
        assertEquals(base, activity.webview.url)
        answer(DialogInterface.BUTTON_POSITIVE)
        assertTrue(activity.isFinishing)
    }
}
