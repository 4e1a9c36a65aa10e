/*
 * Flash sale screen that supplies the base class with a NativePayProvider built from this activity
 * and offers a start helper that opens it for a sale id.
 */
package sh.tyy.dalvotia.product

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import dalvotia.app.R

class FlashSaleActivity: BaseFlashSaleActivity<NativePayProvider>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The provider is set only after super.onCreate returns, so reading this lateinit property
        // earlier throws.
        payProvider = NativePayProvider(this, this)
    }


    override lateinit var payProvider: NativePayProvider
    companion object {
        fun start(from: Activity, flashSaleId: String) {
            val intent = Intent(from, FlashSaleActivity::class.java)
            intent.putExtra("id", flashSaleId)
            from.startActivity(intent)
            // The incoming screen plays the present animation and the calling screen gets
            // dimo_nothing.
            from.overridePendingTransition(R.anim.dimo_present, R.anim.dimo_nothing)
        }
    }
}
