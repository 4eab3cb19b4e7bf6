/*
 * Exercises the shop module from a signed-in session: buying a product, signing out from the shop
 * menu and browsing products by category. Screens that the app starts with an intent are built
 * here from the intent that started() captured, because Robolectric records started activities
 * rather than running them. openShop is the shared entry, so the tests that use it begin on the
 * shop home with the storage permissions already granted.
 */
package com.ixtenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.ecommerce.modulelib.EcommHomePage;
import com.ecommerce.modulelib.EcommReport;
import com.ecommerce.modulelib.EcommerceLauncher;
import com.ecommerce.modulelib.EcommerceNavigator;
import com.ecommerce.modulelib.ProductBuy;
import com.ecommerce.modulelib.model.OrderItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.tabs.TabLayout;

@RunWith(RobolectricTestRunner.class)
public class ShopTest extends StubTest {
    @Test
    public void boughtProductBecomesAnOrderAndCostsItsPrice() {
        signIn("9876543210", "Pass123");
        // The product is handed to the buy screen through OrderItem's shared instance, which is
        // set before ProductBuy is built; the last test shows that tapping a product in the shop
        // fills the same instance.
        OrderItem phone = new OrderItem();
        phone.setProductId(11);
        phone.setProductName("Basic Phone");
        phone.setProductPrice("1200.00");
        OrderItem.setInstance(phone);
        ProductBuy buy = Robolectric.buildActivity(ProductBuy.class).setup().get();
        ((EditText) buy.findViewById(R.id.buy_name)).setText("Ravi Kumar");
        ((EditText) buy.findViewById(R.id.buy_mobile)).setText("9876543210");
        ((EditText) buy.findViewById(R.id.buy_address)).setText("12 Main Road, Ahmedabad");
        ((EditText) buy.findViewById(R.id.buy_quantity)).setText("1");
        buy.findViewById(R.id.buy_button).performClick();
        // With null, alertAfter skips any please-wait dialog and returns the first real alert,
        // here the order confirmation.
        android.app.AlertDialog placed = alertAfter(null);
        assertTrue(shadowOf(placed).getMessage().toString().startsWith("Order Placed Successfully. Order ID : "));
        // Confirming the alert is what the test expects to finish the buy screen, and the balance
        // is read only once it is finishing.
        placed.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(buy::isFinishing);
        // The member's balance must then read 3750.00, the figure that the test name ties to the
        // 1200.00 price.
        assertEquals("3750.00", server.table("member").get(0).s("balance"));

        Activity reports = Robolectric.buildActivity(ReportList.class).setup().get();
        // openOrderStatus starts the order report by intent; started() collects that intent so
        // that the report is built with the same extras.
        EcommerceNavigator.openOrderStatus(reports);
        EcommReport orders = Robolectric.buildActivity(EcommReport.class, started(EcommReport.class)).setup().get();
        ListView list = orders.findViewById(R.id.ecomm_report_list);
        // The new order is expected as the report's first row.
        assertEquals("Basic Phone", ((OrderItem) list.getAdapter().getItem(0)).getProductName());
    }

    /** Signs in and opens the shop from the home, with the storage permissions it asks for granted. */
    private EcommHomePage openShop() {
        signIn("9876543210", "Pass123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The shop is launched from a built home screen, and the shop home is then built from the
        // intent that this launch started.
        EcommerceLauncher.launch(Robolectric.buildActivity(HomePage.class).setup().get());
        EcommHomePage shop = Robolectric.buildActivity(EcommHomePage.class, started(EcommHomePage.class)).setup().get();
        return shop;
    }

    @Test
    public void shopMenuSignsOutThroughTheHome() {
        EcommHomePage shop = openShop();
        // A MenuBuilder is used for the options menu so that onCreateOptionsMenu can inflate into
        // it and the sign-out item can be found and selected directly.
        android.view.Menu menu = new androidx.appcompat.view.menu.MenuBuilder(shop);
        shop.onCreateOptionsMenu(menu);
        shop.onOptionsItemSelected(menu.findItem(R.id.action_signout));
        // Signing out goes through the DoLogout call, and the shop screen must then be finishing.
        waitFor(() -> server.calls.contains("DoLogout"));
        assertTrue(shop.isFinishing());
    }

    @Test
    public void shopShowsATabPerCategoryWithItsProducts() {
        EcommHomePage shop = openShop();
        TabLayout tabs = shop.findViewById(R.id.viewpagertab);
        // Categories arrive asynchronously; two tabs are expected, and the second must be
        // Accessories.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("Accessories", tabs.getTabAt(1).getText().toString());
        // The first tab's fragment holds the product list, which gets its adapter only once the
        // product reply is handled.
        ListView products = shop.getFragment(0).getView().findViewById(R.id.product_listview);
        waitFor(() -> products.getAdapter() != null);
        assertEquals(1, products.getCount());
        assertEquals("Basic Phone", ((OrderItem) products.getAdapter().getItem(0)).getProductName());
        products.performItemClick(null, 0, 0);
        // Tapping the product must start ProductBuy and leave that product, id 11, in the shared
        // instance.
        started(ProductBuy.class);
        assertEquals(11, OrderItem.getInstance().getProductId());
    }
}
