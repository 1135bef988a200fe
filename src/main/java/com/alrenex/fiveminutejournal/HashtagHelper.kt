package com.alrenex.fiveminutejournal

import android.content.Context
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.SpannableStringBuilder
import android.widget.TextView

import com.alrenex.fiveminutejournal.model.HashtagFS

import java.util.HashMap
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlin.Pair

import timber.log.Timber

class HashtagHelper {
  companion object {
    /**
     * The pattern is compiled on every call and matches '#' followed by one or more letters,
     * digits, underscores or hyphens.
     */
    private fun getHashtagMatcher(todoText: String): Matcher {
      val pat = Pattern.compile("#([A-Za-z0-9_-]+)")
      return pat.matcher(todoText)
    }

    /**
     * @return a hashmap of found hashtags mapped to their start and end indices within the string
     */
    fun getHashtagMatches(todoText: String): HashMap<String, Pair<Int, Int>> {
      val result = HashMap<String, Pair<Int, Int>>()
      val matcher = getHashtagMatcher(todoText)
      while (matcher.find()) {
        val hashtag = matcher.group()
        // The length counts the '#', so only tags with at least two characters after it are kept:
        // "#a" is dropped, while "#ab" is kept.
        if (hashtag.length > 2) {
          // Keys include the '#'. A tag that appears twice keeps only the range of its last
          // occurrence, so "#ab x #ab" maps "#ab" to (6, 9).
          result.put(matcher.group(), Pair(matcher.start(), matcher.end()))
        }
      }
      return result
    }

    fun findHashtagsToCreate(context: Context, todoText: String) {
      val hashtagMatches = getHashtagMatches(todoText)
      for (hashtag in hashtagMatches.keys) {
        HashtagFS.findOrCreateNewHashtag(context, hashtag)
      }
    }

    fun setTextWithSpannable(textView: TextView, todoText: String) {
      val ssb = SpannableStringBuilder(todoText)

      val hashtagMatches = getHashtagMatches(todoText)
      // With no matches the plain text is set here. Otherwise the view's text is only replaced
      // once the fetch callbacks fire.
      if (hashtagMatches.size == 0) {
        textView.text = todoText
      }
      for (match in hashtagMatches.keys) {
        // Each async callback adds its span to the shared builder and sets it again, so spans
        // accumulate.
        HashtagFS.fetchHashtagOnce(match) { hashtagFS ->
          if (hashtagFS == null) {
            // Hashtag not found - just set, don't decorate
            textView.text = ssb
            return@fetchHashtagOnce
          }
          val matchStartEnd = checkNotNull(hashtagMatches[match])
          Timber.d("Setting span (${matchStartEnd.first}, ${matchStartEnd.second}) for text: $match")
          Timber.d("Setting start: ${hashtagFS.startColor} end: ${hashtagFS.endColor}")
          ssb.setSpan(HashtagSpan(textView.context, hashtagFS.startColor, hashtagFS.endColor,
              textView.textSize), matchStartEnd.first, matchStartEnd.second, SPAN_EXCLUSIVE_EXCLUSIVE)
          textView.text = ssb
        }
      }
    }
  }
}
