/*
 * Carries the values of a purchase report: ten strings set once by a constructor, seven of them
 * required non-null and email, adjust_param and order_param optional; the class offers no getters
 * or setters.
 */
package com.obvinix.ven.ui.pay.model;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(parameters = 0)
public final class ReportParams {
    public static final int $stable = 8;
    private String adjust_param;
    private String currency;
    private String email;
    private String goods_id;
    private String goods_price;
    private String order_param;
    private String pid;
    private String platform_oid;
    private String receipt;
    private String uuid;

    public ReportParams(String platform_oid, String pid, String goods_id, String goods_price, String currency, String uuid, String receipt, String email, String adjust_param, String order_param) {
        // The checks run before any field is assigned, so the first null required value fails the
        // constructor and no half-filled object is returned.
        Intrinsics.checkNotNullParameter(platform_oid, "platform_oid");
        Intrinsics.checkNotNullParameter(pid, "pid");
        Intrinsics.checkNotNullParameter(goods_id, "goods_id");
        Intrinsics.checkNotNullParameter(goods_price, "goods_price");
        Intrinsics.checkNotNullParameter(currency, "currency");
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        Intrinsics.checkNotNullParameter(receipt, "receipt");
        this.platform_oid = platform_oid;
        this.pid = pid;
        this.goods_id = goods_id;
        this.goods_price = goods_price;
        this.currency = currency;
        this.uuid = uuid;
        this.receipt = receipt;
        this.email = email;
        this.adjust_param = adjust_param;
        this.order_param = order_param;
    }

    // Default-argument constructor: bits in the mask replace email, adjust_param and order_param with null.
    public ReportParams(String platform_oid, String pid, String goods_id, String goods_price, String currency, String uuid, String receipt, String email, String adjust_param, String order_param, int mask, DefaultConstructorMarker defaultArgs) {
        // Only bits 128, 256 and 512 are tested; for example mask 384 (128 plus 256) nulls email
        // and adjust_param while order_param keeps the passed value, and any other bits have no
        // effect.
        this(platform_oid, pid, goods_id, goods_price, currency, uuid, receipt, (mask & 128) != 0 ? null : email, (mask & 256) != 0 ? null : adjust_param, (mask & 512) != 0 ? null : order_param);
    }
}
