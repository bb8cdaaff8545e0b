/*
 * Declares an empty class with no fields or methods.
 */
package com.galvinex.club.json;

public class AtomParser {
}
