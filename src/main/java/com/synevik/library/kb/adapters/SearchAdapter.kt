/*
 * Shows search results in a RecyclerView, headed by a row that states how many results there are.
 * setItems stores the results behind a HeaderItem at index 0, and getItemViewType marks position 0
 * as the header and every other position as a result. onCreateViewHolder and onBindViewHolder pick
 * the matching holder from that type. Result rows show a title, an optional description and an
 * icon chosen by result kind, and taps go to SearchClickListener; getFooterOffset gives
 * SpacingDecoration the spacing for each position.
 */
package com.synevik.library.kb.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.R
import com.synevik.library.binding.IconCardBinding
import com.synevik.library.collections.SearchResult
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.decoration.SpacingDecoration
import com.synevik.library.util.dpToPx as convertDpToPixel
import com.synevik.library.utils.recycler_view.RecyclerViewHelper

internal class SearchAdapter(
		private val context: Context,
		private val lastItemMarginEnabled: Boolean,
		private val theme: HCTheme.CardTitleDescriptionTheme,
		private val listener: SearchClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SpacingDecoration.SpacingProvider {

	private val itemMargin = context.resources.getDimensionPixelSize(R.dimen.hckb_category_margin)
	private val items = mutableListOf<SearchResult>()

	/**
	 * With lastItemMarginEnabled, the last position gets the value for 26 instead of itemMargin.
	 * The header at position 0 counts as a row, so with one result the last position is 1.
	 */
	override fun getFooterOffset(position: Int): Int {
		return if (lastItemMarginEnabled && position == itemCount - 1) {
			context.convertDpToPixel(26)
		} else {
			itemMargin
		}
	}

	override fun getItemCount() = items.size

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// Any holder whose type is not TYPE_DEFAULT is bound as the header, which gets
		// items.lastIndex as its count. The header takes one slot, so three results give a list of
		// four and lastIndex 3.
		if (RecyclerViewHelper.getViewType(holder) == TYPE_DEFAULT) {
			(holder as SearchItemViewHolder).bind(items[position], theme, listener)
		} else {
			(holder as SearchHeaderViewHolder).bind(items.lastIndex, theme)
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val inflater = LayoutInflater.from(parent.context)
		return if (viewType == TYPE_DEFAULT) {
			val view = inflater.inflate(R.layout.item_hckb_search_item, parent, false)
			SearchItemViewHolder(view)
		} else {
			val view = inflater.inflate(R.layout.item_hckb_search_header, parent, false)
			SearchHeaderViewHolder(view)
		}
	}

	fun setItems(data: List<SearchResult>) {
		items.clear()
		// An empty data list still produces the header, so the list then shows one row with a
		// count of 0.
		items.addAll(data)
		// the header row with the result count always comes first
		items.add(0, SearchResult.HeaderItem)
		notifyDataSetChanged()
	}

	override fun getItemViewType(position: Int): Int {
		return if (position == 0) TYPE_HEADER else TYPE_DEFAULT
	}

	internal class SearchItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

		private val binding = IconCardBinding.bind(itemView)

		fun bind(
				item: SearchResult,
				theme: HCTheme.CardTitleDescriptionTheme,
				listener: SearchClickListener
		) {
			// The icon follows the result kind. A bookmark passes no description, so its
			// description view is hidden.
			when (item) {
				is SearchResult.FolderItem -> {
					setTitleAndDescription(item.folder.title, item.folder.description)
					setIconRes(R.drawable.ic_folder)
				}

				is SearchResult.BookmarkItem -> {
					setTitleAndDescription(item.bookmark.title)
					setIconRes(R.drawable.ic_bookmark)
				}

				is SearchResult.FileItem -> {
					setTitleAndDescription(item.file.title, item.file.description)
					setIconRes(R.drawable.ic_drive_file)
				}
			}

			binding.title.setTextColor(theme.titleAccentColor)
			binding.description.setTextColor(theme.descriptionColor)
			binding.card.setCardBackgroundColor(theme.backgroundColor)
			// The icon is tinted with titleColor, while the title text uses titleAccentColor.
			binding.icon.setColorFilter(PorterDuffColorFilter(theme.titleColor, PorterDuff.Mode.SRC_IN))
			binding.root.setOnClickListener { listener.onSearchItemClick(item) }
		}

		fun setTitleAndDescription(
				titleText: CharSequence,
				descriptionText: CharSequence? = null
		): AppCompatTextView = with(binding) {
			title.text = titleText
			description.text = descriptionText
			// Null or blank text hides the description; the description view is returned.
			description.isVisible = !descriptionText.isNullOrBlank()
			description
		}

		private fun setIconRes(@DrawableRes iconRes: Int) = with(binding) {
			icon.setImageResource(iconRes)
		}
	}

	internal class SearchHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

		fun bind(
				itemCount: Int,
				theme: HCTheme.CardTitleDescriptionTheme
		): TextView = with(itemView.findViewById<TextView>(R.id.title)) {
			// The count picks the plural form and is also filled in as the format argument.
			text = context.resources.getQuantityString(R.plurals.hckb_search_result, itemCount, itemCount)
			setTextColor(theme.titleColor)
			this
		}
	}

	internal interface SearchClickListener {
		fun onSearchItemClick(item: SearchResult)
	}

	companion object {
		private const val TYPE_HEADER = 0
		private const val TYPE_DEFAULT = 1
	}
}
