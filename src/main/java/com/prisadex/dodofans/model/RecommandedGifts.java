/*
 * Declares an empty class with no fields or methods.
 */
package com.prisadex.dodofans.model;

public class RecommandedGifts {
}
