package sqlutil

import dbdriver.DatabaseConnection

object SqlStatements {
    // Runs one statement; any result is dropped.
    @JvmStatic
    fun execSql(db: DatabaseConnection, sql: String) = db.execSQL(sql)
}
