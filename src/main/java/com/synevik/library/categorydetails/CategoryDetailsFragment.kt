/*
 * Shows one category's rows, reading the category id, section id and page title from its
 * arguments. On attach it picks a listener, the parent fragment before the activity. initViews
 * builds the adapter and list and sends the given title to the host. bindData observes the view
 * model's state, category and rows, then starts the load. Arriving rows fill the adapter and may
 * scroll to a section, and only article taps reach the host.
 */
package com.synevik.library.categorydetails

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.synevik.library.R
import com.synevik.library.base.BaseFragment
import com.synevik.library.binding.FragmentHckbCategoryBinding
import com.synevik.library.categories2.CategoryAdapter
import com.synevik.library.collections.ArticleItem
import com.synevik.library.collections.CategoryItem
import com.synevik.library.decoration.SpacingDecoration
import com.synevik.library.kbcategories.CategoriesState
import com.synevik.library.knowledge_base.KbToolbarListener
import com.synevik.library.util.ContextUtils
import com.synevik.library.util.ScrollUtils
import com.synevik.library.util.addDivider
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * One knowledge-base category: its sections with their articles. Opened on a section, the list
 * starts at that section's header. A tapped article goes to the host.
 */
internal class CategoryDetailsFragment : BaseFragment() {

    /**
     * Besides the KbToolbarListener callbacks for the title and scrolling, the host gets the id of
     * a tapped article.
     */
    interface CategoryDetailsListener : KbToolbarListener {
        fun onPositionSelected(articleId: Int)
    }

    private lateinit var binding: FragmentHckbCategoryBinding
    private val viewModel by viewModel<CategoryDetailsViewModel>()
    private var listener: CategoryDetailsListener? = null
    private lateinit var adapter: CategoryAdapter

    /**
     * Each access reads the arguments again, and requireArguments throws when there are none, so
     * the fragment must be created through newInstance.
     */
    private val categoryId: Int get() = requireArguments().getInt(ARG_CATEGORY_ID)
    /**
     * A missing section id reads as -1, which means no section.
     */
    private val sectionId: Int get() = requireArguments().getInt(ARG_SECTION_ID, -1)
    private val pageTitle: String? get() = requireArguments().getString(ARG_PAGE_TITLE)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CategoryDetailsListener) {
            listener = context
        }
        // Checked second, so a listening parent fragment wins over the activity.
        val parent = parentFragment
        if (parent is CategoryDetailsListener) {
            listener = parent
        }
    }

    override fun onDetach() {
        super.onDetach()
        // After detach the listener calls become no-ops instead of reaching a host that has gone.
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHckbCategoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initViews() {
        val context = requireContext()
        val theme = viewModel.options.theme
        binding.frameLayout.setBackgroundColor(ContextUtils.resolveColor(context, theme.chatArea.backgroundColor))
        binding.placeholder.setProgressColor(ContextUtils.resolveColor(context, theme.chatArea.progressViewsColor))

        // Taps on any row go to onArticleClicked, which filters them.
        adapter = CategoryAdapter(
            context,
            viewModel.isBrandingEnabled(),
            theme.createCardTitleDescriptionTheme(context)
        ) { item -> onArticleClicked(item) }

        val margin = context.resources.getDimensionPixelSize(R.dimen.hckb_category_margin)
        binding.categoryData.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@CategoryDetailsFragment.adapter
            addItemDecoration(SpacingDecoration(this@CategoryDetailsFragment.adapter))
            addDivider(insetStart = margin, insetEnd = margin, listener = this@CategoryDetailsFragment.adapter)
            // Scroll changes go to the host, for example for its toolbar.
            ScrollUtils.observeScroll(this) { listener?.onScrolled(it) }
        }

        // A given title shows at once, before the load, and showTitle keeps it later.
        pageTitle?.let { listener?.onTitleChanged(it) }
    }

    /**
     * Each new view adds observers on its own lifecycle and starts a fresh load.
     */
    override fun bindData() {
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                CategoriesState.Loading -> binding.placeholder.setProgress(true)
                CategoriesState.Content -> binding.placeholder.setProgress(false)
                CategoriesState.Empty -> {
                    binding.placeholder.setProgress(false)
                    binding.placeholder.showTitledPlaceholderRes(
                        R.string.hckb_no_articles_title,
                        R.string.hckb_no_articles_subtitle,
                        R.drawable.ic_drive_file
                    )
                }
                // An error only stops the progress, and no placeholder is shown.
                CategoriesState.Error -> binding.placeholder.setProgress(false)
            }
        }
        viewModel.category.observe(viewLifecycleOwner) { showTitle(it) }
        viewModel.rows.observe(viewLifecycleOwner) { showRows(it) }
        viewModel.loadCategory(categoryId)
    }

    private fun showTitle(category: CategoryItem) {
        // The page title wins over the category's title whenever one was given.
        listener?.onTitleChanged(pageTitle ?: category.title)
    }

    private fun showRows(rows: List<ArticleItem>) {
        adapter.setItems(rows)
        // Opened on a section: its header goes to the top.
        if (sectionId >= 0) {
            // A negative position means the section has no header in the rows, so the list keeps
            // its start.
            val position = adapter.findHeaderPosition(sectionId)
            if (position >= 0) {
                (binding.categoryData.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
            }
        }
    }

    private fun onArticleClicked(item: ArticleItem) {
        // The view model gives rows type 0 for the category header, 1 for a section header, 2 for
        // an article and 3 for a footer, so headers and footers send nothing.
        if (item.type == 2) {
            listener?.onPositionSelected(item.id)
        }
    }

    companion object {
        private const val ARG_CATEGORY_ID = "category_id"
        private const val ARG_SECTION_ID = "section_id"
        private const val ARG_PAGE_TITLE = "page_title"

        /** sectionId -1 opens the category at its top; a null pageTitle shows the category's title. */
        fun newInstance(categoryId: Int, sectionId: Int, pageTitle: String?): CategoryDetailsFragment =
            CategoryDetailsFragment().apply {
                // A null page title is stored as null and read back as null, so the category's own
                // title is used.
                arguments = bundleOf(
                    ARG_CATEGORY_ID to categoryId,
                    ARG_SECTION_ID to sectionId,
                    ARG_PAGE_TITLE to pageTitle
                )
            }
    }
}
