/*
 * Feeds a RecyclerView a flat list of rows: a category header, section headers, articles and
 * section footers. Each section footer can expand or collapse the rows held back for it. setItems
 * runs groupItems, which puts visible rows into items, the list every position refers to. It
 * stores runs of hidden rows in sectionItems and marks each run collapsed in sectionStarts. A
 * footer tap reaches the listener built by createItemListener, which splices a run into items or
 * takes it out, notifies that range, and sends an ItemChangePayload so the footer only swaps its
 * label.
 */
package com.synevik.library.categories2

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.synevik.library.R
import com.synevik.library.binding.CategoryItemBinding
import com.synevik.library.binding.FooterCardBinding
import com.synevik.library.binding.ItemArticleCardBinding
import com.synevik.library.binding.SectionHeaderBinding
import com.synevik.library.collections.ArticleItem
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.decoration.DividerDecoration
import com.synevik.library.decoration.SpacingDecoration
import com.synevik.library.util.ContextUtils
import com.synevik.library.utils.views.optroundcardview.HcOptRoundCardView

/**
 * Serves as both the adapter and the source for the two decorations, so offsets and dividers are
 * decided from the same rows that are bound. View types are 0 for the category header, 1 for a
 * section header, 3 for a section footer, and anything else, 2 in this code, for an article.
 */
