/*
 * Selects which of three texts MakePermissionDialog shows: agree, reject or hint.
 */
package com.dalritro.pipi.wallpaper.make.dialog

/** Which text MakePermissionDialog shows. */
enum class PermissionDialogType {
    agree, reject, hint
}
