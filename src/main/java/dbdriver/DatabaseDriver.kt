package dbdriver

// Opens database connections by path.
fun interface DatabaseDriver {
    fun open(fileName: String): DatabaseConnection
}
