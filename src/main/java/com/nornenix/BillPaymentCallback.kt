/*
 * Hands a bill-payment reply to the details screen's payment handler after the default callback
 * handling runs.
 */
package com.nornenix

import com.nornenix.network.JsonCallback

import org.json.JSONObject

internal class BillPaymentCallback(private val activity: NPUtilityDetails) : JsonCallback {

    override fun onResponse(object1: JSONObject) {
        super.onResponse(object1)
        NPUtilityDetails.onPaymentResponse(activity, object1)
    }
}
