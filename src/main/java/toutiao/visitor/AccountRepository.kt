/*
 * Reads the saved accounts from the SDK database for MultiVisitorManager.
 */
package toutiao.visitor

import android.database.SQLException

import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData

import game.main.SdkDbManager

import timber.log.Timber

class AccountRepository {

    /**
     * Hands every saved account, oldest first, to onSuccess, or null to onFailed when the database
     * fails.
     */
    fun getAccountList(callback: ICallback<List<UserInfoData>>) {
        val accounts = try {
            SdkDbManager.getInstance().getDatabase().getUserInfoDao().getAll()
        } catch (e: SQLException) {
            Timber.e(e, "getAccountList failed")
            callback.onFailed(null)
            return
        }
        callback.onSuccess(accounts)
    }
}
