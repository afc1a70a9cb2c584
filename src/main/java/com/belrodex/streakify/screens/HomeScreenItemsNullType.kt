/*
 * Returns null for any item, which gives a null key or content type.
 */
package com.belrodex.streakify.screens

object HomeScreenItemsNullType: (Any?) -> Nothing?{
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
