package com.evberix.rbmsv3.utils

import java.util.Locale

fun String.toProperCase(): String {
    if (this.isBlank()) return this
    // Use the same locale consistently
    val locale = Locale.getDefault()
    // Runs of whitespace collapse to one space, so "hELLO   wORLD" becomes "Hello World". A
    // leading space leaves an empty first word, so " ab" becomes " Ab".
    return this.lowercase(locale)
        .split(Regex("\\s+"))
        .joinToString(" ") { word ->
            // Capitalize the first character of each word
            if (word.isNotEmpty()) {
                val firstChar = word[0]
                val capitalizedFirst = if (firstChar.isLowerCase()) {
                    // titlecase differs from uppercase for some digraph letters.
                    firstChar.titlecase(Locale.getDefault())
                } else {
                    firstChar.toString() // Keep as is if it's already uppercase or not a letter
                }
                capitalizedFirst + word.substring(1)
            } else {
                word
            }
        }
}
