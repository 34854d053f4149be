/*
 * Stand-in for the pay module's service interface.
 */
package com.bytedance.ttgame.module.pay.api

import com.bytedance.ttgame.framework.module.callback.ICallback

interface IPayService {
    fun queryProductDetails(productIds: List<String>, callback: ICallback<ProductList>)

    fun querySubscriptionDetails(productIds: List<String>, callback: ICallback<ProductList>)
}
