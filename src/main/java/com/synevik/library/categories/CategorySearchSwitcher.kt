/*
 * Switches one RecyclerView between a categories list and a search results list, swapping in each
 * mode's group decoration along with its adapter. Both modes' settings are built once when the
 * switcher is created and reused on every switch. Callers use showCategories or showSearch; each
 * call detaches whatever the previous call attached before attaching its own.
 */
package com.synevik.library.categories

import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.R
import com.synevik.library.decoration.GroupItemDecoration
import com.synevik.library.decoration.SpacingDecoration
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.kb.adapters.CategoryAdapter as CategoriesAdapter
import com.synevik.library.kb.adapters.SearchAdapter
import com.synevik.library.util.ColorParser

internal class CategorySearchSwitcher(
    private val recycler: RecyclerView,
    private val theme: HCTheme.CardTitleDescriptionTheme,
    private val categoriesAdapter: CategoriesAdapter,
    private val searchAdapter: SearchAdapter
) {

    /**
     * Stays null until the first show call, then remembers which settings are attached so the next
     * switch can remove them.
     */
    private var currentDecoration: DecorationSettings? = null
    /**
     * These are built once here, after the constructor properties they read are set, so every
     * switch reuses the same decoration objects.
     */
    private val categoryDecoration = createCategoryDecoration()
    private val searchDecoration = createSearchDecoration()

    private fun applyDecoration(settings: DecorationSettings) {
        // The local copy makes the calls inside the apply block use the switcher's recycler rather
        // than a member of the receiver.
        val recycler = recycler
        // Removing before adding keeps one mode's decorations attached, so repeated calls to the
        // same show method never stack duplicates.
        this.currentDecoration?.apply {
            recycler.removeItemDecoration(decoration)
            itemDecoration?.let { recycler.removeItemDecoration(it) }
        }
        recycler.addItemDecoration(settings.decoration)
        // The extra decoration is added only in category mode and only when one is set.
        if (settings.isCategoryMode && settings.itemDecoration != null) {
            recycler.addItemDecoration(settings.itemDecoration)
        }
        this.currentDecoration = settings
    }

    private fun createSearchDecoration(): DecorationSettings {
        return DecorationSettings(
            recycler, theme, searchAdapter, false
        )
    }

    fun showCategories() {
        applyDecoration(categoryDecoration)
        recycler.adapter = categoriesAdapter
    }

    fun showSearch() {
        applyDecoration(searchDecoration)
        recycler.adapter = searchAdapter
    }

    private fun createCategoryDecoration(): DecorationSettings {
        return DecorationSettings(
            recycler, theme, categoriesAdapter, true
        )
    }

    class DecorationSettings(
        private val recycler: RecyclerView,
        private val theme: HCTheme.CardTitleDescriptionTheme,
        private val decoratorListener: SpacingDecoration.SpacingProvider,
        val isCategoryMode: Boolean
    ) {

        @ColorInt
        private val backgroundColor = ColorParser.parse(theme.backgroundColor)

        private val margin = recycler.context.resources.getDimensionPixelSize(
            R.dimen.hckb_category_margin
        )

        /**
         * The adapter passed in serves as the spacing provider for the vertical and horizontal
         * lines.
         */
        val decoration = GroupItemDecoration(
            decoratorListener,
            drawVerticalLines = true,
            drawHorizontalLines = true,
        )

        val itemDecoration: RecyclerView.ItemDecoration? = null
    }
}
