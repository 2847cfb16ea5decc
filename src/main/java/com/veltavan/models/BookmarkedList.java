/*
 * Declares an empty model class with no fields or methods.
 */
package com.veltavan.models;

public class BookmarkedList
{
}
