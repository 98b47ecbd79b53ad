/*
 * Declares a public final class with no members beyond the implicit constructor.
 */
package com.welrera.parenttodoctor;

public final class ResourceIds {
}
