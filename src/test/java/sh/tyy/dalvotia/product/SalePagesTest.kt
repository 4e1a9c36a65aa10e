/*
 * Checks that the flash-sale and booking-sale screens show the product names of a sale held on the
 * back end. cardTitles signs in a stored user, registers the sale JSON under its kind with
 * holdSale, opens the screen with id s1, and polls until both cards have non-empty titles. The two
 * tests differ only in their JSON, where product builds each product object and appends the fields
 * the caller passes.
 */
package sh.tyy.dalvotia.product

import android.content.Intent
import android.widget.TextView
import dalvotia.app.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import sh.tyy.dalvotia.usercenter.AccountTesting
import sh.tyy.dalvotia.usercenter.AccountTesting.app
import sh.tyy.dalvotia.usercenter.AccountTesting.waitFor
import sh.tyy.dalvotia.usercenter.UserCenterManager
import standin.server.holdSale

/** The flash-sale and booking-sale pages, opened (as the product page and web pages open them) with a sale's id. */
@RunWith(RobolectricTestRunner::class)
class SalePagesTest {
    /**
     * This is in seconds since the epoch; each sale starts 60 s before it and ends 3600 s after,
     * so the sale is running when the screen loads.
     */
    private val now = System.currentTimeMillis() / 1000

    /**
     * The comma after type is already written, so extra must be one or more complete JSON members.
     */
    private fun product(id: String, name: String, extra: String) = """{"id":"$id","name":"$name","price_desc":"","desc":"","style":"gold",
        "origin_price":"","currency":"¥","price":800,"footer":"","type":1,$extra}"""

    /** Opens [page] for a sale the back end holds and returns the titles its two cards show. */
    private fun cardTitles(page: Class<out BaseSaleActivity<*>>, kind: String, sale: String): List<String> {
        val server = AccountTesting.backend()
        AccountTesting.storedUser(server, "13800000073")
        UserCenterManager.setup(app)
        server.holdSale(kind, com.google.gson.JsonParser.parseString(sale).asJsonObject)
        // The id extra s1 equals the id field in both sale objects below.
        val screen = Robolectric.buildActivity(page, Intent(app, page).putExtra("id", "s1")).setup().get()
        // waitFor keeps polling while takeIf returns null, that is, while either card's title is
        // still empty.
        return waitFor {
            listOf(R.id.left_card, R.id.right_card).map { screen.findViewById<SaleActivityProductItemView>(it).title }
                .takeIf { titles -> titles.all { it.isNotEmpty() } }
        }
    }

    @Test
    fun flashSaleShowsItsCards() {
        val limit = """"limit":{"remaining":3,"total":10}"""
        assertEquals(listOf("Month", "Year"), cardTitles(FlashSaleActivity::class.java, "flash-sale",
            """{"id":"s1","start_date":${now - 60},"end_date":${now + 3600},"banner":"","descriptions":[],
            "products":[${product("m", "Month", limit)},${product("y", "Year", limit)}]}"""))
    }

    @Test
    fun bookingSaleShowsItsCards() {
        // dates ends with the booking_sale_product_type key and its colon, so appending 2 or 3
        // gives each product its own value for that key.
        val dates = """"start_date":${now - 60},"end_date":${now + 3600},"alter_product_id":"","booking_sale_product_type":"""
        assertEquals(listOf("Deposit", "Final"), cardTitles(BookingSaleActivity::class.java, "booking-sale",
            """{"id":"s1","start_date":${now - 60},"end_date":${now + 3600},"official_start_date":${now + 600},"banner":"",
            "descriptions":[],"paid_deposit_products":[],"products":[${product("d", "Deposit", dates + "2")},${product("f", "Final", dates + "3")}]}"""))
    }
}