class CategoryAdapter constructor(
    private val context: Context,
    private val hasFooter: Boolean,
    private val theme: HCTheme.CardTitleDescriptionTheme,
    private val clickListener: ArticleClickListener
) : RecyclerView.Adapter<ViewHolder>(), SpacingDecoration.SpacingProvider, DividerDecoration.DividerFilter {

    /**
     * Read once at construction; used as the gap above section headers and first articles and
     * below section footers.
     */
    private val categoryMargin = context.resources.getDimensionPixelSize(R.dimen.hckb_category_margin)
    /**
     * The rows currently shown; every adapter position indexes this list, and it grows or shrinks
     * as sections expand or collapse.
     */
    private val items: MutableList<ArticleItem> = mutableListOf()
    /**
     * Hidden rows per section id, filled only by groupItems and left unchanged by expanding or
     * collapsing, so each toggle reuses the same stored run.
     */
    private val sectionItems: MutableMap<Int, MutableList<ArticleItem>> = mutableMapOf()
    /**
     * Holds -1 while a section is collapsed and the footer's position at the tap once it is
     * expanded; only the sign is read, by isSectionExpanded.
     */
    private val sectionStarts: MutableMap<Int, Int> = mutableMapOf() // sectionId -> startPosition
    private val itemListener = createItemListener()

    /**
     * Clearing all three collections first means no stored run or expanded state survives from
     * earlier data, so every section starts collapsed.
     */
    fun setItems(data: List<ArticleItem>) {
        items.clear()
        sectionItems.clear()
        sectionStarts.clear()
        groupItems(data)
    }

    // Hidden items are kept aside per section until the section is expanded
    private fun groupItems(items: List<ArticleItem>) {
        // Tracks the run of hidden rows being collected; sectionId comes from the run's first
        // hidden row and is -1 between runs.
        var sectionId = -1
        var isSectionItemBuffering = false
        var buffer = mutableListOf<ArticleItem>()

        items.forEach { item ->
            if (!item.isHidden) {
                // A visible row closes the open run, which is stored under that section id and
                // marked collapsed. Example: rows A, h1, h2, F with h1 and h2 hidden in section 4
                // give items [A, F] and sectionItems[4] = [h1, h2].
                if (isSectionItemBuffering) {
                    sectionItems[sectionId] = buffer
                    sectionStarts[sectionId] = -1
                    isSectionItemBuffering = false
                    sectionId = -1
                }
                this.items.add(item)
            } else {
                if (!isSectionItemBuffering) {
                    isSectionItemBuffering = true
                    sectionId = item.sectionId
                    // A fresh list per run, so each stored section keeps its own list rather than
                    // sharing one buffer.
                    buffer = mutableListOf()
                }
                buffer.add(item)
            }
        }

        // The whole list was rebuilt, so a full data-set notification is used rather than ranges.
        notifyDataSetChanged()
    }

    private fun insertSectionItems(position: Int, sectionId: Int, payload: ItemChangePayload) {
        // Returns without any change when no run was stored for this section.
        val section = sectionItems.getOrElse(sectionId) { return }
        // position is the footer's position, so the run goes in just above it and the footer moves
        // down by the run's size. Example: footer at 5 and 3 stored rows: the rows fill 5 to 7,
        // the footer ends at 8, and row 8 gets the payload.
        this.items.addAll(position, section)
        val range = section.size
        notifyItemRangeInserted(position, range)
        notifyItemChanged(position + range, payload)
    }

    private fun removeSectionItems(sectionId: Int, payload: ItemChangePayload) {
        val section = sectionItems.getOrElse(sectionId) { return }
        // Collapsing needs both the stored items, for the count, and the current start of the inserted rows.
        val position = items.indexOfFirst { it.sectionId == sectionId && it.isHidden }.takeIf { it >= 0 } ?: return
        // Rows are matched by section id and hidden flag rather than by index, so the stored run
        // is found wherever it now sits.
        this.items.removeAll { it.sectionId == sectionId && it.isHidden }
        val range = section.size
        // Example: hidden rows at 5 to 7 with the footer at 8 report positions 5, 6 and 7 as
        // removed, and the footer is then at 5.
        notifyItemRangeRemoved(position, range)
        // After removal the footer is back at the removed range's start, so that row gets the payload.
        notifyItemChanged(position, payload)
    }

    /**
     * A section with no entry counts as collapsed, because the default -1 fails the check.
     */
    private fun isSectionExpanded(sectionId: Int) =
        sectionStarts.getOrElse(sectionId) { -1 } >= 0

    /**
     * Matches only section header rows, type 1, whose id equals the section id; returns -1 when no
     * such header is shown.
     */
    fun findHeaderPosition(sectionId: Int) =
        items.indexOfFirst { it.type == 1 && it.id == sectionId }

    /**
     * Positions outside items get no divider; section headers always get one and articles get one
     * unless last, so footers and the category header get none.
     */
    override fun shouldDrawDivider(position: Int): Boolean {
        val item = items.getOrNull(position) ?: return false
        return item.type == 1
                || (item.type == 2 && !item.isLast)
    }

    /**
     * Only section headers and first articles get categoryMargin above them; an out-of-range
     * position maps to null and gets 0.
     */
    override fun getTopOffset(position: Int): Int {
        return when (items.getOrNull(position)?.type) {
            1 -> categoryMargin // section header
            2 -> if (items[position].isFirst) categoryMargin else 0 // article
            else -> 0
        }
    }

    /**
     * Section footers get categoryMargin below; any other row gets 1dp, except the final row,
     * which gets 14dp when hasFooter is set.
     */
    override fun getFooterOffset(position: Int): Int {
        return when (items.getOrNull(position)?.type) {
            3 -> categoryMargin // section footer
            else -> if (hasFooter && position == itemCount - 1) ContextUtils.dpToPx(context, 14) else ContextUtils.dpToPx(context, 1)
        }
    }

    override fun getItemCount(): Int {
        return items.count()
    }

    /**
     * The row's type field doubles as the view type, so onCreateViewHolder and the decorations
     * read the same values.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    /**
     * Views are inflated with attachToRoot false because RecyclerView attaches them itself;
     * unknown types fall back to the article layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> CategoryHeaderViewHolder(inflater.inflate(R.layout.item_hckb_category_header, parent, false))
            1 -> SectionHeaderViewHolder(inflater.inflate(R.layout.item_hckb_category_section_header, parent, false))
            3 -> SectionFooterViewHolder(inflater.inflate(R.layout.item_hckb_category_section_footer, parent, false))
            else -> ArticleViewHolder(inflater.inflate(R.layout.item_hckb_article, parent, false))
        }
    }

    /**
     * Footers also receive whether their section is expanded and the adapter's own itemListener,
     * while the other rows receive the caller's clickListener.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        when (holder) {
            is CategoryHeaderViewHolder -> holder.bind(item, theme, clickListener)
            is SectionHeaderViewHolder -> holder.bind(item, theme, clickListener)
            is SectionFooterViewHolder -> holder.bind(item, theme, isSectionExpanded(item.sectionId), itemListener)
            is ArticleViewHolder -> holder.bind(item, theme, clickListener)
        }
    }

    /**
     * super forwards to the full bind above, so the row is fully rebound first and the payload
     * then only resets the footer label.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        if (payloads.isEmpty()) return
        when (holder) {
            is SectionFooterViewHolder -> {
                // Payloads of other types are ignored; the payload's position field carries the
                // section's articlesCount, not a row position, as set in createItemListener.
                val change = payloads.firstOrNull { it is ItemChangePayload } as? ItemChangePayload ?: return
                if (isSectionExpanded(change.sectionId)) {
                    holder.showHideLabel()
                } else {
                    holder.showSeeAllCount(change.position)
                }
            }
        }
    }

    /**
     * Built once, kept in itemListener and handed to every footer, so footer taps act on the
     * adapter's own state instead of reaching clickListener.
     */
    private fun createItemListener(): SectionItemClickListener {
        return object : SectionItemClickListener {
            override fun onSectionItemClicked(position: Int, item: ArticleItem) {
                val isExpanded = isSectionExpanded(item.sectionId)
                // The count is taken from the tapped footer row before items changes.
                val payload = ItemChangePayload(item.sectionId, item.articlesCount)

                // Collapse resets the start after removal and expand records it after insertion;
                // notify calls only schedule rebinding, so the footer's payload bind then reads
                // the updated sectionStarts.
                if (isExpanded) {
                    removeSectionItems(item.sectionId, payload)
                    sectionStarts[item.sectionId] = -1
                } else {
                    insertSectionItems(position, item.sectionId, payload)
                    // The recorded start is the footer's position at the tap; a value of 0 or
                    // more marks the section as expanded.
                    sectionStarts[item.sectionId] = position
                }
            }
        }
    }

    /**
     * Receives taps on article rows; as a fun interface it can be passed as a Kotlin lambda.
     */
    fun interface ArticleClickListener {
        fun onArticleClicked(item: ArticleItem)
    }

    fun interface SectionItemClickListener {
        fun onSectionItemClicked(position: Int, item: ArticleItem)
    }

    /**
     * Carries the section id and, in its position field, the article count shown in the collapsed
     * label.
     */
    class ItemChangePayload(val sectionId: Int, val position: Int)

    /**
     * Colours the category header's title and description from the theme.
     */
    class CategoryHeaderViewHolder(itemView: View) : ViewHolder(itemView) {

        private val binding = CategoryItemBinding.bind(itemView)

        fun bind(item: ArticleItem, theme: HCTheme.CardTitleDescriptionTheme, listener: ArticleClickListener) {
            binding
                .categoryTitle
                .apply {
                    text = item.title
                    setTextColor(theme.titleColor)
                }

            binding
                .categoryDescription
                .apply {
                    text = item.description
                    // A null or blank description hides the view entirely, so it takes no space.
                    isVisible = !item.description.isNullOrBlank()
                    setTextColor(theme.descriptionColor)
                }
        }
    }

    class SectionHeaderViewHolder(itemView: View) : ViewHolder(itemView) {

        private val binding = SectionHeaderBinding.bind(itemView)

        fun bind(item: ArticleItem, theme: HCTheme.CardTitleDescriptionTheme, listener: ArticleClickListener) {
            binding
                .sectionTitle
                .apply {
                    text = item.title
                    setTextColor(theme.titleColor)
                }

            binding
                .sectionIndicator
                .apply {
                    // SRC_IN keeps the indicator drawable's shape and alpha and replaces its
                    // colour with the accent colour.
                    background
                        .setColorFilter(
                            PorterDuffColorFilter(
                                theme.titleAccentColor,
                                PorterDuff.Mode.SRC_IN
                            )
                        )
                }

            binding
                .card
                .apply {
                    setCardBackgroundColor(theme.backgroundColor)
                    showTopEdge()
                }
        }
    }

    class SectionFooterViewHolder(itemView: View) : ViewHolder(itemView) {

        private val binding = FooterCardBinding.bind(itemView)

        /**
         * expanded picks the label: the hide text when true, otherwise the see-all count built
         * from item.articlesCount.
         */
        fun bind(item: ArticleItem, theme: HCTheme.CardTitleDescriptionTheme, expanded: Boolean, itemClickListener: SectionItemClickListener) {
            binding
                .footerCard
                .apply {
                    setCardBackgroundColor(theme.backgroundColor)
                    showBottomEdge()
                }

            binding
                .footerTitle
                .apply {
                    setTextColor(theme.descriptionColor)
                }

            if (expanded) {
                showHideLabel()
            } else {
                showSeeAllCount(item.articlesCount)
            }

            binding
                .root
                .setOnClickListener {
                    // adapterPosition is read at tap time, not at bind time, so the footer's
                    // current position is used even after rows were inserted or removed above it.
                    itemClickListener.onSectionItemClicked(adapterPosition, item)
                }
        }

        /**
         * getQuantityString chooses the plural form by count and also formats count into the text.
         */
        fun showSeeAllCount(count: Int) {
            binding
                .footerTitle
                .text = binding.root.context.resources.getQuantityString(R.plurals.hckb_see_all_articles_count, count, count)
        }

        fun showHideLabel() {
            binding
                .footerTitle
                .text = binding.root.context.getString(R.string.hckb_hide_articles)
        }
    }

    class ArticleViewHolder(itemView: View) : ViewHolder(itemView) {

        private val binding = ItemArticleCardBinding.bind(itemView)

        fun bind(item: ArticleItem, theme: HCTheme.CardTitleDescriptionTheme, listener: ArticleClickListener) {
            binding
                .articleTitle
                .apply {
                    text = item.title
                    setTextColor(theme.titleAccentColor)
                }

            binding
                .articleDescription
                .apply {
                    text = item.description
                    isVisible = !item.description.isNullOrBlank()
                    setTextColor(theme.descriptionColor)
                }

            binding
                .card
                .apply {
                    // The top edge and the first two corner flags follow isFirst, and the last two
                    // follow isLast, so an article that is both first and last gets all four.
                    if (!item.isFirst) hideTopEdge() else showTopEdge()
                    setCardBackgroundColor(theme.backgroundColor)
                    applyMargins(this, item)
                    showCorners(
                        item.isFirst,
                        item.isFirst,
                        item.isLast,
                        item.isLast
                    )
                }

            binding.root.setOnClickListener { listener.onArticleClicked(item) }
        }

        /**
         * Horizontal margins always equal hckb_category_margin, while top and bottom get it only
         * for the first and last article. The cast holds because RecyclerView's item layout params
         * extend MarginLayoutParams, and the params are changed in place.
         */
        private fun applyMargins(view: HcOptRoundCardView, item: ArticleItem) {
            val dimen = view.context.resources.getDimensionPixelSize(R.dimen.hckb_category_margin)
            val spacing = dimen

            val top = if (item.isFirst) spacing else 0
            val bottom = if (item.isLast) spacing else 0

            val lp = view.layoutParams as ViewGroup.MarginLayoutParams
            lp.setMargins(spacing, top, spacing, bottom)
        }
    }
}
