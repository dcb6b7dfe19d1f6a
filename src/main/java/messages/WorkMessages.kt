/*
 * Policy enums and two request records: one-off and periodic work, each with task names, input
 * data, options, constraints, backoff and a tag. Every option defaults to null, so a caller sets
 * only what it needs. As data classes they compare by value and can be copied with changes.
 */
package messages

// The workmanager plugin's request messages.

enum class OutOfQuotaPolicy { RUN_AS_NON_EXPEDITED, DROP }

enum class ExistingWorkPolicy { APPEND, KEEP, REPLACE, APPEND_OR_REPLACE }

enum class ExistingPeriodicWorkPolicy { KEEP, REPLACE, UPDATE }

enum class BackoffPolicy { EXPONENTIAL, LINEAR }

/**
 * Both parts are optional, so a policy may come without a delay or the reverse.
 */
data class BackoffPolicyConfig(val policyType: BackoffPolicy? = null, val delayMillis: Long? = null)

data class ConstraintsConfig(
    val requiresNetwork: Boolean? = null,
    val requiresCharging: Boolean? = null,
    val requiresBatteryNotLow: Boolean? = null,
    val requiresDeviceIdle: Boolean? = null,
    val requiresStorageNotLow: Boolean? = null,
)

/**
 * Only uniqueName and taskName are required; the existing-work policy uses the one-off enum, which
 * has APPEND choices the periodic enum lacks.
 */
data class OneOffTaskRequest(
    val uniqueName: String,
    val taskName: String,
    val inputData: Map<String?, Any?>? = null,
    val options: Map<String?, Any?>? = null,
    val expedited: Boolean? = null,
    val initialDelaySeconds: Long? = null,
    val constraints: ConstraintsConfig? = null,
    val backoffPolicy: BackoffPolicyConfig? = null,
    val tag: String? = null,
    val outOfQuotaPolicy: OutOfQuotaPolicy? = null,
    val existingWorkPolicy: ExistingWorkPolicy? = null,
)

data class PeriodicTaskRequest(
    val uniqueName: String,
    val taskName: String,
    val frequencySeconds: Long,
    val inputData: Map<String?, Any?>? = null,
    val options: Map<String?, Any?>? = null,
    val flexIntervalSeconds: Long? = null,
    val initialDelaySeconds: Long? = null,
    val constraints: ConstraintsConfig? = null,
    val backoffPolicy: BackoffPolicyConfig? = null,
    val tag: String? = null,
    val existingWorkPolicy: ExistingPeriodicWorkPolicy? = null,
)
