/*
 * The game's part, run under Robolectric by: mvn -q test -Dtest=VisitorSdkExample
 */
package toutiao.visitor

import com.bytedance.ttgame.core.SdkEngine
import com.bytedance.ttgame.module.pay.api.IPayService
import com.bytedance.ttgame.module.pay.api.ProductInfo
import com.bytedance.ttgame.rocketapi.pay.Goods
import com.bytedance.ttgame.rocketapi.pay.RocketGoods
import com.bytedance.ttgame.rocketapi.pay.RocketGoodsData
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import com.google.gson.Gson
import game.main.SdkDbManager
import game.main.UuidStore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.GameServer
import standin.StorePayService

/**
 * Runs every module once, in order, on shared stores, printing numbered lines. It asserts nothing,
 * so it fails only when something throws.
 */
@RunWith(RobolectricTestRunner::class)
class VisitorSdkExample {

    @Test
    fun run() {
        // This must come before any database or preference access, since both read the context
        // from SdkCoreData.
        SdkCoreData.getInstance().setAppContext(RuntimeEnvironment.getApplication())
        GameSdkConfig.setUniqueId("install-42")
        // The server picks its port when it starts, so the property can only be set after start.
        val server = GameServer().start()
        System.setProperty("gsdk.server.url", server.url)
        val store = StorePayService(listOf(ProductInfo("coins", "USD", 4_990_000, "$4.99")), listOf(ProductInfo("vip", "USD", 9_990_000, "$9.99")))
        SdkEngine.getInstance().registerComponent(IPayService::class.java, store)
        val dao = SdkDbManager.getInstance().getDatabase().getUserInfoDao()
        // Saved oldest first: a visitor with no uuid, one with a bound login, and one with an
        // empty uuid.
        listOf(UserInfoData(1, null, 1), UserInfoData(2, "uuid-2", 1, listOf("phone")), UserInfoData(3, "", 1)).forEach(dao::insert)

        println("1 settings: " + Gson().fromJson("""{"account": {}, "pay": {}}""", ToutiaoConfig::class.java))
        val goods = listOf(Goods(1, "coins"), Goods(3, "vip"))
        // The callback prints the goods after the merge has set their prices, so the line shows
        // the priced values.
        GoodsMerger.mergeGoods(RocketGoods(RocketGoodsData(goods))) {
            println("2 goods: " + goods.map { "${it.productId} ${it.price} ${it.currencyType} ${it.priceDesc}" })
        }
        println("3 set limit: " + report { MinorLimitService.setMinorLimit("CN", "s1", "60", it) })
        println("4 read limit: " + report { MinorLimitService.getMinorLimit("CN", "s1", it) })
        // Stopped after the last server call, since the steps below only use local storage.
        server.stop()
        MultiVisitorManager.handleUUIDStuff(true, null)
        println("5 new visitor: " + UuidStore.getUUID())
        // Rows come back oldest first, so index 1 is account 2, which has uuid-2.
        MultiVisitorManager.handleUUIDStuff(dao.getAll()[1])
        println("5 account 2: " + UuidStore.getUUID())
        MultiVisitorManager.getAllVisitorAccountAsync { println("6 visitors: $it") }
        MultiVisitorManager.getAllVisitorAccountIncludeMultiBindAsync { println("6 visitors, bound too: $it") }
        MultiVisitorManager.deleteOldVisitor()
        println("7 left: " + dao.getAll())
        // Runs after deleteOldVisitor, so it sees only the accounts that remain.
        MultiVisitorManager.compatOldVersionVisitor()
        println("8 repaired: " + dao.getAll())
    }
}
