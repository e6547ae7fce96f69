/*
 * Checks a pre-chat form's entered values in a fixed order and reports the first failure to a
 * listener, or success. Callers fill shared state through setters: the field list, values keyed by
 * field key, GDPR consent and the chosen department. validate checks INPUT fields in list order,
 * then consent, then the department picker, and makes one listener call per run, or none when no
 * listener is set.
 */
package com.synevik.library.prechat2

import com.synevik.library.form.FormField

class FormValidator {

    interface Listener {
        fun onFieldValidationResult(field: FormField, result: ValidationResult)
        fun onTypeValidationResult(type: FormField.FieldType, result: ValidationResult)
        fun onValidationPassed()
    }

    enum class ValidationResult {
        NONE, REQUIRED, VALIDATION
    }

    val fieldValues = HashMap<String, String?>()
    private var fields: List<FormField>? = null

    private var gdprChecked = false
    /**
     * Recomputed only in setFields, so it follows the latest field list.
     */
    private var gdprRequired = false

    var selectedDepartment: String? = null
        private set

    private var listener: Listener? = null

    val formFields: List<FormField>
        get() = fields ?: emptyList()

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setFields(data: List<FormField>) {
        fields = data
        gdprRequired = isGdprRequired(data)
    }

    fun setGdprChecked(checked: Boolean) {
        gdprChecked = checked
    }

    fun setFieldValue(key: String, value: String?) {
        fieldValues[key] = value
    }

    fun setSelectedDepartment(value: String?) {
        selectedDepartment = value
    }

    fun validate() {
        val fieldsData = fields
        // A null or empty field list passes at once, whatever values were set.
        if (fieldsData.isNullOrEmpty()) {
            listener?.onValidationPassed()
            return
        }

        // Only the first department picker is checked, and later ones are ignored.
        val departmentPicker = fieldsData.firstOrNull {
            it.type == FormField.FieldType.DEPARTMENT_PICKER
        }

        fieldsData.filter { it.type == FormField.FieldType.INPUT }.forEach {
            val value = fieldValues[it.key]
            val result = validateField(it, value)
            if (result != ValidationResult.NONE) {
                listener?.onFieldValidationResult(it, result)
                // This returns from validate, not just the loop, so only the first failing field
                // is reported and the consent and department checks are skipped.
                return@validate
            }
        }

        if (!gdprChecked && gdprRequired) {
            listener?.onTypeValidationResult(FormField.FieldType.GDPR_CHECKBOX, ValidationResult.REQUIRED)
            return
        }

        if (departmentPicker != null) {
            if (selectedDepartment == null && departmentPicker.required) {
                listener?.onTypeValidationResult(FormField.FieldType.DEPARTMENT_PICKER, ValidationResult.REQUIRED)
                return
            }
        }

        listener?.onValidationPassed()
    }

    private fun validateField(field: FormField, value: String?): ValidationResult {
        // An empty or blank optional value passes without its pattern being applied, and a
        // required one fails as REQUIRED.
        if (value.isNullOrBlank()) {
            return if (field.required) ValidationResult.REQUIRED else ValidationResult.NONE
        }

        // The field's value holds a regex pattern, and null means no format check.
        val valueValidation = field.value ?: return ValidationResult.NONE
        // matches needs the whole value to fit, so the pattern [0-9]+ against 12a gives
        // VALIDATION.
        if (!valueValidation.toRegex().matches(value)) {
            return ValidationResult.VALIDATION
        }

        return ValidationResult.NONE
    }

    private fun isGdprRequired(fields: List<FormField>): Boolean {
        // Takes the first GDPR checkbox's required flag, or false when there is none.
        return fields.find { field -> field.type == FormField.FieldType.GDPR_CHECKBOX }?.required ?: false
    }
}
