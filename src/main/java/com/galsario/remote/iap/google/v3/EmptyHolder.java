/*
 * Declares a package-private class with no members.
 */
package com.galsario.remote.iap.google.v3;

class EmptyHolder {

}
