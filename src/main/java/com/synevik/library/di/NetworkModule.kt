/*
 * Builds the app's HTTP stack as a Koin module: one shared Gson, disk Cache and
 * RequestInterceptor, four qualified OkHttpClient factories, and Retrofit services built on them.
 * Data flows from Context and the stores into clients, from clients plus Gson into Api, AuthApi
 * and KnowledgeBaseApi, and from those into ContentRepository and VideoService. Each nested
 * provider class pulls its inputs from the scope, by qualifier where needed, and calls a private
 * create/build pair that does the actual construction. Definitions resolve lazily, so nothing is
 * built until something first asks for it.
 */
package com.synevik.library.di

import android.content.Context
import com.gapps.library.api.VideoService
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.synevik.library.config.ComponentInitializer
import com.synevik.library.content.ContentRepository
import com.synevik.library.interceptors.AuthInterceptor
import com.synevik.library.interceptors.HeaderInterceptor
import com.synevik.library.interceptors.RequestInterceptor
import com.synevik.library.prefs.DomainStore
import com.synevik.library.repository.models.remote.messages.NMessage
import com.synevik.library.repository.models.time.TimeData
import com.synevik.library.repository.remote.api.Api
import com.synevik.library.repository.remote.api.AuthApi
import com.synevik.library.repository.remote.api.KnowledgeBaseApi
import com.synevik.library.repository.remote.deserializers.NMessageItemDeserializer
import com.synevik.library.repository.remote.deserializers.TimeDataDeserializer
import com.synevik.library.auth.AppSettings
import com.synevik.library.session.CacheStore
import com.synevik.library.utils.gson.LowercaseEnumTypeAdapterFactory
import com.itkacher.okhttpprofiler.OkHttpProfilerInterceptor
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object NetworkModule : (Module) -> Unit {

    /**
     * Internal, so code outside this object in the same module can build a Gson with the same
     * configuration; inside the graph it is reached through GsonProvider and held as a single.
     */
    internal fun createGson(): Gson = buildGson()

    /**
     * The two registered adapters replace reflection for TimeData and NMessage, IDENTITY keeps
     * JSON keys equal to Kotlin field names, and setLenient makes parsing accept non-strict JSON
     * instead of throwing.
     */
    private fun buildGson(): Gson =
        GsonBuilder().registerTypeAdapter(TimeData::class.java, TimeDataDeserializer())
            .registerTypeAdapter(NMessage::class.java, NMessageItemDeserializer())
            .registerTypeAdapterFactory(LowercaseEnumTypeAdapterFactory())
            .setFieldNamingPolicy(FieldNamingPolicy.IDENTITY)
            .setLenient().create()

    private fun createAuthApi(gson: Gson, client: OkHttpClient): AuthApi =
        buildAuthApi(gson, client)

    private fun createApi(gson: Gson, client: OkHttpClient): Api =
        buildApi(gson, client)

    private fun createKbApi(gson: Gson, client: OkHttpClient): KnowledgeBaseApi =
        buildKbApi(gson, client)

    /**
     * AuthApi and Api share synevikUrl; only KnowledgeBaseApi is pointed at crunchUrl, still using
     * whichever client the caller hands in.
     */
    private fun buildAuthApi(gson: Gson, client: OkHttpClient): AuthApi =
        createRetrofitService(KoinModules.synevikUrl, gson, client, AuthApi::class.java)

    private fun buildApi(gson: Gson, client: OkHttpClient): Api =
        createRetrofitService(KoinModules.synevikUrl, gson, client, Api::class.java)

    private fun buildKbApi(gson: Gson, client: OkHttpClient): KnowledgeBaseApi =
        createRetrofitService(KoinModules.crunchUrl, gson, client, KnowledgeBaseApi::class.java)

    private fun createInterceptor(
        authApi: AuthApi,
        domainStore: DomainStore,
        cacheStore: CacheStore,
        appSettings: AppSettings
    ): RequestInterceptor = buildInterceptor(authApi, domainStore, cacheStore, appSettings)

    private fun buildInterceptor(
        authApi: AuthApi,
        domainStore: DomainStore,
        cacheStore: CacheStore,
        appSettings: AppSettings
    ): RequestInterceptor =
        RequestInterceptor(authApi, domainStore, cacheStore, appSettings)

    /**
     * Argument order matters: both Api parameters have the same type, so swapping the device and
     * organization instances would compile but send calls through the other client.
     */
    private fun createRepository(api: Api, organizationApi: Api, kbApi: KnowledgeBaseApi): ContentRepository =
        buildRepository(api, organizationApi, kbApi)

    private fun buildRepository(
        api: Api,
        organizationApi: Api,
        kbApi: KnowledgeBaseApi
    ): ContentRepository =
        ContentRepository(api, organizationApi, kbApi)

    private fun createCache(context: Context): Cache = buildCache(context)

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the size cap for the HTTP response cache under the
     * app's cacheDir; OkHttp evicts entries once it is exceeded.
     */
    private fun buildCache(context: Context): Cache =
        Cache(context.cacheDir, 10 * 1024 * 1024)

    private fun createVideoService(context: Context, client: OkHttpClient): VideoService =
        buildVideoService(context, client)

    /**
     * The client passed in is the bare video client with no Cache or auth interceptors; caching
     * here is switched on through the VideoService builder instead, and its logging follows the
     * same ComponentInitializer switch as the HTTP clients.
     */
    private fun buildVideoService(context: Context, client: OkHttpClient): VideoService {
        val builder = VideoService.Builder()
        builder.with(context)
        builder.httpClient(client)
        builder.enableCache(true)
        builder.enableLog(ComponentInitializer.isLoggingEnabled())
        return builder.build()
    }

    /**
     * Every argument is optional, so each provider turns on only what it needs; with none, as for
     * the video client, the result has just the three-minute connect, read and write timeouts plus
     * the optional logging.
     */
    private fun buildHttpClient(
        cache: Cache? = null,
        domainStore: DomainStore? = null,
        interceptor: Interceptor? = null,
        requestInterceptor: RequestInterceptor? = null
    ): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(3, TimeUnit.MINUTES)
            .readTimeout(3, TimeUnit.MINUTES)
            .writeTimeout(3, TimeUnit.MINUTES)
            .apply {
                // Application interceptors run in the order added: AuthInterceptor first, then the
                // extra interceptor, then RequestInterceptor, so each later one sees headers set
                // by the earlier ones.
                cache?.let { this.cache(it) }
                domainStore?.let { this.addInterceptor(AuthInterceptor(it)) }
                interceptor?.let { this.addInterceptor(it) }
                requestInterceptor?.let { this.addInterceptor(it) }
                // Profiling and full body logging only when logging is enabled
                if (ComponentInitializer.isLoggingEnabled()) {
                    // Added after all other interceptors, so the profiler and the body logger
                    // record the request as every earlier interceptor left it.
                    addInterceptor(OkHttpProfilerInterceptor())
                    val logger = HttpLoggingInterceptor()
                    logger.setLevel(HttpLoggingInterceptor.Level.BODY)
                    addInterceptor(logger)
                }
            }.build()

    /**
     * Retrofit requires url to end with '/', otherwise baseUrl throws IllegalArgumentException;
     * the coroutine call adapter lets service methods return Deferred results.
     */
    private fun <T> createRetrofitService(url: String, gson: Gson, client: OkHttpClient, serviceClass: Class<T>): T =
        Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .client(client)
            .build().create(serviceClass)

    /**
     * Context, DomainStore, CacheStore and AppSettings must be resolvable from the scope, since no
     * definition here provides them; registration order does not matter because each definition
     * resolves its inputs only when first requested.
     */
    override fun invoke(module: Module) {
        module.apply {

            // A single, so every client that asks for a cache shares one Cache instance on the
            // same directory.
            single<Cache>(definition = CacheProvider())
            single<Gson>(definition = GsonProvider())
            // A single, so one RequestInterceptor is shared by every device client the factory
            // builds.
            single<RequestInterceptor>(definition = Service())

            val us = named("device")
            // A factory builds a new OkHttpClient on each get; the Api singles resolve it once, so
            // each Api keeps its own client. The same qualifier value is reused below so DeviceApi
            // looks up exactly this client.
            factory<OkHttpClient>(qualifier = us, definition = DeviceHttpClient())

            val video = named("video")
            // Bare client with no cache and no auth or request interceptors; only
            // VideoServiceProvider asks for it.
            factory<OkHttpClient>(qualifier = video, definition = HttpClient())

            val organization = named("organization")
            // Differs from the device client by carrying a HeaderInterceptor built from
            // AppSettings in place of RequestInterceptor.
            factory<OkHttpClient>(qualifier = organization, definition = OrganizationHttpClient())

            val auth = named("auth")
            // Cache and AuthInterceptor only; leaving out RequestInterceptor matters because
            // Service needs AuthApi, which needs this client, so adding it would make resolution
            // loop.
            factory<OkHttpClient>(qualifier = auth, definition = AuthHttpClient())

            single<Api>(qualifier = us, definition = DeviceApi(us))
            single<Api>(qualifier = organization, definition = OrganizationApi(organization))
            single<AuthApi>(qualifier = auth, definition = AuthApiProvider())

            // Registered under "kb" to match DataRepositoryProvider's lookup;
            // OrganizationApiProvider builds this KnowledgeBaseApi on the "device" client, not the
            // "organization" one.
            single<KnowledgeBaseApi>(qualifier = named("kb"), definition = OrganizationApiProvider())

            single<VideoService>(definition = VideoServiceProvider())
            // Resolving ContentRepository pulls in both Api singles and the KB API, and through
            // them Gson, Cache, DomainStore, RequestInterceptor, AuthApi, CacheStore and
            // AppSettings.
            single<ContentRepository>(definition = DataRepositoryProvider())
        }
    }

    /**
     * Uses the bare "video" client, so video requests skip the shared Cache and the auth
     * interceptors.
     */
    private class VideoServiceProvider : (Scope, DefinitionParameters) -> VideoService {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): VideoService {
            val context: Context = scope.get()
            val client: OkHttpClient = scope.get(named("video"))
            return NetworkModule.createVideoService(context, client)
        }
    }

    private class OrganizationApiProvider : (Scope, DefinitionParameters) -> KnowledgeBaseApi {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): KnowledgeBaseApi {
            val gson: Gson = scope.get()
            val client: OkHttpClient = scope.get(named("device"))
            return NetworkModule.createKbApi(gson, client)
        }
    }

    private class DataRepositoryProvider : (Scope, DefinitionParameters) -> ContentRepository {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): ContentRepository {
            // Each lookup must use the qualifier its Api was registered with; a plain get<Api>()
            // finds no definition because both Api registrations are qualified.
            val deviceApi: Api = scope.get(named("device"))
            val organizationApi: Api = scope.get(named("organization"))
            val kbApi: KnowledgeBaseApi = scope.get(named("kb"))
            return NetworkModule.createRepository(
                deviceApi,
                organizationApi,
                kbApi
            )
        }
    }

    private class CacheProvider : (Scope, DefinitionParameters) -> Cache {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): Cache {
            val context: Context = scope.get()
            return NetworkModule.createCache(context)
        }
    }

    private class AuthApiProvider : (Scope, DefinitionParameters) -> AuthApi {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): AuthApi {
            val gson: Gson = scope.get()
            // The "auth" client, so AuthApi calls carry AuthInterceptor but not
            // RequestInterceptor.
            val httpClient: OkHttpClient = scope.get(named("auth"))
            return NetworkModule.createAuthApi(gson, httpClient)
        }
    }

    private class GsonProvider : (Scope, DefinitionParameters) -> Gson {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): Gson {
            // Scope and parameters are ignored; a new Gson is built here, and the single wrapping
            // this provider keeps it to one per container.
            return NetworkModule.createGson()
        }
    }

    private class DeviceHttpClient : (Scope, DefinitionParameters) -> OkHttpClient {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): OkHttpClient {
            // Cache and RequestInterceptor come from singles, so all device clients share them,
            // yet each call still builds a new OkHttpClient with its own connection pool.
            return NetworkModule.buildHttpClient(
                cache = scope.get<Cache>(),
                domainStore = scope.get<DomainStore>(),
                requestInterceptor = scope.get<RequestInterceptor>()
            )
        }
    }

    private class AuthHttpClient : (Scope, DefinitionParameters) -> OkHttpClient {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): OkHttpClient {
            return NetworkModule.buildHttpClient(
                cache = scope.get<Cache>(),
                domainStore = scope.get<DomainStore>()
            )
        }
    }

    private class HttpClient : (Scope, DefinitionParameters) -> OkHttpClient {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): OkHttpClient {
            return NetworkModule.buildHttpClient()
        }
    }


    /**
     * The qualifier is a constructor argument so registration and client lookup use one value;
     * DeviceApi and OrganizationApi build identically and differ only in the qualifier they are
     * given.
     */
    private class DeviceApi(val qualifier: Qualifier) : (Scope, DefinitionParameters) -> Api {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): Api {
            val gson: Gson = scope.get()
            val client: OkHttpClient = scope.get(qualifier)
            return NetworkModule.createApi(gson, client)
        }
    }


    private class OrganizationApi(val qualifier: Qualifier) :
        (Scope, DefinitionParameters) -> Api {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): Api {
            val gson: Gson = scope.get()
            val client: OkHttpClient = scope.get(qualifier)
            return NetworkModule.createApi(gson, client)
        }
    }


    private class OrganizationHttpClient :
        (Scope, DefinitionParameters) -> OkHttpClient {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): OkHttpClient {
            // HeaderInterceptor is created per client from the AppSettings in the scope and runs
            // after AuthInterceptor.
            return NetworkModule.buildHttpClient(
                cache = scope.get<Cache>(),
                domainStore = scope.get<DomainStore>(),
                interceptor = HeaderInterceptor(scope.get<AppSettings>())
            )
        }
    }

    /**
     * Resolving AuthApi here also builds the auth client and Gson if they do not exist yet; the
     * other three inputs are unqualified lookups.
     */
    private class Service : (Scope, DefinitionParameters) -> RequestInterceptor {
        override fun invoke(scope: Scope, parameters: DefinitionParameters): RequestInterceptor {

            val authApi: AuthApi = scope.get(named("auth"))

            val domainStore = scope.get<DomainStore>()

            val cacheStore = scope.get<CacheStore>()

            val appSettings = scope.get<AppSettings>()

            return NetworkModule.createInterceptor(
                authApi,
                domainStore,
                cacheStore,
                appSettings
            )
        }
    }

}
