/*
 * Base type holding the day key ymd, shared by new and existing selfie data.
 */
package com.alrenex.fiveminutejournal.gratitude_selfie

open class GratitudeSelfieData(val ymd: String)
