/*
 * Decides which UUID UuidStore keeps after a login and maintains the local visitor accounts held
 * by the UserInfoDao. Two asynchronous queries fetch the account list from AccountRepository and
 * keep only entries whose userType is 1; one of them also drops accounts that have connect_infos.
 * Both always call back with a non-null list, which is empty on failure. deleteOldVisitor and
 * compatOldVersionVisitor act on those results through the lazily opened DAO. The compat step runs
 * once per install, guarded by a boolean kept in the "tt_game" preferences.
 */
package toutiao.visitor

import android.content.Context
import android.content.SharedPreferences

import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData

import game.main.UserInfoDao
import game.main.SdkDbManager
import game.main.UuidStore

import timber.log.Timber

/**
 * Tips:管理本地游客账号及其UUID
 */
object MultiVisitorManager {

    private const val TAG = "MultiVisitorManager"

    /**
     * Preference key recording that the old-version UUID migration has already run; it is read and
     * written only through the two helpers at the end.
     */
    private const val KEY_TTGAME_HAS_COMPAT_OLD_VERSION_VISITOR = "ttgame_has_compat_old_version_visitor"

    /**
     * Opening the database is deferred until dao is first read, so SdkDbManager is not touched
     * until a visitor operation needs it.
     */
    private val daoLazy = lazy {
        SdkDbManager.getInstance().getDatabase().getUserInfoDao()
    }

    internal val dao: UserInfoDao
        get() = daoLazy.value

    /**
     * Also lazy, but SdkCoreData must already hold an app context by the first preference read or
     * write.
     */
    private val preferencesLazy = lazy {
        SdkCoreData.getInstance().getAppContext()
            .getSharedPreferences("tt_game", Context.MODE_PRIVATE)
    }

    private val preferences: SharedPreferences
        get() = preferencesLazy.value

    /**
     * A new UUID is generated in two cases: when a visitor is being created, and when userInfoData
     * is null; for example, (false, null) still saves a fresh UUID. Only (false, non-null) stores
     * the account's own uuid.
     */
    @JvmStatic
    fun handleUUIDStuff(isCreateVisitor: Boolean, userInfoData: UserInfoData?) {

        Timber.tag(TAG).d("handleUUIDStuff -> isCreateVisitor:$isCreateVisitor, userInfoData:$userInfoData")

        if (isCreateVisitor) {
            // Tips:游客登录的情况下，使用新生成的id
            UuidStore.saveUUID(UuidStore.generateUUID())
        } else {
            if (userInfoData == null) {
                // Tips:如果用户信息为空的话，同样使用新生成的id
                UuidStore.saveUUID(UuidStore.generateUUID())
            } else {
                // Tips:否则使用账号自带的uuid
                UuidStore.saveUUID(userInfoData.uuid)
            }
        }
    }

    /**
     * Unlike the two-argument overload, a null userInfoData leaves the stored UUID unchanged
     * rather than generating a new one.
     */
    @JvmStatic
    fun handleUUIDStuff(userInfoData: UserInfoData?) {

        // The UI flag is only logged here and does not affect what is saved.
        Timber.tag(TAG).d("handleUUIDStuff -> isWithoutUI:${isWithoutUI()}, userInfoData:$userInfoData")

        // Tips:只有在存在用户信息的时候才保存其uuid
        if (userInfoData != null) {
            UuidStore.saveUUID(userInfoData.uuid)
        }
    }

    @JvmStatic
    fun deleteOldVisitor() {
        Timber.tag(TAG).d("deleteOldVisitor")
        // Tips:删除本地的第一个游客账号
        getAllVisitorAccountAsync { list ->
            if (list.isNotEmpty()) {
                // "First" means index 0 in whatever order the repository returned the accounts,
                // among visitors without connect_infos.
                val data = list[0]
                dao.delete(data)
                Timber.tag(TAG).d("deleteOldVisitor -> delete visitor account:$data")
            }
        }
    }

