package com.synevik.library.prechat2

import com.synevik.library.core.models.user.HCUser
import com.synevik.library.form.FormField

class Helper {
    var departmentPickerPresent = false
        private set

    var departmentPickerRequired = false
        private set

    var selectedDepartment: String? = null
        set(value) {
            field = value
        }

    private val allFields = mutableListOf<FormField>()

    private val visibleFields = mutableListOf<FormField>()

    fun getVisibleFields(): List<FormField> = visibleFields

    val needsForm: Boolean
        get() {
            val inputs = visibleFields.filter {
                it.type != FormField.FieldType.DEPARTMENT_PICKER &&
                    it.type != FormField.FieldType.GDPR_CHECKBOX
            }
            if (inputs.isNotEmpty()) return true
            // With no visible input besides the picker or GDPR checkbox, the form is still needed
            // only while a required department is unchosen.
            return isValid
        }

    // True when a required department picker is present and no department has been chosen yet.
    val isValid: Boolean
        get() = departmentPickerPresent && departmentPickerRequired && selectedDepartment == null

    fun filterFields(data: List<FormField>, user: HCUser?): List<FormField> {
        // Only input-like fields are kept. With no user, or no attributesMap, every such field
        // stays visible. Otherwise only required fields with no non-blank stored value stay.
        return data.filter { it.type.isInputLike }
            .filter { field ->
                val attributes = user?.attributesMap ?: return@filter true
                val customData = user.customData
                // On a shared key, the customData entry replaces the attributes entry.
                val allData = if (customData != null) attributes + customData else attributes

                val value = allData[field.key]?.toString()
                value.isNullOrBlank() && field.isRequired
            }
    }

    fun setFields(data: List<FormField>, user: HCUser?) {
        allFields.clear()
        allFields.addAll(data)

        visibleFields.clear()
        visibleFields.addAll(filterFields(data, user))

        data.find { it.type == FormField.FieldType.DEPARTMENT_PICKER }.also {
            departmentPickerPresent = it != null
            departmentPickerRequired = it?.isRequired ?: false
        }

        // Cleared so a department chosen for an earlier field set does not satisfy the new one.
        selectedDepartment = null
    }
}
