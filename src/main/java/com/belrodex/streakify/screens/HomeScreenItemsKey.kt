/*
 * Maps an index to the key function's result for the item at that index.
 */
package com.belrodex.streakify.screens

class HomeScreenItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
): (Int) -> Any?
{
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