    @JvmStatic
    fun compatOldVersionVisitor() {
        // Returns before any query once the flag is set, so the migration runs at most once.
        if (hasCompatOldVersion()) return

        Timber.tag(TAG).d("compatOldVersionVisitor")
        // Tips:处理从老版本更新的时候本地游客账号uuid为空的情况
        getAllVisitorAccountIncludeMultiBindAsync { list ->
            val data = list.filter { it.uuid.isNullOrEmpty() }.firstOrNull()
            // Only the first visitor with a null or empty uuid is patched, and only when UuidStore
            // already holds a non-empty UUID; any others stay empty.
            if (data != null && UuidStore.getUUID().isNullOrEmpty().not()){
                // Tips:如果uuid为空，并且本地保存了uuid，写回本地游客账号数据里面
                data.uuid = UuidStore.getUUID()
                dao.update(data)

                Timber.tag(TAG).d("compatOldVersionVisitor -> handle old version visitor:$data")
            }
            // The flag is set after every lookup result, including an empty list from a failed
            // query, so the migration is not retried.
            setHasCompatOldVersion(true)
        }
    }

    @JvmStatic
    fun getAllVisitorAccountAsync(rp: ((List<UserInfoData>) -> Unit)?) {

        AccountRepository().getAccountList(object : ICallback<List<UserInfoData>> {
            override fun onSuccess(t: List<UserInfoData>?) {
                val list = t?.filter {
                    // Keeps userType 1 entries whose connect_infos is null or empty.
                    it.userType == 1 && it.connect_infos.isNullOrEmpty()
                }
                // A null response and an empty filter result both reach the callback as a new
                // empty list.
                if (list.isNullOrEmpty()){
                    Timber.tag(TAG).d("getAllVisitorAccountAsync -> get all visitor accounts:empty list")
                    rp?.invoke(ArrayList())
                } else {
                    Timber.tag(TAG).d("getAllVisitorAccountAsync -> get all visitor accounts:$list")
                    rp?.invoke(list.toMutableList())
                }
            }

            // A failure is reported exactly like an empty result, so callers cannot tell the two
            // apart.
            override fun onFailed(callbackData: List<UserInfoData>?) {
                Timber.tag(TAG).d("getAllVisitorAccountAsync -> get all visitor accounts:empty list")
                rp?.invoke(ArrayList())
            }

        })
    }

    @JvmStatic
    fun getAllVisitorAccountIncludeMultiBindAsync(rp: ((List<UserInfoData>) -> Unit)?) {

        AccountRepository().getAccountList(object : ICallback<List<UserInfoData>> {
            override fun onSuccess(t: List<UserInfoData>?) {
                val list = t?.filter {
                    // Same query as above, but bound accounts, those with connect_infos, are kept.
                    it.userType == 1
                }
                if (list.isNullOrEmpty()){
                    Timber.tag(TAG).d("getAllVisitorAccountIncludeMultiBindAsync -> get all visitor accounts:empty list")
                    rp?.invoke(ArrayList())
                } else {
                    Timber.tag(TAG).d("getAllVisitorAccountIncludeMultiBindAsync -> get all visitor accounts:$list")
                    rp?.invoke(list.toMutableList())
                }
            }

            override fun onFailed(callbackData: List<UserInfoData>?) {
                Timber.tag(TAG).d("getAllVisitorAccountIncludeMultiBindAsync -> get all visitor accounts:empty list")
                rp?.invoke(ArrayList())
            }

        })
    }

    internal fun setHasCompatOldVersion(hasCompat: Boolean) {
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        preferences.edit()
            .putBoolean(KEY_TTGAME_HAS_COMPAT_OLD_VERSION_VISITOR, hasCompat)
            .apply()
    }

    private fun hasCompatOldVersion(): Boolean {
        return preferences.getBoolean(KEY_TTGAME_HAS_COMPAT_OLD_VERSION_VISITOR, false)
    }

    /**
     * Returns true when GameSdkConfig's UI flag equals 0.
     */
    private fun isWithoutUI() =
        GameSdkConfig.getUiFlag() == 0

}
