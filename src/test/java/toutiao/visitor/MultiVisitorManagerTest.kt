/*
 * Tests MultiVisitorManager under Robolectric against the real SQLite store and UuidStore. Before
 * each test the store is emptied and refilled with four accounts that cover each case: a visitor
 * with no uuid, a visitor with a bound login, a non-visitor player and a visitor with an empty
 * uuid. The ids helper collects the ids handed to a list callback, which must run before the call
 * returns.
 */
package toutiao.visitor

import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData

import game.main.SdkDbManager
import game.main.UuidStore

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MultiVisitorManagerTest {

    // Saved in this order, the oldest first
    private val oldVisitor = UserInfoData(1, null, 1)
    /**
     * The only account with connect_infos, expected in the list that includes bound accounts but
     * not in the plain visitor list.
     */
    private val boundVisitor = UserInfoData(2, "uuid-2", 1, listOf("phone"))
    private val player = UserInfoData(3, "uuid-3", 2)
    private val newVisitor = UserInfoData(4, "", 1)

    @Before
    fun saveAccounts() {
        // This must run before any store access, because SdkDbManager and UuidStore take the
        // context from SdkCoreData.
        SdkCoreData.getInstance().setAppContext(RuntimeEnvironment.getApplication())
        // The DAO lives as long as the process: earlier tests' rows go first
        val dao = MultiVisitorManager.dao
        dao.getAll().forEach(dao::delete)
        listOf(oldVisitor, boundVisitor, player, newVisitor).forEach(dao::insert)
    }

    private fun ids(list: (((List<UserInfoData>) -> Unit)?) -> Unit): List<Long> {
        var ids: List<Long>? = null
        list { accounts -> ids = accounts.map { it.userId } }
        // !! fails the test when the callback did not run before the call returned.
        return ids!!
    }

    @Test
    fun handleUUIDStuffKeepsTheLoginsUuid() {
        // Expected: false with an account keeps that account's uuid, true creates a new uuid, and
        // false without an account creates yet another.
        MultiVisitorManager.handleUUIDStuff(false, boundVisitor)
        assertEquals("uuid-2", UuidStore.getUUID())

        MultiVisitorManager.handleUUIDStuff(true, boundVisitor)
        val created = UuidStore.getUUID()!!
        assertNotEquals("uuid-2", created)

        MultiVisitorManager.handleUUIDStuff(false, null)
        assertNotEquals(created, UuidStore.getUUID()!!)

        // The one-argument form is expected to keep the player's uuid, and a later null leaves it
        // in place.
        MultiVisitorManager.handleUUIDStuff(player)
        MultiVisitorManager.handleUUIDStuff(null)
        assertEquals("uuid-3", UuidStore.getUUID())
    }

    @Test
    fun listsVisitorAccountsOldestFirst() {
        // Only 1 and 4 are visitors without a bound login, since 2 has one and 3 is type 2, and
        // they keep the oldest-first order.
        assertEquals(listOf(1L, 4L), ids(MultiVisitorManager::getAllVisitorAccountAsync))
        assertEquals(listOf(1L, 2L, 4L), ids(MultiVisitorManager::getAllVisitorAccountIncludeMultiBindAsync))
    }

    @Test
    fun failedReadListsNoAccounts() {
        val database = SdkDbManager.getInstance().getDatabase()
        // Dropping the table makes the read throw, so the empty list checked here is what a failed
        // read gives. The database object lives for the whole process, so finally recreates the
        // table for later tests.
        database.writableDatabase.execSQL("DROP TABLE user_info")
        try {
            assertEquals(listOf<Long>(), ids(MultiVisitorManager::getAllVisitorAccountIncludeMultiBindAsync))
        } finally {
            database.onCreate(database.writableDatabase)
        }
    }

    @Test
    fun deleteOldVisitorRemovesOnlyTheOldestPureVisitor() {
        MultiVisitorManager.deleteOldVisitor()

        // Only 1 goes: it is the oldest visitor with no bound login, and 4 is a newer one.
        assertEquals(listOf(2L, 3L, 4L), MultiVisitorManager.dao.getAll().map { it.userId })
    }

    @Test
    fun compatOldVersionVisitorRepairsOnce() {
        // Resets the run-once flag so that this test's repair actually runs.
        MultiVisitorManager.setHasCompatOldVersion(false)
        UuidStore.saveUUID("kept-uuid")

        MultiVisitorManager.compatOldVersionVisitor()
        MultiVisitorManager.compatOldVersionVisitor()

        val uuids = MultiVisitorManager.dao.getAll().associate { it.userId to it.uuid }
        // Only account 1, whose uuid was null, takes the kept uuid, while account 4's empty uuid
        // stays "", and the second call changes nothing more.
        assertEquals(mapOf(1L to "kept-uuid", 2L to "uuid-2", 3L to "uuid-3", 4L to ""), uuids)
    }
}
