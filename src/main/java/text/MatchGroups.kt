package text

import app.mixed.support.ObjectHolder
import java.util.regex.Matcher

// The groups of the owner's Matcher, group 0 first; an unmatched group is null.
class MatchGroups(private val owner: ObjectHolder) : AbstractList<String?>() {
    override val size: Int get() = (owner.primary as Matcher).groupCount() + 1

    override fun get(index: Int): String? = (owner.primary as Matcher).group(index)
}
