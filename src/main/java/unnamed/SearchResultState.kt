/*
 * Two plain mutable flags start at -1, and reset() puts both back to -1 together.
 */
package unnamed

/** Whether each of the search screen's two result lists found anything: -1 not yet known, 0 empty, 1 has data. */
class SearchResultState {
    var firstState = -1
    var secondState = -1

    fun reset() {
        firstState = -1
        secondState = -1
    }
}
