/*
 * Declares an empty public type with no fields or methods.
 */
package com.prisadex.dodofans.model;

public class YphVideoEntity {
}
