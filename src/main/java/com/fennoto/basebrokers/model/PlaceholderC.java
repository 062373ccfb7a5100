/*
 * Declares an empty model class with no fields or methods.
 */
package com.fennoto.basebrokers.model;

public class PlaceholderC {

}
