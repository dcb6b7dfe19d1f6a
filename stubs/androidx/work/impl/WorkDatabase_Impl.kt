// Stand-in for the Room-generated implementation of AndroidX WorkManager's database.
package androidx.work.impl

class WorkDatabase_Impl : WorkDatabase()
