package com.synevik.library.utils.file_picker

/** What the picker shows; UNSPECIFIED leaves it to the screen that opens it. */
enum class PickerMode {
    UNSPECIFIED
}
