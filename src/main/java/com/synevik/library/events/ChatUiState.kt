/*
 * Closed set of chat UI states covering banners, rating steps, chat removal and errors. Only
 * ChatChangedEvent and ErrorEvent carry data; the rest are singletons, so a when over this type
 * can be exhaustive.
 */
package com.synevik.library.events

internal sealed class ChatUiState {

    object ChatRemoved : ChatUiState()

    object ChatHistoryBanner : ChatUiState()

    class ChatChangedEvent(val value: Int) : ChatUiState()

    class ErrorEvent(val message: String) : ChatUiState()

    object NoAgentsBanner : ChatUiState()

    object OfflineBanner : ChatUiState()

    object OnlineBanner : ChatUiState()

    object WaitingBannerHidden : ChatUiState()

    object WaitingBannerShown : ChatUiState()

    object RatingRequested : ChatUiState()

    object RatingCompleted : ChatUiState()
}
