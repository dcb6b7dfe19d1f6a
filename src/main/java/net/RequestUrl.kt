package net

import java.net.URI

// A parsed URL; toString gives its text.
class RequestUrl(text: String) {
    @JvmField
    val uri: URI = URI(text)

    override fun toString(): String = uri.toString()
}
