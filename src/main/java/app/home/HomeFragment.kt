/*
 * Shows the home screen, which checks storage permission and then lists up to six videos from the
 * media store's "Video" bucket in a three-column grid, alongside buttons for the camera, video
 * picking and the full gallery. Once permission is granted, loadGallery builds the adapter and
 * starts a VideoScanTask; its result fills the adapter and deletes files in SlowMotion/Video that
 * the scan did not return. The isViewCreated flag is set in onCreateView and cleared when scan
 * results are applied, so loadGallery runs from the permission callback at most once per created
 * view. Views are looked up through viewCache, which onDestroyView empties. Picking a video sends
 * the returned Uri through onActivityResult, which turns it into a file path for the cutting
 * screen.
 */
package app.home

import app.album.AlbumFragment
import app.editor.CutVideoFragment
import app.gallery.GalleryFragment
import app.media.MediaUtils
import app.media.MessageDialog
import app.review.ShareVideoFragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.database.MergeCursor
import android.graphics.Color
import android.graphics.drawable.RippleDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.ads.nativetemplates.TemplateView
import com.valsavio.slowmotion.App
import com.valsavio.slowmotion.MainActivity
import com.valsavio.slowmotion.R
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission

import nl.bravobit.ffmpeg.FFmpeg

import java.io.File

class HomeFragment : Fragment() {
    companion object {
        /**
         * Replaces the current screen with ShareVideoFragment for the given path; nothing happens
         * when the host activity is not a MainActivity.
         */
        fun openShareVideo(frag: HomeFragment, filePath: String) {
            (frag.activity as? MainActivity)?.loadFragment(
                ShareVideoFragment().newInstance(
                    filePath,
                    true
                ), ShareVideoFragment::class.java.name
            )
        }

        /**
         * Uses the native ad the App instance already holds; if there is none yet, neither
         * template changes.
         */
        fun loadNativeAds(frag: HomeFragment) {
            val nativeAd = (frag.activity?.application as? App)?.nativeAd
            if (nativeAd != null) {
                (frag.findViewCached(R.id.preview_my_template_logo) as TemplateView?)?.let {
                    // Both templates get the same ad object.
                    it.setNativeAd(nativeAd)
                    // animateViewIn only acts on an INVISIBLE view, so calling this again does not
                    // replay the animation.
                    frag.animateViewIn(it)
                }

                (frag.findViewCached(R.id.preview_my_template_home) as TemplateView?)?.let {
                    it.setNativeAd(nativeAd)
                    frag.animateViewIn(it)
                }

            }
        }

        /**
         * Only forwards to openPlayStore; it is the target of the delayed post in onCreateView.
         */
        fun openPlayStoreDelayed(frag: HomeFragment) {
            frag.openPlayStore()
        }

    }

    /**
     * Each view in this list gets the theme's selectable background and is made clickable in
     * onViewCreated.
     */
    private val frameViews = ArrayList<View>()
    /**
     * Gates loadGallery in the permission callback: it is true from onCreateView until the scan
     * results have been applied.
     */
    private var isViewCreated = false
    /**
     * Created lazily by findViewCached, mapping a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private var galleryAdapter: HomeAdapter? = null
    private var isResumed = true


    /**
     * Returns the cached view, or looks it up in the current root view and caches it; returns null
     * without caching when no view exists yet. A stored null is looked up again on the next call,
     * because it fails the null check.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v: View? = viewCache!![id]
        if (v == null) {
            val root = view ?: return null
            v = root.findViewById<View>(id)
            viewCache!![id] = v
        }
        return v
    }

    override fun onPause() {
        // Cancelling stops onPostExecute from running, so the adapter keeps its old data and
        // isViewCreated stays true.
        scanTask.cancel(true)
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping cached views here stops findViewCached from returning views of a destroyed
        // hierarchy once the view is recreated.
        viewCache?.clear()
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
    }

    /**
     * Opens the gallery screen with an empty argument bundle, through MainActivity.loadFragment.
     */
    fun openGalleryFragment() {
        GalleryFragment()
        val fragment = GalleryFragment().apply {
            arguments = Bundle()
        }

        (activity as MainActivity).loadFragment(fragment, GalleryFragment::class.java.name)
    }

