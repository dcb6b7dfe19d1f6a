package registry

import android.content.Context
import androidx.appcompat.widget.v1_2

// The transport backends' registry: the app context and the creation context with its clocks.
class MetadataRegistry(@JvmField val context: Context, @JvmField val clocks: v1_2)
