package unnamed

/** Told which category a category panel's cell was picked at. */
interface OnCategorySelectListener {
    fun onSelect(position: Int)
}