    /**
     * Handles request code 101, which the video button's pick intent uses. The picked Uri is
     * turned into a file path according to its provider and scheme, and the result is passed to
     * CutVideoFragment; a path that cannot be resolved is passed as an empty string.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            data?.data?.let { uri ->
                var filePath: String? = null

                // resolve the picked uri to a file path
                context?.let {
                    filePath = if (DocumentsContract.isDocumentUri(it, uri)) {
                        if ("com.android.externalstorage.documents" == uri.authority) {
                            val docId = DocumentsContract.getDocumentId(uri)
                            // A document id such as "primary:DCIM/a.mp4" splits into ["primary",
                            // "DCIM/a.mp4"], and that gives the external storage root +
                            // "/DCIM/a.mp4"; ids for any other volume resolve to null.
                            val split = docId.split(":".toRegex()).dropLastWhile { part -> part.isEmpty() }
                                .toTypedArray()
                            if ("primary".equals(split[0], ignoreCase = true)) {
                                Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                            } else {
                                null
                            }
                        } else if ("com.android.providers.downloads.documents" == uri.authority) {
                            // An id such as "raw:/storage/x.mp4" yields "/storage/x.mp4", a
                            // numeric id such as "42" is looked up as download 42, and any other
                            // id leaves the path null.
                            val id = DocumentsContract.getDocumentId(uri)
                            // recent systems give "raw:<path>" ids, or other non-numeric ones that stay unresolved
                            if (id.startsWith("raw:")) id.substring(4) else id.toLongOrNull()?.let { downloadId ->
                                val contentUri = ContentUris.withAppendedId(
                                    Uri.parse("content://downloads/public_downloads"), downloadId
                                )
                                MediaUtils.INSTANCE.getDataColumn(it, contentUri, null, null)
                            }
                        } else if ("com.android.providers.media.documents" == uri.authority) {
                            val docId = DocumentsContract.getDocumentId(uri)
                            val split = docId.split(":".toRegex()).dropLastWhile { part -> part.isEmpty() }
                                .toTypedArray()
                            // An id such as "video:42" selects the video table and queries the row
                            // with _id 42.
                            val type = split[0]
                            // A type other than image, video or audio leaves contentUri null,
                            // which is then passed on to getDataColumn.
                            val contentUri = when (type) {
                                "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                                else -> null
                            }
                            MediaUtils.INSTANCE.getDataColumn(it, contentUri, "_id=?", arrayOf(split[1]))
                        } else {
                            null
                        }
                    } else if ("content".equals(uri.scheme!!, ignoreCase = true)) {
                        // A non-document content Uri is queried directly for its data column, with
                        // no selection.
                        MediaUtils.INSTANCE.getDataColumn(it, uri, null, null)
                    } else if ("file".equals(uri.scheme!!, ignoreCase = true)) {
                        uri.path
                    } else {
                        null
                    }
                }


                (activity as? MainActivity)?.loadFragment(
                    CutVideoFragment().newInstance(
                        filePath.orEmpty()
                    ), CutVideoFragment::class.java.name
                )
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // When App's adsShown flag is set, the Play Store opens after 500 ms; clearing the flag
        // right after means it fires once for each time the flag is set.
        if ((context?.applicationContext as? App)?.adsShown == true) {
            Handler().postDelayed({ openPlayStoreDelayed(this) }, 500)
            (context?.applicationContext as? App)?.adsShown = false
        }

        (context?.applicationContext as? App)?.showUnlimitedAd()
        // Must be true before the permission check in onViewCreated, or the grant callback would
        // skip loadGallery.
        isViewCreated = true
        return inflater.inflate(
            R.layout.fragment_home, container, false
        )
    }

    fun animateViewIn(view: View) {
        val animIn =
            AnimationUtils.loadAnimation(context, R.anim.enter_from_right_ads)
        // Views that are already VISIBLE or GONE are left unchanged and are not animated.
        if (view.visibility == View.INVISIBLE) {
            view.visibility = View.VISIBLE
            view.startAnimation(animIn)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Both casts throw if the layout lacks these ids, since a null result cannot be cast to
        // ImageView.
        val icons = listOf(
            findViewCached(R.id.home_camera_ic) as ImageView,
            findViewCached(R.id.home_video_ic) as ImageView
        )

        icons.forEach {
            val prevDrawable = it.drawable

            // Each icon's previous drawable becomes the ripple's content; with a null mask, the
            // ripple is bounded by that content.
            it.setImageDrawable(
                RippleDrawable(
                    ColorStateList.valueOf(Color.parseColor("#fff200")),
                    prevDrawable,
                    null
                )
            )
        }

        // apply ripple for frames view
        context?.let {
            // Resolves selectableItemBackground from the theme into a resource id, falling back to
            // 0 when it is absent; the TypedArray is recycled once the id has been read.
            val attrs = intArrayOf(R.attr.selectableItemBackground)
            val typedArray = it.obtainStyledAttributes(attrs)
            val backgroundResource = typedArray.getResourceId(0, 0)
            typedArray.recycle()
            frameViews.forEach { v ->
                v.isClickable = true
                v.isFocusable = true
                v.setBackgroundResource(backgroundResource)
            }
        }

        // On grant the gallery loads, but only while isViewCreated is true; on denial the host
        // activity is finished, which closes the screen.
        class HomePermissionListener : PermissionListener {

            override fun onPermissionGranted() {
                Log.d("HomeFragment", "Permission Granted")
                if (isViewCreated) {
                    loadGallery()
                }
            }

            override fun onPermissionDenied(deniedPermissions: MutableList<String>) {
                Log.d("HomeFragment", "Permission Denied\n$deniedPermissions")
                val activity = this@HomeFragment.activity
                activity?.finish()
            }
        }

        // TedPermission shows the rationale and denied dialogs with these strings, then reports
        // the outcome to HomePermissionListener.
        TedPermission.with(context)
            .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            .setRationaleTitle(R.string.rationale_title)
            .setRationaleMessage(R.string.rationale_message)
            .setRationaleConfirmText(R.string.rationale_confirm)
            .setDeniedTitle(R.string.permission_denied)
            .setDeniedMessage(R.string.permission_message)
            .setGotoSettingButtonText(R.string.setting)
            .setDeniedCloseButtonText(R.string.close_app)
            .setPermissionListener(HomePermissionListener())
            .check()


        //clear video cut
        val path = (Environment.getExternalStorageDirectory().toString() + File.separator + "SlowMotion/").let {
            // Makes sure SlowMotion/ exists; because the string ends with a separator, the
            // resulting path is ".../SlowMotion/videosCut".
            File(it).apply {
                if (!exists()) {
                    mkdirs()
                }
            }


            "${it}videosCut"

        }
        val hostActivity = activity
        val directory = File(path)
        // Every entry in videosCut is deleted each time the view is created. Each deletion is
        // announced to the media scanner so that its media store entry is refreshed.
        if (directory.isDirectory) {
            val files = directory.list()

            if (!(files == null || files.isEmpty())) {
                for (i in files.indices) {
                    val f = File(directory, files[i])
                    f.delete()
                    hostActivity?.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)))
                }
            }
        }


        // Gives the root view focus, with focus allowed in touch mode.
        view.isFocusableInTouchMode = true
        view.requestFocus()

        context?.let { cx ->
            val mi = ActivityManager.MemoryInfo()
            (cx.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).run {
                getMemoryInfo(mi)
                // Low memory and missing FFmpeg support each show a MessageDialog under the tag
                // "dialog", so both can appear at once.
                if (mi.lowMemory) {
                    MessageDialog.newInstance(getString(R.string.low_memory)).show(childFragmentManager, "dialog")
                }

                if (!FFmpeg.getInstance(cx).isSupported()) {
                    MessageDialog.newInstance(getString(R.string.ffm_not_support))
                        .show(childFragmentManager, "dialog")
                }
            }
        }

        // Evaluates to false when there is no activity; without a front camera, the camera icon
        // gets no click listener.
        val hasCamera = activity?.packageManager?.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT) ?: false

        if (hasCamera) {
            (findViewCached(R.id.home_camera_ic) as ImageView).setOnClickListener {
                (activity as MainActivity).loadFragment(AlbumFragment(), AlbumFragment::class.java.name)
            }
        }

        // pick a video from the device
        (findViewCached(R.id.home_video_ic) as ImageView).setOnClickListener {
            val i = Intent(
                Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            )
            // The result comes back through onActivityResult with request code 101.
            this@HomeFragment.startActivityForResult(i, 101)
        }

        (findViewCached(R.id.home_more_gallery) as TextView).setOnClickListener {
            openGalleryFragment()
        }


        // Runs one second later on the looper of the thread that created the Handler; ads that
        // arrive later are not shown by this call.
        Handler().postDelayed({ loadNativeAds(this) }, 1000)


    }

    fun openPlayStore() {
        try {
            val i = Intent(
                Intent.ACTION_VIEW, Uri.parse(
                    "market://details?id=com.example.videoapp"
                )
            )
            i.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            )
            startActivity(i)
        } catch (exception: Exception) {
            try {
                val i = Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=com.example.videoapp"
                    )
                )
                startActivity(i)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private var scanTask = VideoScanTask()

    /**
     * Each call creates a new, empty adapter whose clicks open the share screen for the tapped
     * path, and attaches it to a three-column grid.
     */
    fun loadGallery() {
        galleryAdapter = HomeAdapter(ArrayList()) { filePath ->
            openShareVideo(this, filePath)
        }

        val layoutManagers = GridLayoutManager(context, 3)

        (findViewCached(R.id.home_list_gallery) as RecyclerView?)?.layoutManager = layoutManagers
        (findViewCached(R.id.home_list_gallery) as RecyclerView?)?.setHasFixedSize(true)
        (findViewCached(R.id.home_list_gallery) as RecyclerView?)?.adapter = galleryAdapter

        // A new task is created for every run because an AsyncTask can be executed only once; the
        // 200 ms delay comes after the adapter has been attached.
        Handler().postDelayed({
            scanTask = VideoScanTask()
            scanTask.execute()
        }, 200)
    }

