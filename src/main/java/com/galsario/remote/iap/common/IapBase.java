package com.galsario.remote.iap.common;

/**
 * Base class, only instantiated through subclasses.
 *
 */
public class IapBase {
    /**
     * Protected, so subclasses and classes in this package can still call it directly.
     */
    protected IapBase() {
    }
}
