package app.mixed.support

import android.graphics.Typeface

// A font fetch's result: status 0 with a typeface, or a failure status.
class FontResult(@JvmField val status: Int, @JvmField val typeface: Typeface?)
