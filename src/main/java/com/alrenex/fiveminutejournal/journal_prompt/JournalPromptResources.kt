/*
 * Maps each JournalPromptType to its icon, title and hint-text resources, and resolves theme
 * colors for the morning or evening half of the journal. Most color getters come in pairs, one
 * taking a type and one taking a Boolean. The type form goes through isMorning into the Boolean
 * form. The description and hint getters pick a random entry on every call, so repeated calls can
 * return different text.
 */
package com.alrenex.fiveminutejournal.journal_prompt

import android.content.Context
import com.alrenex.etils.etil.AuthenticationEtil
import com.alrenex.etils.extensions.attributeColor
import com.alrenex.etils.extensions.drawable
import com.alrenex.etils.extensions.string
import com.alrenex.etils.extensions.stringArray
import com.alrenex.fiveminutejournal.MorningEveningHelper
import com.alrenex.fiveminutejournal.R
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptType.EVENING_1
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptType.EVENING_2
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptType.EVENING_3
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptType.MORNING_1
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptType.MORNING_2
import com.alrenex.fiveminutejournal.journal_prompt.JournalPromptType.MORNING_3
import com.google.firebase.auth.FirebaseAuth
import kotlin.random.Random

object JournalPromptResources {
  val morningTypes = listOf(MORNING_1, MORNING_2, MORNING_3)
  val eveningTypes = listOf(EVENING_1, EVENING_2, EVENING_3)
  /**
   * Morning types come first, and the repo's loops and its indicator dot list follow this order.
   */
  val types = morningTypes + eveningTypes

  /**
   * Each of the three maps covers all six enum values, so the !! lookups below fail only if a type
   * is added without an entry here.
   */
  val icons = mapOf(
      MORNING_1 to R.drawable.ic_morning_1,
      MORNING_2 to R.drawable.ic_morning_2,
      MORNING_3 to R.drawable.ic_morning_3,
      EVENING_1 to R.drawable.ic_evening_1,
      EVENING_2 to R.drawable.ic_evening_2,
      EVENING_3 to R.drawable.ic_evening_3
  )

  val titles = mapOf(
      MORNING_1 to R.string.morning_title_1,
      MORNING_2 to R.string.morning_title_2,
      MORNING_3 to R.string.morning_title_3,
      EVENING_1 to R.string.evening_title_1,
      EVENING_2 to R.string.evening_title_2,
      EVENING_3 to R.string.evening_title_3
  )

  val hintTextArrayResIds = mapOf(
      MORNING_1 to R.array.morning_1_hint_text_alternatives,
      MORNING_2 to R.array.morning_2_hint_text_alternatives,
      MORNING_3 to R.array.morning_3_hint_text_alternatives,
      EVENING_1 to R.array.evening_1_hint_text_alternatives,
      EVENING_2 to R.array.evening_2_hint_text_alternatives,
      EVENING_3 to R.array.evening_3_hint_text_alternatives
  )

  /**
   * Read once, when the object is first used, so later changes to the signed-in user's name are
   * not picked up.
   */
  private val firstName = AuthenticationEtil.getFirstName(FirebaseAuth.getInstance())

  fun getMorningQuotes(context: Context): List<String> {
    // The helper's description text is always entry 0, followed by the quotes array, so the list
    // is never empty.
    return mutableListOf<String>().apply {
      add(MorningEveningHelper.getDescriptionText(context, forMorningSection = true, firstName = firstName))
      addAll(context.stringArray(R.array.morning_quotes))
    }
  }

  fun getEveningQuotes(context: Context): List<String> {
    return mutableListOf<String>().apply {
      add(MorningEveningHelper.getDescriptionText(context, forMorningSection = false, firstName = firstName))
      addAll(context.stringArray(R.array.evening_quotes))
    }
  }

  fun getMorningDescription(context: Context): String {
    return getMorningQuotes(context).let { quotes: List<String> ->
      val randomIndex = Random.nextInt(quotes.size)
      quotes[randomIndex]
    }
  }

