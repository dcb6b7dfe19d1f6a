package dbdriver

// One open connection; values go in as bound arguments.
fun interface DatabaseConnection {
    fun execSQL(sql: String, vararg args: Any?)
}
