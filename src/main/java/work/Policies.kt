/*
 * Options a work request carries: backoff growth, over-quota handling, and existing-unique-work
 * policies.
 */
package work

enum class BackoffKind { EXPONENTIAL, LINEAR }

enum class QuotaPolicy { RUN_AS_NON_EXPEDITED_WORK_REQUEST, DROP_WORK_REQUEST }

enum class UniqueWorkPolicy { KEEP, REPLACE, APPEND_OR_REPLACE }

enum class UniquePeriodicPolicy { KEEP, REPLACE, UPDATE }
