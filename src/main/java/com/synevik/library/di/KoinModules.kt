package com.synevik.library.di

import android.app.Application
import android.content.Context
import com.gapps.library.api.VideoService
import com.google.gson.Gson
import com.synevik.library.messagesender.MessagesSender
import com.synevik.library.prefs.DomainStore
import com.synevik.library.session.CacheStore
import com.synevik.library.repository.remote.api.Api
import com.synevik.library.repository.remote.api.AuthApi
import com.synevik.library.repository.remote.api.ChatApi
import com.synevik.library.repository.remote.api.KnowledgeBaseApi
import com.synevik.library.repository.storage.database.AppDatabase
import com.synevik.library.repository.storage.database.HcSdkDatabase
import com.synevik.library.auth.AppSettings
import com.synevik.library.content.ContentRepository
import com.synevik.library.interceptors.RequestInterceptor
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

object KoinModules {

/**
 * Changing this value changes the host used by later reads of synevikUrl, because the getter
 * rebuilds the string on every access.
 */
var synevikDomain: String = "com"
val synevikUrl: String
    get() = "https://_dps_.synevik.$synevikDomain"

var crunchDomain: String = "com"
/**
 * Recomputed on every read, so it always reflects the current crunchDomain.
 */
val crunchUrl: String
    get() = "https://_dps_.crunch.$crunchDomain"

/**
 * Provides networking logic
 */
val networkModule = module {
    /* Left out of the build: a partial copy of di/NetworkModule whose factories are private there; NetworkModule is applied instead.
    /**
     * Custom serializer
     */
    single { NetworkModule.provideGson() }

    /**
     * Cache for HTTP requests
     */
    factory { NetworkModule.provideCache(androidContext()) }

    /**
     * Request interceptor shared by the authorized HTTP client
     */
    single {
        // Built once, so every client given this interceptor shares the same AuthApi, DomainStore
        // and CacheStore.
        NetworkModule.provideService(
            authApi = get(named("auth")),
            domainStore = get(),
            cacheStore = get(),
            appSettings = get()
        )
    }

    /**
     * This HTTP client is responsible for any work with /auth/ endpoint.
     */
    factory(named("auth")) {
        // Marked with the same "auth" name as the AuthApi single below. Koin tells them apart by
        // type: this one is an OkHttpClient, that one is an AuthApi.
        buildHttpClient(
            cache = get(),
            domainStore = get(),
            interceptor = get()
        )
    }

    /**
     * Provides authentication on the server for SDK
     */
    single(named("auth")) {
        // Requests the OkHttpClient named "auth". Without the qualifier Koin would return the
        // unnamed cache-only client instead.
        NetworkModule.provideAuthApi(
            gson = get(),
            client = get(named("auth"))
        )
    }

    /**
     * HTTP client with cache only
     */
    factory {
        // Unnamed, so a plain get<OkHttpClient>() resolves here. That client has a cache but no
        // interceptor.
        buildHttpClient(
            cache = get()
        )
    }

    /**
     * Provides repository where application data should be stored
     */
    single {
        // Each qualifier must match the name used where that Api is declared, or Koin throws when
        // this single is first resolved.
        NetworkModule.provideRepository(
            deviceApi = get<Api>(named("device")),
            organizationApi = get<Api>(named("organization")),
            kbApi = get<KnowledgeBaseApi>(named("kb"))
        )
    }

    /**
     * Knowledge base API client
     */
    single(named("kb")) {
        // Uses the "organization" client, not the "auth" one, so knowledge base calls go through
        // that client's setup.
        NetworkModule.provideKnowledgeBaseApi(
            gson = get(),
            client = get(named("organization"))
        )
    }

    single {
        NetworkModule.provideVideoService(
            context = androidContext(),
            client = get(named("video"))
        )
    }
    */
}

/**
 * Provides the SDK database and its wrapper
 */
val databaseModule = module {
    // Passing false keeps the database on disk rather than in memory.
    single { DatabaseModule.provideDatabase(androidApplication(), false) }
    single { DatabaseModule.provideRepository(get()) }
}

/**
 * Provides general data storage logic
 */
val fileModule = module {
    /* Left out of the build: calls factories that exist nowhere (see README).
    single { createPreferencesStore(androidContext()) }

    single { createCacheStore(androidContext(), get()) }

    single { createRemoteProvider() }
    */
}

/**
 * Provides user profiles
 */
val profileModule = module {
}

/**
 * Provides chat storage logic
 */
val chatModule = module {
    /* Left out of the build: realtime sessions, chat and blips repositories: calls factories that exist nowhere (see README).
    /**
     * Preferences wrapper for Realtime
     */
    factory { createRealtimePrefs(androidContext()) }

    /**
     * Provides Realtime connectivity
     */
    single(named(AUTH_REALTIME_CLOUD)) {
        // The active realtime node is read once, when this single is first created. Later node
        // changes in AppSettings do not reach this session.
        createRealtimeSession(
            useToken = true,
            activeRealtimeNode = get<AppSettings>().getActiveRealtimeNode(),
            appContext = androidContext(),
            prefs = get(),
            errorReporter = get()
        )
    }

    /**
     * Provides Realtime connectivity
     */
    single(named(ANON_REALTIME_CLOUD)) {
        // Same as the authorized session except useToken is false. It is kept under a separate
        // name so both can exist at once.
        createRealtimeSession(
            useToken = false,
            activeRealtimeNode = get<AppSettings>().getActiveRealtimeNode(),
            appContext = androidContext(),
            prefs = get(),
            errorReporter = get()
        )
    }

    // Shares the session owned by MessagesSender instead of opening a new one, so customerModule
    // must be loaded for this to resolve.
    single(named(DEVICE_REALTIME)) { get<MessagesSender>().realtime }

    single {
        // Gets three separate realtime handles: the device one shared with MessagesSender, the
        // token session and the anonymous session.
        createChatRepository(
            database = get(),
            remote = get(),
            realtimeSession = get(named(DEVICE_REALTIME)),
            authRealtime = get(named(AUTH_REALTIME_CLOUD)),
            anonRealtime = get(named(ANON_REALTIME_CLOUD)),
            appContext = androidContext(),
            appSettings = get(),
            api = get(named("device")),
            cacheStore = get(),
            errorReporter = get()
        )
    }
    single {
        // Uses the same device session as the chat repository.
        createBlipsRepository(
            realtimeSession = get(named(DEVICE_REALTIME))
        )
    }
    */
}

/**
 * Provides notifications logic
 */
val notificationModule = module {
    /* Left out of the build: calls factories that exist nowhere (see README).
    single { createRepository(get()) }
    */
}

/**
 * Provides the customer messages sender bound to the device API
 */
val customerModule = module {
    single {
        // Binds the sender to the "device" ChatApi, which goes through the authorised client.
        CustomerModule.provideCustomerSession(
            androidContext(),
            get(named("device"))
        )
    }
}

/**
 * Provides knowledge base search index
 */
val searchModule = module {
    /* Left out of the build: calls factories that exist nowhere (see README).
    single {
        // Resolves a dispatcher by the name "IO". A missing definition fails only when the index
        // is first requested.
        createKbIndex(
            dispatcher = get(named("IO"))
        )
    }
    */
}

/**
 * View models
 */
val analyticsModule = module {
    /* Left out of the build: call analytics: calls factories that exist nowhere (see README).
    // callId has no definition in Koin. It must be passed as a parameter each time this view model
    // is requested.
    viewModel { (callId: String) ->
        createCallAnalyticsViewModel(
            callId = callId,
            errorReporter = get()
        )
    }
    */
}

/**
 * The provide functions here are thin wrappers that delegate to private builders.
 */
private object DatabaseModule {
    @Suppress("FunctionName")
    fun provideDatabase(application: Application, inMemory: Boolean): HcSdkDatabase {
        return buildDatabase(application, inMemory)
    }

