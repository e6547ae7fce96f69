/*
 * Builds a two-page media picker: a view pager whose pages list images and videos, with a fixed,
 * filled tab strip bound to it. Each page is either the newer or the legacy list fragment, chosen
 * by FileProviderConfig.isNewApi. Only categories that FileProviderConfig allows get a page, and
 * when either one is disallowed the tab strip is hidden. The layout is inflated in onCreateView,
 * and the host context is kept as listener while the fragment is attached.
 */
package com.synevik.library.gallery

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.google.android.material.tabs.TabLayout
import com.synevik.library.R
import com.synevik.library.base.BaseFragment
import com.synevik.library.mediapicker.LegacyMediaListFragment
import com.synevik.library.mediapicker.MediaListFragment
import com.synevik.library.binding.MediaPickerBinding
import com.synevik.library.filepicker.FileProviderConfig
import com.synevik.library.adapter.DocPagerAdapter

internal class MediaTabsFragment : BaseFragment() {

    companion object {
        fun newInstance() = MediaTabsFragment()
    }

    private var listener: Listener? = null

    /**
     * Assigned in onCreateView and read by initViews, so calling initViews before the view is
     * created throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: MediaPickerBinding

    override fun initViews() {
        binding.tabs.tabGravity = TabLayout.GRAVITY_FILL
        binding.tabs.tabMode = TabLayout.MODE_FIXED

        val adapter = DocPagerAdapter(childFragmentManager)

        with(FileProviderConfig) {
            if (isImagesAllowed) {
                if (isNewApi) {
                    // The images page always gets argument 1 and the videos page argument 3, in
                    // both the new and legacy list fragments; pages appear in the order added,
                    // images first.
                    adapter.addFragment(MediaListFragment.newInstance(1),
                        getString(R.string.hc_images))
                } else {
                    adapter.addFragment(LegacyMediaListFragment.newInstance(1),
                        getString(R.string.hc_images))
                }
            } else {
                binding.tabs.isVisible = false
            }
            if (isVideosAllowed) {
                if (isNewApi) {
                    adapter.addFragment(MediaListFragment.newInstance(3),
                        getString(R.string.hc_videos))
                } else {
                    adapter.addFragment(LegacyMediaListFragment.newInstance(3),
                        getString(R.string.hc_videos))
                }
            } else {
                binding.tabs.isVisible = false
            }
        }

        binding.viewPager.adapter = adapter
        // Runs after the adapter is set, so the tab strip is filled from the adapter's pages and
        // titles.
        binding.tabs.setupWithViewPager(binding.viewPager)
    }

    override fun bindData() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = MediaPickerBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept only when the host implements Listener, otherwise it stays null; onDetach clears it
        // so no host reference outlives the attachment.
        if (context is Listener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    fun onRefresh() {
        // NOP
    }

    interface Listener
}
