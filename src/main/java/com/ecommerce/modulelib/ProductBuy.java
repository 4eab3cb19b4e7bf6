/*
 * Shows the product held in OrderItem's shared instance, checks the buyer's form and posts the
 * purchase through TaskRequest. The checks run in a fixed order and stop at the first failure:
 * name and address, then a ten-character mobile, then an email that is optional but must be
 * well-formed if given, then a positive quantity. On status "0", a non-cancelable dialog shows the
 * server's message, and its button sets RESULT_OK and finishes. Any other status shows the message
 * as an error and leaves the form open.
 */
package com.ecommerce.modulelib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ecommerce.modulelib.model.OrderItem;
import com.norvalia.BasePage;
import com.norvalia.data.AppConfig;
import com.norvalia.listener.NewsListener;
import com.norvalia.model.SessionStore;
import com.norvalia.request.TaskRequest;

/**
 * Buys the product that ProductListFragment handed over through OrderItem.setInstance
 * (ECOM_ProductBuy); the server's answer is shown, and the shop gets RESULT_OK for request code
 * 6000 once the order is placed.
 */
public class ProductBuy extends AppCompatActivity {
    /**
     * Kept as fields so the buy step can read them after the click.
     */
    EditText nameInput, mobileInput, emailInput, addressInput, quantityInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productbuy);
        // Read once when the screen is created, so the instance must be set before this activity
        // starts.
        final OrderItem product = OrderItem.getInstance();
        ((TextView) findViewById(R.id.buy_product_name)).setText(product.getProductName());
        ((TextView) findViewById(R.id.buy_product_price)).setText(product.getProductPrice());
        nameInput = (EditText) findViewById(R.id.buy_name);
        mobileInput = (EditText) findViewById(R.id.buy_mobile);
        emailInput = (EditText) findViewById(R.id.buy_email);
        addressInput = (EditText) findViewById(R.id.buy_address);
        quantityInput = (EditText) findViewById(R.id.buy_quantity);
        Button buyButton = (Button) findViewById(R.id.buy_button);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String quantity = quantityInput.getText().toString();
                if (nameInput.getText().toString().trim().isEmpty() || addressInput.getText().toString().trim().isEmpty()) {
                    BasePage.showErrorDialog(ProductBuy.this, getResources().getString(StringIds.inconvinience), DrawableIds.error);
                } else if (mobileInput.getText().toString().length() != 10) {
                    BasePage.showErrorDialog(ProductBuy.this, getResources().getString(StringIds.plsentermobno), DrawableIds.error);
                } else if (!emailInput.getText().toString().isEmpty() && !BasePage.isValidEmail(emailInput.getText().toString())) {
                    BasePage.showErrorDialog(ProductBuy.this, getResources().getString(StringIds.plsenteremailformat), DrawableIds.error);
                } else if (quantity.isEmpty() || Integer.parseInt(quantity) <= 0) {
                    BasePage.showErrorDialog(ProductBuy.this, getResources().getString(StringIds.plsentercrectamnt), DrawableIds.error);
                } else {
                    buy(product, quantity);
                }
            }
        });
    }

    private void buy(OrderItem product, String quantity) {
        String address = addressInput.getText().toString();
        // The arguments go in TaskRequest's order: product id, a fixed "1", name, mobile, email,
        // the address twice, and the quantity.
        new TaskRequest(this, new NewsListener() {
            @Override
            public void onResult(String result) {
                if ("0".equals(SessionStore.getStatusCode())) {
                    new AlertDialog.Builder(ProductBuy.this).setMessage(SessionStore.getStatusMessage())
                            .setTitle(AppConfig.getAppName()).setIcon(DrawableIds.success).setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // RESULT_OK is set only after the member confirms the dialog,
                                    // so the caller sees success only for a placed order.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }).show();
                } else {
                    BasePage.showErrorDialog(ProductBuy.this, SessionStore.getStatusMessage(), DrawableIds.error);
                }
            }
        }, String.valueOf(product.getProductId()), "1", nameInput.getText().toString(), mobileInput.getText().toString(),
                emailInput.getText().toString(), address, address, quantity).requestTask("ECOM_ProductBuy");
    }
}
