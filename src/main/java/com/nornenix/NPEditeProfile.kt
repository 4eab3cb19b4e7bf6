/*
 * Lets an agent view and edit profile details, attach four document images and send everything to
 * a web service. onCreate builds the state list and fetches the stored profile through
 * callWebService, and populateProfile fills the fields, locking the form when KYCST is "1".
 * Tapping an image in the KYC dialog stores a slot name in imageType and calls openImagePicker.
 * Its listener decodes the chosen image, keeps a 200-pixel preview bitmap and writes a Base64 copy
 * into that slot's fields. The Base64 fields outlive the dialog and are put into a request only by
 * the edit button, which wraps them with the text fields in one XML body whose reply goes to
 * showStatusDialog.
 */
package com.nornenix

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Criteria
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.nornenix.adapter.StringSearchAdapter
import com.nornenix.model.AppState
import com.nornenix.network.JsonCallback
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException

/**
 * Every callback here runs against this one instance. The picker listeners, dialog click handlers
 * and web-service callbacks all write the same fields, so the last image accepted for a slot
 * replaces any earlier one.
 */
class NPEditeProfile : MainActivity() {

    // the views of activity_npediteprofile
    private val npeditpro_fname by lazy { findViewById<EditText>(R.id.npeditpro_fname) }
    private val npeditpro_lname by lazy { findViewById<EditText>(R.id.npeditpro_lname) }
    private val npeditpro_agentname by lazy { findViewById<EditText>(R.id.npeditpro_agentname) }
    private val npeditpro_agentcode by lazy { findViewById<EditText>(R.id.npeditpro_agentcode) }
    private val npeditpro_address1 by lazy { findViewById<EditText>(R.id.npeditpro_address1) }
    private val npet_walletmobile by lazy { findViewById<EditText>(R.id.npet_walletmobile) }
    private val edt_nppancard by lazy { findViewById<EditText>(R.id.edt_nppancard) }
    private val edt_npaadharno by lazy { findViewById<EditText>(R.id.edt_npaadharno) }
    private val edt_nppincode by lazy { findViewById<EditText>(R.id.edt_nppincode) }
    private val npbtn_kyc by lazy { findViewById<Button>(R.id.npbtn_kyc) }
    private val btn_npeditpro by lazy { findViewById<Button>(R.id.btn_npeditpro) }
    /**
     * This view and the spinner field resolve the same view id. onCreate fills the list through
     * spinner, and the submit handler reads the selection through sp_npState, so both must keep
     * pointing at that id.
     */
    private val sp_npState by lazy { findViewById<Spinner>(R.id.sp_npState) }

    /**
     * Maps each state label from npstateOption to the entry at the same index in npstateID.
     * onCreate fills it, and the submit handler reads it to turn the selected label into the STTID
     * value it sends.
     */
    private var stateCodes: HashMap<String, String>? = null
    /**
     * Assigned in onCreate before the profile request starts. populateProfile dereferences it with
     * !! to select the stored state and, when KYC is done, to disable it.
     */
    private var spinner: Spinner? = null
    /**
     * Holds KYCSTMSG from the profile reply. It is shown in a dialog whose icon depends on whether
     * KYCST is "1".
     */
    private var Msg: String = ""
    /**
     * Names the slot the next picked image fills: "pancard", "aadhar", "aadharback" or "shop".
     * Each image click handler in showKycDialog sets it just before calling openImagePicker, which
     * switches on it. Any other value matches no branch, so nothing opens.
     */
    private var imageType: String = ""
    /**
     * openImagePicker's camera path overwrites this with the camera and storage permissions.
     * requestLocation overwrites it with fine location when no last location is known.
     * showKycDialog and onCreate declare local arrays of the same name that hide this field.
     */
    private var permissions: Array<String>? = null
    /**
     * These four views belong to the KYC dialog and are rebound each time showKycDialog runs, so
     * they stay null until then. The picker listeners dereference them with !!, and
     * openImagePicker is only called from the dialog's own click handlers.
     */
    var panImageView: ImageView? = null
    var aadhaarBackImageView: ImageView? = null
    var aadhaarImageView: ImageView? = null
    var shopImageView: ImageView? = null
    /**
     * Previews produced by scaleBitmap, at most 200 pixels on the longer side. showKycDialog sets
     * them into the fresh image views, so earlier picks reappear when the dialog is reopened.
     */
    var panBitmap: Bitmap? = null
    var aadhaarBitmap: Bitmap? = null
    var aadhaarBackBitmap: Bitmap? = null
    var shopBitmap: Bitmap? = null
    /**
     * Base64 text of the full decoded image, not of the preview. They are sent in PANIF, ADRFRTIF,
     * ADRBCKIF and SHPIF. An empty string means the slot has no accepted image, either because
     * none was picked or because the size check cleared it.
     */
    var panBase64: String = ""
    var aadhaarBase64: String = ""
    var aadhaarBackBase64: String = ""
    var shopBase64: String = ""
    /**
     * Profile values filled by populateProfile. The submit handler reads the name, address, PAN,
     * Aadhaar and PIN back from their fields before it builds the request, so edits replace the
     * loaded values.
     */
    private var fName: String = ""
    private var agentName: String = ""
    private var lName: String? = null
    private var Address1: String = ""
    /**
     * KYCST from the profile reply. "1" disables the form and hides both buttons.
     */
    private var kyc: String = ""
    private var adharId: String = ""
    private var panNo: String = ""
    private var zipcode: String = ""
    private var agentCode: String = ""
    private var mobile: String = ""
    private var add: String = ""
    /**
     * STTID from the profile reply. populateProfile uses it as a spinner position, not as a key of
     * stateCodes.
     */
    private var sttid: String = ""
    /**
     * CITY from the profile reply. No field edits it, so the update request sends the loaded
     * value, or an empty string if the profile reply has not been handled yet.
     */
    private var city: String = ""


    /**
     * Runs for every permission result, whatever the request code or outcome, and only tries to
     * read a location. A newly granted camera or storage permission therefore opens no picker, and
     * the user must tap the image again.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        requestLocation()
    }

    /**
     * Reads the last known location into AppState as strings. It returns at once unless both fine
     * and coarse location are granted. It never asks for a new fix, so AppState keeps whatever it
     * held before when no cached location exists.
     */
    private fun requestLocation() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        // Coarse accuracy with no cost allowed limits which provider getBestProvider picks.
        // Passing false as its second argument lets it return a provider that is currently
        // switched off.
        val criteria = Criteria().apply {
            accuracy = Criteria.ACCURACY_COARSE
            isCostAllowed = false
        }
        val bestProvider = locationManager.getBestProvider(criteria, false)!!

