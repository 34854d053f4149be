/*
 * Stand-in for the pay module's product query result.
 */
package com.bytedance.ttgame.module.pay.api

class ProductList(val productInfoList: List<ProductInfo>?)

/**
 * One product as the store prices it; price is the store's display string.
 */
class ProductInfo(
    val productId: String,
    val currency: String,
    val priceAmountMicros: Long,
    val price: String
)
