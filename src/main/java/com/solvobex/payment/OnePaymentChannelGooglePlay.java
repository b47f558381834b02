/*
 * Payment channel registered under the name GooglePlay. It starts unselected and only records the
 * selection flag that the manager sets on it.
 */
package com.solvobex.payment;

public class OnePaymentChannelGooglePlay implements IOnePaymentChannel {
    private boolean mSelected = false;

    @Override
    public String getName() {
        return "GooglePlay";
    }

    @Override
    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    @Override
    public boolean isSelected() {
        return mSelected;
    }
}
