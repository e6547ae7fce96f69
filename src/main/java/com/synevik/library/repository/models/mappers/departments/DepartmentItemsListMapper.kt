/*
 * Turns the server's department list into Department items that hold only an id and a name.
 */
package com.synevik.library.repository.models.mappers.departments

import com.synevik.library.departments.Department
import com.synevik.library.repository.models.remote.departments.NDepartment

/**
 * A null list gives an empty result. For example, sort orders 2, null, 1 come out as 1, 2, null.
 */
class DepartmentItemsListMapper {

    /** Keeps the server's sort order; departments without one go last. */
    fun map(list: List<NDepartment>?): List<Department> = list.orEmpty()
        .sortedBy { it.sortOrder ?: Int.MAX_VALUE }
        .map { Department(it.id, it.name) }
}
