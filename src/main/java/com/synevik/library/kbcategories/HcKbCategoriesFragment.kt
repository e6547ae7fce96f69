/*
 * Shows a searchable list of knowledge-base categories by switching one RecyclerView between a
 * categories adapter and a search adapter through CategorySearchSwitcher. Typing in the search
 * view asks CategoriesViewModel for results, and the view model's LiveData flow back through
 * bindData into showCategories and showSearchResults, which fill the adapters and toggle the
 * placeholder. Clicks on either list become calls on a Listener taken from the host activity or
 * parent fragment in onAttach. Every onCreateView replaces the binding and drops the cached
 * switcher, so the switcher is rebuilt against the new view.
 */
package com.synevik.library.kbcategories

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.synevik.library.R
import com.synevik.library.kb.adapters.CategoryAdapter as KbCategoriesAdapter
import com.synevik.library.kb.adapters.SearchAdapter as KbSearchAdapter
import com.synevik.library.base.BaseFragment
import com.synevik.library.binding.FragmentHckbCategoriesBinding
import com.synevik.library.categories.CategorySearchSwitcher
import com.synevik.library.collections.CategoryItem as KbCategory
import com.synevik.library.collections.Collection2 as KbCategoryInfo
import com.synevik.library.collections.SearchResult as KbSearchItem
import com.synevik.library.knowledge_base.KbToolbarListener as ToolbarListener
import com.synevik.library.util.ColorParser
import com.synevik.library.util.ContextUtils
import com.synevik.library.util.ScrollUtils

internal class HcKbCategoriesFragment : BaseFragment() {
    /**
     * onAttach takes this from the host activity or the parent fragment, and the parent fragment
     * wins when both implement it.
     */
    interface Listener : ToolbarListener {
        fun onCategorySelected(category: KbCategoryInfo)
        fun onArticleSelected(articleDto: KbCategory)
        fun onPositionSelected(position: Int)
    }

    /**
     * Reassigned in every onCreateView, so the members below always read the current view's
     * binding.
     */
    private lateinit var binding: FragmentHckbCategoriesBinding

    private val viewModel by viewModel<CategoriesViewModel>()
    /**
     * Both adapters are created once per fragment instance and reused across recreated views;
     * first access needs an attached context.
     */
    private val categoriesAdapter by lazy { buildCategoriesAdapter() }
    private val searchAdapter by lazy { buildSearchAdapter() }
    /**
     * Built on first use after onCreateView has assigned the binding; touching it earlier would hit
     * an uninitialized lateinit. Each new view gets its own, as onCreateView clears it.
     */
    private var switcher: CategorySearchSwitcher? = null
    private val listAdapter: CategorySearchSwitcher get() = switcher ?: run {
        val swipeRefreshLayout = binding.recyclerView
        val categorySearchSwitcherTheme =
            viewModel.options.theme
                .createCardTitleDescriptionTheme(requireContext())

        CategorySearchSwitcher(
            swipeRefreshLayout,
            categorySearchSwitcherTheme,
            categoriesAdapter,
            searchAdapter
        )
    }.also { switcher = it }

    private var listener: Listener? = null

    override fun initViews() {
        val context = requireContext()

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            // Returning false leaves the touch unconsumed, so the list still scrolls while the
            // keyboard is hidden.
            setOnTouchListener { _, _ ->
                ContextUtils.hideKeyboard(requireContext())
                false
            }
            ScrollUtils.observeScroll(this) { listener?.onScrolled(it) }
        }

