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

    // The text typed before the form was filled in; sent once the form is done.
    private var message: String? = null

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
        return data.filter { it.type.isInputLike() }
            .filter { field ->
                val attributes = user?.attributesMap ?: return@filter true
                val customData = user.customData
                // On a shared key, the customData entry replaces the attributes entry.
                val allData = if (customData != null) attributes + customData else attributes

                val value = allData[field.key]?.toString()
                value.isNullOrBlank() && field.required
            }
    }

    fun setFields(data: List<FormField>, user: HCUser?) {
        allFields.clear()
        allFields.addAll(data)

        visibleFields.clear()
        visibleFields.addAll(filterFields(data, user))

        data.find { it.type == FormField.FieldType.DEPARTMENT_PICKER }.also {
            departmentPickerPresent = it != null
            departmentPickerRequired = it?.required ?: false
        }

        // Cleared so a department chosen for an earlier field set does not satisfy the new one.
        selectedDepartment = null
    }

    fun setMessage(text: String?) {
        message = text
    }

    // The form goes before a new chat's first message: the message is held back while it is needed.
    fun shouldShowBanner(): Boolean = needsForm

    // The history banner takes the form's place only when no form is needed.
    fun isHistoryBannerEnabled(): Boolean = !needsForm
}
