/*
 * Maps each gratitude selfie record delivered by a query callback into an EXISTING-type view model
 * carrying its date, caption, external URI and thumbnail URI, then hands that list to the
 * listener. The caller keeps the returned Firestore registration to stop further updates.
 */
package com.alrenex.fiveminutejournal.gratitude_selfie

import com.alrenex.fiveminutejournal.model.GratitudeSelfieFS
import com.google.firebase.firestore.ListenerRegistration

class GratitudeSelfieRepo {


  fun fetch(listener: GratitudeSelfieListener): ListenerRegistration {
    return GratitudeSelfieFS.query { gratitudeSelfies ->
      val models = gratitudeSelfies.map { gratitudeSelfieFS ->
        GratitudeSelfieNewOrExistingViewModel(
          GratitudeSelfieType.EXISTING, existingData = GratitudeSelfieExistingData(
            gratitudeSelfieFS.ymd,
            gratitudeSelfieFS.captionText,
            gratitudeSelfieFS.externalUri,
            gratitudeSelfieFS.thumbnailUri
          )
        )
      }
      listener.onModelsUpdated(models)
    }
  }

  interface GratitudeSelfieListener {
    fun onModelsUpdated(models: List<GratitudeSelfieNewOrExistingViewModel>)
  }
}
