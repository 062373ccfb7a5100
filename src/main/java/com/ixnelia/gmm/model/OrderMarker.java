/*
 * Declares no fields or methods, so instances carry no state.
 */
package com.ixnelia.gmm.model;

public class OrderMarker {
}
