/*
 * Keeps this install's UUID in the app's SharedPreferences, so that it outlives the process.
 */
package game.main

import android.content.Context
import android.content.SharedPreferences

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData

import java.util.UUID

object UuidStore {

    private const val KEY_TTGAME_UUID = "ttgame_uuid"

    private val preferences: SharedPreferences
        get() = SdkCoreData.getInstance().getAppContext()
            .getSharedPreferences("tt_game", Context.MODE_PRIVATE)

    @JvmStatic
    fun generateUUID(): String = UUID.randomUUID().toString()

    /**
     * A null uuid clears the kept one.
     */
    @JvmStatic
    fun saveUUID(uuid: String?) {
        preferences.edit()
            .putString(KEY_TTGAME_UUID, uuid)
            .apply()
    }

    @JvmStatic
    fun getUUID(): String? = preferences.getString(KEY_TTGAME_UUID, null)
}
