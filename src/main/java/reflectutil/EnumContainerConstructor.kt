package reflectutil

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumMap
import java.util.EnumSet

// Kind 0 makes an empty EnumSet, kind 1 an empty EnumMap, of the enum in the first type argument.
class EnumContainerConstructor(private val type: Type, private val kind: Int) : InstanceConstructor {
    @Suppress("UNCHECKED_CAST")
    override fun construct(): Any {
        val arg = (type as? ParameterizedType)?.actualTypeArguments?.get(0)
        val enumClass = (arg as? Class<*>)?.takeIf { it.isEnum } as Class<Thread.State>? // any enum stands for the erased type
            ?: throw IllegalStateException("Invalid EnumSet or EnumMap type: $type")
        return if (kind == 0) EnumSet.noneOf(enumClass) else EnumMap<Thread.State, Any?>(enumClass)
    }
}
