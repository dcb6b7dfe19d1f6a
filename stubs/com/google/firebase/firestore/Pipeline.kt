// Stand-in for Cloud Firestore's pipeline results: the documents a pipeline returned, with their
// times, and when it ran.
package com.google.firebase.firestore

import com.google.firebase.Timestamp

class PipelineResult(
    @JvmField val ref: DocumentReference?,
    @JvmField val createTime: Timestamp?,
    @JvmField val updateTime: Timestamp?,
    @JvmField val data: Map<String?, Any?>?
)

class PipelineSnapshot(@JvmField val results: List<PipelineResult>, @JvmField val executionTime: Timestamp?)
