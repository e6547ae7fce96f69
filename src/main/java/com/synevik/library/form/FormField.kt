/*
 * Describes one form field as a mutable holder whose two nested enums map to and from wire values.
 * FieldType carries Gson names for JSON and integer codes for lookup, while FieldPurpose maps
 * plain strings; both lookups fall back to a default instead of failing. Each constructor sets a
 * different subset of properties and leaves the rest at their declared defaults.
 */
package com.synevik.library.form

import com.google.gson.annotations.SerializedName

class FormField {
  enum class FieldType(val code: Int) {
    @SerializedName("title") TITLE(0),
    @SerializedName("input") INPUT(1),
    @SerializedName("button") BUTTON(2),
    @SerializedName("department_picker") DEPARTMENT_PICKER(3),
    @SerializedName("gdpr_checkbox") GDPR_CHECKBOX(4);

    /**
     * DEPARTMENT_PICKER belongs to both this group and the input-like group below.
     */
    fun isTitleOrPicker() = this == TITLE || this == DEPARTMENT_PICKER

    fun isInputLike() = this == INPUT || this == GDPR_CHECKBOX || this == DEPARTMENT_PICKER

    companion object TypeLookup {
      /**
       * An unknown code such as 7 falls back to INPUT instead of throwing.
       */
      fun fromCode(code: Int) = values().find { it.code == code } ?: INPUT
    }
  }

  enum class FieldPurpose(val value: String) {
    OTHER(""),
    DEPARTMENT("department"),
    NAME("name"),
    EMAIL("email"),
    COMPANY("company"),
    PHONE("phone");

    companion object PurposeLookup {
      /**
       * Any unmatched string, such as "fax", maps to OTHER.
       */
      fun fromValue(value: String) = FieldPurpose.values().find { it.value == value } ?: FieldPurpose.OTHER
    }
  }

  var hint: String? = null
    /**
     * Outside this class, hint can only be set through the constructor that takes it.
     */
    private set
  var label: String? = null
  var key: String = ""
  var purpose: FieldPurpose? = null
  var type: FieldType = FieldType.INPUT
  var position: Int? = null
  var required: Boolean = false
  var sortOrder: Int? = 1
  var value: String? = null

  constructor()
  constructor(hint: String, key: String, required: Boolean, sortOrder: Int?, value: String?) {
    this.hint = hint
    this.key = key
    this.required = required
    this.sortOrder = sortOrder
    this.value = value
  }

  constructor(position: Int, key: String, required: Boolean, sortOrder: Int?, value: String?) {
    this.position = position
    this.key = key
    this.required = required
    this.sortOrder = sortOrder
    this.value = value
  }

  constructor(type: FieldType, required: Boolean = false) {
    this.type = type
    this.required = required
  }

  /**
   * This overload always makes a department picker, whatever purpose is passed.
   */
  constructor(purpose: FieldPurpose, position: Int) {
    this.purpose = purpose
    this.type = FieldType.DEPARTMENT_PICKER
    this.position = position
  }
}
