/*
 * Used as a transform for Regex.replace, it maps every match to an empty string, which deletes the
 * matched text.
 */
package p.haeg.adnetworks

import kotlin.text.MatchResult

public object MatchRemover : (MatchResult) -> CharSequence {
    fun removeMatch(matchedResult: MatchResult): CharSequence {
        return matchedResult.value.replace(matchedResult.value, "")
    }

    override fun invoke(match: MatchResult): CharSequence {
        return removeMatch(match)
    }
}
