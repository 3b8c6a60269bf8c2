/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.galsario.remote.iap.pcp;

class EmptyHolder { }
