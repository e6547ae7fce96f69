/*
 * Builds and shows a bottom-sheet dialog that lists menu actions under an optional title and
 * summary, styled by colors and typefaces. Callers configure a Builder, attach a Menu made with
 * Menu.MenuBuilder, build, then call show(). The sheet layout is inflated and styled, and a
 * MenuAdapter fills its list. Each item click goes to the ActionListener and then dismisses the
 * dialog. A companion flag, shared by every instance, records whether such a dialog is on screen;
 * it is set when a dialog shows and cleared when one is dismissed.
 */
package com.synevik.library.menu

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.os.Build
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.emoji.widget.EmojiAppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.R
import com.synevik.library.dialog.BottomSheetDialog
import com.synevik.library.message.MessageType
import com.synevik.library.message.actionsFor
import com.synevik.library.typing.TextStyle
import com.synevik.library.util.TextStyler
import com.synevik.library.util.dpToPx
import com.synevik.library.util.getColorCompat
import com.synevik.library.util.toAdjustedColor
import com.synevik.library.util.toColor
import top.defaults.drawabletoolbox.DrawableBuilder

/**
 * Holds the resolved configuration for one sheet; the color fields are color resource ids, which
 * are only turned into color values when the sheet is shown.
 */
internal class BottomMenu private constructor(
        private val context: Context?,
        private val listener: ActionListener?,
        private val textColor: Int,
        private val summaryColor: Int,
        private val titleColor: Int,
        private val iconColor: Int,
        private val backgroundColor: Int,
        private val summaryTextSize: Int,
        private val showCloseButton: Boolean,
        private val itemTypeface: Typeface?,
        private val summaryTypeface: Typeface?,
        private val titleTypeface: Typeface?,
        private val menu: Menu?
) {

    /**
     * Title and summary typefaces fall back down a chain. For example, if only an item typeface is
     * set, the summary uses it and the title uses it too. If only a summary typeface is set, the
     * title uses it, the summary uses it, and items get null.
     */
    private constructor(builder: Builder) : this(
            builder.getContext(),
            builder.getListener(),
            builder.getTextColor(),
            builder.getSummaryColor(),
            builder.getTitleColor(),
            builder.getIconColor(),
            builder.getBackgroundColor(),
            builder.getSummaryTextSize(),
            builder.isShowCloseButton(),
            builder.getItemTypeface(),
            builder.getSummaryTypeface() ?: builder.getItemTypeface(),
            builder.getTitleTypeface() ?: builder.getSummaryTypeface() ?: builder.getItemTypeface(),
            builder.getMenu()
    )

    /**
     * Collects options fluently; each setter returns the builder itself so calls can be chained
     * before build().
     */
    class Builder(private val context: Context) {

        private var listener: ActionListener? = null
        // Every color default is a resource id, not a color value.
        private var textColor: Int = R.color.hc_color_chats_text
        private var summaryColor: Int = R.color.hc_color_chats_text
        private var titleColor: Int = R.color.hc_color_chats_text
        private var iconColor: Int = R.color.hc_color_chats_text
        private var backgroundColor: Int = R.color.hc_color_white
        // Interpreted as scaled pixels when applied to the summary text.
        private var summaryTextSize: Int = 16
        // There is no setter here, so every built menu takes this value and shows the close
        // button.
        private var showCloseButton: Boolean = true
        private var itemTypeface: Typeface? = null
        private var summaryTypeface: Typeface? = null
        private var titleTypeface: Typeface? = null
        private var menu: Menu? = null

        fun setListener(listener: ActionListener) = apply {
            this.listener = listener
        }

        internal fun getBackgroundColor() = backgroundColor

        internal fun getContext() = context

        internal fun getSummaryColor() = summaryColor

        internal fun getIconColor() = iconColor

        internal fun getTextColor() = textColor

        internal fun getItemTypeface() = itemTypeface

        internal fun getListener() = listener

        internal fun getMenu() = menu

        internal fun getSummaryTextSize() = summaryTextSize

        internal fun getSummaryTypeface() = summaryTypeface

        internal fun getTitleColor() = titleColor

        internal fun getTitleTypeface() = titleTypeface

        internal fun isShowCloseButton() = showCloseButton

        fun setItemTypeface(typeface: Typeface?) = apply {
            itemTypeface = typeface
        }

        fun setIconColor(@ColorRes color: Int) = apply {
            iconColor = color
        }

        fun setSummaryTypeface(typeface: Typeface?) = apply {
            this.summaryTypeface = typeface
        }

        fun setTitleTypeface(typeface: Typeface?) = apply {
            this.titleTypeface = typeface
        }

        fun setTextColor(@ColorRes color: Int) = apply {
            textColor = color
        }

        fun setSummaryColor(@ColorRes color: Int) = apply {
            summaryColor = color
        }

        fun setTitleColor(@ColorRes color: Int) = apply {
            titleColor = color
        }

        fun setBackgroundColor(@ColorRes color: Int) = apply {
            backgroundColor = color
        }

        fun setMenu(menu: Menu) = apply {
            this.menu = menu
        }

        fun build(): BottomMenu {
            return BottomMenu(this)
        }

    }

    abstract class ActionListener {
        /**
         * The default does nothing, so subclasses override only the callback they care about; it
         * receives the clicked item's id and action.
         */
        open fun onAction(itemId: Int, action: MenuItem.MenuAction) = Unit
    }

    /**
     * Immutable menu data: an optional title, an optional summary and the items, all copied from a
     * MenuBuilder at build time.
     */
    class Menu private constructor(
            private val title: String?,
            private val summary: String?,
            private val items: List<MenuItem>
    ) {
        private constructor(builder: MenuBuilder) : this(
                builder.getTitle(),
                builder.getSummary(),
                builder.getItems()
        )

        fun getItems() = items

        fun getTitle() = title

        fun getSummary() = summary

        companion object

        class MenuBuilder {
            /**
             * Only consulted in build(), to choose default actions when no items were given.
             */
            private var type: MessageType = MessageType.NONE
            private var title: String? = null
            private var summary: String? = null
            private var items: MutableList<MenuItem> = mutableListOf()
            private var draggable: Boolean = false
            private var cancelable: Boolean = false

            fun setType(type: MessageType) = apply {
                this.type = type
            }

            fun getType() = type

            fun setTitle(title: String?) = apply {
                this.title = title
            }

            fun getTitle() = title

            fun setSummary(summary: String?) = apply {
                this.summary = summary
            }

            fun getSummary() = summary

            /**
             * Replaces the contents of the builder's own list in place rather than keeping the
             * caller's list, so later changes to the caller's list do not reach the menu.
             */
            fun setItems(menuList: List<MenuItem>) = apply {
                getItems().also { items ->
                    items.clear()
                    items.addAll(menuList)
                }
                getItems().distinctBy { it.action }
            }

            fun getItems() = items

            fun isDraggable() = draggable

            fun isCancelable() = cancelable

            /**
             * Items that were set explicitly suppress the defaults completely. An empty list,
             * whether never set or set to empty, gets the defaults from actionsFor.
             */
            fun build(): Menu {
                // Without explicit items the menu gets the default actions for its type
                if (items.isEmpty()) {
                    items.addAll(actionsFor(getType(), isDraggable(), isCancelable()))
                }
                return Menu(this)
            }
        }
    }

    /**
     * A menu is required: without one the call only logs and nothing is shown.
     */
    fun show() {
        if (menu == null) {
            Log.e(LOG_TAG, "Can't show bottom menu, 'cause menu data is null")
            return
        }

        showMenu(menu)
    }

    companion object {
        private const val LOG_TAG = "BottomMenu"

        /**
         * A single flag for the whole process, not one per menu, so isShowing reflects whichever
         * dialog last fired a show or dismiss event.
         */
        private var showing = false
        val isShowing
            get() = showing
    }

    private fun showMenu(menu: Menu) {
        // A null context makes showing a silent no-op, unlike a null menu, which is logged.
        val ctx = context ?: return
        // Inflated with no parent, then handed to the dialog as its content view.
        LayoutInflater.from(ctx).inflate(R.layout.layout_hc_menu_sheet_list, null).run {
            val menuContainer = findViewById<LinearLayout>(R.id.menu_container)
            val menuList = findViewById<RecyclerView>(R.id.menu_list)
            val summary = findViewById<EmojiAppCompatTextView>(R.id.summary)
            val titleContainer = findViewById<View>(R.id.title_container)
            val closeButton = findViewById<ImageButton>(R.id.action_close)
            val title = findViewById<EmojiAppCompatTextView>(R.id.title)
            val pullView = findViewById<View>(R.id.pull_view)
            val divider = findViewById<View>(R.id.divider)

            // Every accent in the sheet is derived from the background color: the close icon tint,
            // and through the translucent variant below, the pull handle and divider.
            val accentColor = ctx.getColorCompat(backgroundColor).toAdjustedColor()
            // An alpha of 51 out of 255 (0x33) makes the accent about 20% opaque.
            val backgroundColor33 = ColorUtils.setAlphaComponent(accentColor, 51)

            // The title row depends on the summary text: it is hidden when the summary is null,
            // empty or whitespace.
            titleContainer.isVisible = !menu.getSummary().isNullOrBlank()

            val dialog = BottomSheetDialog(ctx)

            // Pressing close hides the dialog; it does not run the item-click path, so no action
            // is reported.
            closeButton.isVisible = showCloseButton
            closeButton.colorFilter = PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN)
            closeButton.setOnClickListener {
                dialog.hide()
            }

            // Builds a small rounded rectangle (2dp corners) as the drag handle at the top of the
            // sheet.
            pullView.background = DrawableBuilder()
                    .rectangle()
                    .solidColor(backgroundColor33)
                    .cornerRadius(pullView.context.dpToPx(2))
                    .build()
            divider.setBackgroundColor(backgroundColor33)



            // The title view shows the menu's summary string, styled with the title typeface and
            // color.
            title.text = menu.getSummary()
            title.typeface = titleTypeface
            title.setTextColor(title.context.getColorCompat(titleColor))

            // The summary view shows the menu's title string. It is removed from layout when that
            // string is blank; otherwise it is styled, sized in sp and run through TextStyler so
            // emails, mentions and links take the icon color.
            menu.getTitle().also { titleText ->
                if (titleText.isNullOrBlank()) {
                    summary.visibility = View.GONE
                } else {
                    summary.typeface = summaryTypeface

                    summary.setTextColor(summary.toColor(summaryColor))
                    summary.setTextSize(TypedValue.COMPLEX_UNIT_SP, summaryTextSize.toFloat())
                    TextStyler.setStyledText(summary, TextStyle.Builder()
                            .setEmailColor(iconColor)
                            .setMentionColor(iconColor)
                            .setMentionBackground(iconColor)
                            .setLinkColor(iconColor)
                            .build(),
                            menu.getTitle()
                    )
                }
            }

            // Resolved here from the resource id held in backgroundColor.
            menuContainer.setBackgroundColor(menuContainer.context.getColorCompat(backgroundColor))

            menuList.let {
                it.setHasFixedSize(true)

                val layoutManager = LinearLayoutManager(it.context)
                it.layoutManager = layoutManager

                // Items use the item typeface, and the adapter gets the raw resource ids for icon
                // and text colors.
                val adapter = MenuAdapter(
                        iconColor = iconColor,
                        textColor = textColor,
                        typeface = itemTypeface,
                        listener = object : MenuAdapter.OnItemClickListener {
                            override fun onItemClick(item: MenuItem) {
                                // The listener hears about the click before the dialog is
                                // dismissed, and a null listener still lets the dismiss happen.
                                listener?.onAction(item.itemId, item.action)
                                dialog.dismiss()
                            }
                        }
                )
                // The translucent status bar flag exists only from API 21 on, hence the version
                // check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                }
                // These callbacks keep the shared isShowing flag in step with the dialog's
                // lifecycle.
                dialog.setOnShowListener {
                    showing = true
                }
                dialog.setOnDismissListener {
                    showing = false
                }

                adapter.setItems(menu.getItems())
                it.adapter = adapter
            }

            // The view must be set as content before show(); the insets listener is attached
            // afterwards.
            dialog.setContentView(this)
            dialog.show()

            // Keeps the menu content above the bottom system inset
            ViewCompat.setOnApplyWindowInsetsListener(menuContainer) { view, insets ->
                view?.updatePadding(bottom = insets.systemWindowInsetBottom)
                // Insets are returned unconsumed, so other views still receive them after the
                // bottom padding is applied.
                insets
            }
        }
    }
}
