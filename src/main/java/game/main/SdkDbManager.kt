/*
 * Opens the SDK's SQLite database on the app context from SdkCoreData, once, on first use.
 */
package game.main

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData

class SdkDbManager private constructor() {

    private val databaseLazy = lazy { SdkDatabase(SdkCoreData.getInstance().getAppContext()) }

    fun getDatabase(): SdkDatabase = databaseLazy.value

    companion object {
        private val instance = SdkDbManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

class SdkDatabase(context: Context) : SQLiteOpenHelper(context, "ttgame_sdk.db", null, 1) {

    private val userInfoDao = UserInfoDao(this)

    fun getUserInfoDao() = userInfoDao

    override fun onCreate(db: SQLiteDatabase) {
        // Rows keep SQLite's rowid, so reading them by rowid gives the oldest saved first
        db.execSQL(
            "CREATE TABLE ${UserInfoDao.TABLE} (user_id INTEGER NOT NULL UNIQUE, uuid TEXT, " +
                "user_type INTEGER NOT NULL, connect_infos TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
