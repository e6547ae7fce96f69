/*
 * Declares the SDK's Koin definitions in one module. The module objects receive this module's
 * scope. The lines after them add the "device" chat API, the SyneVikCore singleton and the view
 * models. Koin creates singles on first request, so the order here does not decide the order of
 * creation.
 */
package com.synevik.library.di

import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.synevik.library.categorydetails.CategoryDetailsViewModel
import com.synevik.library.chat.ChatViewModel
import com.synevik.library.chatlist.ChatListViewModel
import com.synevik.library.chats2.NotificationViewModel
import com.synevik.library.conversation.ConversationViewModel
import com.synevik.library.core.CoreViewModel
import com.synevik.library.core.SyneVikCore
import com.synevik.library.kbcategories.CategoriesViewModel
import com.synevik.library.knowledge_base.ContactViewModel
import com.synevik.library.repository.remote.api.ChatApi
import com.synevik.library.settings.ArticleListViewModel
import com.synevik.library.ui.screens.knowledge_base.article.ArticleViewModel
import com.synevik.library.ui.screens.main.MainViewModel
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The SDK's definitions: applies the module objects, adds the chat API, the core and the view models
 * (through their factories). Loaded by SyneVik.initService next to KoinModules' modules.
 */
internal val sdkModule = module {
    NetworkModule(this)
    StorageModule(this)
    ApiModule(this)
    RepositoryModule(this)
    LocalRepositoryModule(this)
    HelperModule(this)

    // Sending goes through the authorised client, like the "device" Api; KoinModules.customerModule
    // builds the MessagesSender on it.
    single<ChatApi>(named("device")) {
        // Built on the Gson and the "device" OkHttpClient from the graph, with a coroutine call
        // adapter so ChatApi methods can return Deferred results. KoinModules.synevikUrl is read
        // when this single is first created.
        Retrofit.Builder()
            .baseUrl(KoinModules.synevikUrl)
            .addConverterFactory(GsonConverterFactory.create(get<Gson>()))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(get<OkHttpClient>(named("device")))
            .build().create(ChatApi::class.java)
    }
    // One instance for the whole graph, built from the application context and two dependencies
    // found by their types.
    single { SyneVikCore(androidContext(), get(), get()) }

    // These view models are made by the named factory definitions; Koin keeps one instance per
    // ViewModelStoreOwner for as long as that owner lives.
    viewModel<CoreViewModel>(definition = AppStateViewModelFactory)
    viewModel<ConversationViewModel>(definition = ConversationViewModelFactory)
    viewModel<NotificationViewModel>(definition = NotificationViewModelFactory)
    viewModel<ContactViewModel>(definition = ProfileViewModelFactory)
    viewModel<ChatListViewModel>(definition = SearchViewModelFactory)
    viewModel<ChatViewModel>(definition = VideoViewModelFactory)
    // The remaining view models take the application context and one dependency resolved by its
    // type.
    viewModel { ArticleViewModel(androidContext(), get()) }
    viewModel { CategoriesViewModel(androidContext(), get()) }
    viewModel { MainViewModel(androidContext(), get()) }
    viewModel { ArticleListViewModel(androidContext(), get()) }
    viewModel { CategoryDetailsViewModel(androidContext(), get()) }
}
