/*
 * Fills store prices into a RocketGoods list and then runs the caller's callback once. mergeGoods
 * groups goods by type and collects the non-empty product IDs for each group. It starts one
 * pay-service query for each non-empty group, and an empty group counts as settled at once. Query
 * results are written back through attachProductInfo. Each call counts its two sides down, so its
 * callback runs once, after both have settled.
 */
package toutiao.visitor

import com.bytedance.ttgame.core.SdkEngine
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.module.pay.api.IPayService
import com.bytedance.ttgame.module.pay.api.ProductList
import com.bytedance.ttgame.rocketapi.pay.Goods
import com.bytedance.ttgame.rocketapi.pay.RocketGoods
import java.util.concurrent.atomic.AtomicInteger

object GoodsMerger {

    const val NORMAL_PRODUCT = 1

    const val SUBSCRIPTION_PRODUCT = 3

    @JvmStatic
    fun mergeGoods(rocketGoods: RocketGoods, callback: () -> Unit) {
        // Both queries must finish before the caller's callback is fired
        val pending = AtomicInteger(2)

        val goodsGroup = mutableMapOf<Int?, MutableList<Goods>>()

        rocketGoods.rocketGoods?.goods?.forEach {
            if (it.goodsType == NORMAL_PRODUCT || it.goodsType == SUBSCRIPTION_PRODUCT) {
                goodsGroup.getOrPut(it.goodsType) { mutableListOf() }.add(it)
            }
        }

        // IDs that are null or empty are dropped, so a group that holds only such goods skips its
        // query. Goods of other types, or with no type, are never queried.
        val normalProductIds = goodsGroup[NORMAL_PRODUCT]?.mapNotNull {
            if (!it.productId.isNullOrEmpty()) {
                it.productId
            } else {
                null
            }
        } ?: listOf()

        val payService = SdkEngine.getInstance().getComponent(IPayService::class.java) as IPayService
        if (normalProductIds.isNotEmpty()) {
            payService.queryProductDetails(
                normalProductIds,
                object : ICallback<ProductList> {
                    override fun onSuccess(result: ProductList?) {
                        attachProductInfo(rocketGoods, result)
                        fireCallbackIfReady(pending, callback)
                    }

                    // A failed query still marks its side as settled, so the callback runs with
                    // these goods left unpriced.
                    override fun onFailed(result: ProductList?) {
                        fireCallbackIfReady(pending, callback)
                    }
                }
            )
        } else {
            fireCallbackIfReady(pending, callback)
        }

        val subscribeProductIds = goodsGroup[SUBSCRIPTION_PRODUCT]?.mapNotNull {
            if (!it.productId.isNullOrEmpty()) {
                it.productId
            } else {
                null
            }
        } ?: listOf()
        if (subscribeProductIds.isNotEmpty()) {
            payService.querySubscriptionDetails(
                subscribeProductIds,
                object : ICallback<ProductList> {
                    override fun onSuccess(result: ProductList?) {
                        attachProductInfo(rocketGoods, result)
                        fireCallbackIfReady(pending, callback)
                    }

                    override fun onFailed(result: ProductList?) {
                        fireCallbackIfReady(pending, callback)
                    }
                }
            )
        } else {
            fireCallbackIfReady(pending, callback)
        }
    }

    private fun attachProductInfo(goods: RocketGoods, productList: ProductList?): RocketGoods {
        goods.rocketGoods?.goods?.forEach {
            // Every good is checked against whichever list arrived. If several infos share a
            // productId, the first one wins, and unmatched goods keep their values.
            val productInfo = productList?.productInfoList?.firstOrNull { info ->
                info.productId == it.productId
            }
            if (productInfo != null) {
                // For example, 4,990,000 micros becomes 499, and integer division drops any
                // remainder under 10,000 micros.
                it.setCurrencyType(productInfo.currency)
                // micros divided by 10000 gives the price in hundredths of the currency unit
                it.setPrice(productInfo.priceAmountMicros / 10000)
                it.setPriceDesc(productInfo.price)
            }
        }
        return goods
    }

    private fun fireCallbackIfReady(pending: AtomicInteger, callback: () -> Unit) {
        // Each side calls this once, so the query that settles second triggers the callback.
        if (pending.decrementAndGet() == 0) {
            callback()
        }
    }

}
