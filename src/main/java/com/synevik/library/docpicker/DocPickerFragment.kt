/*
 * Shows a tabbed document picker with one DocFragment page for each configured file type that has
 * a title. Once the view exists, the tabs are coloured from the toolbar theme in
 * ConversationViewModel. The pager is built before the document query starts. FileLoader reads
 * documents through the ContentResolver and hands back a map grouped by FileType, and showFiles
 * passes each group to the page showing that type. The host context must implement
 * DocPickerFragmentListener, or attaching fails.
 */
package com.synevik.library.docpicker

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import com.google.android.material.tabs.TabLayout
import com.synevik.library.R
import com.synevik.library.base.BaseFragment
import com.synevik.library.conversation.ConversationViewModel
import com.synevik.library.binding.FragmentHcDocPickerBinding
import com.synevik.library.filepicker.FilePickerConfig
import com.synevik.library.filepicker.listener.FilePickedListener
import com.synevik.library.util.resolveColor
import com.synevik.library.util.parsedTextColor
import com.synevik.library.utils.file_picker.FileLoader
import com.synevik.library.filemodels.FileItem
import com.synevik.library.filemodels.FileType
import com.synevik.library.docs.DocFragment
import com.synevik.library.adapter.DocPagerAdapter
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

internal class DocPickerFragment : BaseFragment() {

    /**
     * Has no members; onAttach uses it only to check the host's type.
     */
    interface DocPickerFragmentListener

    private var listener: DocPickerFragmentListener? = null

    companion object Factory {
        fun create() = DocPickerFragment()
    }

    private lateinit var binding: FragmentHcDocPickerBinding
    /**
     * Resolved through Koin on first access, which is when styleTabs first reads the theme.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getViewModel<ConversationViewModel>()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is DocPickerFragmentListener) {
            listener = context
        } else {
            // Thrown during attach, so a host of the wrong type fails at once rather than later.
            throw RuntimeException("$context must implement DocPickerFragmentListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentHcDocPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        styleTabs(view)
        setupViews()
    }

    override fun initViews() {
    }

    override fun bindData() {
    }

    private fun styleTabs(view: View) = with(binding) {

        tabs.let { tabLayout ->

            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL)
            tabLayout.tabMode = TabLayout.MODE_SCROLLABLE

            tabLayout.apply {

                // If the theme sets no toolbar colour, the black colour resource id is used, and
                // context.resolveColor turns the value into the colour that is actually applied.
                val initialColor = viewModel.options.theme.toolbarArea.backgroundColor
                    ?: android.R.color.black

                val resultColor = context.resolveColor(initialColor)

                setBackgroundColor(resultColor)

                // the child views get the same background
                for (i in 0 until childCount) {
                    this.getChildAt(i)?.setBackgroundColor(resultColor)
                }

                val parsedTextColor = resultColor.parsedTextColor()

                // Unselected tabs use the same text colour at alpha 70 out of 255, about 27%
                // opacity; the selected tab uses it fully opaque.
                setTabTextColors(
                    ColorUtils.setAlphaComponent(parsedTextColor, 70),
                    parsedTextColor
                )
            }

        }
    }

    /**
     * Pages whose file type has no entry in the map keep their current files.
     */
    private fun showFiles(filesMap: Map<FileType, List<FileItem>>) {

        binding.apply {

            // Assuming that IDs on pages are placed in order
            for (i in 0 until ((viewPager.adapter as? DocPagerAdapter)?.count ?: 0)) {
                // Each page is found by the tag android:switcher:<pager id>:<index>, built from
                // the page index.
                val fragment = childFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPager}:$i")
                (fragment as DocFragment).let { docFragment ->
                    docFragment.fileType?.let { fileType ->
                        filesMap[fileType]?.let {
                            docFragment.updateFiles(it)
                        }
                    }
                }
            }
        }
    }

    private fun setupViews() {
        setupPager()
        loadFiles()
    }

    private fun loadFiles() {

        // Kept in a local so that the callback updates the same binding that turned the progress
        // on.
        val pickerBinding = binding

        pickerBinding.placeholder.setProgress(true)

        // With no context, no query runs and the progress indicator is never turned off.
        context?.let { context ->

            FileLoader.loadDocuments(
                context.contentResolver,
                FilePickerConfig.getFileTypes(),
                FilePickerConfig.getSortOrder().getOrderBy(),
                object : FilePickedListener {

                    override fun onFilesPicked(
                        files: Map<FileType, List<FileItem>>
                    ) {
                        pickerBinding.placeholder.setProgress(false)
                        showFiles(files)
                    }
                }
            )
        }

    }

    private fun setupPager() = with(binding) {

        // Built on childFragmentManager, so the pages are child fragments that showFiles can find.
        val adapter = DocPagerAdapter(childFragmentManager)

        val fileTypes = FilePickerConfig.getFileTypes()

        fileTypes
            .forEachIndexed { index, fileType ->
                fileType.title?.let { title ->
                    adapter.addFragment(DocFragment.newInstance(
                        fileTypes[index]
                    ), title)
                }
            }

        // Set to the number of file types so that every page stays alive, which lets showFiles
        // find each page's fragment when the results arrive.
        viewPager.offscreenPageLimit = fileTypes.size
        viewPager.adapter = adapter
        tabs.setupWithViewPager(viewPager)

    }

}
