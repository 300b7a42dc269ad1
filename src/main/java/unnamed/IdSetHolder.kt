/*
 * Holds a reassignable set of selected integer IDs; duplicates collapse.
 */
package unnamed

class IdSetHolder {
    var selectedIds: HashSet<Int> = HashSet()
}
