/*
 * An empty public final class that declares no fields or methods.
 */
package com.norbelia.ttclock;

public final class ResourceIds {
}
