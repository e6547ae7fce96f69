/*
 * Turns the pre-chat field settings into FormField rows and resolves each field's type and purpose
 * from their strings.
 */
package com.synevik.library.repository.models.mappers.prechat

import com.synevik.library.form.FormField
import com.synevik.library.repository.models.remote.application.prechat.NPreChatField

/** Maps the application's pre-chat form settings to form fields. */
class PreChatDataListMapper {

    // The form's rows show the label as their hint; a field's sortOrder is read as its input type (null: plain text).
    fun map(list: List<NPreChatField>?): List<FormField> = list.orEmpty().sortedBy { it.sortOrder }.map { field ->
        FormField(field.label.orEmpty(), field.key, field.required, null, null).apply {
            // Fields are sorted by sortOrder, and a null sortOrder sorts before any number, so
            // such fields come first.
            label = field.label
            // The type string is matched against FieldType names ignoring case, e.g. "input"
            // matches INPUT. A null or unknown type falls back to INPUT.
            type = FormField.FieldType.values()
                .find { it.name.equals(field.type, ignoreCase = true) }
                ?: FormField.FieldType.INPUT
            // A missing purpose is passed to fromValue as an empty string.
            purpose = FormField.FieldPurpose.fromValue(field.purpose.orEmpty())
        }
    }
}
