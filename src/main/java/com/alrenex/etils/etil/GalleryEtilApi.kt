/*
 * Contract for attaching gallery content to a given RecyclerView.
 */
package com.alrenex.etils.etil

import androidx.recyclerview.widget.RecyclerView

interface GalleryEtilApi {
  fun bindGalleryView(galleryRecyclerView: RecyclerView)
}
