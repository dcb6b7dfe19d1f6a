package reflection

import java.lang.reflect.AccessibleObject
import java.lang.reflect.Constructor

object ReflectionUtils {
    // The call that makes a member accessible.
    @JvmField
    val accessor = AccessibleObject::class.java.getMethod("setAccessible", Boolean::class.javaPrimitiveType)

    @JvmStatic
    fun describe(c: Constructor<*>): String =
        c.declaringClass.name + "#" + c.declaringClass.simpleName +
            c.parameterTypes.joinToString(", ", "(", ")") { it.simpleName }

    @JvmStatic
    fun troubleshootingHint(e: Exception): String =
        if (e.javaClass.name == "java.lang.reflect.InaccessibleObjectException") {
            "\nThe module of the type does not open its package to this code."
        } else {
            ""
        }
}
