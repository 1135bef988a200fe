package com.alrenex.etils.eui

/** Distance in px that a floating dialog container slides while it fades in or out. */
const val DIALOG_CONTAINER_ANIMATION_VERTICAL_OFFSET: Int = 40

/** Gap in px between an anchor view and the floating dialog container placed next to it. */
const val SPACE_BETWEEN_DIALOG_CONTAINER_AND_ANCHOR_VIEW: Int = 16
