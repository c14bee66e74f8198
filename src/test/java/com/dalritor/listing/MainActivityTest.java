/*
 * Tests MainActivity's bottom navigation, whose three tabs keep their fragments in the fragment
 * manager and switch by hiding and showing them. The add tab launches AddFileActivity and then
 * falls back to the tab it came from. The embedded add form appends to the stored list. The
 * inventory tab lists unarchived records and refreshes when the activity resumes. Each test sets
 * up the controller itself, so stored records can be seeded before the activity is created.
 */
package com.dalritor.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.dalritor.listing.ui.AddFileActivity;
import com.dalritor.listing.ui.AddFileFragment;
import com.dalritor.listing.ui.DetailsActivity;
import com.dalritor.listing.ui.HomeFragment;
import com.dalritor.listing.ui.InventoryListFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Built but not yet created. Each test calls setup after seeding, and the helpers read the
     * activity through get.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

    private BottomNavigationView navigation() {
        return controller.get().findViewById(R.id.navigation);
    }

    /**
     * Returns the first fragment that is not hidden, or null when every one is. Because tabs
     * switch by show and hide, that fragment is the current tab.
     */
    private Fragment shown() {
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Selecting the sale tab first makes the inventory fragment the shown one, so its view holds
     * the list.
     */
    private RecyclerView inventory() {
        navigation().setSelectedItemId(R.id.navigation_sale);
        return shown().requireView().findViewById(R.id.recyclerview);
    }

    @Test
    public void startsOnHomeTabWithThreeNavigationItems() {
        MainActivity activity = controller.setup().get();
        // On start the home fragment sits in frame_content, and its query and settings views are
        // already in the activity's hierarchy.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_content) instanceof HomeFragment);
        assertNotNull(activity.findViewById(R.id.tv_query));
        assertNotNull(activity.findViewById(R.id.iv_settings));
        Menu menu = navigation().getMenu();
        assertEquals(3, menu.size());
        assertEquals(R.id.navigation_home, menu.getItem(0).getItemId());
        assertEquals(R.id.navigation_add, menu.getItem(1).getItemId());
        assertEquals(R.id.navigation_sale, menu.getItem(2).getItemId());
    }

    @Test
    public void tabsSwitchAndAddReturnsToThePreviousTab() {
        controller.setup();
        inventory();
        assertTrue(shown() instanceof InventoryListFragment);
        navigation().setSelectedItemId(R.id.navigation_home);
        assertTrue(shown() instanceof HomeFragment);
        navigation().setSelectedItemId(R.id.navigation_sale);
        // Selecting add right after sale starts AddFileActivity instead of showing a tab.
        navigation().setSelectedItemId(R.id.navigation_add);
        Records.started(AddFileActivity.class);
        // After the short delay the selection returns to sale, the tab before add, and its
        // fragment is shown again.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertEquals(R.id.navigation_sale, navigation().getSelectedItemId());
        assertTrue(shown() instanceof InventoryListFragment);
    }

    @Test
    public void addTabFormAppendsARecordAndStaysOpen() {
        Records.store(Records.record("1", false, "张三"));
        // Index 1 shows the add form fragment directly, without the add tab, which would launch an
        // activity.
        controller.setup().get().showAndHideFragment(1);
        Fragment form = shown();
        assertTrue(form instanceof AddFileFragment);
        form.requireView().<EditText>findViewById(R.id.et_supply_contact).setText("李四");
        form.requireView().findViewById(R.id.tv_save).performClick();
        assertEquals(2, Records.stored().getList().size());
        assertEquals("李四", Records.stored().getList().get(1).getSupplyContact());
        // Unlike in AddFileActivity, saving here leaves the activity open and the form tab shown.
        assertFalse(controller.get().isFinishing());
        assertTrue(shown() instanceof AddFileFragment);
    }

    @Test
    public void inventoryShowsUnarchivedRowsAndOpensDetails() {
        Records.store(Records.record("1", true, "张三"), Records.record("2", false, "李四"));
        controller.setup();
        RecyclerView list = inventory();
        // Only record 2 is unarchived. Fields the stored record lacks, such as contact and
        // address, print as "null", and the product count joins the product number with its unit.
        assertEquals(List.of("t2", "公司名称：需2", "联系信息：null", "公司名称：供2", "联系信息：null", "地址：null",
                "产品数：共5台", "交付日期：2024-3-5"), Records.texts(list));
        list.getChildAt(0).performClick();
        assertEquals("2", Records.started(DetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void inventoryRefreshesOnReturnAndShowsNoDataWhenEmpty() {
        Records.store(Records.record("1", false, "张三"));
        controller.setup();
        RecyclerView list = inventory();
        assertEquals("t1", Records.texts(list).get(0));
        Records.store(Records.record("1", true, "张三"));
        // Pausing and resuming reloads the list. With record 1 now archived nothing remains, so
        // the empty-state text is the only visible text.
        controller.pause().resume();
        assertEquals(List.of("暂无数据"), Records.texts(list));
    }
}
