/*
 * Groups consent categories: STORAGE covers ad and analytics storage, and DMA covers ad user data.
 */
package unnamed;

public enum ConsentType {
    STORAGE(new ConsentCategory[]{ConsentCategory.AD_STORAGE, ConsentCategory.ANALYTICS_STORAGE}),
    DMA(new ConsentCategory[]{ConsentCategory.AD_USER_DATA});

    public final ConsentCategory[] consentTypes;

    private ConsentType(ConsentCategory... types) {
        this.consentTypes = types;
    }

    public final ConsentCategory[] getTypes$app_enRelease() {
        return this.consentTypes;
    }

    /**
     * Both getters return the same array stored by the constant.
     */
    public final ConsentCategory[] getConsentTypes() {
        return this.consentTypes;
    }
}
