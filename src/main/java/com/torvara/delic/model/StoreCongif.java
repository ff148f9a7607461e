/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.torvara.delic.model;

public class StoreCongif {

}
