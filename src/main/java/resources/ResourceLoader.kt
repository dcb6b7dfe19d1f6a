/*
 * Loads a drawable from a resource id through the given context.
 */
package resources

import android.content.Context
import android.graphics.drawable.Drawable

object ResourceLoader {
    @JvmStatic
    fun getDrawable(ctx: Context, id: Int): Drawable? = ctx.getDrawable(id)
}
