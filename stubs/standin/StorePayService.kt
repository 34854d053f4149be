/*
 * Stand-in for the store (billing is not rebuilt): an IPayService that answers from the products
 * and subscriptions that its creator gives it, each query seeing only its own kind.
 */
package standin

import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.module.pay.api.IPayService
import com.bytedance.ttgame.module.pay.api.ProductInfo
import com.bytedance.ttgame.module.pay.api.ProductList

class StorePayService(
    private val products: List<ProductInfo>,
    private val subscriptions: List<ProductInfo>
) : IPayService {

    override fun queryProductDetails(productIds: List<String>, callback: ICallback<ProductList>) =
        answer(products, productIds, callback)

    override fun querySubscriptionDetails(productIds: List<String>, callback: ICallback<ProductList>) =
        answer(subscriptions, productIds, callback)

    private fun answer(held: List<ProductInfo>, productIds: List<String>, callback: ICallback<ProductList>) {
        val found = held.filter { it.productId in productIds }
        if (found.isEmpty()) {
            callback.onFailed(null)
        } else {
            callback.onSuccess(ProductList(found))
        }
    }
}
