/*
 * Tests GoodsMerger.mergeGoods against a StorePayService that holds two one-time products, coins
 * and gems, plus whatever subscriptions each test passes in. Every merge registers a new store in
 * the process-wide SdkEngine, replacing the one registered earlier, and counts how many times the
 * merge callback ran. The expected callback count is always exactly one.
 */
package toutiao.visitor

import com.bytedance.ttgame.core.SdkEngine
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.module.pay.api.IPayService
import com.bytedance.ttgame.module.pay.api.ProductInfo
import com.bytedance.ttgame.module.pay.api.ProductList
import com.bytedance.ttgame.rocketapi.pay.Goods
import com.bytedance.ttgame.rocketapi.pay.RocketGoods
import com.bytedance.ttgame.rocketapi.pay.RocketGoodsData

import org.junit.Assert.assertEquals
import org.junit.Test

import standin.StorePayService

class GoodsMergerTest {

    /**
     * Amounts are in micros: the tests expect 4_990_000 to become a price of 499, that is, micros
     * divided by 10_000.
     */
    private val products = listOf(ProductInfo("coins", "USD", 4_990_000, "$4.99"), ProductInfo("gems", "USD", 990_000, "$0.99"))

    /** Gives how many times the callback ran. */
    private fun merge(subscriptions: List<ProductInfo>, vararg goods: Goods): Int {
        SdkEngine.getInstance().registerComponent(IPayService::class.java, StorePayService(products, subscriptions))
        var calls = 0
        GoodsMerger.mergeGoods(RocketGoods(RocketGoodsData(goods.toList()))) { calls++ }
        return calls
    }

    /**
     * Gives the three fields that the merge sets, so one assertion checks them all, and an
     * unpriced Goods gives [null, 0, null].
     */
    private fun priced(goods: Goods) = listOf(goods.currencyType, goods.price, goods.priceDesc)

    @Test
    fun pricesGoodsFromTheStore() {
        // As the expectations below show, type 1 goods are priced from products and type 3 goods
        // from subscriptions, while pass is unknown to the store and the empty id and the type 2
        // chest stay untouched.
        val goods = listOf(Goods(1, "coins"), Goods(1, "gems"), Goods(3, "vip"), Goods(3, "pass"), Goods(1, ""), Goods(2, "chest"))

        assertEquals(1, merge(listOf(ProductInfo("vip", "EUR", 12_345_678, "12,34 €")), *goods.toTypedArray()))

        assertEquals(listOf("USD", 499L, "$4.99"), priced(goods[0]))
        assertEquals(listOf("USD", 99L, "$0.99"), priced(goods[1]))
        // 12_345_678 micros is 1234.5678 cents, and the expected 1234 shows that the value is cut
        // off, not rounded.
        assertEquals(listOf("EUR", 1234L, "12,34 €"), priced(goods[2]))
        // Goods that the store does not know keep their values
        goods.drop(3).forEach { assertEquals(listOf(null, 0L, null), priced(it)) }
    }

    @Test
    fun callbackRunsOnceWhenGroupsAreEmptyOrAQueryFails() {
        // The null id and the type 2 goods leave nothing to query, yet the callback is still
        // expected to run once.
        assertEquals(1, merge(listOf(), Goods(1, null), Goods(2, "coins")))

        val coins = Goods(1, "coins")
        val vip = Goods(3, "vip")
        // This store has no subscriptions, so the vip query gets onFailed, while coins is still
        // priced and the callback still runs once.
        assertEquals(1, merge(listOf(), coins, vip))
        assertEquals(499L, coins.price)
        assertEquals(listOf(null, 0L, null), priced(vip))
    }

    @Test
    fun overlappingCallsFireEachCallbackOnceAfterItsOwnQueries() {
        // Holding the callbacks lets the test answer each query later, in any order it chooses.
        val held = mutableListOf<ICallback<ProductList>>()
        SdkEngine.getInstance().registerComponent(IPayService::class.java, object : IPayService {
            override fun queryProductDetails(productIds: List<String>, callback: ICallback<ProductList>) { held += callback }

            override fun querySubscriptionDetails(productIds: List<String>, callback: ICallback<ProductList>) { held += callback }
        })
        var calls = 0
        GoodsMerger.mergeGoods(RocketGoods(RocketGoodsData(listOf(Goods(1, "coins"), Goods(3, "vip"))))) { calls++ }
        // This registers a StorePayService over the holding service and merges no goods, so held
        // keeps only the first call's two queries, and this call's callback must not add to calls.
        merge(listOf())

        held[0].onFailed(null)
        // One of the first call's two queries has failed, and its callback must still wait for the
        // other.
        assertEquals(0, calls)
        held[1].onFailed(null)
        assertEquals(1, calls)
    }
}
