/*
 * Contract for anything that can be shown with a single call.
 */
package com.alrenex.etils.etil

interface ControllerEtilApi {
  fun show()
}
