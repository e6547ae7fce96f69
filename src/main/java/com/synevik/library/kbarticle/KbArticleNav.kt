/*
 * Adds the article screen for the given id to the given container through this fragment's child
 * fragment manager and puts it on the back stack.
 */
package com.synevik.library.kbarticle

import androidx.fragment.app.Fragment
import com.synevik.library.R
import com.synevik.library.ui.screens.knowledge_base.article.KbArticleScreen
import com.synevik.library.util.addWithBackStack

internal fun Fragment.openArticle(
    container: Int,
    articleId: Int,
    launcher: String? = null
) {
    // With the child manager, the article goes into a container inside this fragment, not the
    // activity's.
    childFragmentManager
        .addWithBackStack(
            containerId = container,
            fragment = KbArticleScreen.newInstance(articleId),
            tag = "HcKbArticleFragment",
            enterAnim = R.anim.anim_hc_none,
            exitAnim = R.anim.anim_hc_none
        )
}
