package dbdriver

// One open connection; values go in as bound arguments.
interface DatabaseConnection {
    fun execSQL(sql: String, vararg args: Any?)
}
