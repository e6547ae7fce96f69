package com.synevik.library.repository.models.mappers.categories

import com.synevik.library.collections.CategoryItem
import com.synevik.library.repository.models.remote.knowledge_base.category.NKbCategory

class KbCategoryMapper {

    fun map(model: NKbCategory): CategoryItem = CategoryItem(
        id = model.id,
        title = model.title,
        description = model.description,
        sortOrder = model.sortOrder
    )
}
