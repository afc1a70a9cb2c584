/*
 * Turns an item-based contentType function into one that takes an index into items.
 */
package com.belrodex.streakify.screens

class HomeScreenItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
): (Int) -> Any?
{
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
