/*
 * Mutable integer two-dimensional point whose coordinates setPosition updates together.
 */
package unnamed

data class Point2(
        var x: Int, var y: Int) {
    fun setPosition(x: Int, y: Int) {
        this.x = x
        this.y = y
    }
}
