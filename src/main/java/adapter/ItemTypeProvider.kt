/*
 * Lets one adapter branch on each item's Int value to choose a view.
 */
package adapter

/** A list item that tells its adapter which view type it is. */
interface ItemTypeProvider {
    val itemType: Int
}
