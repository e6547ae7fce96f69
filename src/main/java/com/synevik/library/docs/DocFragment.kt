/*
 * Shows one document type's files as a checkable list and keeps the picker's selection in
 * FilePickerConfig, a shared store, so every tab and the host see the same choices. The adapter
 * lives as long as the fragment, so updateFiles works before or after the view exists. Each tick
 * first updates FilePickerConfig, then tells the host activity, if it implements Listener, that
 * the selection changed.
 */
package com.synevik.library.docs

import android.content.Context
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.synevik.library.R
import com.synevik.library.binding.ItemFileBinding
import com.synevik.library.binding.PhotoPickerBinding
import com.synevik.library.filemodels.FileItem
import com.synevik.library.filemodels.FileType
import com.synevik.library.filepicker.FilePickerConfig
import com.synevik.library.utils.views.HCSmoothCheckBox

/**
 * One tab of the document picker: the files of one [FileType]. DocPickerFragment hands them in
 * through [updateFiles]; picked paths go to FilePickerConfig as folders (type 2), which the
 * picker returns as its documents.
 */
internal class DocFragment : Fragment() {

    companion object {
        private const val ARG_FILE_TYPE = "FILE_TYPE"

        /**
         * Stores the title string rather than the type, so the argument is a plain Bundle value
         * that survives recreation.
         */
        fun newInstance(fileType: FileType) = DocFragment().apply {
            arguments = Bundle().apply { putString(ARG_FILE_TYPE, fileType.title) }
        }
    }

    interface Listener {
        fun onSelectionChanged()
    }

    private var listener: Listener? = null

    private lateinit var binding: PhotoPickerBinding

    private val adapter = FilesAdapter()

    /** The registered type this tab shows, found again by its title after a recreation. */
    val fileType: FileType?
        get() {
            val title = arguments?.getString(ARG_FILE_TYPE)
            // If two registered types share a title, the first one is returned; if none matches or
            // there are no arguments, the result is null.
            return FilePickerConfig.getFileTypes().firstOrNull { it.title == title }
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement Listener is allowed; selection changes are then simply
        // not reported.
        if (context is Listener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to a host it has left.
        listener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PhotoPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(view.context)
        binding.recyclerView.adapter = adapter
    }

    /**
     * Replaces the whole list rather than merging, so a call with an empty list clears the tab.
     */
    fun updateFiles(files: List<FileItem>) {
        adapter.setFiles(files)
    }

    private fun onFileToggled() {
        listener?.onSelectionChanged()
    }

    private inner class FilesAdapter : RecyclerView.Adapter<FileViewHolder>() {

        private val files = mutableListOf<FileItem>()

        /**
         * Copies into its own list, so later changes to the caller's list do not show until the
         * next setFiles; every row is rebound.
         */
        fun setFiles(data: List<FileItem>) {
            files.clear()
            files.addAll(data)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = files.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder =
            FileViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_hc_file_layout, parent, false)
            )

        override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
            holder.bind(files[position])
        }
    }

    private inner class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding = ItemFileBinding.bind(itemView)

        fun bind(file: FileItem) = with(binding) {
            fileIcon.setImageResource(file.fileType.drawable)
            fileName.text = file.name
            fileSize.text = Formatter.formatShortFileSize(itemView.context, file.size)
            fileType.text = file.fileType.title

            // The listener is cleared first so restoring the state of a recycled row changes no
            // selection.
            checkbox.setOnCheckedChangeListener(null)
            // Read from the shared selection, so a file picked in another tab, or before the list
            // was refreshed, shows as ticked.
            checkbox.isChecked = FilePickerConfig.getSelectedFolders().contains(file.path)
            checkbox.setOnCheckedChangeListener(object : HCSmoothCheckBox.OnCheckedChangeListener {
                override fun onCheckedChanged(checkBox: HCSmoothCheckBox, isChecked: Boolean) {
                    if (isChecked) {
                        // Adding and removing use the same path and type, and the checked state
                        // above reads the folder selection, so all three must agree for a row to
                        // show its own choice.
                        FilePickerConfig.addSelection(file.path, 2)
                    } else {
                        FilePickerConfig.removeSelection(file.path, 2)
                    }
                    // Called after FilePickerConfig is updated, so the host reads the new
                    // selection.
                    onFileToggled()
                }
            })

            // A file is added only while the limit allows more; removing is always possible.
            val onClick = View.OnClickListener {
                // For example, once the limit is reached, a tap on an unticked row is ignored and
                // no listener runs.
                if (checkbox.isChecked || FilePickerConfig.canSelectMore()) {
                    checkbox.setChecked(!checkbox.isChecked, true)
                }
            }
            root.setOnClickListener(onClick)
            // The checkbox gets the same handler as the row, so a tap on the box itself also
            // respects the limit.
            checkbox.setOnClickListener(onClick)
        }
    }
}
