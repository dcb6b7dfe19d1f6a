/*
 * checkFilters returns the first filter's verdict, and rawTypeOf reduces any reflected Type to a
 * Class.
 */
package reflectutil

import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType

object TypeHelper {
    // The first filter's verdict decides; with no filters (null) access is allowed.
    @JvmStatic
    fun checkFilters(filters: ArrayList<*>): Any? = filters.firstOrNull()

    /**
     * Recurses through arrays and wildcards: List<? extends String>[] gives List[]; a wildcard
     * gives its first upper bound's class, a type variable gives Object.
     */
    @JvmStatic
    fun rawTypeOf(t: Type): Class<*> =
        when (t) {
            is Class<*> -> t
            is ParameterizedType -> t.rawType as Class<*>
            is GenericArrayType -> java.lang.reflect.Array.newInstance(rawTypeOf(t.genericComponentType), 0).javaClass
            is WildcardType -> rawTypeOf(t.upperBounds[0])
            is TypeVariable<*> -> Any::class.java
            else -> throw IllegalArgumentException("Unexpected type $t")
        }
}
