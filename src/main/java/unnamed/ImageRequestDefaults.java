/*
 * Defines typed extra keys for image requests, each created with its default value. Getters read a
 * key from an ImageRequest or ImageOptions through ExtraLookup and cast the result. Builder
 * helpers store values under those keys. withSize goes through scaleFor before storing under
 * scaleKey. withTransformations stores the list and also passes the builder a numbered text of the
 * transformation keys.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ColorSpace;

import androidx.lifecycle.Lifecycle;

import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class ImageRequestDefaults {

    public static final Extras.Key transformationsKey = new Extras.Key(CollectionDefaults.emptyList());

    public static final Extras.Key scaleKey = new Extras.Key(Transition.Factory.NONE);

    public static final Extras.Key bitmapConfigKey = new Extras.Key(BitmapDefaults.defaultConfig());

    public static final Extras.Key colorSpaceKey = new Extras.Key(BitmapDefaults.defaultColorSpace());

    public static final Extras.Key allowHardwareKey = new Extras.Key(Boolean.TRUE);

    /**
     * lifecycleKey is the only key here created with null, so getLifecycle is the getter that can
     * return null.
     */
    public static final Extras.Key lifecycleKey = new Extras.Key(null);

    public static final Extras.Key allowRgb565Key = new Extras.Key(Boolean.TRUE);

    public static final Extras.Key premultipliedKey = new Extras.Key(Boolean.TRUE);

    public static final Extras.Key disallowHardwareKey = new Extras.Key(Boolean.FALSE);

    public static CharSequence describeForJoin(IntRef index, ImageTransformation transformation) {
        return describe(index, transformation);
    }

    public static final ImageRequest.Builder withSize(ImageRequest.Builder builder, int size) {
        return withScale(builder, scaleFor(size));
    }

    /**
     * The Boolean result is unboxed, so a null stored under a boolean key throws
     * NullPointerException, and any non-Boolean value throws ClassCastException.
     */
    public static final boolean isAllowRgb565(ImageRequest imageRequest) {
        return (Boolean) ExtraLookup.fromRequest(imageRequest, allowRgb565Key);
    }

    public static final boolean isPremultiplied(ImageRequest imageRequest) {
        return (Boolean) ExtraLookup.fromRequest(imageRequest, premultipliedKey);
    }

    public static final Extras.Key getDisallowHardwareDefault(Extras.Key.Companion companion) {
        return disallowHardwareKey;
    }

    public static final boolean isDisallowHardware(ImageRequest imageRequest) {
        return (Boolean) ExtraLookup.fromRequest(imageRequest, disallowHardwareKey);
    }

    /**
     * Reads the same disallowHardwareKey as isDisallowHardware, but from ImageOptions instead of
     * the request.
     */
    public static final boolean isDisallowHardwareOption(ImageOptions options) {
        return (Boolean) ExtraLookup.fromOptions(options, disallowHardwareKey);
    }

    public static final Extras.Key getBitmapConfigDefault(Extras.Key.Companion companion) {
        return bitmapConfigKey;
    }

    public static final Bitmap.Config getBitmapConfig(ImageRequest imageRequest) {
        return (Bitmap.Config) ExtraLookup.fromRequest(imageRequest, bitmapConfigKey);
    }

    /**
     * Same bitmapConfigKey as getBitmapConfig, looked up in ImageOptions rather than in an
     * ImageRequest.
     */
    public static final Bitmap.Config getOptionsBitmapConfig(ImageOptions options) {
        return (Bitmap.Config) ExtraLookup.fromOptions(options, bitmapConfigKey);
    }

    public static final ColorSpace getColorSpace(ImageOptions options) {
        return (ColorSpace) ExtraLookup.fromOptions(options, colorSpaceKey);
    }

    public static final Lifecycle getLifecycle(ImageRequest imageRequest) {
        return (Lifecycle) ExtraLookup.fromRequest(imageRequest, lifecycleKey);
    }

    public static final boolean isAllowHardware(ImageOptions options) {
        return (Boolean) ExtraLookup.fromOptions(options, allowHardwareKey);
    }

    public static final List getTransformations(ImageRequest imageRequest) {
        return (List) ExtraLookup.fromRequest(imageRequest, transformationsKey);
    }

    public static final Transition.Factory getScale(ImageRequest imageRequest) {
        return (Transition.Factory) ExtraLookup.fromRequest(imageRequest, scaleKey);
    }

    /**
     * Any positive size yields a new CrossfadeTransition.Factory carrying that size. Zero or a
     * negative size yields Transition.Factory.NONE, the value scaleKey starts with. So
     * withSize(builder, 300) stores a crossfade factory and withSize(builder, 0) stores NONE.
     */
    public static final Transition.Factory scaleFor(int size) {
        return size > 0 ? new CrossfadeTransition.Factory(size, false, 2, null) : Transition.Factory.NONE;
    }

    public static final ImageRequest.Builder withTransformations(ImageRequest.Builder builder, final List transformations) {
        builder.e().b(transformationsKey, ListCopies.copy(transformations));
        // A fresh IntRef per call restarts the numbering for each list, and describe reads its
        // element and then increments it. Starting from 0, transformations with keys a and b join
        // to "0:a, 1:b" with joinToString's default comma-and-space separator. Mask 31 leaves
        // separator, prefix, postfix, limit and truncation at their defaults and supplies only the
        // transform.
        final IntRef index = new IntRef();
        builder.g("", CollectionsKt.joinToString$default(transformations, null, null, null, 0, null, x -> describeForJoin(index, (ImageTransformation) x), 31, null));
        return builder;
    }

    /**
     * Varargs form. ArrayHelpers.toList turns the array into the list that withTransformations
     * then stores and describes.
     */
    public static final ImageRequest.Builder withTransformationArray(ImageRequest.Builder builder, ImageTransformation... transformations) {
        return withTransformations(builder, ArrayHelpers.toList(transformations));
    }

    // Numbers each transformation in the order it is joined.
    public static final CharSequence describe(IntRef intRef, ImageTransformation transformation) {
        // The label uses the value from before the increment, followed by transformation.key(). A
        // counter at 2 and the key blur give "2:blur" and leave the counter at 3.
        int i = intRef.element;
        intRef.element = i + 1;
        return i + ":" + transformation.key();
    }

    public static final ImageRequest.Builder withScale(ImageRequest.Builder builder, Transition.Factory scale) {
        builder.e().b(scaleKey, scale);
        return builder;
    }
}
