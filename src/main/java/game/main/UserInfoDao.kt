/*
 * Saves, reads, updates and deletes the accounts in the SDK database, keyed by userId.
 */
package game.main

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData
import com.google.gson.Gson

/**
 * Each call fetches the helper's writable or readable database afresh, and the only thing closed
 * here is the cursor in getAll.
 */
class UserInfoDao(private val helper: SQLiteOpenHelper) {

    companion object {
        const val TABLE = "user_info"

        /**
         * The order must match the indices 0 to 3 that fromCursor reads, so reordering one without
         * the other mixes up the fields.
         */
        private val COLUMNS = arrayOf("user_id", "uuid", "user_type", "connect_infos")
    }

    private val gson = Gson()

    /**
     * Saving an account again replaces its row, which then counts as the newest.
     */
    fun insert(account: UserInfoData) {
        // user_id is UNIQUE, so REPLACE removes the clashing row and inserts a new one with a new
        // rowid, which is why getAll, ordered by rowid, then lists it last.
        helper.writableDatabase.insertWithOnConflict(TABLE, null, toValues(account), SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun update(account: UserInfoData) {
        // When no row has this user_id, nothing is changed and nothing is added, unlike insert,
        // and the returned row count is ignored.
        helper.writableDatabase.update(TABLE, toValues(account), "user_id = ?", arrayOf(account.userId.toString()))
    }

    fun delete(account: UserInfoData) {
        // Only userId is read, so any record with the same id deletes the row.
        helper.writableDatabase.delete(TABLE, "user_id = ?", arrayOf(account.userId.toString()))
    }

    /**
     * Every saved account, oldest saved first.
     */
    fun getAll(): List<UserInfoData> =
        helper.readableDatabase.query(TABLE, COLUMNS, null, null, null, null, "rowid").use { cursor ->
            generateSequence { if (cursor.moveToNext()) fromCursor(cursor) else null }.toList()
        }

    private fun toValues(account: UserInfoData) = ContentValues().apply {
        put("user_id", account.userId)
        put("uuid", account.uuid)
        put("user_type", account.userType)
        // The list is stored as a JSON array, so listOf("phone") becomes ["phone"], while a null
        // list is stored as SQL NULL and reads back as null, not as an empty list.
        put("connect_infos", account.connect_infos?.let { gson.toJson(it) })
    }

    /**
     * getString gives null for a NULL column, so a null uuid comes back as null and an empty uuid
     * stays "".
     */
    private fun fromCursor(cursor: Cursor) = UserInfoData(
        userId = cursor.getLong(0),
        uuid = cursor.getString(1),
        userType = cursor.getInt(2),
        connect_infos = cursor.getString(3)?.let { gson.fromJson(it, Array<String>::class.java).toList() }
    )
}
