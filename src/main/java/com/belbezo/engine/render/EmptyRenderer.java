/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.belbezo.engine.render;

public class EmptyRenderer {
}
