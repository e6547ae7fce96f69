/*
 * Shows a pre-chat form as RecyclerView rows. setItems wraps the given fields in a leading title
 * row and a trailing button row, and each row's FieldType code serves as its view type, which
 * picks both the holder and the spacing. Holders report user actions through ItemActionListener,
 * and two methods update single rows through payloads.
 */
package com.synevik.library.prechat

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.R
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.decoration.SpacingDecoration
import com.synevik.library.form.FormField
import com.synevik.library.form.FormField.FieldPurpose
import com.synevik.library.form.FormField.FieldType
import com.synevik.library.util.dpToPx
import com.synevik.library.viewholders.ButtonViewHolder
import com.synevik.library.viewholders.CardViewHolder
import com.synevik.library.viewholders.GdprViewHolder
import com.synevik.library.viewholders.InputViewHolder
import com.synevik.library.viewholders.OptionViewHolder

/**
 * Also supplies per-row spacing to SpacingDecoration through the three offset methods below.
 */
internal class PreChatAdapter(private val context: Context, private val listener: ItemActionListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(), SpacingDecoration.SpacingProvider {

    /**
     * Once setItems has run, the list always starts with a TITLE row and ends with a BUTTON row,
     * with the caller's fields between them.
     */
    private val items = mutableListOf<FormField>()
    private var theme: HCTheme = HCTheme.Builder(HCTheme.Type.DEFAULT).build()

    override fun getItemViewType(position: Int): Int {
        return items[position].type.code
    }

    override fun getItemCount(): Int = items.size

    /**
     * Values are in dp and converted to pixels; these when expressions have no else branch, so a
     * new FieldType must be handled here, in getHeaderOffset and in onCreateViewHolder.
     */
    override fun getTopOffset(position: Int): Int = context.dpToPx(
        when (items[position].type) {
            FieldType.TITLE,
            FieldType.INPUT,
            FieldType.GDPR_CHECKBOX,
            FieldType.DEPARTMENT_PICKER -> 10
            FieldType.BUTTON -> 18
        }
    )

    override fun getFooterOffset(position: Int): Int = when (items[position].type) {
        FieldType.TITLE -> 22
        else -> 0
    }

    override fun getHeaderOffset(position: Int): Int = context.dpToPx(when (items[position].type) {
        FieldType.TITLE -> 10
        FieldType.INPUT -> 18
        FieldType.GDPR_CHECKBOX -> 18
        FieldType.DEPARTMENT_PICKER -> 18
        FieldType.BUTTON -> 14
    })

    /**
     * Full bind decodes the view type back into a FieldType, so each cast matches the holder that
     * onCreateViewHolder built for that type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (FieldType.fromCode(holder.itemViewType)) {
            FieldType.TITLE -> (holder as CardViewHolder).bind()
            // The flag is true only at itemCount - 3: with three fields, rows run 0 to 4, and row
            // 2, the next-to-last field, gets true.
            FieldType.INPUT -> (holder as InputViewHolder)
                .bind(
                    item,
                    position == itemCount - 3,
                    listener
                )
            FieldType.BUTTON -> (holder as ButtonViewHolder).bind(listener)
            FieldType.DEPARTMENT_PICKER -> (holder as OptionViewHolder).bind(item, listener)
            FieldType.GDPR_CHECKBOX -> (holder as GdprViewHolder).bind(item, listener)
        }
    }

    /**
     * Partial bind used by refreshGdprCheckbox and setDepartmentName; an empty payload list falls
     * back to the full bind through super.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isNotEmpty()) {
            // Any payload on the GDPR row shows its error, whatever the payload holds.
            if (holder is GdprViewHolder) {
                holder.showError()
            }
            if (holder is OptionViewHolder) {
                // Only the first payload is read, and it is expected to be a DepartmentPayload,
                // which setDepartmentName sends.
                holder.setText((payloads.first() as DepartmentPayload).departmentName)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (FieldType.fromCode(viewType)) {
            FieldType.TITLE -> CardViewHolder(
                inflater.inflate(R.layout.layout_hc_pre_chat_welcome_message, parent, false),
                theme
            )
            FieldType.INPUT -> InputViewHolder(
                inflater.inflate(R.layout.layout_hc_pre_chat_input, parent, false),
                theme
            )
            FieldType.BUTTON -> ButtonViewHolder(
                inflater.inflate(R.layout.layout_hc_pre_chat_button, parent, false),
                theme
            )
            FieldType.DEPARTMENT_PICKER -> OptionViewHolder(
                inflater.inflate(R.layout.layout_hc_pre_chat_picker, parent, false),
                theme
            )
            FieldType.GDPR_CHECKBOX -> GdprViewHolder(
                inflater.inflate(R.layout.layout_hc_pre_chat_checkbox, parent, false),
                theme
            )
        }
    }

    /**
     * Replaces all rows and redraws the whole list; an empty list still yields a title row and a
     * button row.
     */
    fun setItems(data: List<FormField>) {
        items.clear()
        items.add(FormField(FieldType.TITLE))
        items.addAll(data)
        items.add(FormField(FieldType.BUTTON))
        notifyDataSetChanged()
    }

    fun setTheme(theme: HCTheme) {
        this.theme = theme
        notifyDataSetChanged()
    }

    /**
     * Does nothing when there is no GDPR row; otherwise it sends an empty DepartmentPayload so
     * that the partial bind runs and shows the error.
     */
    fun refreshGdprCheckbox() {
        val position =
            items.indexOfFirst { it.type == FieldType.GDPR_CHECKBOX }.takeIf { it >= 0 } ?: return
        notifyItemChanged(position, DepartmentPayload())
    }

    /**
     * Targets only the first DEPARTMENT_PICKER row and returns quietly if there is none; the name
     * reaches the holder through the payload.
     */
    fun setDepartmentName(departmentId: Int, departmentName: String) {
        val position =
            items.indexOfFirst { it.type == FieldType.DEPARTMENT_PICKER }
                .takeIf { it >= 0 } ?: return
        notifyItemChanged(position, DepartmentPayload(departmentId, departmentName))
    }

    interface ItemActionListener {
        fun onAction(purpose: FieldPurpose?)
        fun onInputChanged(item: FormField, valid: Boolean)
        fun onFieldTextChanged(key: String, value: String?)
        fun onDepartmentSelected(purpose: String, departmentName: String)
        fun onLinkClicked(link: String)
        fun onSubmit()
    }

    class DepartmentPayload(private val id: Int = -1, val departmentName: String? = null)

}
