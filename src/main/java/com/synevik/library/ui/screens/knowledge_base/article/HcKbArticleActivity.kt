/*
 * Hosts a knowledge-base article screen in a single fragment container, starting from the article
 * id passed in the intent. `onCreate` inflates the binding, sets up the toolbar, shows the first
 * article unless a fragment is already restored, then applies the theme colours. Callbacks from
 * the categories and section fragments swap the container's fragment for a category or another
 * article. Closing the screen plays a slide-out-to-bottom animation.
 */
package com.synevik.library.ui.screens.knowledge_base.article

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.synevik.library.R
import com.synevik.library.base2.BaseActivity
import com.synevik.library.binding.ArticleActivityBinding
import com.synevik.library.core.options.design.HCTheme
import com.synevik.library.kbcategories.HcKbCategoriesFragment
import com.synevik.library.categorydetails.CategoryDetailsFragment as HcKbSectionFragment
import com.synevik.library.collections.CategoryItem as KbCategoryItem
import com.synevik.library.collections.Collection2 as KbSectionItem
import com.synevik.library.util.ContextUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class HcKbArticleActivity : BaseActivity(), HcKbCategoriesFragment.Listener, HcKbSectionFragment.CategoryDetailsListener {

    companion object {
        /**
         * Builds the launch intent. `enableClose` controls whether the toolbar's close button is
         * shown.
         */
        fun createIntent(context: Context, articleId: Int, enableClose: Boolean = false): Intent {
            return Intent(context, HcKbArticleActivity::class.java).apply {
                putExtra(KEY_ARTICLE_ID, articleId)
                putExtra(ENABLE_CLOSE, enableClose)
            }
        }

        private const val KEY_ARTICLE_ID = "article_id"
        private const val ENABLE_CLOSE = "enable_close"
    }

    private val viewModel by viewModel<ArticleViewModel>()
    private lateinit var binding: ArticleActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before `handleIntent`, because `setupToolbar` reads it.
        binding = ArticleActivityBinding.inflate(layoutInflater).also { setContentView(it.root) }

        handleIntent()
        applyTheme(viewModel.options.theme)
    }

    fun applyTheme(theme: HCTheme) {
        window.decorView.setBackgroundColor(
            ContextUtils.resolveColor(this, theme.chatArea.backgroundColor)
        )

        // `navigationBarColor` exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = ContextUtils.resolveColor(
                this,
                theme.messageArea.backgroundColor
            )
        }

        // The status bar is recoloured only when the theme defines a colour for it.
        viewModel.options.theme.toolbarArea.statusBarColor?.let {
            ContextUtils.setStatusBarColor(
                this,
                ContextUtils.resolveColor(this, it)
            )
        }
    }

    override fun onTitleChanged(title: String) {
        // The toolbar title stays empty on this screen
    }

    override fun onArticleSelected(item: KbCategoryItem) {
        // A category chosen from the categories list carries no section, so -1 is passed as the
        // section id.
        showCategory(item.id, -1, item.title)
    }

    override fun onPositionSelected(articleId: Int) {
        showArticle(articleId)
    }

    override fun onCategorySelected(item: KbSectionItem) {
        showCategory(item.categoryId, item.sectionId, null)
    }

    override fun onScrolled(offset: Float) {
        super<HcKbCategoriesFragment.Listener>.onScrolled(offset)
    }

    /**
     * Replaces the container's fragment without adding to the back stack, so Back leaves the
     * activity rather than returning to the previous fragment.
     */
    private fun showCategory(categoryId: Int, sectionId: Int, pageTitle: String?) = apply {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, HcKbSectionFragment.newInstance(categoryId, sectionId, pageTitle))
            .commit()
    }

    private fun showArticle(articleId: Int) = apply {
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragmentContainer, KbArticleScreen.newInstance(articleId))
            .commit()
    }

    private fun setupToolbar() = binding.toolbarView.apply {
        applyTheme(viewModel.options.theme)
        setTitle("")

        setCloseButtonListener { finish() }
        setHomeButtonListener { finish() }
        setHomeButtonVisible(isVisible = true)
        // The close button is shown only when the intent's `ENABLE_CLOSE` flag is true.
        setCloseButtonVisible(isVisible = intent.getBooleanExtra(ENABLE_CLOSE, false))
    }

    private fun handleIntent() {
        setupToolbar()
        // After recreation the restored fragment is kept, and the article is added only on first
        // creation.
        if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
            // A missing or non-Int extra falls back to -1. For example, an extra stored as the
            // String "5" yields -1.
            showArticle(intent?.extras?.get(KEY_ARTICLE_ID).let { if (it is Int) it else -1 })
        }
    }

    override fun finish() {
        super.finish()
        // Runs after `super.finish()` so the exit animation replaces the default transition.
        overridePendingTransition(R.anim.anim_hc_none, R.anim.anim_hc_slide_out_bottom)
    }
}
