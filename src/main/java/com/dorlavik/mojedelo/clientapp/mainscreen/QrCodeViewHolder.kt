/*
 * Controls a QR-code panel inside a drawer layout: the image is loaded with Picasso, and the panel
 * is shown on success or hidden on failure. A force-hide mode suppresses the panel while
 * remembering whether it should reappear. An info section toggles when the info view is tapped and
 * collapses on any tap on the panel or when the drawer opens or closes.
 */
package com.dorlavik.mojedelo.clientapp.mainscreen

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.dorlavik.mojedelo.clientapp.R

class QrCodeViewHolder(
    view: View
) :  DrawerLayout.DrawerListener {
    val container: View = view
    private val titleView: TextView = view.findViewById(R.id.qr_code_title)
    private val infoView: View = view.findViewById(R.id.qr_code_info)
    private val qrCodeImageView: ImageView = view.findViewById(R.id.qr_code)
    private val qrInfoContainer = view.findViewById<View>(R.id.qr_info_container)
    /**
     * While forceHide is set, show() only records the request in shouldShow; disableForceHide
     * replays it.
     */
    private var forceHide = false
    private var shouldShow = false

    init {
        infoView.setOnClickListener {
            if (qrInfoContainer.visibility == View.VISIBLE) {
                hideInfo()
            } else {
                qrInfoContainer.visibility = View.VISIBLE
            }
        }
        view.setOnClickListener {
            hideInfo()
        }
    }

    private fun hideInfo() {
        qrInfoContainer.visibility = View.GONE
    }

    fun show() {
        if (forceHide) {
            shouldShow = true
            return
        }
        shouldShow = false
        container.visibility = View.VISIBLE
    }

    fun hide() {
        // Clearing shouldShow lets a hide() issued during force-hide cancel any pending show.
        shouldShow = false
        container.visibility = View.GONE
    }

    fun forceHide() {
        // Remembers a panel that was visible before hiding it. Example: with the panel visible,
        // forceHide() sets shouldShow true and hides it; disableForceHide() then calls show() and
        // it becomes visible again.
        shouldShow = shouldShow || container.visibility == View.VISIBLE
        forceHide = true
        container.visibility = View.GONE
    }

    fun disableForceHide() {
        forceHide = false
        if (shouldShow) {
            show()
        }
    }

    fun loadQrCodeFrom(url: String) {
        Picasso.get().load(url).into(qrCodeImageView, object : Callback {
            override fun onSuccess() {
                show()
            }

            override fun onError(e: Exception?) {
                hide()
            }

        })
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
    }

    override fun onDrawerOpened(drawerView: View) {
        hideInfo()
    }

    override fun onDrawerClosed(drawerView: View) {
        hideInfo()
    }

    override fun onDrawerStateChanged(newState: Int) {
    }
}
