/*
 * Checks that Gson fills ToutiaoConfig's account and pay settings from JSON objects under those
 * keys.
 */
package toutiao.visitor

import com.google.gson.Gson

import org.junit.Assert.assertNotNull
import org.junit.Test

class ToutiaoConfigTest {

    @Test
    fun readsAccountAndPaySettings() {
        val config = Gson().fromJson("""{"account": {}, "pay": {}}""", ToutiaoConfig::class.java)

        assertNotNull(config.account)
        assertNotNull(config.pay)
    }
}
