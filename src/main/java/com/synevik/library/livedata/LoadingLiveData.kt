package com.synevik.library.livedata

import androidx.lifecycle.MutableLiveData

/**
 * Live data of a loading process (its LoadingState or a refresh flag), set by the view models and
 * observed by the screens.
 */
class LoadingLiveData<T> : MutableLiveData<T>()
