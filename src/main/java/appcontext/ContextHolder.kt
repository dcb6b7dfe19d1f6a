package appcontext

import android.content.Context

// Holds the app context.
class ContextHolder(@JvmField val context: Context)
