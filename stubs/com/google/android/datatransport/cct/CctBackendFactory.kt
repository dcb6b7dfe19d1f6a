// Stands in for Google datatransport's CCT backend factory: the backend it creates decorates an
// event by stamping on it the backend that sends it, "cct".
package com.google.android.datatransport.cct

import androidx.appcompat.widget.v1_2
import transportbackends.DecoratingBackend

open class CctBackendFactory {
    fun create(creationContext: v1_2): DecoratingBackend =
        DecoratingBackend { it.copy(metadata = it.metadata + ("backend" to "cct")) }
}