        // getLastKnownLocation gives null when the provider has no cached fix. In that case the
        // run block below executes instead of the assignments.
        val location = locationManager.getLastKnownLocation(bestProvider)
        location?.let {
            AppState.latitude = "${it.latitude}"
            AppState.longitude = "${it.longitude}"
            AppState.accuracy = "${it.accuracy}"


        } ?: run {
            // Reached only when no cached location exists. Only the permissions field changes; no
            // permission request is made here.
            permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    // returns false when one of the permissions is not granted (checked from API 21 on)
    private fun hasPermissions(context: NPEditeProfile, permissions: Array<String>): Boolean {
        // Below API 21 every permission counts as granted without a check. From API 21 on, each
        // entry is checked against this activity, and the loop stops at the first one that is
        // missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return false
                }
            }
        }
        return true
    }


    /**
     * value is the index picked in the Camera/Image chooser. 0 takes the camera path and anything
     * else the gallery path. Both paths build a PickerBuilder for the slot named in imageType,
     * passing 1 on the camera path and 0 on the gallery path, attach a listener that checks and
     * stores the result, and start it last. Setup errors inside a branch show an error dialog.
     * Anything reaching the outer catch is only printed.
     */
    private fun openImagePicker(value: Int) {
        try {
            if (value == 0) {
                // The camera path needs CAMERA as well as storage access. The KYC dialog only
                // checks storage, so CAMERA is usually first requested here.
                permissions = arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )

                // When any permission is missing, the request goes out with code 1 and no picker
                // opens. The answer arrives in onRequestPermissionsResult.
                if (!hasPermissions(this, permissions!!)) {
                    ActivityCompat.requestPermissions(this, permissions!!, 1)
                } else {
                    // Camera logic based on imageType
                    when (imageType) {
                        "aadhar" -> {
                            try {

                                // Every branch's listener follows the same steps. It accepts the
                                // URI only if its text contains .jpg, .jpeg or .png, decodes the
                                // whole image, shows a 200-pixel preview, encodes the full image
                                // as Base64, and keeps that text only if the size estimate stays
                                // under 200.
                                var AadharBuilder = PickerBuilder(this, 1)
                                AadharBuilder.setUriListener(object : PickerBuilder.UriListener {
                                    override fun onUriSelected(uri: Uri?) {
                                        // The test is on the URI's text, not on the content type.
                                        // A URI whose text holds none of these extensions gets the
                                        // format message, including a null uri, which toString
                                        // turns into the text null.
                                        if (uri.toString().contains(".jpg") || uri.toString()
                                                .contains(".jpeg") || uri.toString()
                                                .contains(".png")
                                        ) {
                                            try {
                                                // openInputStream throws FileNotFoundException when
                                                // the content cannot be opened. That is the only
                                                // exception caught here, and it leaves the slot
                                                // unchanged.
                                                val stream = contentResolver.openInputStream(uri!!)
                                                // decodeStream returns null for data it cannot
                                                // decode. The elvis return then leaves the listener
                                                // silently, with the preview and Base64 unchanged.
                                                val actualImage = BitmapFactory.decodeStream(stream) ?: return
                                                // The preview is scaled to 200 pixels, but the
                                                // full-size actualImage is what gets encoded, so the
                                                // Base64 length follows the original resolution.
                                                aadhaarBitmap = scaleBitmap(actualImage, 200)
                                                aadhaarImageView!!.setImageBitmap(aadhaarBitmap)
                                                // PNG is chosen whenever the URI text contains .png
                                                // anywhere, otherwise JPEG. For PNG, Bitmap.compress
                                                // ignores the quality of 40 because PNG is lossless.
                                                if (uri.toString().contains(".png")) {
                                                    setAadhaarExtension("png")
                                                    aadhaarBase64 = encodeBitmap(
                                                        actualImage,
                                                        Bitmap.CompressFormat.PNG,
                                                        40
                                                    )!!
                                                } else {
                                                    setAadhaarExtension("jpg")
                                                    aadhaarBase64 = encodeBitmap(
                                                        actualImage,
                                                        Bitmap.CompressFormat.JPEG,
                                                        40
                                                    )!!
                                                }

                                                // approximate size of the encoded image in kb
                                                var fi = aadhaarBase64.length.toDouble() / 3;
                                                // Worked example: a Base64 string of 300000
                                                // characters gives fi = 100000, fil = 400000 and l =
                                                // 400000 × 0.5624896334383812 / 1000 ≈ 225, so it is
                                                // rejected. One of 240000 characters gives l ≈ 180
                                                // and is kept. The length includes the line breaks
                                                // that Base64.DEFAULT inserts.
                                                var fil = (Math.ceil(fi)) * 4;
                                                var l = fil * 0.5624896334383812 / 1000;

                                                // The image is rejected when l is 200 or more.
                                                // Rejection clears only the Base64 text and the
                                                // extension. aadhaarBitmap and the image view keep
                                                // the rejected picture, and the view keeps its old
                                                // size.
                                                if (!(l < 200)) {


                                                    showErrorDialog(
                                                        this@NPEditeProfile,
                                                        "Aadhaar front image size should not more than 200 kb ",
                                                        R.drawable.nperror
                                                    )
                                                    aadhaarBase64 = ""
                                                    setAadhaarExtension("")
                                                } else {

                                                    // Only an accepted image sets the view to 350 by 200
                                                    // pixels with FIT_XY.
                                                    resizeImage(
                                                        350,
                                                        200, aadhaarImageView!!
                                                    )

                                                }

                                            } catch (e: FileNotFoundException) {
                                                e.printStackTrace()
                                            }
                                        } else {

                                            showErrorDialog(
                                                this@NPEditeProfile,
                                                "Support Only Image Formats(JPG,PNG)",
                                                R.drawable.nperror
                                            )

                                        }

                                    }
                                })
                                // Each builder gets a message naming its slot, the app name as
                                // title, Color.CYAN through setMode and an empty done callback,
                                // then start() launches it. Every branch follows this order.
                                var message = "AadharCard"
                                AadharBuilder.setMessage(message)
                                AadharBuilder.setTitle(resources.getString(R.string.app_name))
                                AadharBuilder.setMode(Color.CYAN)
                                AadharBuilder.setDoneCallback(object :
                                    PickerBuilder.DoneCallback {
                                    override fun onDone() {

                                    }
                                })
                                AadharBuilder.start()
                            } catch (e: Exception) {
                                // A failure while building or starting the picker is printed and
                                // reported with the generic error text. The slot's fields stay as
                                // they were.
                                e.printStackTrace()
                                showErrorDialog(
                                    this@NPEditeProfile,
                                    resources.getString(R.string.nperror_occured),
                                    R.drawable.nperror
                                )
                            }
                        }

                        "pancard" -> {
                            try {
                                // Same steps as the Aadhaar front branch, writing panBitmap,
                                // panBase64 and panImageView.
                                var PanBuilder = PickerBuilder(this, 1)
                                PanBuilder.setUriListener(object : PickerBuilder.UriListener {
                                    override fun onUriSelected(uri: Uri?) {
                                        if (uri.toString().contains(".jpg") || uri.toString()
                                                .contains(".jpeg") || uri.toString()
                                                .contains(".png")
                                        ) {
                                            try {
                                                val stream = contentResolver.openInputStream(uri!!)
                                                var actualImage = BitmapFactory.decodeStream(stream) ?: return
                                                panBitmap = scaleBitmap(actualImage, 200)
                                                panImageView!!.setImageBitmap(panBitmap)
                                                if (uri.toString().contains(".png")) {
                                                    setPanExtension("png")
                                                    panBase64 = encodeBitmap(
                                                        actualImage,
                                                        Bitmap.CompressFormat.PNG,
                                                        40
                                                    )!!
                                                } else {
                                                    setPanExtension("jpg")
                                                    panBase64 = encodeBitmap(
                                                        actualImage,
                                                        Bitmap.CompressFormat.JPEG,
                                                        40
                                                    )!!
                                                }

                                                // approximate size of the encoded image in kb
                                                var fi = panBase64.length.toDouble() / 3;
                                                var fil = (Math.ceil(fi)) * 4;
                                                var l = fil * 0.5624896334383812 / 1000;

                                                if (!(l < 200)) {


                                                    showErrorDialog(
                                                        this@NPEditeProfile,
                                                        "Pan image size should not more than 200 kb ",
                                                        R.drawable.nperror
                                                    )
                                                    panBase64 = ""
                                                    setPanExtension("")
                                                } else {

                                                    resizeImage(
                                                        350,
                                                        200, panImageView!!
                                                    )

                                                }
                                            } catch (e: FileNotFoundException) {
                                                e.printStackTrace()
                                            }
                                        } else {

                                            showErrorDialog(
                                                this@NPEditeProfile,
                                                "Support Only Image Formats(JPG,PNG)",
                                                R.drawable.nperror
                                            )

                                        }

                                    }
                                })
                                var message = "PancardCard"
                                PanBuilder.setMessage(message)
                                PanBuilder.setTitle(resources.getString(R.string.app_name))
                                PanBuilder.setMode(Color.CYAN)
                                PanBuilder.setDoneCallback(object : PickerBuilder.DoneCallback {
                                    override fun onDone() {

                                    }
                                })

                                PanBuilder.start()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // This catch shows the exception's own message, where the other
                                // branches show the generic error string.
                                showErrorDialog(this@NPEditeProfile, e.message!!, R.drawable.nperror)
                            }
                        }

                        "shop" -> {
                            try {
                                // Same steps as the Aadhaar front branch, writing shopBitmap,
                                // shopBase64 and shopImageView.
                                var ShopBuilder = PickerBuilder(this, 1)
                                ShopBuilder.setUriListener(object : PickerBuilder.UriListener {
                                    override fun onUriSelected(uri: Uri?) {
                                        if (uri.toString().contains(".jpg") || uri.toString()
                                                .contains(".jpeg") || uri.toString()
                                                .contains(".png")
                                        ) {
                                            try {
                                                val stream = contentResolver.openInputStream(uri!!)
                                                val actualImage = BitmapFactory.decodeStream(stream) ?: return
                                                shopBitmap = scaleBitmap(actualImage, 200)
                                                shopImageView!!.setImageBitmap(shopBitmap)
                                                if (uri.toString().contains(".png")) {
                                                    setShopExtension("png")
                                                    shopBase64 = encodeBitmap(
                                                        actualImage,
                                                        Bitmap.CompressFormat.PNG,
                                                        40
                                                    )!!
                                                } else {
                                                    setShopExtension("jpg")
                                                    shopBase64 = encodeBitmap(
                                                        actualImage,
                                                        Bitmap.CompressFormat.JPEG,
                                                        40
                                                    )!!
                                                }

                                                // approximate size of the encoded image in kb
                                                var fi = shopBase64.length.toDouble() / 3;
                                                var fil = (Math.ceil(fi)) * 4;
                                                var l = fil * 0.5624896334383812 / 1000;

                                                if (!(l < 200)) {


                                                    showErrorDialog(
                                                        this@NPEditeProfile,
                                                        "Shop image size should not more than 200 kb ",
                                                        R.drawable.nperror
                                                    )
                                                    shopBase64 = ""
                                                    setShopExtension("")
                                                } else {

                                                    resizeImage(
                                                        350,
                                                        200, shopImageView!!
                                                    )

                                                }

                                            } catch (e: FileNotFoundException) {
                                                e.printStackTrace()
                                            }
                                        } else {

                                            showErrorDialog(
                                                this@NPEditeProfile,
                                                "Support Only Image Formats(JPG,PNG)",
                                                R.drawable.nperror
                                            )

                                        }

                                    }
                                })
                                var message = "ShopImage"
                                ShopBuilder.setMessage(message)
                                ShopBuilder.setTitle(resources.getString(R.string.app_name))
                                ShopBuilder.setMode(Color.CYAN)
                                ShopBuilder.setDoneCallback(object : PickerBuilder.DoneCallback {
                                    override fun onDone() {

                                    }
                                })
                                ShopBuilder.start()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                showErrorDialog(
                                    this@NPEditeProfile,
                                    resources.getString(R.string.nperror_occured),
                                    R.drawable.nperror
                                )
                            }
                        }

                        "aadharback" -> {
                            try {
                                // Same steps, writing the Aadhaar back fields. This camera branch
                                // encodes at quality 100, so a JPEG here gives a longer Base64
                                // string and reaches the 200 limit sooner than at 40.
                                var AadharBackBuilder = PickerBuilder(this, 1)
                                AadharBackBuilder.setUriListener(object : PickerBuilder.UriListener {
                                    override fun onUriSelected(uri: Uri?) {
                                        if (uri.toString().contains(".jpg") || uri.toString()
                                                .contains(".jpeg") || uri.toString()
                                                .contains(".png")
                                        ) {
                                            try {
                                                val stream = contentResolver.openInputStream(uri!!)
                                                val actualImage = BitmapFactory.decodeStream(stream) ?: return
                                                aadhaarBackBitmap = scaleBitmap(actualImage, 200)
                                                aadhaarBackImageView!!.setImageBitmap(
                                                    aadhaarBackBitmap
                                                )

                                                if (uri.toString().contains(".png")) {
                                                    setAadhaarBackExtension("png")
                                                    aadhaarBackBase64 = encodeBitmap(
                                                        actualImage,
                                                        Bitmap.CompressFormat.PNG,
                                                        100
                                                    )!!
                                                } else {
                                                    setAadhaarBackExtension("jpg")
                                                    aadhaarBackBase64 = encodeBitmap(
                                                        actualImage,
                                                        Bitmap.CompressFormat.JPEG,
                                                        100
                                                    )!!
                                                }

                                                // approximate size of the encoded image in kb
                                                var fi = aadhaarBackBase64.length.toDouble() / 3;
                                                var fil = (Math.ceil(fi)) * 4;
                                                var l = fil * 0.5624896334383812 / 1000;

                                                if (!(l < 200)) {

                                                    showErrorDialog(
                                                        this@NPEditeProfile,
                                                        "Aadhaar back image size should not more than 200 kb ",
                                                        R.drawable.nperror
                                                    )
                                                    aadhaarBackBase64 = ""
                                                    setAadhaarBackExtension("")
                                                } else {

                                                    resizeImage(
                                                        350,
                                                        200, aadhaarBackImageView!!
                                                    )

                                                }


                                            } catch (e: FileNotFoundException) {
                                                e.printStackTrace()
                                            }
                                        } else {

                                            showErrorDialog(
                                                this@NPEditeProfile,
                                                "Support Only Image Formats(JPG,PNG)",
                                                R.drawable.nperror
                                            )

                                        }

                                    }
                                })
                                var message = "AadharBackCard"
                                AadharBackBuilder.setMessage(message)
                                AadharBackBuilder.setTitle(resources.getString(R.string.app_name))
                                AadharBackBuilder.setMode(Color.CYAN)
                                AadharBackBuilder.setDoneCallback(object :
                                    PickerBuilder.DoneCallback {
                                    override fun onDone() {

                                    }
                                })
                                AadharBackBuilder.start()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                showErrorDialog(
                                    this@NPEditeProfile,
                                    resources.getString(R.string.nperror_occured),
                                    R.drawable.nperror
                                )
                            }
                        }
                    }
                }
            } else {
                // Gallery logic based on imageType
                when (imageType) {
                    "aadhar" -> {
                        try {
                            // Gallery counterpart of the camera branch for the Aadhaar front slot.
                            // It differs only in the 0 passed to PickerBuilder.
                            var AadharBuilder = PickerBuilder(this, 0)
                            AadharBuilder.setUriListener(object : PickerBuilder.UriListener {
                                override fun onUriSelected(uri: Uri?) {
                                    if (uri.toString().contains(".jpg") || uri.toString()
                                            .contains(".jpeg") || uri.toString()
                                            .contains(".png")
                                    ) {
                                        try {
                                            val stream = contentResolver.openInputStream(uri!!)
                                            val actualImage = BitmapFactory.decodeStream(stream) ?: return
                                            aadhaarBitmap = scaleBitmap(actualImage, 200)
                                            aadhaarImageView!!.setImageBitmap(aadhaarBitmap)
                                            if (uri.toString().contains(".png")) {
                                                setAadhaarExtension("png")
                                                aadhaarBase64 = encodeBitmap(
                                                    actualImage,
                                                    Bitmap.CompressFormat.PNG,
                                                    40
                                                )!!
                                            } else {
                                                setAadhaarExtension("jpg")
                                                aadhaarBase64 = encodeBitmap(
                                                    actualImage,
                                                    Bitmap.CompressFormat.JPEG,
                                                    40
                                                )!!
                                            }

                                            // approximate size of the encoded image in kb
                                            var fi = aadhaarBase64.length.toDouble() / 3;
                                            var fil = (Math.ceil(fi)) * 4;
                                            var l = fil * 0.5624896334383812 / 1000;

                                            if (!(l < 200)) {


                                                showErrorDialog(
                                                    this@NPEditeProfile,
                                                    "Aadhaar front image size should not more than 200 kb ",
                                                    R.drawable.nperror
                                                )
                                                aadhaarBase64 = ""
                                                setAadhaarExtension("")
                                            } else {
                                                resizeImage(
                                                    350,
                                                    200, aadhaarImageView!!
                                                )

                                            }

                                        } catch (e: FileNotFoundException) {
                                            e.printStackTrace()
                                        }
                                    } else {

                                        showErrorDialog(
                                            this@NPEditeProfile,
                                            "Support Only Image Formats(JPG,PNG)",
                                            R.drawable.nperror
                                        )

                                    }

                                }
                            })
                            var message = "AadharCard"
                            AadharBuilder.setMessage(message)
                            AadharBuilder.setTitle(resources.getString(R.string.app_name))
                            AadharBuilder.setMode(Color.CYAN)
                            AadharBuilder.setDoneCallback(object : PickerBuilder.DoneCallback {
                                override fun onDone() {

                                }
                            })
                            AadharBuilder.start()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            showErrorDialog(
                                this@NPEditeProfile,
                                resources.getString(R.string.nperror_occured),
                                R.drawable.nperror
                            )
                        }
                    }

                    "pancard" -> {
                        try {
                            // Gallery counterpart for the PAN slot, writing panBitmap, panBase64
                            // and panImageView.
                            var PanBuilder = PickerBuilder(this, 0)
                            PanBuilder.setUriListener(object : PickerBuilder.UriListener {
                                override fun onUriSelected(uri: Uri?) {
                                    if (uri.toString().contains(".jpg") || uri.toString()
                                            .contains(".jpeg") || uri.toString()
                                            .contains(".png")
                                    ) {
                                        try {
                                            val stream = contentResolver.openInputStream(uri!!)
                                            var actualImage = BitmapFactory.decodeStream(stream) ?: return
                                            panBitmap = scaleBitmap(actualImage, 200)
                                            panImageView!!.setImageBitmap(panBitmap)
                                            if (uri.toString().contains(".png")) {
                                                setPanExtension("png")
                                                panBase64 = encodeBitmap(
                                                    actualImage,
                                                    Bitmap.CompressFormat.PNG,
                                                    40
                                                )!!
                                            } else {
                                                setPanExtension("jpg")
                                                panBase64 = encodeBitmap(
                                                    actualImage,
                                                    Bitmap.CompressFormat.JPEG,
                                                    40
                                                )!!
                                            }

                                            // approximate size of the encoded image in kb
                                            var fi = panBase64.length.toDouble() / 3;
                                            var fil = (Math.ceil(fi)) * 4;
                                            var l = fil * 0.5624896334383812 / 1000;

                                            if (!(l < 200)) {

                                                showErrorDialog(
                                                    this@NPEditeProfile,
                                                    "Pan image size should not more than 200 kb ",
                                                    R.drawable.nperror
                                                )
                                                panBase64 = ""
                                                setPanExtension("")
                                            } else {

                                                resizeImage(
                                                    350,
                                                    200, panImageView!!
                                                )

                                            }
                                        } catch (e: FileNotFoundException) {
                                            e.printStackTrace()
                                        }
                                    } else {

                                        showErrorDialog(
                                            this@NPEditeProfile,
                                            "Support Only Image Formats(JPG,PNG)",
                                            R.drawable.nperror
                                        )

                                    }

                                }
                            })
                            var message = "PancardCard"
                            PanBuilder.setMessage(message)
                            PanBuilder.setTitle(resources.getString(R.string.app_name))
                            PanBuilder.setMode(Color.CYAN)
                            PanBuilder.setDoneCallback(object : PickerBuilder.DoneCallback {
                                override fun onDone() {

                                }
                            })

                            PanBuilder.start()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            showErrorDialog(this@NPEditeProfile, e.message!!, R.drawable.nperror)
                        }
                    }

                    "shop" -> {
                        try {
                            // Gallery counterpart for the shop slot, writing shopBitmap,
                            // shopBase64 and shopImageView.
                            var ShopBuilder = PickerBuilder(this, 0)
                            ShopBuilder.setUriListener(object : PickerBuilder.UriListener {
                                override fun onUriSelected(uri: Uri?) {
                                    if (uri.toString().contains(".jpg") || uri.toString()
                                            .contains(".jpeg") || uri.toString()
                                            .contains(".png")
                                    ) {
                                        try {
                                            val stream = contentResolver.openInputStream(uri!!)
                                            val actualImage = BitmapFactory.decodeStream(stream) ?: return
                                            shopBitmap = scaleBitmap(actualImage, 200)
                                            shopImageView!!.setImageBitmap(shopBitmap)
                                            if (uri.toString().contains(".png")) {
                                                setShopExtension("png")
                                                shopBase64 = encodeBitmap(
                                                    actualImage,
                                                    Bitmap.CompressFormat.PNG,
                                                    40
                                                )!!
                                            } else {
                                                setShopExtension("jpg")
                                                shopBase64 = encodeBitmap(
                                                    actualImage,
                                                    Bitmap.CompressFormat.JPEG,
                                                    40
                                                )!!
                                            }

                                            // approximate size of the encoded image in kb
                                            var fi = shopBase64.length.toDouble() / 3;
                                            var fil = (Math.ceil(fi)) * 4;
                                            var l = fil * 0.5624896334383812 / 1000;

                                            if (!(l < 200)) {


                                                showErrorDialog(
                                                    this@NPEditeProfile,
                                                    "Shop image size should not more than 200 kb ",
                                                    R.drawable.nperror
                                                )
                                                shopBase64 = ""
                                                setShopExtension("")
                                            } else {
                                                resizeImage(
                                                    350,
                                                    200,
                                                    shopImageView!!
                                                )


                                            }

                                        } catch (e: FileNotFoundException) {
                                            e.printStackTrace()
                                        }
                                    } else {

                                        showErrorDialog(
                                            this@NPEditeProfile,
                                            "Support Only Image Formats(JPG,PNG)",
                                            R.drawable.nperror
                                        )

                                    }

                                }
                            })
                            var message = "ShopImage"
                            ShopBuilder.setMessage(message)
                            ShopBuilder.setTitle(resources.getString(R.string.app_name))
                            ShopBuilder.setMode(Color.CYAN)
                            ShopBuilder.setDoneCallback(object : PickerBuilder.DoneCallback {
                                override fun onDone() {

                                }
                            })
                            ShopBuilder.start()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            showErrorDialog(
                                this@NPEditeProfile,
                                resources.getString(R.string.nperror_occured),
                                R.drawable.nperror
                            )
                        }
                    }

                    "aadharback" -> {
                        try {
                            // Gallery counterpart for the Aadhaar back slot. It encodes at quality
                            // 40, like the other slots.
                            var AadharBackBuilder = PickerBuilder(this, 0)
                            AadharBackBuilder.setUriListener(object : PickerBuilder.UriListener {
                                override fun onUriSelected(uri: Uri?) {
                                    if (uri.toString().contains(".jpg") || uri.toString()
                                            .contains(".jpeg") || uri.toString()
                                            .contains(".png")
                                    ) {
                                        try {
                                            val stream = contentResolver.openInputStream(uri!!)
                                            val actualImage = BitmapFactory.decodeStream(stream) ?: return
                                            aadhaarBackBitmap = scaleBitmap(actualImage, 200)
                                            aadhaarBackImageView!!.setImageBitmap(aadhaarBackBitmap)

                                            if (uri.toString().contains(".png")) {
                                                setAadhaarBackExtension("png")
                                                aadhaarBackBase64 = encodeBitmap(
                                                    actualImage,
                                                    Bitmap.CompressFormat.PNG,
                                                    40
                                                )!!
                                            } else {
                                                setAadhaarBackExtension("jpg")
                                                aadhaarBackBase64 = encodeBitmap(
                                                    actualImage,
                                                    Bitmap.CompressFormat.JPEG,
                                                    40
                                                )!!
                                            }

                                            // approximate size of the encoded image in kb
                                            var fi = aadhaarBackBase64.length.toDouble() / 3;
                                            var fil = (Math.ceil(fi)) * 4;
                                            var l = fil * 0.5624896334383812 / 1000;

                                            if (!(l < 200)) {

                                                showErrorDialog(
                                                    this@NPEditeProfile,
                                                    "Aadhaar back image size should not more than 200 kb ",
                                                    R.drawable.nperror
                                                )
                                                aadhaarBackBase64 = ""
                                                setAadhaarBackExtension("")
                                            } else {

                                                resizeImage(
                                                    350,
                                                    200, aadhaarBackImageView!!
                                                )

                                            }


                                        } catch (e: FileNotFoundException) {
                                            e.printStackTrace()
                                        }
                                    } else {

                                        showErrorDialog(
                                            this@NPEditeProfile,
                                            "Support Only Image Formats(JPG,PNG)",
                                            R.drawable.nperror
                                        )

                                    }

                                }
                            })
                            var message = "AadharBackCard"
                            AadharBackBuilder.setMessage(message)
                            AadharBackBuilder.setTitle(resources.getString(R.string.app_name))
                            AadharBackBuilder.setMode(Color.CYAN)
                            AadharBackBuilder.setDoneCallback(object :
                                PickerBuilder.DoneCallback {
                                override fun onDone() {

                                }
                            })
                            AadharBackBuilder.start()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            showErrorDialog(
                                this@NPEditeProfile,
                                resources.getString(R.string.nperror_occured),
                                R.drawable.nperror
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles the NPWA_GetAgentInfo reply. STCODE "0" means STMSG is an object of agent fields;
     * any other code means STMSG is an error text, which is shown in a dialog. Each getString
     * throws when its key is absent. The catch then prints the error, so fields assigned before
     * the missing key stay filled and the rest keep their old values.
     */
    private fun populateProfile(jsonObject: JSONObject) {
        try {
            val stCode = jsonObject.getString("STCODE")
            if (stCode == "0") {
                val stAgentMsg = jsonObject.getJSONObject("STMSG")

                fName = stAgentMsg.getString("FRNM")
                agentCode = stAgentMsg.getString("AGTCD")
                agentName = stAgentMsg.getString("AGTNM")
                mobile = stAgentMsg.getString("MOBNO")
                add = stAgentMsg.getString("ADD")
                sttid = stAgentMsg.getString("STTID")
                city = stAgentMsg.getString("CITY")
                zipcode = stAgentMsg.getString("PINCD")
                panNo = stAgentMsg.getString("PANNO")
                adharId = stAgentMsg.getString("ADRNO")
                stAgentMsg.getString("STATUS")
                kyc = stAgentMsg.getString("KYCST")

                Msg = stAgentMsg.getString("KYCSTMSG")

                // Fields are filled only after every key has been read, so a reply missing any key
                // leaves the form as it was.
                npeditpro_fname.setText(fName)
                npeditpro_agentname.setText(agentName)
                npeditpro_agentcode.setText(agentCode)
                npeditpro_address1.setText(add)
                npet_walletmobile.setText(mobile)
                edt_nppancard.setText(panNo)
                edt_npaadharno.setText(adharId)
                edt_nppincode.setText(zipcode)
                // KYCST "1" shows KYCSTMSG with the success icon, hides both buttons and disables
                // every field and the spinner. Any other value shows the message with the error
                // icon and makes both buttons visible, leaving the form editable.
                if (kyc == "1") {

                    if (kyc != "") {
                        showErrorDialog(this, Msg, R.drawable.npsuccess)
                    }

                    npbtn_kyc.visibility = View.GONE
                    btn_npeditpro.visibility = View.GONE
                    npeditpro_fname.isEnabled = false
                    npeditpro_agentname.isEnabled = false
                    npeditpro_agentcode.isEnabled = false
                    npeditpro_address1.isEnabled = false
                    npet_walletmobile.isEnabled = false
                    edt_nppancard.isEnabled = false
                    edt_npaadharno.isEnabled = false
                    edt_nppincode.isEnabled = false
                    spinner!!.isEnabled = false

                } else {

                    if (kyc != "") {
                        showErrorDialog(this, Msg, R.drawable.nperror)

                    }
                    npbtn_kyc.visibility = View.VISIBLE
                    btn_npeditpro.visibility = View.VISIBLE
                }
                // STTID is parsed as a list position. For example, "5" selects the sixth label. A
                // value that is not a whole number throws NumberFormatException, which the catch
                // prints, and the stored state stays unselected. The submit handler instead sends
                // the npstateID entry mapped from the label. The two therefore refer to the same
                // state only where that entry equals its own position.
                spinner!!.setSelection(sttid.toInt())


            } else {
                showErrorDialog(
                    this,
                    jsonObject.getString("STMSG"),
                    R.drawable.nperror
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Handles the NPWA_UpdateAgentInfo reply. STCODE "0" shows STMSG in a confirmation dialog. Any
     * other code shows STMSG as an error and leaves the screen open so the user can try again. A
     * malformed reply is only printed.
     */
    private fun showStatusDialog(jsonObject: JSONObject) {
        try {
            if (jsonObject.getString("STCODE") == "0") {
                val builder = androidx.appcompat.app.AlertDialog.Builder(this)
                builder.setTitle(R.string.app_name)
                builder.setMessage(jsonObject.getString("STMSG"))
                // OK finishes this screen and opens NPHomePage with the extra backpage set to
                // home. finish() only marks the activity to close, so the calls after it still run
                // on this instance.
                builder.setPositiveButton("OK") { dialog, which ->
                    this@NPEditeProfile.finish()
                    val returnIntent = Intent(
                        this@NPEditeProfile,
                        NPHomePage::class.java
                    )
                    returnIntent.putExtra("backpage", "home")
                    startActivity(returnIntent)
                    overridePendingTransition(
                        R.anim.pull_in_right,
                        R.anim.push_out_left
                    )

                }
                // The dialog cannot be cancelled, so back and outside touches do nothing. OK is
                // the only way out, and it always leaves for the home page.
                builder.setCancelable(false)
                builder.show()
            } else {
                showErrorDialog(
                    this,
                    jsonObject.getString("STMSG"),
                    R.drawable.nperror
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a new dialog on each call and rebinds the four image view fields to its views. It
     * restores previews picked earlier and wires each image to a Camera/Image chooser. Submit only
     * dismisses the dialog. The Base64 fields it fills are sent later by the edit button.
     */
    private fun showKycDialog() {
        val dialog = Dialog(this, R.style.NPDialogAnimation)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.setContentView(R.layout.np_kycupadte)
        panImageView = dialog.findViewById<View>(R.id.proof_nppancard_image) as ImageView
        aadhaarBackImageView = dialog.findViewById<View>(R.id.proof_npaadhaarcardback_image) as ImageView
        aadhaarImageView = dialog.findViewById<View>(R.id.proof_npaadhaarcard_image) as ImageView
        shopImageView = dialog.findViewById<View>(R.id.proof_npshop2_image) as ImageView


        val btnsubmit = dialog.findViewById<View>(R.id.btn_sumbit) as Button
        // A local array holding only the storage permissions, which hides the field of the same
        // name. The camera permission is checked later, in openImagePicker.
        val permissions = arrayOf(

            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

        // Restoring also applies the 350 by 200 size, so a reopened dialog shows earlier picks as
        // they looked after being picked. A previously rejected picture still has its bitmap set
        // and appears here as well.
        if (panBitmap != null) {
            panImageView!!.setImageBitmap(panBitmap)
            resizeImage(
                350, 200, panImageView!!
            )
        }
        if (aadhaarBackBitmap != null) {
            aadhaarBackImageView!!.setImageBitmap(aadhaarBackBitmap)
            resizeImage(
                350, 200, aadhaarBackImageView!!
            )
        }
        if (aadhaarBitmap != null) {
            aadhaarImageView!!.setImageBitmap(aadhaarBitmap)
            resizeImage(
                350, 200, aadhaarImageView!!
            )
        }
        if (shopBitmap != null) {
            shopImageView!!.setImageBitmap(shopBitmap)
            resizeImage(
                350, 200, shopImageView!!
            )
        }
        // Dismissing loses nothing: the bitmaps and Base64 strings live in the activity, not in
        // the dialog.
        btnsubmit.setOnClickListener {
            dialog.dismiss()
        }

        // Without storage permission, the tap only requests it with code 1. The result goes to
        // onRequestPermissionsResult, so the user taps again after granting.
        panImageView!!.setOnClickListener {
            if (!hasPermissions(this, permissions)) {
                ActivityCompat.requestPermissions(this, permissions, 1)
            } else {
                val items = arrayOf<CharSequence>("Camera", "Image")
                val builder = AlertDialog.Builder(this)

                // -1 preselects no item. which is 0 for Camera and 1 for Image. imageType must be
                // set before openImagePicker runs, because openImagePicker reads it to choose the
                // slot.
                builder.setSingleChoiceItems(items, -1) { dialog, which ->
                    dialog.dismiss()
                    imageType = "pancard"
                    openImagePicker(which)
                }
                val alert = builder.create()
                alert.show()
            }
        }
        // Same chooser, filling the Aadhaar front slot.
        aadhaarImageView!!.setOnClickListener {
            if (!hasPermissions(this, permissions)) {
                ActivityCompat.requestPermissions(this, permissions, 1)
            } else {
                val items = arrayOf<CharSequence>("Camera", "Image")
                val builder = AlertDialog.Builder(this)

                builder.setSingleChoiceItems(items, -1) { dialog, which ->
                    dialog.dismiss()
                    imageType = "aadhar"
                    openImagePicker(which)
                }
                val alert = builder.create()
                alert.show()
            }
        }
        // Same chooser, filling the Aadhaar back slot.
        aadhaarBackImageView!!.setOnClickListener {
            if (!hasPermissions(this, permissions)) {
                ActivityCompat.requestPermissions(this, permissions, 1)
            } else {
                val items = arrayOf<CharSequence>("Camera", "Image")
                val builder = AlertDialog.Builder(this)

                builder.setSingleChoiceItems(items, -1) { dialog, which ->
                    dialog.dismiss()
                    imageType = "aadharback"
                    openImagePicker(which)
                }
                val alert = builder.create()
                alert.show()
            }
        }

        // Same chooser, filling the shop slot.
        shopImageView!!.setOnClickListener {
            if (!hasPermissions(this, permissions)) {
                ActivityCompat.requestPermissions(
                    this,
                    permissions,
                    1
                )
            } else {
                val items = arrayOf<CharSequence>(
                    "Camera",
                    "Image"
                )
                val builder =
                    AlertDialog.Builder(this)
                builder.setSingleChoiceItems(
                    items,
                    -1
                ) { dialog, which ->
                    dialog.dismiss()
                    imageType = "shop"
                    openImagePicker(which)
                }
                val alert = builder.create()
                alert.show()
            }
        }
        dialog.show()
    }


    /**
     * Writes the sizes straight into the view's existing layout params, so they are raw pixels,
     * not dp. FIT_XY stretches the bitmap to fill the box whatever its aspect ratio, so a 200 by
     * 100 preview is drawn at 350 by 200.
     */
    private fun resizeImage(
        targetWidth: Int,
        targetHeight: Int,
        imageView: ImageView
    ) {
        imageView.getLayoutParams().height = targetHeight
        imageView.getLayoutParams().width = targetWidth
        imageView.scaleType = ImageView.ScaleType.FIT_XY

    }

    /**
     * Fits the image inside a maxSize square while keeping its aspect ratio. Landscape input
     * scales the height, and portrait or square input scales the width. For example, with maxSize
     * 200, 400×200 gives ratio 2 and 200×100, 200×400 gives ratio 0.5 and 100×200, and 300×300
     * gives ratio 1 and 200×200. Widths and heights are truncated by toInt.
     */
    fun scaleBitmap(image: Bitmap, maxSize: Int): Bitmap {
        val ratio: Float = image.width.toFloat() / image.height.toFloat()
        var altur = maxSize
        var lancuraRofe = maxSize
        if (ratio > 1) altur = ((maxSize / ratio).toInt())
        else lancuraRofe = ((maxSize * ratio).toInt())
        return Bitmap.createScaledBitmap(image, lancuraRofe, altur, true)
    }

    fun setAadhaarExtension(extension: String) {
    }

    fun setAadhaarBackExtension(extension: String) {
    }

    fun setPanExtension(extension: String) {

    }

    fun setShopExtension(extension: String) {

    }

    /**
     * Compresses the bitmap into memory and returns Base64 text. Base64.DEFAULT breaks lines every
     * 76 characters, and those breaks count towards the size estimate in the picker listeners.
     */
    fun encodeBitmap(image: Bitmap, format: Bitmap.CompressFormat, quality: Int): String? {
        val byteArrayOutputStream: ByteArrayOutputStream = ByteArrayOutputStream()
        image.compress(format, quality, byteArrayOutputStream)
        val b: ByteArray = byteArrayOutputStream.toByteArray()
        return Base64.encodeToString(b, Base64.DEFAULT)
    }

    /**
     * Runs the inherited back handling first, then opens NPHomePage with the reverse slide of the
     * animation used after a successful save.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val Startintent = Intent(this@NPEditeProfile, NPHomePage::class.java)
        startActivity(Startintent)
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
    }

    /**
     * setContentView must come before any lazy view is touched, since each lazy view calls
     * findViewById on first use. The spinner and its adapter are set up before the profile request
     * starts, so populateProfile finds a filled list to select from.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_npediteprofile)
        // parseColor throws IllegalArgumentException for a string it cannot parse, so
        // AppState.colour must hold a colour such as #RRGGBB before this screen opens.
        val drawable = ColorDrawable(Color.parseColor(AppState.colour))
        val actionBar = supportActionBar
        // supportActionBar is null under a theme without an action bar, and the !! then throws.
        actionBar!!.setBackgroundDrawable(drawable)
        stateCodes = hashMapOf<String, String>()
        spinner = findViewById<View>(R.id.sp_npState) as Spinner
        val mstatetype = resources.getStringArray(R.array.npstateOption)

        val nSpinnerStateID = resources.getStringArray(R.array.npstateID)

        // The adapter shows the labels in array order, so a spinner position equals the label's
        // index in npstateOption.
        val arrayList: ArrayList<String> = ArrayList(listOf(*mstatetype))
        val map: HashMap<String, String> = stateCodes!!
        var i = 0
        val count = mstatetype.size
        // Pairs labels and IDs by index: the label at index 3 maps to the ID at index 3. npstateID
        // needs at least as many entries as npstateOption, or this loop throws. A label listed
        // twice keeps the later ID.
        while (i < count) {
            map[mstatetype[i]] = nSpinnerStateID[i]
            ++i
        }
        val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        // Storage access is requested as soon as the screen opens. The result goes through
        // onRequestPermissionsResult like every other result.
        if (!hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, 1)
        }
        val spinnerAdapter: StringSearchAdapter =
            StringSearchAdapter(this, R.layout.np_listview_raw, R.id.desc, arrayList)
        spinner!!.adapter = spinnerAdapter
        try {
            // The request body is a fixed XML document with REQTYPE NPWAGAI, and the reply goes to
            // populateProfile. An exception thrown while starting the call is printed, and the
            // form stays empty.
            callWebService(
                "<WAREQ><REQTYPE>NPWAGAI</REQTYPE></WAREQ>",
                "NPWA_GetAgentInfo",
                "AppService.asmx",
                this,
                object : JsonCallback {
                    override fun onResponse(jsonObject: JSONObject) {
                        super.onResponse(jsonObject)
                        populateProfile(jsonObject)
                    }
                })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Opens the KYC dialog. populateProfile hides this button once KYCST is "1".
        npbtn_kyc.setOnClickListener(View.OnClickListener {
            this@NPEditeProfile.showKycDialog()
        })

        // Reads the editable fields, checks the first name and address, and sends one
        // NPWA_UpdateAgentInfo request carrying the text values and whatever Base64 images the
        // slots hold.
        btn_npeditpro.setOnClickListener(View.OnClickListener {
            fName = npeditpro_fname.text.toString()
            agentName = npeditpro_agentname.text.toString()
            lName = npeditpro_lname.text.toString()
            Address1 = npeditpro_address1.text.toString()
            adharId = edt_npaadharno.text.toString()
            panNo = edt_nppancard.text.toString()
            zipcode = edt_nppincode.text.toString()
            var editText: EditText
            // The first name is checked first, then the address. Each failure shows a message and
            // lets editText pick the field to focus. All other fields, the state and the images
            // may be empty and are sent as they are.
            if (this@NPEditeProfile.fName.length == 0) {
                showErrorDialog(
                    this@NPEditeProfile,
                    resources.getString(R.string.plsenterfname),
                    R.drawable.nperror
                )
                editText = npeditpro_fname
            } else {
                if (Address1.length != 0) {
                    // The selected label is looked up in stateCodes. A label missing from the map
                    // gives null, which the string concatenation writes as the text null.
                    val checkState: String = sp_npState!!.getSelectedItem().toString()
                    val stateId = this@NPEditeProfile.stateCodes!!.get(checkState)
                    // User text goes through TextUtils.htmlEncode so characters such as < and &
                    // cannot break the XML. For example, the address A&B becomes A&amp;B. The
                    // Base64 strings go in as they are; Base64 uses only letters, digits, +, / and
                    // = plus line breaks. stateId is not encoded.
                    val stringEntity =
                        ("<WAREQ><REQTYPE>NPWAUAI</REQTYPE><AGTNM>" + TextUtils.htmlEncode(agentName) + "</AGTNM><ADD>" + TextUtils.htmlEncode(Address1) + "</ADD><STTID>" + stateId + "</STTID><CITY>" + TextUtils.htmlEncode(city) + "</CITY><PINCD>" + TextUtils.htmlEncode(zipcode) + "</PINCD><PANNO>" + TextUtils.htmlEncode(panNo) + "</PANNO><ADRNO>" + TextUtils.htmlEncode(adharId) + "</ADRNO><PANIF>" + panBase64 + "</PANIF><ADRFRTIF>" + aadhaarBase64 + "</ADRFRTIF><ADRBCKIF>" + aadhaarBackBase64 + "</ADRBCKIF><SHPIF>" + shopBase64 + "</SHPIF></WAREQ>")
                    try {
                        this@NPEditeProfile.callWebService(
                            stringEntity,
                            "NPWA_UpdateAgentInfo",
                            "AppService.asmx",
                            this@NPEditeProfile,
                            object : JsonCallback {
                                override fun onResponse(jsonObject: JSONObject) {
                                    super.onResponse(jsonObject)

                                    // The reply goes to showStatusDialog, which leaves the screen
                                    // only on STCODE "0".
                                    showStatusDialog(jsonObject)
                                }
                            })


                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Returning here skips the focus request at the end, which runs only after a
                    // validation failure.
                    return@OnClickListener
                }
                showErrorDialog(
                    this@NPEditeProfile,
                    resources.getString(R.string.plsenteradres),
                    R.drawable.nperror
                )
                editText = npeditpro_address1
            }
            // Moves the cursor to the field whose check failed, after its error dialog has been
            // shown.
            editText.requestFocus()
        })
    }

}
