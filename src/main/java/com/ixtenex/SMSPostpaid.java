/*
 * Reuses the recharge screen, listing only operators of service type "3".
 */
package com.ixtenex;

/** SMS mode postpaid payment: the SMSPrepaid screen for service type 3. */
public class SMSPostpaid extends SMSPrepaid {
    @Override
    protected String serviceType() {
        return "3";
    }
}
