/*
 * Turns product SKU strings into credit counts and a period label through a stateless singleton.
 */
package com.obvinix.ven.ui.pay.model;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.Intrinsics;
import unnamed.StringResources;
import unnamed.SubscribeSkus;

@StabilityInferred(parameters = 1)
public final class Product {
    public static final int $stable = 0;
    public static final Product INSTANCE = new Product();

    /**
     * Exact string match on the SKU; null or an unknown SKU gives 0, and for example
     * "ven_0917_3600_credits" gives 3600.
     */
    public static int getCreditsForProduct(String str) {
        if (str != null) {
            switch (str) {
                case "ven_0917_1800_credits":
                    return 1800;
                case "ven_0917_22800_credits":
                    return 22800;
                case "ven_0917_10800_credits":
                    return 10800;
                case "ven_0917_6000_credits":
                    return 6000;
                case "ven_0117_credits_600":
                    return 600;
                case "ven_0917_3600_credits":
                    return 3600;
                default:
                    break;
            }
        }
        return 0;
    }

    /**
     * Only the week SKU from SubscribeSkus gets the week2 string; any other value, null included,
     * gets the year string.
     */
    public static int getPeriodLabelRes(String str) {
        return Intrinsics.areEqual(str, SubscribeSkus.INSTANCE.getWeekSku()) ? StringResources.week2 : StringResources.year;
    }

    /**
     * Uses the same week test: the week SKU is worth 600 credits, anything else 10800.
     */
    public static int getCreditsForSku(String str) {
        return Intrinsics.areEqual(str, SubscribeSkus.INSTANCE.getWeekSku()) ? 600 : 10800;
    }
}
