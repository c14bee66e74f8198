package com.dalritor.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import com.dalritor.listing.ui.HomeFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsOnHomeTabWithThreeNavigationItems() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_content) instanceof HomeFragment);
        assertNotNull(activity.findViewById(R.id.tv_query));
        assertNotNull(activity.findViewById(R.id.iv_settings));
        Menu menu = activity.<BottomNavigationView>findViewById(R.id.navigation).getMenu();
        assertEquals(3, menu.size());
        assertEquals(R.id.navigation_home, menu.getItem(0).getItemId());
        assertEquals(R.id.navigation_add, menu.getItem(1).getItemId());
        assertEquals(R.id.navigation_sale, menu.getItem(2).getItemId());
    }
}
