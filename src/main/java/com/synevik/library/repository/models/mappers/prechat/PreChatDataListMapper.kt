package com.synevik.library.repository.models.mappers.prechat

import com.synevik.library.form.FormField
import com.synevik.library.repository.models.remote.application.prechat.NPreChatField

/** Maps the application's pre-chat form settings to form fields. */
class PreChatDataListMapper {

    fun map(list: List<NPreChatField>?): List<FormField> = list.orEmpty().map { field ->
        FormField().apply {
            key = field.key
            label = field.label
            required = field.required
            sortOrder = field.sortOrder
            type = FormField.FieldType.values()
                .find { it.name.equals(field.type, ignoreCase = true) }
                ?: FormField.FieldType.INPUT
            purpose = FormField.FieldPurpose.fromValue(field.purpose.orEmpty())
        }
    }
}
