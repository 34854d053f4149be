/*
 * Stand-in for the rocket API's store goods.
 */
package com.bytedance.ttgame.rocketapi.pay

class Goods(val goodsType: Int?, val productId: String?) {

    var currencyType: String? = null
        private set

    var price: Long = 0
        private set

    var priceDesc: String? = null
        private set

    fun setCurrencyType(value: String?) {
        currencyType = value
    }

    fun setPrice(value: Long) {
        price = value
    }

    fun setPriceDesc(value: String?) {
        priceDesc = value
    }
}
