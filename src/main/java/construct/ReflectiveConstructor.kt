/*
 * Each construct call makes a new instance. Kind 24 is the only kind that runs a constructor;
 * every other kind, not just 25, takes the allocation branch, where field initializers do not run.
 */
package construct

import reflectutil.InstanceConstructor
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

// Kind 24 calls the no-arg Constructor target; kind 25 allocates the Class target without one.
class ReflectiveConstructor(private val target: Any, private val kind: Int) : InstanceConstructor {
    override fun construct(): Any =
        if (kind == 24) {
            val c = target as Constructor<*>
            try {
                c.newInstance()
            } catch (e: InvocationTargetException) {
                throw RuntimeException("Failed to invoke constructor of ${c.declaringClass.name}", e.targetException)
            } catch (e: ReflectiveOperationException) {
                throw RuntimeException("Failed to invoke constructor of ${c.declaringClass.name}", e)
            }
        } else {
            // Unsafe is looked up by name, and its instance is read from the private field
            // theUnsafe.
            val unsafeClass = Class.forName("sun.misc.Unsafe")
            val field = unsafeClass.getDeclaredField("theUnsafe").apply { isAccessible = true }
            unsafeClass.getMethod("allocateInstance", Class::class.java).invoke(field.get(null), target as Class<*>)
        }
}