    @SuppressLint("StaticFieldLeak")
    inner class VideoScanTask : AsyncTask<String, Void, ArrayList<String>>() {
        override fun doInBackground(vararg args: String): ArrayList<String> {

            val external = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            val internal = MediaStore.Video.Media.INTERNAL_CONTENT_URI

            val projection = arrayOf(
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.DISPLAY_NAME
            )

            // With no activity, both queries give null; MergeCursor skips null cursors, so the
            // scan then returns an empty list.
            val cursorExternal = activity?.contentResolver?.query(external, projection, null, null, null)
            val cursorInternal = activity?.contentResolver?.query(internal, projection, null, null, null)
            val cursor = MergeCursor(arrayOf(cursorExternal, cursorInternal))

            val listOfVideo = ArrayList<String>()

            while (cursor.moveToNext()) {

                val path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA))
                val nameAlbum = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME))
                // Keeps only rows whose bucket name is exactly "Video", in the order the provider
                // returns them, since no sort order is given.
                if ("Video" == nameAlbum) {
                    listOfVideo.add(path)
                }
            }
            cursor.close()
            return listOfVideo
        }

        /**
         * Runs on the main thread with the scanned paths, and only if the task was not cancelled.
         */
        override fun onPostExecute(list: ArrayList<String>) {
            val listOfVideo: ArrayList<String> = list

            var savedVideoPaths = (Environment.getExternalStorageDirectory().toString() + File.separator + "SlowMotion/").let {
                File(it).apply {
                    if (!exists()) {
                        mkdirs()
                    }
                }

                "${it}Video"
            }

            val fileSave = File(savedVideoPaths)
            // Every file in SlowMotion/Video whose full path is missing from the scanned list is
            // deleted. For example, with scan results [.../SlowMotion/Video/a.mp4] and folder
            // contents a.mp4 and b.mp4, only b.mp4 is removed.
            if (fileSave.exists()) {

                val savedVideoNames = fileSave.list()

                if (savedVideoNames != null) {
                    for (name in savedVideoNames) {
                        // Rebuilds the full path of each saved file as root + "SlowMotion/Video/"
                        // + name, so it can be compared with the DATA strings from the scan.
                        savedVideoPaths = (Environment.getExternalStorageDirectory().toString() + File.separator + "SlowMotion/").let {
                            File(it).apply {
                                if (!exists()) {
                                    mkdirs()
                                }
                            }

                            "${it}Video/"
                        }.let {
                            "$it${name}"
                        }

                        var find = false

                        for (pathRoot in listOfVideo) {
                            // The comparison is exact string equality, so a path that differs only
                            // in form, such as a different storage root prefix, counts as not
                            // found.
                            if (savedVideoPaths == pathRoot) {
                                find = true
                                break
                            }
                        }

                        if (!find) {
                            val file = File(savedVideoPaths)
                            file.delete()
                            activity?.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))

                            Log.d("onPostExecute", "Delete file: $savedVideoPaths")
                        }

                    }
                }

            } else {
                // Creates the Video folder when it is missing, so there is nothing to compare on
                // this run.
                fileSave.mkdir()
            }

            val listVideo = ArrayList<String>()

            // Only the first six paths are kept; a scan that found ten videos shows six.
            listOfVideo.forEachIndexed { index, it ->
                if (index < 6) {
                    listVideo.add(it)
                }
            }


            // Replaces the adapter's contents in place and redraws the whole grid.
            galleryAdapter?.run {
                data.clear()
                data.addAll(listVideo)
                notifyDataSetChanged()
            }

            // The placeholder background is shown only when no videos were found.
            if (listVideo.size == 0) {
                (findViewCached(R.id.home_gallery_background) as ImageView?)?.visibility = View.VISIBLE

            } else {
                (findViewCached(R.id.home_gallery_background) as ImageView?)?.visibility = View.GONE

            }

            // After this, a later permission grant does not run loadGallery again until
            // onCreateView sets the flag once more.
            isViewCreated = false
        }
    }
}
