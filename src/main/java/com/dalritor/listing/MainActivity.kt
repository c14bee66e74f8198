/*
 * Runs a bottom navigation bar that swaps fragments, held in a fixed three-slot array, inside one
 * container. onCreate calls initFragment, which clears any fragments the manager restored and then
 * adds only the home fragment. After that, showAndHideFragment hides the current slot and adds or
 * shows the requested one. mCurPosition records which slot is visible, and lastPosition records
 * the tab to return to after the add item opens a separate activity.
 */
package com.dalritor.listing

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.dalritor.listing.ui.AddFileActivity
import com.dalritor.listing.ui.AddFileFragment
import com.dalritor.listing.ui.HomeFragment
import com.dalritor.listing.ui.InventoryListFragment

class MainActivity : AppCompatActivity() {
    /**
     * Slot 0 is home, 1 is add and 2 is inventory. Each instance is built once per initFragment
     * and then hidden and shown, not replaced, so a tab keeps its state between switches.
     */
    private val mFragments = arrayOfNulls<Fragment>(3)
    /**
     * Starts at 0 because initFragment leaves the home fragment as the visible one;
     * showAndHideFragment hides whichever slot this names.
     */
    private var mCurPosition = 0
    /**
     * Index of the last content tab shown. It must match the menu order so that
     * menu.getItem(lastPosition) finds that same tab again.
     */
    var lastPosition = 0
    /**
     * Kept only so initFragment can tell a fresh launch from a recreation.
     */
    private var mSavedInstanceState: Bundle? = null

    /**
     * Returning true lets the bar mark the item selected; an unmatched id falls through to false
     * and leaves the selection unchanged.
     */
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.navigation_home -> {
                showAndHideFragment(0)
                lastPosition = 0
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_sale -> {
                // The sale tab maps to slot 2, the inventory list fragment.
                showAndHideFragment(2)
                lastPosition = 2
                return@OnNavigationItemSelectedListener true
            }
            // Neither lastPosition nor mCurPosition changes here, so the delayed reselect returns
            // to the tab that was showing.
            R.id.navigation_add -> {
                startActivity(Intent(this@MainActivity, AddFileActivity::class.java))
                // Restore the previously selected tab once the add screen has been launched
                findViewById<BottomNavigationView>(R.id.navigation).postDelayed({
                    // Setting selectedItemId fires this listener again, which re-shows the
                    // fragment at index lastPosition.
                    findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = findViewById<BottomNavigationView>(R.id.navigation).menu.getItem(lastPosition).itemId
                }, 100)
                return@OnNavigationItemSelectedListener true
            }
        }
        false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        mSavedInstanceState = savedInstanceState
        initFragment()

        val navigationView = findViewById<BottomNavigationView>(R.id.navigation)
        navigationView.labelVisibilityMode = BottomNavigationView.LABEL_VISIBILITY_LABELED
        // initFragment always starts on home, so the bar must not restore an older selection.
        navigationView.isSaveEnabled = false
        navigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
    }

    /**
     * 避免重影
     */
    private fun initFragment() {
        // On recreation the manager brings back old fragment instances, and they are removed so
        // they do not overlap the fresh ones added below.
        if (mSavedInstanceState != null) {
            try {
                val ft = supportFragmentManager.beginTransaction()
                val fragments: List<Fragment?>? = supportFragmentManager.fragments
                if (fragments != null) {
                    for (fragment in fragments) {
                        if (fragment != null) {
                            ft.detach(fragment) //解决切换重影动画
                            ft.remove(fragment)
                        }
                    }
                }
                // The removal is committed synchronously, so it has finished before the home
                // fragment is added later in the same call.
                ft.commitNowAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        mFragments[0] = HomeFragment()
        mFragments[1] = AddFileFragment()
        mFragments[2] = InventoryListFragment()
        try {
            val homeFragment = mFragments[0]
            if (homeFragment != null) {
                supportFragmentManager
                        .beginTransaction()
                        .add(R.id.frame_content, homeFragment)
                        .commitNowAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For example, going from home to sale hides slot 0, adds slot 2 on its first use, shows it
     * and sets mCurPosition to 2. A later switch skips the add. A tabId outside 0..2 throws, and
     * the catch below prints it.
     */
    fun showAndHideFragment(tabId: Int) {
        try {
            val ft = supportFragmentManager.beginTransaction()
            if (mFragments[mCurPosition] != null) {
                ft.hide(mFragments[mCurPosition]!!)
            }
            if (!mFragments[tabId]!!.isAdded) {
                if (mFragments[tabId] != null) {
                    ft.add(R.id.frame_content, mFragments[tabId]!!)
                }
            }
            if (mFragments[tabId] != null) {
                ft.show(mFragments[tabId]!!)
            }
            ft.commitNowAllowingStateLoss()
            // This runs only after the synchronous commit succeeds, so on an exception
            // mCurPosition keeps the slot that is still visible.
            mCurPosition = tabId
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
