/*
 * Immutable value pairing a BillingResult with its purchases list, with equality, hashing and text
 * derived from both fields.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class PurchasesResult {
    public final BillingResult billingResult;
    public final List purchasesList;

    /**
     * Both arguments are checked for null up front, so later equals, hashCode and toString calls
     * never meet a null field.
     */
    public PurchasesResult(BillingResult aVar, List list) {
        Intrinsics.checkNotNullParameter(aVar, "billingResult");
        Intrinsics.checkNotNullParameter(list, "purchasesList");
        this.billingResult = aVar;
        this.purchasesList = list;
    }

    public final BillingResult getBillingResult() {
        return this.billingResult;
    }

    public final List getPurchasesList() {
        return this.purchasesList;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PurchasesResult)) {
            return false;
        }
        PurchasesResult purchasesResult = (PurchasesResult) obj;
        if (!Intrinsics.areEqual(this.billingResult, purchasesResult.billingResult)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.purchasesList, purchasesResult.purchasesList)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the two fields' hashes with multiplier 31 in the order equals compares them, so
        // results that are equal always hash alike.
        return (this.billingResult.hashCode() * 31) + this.purchasesList.hashCode();
    }

    @Override
    public String toString() {
        BillingResult aVar = this.billingResult;
        return "PurchasesResult(billingResult=" + aVar + ", purchasesList=" + this.purchasesList + ")";
    }
}
