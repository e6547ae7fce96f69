/*
 * Shows a knowledge-base article from ArticleViewModel and reports to a host listener. initViews
 * sets up the web view and a five-star rating bar. bindData then observes the loading state and
 * the article, and finally asks for the article named in the arguments. Each loaded article fills
 * the title, update text, HTML body and rating bar, and its title is passed to the host. Link and
 * image taps in the web view go to the host's onArticleUrlSelected. The host is looked up on
 * attach and dropped on detach, so callbacks outside that span go nowhere.
 */
package com.synevik.library.ui.screens.knowledge_base.article

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RatingBar
import androidx.core.os.bundleOf
import com.synevik.library.base.BaseFragment
import com.synevik.library.binding.ArticleBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * One knowledge-base article: title, update time and the HTML body, loaded by its id. Links in the
 * body go to the host.
 */
class KbArticleScreen : BaseFragment() {

    /** The screen hosting the article. */
    interface ArticleListener {
        fun onTitleChanged(title: String)
        fun onProgressChanged(progress: Float)
        fun onArticleUrlSelected(articleUrl: String)
    }

    private lateinit var binding: ArticleBinding
    private lateinit var ratingBar: RatingBar
    private var listener: ArticleListener? = null

    private val viewModel: ArticleViewModel by viewModel()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment implementing ArticleListener is preferred over the activity context;
        // with neither, the listener stays null and every host callback is skipped.
        listener = (parentFragment as? ArticleListener) ?: (context as? ArticleListener)
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ArticleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initViews() {
        binding.webview.setTheme(viewModel.options.theme)
        binding.webview.listener = object : ArticleWebView.Listener {
            override fun onScriptReady() {
                // Script readiness is reported to the host as full progress, 1f.
                listener?.onProgressChanged(1f)
            }

            override fun onImageClicked(url: String) {
                listener?.onArticleUrlSelected(url)
            }

            override fun onUrlClicked(url: String) {
                listener?.onArticleUrlSelected(url)
            }
        }
        // The rating view's slot: the customer's stars, sent as the rating's type and kept in the rating history
        ratingBar = RatingBar(requireContext()).apply { numStars = 5; stepSize = 1f }
        // The bar is centred in ratingView at its natural size.
        binding.ratingView.addView(ratingBar, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // The fromUser check filters out the rating set from the loaded article in bindData, so
        // showing a stored rating sends nothing back; a tap giving 3.0 is sent as 3.
        ratingBar.setOnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser) viewModel.rateArticle(rating.toInt())
        }
    }

    override fun bindData() {
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                ArticleState.Loading -> binding.placeholder.showProgress()
                ArticleState.Loaded -> binding.placeholder.hideProgress()
                // A failure only hides the progress, the same as success, and leaves whatever
                // content was already shown.
                ArticleState.Failed -> binding.placeholder.hideProgress()
            }
        }
        viewModel.articleLiveData.observe(viewLifecycleOwner) { article ->
            binding.articleTitle.text = article.title()
            // A null date text is shown as an empty line.
            binding.updatedAt.text = article.dateText() ?: ""
            binding.webview.loadHtml(article.content())
            // An article with no rating shows zero stars.
            ratingBar.rating = (article.getRating() ?: 0).toFloat()
            listener?.onTitleChanged(article.title())
        }
        showInitialContent()
    }

    fun showInitialContent() {
        // requireArguments throws if the screen was created without arguments; newInstance always
        // sets the id.
        viewModel.loadArticle(requireArguments().getInt(ARG_ARTICLE_ID))
    }

    companion object {
        private const val ARG_ARTICLE_ID = "article_id"

        fun newInstance(articleId: Int): KbArticleScreen =
            KbArticleScreen().apply { arguments = bundleOf(ARG_ARTICLE_ID to articleId) }
    }
}
