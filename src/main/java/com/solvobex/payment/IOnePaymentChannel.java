package com.solvobex.payment;

/**
 * A way to pay; OnePaymentChannelManager keeps it under its name and selects one at a time.
 */
public interface IOnePaymentChannel {
    /**
     * Must be unique, because the manager keys channels by it and a repeated name replaces the
     * earlier channel.
     */
    String getName();

    void setSelected(boolean selected);

    boolean isSelected();
}
