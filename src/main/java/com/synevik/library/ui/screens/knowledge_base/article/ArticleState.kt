/*
 * Three fixed states for an article screen: loading, loaded or failed.
 */
package com.synevik.library.ui.screens.knowledge_base.article

sealed class ArticleState {
    object Loading : ArticleState()
    object Loaded : ArticleState()
    object Failed : ArticleState()
}
