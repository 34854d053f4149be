/*
 * Stand-in for the rocket API's goods list.
 */
package com.bytedance.ttgame.rocketapi.pay

class RocketGoods(val rocketGoods: RocketGoodsData?)

class RocketGoodsData(val goods: List<Goods>?)
