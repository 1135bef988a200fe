/*
 * Holds a fixed table of YouTube video IDs mapped to display titles, with a random pick, a title
 * lookup and a watch-URL builder over it. getTitle assumes the ID is in the table, so callers
 * should pass IDs from selectRandomVideoId.
 */
package com.alrenex.fiveminutejournal

object YouTubeMap {

  private val map: Map<String, String> = mapOf(
    "UFdR8w_R1HA" to "How I Journal and Take Notes",
    "6ymKfqFSHck" to "How Top Performers Start Their Mornings",
    "glFMpyx_oU4" to "How Tim Ferriss does the Five Minute Journal",
    "IVzGGJHIJiE" to "What I Learned by Journaling for 30 Days",
    "eLYqhezACpc" to "Evening Routine with Tim Ferriss",
    "CQqdmDjgx9k" to "The One Hour Night Routine",
    "2EfustMcNag" to "How to Cope with Feeling Unfocused or Overwhelmed",
    "KVjfFN89qvQ" to "The Science of Gratitude & How to Build a Gratitude Practice",
    "UtBsl3j0YRQ" to "Want to be happy? Be grateful",
    "7uzynHWxn5Q" to "Say \"Thank You\"",
    "WERppcuabKE" to "The Power of Gratitude",
    "tbnzAVRZ9Xc" to "Denzel Washington Speech",
    "BlU7q_wIMVU" to "Oprah Winfrey Speech",
    "xFYJk1hsJaU" to "4 Gratitude Journaling Tips",
    "GZghu_xFRM8" to "How to Start a Gratitude Journal You'll Actually Keep",
    "VkDpZatLuIc" to "30 Journaling Prompts for Self Discovery",
    "N6dEz2UNcOQ" to "Gratitude Meditation",
    "UFKCLjhO2bo" to "Tony Robbins Speech",
    "IwmpUb006O4" to "Generosity and Kindess",
  )

  /**
   * Picks uniformly among the table's keys; the table is never empty, so random() does not throw.
   */
  fun selectRandomVideoId(): String {
    return map.keys.random()
  }

  fun getTitle(videoId: String): String {
    // The !! throws NullPointerException for any ID not in the table.
    return map[videoId]!!
  }

  fun getUrl(videoId: String): String {
    // Any string is accepted and placed as the v query parameter without encoding or checking
    // against the table.
    return "https://www.youtube.com/watch?v=$videoId"
  }
}
