/*
 * Contract for wiring a camera preview view to a capture button.
 */
package com.alrenex.etils.etil

import android.view.View
import androidx.camera.view.PreviewView

interface CameraEtilApi {
  fun bindCameraView(viewFinder: PreviewView, captureButton: View)
}
