/*
 * Reuses the recharge screen, listing only operators of service type "2".
 */
package com.ixtenex;

/** SMS mode DTH payment: the SMSPrepaid screen for service type 2. */
public class SMSDTH extends SMSPrepaid {
    @Override
    protected String serviceType() {
        return "2";
    }
}