        // The spinner stays until categories arrive, the state turns Error, or a search starts.
        binding.placeholder.setProgress(true)
        binding.searchView.apply {
            setIconLeft(R.drawable.ic_hc_search)
            // Each non-blank change starts a new search, while clearing the text back to blank
            // returns to the categories list.
            afterTextChangedListener = { query ->
                if (query.isNotBlank()) {
                    viewModel.searchCategories(query)
                    binding.placeholder.hideProgress(true)
                } else {
                    clearSearch()
                }
            }
            // Only the Done action is consumed, and it just hides the keyboard; any other action
            // returns false so default handling runs.
            editorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ContextUtils.hideKeyboard(context)
                    true
                } else {
                    false
                }
            }
            onInputClickListener = { }
            onFocusChangedListener = { }
            onClearIconClick = {
                clearSearch()
            }
            attachToRecyclerView(binding.recyclerView)
        }

        listener?.onTitleChanged(getString(R.string.hckb_categories_title))
    }

    /**
     * Switches back to the categories list and hides any no-results placeholder; the last search
     * results stay in the view model.
     */
    private fun clearSearch() {
        listAdapter.showCategories()
        binding.placeholder.hidePlaceholder()
        context?.let { ContextUtils.hideKeyboard(it) }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they are removed with the view and get the
     * latest values again on a new view.
     */
    override fun bindData() {
        viewModel.categories.observe(viewLifecycleOwner) { showCategories(it) }
        viewModel.searchResults.observe(viewLifecycleOwner) { showSearchResults(it) }
        viewModel.state.observe(viewLifecycleOwner) {
            // Error only stops the spinner and shows no placeholder; Empty and Content need no
            // branch because showCategories already stops it.
            if (it == CategoriesState.Error) binding.placeholder.setProgress(false)
        }
    }

    override fun beforeInit() {
        val context = requireContext()
        val theme = viewModel.options.theme

        // Text and icon colors are both derived from the message area background, so they match
        // whatever that background resolves to.
        val textColor = ColorParser.textColorFor(
            ContextUtils.resolveColor(context, theme.messageArea.backgroundColor)
        )
        val iconTintColor = ColorParser.iconColorFor(
            ContextUtils.resolveColor(context, theme.messageArea.backgroundColor)
        )
        val backgroundColor = ContextUtils.resolveColor(context, theme.chatArea.backgroundColor)
        // Falls back to white when the theme uses a custom main color or has no toolbar color, and
        // otherwise uses the resolved toolbar color.
        val serverInputBackgroundColor =
            theme.toolbarArea.backgroundColor
                .takeIf { !theme.usesCustomMainColor() && it != null }
                ?.let { ContextUtils.resolveColor(context, it) } ?: Color.WHITE

        binding.frameLayout.setBackgroundColor(backgroundColor)

        binding.placeholder.apply {
            setProgressColor(ContextUtils.resolveColor(context, theme.chatArea.progressViewsColor))
            setIconColor(ContextUtils.resolveColor(context, theme.chatArea.progressViewsColor))
            setPlaceholderColor(textColor)
        }

        binding.searchView.apply {
            setIconTint(iconTintColor)
            setIconClearTint(iconTintColor)
            setTextColor(textColor)
            // The hint uses the text color at 60 percent alpha.
            setHintColor(ColorParser.withAlpha(textColor, 0.6f))
            setInputBackgroundColor(serverInputBackgroundColor)
        }
    }

    private fun showCategories(categories: List<KbCategory>) {
        binding.placeholder.setProgress(false)
        categoriesAdapter.setItems(categories)
        listAdapter.showCategories()
    }

    /**
     * An empty result still switches to the search list, with the no-articles placeholder shown
     * over it.
     */
    private fun showSearchResults(results: List<KbSearchItem>) {
        if (results.isEmpty()) {
            binding.placeholder.showTitledPlaceholderRes(
                R.string.hckb_no_articles_title,
                R.string.hckb_no_articles_subtitle,
                R.drawable.ic_drive_file
            )
        } else {
            binding.placeholder.hidePlaceholder()
        }
        searchAdapter.setItems(results)
        listAdapter.showSearch()
    }

    private fun buildCategoriesAdapter(): KbCategoriesAdapter {
        val context = requireContext()
        // The isBrandingEnabled result is passed in as isUserLogin.
        val isUserLogin = viewModel.isBrandingEnabled()

        val theme =
            viewModel.options.theme
                .createCardTitleDescriptionTheme(requireContext())

        return KbCategoriesAdapter(
            context,
            isUserLogin,
            theme,
            object : KbCategoriesAdapter.CategoryClickListener {
                // A tapped category is forwarded as onArticleSelected, not onCategorySelected.
                override fun onCategoryClick(item: KbCategory) {
                    listener?.onArticleSelected(item)
                }
            }
        )
    }

    private fun buildSearchAdapter(): KbSearchAdapter {
        val context = requireContext()
        val isUserLogin = viewModel.isBrandingEnabled()

        val theme =
            viewModel.options.theme
                .createCardTitleDescriptionTheme(requireContext())

        return KbSearchAdapter(
            context,
            isUserLogin,
            theme,
            object : KbSearchAdapter.SearchClickListener {
                override fun onSearchItemClick(item: KbSearchItem) {
                    onSearchItemSelected(item)
                }
            }
        )
    }

    /**
     * Hides the keyboard and drops focus before the listener navigates. The when dispatches by
     * result type: FolderItem goes to onArticleSelected, BookmarkItem to onCategorySelected and
     * FileItem to onPositionSelected with its file id; any other type does nothing.
     */
    private fun onSearchItemSelected(item: KbSearchItem) {
        context?.let { ContextUtils.hideKeyboard(it) }
        binding.searchView.clearFocus()

        when (item) {
            is KbSearchItem.FolderItem -> listener?.onArticleSelected(item.category())
            is KbSearchItem.BookmarkItem -> listener?.onCategorySelected(item.section())
            is KbSearchItem.FileItem -> listener?.onPositionSelected(item.file.id)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Listener) {
            listener = context
        }

        // Checked after the context, so a parent fragment that implements Listener replaces a host
        // activity that also does.
        val parent = parentFragment
        if (parent is Listener) {
            listener = parent
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that clicks or scroll events arriving after detach reach no host.
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentHckbCategoriesBinding.inflate(inflater, container, false)
        // Drops the switcher tied to the old view so listAdapter rebuilds it around the new
        // recyclerView.
        switcher = null
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so a recreated view reloads the categories and passes
        // through Loading again.
        viewModel.loadCategories()
    }

    companion object {
        fun newInstance(): HcKbCategoriesFragment = HcKbCategoriesFragment()
    }
}
