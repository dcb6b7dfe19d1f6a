package dbdriver

// Opens database connections by path.
interface DatabaseDriver {
    fun open(fileName: String): DatabaseConnection
}
