/*
 * Dialog fragment that is the view for CancelTipPresenter: onViewCreated creates the presenter,
 * asks it for data, then wires the buttons and tag list. The presenter fills the screen through
 * setTitle and populateData and reports the request outcome through onCancelSuccess or
 * onCancelFailure. Tag taps flip isSelected on tagList, the same list the adapter displays, and
 * submit collects the chosen tags from that list.
 */
package com.app.foodmandu.feature.cart.cancelTip

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.feature.base.BaseDialogFragment
import com.app.foodmandu.model.CancelTipFeedback
import com.app.foodmandu.model.listener.FinishListener
import com.app.foodmandu.model.listener.OnItemClickListener
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.customView.customFontView.bold.BoldTextView
import com.app.foodmandu.util.customView.customFontView.regular.RegularEditText
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import java.util.ArrayList

/**
 * Dialog that collects reasons for cancelling a rider tip, asks the user to confirm, and sends the
 * cancel request. The finish listener runs after either outcome dialog. Re-created by the system,
 * it has no order id and closes.
 */
class CancelTipDialogFragment(
    var orderId: String? = null,
    var alertMsg: String? = null,
    val finshListner: FinishListener? = null
) : BaseDialogFragment(), CancelTipView {
    var presenter: CancelTipPresenter? = null
    /**
     * One list instance for the dialog's life; populateData refills it in place, so the adapter
     * built in initRecyclerView keeps showing current data whether it is created before or after
     * the data arrives.
     */
    var tagList: MutableList<CancelTipFeedback>? = ArrayList()
    var adapter: CancelTipAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_cancel_tip, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dismiss returns Unit, so this also ends onViewCreated and skips all setup below.
        if (orderId == null) return dismiss()

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back press and outside taps do not close the dialog; only the close icon or an outcome
        // dialog does.
        dialog?.setCancelable(false)
        presenter = CancelTipPresenter(this)
        presenter?.getData()

        initClickListener()
        initRecyclerView()
    }

    override fun setTitle(title: String?) {
        view!!.findViewById<BoldTextView>(R.id.txvTitle)?.setText(title)
    }

    override fun populateData(dataList: List<CancelTipFeedback>?) {
        tagList?.clear()
        if(!dataList.isNullOrEmpty()) {
            for (data in dataList) {
                // Selection is cleared on every load so earlier toggles never carry over into a
                // new list.
                data.isSelected = false
                tagList?.add(data)
            }
        }
        adapter?.notifyDataSetChanged()
    }

    val listener = object : OnItemClickListener{
        override fun onClick(position: Int) {
            // Flips one tag: a tag at position 2 that is unselected becomes selected, and a second
            // tap clears it again.
            tagList?.get(position)?.isSelected = !tagList?.get(position)?.isSelected!!
            // Rebinds all tags so the tapped one repaints with its new state.
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onCancelSuccess(message: String?) {
        Util.dismissProgressDialog()
        // The callback runs when the user closes the success dialog; it closes this dialog first,
        // then notifies the finish listener.
        Util.successDialogCallback(context, message, Handler.Callback {
            dialog?.dismiss()
            finshListner?.onFinish()
            false
        })
    }

    /**
     * Same closing path as success, so the finish listener runs whatever the outcome.
     */
    override fun onCancelFailure(message: String?) {
        Util.dismissProgressDialog()
        Util.errorDialogCallback(context, message, Handler.Callback {
            dialog?.dismiss()
            finshListner?.onFinish()
            false
        })
    }

    private fun initClickListener() {
        view!!.findViewById<ImageView>(R.id.imgClose)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                dialog?.dismiss()
            }
        })

        view!!.findViewById<Button>(R.id.btnSubmit)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                onSubmitClicked()
            }
        })
    }

    private fun initRecyclerView() {
        adapter = CancelTipAdapter(tagList, listener)
        // Tags wrap into left-aligned rows instead of a single column.
        val layoutManager = FlexboxLayoutManager(context)
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.FLEX_START
        layoutManager.alignItems = AlignItems.FLEX_START
        view!!.findViewById<RecyclerView>(R.id.rcvCancelTag)?.layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.rcvCancelTag)?.adapter = adapter
    }

    private fun onSubmitClicked() {
        // Iterate through selected tags & add them to list
        val selectedTagList : MutableList<CancelTipFeedback> = ArrayList()
        // Keeps only tags with isSelected exactly true; a null flag counts as not selected.
        if(!tagList.isNullOrEmpty()){
            for(data in tagList!!){
                if(data.isSelected == true ) {
                    selectedTagList.add(data)
                }
            }
        }

        // Show error if no tag is selected and no other reason is typed
        if(selectedTagList.isEmpty() && view!!.findViewById<RegularEditText>
                (R.id.edtOtherReason)?.text?.isEmpty()!!){
            Util.errorsDialog(context, getString(R.string.txtProvideCancelTipReason))
            return
        }

        /*
         * If alert message is empty, show default
         */
        if(alertMsg.isNullOrEmpty()) alertMsg = getString(R.string.txtCancelRiderTip)

        /*
         * Ask user to confirm tip cancel, then send cancel request
         */
        Util.warningConfirmDialog(context, getString(R.string.titleConfirm), alertMsg, getString(R.string.btn_yes), getString(R.string.btn_no), Handler.Callback {
            presenter?.cancelTip(orderId, selectedTagList,
                view!!.findViewById<RegularEditText>(R.id.edtOtherReason)?.text?.toString())
            false
        })
    }
}
