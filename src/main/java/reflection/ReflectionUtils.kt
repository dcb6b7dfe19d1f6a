/*
 * Builds text for reflection errors: a constructor's signature and a hint when module access is
 * denied.
 */
package reflection

import java.lang.reflect.Constructor

object ReflectionUtils {
    @JvmStatic
    fun describe(c: Constructor<*>): String =
        c.declaringClass.name + "#" + c.declaringClass.simpleName +
            c.parameterTypes.joinToString(", ", "(", ")") { it.simpleName }

    /**
     * Compares by class name, so the exception class need not exist at compile time.
     */
    @JvmStatic
    fun troubleshootingHint(e: Exception): String =
        if (e.javaClass.name == "java.lang.reflect.InaccessibleObjectException") {
            "\nThe module of the type does not open its package to this code."
        } else {
            ""
        }
}
