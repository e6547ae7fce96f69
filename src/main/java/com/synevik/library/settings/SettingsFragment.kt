/*
 * Shows a welcome form whose theme comes from a Koin-provided ArticleListViewModel and is applied
 * in bindData. A Listener is taken from the host context on attach and cleared on detach.
 */
package com.synevik.library.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.synevik.library.base.BaseFragment
import com.synevik.library.binding.WelcomeFormBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class SettingsFragment : BaseFragment() {

    /**
     * The viewModel() delegate resolves lazily, so the view model is first obtained when bindData
     * reads options.
     */
    private val viewModel: ArticleListViewModel by viewModel()

    private var listener: Listener? = null

    private lateinit var binding: WelcomeFormBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Listener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WelcomeFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun initViews() {

    }

    override fun bindData() {
        // binding is lateinit and assigned in onCreateView, so bindData must run only after the
        // view is created; otherwise it throws UninitializedPropertyAccessException.
        binding.welcomeForm.setTheme(viewModel.options.theme)
    }

    interface Listener {
    }

    companion object
}
