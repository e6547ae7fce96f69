/*
 * Hosts a knowledge-base flow inside one container view, stacking a category list, category
 * details and article screens as child fragments on a back stack and mirroring their state in a
 * shared toolbar. Child screens call back through the listener interfaces this class implements,
 * and each callback pushes the next screen or updates the toolbar. Titles reported by child
 * screens are stored per child-fragment tag, so going back can restore the title of whichever
 * screen is now on top. Branding visibility follows the view model's setting and, for articles,
 * their load progress.
 */
package com.synevik.library.knowledge_base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.synevik.library.R
import com.synevik.library.base.BaseFragment
import com.synevik.library.binding.FragmentHcBaseArticleDataBinding
import com.synevik.library.categorydetails.CategoryDetailsFragment
import com.synevik.library.collections.CategoryItem
import com.synevik.library.collections.Collection2
import com.synevik.library.kbcategories.HcKbCategoriesFragment
import com.synevik.library.ui.screens.knowledge_base.article.KbArticleScreen
import com.synevik.library.util.ContextUtils
import com.synevik.library.util.FragmentHelper
import com.synevik.library.utils.views.HCBrandingView
import org.koin.androidx.viewmodel.ext.android.getViewModel
import kotlin.LazyThreadSafetyMode

internal class KbContainerFragment :
    BaseFragment(),
    KbArticleScreen.ArticleListener,
    HcKbCategoriesFragment.Listener,
    CategoryDetailsFragment.CategoryDetailsListener {

    /**
     * Created on first access, so the view model is resolved only when a lifecycle hook first
     * reads it.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<ContactViewModel>()
    }
    private var listener: KbContainerListener? = null
    private lateinit var binding: FragmentHcBaseArticleDataBinding
    /**
     * Maps a child fragment tag to its last reported title; screens sharing a tag overwrite each
     * other's entry.
     */
    private val titles = mutableMapOf<String, String>()

    companion object KbContainerFactory {
        fun newInstance(): KbContainerFragment {
            return KbContainerFragment().apply {
                // Only "type" is set here, so a fragment built this way starts on categories, and
                // bindData finds no "article_name" and shows an empty title.
                arguments = bundleOf("type" to "TYPE_CATEGORIES")
            }
        }
    }

    interface KbContainerListener : BaseFragment.ToolbarCallback {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBackPressEnabled(true)
    }

    override fun onBackStackEmpty() {
        titles.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHcBaseArticleDataBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is checked after the context, so when both implement the interface
        // the parent fragment wins.
        if (context is KbContainerListener) {
            listener = context
        }
        if (parentFragment is KbContainerListener) {
            listener = parentFragment as KbContainerListener
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun initViews() {
        showInitialContent()

        val brandingView = binding.brandingView
        // When branding is disabled the view stays GONE, because onProgressChanged only changes it
        // when branding is enabled.
        brandingView.visibility = if (viewModel.isBrandingEnabled) View.VISIBLE else View.GONE
        brandingView.setOnClickListener {
            onBrandingClicked(brandingView, it)
        }
    }

    private fun onBrandingClicked(brandingView: HCBrandingView, it: View) {
        // Clicks only count while the branding view is fully shown
        if (it.alpha == 1f) {
            ContextUtils.hideKeyboard(brandingView.context)
        }
    }

    override fun bindData() {
        val context = requireContext()

        val theme = viewModel.chatConfig.theme
        binding.fragmentContainer.setBackgroundColor(ContextUtils.asColor(context, theme.chatArea.backgroundColor))

        val toolbarView = binding.toolbarView
        toolbarView.applyTheme(viewModel.chatConfig.theme)
        toolbarView.setCloseButtonListener {
            listener?.onEvent()
        }
        toolbarView.setHomeButtonListener {
            activity?.onBackPressed()
        }
        // The title argument is read with a soft cast, so a missing or non-String value yields an
        // empty title.
        toolbarView.setTitle(arguments?.get("article_name") as? String ?: "")
        toolbarView.setHomeButtonVisible(false)

        binding.brandingView.setTheme(theme)
    }

    private fun showInitialContent() {
        // A missing type falls back to categories; any value other than the two handled here adds
        // no child screen.
        val type = arguments?.get("type") as? String ?: "TYPE_CATEGORIES"
        if (type == "TYPE_CATEGORIES") {
            showCategories()
        } else if (type == "TYPE_PREVIEW") {
            // A missing or non-Int id becomes -1 and is passed on unchanged.
            val articleId = arguments?.get("article_id") as? Int ?: -1
            showArticle(articleId)
        }
    }

    private fun showCategories() {
        FragmentHelper.addWithBackStack(
            childFragmentManager,
            R.id.fragment_container,
            HcKbCategoriesFragment.newInstance(),
            "HcKbCategoriesFragment",
        )
        // Called after every push so the back-press handling reflects the new stack depth.
        updateBackPressState()
    }

    private fun showArticle(articleId: Int) {
        FragmentHelper.addWithBackStack(
            childFragmentManager,
            R.id.fragment_container,
            KbArticleScreen.newInstance(articleId),
            "HcKbArticleFragment",
            R.anim.anim_hc_enter_from_right,
            R.anim.anim_hc_exit_to_right,
        )
        updateBackPressState()
    }

    override fun onTitleChanged(title: String) {
        val toolbarView = binding.toolbarView
        toolbarView.setTitle(title)

        // The title is recorded under the tag of the current top child fragment, which is what
        // updateTitle looks up after going back.
        val tag = FragmentHelper.getTopFragmentTagOrEmpty(childFragmentManager)
        titles[tag] = title

        // The home button appears only when canGoBack reports there is a screen to return to.
        toolbarView.setHomeButtonVisible(canGoBack())
    }

    override fun onProgressChanged(progress: Float) {
        if (viewModel.isBrandingEnabled) {
            // The threshold is strict: 0.96 shows the branding while exactly 0.95 hides it.
            binding.brandingView.visibility = if (progress > 0.95f) View.VISIBLE else View.GONE
        }
    }

    override fun goBack() {
        // The stack is popped first, so updateTitle and canGoBack both see the screen that is now
        // on top.
        super.goBack()
        updateTitle()
        val toolbarView = binding.toolbarView
        toolbarView.setHomeButtonVisible(canGoBack())
        // Hides the more button that onArticleUrlSelected may have shown for an article.
        toolbarView.setMoreButtonVisible(false)
    }

    private fun updateTitle() {
        binding.toolbarView.setTitle(titles[FragmentHelper.getTopFragmentTagOrEmpty(childFragmentManager)] ?: "")
    }

    override fun onPositionSelected(articleId: Int) {
        showArticle(articleId)
    }

    override fun onArticleSelected(item: CategoryItem) {
        // An article item opens details with no section (-1) and its own title, while a category
        // opens with its section id and no title.
        openCategoryDetails(item.id, -1, item.title)
    }

    override fun onCategorySelected(item: Collection2) {
        openCategoryDetails(item.categoryId, item.sectionId, null)
    }

    private fun openCategoryDetails(categoryId: Int, sectionId: Int, pageTitle: String?) {
        FragmentHelper.addWithBackStack(
            childFragmentManager,
            R.id.fragment_container,
            CategoryDetailsFragment.newInstance(categoryId, sectionId, pageTitle),
            "HcKbCategoryDetailsFragment",
            R.anim.anim_hc_enter_from_right,
            R.anim.anim_hc_exit_to_right,
        )
        updateBackPressState()
    }

    override fun onArticleUrlSelected(articleUrl: String) {
        val toolbarView = binding.toolbarView

        toolbarView.setMoreButtonVisible(true)
        toolbarView.setMoreButtonEnabled(true)
        // Each call replaces the earlier listener, so only one refresh action is attached at a
        // time.
        toolbarView.setMoreButtonListener {
            refreshArticle()
        }
    }

    /**
     * Looks up the article screen by the tag used in showArticle; when no fragment has that tag,
     * nothing is reloaded.
     */
    private fun refreshArticle() {
        (FragmentHelper.findFragmentByTag(childFragmentManager, "HcKbArticleFragment") as KbArticleScreen?)?.showInitialContent()
    }

}