  fun getEveningDescription(context: Context): String {
    return getEveningQuotes(context).let { quotes: List<String> ->
      val randomIndex = Random.nextInt(quotes.size)
      quotes[randomIndex]
    }
  }

  /**
   * Gives the same result as membership in morningTypes, and for every enum value exactly one of
   * isMorning and isEvening is true.
   */
  fun isMorning(type: JournalPromptType) = type == MORNING_1 || type == MORNING_2 || type == MORNING_3
  fun isEvening(type: JournalPromptType) = type == EVENING_1 || type == EVENING_2 || type == EVENING_3

  fun getMorningColor(context: Context): Int = context.attributeColor(R.attr.morning_color)
  fun getEveningColor(context: Context): Int = context.attributeColor(R.attr.evening_color)
  /**
   * Resolves the same attribute as getForeground(context, false).
   */
  fun getEveningTextColorActive(context: Context): Int = context.attributeColor(R.attr.evening_primary)
  fun getMorningShadowColor(context: Context): Int = context.attributeColor(R.attr.morning_container_shadow)
  fun getEveningShadowColor(context: Context): Int = context.attributeColor(R.attr.evening_container_shadow)

  /**
   * The type form passes through to the Boolean overload below.
   */
  fun getBackgroundColor(context: Context, type: JournalPromptType) = getBackgroundColor(context, isMorning(type))

  fun getBackgroundColor(context: Context, isMorning: Boolean) = context.attributeColor(when (isMorning) {
    true -> R.attr.morning_color
    false -> R.attr.evening_color
  })

  fun getIcon(context: Context, type: JournalPromptType) = context.drawable(icons[type]!!)

  fun getTitle(context: Context, type: JournalPromptType) = context.string(titles[type]!!)

  fun getHintText(context: Context, type: JournalPromptType): String {
    val hintTextArrayResId = hintTextArrayResIds[type]!!
    val textArray = context.stringArray(hintTextArrayResId)
    // Random.nextInt throws IllegalArgumentException if the array for this type has no entries.
    val randomIndex = Random.nextInt(textArray.size)
    return textArray[randomIndex]
  }

  fun getContainerBackgroundActive(context: Context, type: JournalPromptType) = getContainerBackgroundActive(context, isMorning(type))

  fun getContainerBackgroundActive(context: Context, isMorning: Boolean) = context.attributeColor(when (isMorning) {
    true -> R.attr.morning_container_background_color_active
    false -> R.attr.evening_container_background_color_active
  })

  /**
   * Resolves the same attributes as getBackgroundColor.
   */
  fun getContainerBackgroundInactive(context: Context, type: JournalPromptType) = context.attributeColor(when (isMorning(type)) {
    true -> R.attr.morning_color
    false -> R.attr.evening_color
  })

  fun getHintTextColor(context: Context, type: JournalPromptType) = context.attributeColor(when (isMorning(type)) {
    true -> R.attr.hint_text_morning
    false -> R.attr.hint_text_evening
  })

  fun getForeground(context: Context, type: JournalPromptType) = getForeground(context, isMorning(type))

  fun getForeground(context: Context, isMorning: Boolean) = context.attributeColor(when (isMorning) {
    true -> R.attr.morning_primary
    false -> R.attr.evening_primary
  })

  fun getContainerShadow(context: Context, type: JournalPromptType) = context.attributeColor(when (isMorning(type)) {
    true -> R.attr.morning_container_shadow
    false -> R.attr.evening_container_shadow
  })

  // Not based on type
  fun getDayTextActiveBackground(context: Context): Int = context.attributeColor(R.attr.day_title_active_background)
  /**
   * Resolves the same attributes as getForeground with the same flag.
   */
  fun getMorningEveningActiveTextColor(context: Context, isMorning: Boolean): Int = context.attributeColor(when (isMorning) {
    true -> R.attr.morning_primary
    false -> R.attr.evening_primary
  })

  fun getIndicatorDotMorningInactive(context: Context): Int = context.attributeColor(R.attr.day_title_morning_dot_inactive)
  fun getIndicatorDotEveningInactive(context: Context): Int = context.attributeColor(R.attr.day_title_evening_dot_inactive)
}
