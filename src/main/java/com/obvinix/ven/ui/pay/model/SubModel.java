/*
 * Describes one subscription offer as a mutable bean with plain getters and setters; fields start
 * null, or false for the trial flag, and are stored exactly as given with no checks or derived
 * values. @Keep stops code shrinking from removing the class.
 */
package com.obvinix.ven.ui.pay.model;

import androidx.annotation.Keep;
import androidx.compose.runtime.internal.StabilityInferred;

@Keep
@StabilityInferred(parameters = 0)
public final class SubModel {
    public static final int $stable = 8;
    private String currency;
    private String goods;
    private String id;
    /**
     * Read through isFreeTrial() and written through setFreeTrial, following the boolean property
     * naming.
     */
    private boolean isFreeTrial;
    private String offerId;
    /**
     * Kept beside price as a separate string, so choosing between the two and any number parsing
     * is left to callers.
     */
    private String offerprice;
    private String price;
    private String sku;

    public final String getCurrency() {
        return this.currency;
    }

    public final String getGoods() {
        return this.goods;
    }

    public final String getId() {
        return this.id;
    }

    public final String getOfferId() {
        return this.offerId;
    }

    public final String getOfferprice() {
        return this.offerprice;
    }

    public final String getPrice() {
        return this.price;
    }

    public final String getSku() {
        return this.sku;
    }

    public final boolean isFreeTrial() {
        return this.isFreeTrial;
    }

    public final void setCurrency(String currency) {
        this.currency = currency;
    }

    public final void setFreeTrial(boolean isFreeTrial) {
        this.isFreeTrial = isFreeTrial;
    }

    public final void setGoods(String goods) {
        this.goods = goods;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public final void setOfferprice(String offerprice) {
        this.offerprice = offerprice;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final void setSku(String sku) {
        this.sku = sku;
    }
}
