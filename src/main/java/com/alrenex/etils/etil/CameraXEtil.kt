/*
 * Keeps the app name, the views and the enabled flags in companion-object fields shared by every
 * instance, so a later instance overwrites what an earlier one set. The bind methods set those
 * fields and turn the camera or gallery flag on, and nothing here turns them off again. show()
 * does not start an activity itself; it hands CameraXEtilActivity to the listener to start.
 */
package com.alrenex.etils.etil

import android.view.View
import androidx.camera.view.PreviewView
import androidx.recyclerview.widget.RecyclerView

class CameraXEtil(appName: String, private val listener: Listener)
    : ControllerEtilApi, CameraEtilApi, GalleryEtilApi {

    init {
        CameraXEtil.appName = appName
    }

    companion object {
        /**
         * These lateinit fields throw if they are read before the constructor or bindView has set
         * them.
         */
        lateinit var appName: String
        lateinit var rootView: View
        var isCameraEnabled: Boolean = false
        var isGalleryEnabled: Boolean = false
        var viewFinder: PreviewView? = null
        var captureButton: View? = null
        var galleryRecyclerView: RecyclerView? = null
    }

    fun bindView(rootView: View) {
        CameraXEtil.rootView = rootView
    }

    override fun bindCameraView(viewFinder: PreviewView, captureButton: View) {
        CameraXEtil.isCameraEnabled = true
        CameraXEtil.viewFinder = viewFinder
        CameraXEtil.captureButton = captureButton
    }

    override fun bindGalleryView(galleryRecyclerView: RecyclerView) {
        CameraXEtil.isGalleryEnabled = true
        CameraXEtil.galleryRecyclerView = galleryRecyclerView
    }

    override fun show() {
        listener.onStartActivity(CameraXEtilActivity::class.java)
    }

    fun interface Listener {
        fun onStartActivity(cameraActivityClass: Class<CameraXEtilActivity>)
    }
}
