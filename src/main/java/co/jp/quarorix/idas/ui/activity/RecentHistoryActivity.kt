/*
 * Shows recent history in a paged view with a circle page indicator, titled with the
 * recent-history menu string both when the screen opens and after each back press.
 */
package co.jp.quarorix.idas.ui.activity

import android.os.Bundle

import androidx.viewpager.widget.ViewPager

import co.jp.quarorix.idas.R
import co.jp.quarorix.idas.base.BaseActivity
import co.jp.quarorix.idas.common.adapter.ViewPagerAdapter

import com.viewpagerindicator.CirclePageIndicator

class RecentHistoryActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recent_history)

        val whereFrom = intent.getStringExtra("whereFrom") ?: ""
        // The second flag is true only when the "whereFrom" extra equals HomeActivity's class
        // name; a missing extra becomes an empty string and counts as no match.
        initLayout(false, whereFrom == HomeActivity::class.java.name)
        val title = getString(R.string.menu_recent_history)
        setActionTitle(title)
        val fragmentPagerAdapter = ViewPagerAdapter(supportFragmentManager)

        findViewById<ViewPager>(R.id.view_pager).adapter = fragmentPagerAdapter
        val indicator = findViewById<CirclePageIndicator>(R.id.indicator)
        // The indicator is bound to the same pager after that pager already has its adapter.
        indicator.setViewPager(findViewById(R.id.view_pager) as ViewPager?)

    }

    override fun onBackPressed() {
        super.onBackPressed()
        val title = getString(R.string.menu_recent_history)
        setActionTitle(title)
    }
}
