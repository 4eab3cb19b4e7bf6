/*
 * Lists billers or services as rows with a logo and a name. A tapped row is either handed to a
 * listener or opens a details screen. For each bound row the logo is resolved in order: a bundled
 * drawable named from valueA, then a JPEG in a per-app folder on storage. Failing both, it shows a
 * placeholder while the logo is requested from a web service and passed to saveLogo for storing.
 * The tempfile and extBaseDir fields are shared by all rows and overwritten on every bind.
 * openItem branches on pageName: "Report" calls the context as a SelectionListener, and any other
 * value starts NPUtilityDetails.
 */
package com.nornenix.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nornenix.AnimRes
import com.nornenix.AppResourceIds
import com.nornenix.LayoutIds
import com.nornenix.MainActivity
import com.nornenix.NPUtilityDetails
import com.nornenix.ViewIds
import com.nornenix.model.AppState
import com.nornenix.model.BillDetails
import com.nornenix.network.JsonCallback

import com.squareup.picasso.Picasso

import java.io.File

import org.json.JSONException
import org.json.JSONObject

class LogoListAdapter(private val context: Context, private val items: ArrayList<BillDetails>, private val pageName : String) : RecyclerView.Adapter<LogoListAdapter.ImageHolder>() {
    private val activity = MainActivity()
    lateinit var tempfile: File
    lateinit var extBaseDir: File

    /**
     * Only STCODE 0 leads to storing the LOGO string from STMSG; any other code is ignored. The
     * file is named after altId unless altId is "0", in which case serviceId names it. For
     * example, serviceId "12" with altId "0" gives "12.jpg". A missing key throws JSONException,
     * which is printed and then swallowed.
     */
    private fun saveLogo(jsonObject: JSONObject, serviceId: String, altId : String) {
        try {
            val stCode = jsonObject.getInt("STCODE")
            if (stCode == 0) {
                val stmsg = jsonObject.getJSONObject("STMSG")
                val logobtn = stmsg.getString("LOGO")
                if (altId == "0"){
                    activity.saveImageToStorage(logobtn,"$serviceId.jpg",".jpg")
                } else {
                    activity.saveImageToStorage(logobtn,"$altId.jpg",".jpg")
                }
            }
        } catch (e : JSONException) {
            e.printStackTrace()
        }
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        val item = this.items[position]
        holder.label.text = item.valueB
        // Uses the public Pictures folder when storage is reported as mounted and the data
        // directory otherwise. The on-disk path below is built from this base.
        if(activity.isExternalStorageMounted()){
            extBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        } else {
            extBaseDir = Environment.getDataDirectory()
        }
        // For example, valueA "12" looks for drawable img12 first, then the file
        // <base>/<appName>/12.jpg.
        val imageName = "img${item.valueA}"
        // getIdentifier returns 0 when no drawable has that name, and that zero is what moves the
        // lookup on to the file and then to the network.
        val resId : Int = context.resources.getIdentifier(imageName, "drawable", context.packageName)
        tempfile = File("${ extBaseDir.absoluteFile }/${AppState.appName}/${item.valueA}.jpg")
        when {
            resId != 0 -> {
                Picasso.get().load(resId).fit().placeholder(AppResourceIds.npic_imagenotavailable)
                    .error(AppResourceIds.npic_imagenotavailable).into(holder.icon)
            }
            tempfile.exists() -> {
                Picasso.get().load(tempfile).fit().placeholder(AppResourceIds.npic_imagenotavailable)
                    .error(AppResourceIds.npic_imagenotavailable).into(holder.icon)
            }
            else -> {
                // The placeholder is shown at once. The callback below only stores the logo and
                // does not reload this row.
                try {
                    Picasso.get().load(AppResourceIds.npic_imagenotavailable).fit()
                        .placeholder(AppResourceIds.npic_imagenotavailable)
                        .error(AppResourceIds.npic_imagenotavailable).into(holder.icon)

                    //load image code
                    val uxml =
                        "<REQTYPE>NPWAGSLO</REQTYPE><SID>${item.valueA}</SID>"
                    activity.callWebService(uxml, "NPWA_GetServiceLogo", "AppService.asmx", context, object : JsonCallback {
                        override fun onResponse(jsonObject: JSONObject) {
                            // valueA must be non-null here. Passing "0" as altId makes valueA the
                            // saved file's name.
                            saveLogo(jsonObject, item.valueA!!, "0")
                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        holder.row.setOnClickListener{ openItem(this,item,it) }
    }

    private companion object {
        fun openItem(adapter: LogoListAdapter, item: BillDetails, view: View) {
            when (adapter.pageName) {
                "Report" -> {
                    // In "Report" mode the context must implement SelectionListener, and valueE
                    // and valueB must be non-null, or this throws.
                    val listener = adapter.context as SelectionListener
                    listener.onServiceSelected(item.valueE!!,item.valueB!!)
                }
                else -> {
                    // Every other page opens the details screen with the service id, name, type
                    // and page name as extras. The current Activity is then finished after the
                    // transition is set, so it leaves the back stack.
                    val intent = Intent(adapter.context, NPUtilityDetails::class.java).apply {
                        putExtra("serid", item.valueA)
                        putExtra("sernm", item.valueB)
                        putExtra("sertpid", item.valueD)
                        putExtra("pagenm", adapter.pageName);
                    }

                    adapter.context.startActivity(intent)
                    (adapter.context as Activity).overridePendingTransition(AnimRes.pull_in_right, AnimRes.push_out_left)
                    (adapter.context as Activity).finish()
                }
            }

        }
    }


    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {

        val itemView = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.np_linearlayout_row, parent, false)
        return ImageHolder(itemView)
    }

    class ImageHolder(row: View) : RecyclerView.ViewHolder(row) {
        val icon = itemView.findViewById<ImageView>(ViewIds.item_image)!!
        val label = itemView.findViewById<TextView>(ViewIds.item_text)!!
        val row : View = itemView
    }
}
