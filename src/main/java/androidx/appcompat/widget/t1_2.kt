package androidx.appcompat.widget

import android.content.res.ColorStateList
import android.graphics.PorterDuff

// A tint: color list and mode, each used only when set.
class t1_2(@JvmField val tintList: ColorStateList?, @JvmField val tintMode: PorterDuff.Mode?)
