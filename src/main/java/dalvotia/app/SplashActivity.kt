/*
 * Acts as a pass-through launch screen. It reports the app start to the push agent, opens
 * MainTabBarActivity and finishes, so going back from the tabs does not return here.
 */
package dalvotia.app

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.umeng.message.PushAgent
import sh.tyy.dalvotia.tab.MainTabBarActivity

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 应用每次启动都调用
        PushAgent.getInstance(this).onAppStart()
        val intent = Intent(this, MainTabBarActivity::class.java)
        startActivity(intent)
        finish()
    }
}