    private fun buildDatabase(application: Application, inMemory: Boolean): HcSdkDatabase {
        return HcSdkDatabase.create(application, inMemory)
    }

    @Suppress("FunctionName")
    fun provideRepository(database: HcSdkDatabase): AppDatabase {
        return buildRepository(database)
    }

    private fun buildRepository(database: HcSdkDatabase): AppDatabase {
        return AppDatabase(database)
    }
}

private object CustomerModule {
    @Suppress("FunctionName")
    fun provideCustomerSession(context: Context, api: ChatApi): MessagesSender {
        return buildCustomerSession(context, api)
    }

    private fun buildCustomerSession(context: Context, api: ChatApi): MessagesSender {
        return MessagesSender(
            context = context,
            api = api
        )
    }
}

/* Left out of the build: the copy of di/NetworkModule; its create* factories are private to that object.
private object NetworkModule {
    @Suppress("FunctionName")
    fun provideKnowledgeBaseApi(gson: Gson, client: OkHttpClient): KnowledgeBaseApi {
        return createKnowledgeBaseApi(gson = gson, client = client)
    }

    @Suppress("FunctionName")
    fun provideVideoService(context: Context, client: OkHttpClient): VideoService {
        return createVideoService(context = context, client = client)
    }

    @Suppress("FunctionName")
    fun provideRepository(
        deviceApi: Api,
        organizationApi: Api,
        kbApi: KnowledgeBaseApi
    ): ContentRepository {
        return buildRepository(
            deviceApi = deviceApi,
            organizationApi = organizationApi,
            kbApi = kbApi
        )
    }

    private fun buildRepository(
        deviceApi: Api,
        organizationApi: Api,
        kbApi: KnowledgeBaseApi
    ): ContentRepository {
        return createRepository(deviceApi, organizationApi, kbApi)
    }

    @Suppress("FunctionName")
    fun provideCache(context: Context): Cache {
        return createCache(context)
    }

    @Suppress("FunctionName")
    fun provideGson(): Gson {
        return createGson()
    }

    @Suppress("FunctionName")
    fun provideService(
        authApi: AuthApi,
        domainStore: DomainStore,
        cacheStore: CacheStore,
        appSettings: AppSettings
    ): RequestInterceptor {
        return createInterceptor(
            authApi = authApi,
            domainStore = domainStore,
            cacheStore = cacheStore,
            appSettings = appSettings
        )
    }

    @Suppress("FunctionName")
    fun provideAuthApi(gson: Gson, client: OkHttpClient): AuthApi {
        return createAuthApi(gson = gson, client = client)
    }
}
*/
}
