package typeinfo

import reflectutil.TypeHelper
import java.lang.reflect.Type

// A type and its raw class.
class TypeRef(val type: Type) {
    val rawType: Class<*> = TypeHelper.rawTypeOf(type)
}
