package alberen.sdk;

/**
 * A header or footer banner layout. Only AlberenConstants.vHandleLayouts refers to the type, and
 * no member of it is called.
 */
public class DisplayBanners {
}
