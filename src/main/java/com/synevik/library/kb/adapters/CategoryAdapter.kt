/*
 * Shows CategoryItem entries as themed cards in a RecyclerView and passes taps to
 * CategoryClickListener. setItems replaces the list and rebinds everything, onBindViewHolder hands
 * each item with the shared theme and listener to CategoryViewHolder, and getFooterOffset gives
 * SpacingDecoration the spacing for each position.
 */
package com.synevik.library.kb.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.R
import com.synevik.library.binding.CardItemBinding
import com.synevik.library.collections.CategoryItem
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.decoration.SpacingDecoration
import com.synevik.library.util.dpToPx as convertDpToPixel

internal class CategoryAdapter(
		private val context: Context,
		private val lastItemMarginEnabled: Boolean,
		private val theme: HCTheme.CardTitleDescriptionTheme,
		private val listener: CategoryClickListener
) : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>(), SpacingDecoration.SpacingProvider {

	private val itemMargin = context.resources.getDimensionPixelSize(R.dimen.hckb_category_items_margin)
	private val items = mutableListOf<CategoryItem>()

	/**
	 * Every row gets the dimension-based itemMargin, except that with lastItemMarginEnabled the
	 * last position (itemCount - 1, so 4 for five items) gets the value for 28 instead.
	 */
	override fun getFooterOffset(position: Int): Int {
		return if (lastItemMarginEnabled && position == itemCount - 1) {
			context.convertDpToPixel(28)
		} else {
			itemMargin
		}
	}

	override fun getItemCount() = items.size

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hckb_category, parent, false)
		return CategoryViewHolder(view)
	}

	override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
		holder.bind(items[position], theme, listener)
	}

	/**
	 * Copies data into the adapter's own list, so later changes to the caller's list don't show
	 * until setItems runs again; an empty list leaves no rows.
	 */
	fun setItems(data: List<CategoryItem>) {
		items.clear()
		items.addAll(data)
		notifyDataSetChanged()
	}

	internal class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

		private val binding = CardItemBinding.bind(itemView)

		fun bind(
				item: CategoryItem,
				theme: HCTheme.CardTitleDescriptionTheme,
				listener: CategoryClickListener
		) = with(binding) {
			// The card's margins are set again on every bind, with the value for 2 on all four
			// sides.
			applyCardMargins()
			card.showCorners(true, true, true, true)
			indicator.background.colorFilter = PorterDuffColorFilter(theme.titleAccentColor, PorterDuff.Mode.SRC_IN)
			title.text = item.title
			title.setTextColor(theme.titleAccentColor)
			description.text = item.description
			// A null or blank description hides the view rather than leaving an empty line.
			description.isVisible = !item.description.isNullOrBlank()
			description.setTextColor(theme.descriptionColor)
			card.setCardBackgroundColor(theme.backgroundColor)
			// The lambda captures this item, so a recycled view reports the item it currently
			// shows.
			root.setOnClickListener { listener.onCategoryClick(item) }
		}

		private fun applyCardMargins() = with(binding) {
			val margin = itemView.context.convertDpToPixel(2)

			with(card.layoutParams as ViewGroup.MarginLayoutParams) {
				setMargins(margin, margin, margin, margin)
			}

			card
		}
	}

	internal interface CategoryClickListener {
		fun onCategoryClick(item: CategoryItem)
	}
}
