package com.alrenex.etils

/** The gesture on the trigger view that opens a dialog. */
enum class TriggerViewMethod {
  CLICK,
  HOLD
}
