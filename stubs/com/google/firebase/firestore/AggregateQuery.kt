// Stand-in for Cloud Firestore's aggregation: AggregateField, AggregateSource, AggregateQuery and
// AggregateQuerySnapshot, computed from the documents the in-memory server holds.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task

enum class AggregateSource { SERVER }

abstract class AggregateField(@JvmField val fieldPath: String?) {
    class SumAggregateField(fieldPath: String?) : AggregateField(fieldPath)

    class AverageAggregateField(fieldPath: String?) : AggregateField(fieldPath)

    companion object {
        @JvmStatic
        fun sum(fieldPath: String?) = SumAggregateField(fieldPath)

        @JvmStatic
        fun average(fieldPath: String?) = AverageAggregateField(fieldPath)
    }
}

class AggregateQuery(@JvmField val query: Query) {
    fun get(source: AggregateSource): Task<AggregateQuerySnapshot> =
        completed(AggregateQuerySnapshot(query.documents().map { it.data }))
}

class AggregateQuerySnapshot(private val documents: List<Map<String, Any?>>) {
    val count: Long
        get() = documents.size.toLong()

    // Sum or average of the field's numbers; null when no document holds a number there. A sum of
    // whole numbers is a Long.
    fun get(field: AggregateField): Any? {
        val numbers = documents.mapNotNull { it[field.fieldPath] as? Number }
        return when {
            numbers.isEmpty() -> null
            field is AggregateField.AverageAggregateField -> numbers.sumOf { it.toDouble() } / numbers.size
            numbers.all { it is Long || it is Int } -> numbers.sumOf { it.toLong() }
            else -> numbers.sumOf { it.toDouble() }
        }
    }

    fun get(field: AggregateField.AverageAggregateField): Double? = get(field as AggregateField) as Double?
}
