/*
 * Shows the splash layout, then after a 1500 ms delay opens ActivityWeb and finishes itself, so
 * pressing back from ActivityWeb does not return to the splash.
 */
package com.ixdatia.webapps

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity

class ActivitySplashScreen : AppCompatActivity() {

    private val mHandler = Handler()
    private lateinit var mRunnable: Runnable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)

        mRunnable = Runnable {
            // Pindah dari intent saat selesai Splashscreen ke halaman utama
            val intent = Intent(this@ActivitySplashScreen, ActivityWeb::class.java)
            startActivity(intent)
            finish()
        }

        mHandler.postDelayed(mRunnable, 1500)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the pending runnable stops ActivityWeb from being launched if the splash is
        // destroyed before the delay ends.
        mHandler.removeCallbacks(mRunnable)
    }
}
